// Stand-in for the Mapbox Maps layer property values.
package com.mapbox.maps.extension.style.layers.properties.generated

/**
 * Both anchor enums lack the Mapbox SDK's four corner values.
 */
enum class IconAnchor(val value: String) { CENTER("center"), LEFT("left"), RIGHT("right"), TOP("top"), BOTTOM("bottom") }

enum class TextAnchor(val value: String) { CENTER("center"), LEFT("left"), RIGHT("right"), TOP("top"), BOTTOM("bottom") }

enum class SymbolZOrder(val value: String) { AUTO("auto"), VIEWPORT_Y("viewport-y"), SOURCE("source") }

enum class TextTransform(val value: String) { NONE("none"), UPPERCASE("uppercase"), LOWERCASE("lowercase") }

enum class LineCap(val value: String) { BUTT("butt"), ROUND("round"), SQUARE("square") }

enum class LineJoin(val value: String) { BEVEL("bevel"), ROUND("round"), MITER("miter") }
