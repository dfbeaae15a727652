/*
 * Holds a postal address whose four parts are all nullable and mutable.
 */
package app.cyvovel.android.domain.features.vehicle.models

data class Address(var street: String?, var housenumber: String?, var city: String?, var countryCode: String?)
