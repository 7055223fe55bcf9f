/*
 * Declares a memberless abstract class; instances exist only through subclasses.
 */
package app.base;

public abstract class BaseComponent {
}
