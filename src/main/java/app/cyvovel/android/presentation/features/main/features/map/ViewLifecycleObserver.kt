/*
 * Ties the container's forever observers to each view lifecycle of its fragment. When the fragment
 * is created, it watches viewLifecycleOwnerLiveData. For each new view lifecycle it may attach
 * observers on create and detach them on destroy, each gated by its flag.
 */
package app.cyvovel.android.presentation.features.main.features.map

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class ViewLifecycleObserver(
    private val container: ObserveForeverContainer,
    private val clearOnDestroy: Boolean,
    private val observeOnCreate: Boolean
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        // A null owner, which comes when no view exists, registers nothing.
        container.fragment.viewLifecycleOwnerLiveData.observe(container.fragment) {
            it?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    if (observeOnCreate)
                        container.addObservers()
                }

                override fun onDestroy(owner: LifecycleOwner) {
                    if (clearOnDestroy)
                        container.removeObservers()
                }
            })
        }
    }
}
