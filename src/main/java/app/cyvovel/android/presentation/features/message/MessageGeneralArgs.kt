/*
 * Empty parcelable argument type with no fields for general messages.
 */
package app.cyvovel.android.presentation.features.message

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize class MessageGeneralArgs : Parcelable
