/*
 * Turns a domain CampaignDiscount into the strings, resource ids and flags of a
 * CampaignDiscountUiModel for the promo screens. The public toUiModel extension builds each field
 * through one private helper per field. Each helper reads campaignSettings and its applicability
 * null-safely and falls back to localized defaults. Only the city names need outside data, the
 * knownCities list the caller passes in. The mapper keeps no state, so calls may come in any
 * order.
 */
package app.cyvovel.android.presentation.features.promo

import app.cyvovel.android.R
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.promo.models.CampaignDiscount
import app.cyvovel.android.domain.features.promo.models.CampaignDiscountSourceType
import app.cyvovel.android.domain.features.promo.models.CampaignDiscountType
import app.cyvovel.android.presentation.common.ext.formatDateWithFallback
import app.cyvovel.android.presentation.common.ext.formatDateWithLabel
import app.cyvovel.android.presentation.common.ext.formatPrice
import app.cyvovel.android.presentation.common.ext.formatShortDate
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.formatFullDate
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class CampaignDiscountMapper {
    /**
     * Declared as a member extension, so callers need the mapper as receiver, e.g. with(mapper) {
     * discount.toUiModel(cities) }. The description shows the expiry date when validTo is set and
     * the claim date otherwise; the date part becomes an empty string when createdAt is also null.
     */
    fun CampaignDiscount.toUiModel(
        knownCities: List<City>,
    ): CampaignDiscountUiModel = CampaignDiscountUiModel(
        id = this.id,
        title = buildTitle(this),
        description = formatValidUntil(this)
            ?.let { validUntil ->
                "${localizedStringById(R.string.promo_expires_at)} $validUntil"
            }
            ?: "${localizedStringById(R.string.promo_claimed_at)} ${formatClaimedAt(this).orEmpty()}",
        icon = resolveIcon(this),
        usesLeft = formatUsesLeft(this),
        cities = formatCityNames(this, knownCities),
        modalities = getModalityLabels(this),
        amount = formatMaxUses(this),
        fulfilled = this.fulfilled ?: false,
        validTo = this.validTo,
        validForDays = formatValidForDays(this),
        validToShort = formatValidUntilShort(this),
        code = this.code,
        valid = this.valid,
    )

    /**
     * Yields a string resource id plus placeholder values for the caller to fill in, and a null
     * settings type reaches else and gives no title. Money types go through formatPrice and fall
     * back to an empty amount, while UNLOCKS needs no placeholder.
     */
    private fun buildTitle(discount: CampaignDiscount): Pair<Int, Map<String, String>>? {
        val value = discount.campaignSettings?.amount
        return when (discount.campaignSettings?.type) {
            CampaignDiscountType.MINUTES ->
                R.string.discount_minutes_title to
                    mapOf("amount" to value.toString())

            CampaignDiscountType.UNLOCKS ->
                R.string.discount_unlock_title to
                    emptyMap()

            CampaignDiscountType.PERCENTAGE ->
                R.string.discount_percentage_title to
                    mapOf("amount" to value.toString())

            CampaignDiscountType.CENTS ->
                R.string.discount_euros_title to
                    mapOf("amount" to value?.formatPrice().orEmpty())

            CampaignDiscountType.CREDITS ->
                R.string.discount_credits_title to
                    mapOf("amount" to value?.formatPrice().orEmpty())

            CampaignDiscountType.COINS ->
                R.string.discount_coins_title to
                    mapOf("amount" to value.toString())

            else -> null
        }
    }

    /**
     * Counts remaining total uses, treating missing uses as zero: maxUsesTotal 5 and uses 2 give
     * "3x", and no total limit gives "∞".
     */
    private fun formatUsesLeft(discount: CampaignDiscount): String {
        val maxUsesTotal = discount.campaignSettings?.applicability?.maxUsesTotal
        val uses = (discount.uses ?: 0)
        return if (maxUsesTotal == null) {
            "∞"
        } else {
            "${maxUsesTotal - uses}x"
        }
    }

    /**
     * Both units truncate the millisecond gap: 30 hours left gives hours 30 and days 1, so the
     * single-day text, while 50 hours gives "2" days. A past validTo gives negative hours and a
     * null one gives 0, and both land in the hours branch.
     */
    private fun formatValidForDays(discount: CampaignDiscount): String {
        val endDate = discount.validTo ?: Date(System.currentTimeMillis())

        val diffMillis = endDate.time - System.currentTimeMillis()

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = discount.validTo?.time ?: 0

        val hours = TimeUnit.MILLISECONDS.toHours(diffMillis).toInt()
        val days = TimeUnit.MILLISECONDS.toDays(diffMillis).toInt()

        return when {
            hours <= 24 ->
                localizedStringById(R.string.menu_promo_hours_left, 
                    mapOf(
                        "hours" to hours.toString(),
                    ),
                )

            days == 1 ->
                localizedStringById(R.string.menu_promo_day_left)

            else ->
                localizedStringById(R.string.menu_promo_days_left, 
                    mapOf(
                        "days" to days.toString(),
                    ),
                )
        }
    }

    private fun formatClaimedAt(discount: CampaignDiscount): String? = discount.createdAt?.formatFullDate()

    private fun formatValidUntil(discount: CampaignDiscount): String? = discount.validTo?.formatFullDate()

    private fun formatValidUntilShort(discount: CampaignDiscount): String = discount.validTo?.formatShortDate().orEmpty()

    /**
     * Ids with no match in knownCities are dropped, so a non-null list with no matches yields an
     * empty string. Only a null cityIds list gives the all-cities text.
     */
    private fun formatCityNames(
        campaignDiscount: CampaignDiscount,
        knownCities: List<City>,
    ): String =
        campaignDiscount
            .campaignSettings
            ?.cityIds
            ?.mapNotNull { cityId -> knownCities.find { it.id == cityId } }
            ?.map { it.label }
            ?.joinToString(", ")
            ?: localizedStringById(R.string.promo_validity_all_cities)

    /**
     * The modality strings are passed on as stored, and only a missing list is replaced by one
     * localized all-modalities label.
     */
    private fun getModalityLabels(discount: CampaignDiscount): List<String> =
        discount.campaignSettings?.modalityTypes
            ?: listOf(localizedStringById(R.string.promo_validity_all_modalities))

    /**
     * Reads the per-day limit, not the total limit used by formatUsesLeft: 2 gives "2x".
     */
    private fun formatMaxUses(campaignDiscount: CampaignDiscount): String {
        val maxUses = campaignDiscount.campaignSettings?.applicability?.maxUsesPerDay
        return if (maxUses == null) {
            localizedStringById(R.string.promo_validity_no_max_uses)
        } else {
            "${maxUses}x"
        }
    }

    /**
     * A coins source wins over the settings type. The when lists every type plus null and has no
     * else, so a new CampaignDiscountType constant stops this from compiling. buildTitle differs,
     * because its else maps such a type to no title.
     */
    private fun resolveIcon(campaignDiscount: CampaignDiscount): Int {
        if (campaignDiscount.source == CampaignDiscountSourceType.COINS) {
            return R.drawable.ic_discount_source_coins_white
        }

        return when (campaignDiscount.campaignSettings?.type) {
            null -> R.drawable.ic_promo_general
            CampaignDiscountType.MINUTES -> R.drawable.ic_promo_time
            CampaignDiscountType.UNLOCKS -> R.drawable.ic_promo_unlocked
            CampaignDiscountType.PERCENTAGE -> R.drawable.ic_promo_discount
            CampaignDiscountType.CENTS -> R.drawable.ic_promo_euro_circle
            CampaignDiscountType.CREDITS -> R.drawable.ic_promo_euro_circle
            CampaignDiscountType.COINS -> R.drawable.ic_promo_present
        }
    }
}
