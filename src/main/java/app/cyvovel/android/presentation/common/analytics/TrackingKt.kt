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
