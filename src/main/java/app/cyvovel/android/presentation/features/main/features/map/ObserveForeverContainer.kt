/*
 * Keeps pairs of LiveData and observer. addObservers attaches them with observeForever and
 * removeObservers detaches them. Calls must be paired, since forever observers ignore lifecycles.
 */
package app.cyvovel.android.presentation.features.main.features.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent
import java.util.ArrayList

internal class ObserveForeverContainer(val fragment: Fragment) {

    private val observers = ArrayList<ForeverObserver<Any?>>()

    fun removeObservers() {
        observers.forEach {
            // For a pair flagged clearOnDestroy on a SingleLiveEvent, the value is set to null
            // before its observer is removed.
            if (it.clearOnDestroy && it.liveData is SingleLiveEvent<*>)
                @Suppress("UNCHECKED_CAST")
                (it.liveData as SingleLiveEvent<Any?>).value = null
            it.liveData.removeObserver(it.observer)
        }
    }

    fun addObservers() {
        observers.forEach {
            it.liveData.observeForever(it.observer)
        }
    }

    /**
     * Inner, so each instance holds a reference to its container.
     */
    inner class ForeverObserver<T>(
        val liveData: LiveData<T>,
        val observer: Observer<T>,
        val clearOnDestroy: Boolean = false
    )

}
