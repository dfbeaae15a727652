/*
 * Returns the activity's current ViewModelStore whenever invoked, so callers can pass the store as
 * a lambda.
 */
package app.cyvovel.android.presentation.features.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MainActivityMainViewModelStoreProvider(
    private val activity: ComponentActivity,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
