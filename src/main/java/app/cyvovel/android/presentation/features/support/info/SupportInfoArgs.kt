/*
 * Parcelable texts and click action for a support info page, each nullable and read by
 * SupportInfoFragment.
 */
package app.cyvovel.android.presentation.features.support.info

import android.os.Parcelable

import app.cyvovel.android.presentation.common.base.SerializableClickListener

import kotlinx.parcelize.Parcelize

@Parcelize
data class SupportInfoArgs(
    val title: String?,
    val description: String?,
    val buttonText: String?,
    val buttonClickListener: SerializableClickListener?
) : Parcelable
