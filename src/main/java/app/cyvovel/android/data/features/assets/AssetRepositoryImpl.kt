/*
 * Resolves download links for images kept in Firebase Storage, and turns any failure other than
 * cancellation into a domain server-error exception.
 */
package app.cyvovel.android.data.features.assets

import android.net.Uri

import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.assets.AssetRepository

import com.google.firebase.storage.FirebaseStorage

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.tasks.await

internal class AssetRepositoryImpl (
    private val storage: FirebaseStorage,
) : AssetRepository {

    override suspend fun clear() {}

    override suspend fun getImageAsset(forValue: String, extension: String): Uri = try {
        // Example: forValue "logo" with extension "png" reads the path images/logo.png.
        storage.reference.child("images/$forValue.$extension")
            .downloadUrl.await()
    } catch (e: CancellationException) {
        // Rethrown so that cancelling the coroutine is not reported as a server error.
        throw e
    } catch (e: Exception) {
        throw DataModuleException(Failure.ServerError(0))
    }
}
