/*
 * Declares the domain contract for resolving an image asset to an Android Uri.
 */
package app.cyvovel.android.domain.features.assets

import android.net.Uri
import app.cyvovel.android.domain.common.BaseRepository

interface AssetRepository : BaseRepository {
    suspend fun getImageAsset(forValue: String, extension: String = "png"): Uri
}
