// Stand-in for the Mapbox Maps style layer: an id, the source it draws and its paint and layout properties.
package com.mapbox.maps.extension.style.layers

import com.mapbox.maps.extension.style.expressions.generated.Expression

abstract class Layer(val layerId: String, val sourceId: String) {
    val properties = linkedMapOf<String, Any>()
    var filter: Expression? = null
        protected set

    protected fun property(name: String, value: Any) {
        properties[name] = value
    }
}
