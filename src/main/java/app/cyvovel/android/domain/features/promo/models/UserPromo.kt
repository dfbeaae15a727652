/*
 * Promotional code owned by a user; the amount stays private and is exposed only as text.
 */
package app.cyvovel.android.domain.features.promo.models

class UserPromo(
	private val amount: Int? = null,
	val expiration: String? = null,
	createdAt: String? = null,
	val id: String? = null,
	val maxUses: Int? = null,
	val promocodeText: String? = null,
	val uses: Int? = null,
	var active: Boolean = false,
	var description: String? = null,
	var cities: List<String>? = null,
) : Promotional {

	/**
	 * Treats amount as cents: 1500 gives €15, 1250 gives €12.50, and null gives an empty string.
	 */
	fun formattedAmount(): String = amount?.let { String.format(if (it % 100 == 0) "€%.0f" else "€%.2f", it / 100f) } ?: ""
}
