package app.cyvovel.android.data.features.vehicle

import android.content.Context
import android.net.Uri

import app.cyvovel.android.data.common.MemoryCacheItem
import app.cyvovel.android.data.common.NetworkHandler
import app.cyvovel.android.data.common.request
import app.cyvovel.android.data.common.entities.BasicResultEntity
import app.cyvovel.android.data.common.entities.LocationEntity
import app.cyvovel.android.data.common.ext.createFileFromUri
import app.cyvovel.android.data.common.ext.createJpegFileFromUri
import app.cyvovel.android.data.common.ext.getMimeType
import app.cyvovel.android.data.common.ext.loadDrawable
import app.cyvovel.android.data.features.user.datasource.entities.PreCheckModel
import app.cyvovel.android.data.features.user.datasource.entities.WalletPreCheckModel
import app.cyvovel.android.data.features.user.datasource.entities.WalletPreCheckResult
import app.cyvovel.android.data.features.vehicle.datasource.RequirementsBody
import app.cyvovel.android.data.features.vehicle.datasource.VehicleApi
import app.cyvovel.android.data.features.vehicle.datasource.entities.CarAvailabilityInfo
import app.cyvovel.android.data.features.vehicle.datasource.entities.CommandEntity
import app.cyvovel.android.data.features.vehicle.datasource.entities.DamageEntity
import app.cyvovel.android.data.features.vehicle.datasource.entities.ReportTypeEntity
import app.cyvovel.android.data.features.vehicle.datasource.entities.ServiceAreaFeatures
import app.cyvovel.android.data.features.vehicle.datasource.entities.VehicleEntity
import app.cyvovel.android.data.features.vehicle.datasource.entities.VehicleReviewEntity
import app.cyvovel.android.data.features.vehicle.datasource.entities.VehicleScanEntity
import app.cyvovel.android.data.features.vehicle.datasource.entities.VendorEntity
import app.cyvovel.android.data.features.vehicle.mapper.commandToString
import app.cyvovel.android.data.features.vehicle.mapper.mapReportType
import app.cyvovel.android.data.features.vehicle.mapper.mapVehicle
import app.cyvovel.android.data.features.vehicle.mapper.mapVehicleDamage
import app.cyvovel.android.data.features.vehicle.mapper.mapVehicleReview
import app.cyvovel.android.data.features.vehicle.mapper.mapVehicleReviews
import app.cyvovel.android.data.features.vehicle.mapper.mapVendor
import app.cyvovel.android.data.features.vehicle.mapper.toPricing
import app.cyvovel.android.domain.features.location.models.LocationBounds
import app.cyvovel.android.domain.features.trips.models.Pricing
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.vehicle.models.HelmetCount
import app.cyvovel.android.domain.features.vehicle.models.VehicleCommand
import app.cyvovel.android.domain.features.vehicle.models.VehicleDamage
import app.cyvovel.android.domain.features.vehicle.models.Vendor

import java.io.File
import java.util.Locale

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

/**
 * Vehicle data access. Several caches live in memory only, and clear() empties them all. Only
 * getVehicles and getVehicle run under a lock.
 */
