/*
 * Defers the VehicleDetailViewModel lookup until invoked. It then passes the owner, the optional
 * qualifier, the VehicleDetailViewModel class and the optional function to b_2.a and returns that
 * result as a ViewModel.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.b0_2
import bh.a_2
import kotlin.jvm.functions.Function0
import pg.b_2

class VehicleDetailViewModelStore(
    private val owner: b0_2,
    private val qualifier: a_2?,
    private val function: Function0<*>?
) : Function0<ViewModel> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): ViewModel {
        // The parameters definition is handed on untyped
        return b_2.a(
            owner,
            qualifier,
            VehicleDetailViewModel::class,
            function as Function0<Nothing>?
        )
    }
}
