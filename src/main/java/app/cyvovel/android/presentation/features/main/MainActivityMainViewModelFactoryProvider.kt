/*
 * Builds a Koin-backed ViewModelProvider.Factory for MainViewModel each time it is invoked,
 * passing through the stored owner, qualifier, optional parameter supplier and scope.
 */
package app.cyvovel.android.presentation.features.main

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class MainActivityMainViewModelFactoryProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?,
    private val scope: Scope,
) : Function0<ViewModelProvider.Factory> {
    /**
     * Each invoke call produces its own factory object, because this class caches nothing.
     */
    @Suppress("ktlint:standard:function-signature")
    override fun invoke(): ViewModelProvider.Factory =
        getViewModelFactory(owner, MainViewModel::class, qualifier, function, null, scope)
}
