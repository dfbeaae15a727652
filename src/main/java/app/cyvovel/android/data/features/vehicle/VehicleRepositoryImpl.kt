/*
 * Implements the vehicle repository by calling the vehicle API and turning its entities into
 * domain models. Most reads and writes go through the shared request helper with the network
 * handler, a mapper and a default result, and some pass in-memory cache items. Vendors, vehicles
 * per city, single vehicles, report types and damages each have their own cache slots, and clear()
 * empties them. Pricing, helmet counts, car availability, sector, service-area and pre-check calls
 * read the API response directly. Image uploads first copy the picked uri into a file, preferring
 * a JPEG conversion.
 */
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
import app.cyvovel.android.data.features.vehicle.mapper.toPricing
import app.cyvovel.android.data.features.vehicle.mapper.toVehicleDamage
import app.cyvovel.android.data.features.vehicle.mapper.toVehicleReportType
import app.cyvovel.android.data.features.vehicle.mapper.toVehicleReview
import app.cyvovel.android.data.features.vehicle.mapper.toVehicleWithTrip
import app.cyvovel.android.data.features.vehicle.mapper.toVendor
import app.cyvovel.android.domain.features.location.models.LocationBounds
import app.cyvovel.android.domain.features.trips.models.Pricing
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.vehicle.models.HelmetCount
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleCommand
import app.cyvovel.android.domain.features.vehicle.models.VehicleDamage
import app.cyvovel.android.domain.features.vehicle.models.VehicleReportType
import app.cyvovel.android.domain.features.vehicle.models.VehicleReview
import app.cyvovel.android.domain.features.vehicle.models.Vendor

import java.io.File
import java.util.Locale

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

/**
 * Context is needed to turn content uris into files, read mime types and load marker drawables.
 * The mutable cache fields are shared by every call on one instance.
 */