class VehicleRepositoryImpl(
    private val context: Context,
    private val vehicleApi: VehicleApi,
    private val networkHandler: NetworkHandler
) : VehicleRepository {

    private var vendorsCache: MemoryCacheItem<List<VendorEntity>> = MemoryCacheItem()
    private var vehiclesByCityCache: HashMap<String, MemoryCacheItem<List<VehicleEntity>>> =
        hashMapOf()
    private var vehicleCache: HashMap<String, MemoryCacheItem<VehicleEntity>> = hashMapOf()
    private val generalCache: MemoryCacheItem<List<ReportTypeEntity>> = MemoryCacheItem()
    private var regionCache: HashMap<String, MemoryCacheItem<Unit>> = hashMapOf()
    private val damagesCache: HashMap<String, MemoryCacheItem<List<DamageEntity>>> = hashMapOf()

    /**
     * Serializes getVehicles, so the lookup and insert of a city's cache entry and the request
     * that fills it do not interleave between callers.
     */
    private val vehiclesLock = Mutex()

    /**
     * Serializes getVehicle in the same way, for the per-id cache.
     */
    private val vehicleLock = Mutex()

    /**
     * Always goes to the network, with no cache. lat and lon may both be null, and they are passed
     * on as they are.
     */
    override suspend fun scanVehicles(
        tin: String,
        lat: Double?,
        lon: Double?
    ) = request(
        networkHandler = networkHandler,
        request = { vehicleApi.getVehiclesAsync(VehicleScanEntity(tin = tin, location = LocationEntity(lat = lat, lng = lon))) },
        mapper = { it.mapVehicle() },
        defaultValue = VehicleEntity(),
        fromCloud = true
    )

    override suspend fun getPricing(
        cityId: String,
        modality: String,
        fromCloud: Boolean,
    ): Pricing {
        // Uncached, and fromCloud is not used. Locale.ROOT keeps lowercasing the same on every
        // device locale. A missing body throws IllegalStateException, with the HTTP code and error
        // body in the message.
        return vehicleApi.getPricingAsync(
            cityId = cityId,
            modality = modality.lowercase(Locale.ROOT)
        )
            .let { it.body()?.toPricing() ?: error("${it.code()} | ${it.errorBody()}") }
    }

    override suspend fun createDamage(tripId: String, damage: VehicleDamage): VehicleDamage {
        // Type and spot are lowercased with Locale.ROOT before sending, and null values stay null.
        val type = damage.type?.lowercase(Locale.ROOT)
        val spot = damage.spot?.lowercase(Locale.ROOT)
        return request(
            networkHandler = networkHandler,
            request = { vehicleApi.createDamageAsync(tripId, DamageEntity(type = type, spot = spot)) },
            mapper = { it.mapVehicleDamage() },
            defaultValue = DamageEntity(),
            cache = null
        )
    }

    override suspend fun createDamageUpload(
        vehicleId: String,
        damageId: String,
        imgUrl: String
    ): VehicleDamage {

        // The upload prefers the JPEG conversion and falls back to the plain file copy when the
        // conversion returns null. The mime type is read from the uri and is null when it cannot
        // be determined.
        val uri: Uri = Uri.parse(imgUrl)
        val file = createFileFromUri(uri, context)
        val jpegFile = createJpegFileFromUri(uri, context)
        val multiFile = jpegFile ?: file
        val mimeType = getMimeType(uri, context)?.toMediaType()

        return request(
            networkHandler = networkHandler,
            request = { vehicleApi.createDamageUploadAsync(vehicleId, damageId, multiFile, mimeType) },
            mapper = { it.mapVehicleDamage() },
            defaultValue = DamageEntity(),
            cache = null
        )
    }

    override suspend fun getDamages(
        tripId: String,
        fromCloud: Boolean
    ): List<VehicleDamage> {
        // Reuses the cache entry for this trip or creates one, and stores it so later calls for
        // the same tripId share it.
        val cache = damagesCache[tripId] ?: MemoryCacheItem()

        damagesCache[tripId] = cache

        return request(
            networkHandler = networkHandler,
            request = { vehicleApi.getDamagesAsync(tripId) },
            mapper = { damages -> damages.map { it.mapVehicleDamage() } },
            defaultValue = listOf(),
            cache = cache,
            fromCloud = fromCloud
        )
    }

    override suspend fun getVendors(): List<Vendor> {
        val vendors = request(
            networkHandler = networkHandler,
            request = { vehicleApi.getVendorsAsync() },
            mapper = { entities -> entities.map { it.mapVendor() } },
            defaultValue = arrayListOf(),
            cache = vendorsCache
        )

        // Runs on every call, including when vendors come from vendorsCache, so drawables are
        // reloaded each time. A vendor with no markerImg gets a null drawable.
        vendors.forEach { vendor ->
            vendor.markerImg.let { img ->
                val drawable = if (img != null) {
                    loadDrawable(img, context)
                } else {
                    null
                }
                vendor.markerDrawable = drawable
            }
        }

        return vendors
    }

    /**
     * Returns null when no vendor has this id. It fetches all vendors and loads their drawables
     * first.
     */
    suspend fun getVendor(id: String): Vendor? {
        return getVendors().find { it.id == id }
    }

    override suspend fun setCommand(vehicleId: String, command: VehicleCommand) {
        return request(
            networkHandler = networkHandler,
            request = {
                vehicleApi.setCommandAsync(
                    vehicleId,
                    CommandEntity(command = command.commandToString())
                )
            },
            mapper = { },
            defaultValue = Unit
        )
    }

    override suspend fun createReport(
        vehicleId: String,
        reportId: String,
        imgUrl: String?
    ) {
        var multiFile: File? = null
        var mimeType: MediaType? = null

        // With a null imgUrl, multiFile and mimeType stay null and the report is sent without an
        // image.
        imgUrl?.let {
            val uri = Uri.parse(it)
            val file = createFileFromUri(uri, context)
            val jpegFile = createJpegFileFromUri(uri, context)
            multiFile = jpegFile ?: file
            mimeType = getMimeType(uri, context)?.toMediaType()
        }

        return request(
            networkHandler = networkHandler,
            request = {
                vehicleApi.createReportAsync(
                    incidentId = reportId,
                    vehicleId = vehicleId,
                    img = multiFile,
                    mimeType = mimeType
                )
            },
            mapper = { },
            defaultValue = Unit,
            cache = null
        )
    }

    override suspend fun getVehicles(
        cityId: String?,
        fromCloud: Boolean,
        locationBounds: LocationBounds?,
        modalities: List<String>?
    ) = vehiclesLock.withLock {
        // Vehicles are cached per city; without a city nothing is cached
        val cache = if (cityId != null) {
            // An entry is created with expirationTime 10_000 on first use for a city and is then
            // reused until clear() runs.
            val cityCache = vehiclesByCityCache[cityId] ?: MemoryCacheItem(expirationTime = 10_000)
            vehiclesByCityCache[cityId] = cityCache
            cityCache
        } else {
            null
        }

        var locationBoundsString: String? = null
        locationBounds?.let {
            // Order is northeast lat, northeast lng, southwest lat, southwest lng. For example, a
            // northeast corner of (52.1, 4.9) and a southwest corner of (51.9, 4.7) give
            // "52.1,4.9,51.9,4.7". A null corner renders as "null" in the string.
            locationBoundsString = it.run { "${northeast?.latitude},${northeast?.longitude},${southwest?.latitude},${southwest?.longitude}" }
        }

        request(
            networkHandler = networkHandler,
            request = {
                vehicleApi.getVehiclesAsync(
                    cityId = cityId,
                    bounds = locationBoundsString,
                    modality = modalities
                )
            },
            mapper = { vehicles -> vehicles.map { it.mapVehicle() } },
            defaultValue = mutableListOf(),
            cache = cache,
            fromCloud = fromCloud
        )
    }

    override suspend fun getVehicle(id: String) = vehicleLock.withLock {
        // Each vehicle id gets its own entry, created with expirationTime 10_000 and kept until
        // clear() runs.
        val cache = vehicleCache[id] ?: MemoryCacheItem(expirationTime = 10_000)

        vehicleCache[id] = cache

        request(
            networkHandler = networkHandler,
            cache = cache,
            request = { vehicleApi.getVehicleAsync(id) },
            mapper = { it.mapVehicle() },
            defaultValue = VehicleEntity()
        )
    }

    /**
     * fromCloud is not passed on, so request decides with its default.
     */
    override suspend fun getVehicleReportSubjects(
        vehicleId: String,
        fromCloud: Boolean
    ) = request(
        networkHandler = networkHandler,
        request = { vehicleApi.getVehicleReportSubjectsAsync(vehicleId) },
        mapper = { subjects -> subjects.map { it.mapReportType() } },
        defaultValue = listOf()
    )

    override suspend fun getVehicleHelmetCount(tripId: String): HelmetCount {
        // A null body throws IllegalStateException with the whole response in the message.
        val response = vehicleApi.getVehicleHelmetsCount(tripId)
        return response.body()?.let { HelmetCount(it.numberOfDetectedHelmets, it.totalNumberOfHelmets) }
            ?: error("body cannot be null. response : $response")
    }

    /**
     * Items are cleared and their maps emptied, so the next calls start with fresh cache entries.
     */
    override suspend fun clear() {
        vendorsCache.clear()
        vehiclesByCityCache.clear()
        generalCache.clear()
        vehicleCache.forEach { it.value.clear() }
        vehicleCache.clear()
        regionCache.forEach { it.value.clear() }
        regionCache.clear()
        damagesCache.forEach { it.value.clear() }
        damagesCache.clear()
    }

    override suspend fun addCleanlinessReview(
        trip: Trip,
        isThumbsUp: Boolean
    ) = request(
        networkHandler = networkHandler,
        request = {
            vehicleApi.addCleanlinessReviewAsync(
                VehicleReviewEntity(
                    tripId = trip.tripId,
                    isSatisfied = isThumbsUp
                )
            )
        },
        mapper = { it.mapVehicleReview() },
        defaultValue = VehicleReviewEntity()
    )

    override suspend fun getCleanlinessReview(reviewId: String) =
        request(
            networkHandler = networkHandler,
            request = { vehicleApi.getCleanlinessReviewAsync(reviewId) },
            mapper = { it.mapVehicleReviews() },
            defaultValue = BasicResultEntity(null, listOf()))

    override suspend fun addParkingReview(
        email: String,
        isThumbsUp: Boolean
    ) = request(
        networkHandler = networkHandler,
        request = {
            vehicleApi.addParkingReviewAsync(
                VehicleReviewEntity(
                    email = email,
                    isSatisfied = isThumbsUp
                )
            )
        },
        mapper = { it.mapVehicleReview() },
        defaultValue = VehicleReviewEntity()
    )

    override suspend fun getCarAvailability(vehicleId: String): CarAvailabilityInfo {
        val res = vehicleApi.getCarAvailability(vehicleId)
        // A null body throws IllegalStateException whose message is the response's toString().
        return res.body()
            ?: error(
                res.toString()
            )
    }

    override suspend fun getCarSector(vehicleId: String): ServiceAreaFeatures {
        val res = vehicleApi.getCarSector(vehicleId)
        return res.body()
            ?: error(
                res.toString()
            )
    }

    override suspend fun isVehicleInTheServiceArea(vehicleId: String): Boolean {
        val response = vehicleApi.isVehicleInTheServiceArea(vehicleId)
        // A null body throws, so a false result comes only from a response body that says false.
        val body = response
            .body()
            ?: error("Body cannot be empty. Response: $response")
        return body.isVehicleInServiceArea
    }

    override suspend fun performPlannedReservationCheck(
        reservationId: String,
        packageId: String
    ): WalletPreCheckResult {
        // A planned check sends the reservation id with tripId null.
        val requirements = RequirementsBody(
            tripId = null,
            reservationId = reservationId,
            packageId = packageId,
            type = "planned"
        )

        val response = vehicleApi.performAccountPreChecks(requirements)

        // body() is null for an unsuccessful response. That case and a missing wallet both end in
        // WalletPreCheckResult(0, ""), not an exception.
        val preCheckResult = response.body()

        preCheckResult?.wallet?.let {
            return WalletPreCheckResult(it.amount, it.reason)
        }

        return WalletPreCheckResult(0, "")
    }

    override suspend fun performOnDemandReservationCheck(
        vehicleId: String,
        packageId: String
    ): PreCheckModel {
        // An on-demand check sends the vehicle id in the tripId field, with no reservation id.
        val requirements = RequirementsBody(
            tripId = vehicleId,
            reservationId = null,
            packageId = packageId,
            type = "on_demand"
        )
        val response = vehicleApi.performAccountPreChecks(requirements)

        val preCheckResult = response.body()

        // As in the planned check, a missing body or wallet falls back to amount 0 and an empty
        // reason instead of throwing.
        val walletPreCheck = preCheckResult?.wallet ?: WalletPreCheckModel(0, "")

        return PreCheckModel(walletPreCheck)
    }

}
