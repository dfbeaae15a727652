package app.cyvovel.android.data.features.location;

import android.location.Geocoder;

// Casts an object to a Geocoder.GeocodeListener.
public abstract class GeocodeListenerCasts {
    /**
     * Throws ClassCastException when obj is some other type; null is returned as null.
     */
    public static Geocoder.GeocodeListener asGeocodeListener(Object obj) {
        return (Geocoder.GeocodeListener) obj;
    }
}
