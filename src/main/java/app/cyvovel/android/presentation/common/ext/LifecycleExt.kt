package app.cyvovel.android.presentation.common.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * This makes sure we only consume the results from the liveData once an prevents
 * retrieving the same update twice
 */
fun <T> LifecycleOwner.observeAndReset(liveData: LiveData<T?>, body: (T?) -> Unit) {
    if (liveData is MutableLiveData) {
        // The null is set at once, before observing, so body must accept null. Other
        // LiveData types are observed without a reset.
        liveData.value = null
    }
    liveData.observe(this, Observer(body))
}

/**
 * Plain observe with no reset; body receives null values too.
 */
fun <T> LifecycleOwner.observe(liveData: LiveData<T?>, body: (T?) -> Unit) {
    liveData.observe(this, Observer(body))
}

/** Observes a failure stream; body receives each failure (null values too). */
fun <T> LifecycleOwner.observeFailure(liveData: LiveData<T>, body: (T?) -> Unit) {
    liveData.observe(this, Observer(body))
}

/** Observes a one-off event stream; body receives each event (null values too). */
fun <T> LifecycleOwner.observeEvent(liveData: LiveData<T>, body: (T?) -> Unit) {
    liveData.observe(this, Observer(body))
}
