/*
 * Defers the MainViewModel lookup until invoked. It then hands the fragment, the optional
 * qualifier, the MainViewModel class and the optional function to pg.a_2.a and returns that result
 * as a ViewModel.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.cyvovel.android.presentation.features.main.MainViewModel
import bh.a_2
import kotlin.jvm.functions.Function0

class SharedMainViewModelStore(
    private val fragment: Fragment,
    private val qualifier: a_2?,
    private val function: Function0<*>?
) : Function0<ViewModel> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): ViewModel {
        // The parameters definition is handed on untyped
        return pg.a_2.a(
            fragment, qualifier, MainViewModel::class,
            function as Function0<Nothing>?
        )
    }
}
