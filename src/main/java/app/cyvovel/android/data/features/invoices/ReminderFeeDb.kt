/*
 * Serializable record of one reminder fee; every field defaults to null, so absent keys still
 * decode.
 */
package app.cyvovel.android.data.features.invoices

import androidx.compose.runtime.Immutable
import kotlinx.serialization.Serializable

@Serializable
@Immutable
data class ReminderFeeDb(
	val id: String? = null,
	val amount: Int? = null,
	val createdAt: String? = null,
	val pdfFilename: String? = null,
)
