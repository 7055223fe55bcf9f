/*
 * Translates GeneratedMessageLite.MethodToInvoke ordinals into switch case numbers through a
 * static array built when the class first loads. Each of the seven ordinals 0 to 6 gets a distinct
 * case from 1 to 7.
 */
package app.enums;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Maps operation ordinals to the case labels of a switch.
 */
public final class EnumSwitchMapC {
    /**
     * Look up with ordinalMap[value.ordinal()]; a result of 0 means no case was assigned. Example:
     * ordinal 5 yields 4, and ordinal 1 yields 7.
     */
    public static final int[] ordinalMap;

    static {
        ordinalMap = new int[GeneratedMessageLite.MethodToInvoke.values().length];
        try {
            EnumSwitchMapC.ordinalMap[3] = 1;
        }
        catch (NoSuchFieldError e) {}
        try {
            EnumSwitchMapC.ordinalMap[4] = 2;
        }
        catch (NoSuchFieldError e) {}
        try {
            EnumSwitchMapC.ordinalMap[2] = 3;
        }
        catch (NoSuchFieldError e) {}
        try {
            EnumSwitchMapC.ordinalMap[5] = 4;
        }
        catch (NoSuchFieldError e) {}
        try {
            EnumSwitchMapC.ordinalMap[6] = 5;
        }
        catch (NoSuchFieldError e) {}
        try {
            EnumSwitchMapC.ordinalMap[0] = 6;
        }
        catch (NoSuchFieldError e) {}
        try {
            EnumSwitchMapC.ordinalMap[1] = 7;
        }
        catch (NoSuchFieldError e) {}
    }
}
