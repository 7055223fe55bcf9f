/*
 * Holds a switch lookup table, filled once when the class loads, that maps
 * GeneratedMessageLite.MethodToInvoke ordinals 0 through 6 to case numbers 6, 7, 3, 1, 2, 4 and 5.
 */
package app.enums;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Maps operation ordinals to the case labels of a switch.
 */
public final class EnumSwitchMapB {
    public static final int[] ordinalMap;

    static {
        // Sized to the enum's constant count so each of its ordinals is a valid index; slots left
        // unset read 0.
        ordinalMap = new int[GeneratedMessageLite.MethodToInvoke.values().length];
        try {
            EnumSwitchMapB.ordinalMap[3] = 1;
        }
        catch (NoSuchFieldError e) {}
        try {
            EnumSwitchMapB.ordinalMap[4] = 2;
        }
        catch (NoSuchFieldError e) {}
        try {
            EnumSwitchMapB.ordinalMap[2] = 3;
        }
        catch (NoSuchFieldError e) {}
        try {
            EnumSwitchMapB.ordinalMap[5] = 4;
        }
        catch (NoSuchFieldError e) {}
        try {
            EnumSwitchMapB.ordinalMap[6] = 5;
        }
        catch (NoSuchFieldError e) {}
        try {
            EnumSwitchMapB.ordinalMap[0] = 6;
        }
        catch (NoSuchFieldError e) {}
        try {
            EnumSwitchMapB.ordinalMap[1] = 7;
        }
        catch (NoSuchFieldError e) {}
    }
}
