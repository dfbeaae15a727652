/*
 * Builds a LoyaltySettings snapshot from four lookups (settings, first trip, that trip's city,
 * user) plus an expiry string, then works out expiry figures from the balance and expiry date.
 * Each lookup fails soft: a network-connection failure is rethrown and aborts the call, while any
 * other error becomes a null field, and exceptions that are not DataModuleException are logged. A
 * successful result is kept in the instance with its timestamp and returned again for the next 10
 * seconds. The city lookup needs the trip result, so those two must run in that order.
 */
package app.cyvovel.android.domain.features.users.usecases

import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.LoyaltySettings
import app.cyvovel.android.presentation.common.ext.DateFormat
import app.cyvovel.android.presentation.common.ext.toMillisecondFraction
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class GetLoyaltySettings(
    private val userRepository: UserRepository,
    private val tripRepository: TripRepository,
    private val cityRepository: CityRepository
) : UseCase<LoyaltySettings, GetLoyaltySettings.Params>() {

    /**
     * Starts at 0 so the first call always fetches; it is written together with cachedSettings
     * only at the end of a successful call.
     */
    private var lastFetchTime = 0L
    private var cachedSettings: LoyaltySettings? = null

    override suspend fun execute(params: Params): LoyaltySettings {
        // Results are reused for 10 seconds after the last fetch
        if (System.currentTimeMillis() - lastFetchTime <= 10000L) {
            // Non-null here because lastFetchTime leaves 0 only alongside a stored result; params
            // are not checked, so a call with different flags inside the window still gets the
            // earlier result.
            return cachedSettings!!
        }

        val settings = try {
            userRepository.getSettings()
        } catch (exc: DataModuleException) {
            // A network failure propagates and aborts the whole call, leaving the cache untouched;
            // any other data failure just makes this value null.
            if (exc.failure is Failure.NetworkConnection) {
                throw exc
            }
            null
        } catch (exc: Exception) {
            tracking.logException(exc)
            null
        }

        val trip = try {
            // Asks for a single trip and takes the first, or null when the list is empty.
            tripRepository.getTrips(1, fromCloud = params.fromCloud).firstOrNull()
        } catch (exc: DataModuleException) {
            if (exc.failure is Failure.NetworkConnection) {
                throw exc
            }
            null
        } catch (exc: Exception) {
            tracking.logException(exc)
            null
        }

        val city = try {
            // With no trip the city lookup still runs, with an empty id, and its outcome goes
            // through the same error handling.
            val cityId = trip?.city?.id.orEmpty()
            cityRepository.getCity(cityId)
        } catch (exc: DataModuleException) {
            if (exc.failure is Failure.NetworkConnection) {
                throw exc
            }
            null
        } catch (exc: Exception) {
            tracking.logException(exc)
            null
        }

        val user = try {
            // Gets balanceFromCloud rather than fromCloud, so by default getUser receives false
            // while the trip lookup receives true.
            userRepository.getUser(params.balanceFromCloud)
        } catch (exc: DataModuleException) {
            if (exc.failure is Failure.NetworkConnection) {
                throw exc
            }
            null
        } catch (exc: Exception) {
            tracking.logException(exc)
            null
        }
        val coinBalance = user?.coinBalance

        // Not wrapped like the lookups above, so any exception here propagates; the returned
        // string is used as the coin expiry.
        val coinExpiry: String? = userRepository.getUserCountry(params.fromCloud)
        var coinsExpired: Calendar? = null
        var coinValidityRemainingDays: Int? = null

        // Expiry figures are computed only when balance, trip and expiry string are all present
        // (an empty one, when the server names no expiry, counts as absent); otherwise both stay null.
        if (coinBalance != null && trip != null && !coinExpiry.isNullOrEmpty()) {
            val coinExpiryDate = parseCoinExpiry(coinExpiry)
            val coinValidityRemaining =
                (coinExpiryDate?.time ?: System.currentTimeMillis()) - System.currentTimeMillis()
            // A balance of zero or less yields only the expiry date as coinsExpired; a positive
            // balance yields only the remaining days.
            if (coinBalance <= 0) {
                coinsExpired = Calendar.getInstance()
                coinsExpired.timeInMillis = coinExpiryDate?.time ?: 0L
            } else {
                coinValidityRemainingDays =
                    TimeUnit.MILLISECONDS.toDays(coinValidityRemaining)
                        .toInt()
            }
        }

        val loyaltySettings = LoyaltySettings(
            coinValidityRemainingDays = coinValidityRemainingDays,
            coinsExpired = coinsExpired,
            coinBalance = coinBalance,
            coinRewardAt = settings?.loyaltyProperties?.rewardAtAmount,
            coinGainAmount = city?.coinGainAmount,
            minMinutesDrivenCoinGain = city?.minMinutesDrivenCoinGain,
            loyaltyCoinRewardValue = settings?.loyaltyProperties?.rewardValue
        )
        // Stamped only after a complete build, so a call that threw leaves the next call to fetch
        // again.
        lastFetchTime = System.currentTimeMillis()
        cachedSettings = loyaltySettings
        return loyaltySettings
    }

    /**
     * Both attempts parse in UTC; if the timezone-aware parse throws, the regular format is tried,
     * and a failure there is not caught, so it propagates out of execute and nothing is cached.
     */
    private fun parseCoinExpiry(coinExpiry: String?): Date? {
        // Tries the timezone-aware format first, then falls back to the regular one
        return try {
            SimpleDateFormat(DateFormat.TIMEZONE_AWARE.format, Locale.getDefault()).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }.parse(coinExpiry.orEmpty().toMillisecondFraction())
        } catch (exc: Exception) {
            SimpleDateFormat(DateFormat.REGULAR.format, Locale.getDefault()).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }.parse(coinExpiry.orEmpty().toMillisecondFraction())
        }
    }

    class Params(val fromCloud: Boolean = true, val balanceFromCloud: Boolean = false)
}
