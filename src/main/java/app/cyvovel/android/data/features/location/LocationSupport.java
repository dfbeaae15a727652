/*
 * Declares an empty abstract class that holds no fields or methods.
 */
package app.cyvovel.android.data.features.location;

public abstract class LocationSupport {
}
