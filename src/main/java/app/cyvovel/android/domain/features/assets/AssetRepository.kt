package app.cyvovel.android.domain.features.assets

import android.graphics.Bitmap
import app.cyvovel.android.domain.common.BaseRepository
import app.cyvovel.android.domain.common.Either
import app.cyvovel.android.domain.common.Failure

interface AssetRepository : BaseRepository {
    /**
     * Implementations inherit the png default; Kotlin forbids overrides from redeclaring it.
     */
    suspend fun getImageAsset(forValue: String, extension: String = "png"): Either<Failure, Bitmap>
}
