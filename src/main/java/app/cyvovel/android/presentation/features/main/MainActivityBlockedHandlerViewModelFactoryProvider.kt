/*
 * Builds a Koin-backed ViewModelProvider.Factory for BlockedHandlerViewModel each time it is
 * invoked, using the stored owner, qualifier, optional parameter supplier and scope. Because it
 * implements Function0, an instance can be passed wherever a no-argument lambda is expected.
 */
package app.cyvovel.android.presentation.features.main

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import app.cyvovel.android.presentation.features.main.features.blocked.BlockedHandlerViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class MainActivityBlockedHandlerViewModelFactoryProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?,
    private val scope: Scope,
) : Function0<ViewModelProvider.Factory> {
    /**
     * The qualifier and parameter supplier may be null and are passed through unchanged. The scope
     * used for resolution is passed through the same way.
     */
    @Suppress("ktlint:standard:function-signature")
    override fun invoke(): ViewModelProvider.Factory =
        getViewModelFactory(owner, BlockedHandlerViewModel::class, qualifier, function, null, scope)
}
