/*
 * Holds one shared, mutable Boolean, which stays null until assigned.
 */
package app.enums;

public final class BooleanHolder {
    public static Boolean cached;
}
