/*
 * Builds the rows of a coin details list: an optional description row followed by one counted row
 * for each coin source within each creation day. The coins are grouped by day, then by source, and
 * each group gets a localized title and an icon. The description row depends on the loyalty
 * settings: an expiry notice, a remaining-days text with the day count in bold, or an empty-state
 * text. Title templates receive the minimum driving minutes and the trip date as placeholders.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.ride_details

import android.graphics.Typeface
import android.text.Spannable
import android.text.style.StyleSpan
import androidx.annotation.DrawableRes
import androidx.core.text.toSpannable
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.users.models.Coin
import app.cyvovel.android.presentation.common.ext.formatDateWithFallback
import app.cyvovel.android.presentation.common.ext.formatFullDate
import app.cyvovel.android.presentation.common.ext.toDayMonthString
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringByKey
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringByKey
import app.cyvovel.android.presentation.common.ext.rangeOfIn
import java.util.Calendar
import kotlin.collections.groupingBy

/**
 * Stateless, so one instance can serve any number of calls.
 */
class RideDetailsResourceProviderImpl : RideDetailsResourceProvider {
    /**
     * Title and icon for one coin row, kept apart from its count until the rows are built.
     */
    data class CoinInfo(
        val title: Spannable,
        @DrawableRes val iconRes: Int,
    )

    /**
     * Maps a coin source to its row icon. A null or unknown source falls through to the discount
     * coins icon, so no row is left without an icon.
     */
    @DrawableRes
    private fun iconForCoinSource(source: String?): Int =
        when (source) {
            "trip_ended_charging" -> R.drawable.ic_battery
            "scooter_coin_assignment", "trip" -> R.drawable.ic_trip
            "trip_in_city" -> R.drawable.ic_trip
            "toolshed" -> R.drawable.ic_discount_coins
            "campaign_discount" -> R.drawable.ic_discount_coins
            "parking_review_rater", "parking_review_receiver" -> R.drawable.ic_support_parking
            "feedback_given" -> R.drawable.ic_support_question
            else -> R.drawable.ic_discount_coins
        }

    /**
     * Builds the description row, when there is a description, then one row per (creation day,
     * source) pair, valued with how many coins match it.
     */
    override fun listActiveCoins(activeCoins: ActiveCoins): List<CoinsDetailsContract.CoinsPresentation> {
        // Keeps days in the order they first appear in the coin list, and sources in the same
        // first-seen order within each day.
        val coinInfo = mutableListOf<Pair<CoinInfo, Int>>()
        // A missing minimum becomes "-", so the template placeholder is still filled.
        val minDrivingMinutes = activeCoins.loyaltySettings.minMinutesDrivenCoinGain?.toString() ?: "-"

        activeCoins.coins
            .groupBy {
                // Coins whose dates give the same day-month string land in one group, whatever
                // their time of day.
                it.createdAt.toDayMonthString()
            }.forEach { (_, coins) ->
                val data =
                    mapOf(
                        "min_driving_minutes" to minDrivingMinutes,
                        "trip_date" to coins.firstOrNull()?.createdAt.formatDateWithFallback().orEmpty(),
                    )

                // Counts coins per source within the day. For example, two "trip" coins and one
                // "feedback_given" coin on the same day give two rows valued 2 and 1.
                coins.groupingBy { it.source }.eachCount().forEach { (source, count) ->
                    val titleText = localizedStringByKey("coin_source_$source", data)
                    // The localization key is built from the raw source, so a null source produces
                    // the key "coin_source_null".
                    coinInfo.add(CoinInfo(title = titleText.toSpannable(), iconRes = iconForCoinSource(source)) to count)
                }
            }

        // The description is added before the coin rows, so it is always first when present.
        return mutableListOf<CoinsDetailsContract.CoinsPresentation>()
            .apply {
                // The expiry date takes priority: a date already in the past replaces the
                // remaining-days text.
                val expiryDate = activeCoins.loyaltySettings.coinsExpired
                // Compares against the current moment, so a date later today still counts as not
                // expired.
                val description = if (expiryDate != null && expiryDate.before(Calendar.getInstance())) {
                    localizedStringById(
                        R.string.promo_coins_expired_description,
                        mapOf("date" to expiryDate.time.formatFullDate().orEmpty()),
                    ).toSpannable()
                } else {
                    // Reached only when nothing has expired; with no remaining-days value, it
                    // falls through to the empty-state check.
                    activeCoins.loyaltySettings.coinValidityRemainingDays?.let { days ->
                        val formattedDays = localizedStringById(days
                            .let {
                                // Exactly 1 day picks the singular string; 0 or any other number
                                // picks the plural.
                                if (it == 1) {
                                    R.string.promo_coins_description_day
                                } else {
                                    R.string.promo_coins_description_days
                                }
                            },
                                mapOf("days" to days.toString()),
                            )
                        // The formatted day text is placed inside the outer template, and the span
                        // below is then searched for within the resulting string.
                        localizedStringByKey("promo_coins_description", mapOf("days" to formattedDays))
                            .toSpannable()
                            .apply {
                                // Bold the day count inside the description
                                formattedDays.rangeOfIn(toString()).takeIf {
                                    // If the day text can't be found in the final string, no bold
                                    // span is applied and the text stays plain.
                                    it != null
                                }?.let { days ->
                                    setSpan(
                                        StyleSpan(Typeface.BOLD),
                                        days.start,
                                        days.endInclusive,
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
                                    )
                                }
                            }
                    } ?: activeCoins.coins.takeIf { it.isEmpty() }?.let {
                        // Shown only when there is neither an expiry date nor a remaining-days
                        // value and no coins exist; with coins present, no description row
                        // appears.
                        localizedStringById(R.string.promo_coins_empty_state_description).toSpannable()
                    }
                }
                // The description leads the list, as a row of its own above the coin rows.
                description?.let {
                    // The fixed id "description" tells this row apart from the coin rows.
                    add(CoinsDetailsContract.CoinsPresentation(id = "description", title = it, iconRes = R.drawable.ic_coin_validity))
                }
            }.apply {
                // Each row id is the CoinInfo data-class string, which combines the title text and
                // icon resource.
                addAll(
                    coinInfo.map { (coin, count) ->
                        CoinsDetailsContract.CoinsPresentation(
                            id = coin.toString(),
                            title = coin.title,
                            value = count,
                            iconRes = coin.iconRes,
                        )
                    },
                )
            }
    }
}
