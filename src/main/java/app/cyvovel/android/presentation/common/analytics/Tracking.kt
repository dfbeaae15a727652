/*
 * Holds analytics context (location, city, user) set through its setters and attaches it to every
 * event sent to AppsFlyer, Braze and Firebase Analytics. trackEvent builds the parameter map from
 * that state and the current time, and log and error wrap plain strings or server failure reasons
 * into anonymous Events before calling it. Failures and exceptions go to Crashlytics through the
 * companion functions. The Context is resolved lazily from the Koin global container, so Koin must
 * be started before the first call that needs it.
 */
package app.cyvovel.android.presentation.common.analytics

import android.content.Context
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.presentation.common.ext.intValue
import com.appsflyer.AppsFlyerLib
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.core.context.GlobalContext
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

open class Tracking {
  interface Event {
    val name: String?

    // Only event names listed in the remote config are forwarded to Braze.
    val brazeEventKey: String?
      get() {
        // The match ignores case but returns the original name: allowed "Signup" and name "SIGNUP"
        // give "SIGNUP"; a null or unlisted name gives null.
        val eventKeys = allowedBrazeEventKeys.map { it.lowercase() }
        return name?.lowercase()?.let {
          if (eventKeys.contains(it)) name else null
        }
      }
  }

  object Appsflyer

  object NotificareTags {

  }

  private var latitude: Double? = null
  private var longitude: Double? = null
  private var lastLocationTimestamp: String? = null
  private var cityName: String? = null
  private var cityId: String? = null
  private var cityTimestamp: String? = null
  private var user: User? = null

  private val appsFlyer: AppsFlyerLib by lazy {
    AppsFlyerLib.getInstance()
  }
  private val context: Context by lazy {
    GlobalContext.get().get()
  }

  fun addTags(vararg tags: String) {
  }

  /**
   * Besides clearing cached state, setUser(null) also clears the user id held by AppsFlyer and
   * Firebase.
   */
  open fun reset() {
    latitude = null
    longitude = null
    lastLocationTimestamp = null
    cityName = null
    cityId = null
    cityTimestamp = null
    user = null
    setUser(null)
  }

  /**
   * Every failure goes to Crashlytics; only a ServerError with a non-null reason also becomes an
   * event named after that reason.
   */
  fun error(failure: Failure) {
    recordFailure(failure)
    if (failure is Failure.ServerError) {
      failure.reason?.let { reason ->
        trackEvent(object : Event {
          override val name: String? = reason
        })
      }
    }
  }

  @Suppress("MemberVisibilityCanBePrivate")
  open fun logException(exception: Throwable) {
    recordException(exception)
  }

  /**
   * ISO-8601 instant in UTC, ending in Z.
   */
  fun currentTimestamp(): String = DateTimeFormatter.ISO_INSTANT.format(Instant.now())

  fun getCityName(): String? = cityName

  fun trackEvent(
    event: Event,
    vararg additionalParams: Pair<String, Any?>
  ) {
    // Later merges overwrite earlier keys, so additionalParams can replace built-in keys such as
    // "timestamp". Location keys are always present, even as null, while city_id is added only
    // when set.
    val params = hashMapOf<String, Any?>()
    params += mapOf(
      "timestamp" to currentTimestamp(),
      "latitude" to latitude,
      "longitude" to longitude,
      "last_location_timestamp" to lastLocationTimestamp,
      "environment" to "prod"
    )
    cityId?.let {
      params += mapOf("city_id" to it)
    }
    val now = LocalDateTime.now()
    params += mapOf(
      "day_of_week" to now.dayOfWeek.intValue(),
      "hour_of_day" to now.hour
    )
    params += additionalParams
    // All three SDK calls share one try, so a throw from AppsFlyer skips Braze and Firebase; the
    // throwable is recorded instead of being propagated.
    try {
      appsFlyer.logEvent(context, event.name, params)
      Braze.getInstance(context).logCustomEvent(event.brazeEventKey, BrazeProperties(params))
      // Firebase gets only the event name, without any of the parameters.
      event.name?.let { FirebaseAnalytics.getInstance(context).logEvent(it, null) }
    } catch (throwable: Throwable) {
      logException(throwable)
    }
  }

  open fun log(
    event: String,
    vararg additionalParams: Pair<String, Any?>
  ) {
    trackEvent(object : Event {
      override val name: String? = event
    }, *additionalParams)
  }

  open fun setUser(user: User?) {
    this.user = user
    AppsFlyerLib.getInstance().setCustomerUserId(user?.id)
    FirebaseAnalytics.getInstance(context).setUserId(user?.id)
  }

  /**
   * cityTimestamp records when the city was last set, from the same clock as the events.
   */
  fun setCity(cityName: String?, cityId: String?) {
    this.cityName = cityName
    this.cityId = cityId
    cityTimestamp = currentTimestamp()
  }

  /**
   * The timestamp is updated even when both coordinates are null; Braze receives a location only
   * when both are present.
   */
  fun setLocation(lat: Double?, lon: Double?) {
    latitude = lat
    longitude = lon
    lastLocationTimestamp = currentTimestamp()
    if (lat != null && lon != null) {
      Braze.getInstance(context).currentUser?.setLastKnownLocation(lat, lon)
    }
  }

  companion object {
    @Suppress("MemberVisibilityCanBePrivate")
    fun recordFailure(failure: Failure) {
      // Writes a Crashlytics log line with the failure's class name rather than recording a
      // non-fatal exception.
      FirebaseCrashlytics.getInstance().log("Failure (${failure.javaClass.canonicalName}): $failure")
    }

    fun recordException(exception: Throwable) {
      FirebaseCrashlytics.getInstance().recordException(exception)
    }
  }
}