class VehicleRepositoryImpl(
    private val context: Context,
    private val vehicleApi: VehicleApi,
    private val networkHandler: NetworkHandler
) : VehicleRepository {

    /**
     * The API, for the request helpers of this package.
     */
    internal fun getApi(): VehicleApi = vehicleApi

    /**
     * Holds the raw vendor entities for getVendors and is emptied by clear().
     */
    private var vendorsCache: MemoryCacheItem<List<VendorEntity>> = MemoryCacheItem()
    /**
     * One cache item per city id, created lazily in getVehicles under vehiclesLock.
     */
    private var vehiclesByCityCache: HashMap<String, MemoryCacheItem<List<VehicleEntity>>> =
        hashMapOf()
    /**
     * One cache item per vehicle id, created lazily in getVehicle under vehicleLock.
     */
    private var vehicleCache: HashMap<String, MemoryCacheItem<VehicleEntity>> = hashMapOf()
    private val generalCache: MemoryCacheItem<List<ReportTypeEntity>> = MemoryCacheItem()
    /**
     * Only touched by clear() in this class.
     */
    private var regionCache: HashMap<String, MemoryCacheItem<Unit>> = hashMapOf()
    /**
     * One cache item per vehicle id, created on first getDamages call for that id.
     */
    private val damagesCache: HashMap<String, MemoryCacheItem<List<DamageEntity>>> = hashMapOf()

    /**
     * Serialises getVehicles, so the read-then-put on the unsynchronised HashMap for a city cannot
     * race between coroutines. getVehiclesByModality goes through it too.
     */
    private val vehiclesLock = Mutex()

    /**
     * A separate lock for getVehicle, so single-vehicle lookups do not wait on list loads.
     */
    private val vehicleLock = Mutex()

    /**
     * Sends the query and coordinates in one scan body. Null latitude or longitude are passed
     * through unchanged, and the single result is mapped together with its trip.
     */
    override suspend fun searchVehicles(
        query: String?,
        latitude: Double?,
        longitude: Double?
    ): Vehicle = request(
        networkHandler = networkHandler,
        apiResponse = { vehicleApi.getVehiclesAsync(VehicleScanEntity(input = query, location = LocationEntity(latitude = latitude, longitude = longitude))) },
        mapper = { it.toVehicleWithTrip() },
        defaultResult = VehicleEntity(),
        updateCache = true
    )

    override suspend fun getPricing(
        cityId: String,
        type: String,
        refresh: Boolean,
    ): Pricing {
        // Uncached, and refresh is not used. Locale.ROOT keeps lowercasing the same on every
        // device locale. A missing body throws IllegalStateException, with the HTTP code and error
        // body in the message.
        return vehicleApi.getPricingAsync(
            cityId = cityId,
            modality = type.lowercase(Locale.ROOT)
        )
            .let { it.body()?.toPricing() ?: error("${it.code()} | ${it.errorBody()}") }
    }

    /**
     * Type and spot are lowercased with Locale.ROOT before sending. A null value stays null
     * through the safe call.
     */
    override suspend fun verifyDamage(vehicleId: String, damage: VehicleDamage): VehicleDamage {
        // Lowercasing with Locale.ROOT gives the same result whatever the device locale is.
        val type = damage.type?.lowercase(Locale.ROOT)
        val spot = damage.spot?.lowercase(Locale.ROOT)
        return request(
            networkHandler = networkHandler,
            apiResponse = { vehicleApi.createDamageAsync(vehicleId, DamageEntity(category = type, position = spot)) },
            mapper = { it.toVehicleDamage() },
            defaultResult = DamageEntity(),
            cache = null
        )
    }

    override suspend fun uploadDamageImage(
        vehicleId: String,
        damageId: String,
        imgUrl: String
    ): VehicleDamage {

        // The upload prefers the JPEG conversion and falls back to the plain file copy when the
        // conversion returns null. A JPEG conversion is sent as image/jpeg; otherwise the mime type
        // is read from the uri.
        val uri: Uri = Uri.parse(imgUrl)
        // Both conversions run, even when the JPEG one succeeds.
        val file = uri.createFileFromUri(context)
        val jpegFile = uri.createJpegFileFromUri(context)
        val multiFile = jpegFile ?: file
        // The elvis belongs to the else branch. With no JPEG and a uri reporting "image/png", the
        // plain copy goes out as image/png. With no JPEG and no known type, it goes out as
        // image/jpeg. OkHttp's toMediaType throws IllegalArgumentException for a malformed type
        // string.
        val mimeType = (if (jpegFile != null) "image/jpeg" else uri.getMimeType(context) ?: "image/jpeg").toMediaType()

        return request(
            networkHandler = networkHandler,
            apiResponse = { createDamageUpload(vehicleId, damageId, multiFile, mimeType) },
            mapper = { it.toVehicleDamage() },
            defaultResult = DamageEntity(),
            cache = null
        )
    }

    override suspend fun getDamages(
        vehicleId: String,
        fromCloud: Boolean
    ): List<VehicleDamage> {
        // Reuses the cache entry for this vehicle or creates one, and stores it so later calls for
        // the same vehicleId share it.
        val cache = damagesCache[vehicleId] ?: MemoryCacheItem()

        // The entry is stored before the request so it stays in the map even if the request
        // throws.
        damagesCache[vehicleId] = cache

        return request(
            networkHandler = networkHandler,
            apiResponse = { vehicleApi.getDamagesAsync(vehicleId) },
            mapper = { damages -> damages.map { it.toVehicleDamage() } },
            defaultResult = listOf(),
            cache = cache,
            updateCache = fromCloud
        )
    }

    override suspend fun getVendors(): List<Vendor> {
        // The entity list is cached in vendorsCache, and the mapped Vendor list is what this
        // method post-processes.
        val vendors = request(
            networkHandler = networkHandler,
            apiResponse = { vehicleApi.getVendorsAsync() },
            mapper = { entities -> entities.map { it.toVendor() } },
            defaultResult = arrayListOf(),
            cache = vendorsCache
        )

        // Marker drawables are loaded on every call, for every vendor, after mapping.
        vendors.forEach { vendor ->
            vendor.markerImg.let { img ->
                val drawable = if (img != null) {
                    loadDrawable(img, context)
                } else {
                    // A vendor with no marker image gets a null drawable, so any earlier value on
                    // that object is overwritten.
                    null
                }
                vendor.markerDrawable = drawable
            }
        }

        return vendors
    }

    override suspend fun getVendor(id: String): Vendor? {
        // Fetches the whole vendor list, drawables included, and returns null when no vendor has
        // that id.
        return getVendors().find { it.id == id }
    }

    /**
     * The command is sent by its string name, and a null vehicleId is passed straight to the API.
     * The Boolean comes from the CommandCompleted mapper applied to a Unit-typed response.
     */
    override suspend fun sendCommand(vehicleId: String?, vehicleCommand: VehicleCommand): Boolean {
        return request(
            networkHandler = networkHandler,
            apiResponse = {
                vehicleApi.setCommandAsync(
                    vehicleId,
                    CommandEntity(name = vehicleCommand.commandToString())
                )
            },
            mapper = CommandCompleted,
            defaultResult = Unit
        )
    }

    override suspend fun uploadReportImage(
        vehicleId: String,
        reportId: String,
        imgUrl: String?
    ) {
        // These are vars because the let block below assigns them. They stay null when imgUrl is
        // null.
        var multiFile: File? = null
        var mimeType: MediaType? = null

        // Uses the same JPEG-first choice as uploadDamageImage, but only when an image uri is
        // given.
        imgUrl?.let {
            val uri = Uri.parse(it)
            val file = uri.createFileFromUri(context)
            val jpegFile = uri.createJpegFileFromUri(context)
            multiFile = jpegFile ?: file
            mimeType = (if (jpegFile != null) "image/jpeg" else uri.getMimeType(context) ?: "image/jpeg").toMediaType()
        }

        // With no image, createReport gets a null file and the image/jpeg fallback type. The
        // mapper drops the response body.
        return request(
            networkHandler = networkHandler,
            apiResponse = {
                createReport(
                    reportTypeId = reportId,
                    vehicleId = vehicleId,
                    file = multiFile,
                    mediaType = mimeType ?: "image/jpeg".toMediaType()
                )
            },
            mapper = { },
            defaultResult = Unit,
            cache = null
        )
    }

    override suspend fun getVehicles(
        cityId: String?,
        fromCloud: Boolean,
        locationBounds: LocationBounds?,
        modalities: List<String>?
    ): List<Vehicle> = vehiclesLock.withLock {
        // Vehicles are cached per city; without a city nothing is cached
        val cache = if (cityId != null) {
            // A new city entry lives 10_000 ms, by its millisToLive argument. It is reused on
            // later calls for that city until clear().
            val cityCache = vehiclesByCityCache[cityId] ?: MemoryCacheItem(millisToLive = 10_000)
            vehiclesByCityCache[cityId] = cityCache
            cityCache
        } else {
            null
        }

        // Stays null when no bounds are given, so no bounds are sent.
        var locationBoundsString: String? = null
        locationBounds?.let {
            // The order is northeast lat, northeast lon, southwest lat, southwest lon. For
            // example, NE (52.5, 13.4) and SW (52.4, 13.3) give "52.5,13.4,52.4,13.3". A missing
            // corner renders its parts as "null" in the template.
            locationBoundsString = it.run { "${northeast?.lat},${northeast?.lon},${southwest?.lat},${southwest?.lon}" }
        }

        // Modalities are comma-joined, so ["scooter", "bike"] becomes "scooter,bike" and an empty
        // list sends "". Because the request is the last expression inside withLock, its result is
        // returned with the lock still held until it completes.
        request(
            networkHandler = networkHandler,
            apiResponse = {
                vehicleApi.getVehiclesAsync(
                    cityId = cityId,
                    bounds = locationBoundsString,
                    types = modalities?.joinToString(",")
                )
            },
            mapper = { vehicles -> vehicles.map { it.toVehicleWithTrip() } },
            defaultResult = mutableListOf(),
            cache = cache,
            updateCache = fromCloud
        )
    }

    /**
     * Each vehicle id has its own 10_000 ms cache item, and no updateCache flag is passed here.
     */
    override suspend fun getVehicle(id: String): Vehicle = vehicleLock.withLock {
        val cache = vehicleCache[id] ?: MemoryCacheItem(millisToLive = 10_000)

        vehicleCache[id] = cache

        request(
            networkHandler = networkHandler,
            cache = cache,
            apiResponse = { vehicleApi.getVehicleAsync(id) },
            mapper = { it.toVehicleWithTrip() },
            defaultResult = VehicleEntity()
        )
    }

    /**
     * Passes no cache item, so each call goes to the request helper with only the provider filter.
     */
    override suspend fun getVehicleReportTypes(
        provider: String?,
        fromCloud: Boolean
    ): List<VehicleReportType> = request(
        networkHandler = networkHandler,
        apiResponse = { vehicleApi.getVehicleReportTypesAsync(provider) },
        mapper = { subjects -> subjects.map { it.toVehicleReportType() } },
        defaultResult = listOf()
    )

    /**
     * The report types of every provider, kept until clear().
     */
    override suspend fun getDamageTypes(): List<VehicleReportType> = request(
        networkHandler = networkHandler,
        apiResponse = { vehicleApi.getVehicleReportTypesAsync() },
        mapper = { types -> types.map { it.toVehicleReportType() } },
        defaultResult = listOf(),
        cache = generalCache
    )

    /**
     * Delegates with no bounds and a one-element modality list, so it shares the per-city cache
     * and vehiclesLock with getVehicles.
     */
    override suspend fun getVehiclesByModality(
        cityId: String?,
        modality: String,
        fromCloud: Boolean
    ): List<Vehicle> = getVehicles(cityId, fromCloud, null, listOf(modality))

    /**
     * Bypasses the request helper and calls the API directly.
     */
    override suspend fun getHelmetCount(tripId: String): HelmetCount {
        val response = vehicleApi.getVehicleHelmetsCount(tripId)
        // A null body throws IllegalStateException with the response's text in the message.
        return response.body()?.let { HelmetCount(it.numberOfDetectedHelmets, it.totalNumberOfHelmets) }
            ?: error("body cannot be null. response : $response")
    }

    /**
     * Items in the vehicle, region and damages maps are cleared before their maps are emptied.
     * That way any caller still holding one of those items sees it emptied.
     */
    override suspend fun clear() {
        vendorsCache.clear()
        // City entries are dropped from the map without clearing each item first.
        vehiclesByCityCache.clear()
        generalCache.clear()
        vehicleCache.forEach { it.value.clear() }
        vehicleCache.clear()
        regionCache.forEach { it.value.clear() }
        regionCache.clear()
        damagesCache.forEach { it.value.clear() }
        damagesCache.clear()
    }

    override suspend fun sendCleanlinessRating(
        trip: Trip,
        positive: Boolean
    ): VehicleReview = request(
        networkHandler = networkHandler,
        apiResponse = {
            vehicleApi.addCleanlinessReviewAsync(
                VehicleReviewEntity(
                    tripId = trip.tripId,
                    positive = positive
                )
            )
        },
        mapper = { it.toVehicleReview() },
        defaultResult = VehicleReviewEntity(positive = null)
    )

    /**
     * The API returns a wrapper entity. A null result list maps to an empty list, and the default
     * result wraps an empty list as well.
     */
    override suspend fun getCleanlinessRatings(tripId: String): List<VehicleReview> =
        request(
            networkHandler = networkHandler,
            apiResponse = { vehicleApi.getCleanlinessReviewAsync(tripId) },
            mapper = { (it.result ?: emptyList()).map(VehicleReviewEntity::toVehicleReview) },
            defaultResult = BasicResultEntity(null, listOf()))

    /**
     * Sends only the vehicle id and the verdict. The default result carries positive = null.
     */
    override suspend fun addParkingReview(
        vehicleId: String,
        positive: Boolean
    ): VehicleReview = request(
        networkHandler = networkHandler,
        apiResponse = {
            vehicleApi.addParkingReviewAsync(
                VehicleReviewEntity(
                    vehicleId = vehicleId,
                    positive = positive
                )
            )
        },
        mapper = { it.toVehicleReview() },
        defaultResult = VehicleReviewEntity(positive = null)
    )

    /**
     * A missing body throws IllegalStateException built from the response's toString.
     */
    override suspend fun getCarAvailability(vehicleId: String?): CarAvailabilityInfo {
        val res = vehicleApi.getCarAvailability(vehicleId)
        return res.body()
            ?: error(
                res.toString()
            )
    }

    /**
     * Follows the same rule as getCarAvailability: the body is returned as is, and a missing body
     * throws.
     */
    override suspend fun getCarSector(vehicleId: String?): ServiceAreaFeatures {
        val res = vehicleApi.getCarSector(vehicleId)
        return res.body()
            ?: error(
                res.toString()
            )
    }

    /**
     * Only the isVehicleInServiceArea flag of the body is returned, and a missing body throws.
     */
    override suspend fun isVehicleInTheServiceArea(vehicleId: String): Boolean {
        val response = vehicleApi.isVehicleInTheServiceArea(vehicleId)
        val body = response
            .body()
            ?: error("Body cannot be empty. Response: $response")
        return body.isVehicleInServiceArea
    }

    override suspend fun preCheckWallet(
        reservationId: String?,
        packageId: String?
    ): WalletPreCheckResult {
        // A planned check sends the reservation id with vehicleId null.
        val requirements = RequirementsBody(
            vehicleId = null,
            plannedReservationId = reservationId,
            packageId = packageId,
            type = "planned"
        )

        // Calls the API directly, without the network handler or a cache.
        val response = vehicleApi.performAccountPreChecks(requirements)

        val preCheckResult = response.body()

        // The early return inside let hands back the wallet's amount and reason whenever the body
        // has a wallet.
        preCheckResult?.wallet?.let {
            return WalletPreCheckResult(it.amount, it.reason)
        }

        // Used when the body or its wallet is null, giving amount 0 and an empty reason.
        return WalletPreCheckResult(0, "")
    }

    override suspend fun preCheck(
        vehicleId: String,
        packageId: String?
    ): PreCheckModel {
        // An on-demand check sends the vehicle id, with no reservation id.
        val requirements = RequirementsBody(
            vehicleId = vehicleId,
            plannedReservationId = null,
            packageId = packageId,
            type = "on_demand"
        )
        // Uses the same pre-check endpoint as preCheckWallet, but with the on-demand body.
        val response = vehicleApi.performAccountPreChecks(requirements)

        val preCheckResult = response.body()

        // A missing body or wallet does not throw and yields a wallet of 0 with an empty reason,
        // so a PreCheckModel is returned whenever the API call itself returns.
        val walletPreCheck = preCheckResult?.wallet ?: WalletPreCheckModel(0, "")

        return PreCheckModel(walletPreCheck)
    }

}
