/*
 * Carries an optional selected category and sub-category as a Parcelable generated by Parcelize.
 */
package app.cyvovel.android.presentation.features.support.tree

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SupportTreeArgs(
    val selectedCategory: String?,
    val selectedSubCategory: String?
) : Parcelable
