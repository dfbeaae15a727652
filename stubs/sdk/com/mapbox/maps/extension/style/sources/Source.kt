// Stand-in for the Mapbox Maps style source and its look-up by id.
package com.mapbox.maps.extension.style.sources

import com.mapbox.maps.Style

abstract class Source(val sourceId: String)

fun Style.getSource(sourceId: String): Source? = sources[sourceId]
