/*
 * One dialog slide: localized title and text, an optional image URI string and a placeholder
 * drawable.
 */
package app.cyvovel.android.presentation.features.main.features.alcoholLock

import androidx.annotation.DrawableRes

data class SafetyPage(
    val id: Int,
    val title: String,
    val text: String,
    val image: String? = null,
    @param:DrawableRes val placeHolder: Int
)
