// Stand-in for the Mapbox Maps style image: raw pixels with their size.
package com.mapbox.maps

class Image(val width: Int, val height: Int, val data: ByteArray)
