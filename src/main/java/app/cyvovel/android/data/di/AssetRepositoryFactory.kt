/*
 * Supplies the AssetRepository implementation for Koin, backed by the FirebaseStorage instance
 * resolved from the same scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.data.features.assets.AssetRepositoryImpl
import app.cyvovel.android.domain.features.assets.AssetRepository
import com.google.firebase.storage.FirebaseStorage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AssetRepositoryFactory : Function2<Scope, ParametersHolder, AssetRepository> {
    /**
     * FirebaseStorage must already be defined in the scope, or Koin's get fails when this runs
     * instead of returning a repository.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AssetRepository =
        AssetRepositoryImpl(
            scope.get<FirebaseStorage>()
        )
}
