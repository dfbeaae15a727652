package app.cyvovel.android.presentation.features.main.features.trip.tripDetail

import androidx.lifecycle.Observer

/**
 * Wraps a lambda taking any value into a lifecycle Observer.
 */
private fun LifecycleObserverAdapter(function: (Any?) -> Unit): Observer<Any?> =
    Observer(function)
