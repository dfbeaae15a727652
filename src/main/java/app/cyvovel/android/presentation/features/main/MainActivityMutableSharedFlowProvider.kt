/*
 * Resolves a MutableSharedFlow from the Koin scope of the given ComponentCallbacks on every
 * invoke, forwarding the optional qualifier and parameter supplier.
 */
package app.cyvovel.android.presentation.features.main

import android.content.ComponentCallbacks

import kotlinx.coroutines.flow.MutableSharedFlow

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class MainActivityMutableSharedFlowProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?,
) : Function0<MutableSharedFlow<*>> {
    /**
     * The lookup uses the raw class because type arguments are erased, so only the qualifier can
     * tell apart flows with different element types.
     */
    @Suppress("ktlint:standard:function-signature")
    override fun invoke(): MutableSharedFlow<*> =
        callbacks.getKoinScope().get(MutableSharedFlow::class, qualifier, function)
}
