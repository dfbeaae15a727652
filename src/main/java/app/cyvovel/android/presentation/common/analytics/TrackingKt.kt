package app.cyvovel.android.presentation.common.analytics

import org.koin.core.context.GlobalContext

/**
 * Resolved from Koin only on first access, so Koin must already be started by then.
 */
private val trackingLazy: Lazy<Tracking> =
    lazy {
        GlobalContext.get().get<Tracking>()
    }

fun getTracking(): Tracking = trackingLazy.value

/** The app's one Tracking, for code outside Koin components. */
@get:JvmName("trackingInstance")
val tracking: Tracking
    get() = trackingLazy.value
