package app.cyvovel.android.presentation.common.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A value delegate that can be used by fragments to clear the reference to views on onDestroy.
 */
class AutoClearedOnDestroyValue<T>(
    val fragment: Fragment,
) : ReadWriteProperty<Fragment, T> {

    private var value: T? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            // The view lifecycle LiveData is observed with the fragment as owner, starting from
            // onCreate.
            override fun onCreate(owner: LifecycleOwner) {
                // remove the binding instance when the View's lifecycle is destroyed
                fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewLifecycleOwner ->
                    viewLifecycleOwner?.let {
                        // Each new view gets its own observer, so the value clears on every view
                        // destruction while the fragment lives on.
                        viewLifecycleOwner.lifecycle.addObserver(object :
                            DefaultLifecycleObserver {
                            override fun onDestroy(owner: LifecycleOwner) {
                                // clear the reference
                                value = null
                            }
                        })
                    }
                }
            }
        })
    }

    /**
     * Before the first set, and after each view destruction, this yields null whatever T is.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
    }
}
