/*
 * Holds one page's content, with every field either optional or defaulted: titles, text, an image
 * given as a URL or an Int id, a video, a call-to-action link and text, a coin-balance flag and a
 * color scheme.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

data class MapNotificationPage(
    val title: String? = null,
    val largeTitle: Boolean = false,
    val secondaryTitle: String? = null,
    val text: String? = null,
    val imgUrl: String? = null,
    val imgId: Int? = null,
    val displayCoinBalance: Boolean = false,
    val videoUrl: String? = null,
    val ctaUrl: String? = null,
    val ctaText: String? = null,
    val colorScheme: MapNotificationColorScheme = MapNotificationColorScheme.REGULAR,
)
