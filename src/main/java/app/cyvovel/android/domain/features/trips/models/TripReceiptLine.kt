/*
 * Holds one receipt line and formats its total as a euro string with a comma decimal separator.
 */
package app.cyvovel.android.domain.features.trips.models

data class TripReceiptLine(
    val amount: Int? = null,
    val description: String? = null,
    val id: String? = null,
    val label: String? = null,
    val quantity: Int? = null
) {
    val formatTotal: String?
        get() {
            if (amount == null) return null

            // Amount times quantity (a null quantity counts as 1) is divided by 100; for example,
            // amount 250 with quantity 2 gives "€ 5,00", and amount -150 gives "- € 1,50".
            return if (amount >= 0) {
                "€ ${"%.2f".format(amount * (quantity ?: 1) / 100.0)}".replace(".", ",")
            } else {
                "- € ${"%.2f".format(kotlin.math.abs(amount) * (quantity ?: 1) / 100.0)}".replace(".", ",")
            }
        }
}
