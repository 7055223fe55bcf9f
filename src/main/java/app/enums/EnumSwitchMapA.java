/*
 * Builds, once when the class loads, a table that turns each GeneratedMessageLite.MethodToInvoke
 * ordinal into a switch case number from 1 to 7. The array length follows the enum's constant
 * count.
 */
package app.enums;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Maps operation ordinals to the case labels of a switch.
 */
public final class EnumSwitchMapA {
    /**
     * Read as ordinalMap[op.ordinal()]; unassigned slots keep 0, meaning no matching case.
     * Example: ordinal 3 gives 1, and ordinal 0 gives 6.
     */
    public static final int[] ordinalMap;

    static {
        ordinalMap = new int[GeneratedMessageLite.MethodToInvoke.values().length];
        try {
            EnumSwitchMapA.ordinalMap[3] = 1;
        }
        catch (NoSuchFieldError e) {}
        try {
            EnumSwitchMapA.ordinalMap[4] = 2;
        }
        catch (NoSuchFieldError e) {}
        try {
            EnumSwitchMapA.ordinalMap[2] = 3;
        }
        catch (NoSuchFieldError e) {}
        try {
            EnumSwitchMapA.ordinalMap[5] = 4;
        }
        catch (NoSuchFieldError e) {}
        try {
            EnumSwitchMapA.ordinalMap[6] = 5;
        }
        catch (NoSuchFieldError e) {}
        try {
            EnumSwitchMapA.ordinalMap[0] = 6;
        }
        catch (NoSuchFieldError e) {}
        try {
            EnumSwitchMapA.ordinalMap[1] = 7;
        }
        catch (NoSuchFieldError e) {}
    }
}
