/*
 * Declares an empty abstract base class with no fields or methods.
 */
package app.cyvovel.android;

public abstract class AbstractAppBase {
}
