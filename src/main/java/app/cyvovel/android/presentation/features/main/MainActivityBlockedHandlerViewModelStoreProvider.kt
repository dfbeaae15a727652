/*
 * Returns the activity's ViewModelStore, read when invoked, so it can be passed as a no-argument
 * function returning that store.
 */
package app.cyvovel.android.presentation.features.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MainActivityBlockedHandlerViewModelStoreProvider(
    private val activity: ComponentActivity,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
