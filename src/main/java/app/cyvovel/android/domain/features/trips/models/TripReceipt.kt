/*
 * Holds one trip receipt whose fields all default to null except costsWaived, which defaults to
 * false; pdfUrl is the only field reassignable after construction.
 */
package app.cyvovel.android.domain.features.trips.models

data class TripReceipt(
    val amount: Int? = null,
    val createdAt: String? = null,
    val customerId: String? = null,
    val id: String? = null,
    val lines: List<TripReceiptLine>? = null,
    val number: String? = null,
    val paidAt: String? = null,
    var pdfUrl: String? = null,
    val receiptNumber: String? = null,
    val status: String? = null,
    val stripeId: String? = null,
    val costsWaived: Boolean = false
)
