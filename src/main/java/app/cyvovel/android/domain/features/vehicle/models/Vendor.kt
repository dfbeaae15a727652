/*
 * Holds a vendor's images, model, capabilities and limits; every field has a default, so Vendor()
 * is valid.
 */
package app.cyvovel.android.domain.features.vehicle.models

import android.graphics.drawable.Drawable

data class Vendor(
    var id: String? = null,
    var locatable: Boolean = false,
    var mainProductImg: Any? = null,
    var sideProductImg: String? = null,
    var markerImg: String? = null,
    var model: String? = null,
    var markerDrawable: Drawable? = null,
    var name: String? = null,
    var navigation: Boolean = false,
    val type: String? = null,
    val maxRange: Int? = null,
    val speed: Int? = null
)
