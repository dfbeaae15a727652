// Stand-in for the vehicle-sharing backend (REST API "2.6"): an in-memory HTTP server on 127.0.0.1 for tests and the start command.
package app.cyvovel.stubs.backend

import app.cyvovel.stubs.auth.StandInAuth
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.UUID
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Answers the endpoints that the app calls, from state seeded by standin-data.json beside this file.
 * Payment links, top-ups, memberships and invoices stay unpaid unless a test calls [markPaid].
 */
class StandInBackend(private val dataFile: File = defaultDataFile()) {

    class HttpError(val code: Int, val reason: String, message: String) : Exception(message)

    /** One request: path params, query, JSON body and the signed-in user (or null). */
    class Call(
        val method: String,
        val params: Map<String, String>,
        val query: Map<String, String>,
        val rawBody: ByteArray,
        val user: JsonObject?,
    ) {
        val body: JsonObject by lazy {
            runCatching { JsonParser.parseString(String(rawBody)).asJsonObject }.getOrNull() ?: JsonObject()
        }
        fun me(): JsonObject = user ?: throw HttpError(401, "unauthorized", "Sign in first.")
        fun param(name: String) = params.getValue(name)
    }

    private class Route(val method: String, val parts: List<String>, val handler: (Call) -> Any?)

    private val gson = GsonBuilder().serializeNulls().create()
    private val lock = Any()
    private val random = SecureRandom()
    private val routes = mutableListOf<Route>()
    private val db: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject
    private var server: HttpServer? = null
    var baseUrl: String = ""
        private set

    /** Added to the real clock; tests may move it forward to let ride or reservation time pass. */
    @Volatile var clockOffset: Duration = Duration.ZERO
    private val now: Instant get() = Instant.now().plus(clockOffset).truncatedTo(ChronoUnit.SECONDS)
    private val stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ").withZone(ZoneOffset.UTC)

    init {
        // Collections that start empty but are written by the app's calls.
        listOf(
            "reservations", "trips", "planned_reservations", "stop_intents", "feedback", "ratings", "reports",
            "damages", "reviews", "devices", "phone_verifications", "documents", "prepayments", "campaign_discounts",
            "referrals", "memberships", "payment_links", "coins", "uploads",
        ).forEach { if (!db.has(it)) db.add(it, JsonArray()) }
        for (user in list("users")) {
            val u = user.asJsonObject
            val attributes = mutableMapOf<String, String>()
            u.str("first_name")?.let { attributes["given_name"] = it }
            u.str("last_name")?.let { attributes["family_name"] = it }
            u.str("phone_number")?.let { attributes["phone_number"] = it; attributes["phone_number_verified"] = "true" }
            attributes["locale"] = u.str("language") ?: "en"
            StandInAuth.addUser(u.str("email")!!, u.str("_password")!!, attributes, u.bool("_mfa"))
        }
        registerRoutes()
    }

    /** Starts the server on a free port and points the app at it (system property cyvovel.api.url). */
    fun start(): String {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
        server = http
        baseUrl = "http://127.0.0.1:${http.address.port}/2.6/"
        System.setProperty("cyvovel.api.url", baseUrl)
        return baseUrl
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    // ---- test access ----

    /** A copy of one collection of the state (e.g. "vehicles", "trips", "invoices"). */
    fun state(collection: String): JsonArray = synchronized(lock) { list(collection).deepCopy() }

    /** Marks an invoice, single payment, prepayment or membership paid, or verifies a payment profile. */
    fun markPaid(id: String): Boolean = synchronized(lock) {
        find("invoices", id)?.let { invoice ->
            invoice.addProperty("status", "paid")
            invoice.addProperty("paid_at", iso(now))
            invoice.str("_membership_id")?.let { find("memberships", it)?.addProperty("active", true) }
            return true
        }
        find("single_payments", id)?.let {
            it.addProperty("payment_status", "paid")
            it.addProperty("payment_completed_at", iso(now))
            return true
        }
        find("prepayments", id)?.let {
            if (it.str("status") == "paid") return true
            it.addProperty("status", "paid")
            addWalletEntry(it.str("_user_id")!!, "cash", "prepayment", it.int("amount"), "Top-up")
            userById(it.str("_user_id")!!)?.getAsJsonObject("_risk")?.addProperty("completed_prepayment", true)
            return true
        }
        find("payment_profiles", id)?.let {
            it.addProperty("verified", true)
            it.addProperty("status", "valid")
            return true
        }
        false
    }

    /** Runs [block] on the live state (collections by name, '_' keys are the stand-in's own), e.g. to set a document check's result. */
    fun <T> withState(block: (JsonObject) -> T): T = synchronized(lock) { block(db) }

    /** The code of the last phone verification sent to this number. */
    fun lastPhoneCode(phoneNumber: String): String? = synchronized(lock) {
        list("phone_verifications").map { it.asJsonObject }.lastOrNull { it.str("phone_number") == phoneNumber }?.str("_code")
    }

    /** Sets a vehicle's position (e.g. to end a trip inside or outside a zone). */
    fun moveVehicle(vehicleId: String, latitude: Double, longitude: Double) = synchronized(lock) {
        find("vehicles", vehicleId)?.add("location", location(latitude, longitude))
    }

    // ---- HTTP ----

    private fun handle(exchange: HttpExchange) {
        val (code, answer) = try {
            synchronized(lock) { dispatch(exchange) }
        } catch (e: HttpError) {
            e.code to JsonObject().apply {
                addProperty("message", e.message)
                addProperty("reason", e.reason)
                add("errors", JsonArray())
            }
        } catch (e: Exception) {
            500 to JsonObject().apply { addProperty("message", e.toString()); addProperty("reason", "internal_error") }
        }
        val bytes = if (answer == null) ByteArray(0) else gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        if (code == 204 || answer == null) {
            exchange.sendResponseHeaders(if (code == 200) 204 else code, -1)
        } else {
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        exchange.close()
    }

    private fun dispatch(exchange: HttpExchange): Pair<Int, JsonElement?> {
        val method = exchange.requestMethod.uppercase()
        val segments = exchange.requestURI.rawPath.split('/').filter { it.isNotEmpty() }
            .map { URLDecoder.decode(it, "UTF-8") }
            .let { if (it.firstOrNull() == "2.6") it.drop(1) else it }
        val query = (exchange.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
        val body = exchange.requestBody.readBytes()
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim()?.takeIf { it.isNotEmpty() }
        val user = token?.let {
            val username = StandInAuth.userForToken(it) ?: throw HttpError(401, "invalid_token", "The token is not valid.")
            userByEmail(username) ?: createUser(username)
        }
        for (route in routes) {
            if (route.method != method || route.parts.size != segments.size) continue
            val params = mutableMapOf<String, String>()
            val matches = route.parts.indices.all { i ->
                val part = route.parts[i]
                if (part.startsWith("{")) { params[part.trim('{', '}')] = segments[i]; true } else part == segments[i]
            }
            if (!matches) continue
            val result = route.handler(Call(method, params, query, body, user))
            return when (result) {
                null, Unit -> 204 to null
                is JsonElement -> 200 to result
                else -> 200 to gson.toJsonTree(result)
            }
        }
        throw HttpError(404, "not_found", "No endpoint $method ${segments.joinToString("/")}")
    }

    private fun on(method: String, path: String, handler: (Call) -> Any?) {
        routes += Route(method, path.trim('/').split('/'), handler)
    }

    // ---- state helpers ----

    private fun list(name: String): JsonArray = db.getAsJsonArray(name) ?: JsonArray().also { db.add(name, it) }
    private fun all(name: String): List<JsonObject> = list(name).map { it.asJsonObject }
    private fun find(name: String, id: String?): JsonObject? = all(name).firstOrNull { it.str("id") == id }
    private fun get(name: String, id: String?): JsonObject =
        find(name, id) ?: throw HttpError(404, "not_found", "No ${name.trimEnd('s')} $id.")
    /** The app names a vehicle by its id or, from the details panel, by its licence plate. */
    private fun vehicleByRef(ref: String?): JsonObject =
        all("vehicles").firstOrNull { it.str("id") == ref || it.str("license_plate") == ref } ?: get("vehicles", ref)
    private fun mine(name: String, user: JsonObject) = all(name).filter { it.str("_user_id") == user.str("id") }
    private fun insert(name: String, item: JsonObject): JsonObject = item.also { list(name).add(it) }
    private fun newId(prefix: String) = "$prefix-" + UUID.randomUUID().toString().substring(0, 8)
    private fun userById(id: String) = find("users", id)
    private fun userByEmail(email: String) = all("users").firstOrNull { it.str("email").equals(email, ignoreCase = true) }

    /** A signed-in user of the sign-in stand-in who has no profile yet gets one from the sign-in attributes. */
    private fun createUser(email: String): JsonObject {
        val attributes = StandInAuth.user(email)?.attributes.orEmpty()
        return insert("users", JsonObject().apply {
            addProperty("id", newId("user"))
            addProperty("email", email)
            addProperty("first_name", attributes["given_name"])
            addProperty("last_name", attributes["family_name"])
            addProperty("phone_number", attributes["phone_number"])
            addProperty("phone_number_verified", false)
            addProperty("language", attributes["locale"] ?: "en")
            addProperty("referral_code", email.substringBefore('@').uppercase().filter { it.isLetterOrDigit() }.take(6) + (100 + random.nextInt(900)))
            addProperty("blocked", false)
            // The app asks for a capture token only for a rider the identity service knows.
            addProperty("ixsafen_applicant_id", newId("applicant"))
            add("modality_preference", JsonArray())
            add("_risk", JsonObject().apply { addProperty("completed_prepayment", false); addProperty("amount", 0) })
        })
    }

    /** The public view of a stored object: keys starting with '_' are the stand-in's own. */
    private fun pub(item: JsonObject): JsonObject = JsonObject().also { out ->
        item.entrySet().filter { !it.key.startsWith("_") }.forEach { out.add(it.key, it.value.deepCopy()) }
    }
    private fun pubs(items: List<JsonObject>) = JsonArray().also { a -> items.forEach { a.add(pub(it)) } }

    /** BasicResultEntity with PaginationEntity; page counts from 1. */
    private fun paged(items: List<JsonElement>, call: Call): JsonObject {
        val limit = call.query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: max(items.size, 1)
        val page = call.query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val offset = (page - 1) * limit
        return JsonObject().apply {
            add("pagination", JsonObject().apply {
                addProperty("limit", limit)
                addProperty("offset", offset)
                addProperty("pages", (items.size + limit - 1) / limit)
                addProperty("total", items.size)
            })
            add("result", JsonArray().also { a -> items.drop(offset).take(limit).forEach { a.add(it) } })
        }
    }

    private fun result(item: JsonElement) = JsonObject().apply { add("result", item); add("pagination", JsonNull.INSTANCE) }

    /** A time as the app reads the backend's times (DateFormat.TIMEZONE_AWARE): UTC with microseconds and its offset. */
    private fun iso(instant: Instant) = stamp.format(instant.truncatedTo(ChronoUnit.SECONDS))

    /** A stored time: in the form of [iso] or an ISO instant. */
    private fun instant(text: String?): Instant = runCatching { Instant.parse(text) }.getOrElse { stamp.parse(text, Instant::from) }

    /** A time the app sends, with its zone or, without one, in UTC. */
    private fun utcTime(text: String): Instant =
        runCatching { Instant.parse(text) }.getOrElse { java.time.LocalDateTime.parse(text).toInstant(ZoneOffset.UTC) }
    private fun location(latitude: Double, longitude: Double) =
        JsonObject().apply { addProperty("latitude", latitude); addProperty("longitude", longitude) }
    private fun paymentLink(kind: String, id: String, redirect: String?): String {
        val link = insert("payment_links", JsonObject().apply {
            addProperty("id", newId("pay")); addProperty("kind", kind); addProperty("target_id", id)
            addProperty("redirect_url", redirect); addProperty("created_at", iso(now))
        })
        return baseUrl + "checkout/" + link.str("id")
    }

    private fun addWalletEntry(userId: String, type: String, subtype: String, amount: Int, description: String, validTo: Instant? = null) =
        insert("wallet_entries", JsonObject().apply {
            addProperty("id", newId("wallet")); addProperty("user_id", userId); addProperty("_user_id", userId)
            addProperty("type", type); addProperty("subtype", subtype); addProperty("original_value", amount)
            addProperty("current_value", amount); addProperty("description", description)
            addProperty("valid_to", validTo?.let { iso(it) }); addProperty("created_at", iso(now))
        })

    private fun walletEntries(user: JsonObject) = mine("wallet_entries", user).filter { entry ->
        entry.str("valid_to")?.let { instant(it).isAfter(now) } ?: true
    }

    // ---- geometry ----

    /** Bounds are two opposite corners, "lat,lng,lat,lng"; the area is the box they span. */
    private fun inBounds(b: List<Double>?, lat: Double, lon: Double) =
        b == null || lat in minOf(b[0], b[2])..maxOf(b[0], b[2]) && lon in minOf(b[1], b[3])..maxOf(b[1], b[3])

    private fun JsonObject.lat() = getAsJsonObject("location").get("latitude").asDouble
    private fun JsonObject.lon() = getAsJsonObject("location").get("longitude").asDouble

    private fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val r = 6_371_000.0
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = Math.sin(dLat / 2).let { it * it } +
            Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2).let { it * it }
        return 2 * r * Math.asin(Math.sqrt(a))
    }

    /** Zone polygons are stored as [[longitude, latitude], ...]. */
    private fun inZone(zone: JsonObject, lat: Double, lon: Double): Boolean {
        val ring = zone.getAsJsonArray("polygon").map { it.asJsonArray[0].asDouble to it.asJsonArray[1].asDouble }
        var inside = false
        var j = ring.size - 1
        for (i in ring.indices) {
            val (xi, yi) = ring[i]
            val (xj, yj) = ring[j]
            if ((yi > lat) != (yj > lat) && lon < (xj - xi) * (lat - yi) / (yj - yi) + xi) inside = !inside
            j = i
        }
        return inside
    }

    private fun zones(cityId: String? = null, modality: String? = null) = all("cities")
        .filter { cityId == null || it.str("id") == cityId }
        .flatMap { city -> city.getAsJsonArray("_zones").map { it.asJsonObject.also { z -> z.addProperty("_city_id", city.str("id")) } } }
        .filter { modality == null || it.str("modality_type") == null || it.str("modality_type") == modality }

    /** In the service area: inside a zone of that modality that allows parking. */
    private fun zoneAt(lat: Double, lon: Double, modality: String?) =
        zones(modality = modality).filter { inZone(it, lat, lon) }

    private fun centroid(zone: JsonObject): Pair<Double, Double> {
        val points = zone.getAsJsonArray("polygon").map { it.asJsonArray[1].asDouble to it.asJsonArray[0].asDouble }
        return points.sumOf { it.first } / points.size to points.sumOf { it.second } / points.size
    }

    private fun feature(zone: JsonObject) = JsonObject().apply {
        addProperty("type", "Feature")
        val coordinates = JsonArray().apply { add(zone.getAsJsonArray("polygon").deepCopy()) }
        add("geometry", JsonObject().apply { addProperty("type", "Polygon"); add("coordinates", coordinates) })
        add("properties", JsonObject().apply {
            addProperty("is_microhub", zone.bool("is_microhub"))
            addProperty("is_overview", zone.bool("is_overview"))
            addProperty("no_park", zone.bool("no_park"))
            addProperty("service_area_id", zone.str("_city_id"))
            addProperty("title", zone.str("title"))
            addProperty("zone_id", zone.str("id"))
        })
    }

    private fun features(zones: List<JsonObject>) = JsonObject().apply {
        addProperty("type", "FeatureCollection")
        add("features", JsonArray().also { a -> zones.forEach { a.add(feature(it)) } })
    }

    /** Google encoded polyline of the points (latitude, longitude). */
    private fun polyline(points: List<Pair<Double, Double>>): String {
        val out = StringBuilder()
        var lastLat = 0L
        var lastLon = 0L
        fun put(value: Long) {
            var v = if (value < 0) (value shl 1).inv() else value shl 1
            while (v >= 0x20) { out.append(((0x20 or (v and 0x1f).toInt()) + 63).toChar()); v = v shr 5 }
            out.append((v + 63).toInt().toChar())
        }
        for ((lat, lon) in points) {
            val la = Math.round(lat * 1e5)
            val lo = Math.round(lon * 1e5)
            put(la - lastLat); put(lo - lastLon)
            lastLat = la; lastLon = lo
        }
        return out.toString()
    }

    // ---- vehicles ----

    private fun busy(vehicle: JsonObject): Boolean =
        all("trips").any { it.str("vehicle_id") == vehicle.str("id") && it.bool("active") } ||
            all("reservations").any { it.str("vehicle_id") == vehicle.str("id") && activeReservation(it) }

    private fun activeReservation(reservation: JsonObject) =
        reservation.str("status") == "active" && instant(reservation.str("expiration")).isAfter(now)

    private fun pricing(cityId: String?, modality: String?) =
        all("pricings").firstOrNull { it.str("city_id") == cityId && it.str("modality") == modality }

    private fun vehicleJson(vehicle: JsonObject): JsonObject {
        val out = pub(vehicle)
        val city = find("cities", vehicle.str("city_id"))
        val price = pricing(vehicle.str("city_id"), vehicle.str("modality_type"))
        val provider = find("providers", vehicle.str("provider_id"))
        val battery = vehicle.int("_battery")
        out.addProperty("available", !busy(vehicle) && battery >= 10)
        out.addProperty("status", if (busy(vehicle)) "in_use" else "available")
        out.addProperty("range", battery * (provider?.int("max_range") ?: 40) / 100)
        out.addProperty("city_name", city?.str("name"))
        out.addProperty("starting_fee", price?.int("starting_fee"))
        out.addProperty("driving_fee", price?.int("driving_fee"))
        out.addProperty("parking_fee", price?.int("pausing_fee"))
        provider?.let { out.add("provider", pub(it)) }
        val detail = JsonObject().apply {
            addProperty("id", vehicle.str("id") + "-detail")
            addProperty("vehicle_id", vehicle.str("id"))
            addProperty("battery_percentage", battery)
            addProperty("speed", vehicle.int("speed"))
            addProperty("license_plate", vehicle.str("license_plate"))
            addProperty("helmets", vehicle.int("_helmets"))
            addProperty("helmet_required", vehicle.bool("_helmet_required"))
            addProperty("mileage", vehicle.int("_mileage"))
            addProperty("locked", vehicle.get("_locked")?.asBoolean ?: true)
            addProperty("on", !(vehicle.get("_locked")?.asBoolean ?: true))
            addProperty("lost", false)
        }
        when (vehicle.str("modality_type")) {
            "car" -> out.add("car", detail)
            "moped" -> out.add("moped", detail)
            else -> out.add("kickscooter", detail)
        }
        return out
    }

    // ---- trips ----

    private fun activeTrip(user: JsonObject) = mine("trips", user).firstOrNull { it.bool("active") }

    private fun minutesBetween(from: String?, to: Instant) =
        from?.let { ChronoUnit.SECONDS.between(instant(it), to).coerceAtLeast(0) / 60.0 } ?: 0.0

    /** The address the backend gives a place: the seed address nearest to it, at its first number. */
    private fun addressAt(at: JsonObject) = all("addresses").minByOrNull { a ->
        val spot = a.getAsJsonObject("_location")
        distance(at.get("latitude").asDouble, at.get("longitude").asDouble, spot.get("latitude").asDouble, spot.get("longitude").asDouble)
    }?.let { "${it.str("street")} ${it.strings("_numbers").first()}" }

    /** Trip JSON with its live times and its start address. */
    private fun tripJson(trip: JsonObject): JsonObject {
        val out = pub(trip)
        trip.getAsJsonObject("start_location")?.let { out.addProperty("start_address", addressAt(it)) }
        if (trip.bool("active")) {
            out.addProperty("elapsed_time", minutesBetween(trip.str("start_time"), now) * 60)
            val open = trip.getAsJsonArray("park_actions").map { it.asJsonObject }.firstOrNull { it.str("end_time") == null }
            out.addProperty("is_parked", open != null)
            out.addProperty("current_park_time", open?.let { minutesBetween(it.str("start_time"), now) * 60 } ?: 0.0)
            out.getAsJsonObject("package")?.let { pkg ->
                val left = pkg.getAsJsonObject("type").int("coverage_in_minutes") - minutesBetween(trip.str("start_time"), now).toInt()
                pkg.addProperty("time_left", max(left, 0) * 60)
                pkg.addProperty("consumed", left <= 0)
            }
        }
        return out
    }

    private fun endTrip(trip: JsonObject, lat: Double?, lon: Double?) {
        val user = userById(trip.str("_user_id")!!)!!
        val vehicle = get("vehicles", trip.str("vehicle_id"))
        val parks = trip.getAsJsonArray("park_actions").map { it.asJsonObject }
        parks.filter { it.str("end_time") == null }.forEach { it.addProperty("end_time", iso(now)) }
        val totalMinutes = ceil(minutesBetween(trip.str("start_time"), now)).toInt()
        val parkMinutes = parks.sumOf { park -> ChronoUnit.SECONDS.between(instant(park.str("start_time")), instant(park.str("end_time"))) } / 60
        val drivingMinutes = max(totalMinutes - parkMinutes.toInt(), 0)
        val price = pricing(trip.str("city_id"), trip.str("modality_type"))
        val startingFee = price?.int("starting_fee") ?: 0
        val drivingFee = price?.int("driving_fee") ?: 0
        val pausingFee = price?.int("pausing_fee") ?: 0
        val lines = JsonArray()
        // A line's amount is its unit price: the app shows and sums quantity times amount.
        fun line(type: String, description: String, quantity: Int, amount: Int) = lines.add(JsonObject().apply {
            addProperty("id", newId("line")); addProperty("type", type); addProperty("label", type)
            addProperty("description", description); addProperty("quantity", quantity); addProperty("amount", amount)
        })
        var costs: Int
        val packageType = trip.get("package")?.takeIf { it.isJsonObject }?.asJsonObject?.getAsJsonObject("type")
        if (packageType != null) {
            val covered = packageType.int("coverage_in_minutes")
            val extra = max(totalMinutes - covered, 0)
            line("package", packageType.str("name") ?: "Package", 1, packageType.int("price"))
            if (extra > 0) line("driving_fee", "Minutes beyond the package", extra, drivingFee)
            costs = packageType.int("price") + extra * drivingFee
        } else {
            line("starting_fee", "Start", 1, startingFee)
            line("driving_fee", "Riding", drivingMinutes, drivingFee)
            if (parkMinutes > 0) line("parking_fee", "Parked", parkMinutes.toInt(), pausingFee)
            costs = startingFee + drivingMinutes * drivingFee + parkMinutes.toInt() * pausingFee
        }
        // A claimed discount that still has uses and fits the city and modality lowers the costs.
        val discounts = JsonArray()
        mine("campaign_discounts", user).firstOrNull { discountFits(it, trip) }?.let { discount ->
            val settings = discount.getAsJsonObject("settings")
            val off = if (settings.str("type") == "percentage") costs * settings.int("amount") / 100 else min(settings.int("amount"), costs)
            costs -= off
            discount.addProperty("uses", discount.int("uses") + 1)
            line("discount", "Promo code ${discount.getAsJsonObject("code").str("gist")}", 1, -off)
            discounts.add(JsonObject().apply {
                addProperty("id", discount.str("id")); addProperty("amount", off)
                addProperty("promocode_text", discount.getAsJsonObject("code").str("gist"))
                addProperty("description_en", "Promo code discount")
            })
            trip.addProperty("campaign_discount_id", discount.str("id"))
        }
        // Wallet credit, then cash, pays first; the rest is invoiced to the active payment profile.
        var left = costs
        for (type in listOf("credit", "cash")) {
            for (entry in walletEntries(user).filter { it.str("type") == type }.sortedBy { it.str("valid_to") ?: "9" }) {
                val take = min(entry.int("current_value"), left)
                if (take <= 0) continue
                entry.addProperty("current_value", entry.int("current_value") - take)
                left -= take
                line("wallet_$type", "Paid from your wallet", 1, -take)
            }
        }
        if (left > 0) {
            val invoice = insert("invoices", JsonObject().apply {
                addProperty("id", newId("inv")); addProperty("_user_id", user.str("id"))
                addProperty("number", "INV-" + (1000 + list("invoices").size())); addProperty("amount", left)
                addProperty("invoice_date", iso(now)); addProperty("due_date", iso(now.plus(14, ChronoUnit.DAYS)))
                addProperty("status", "open"); addProperty("pdf_ready", true); addProperty("payment_link_available", true)
                addProperty("trip_id", trip.str("id"))
            })
            trip.addProperty("invoice_id", invoice.str("id"))
            trip.add("invoice", JsonObject().apply {
                addProperty("id", invoice.str("id")); addProperty("amount", left); addProperty("status", "open")
            })
        }
        val endLat = lat ?: vehicle.lat()
        val endLon = lon ?: vehicle.lon()
        vehicle.add("location", location(endLat, endLon))
        vehicle.addProperty("_battery", max(vehicle.int("_battery") - totalMinutes / 2, 0))
        vehicle.addProperty("_mileage", vehicle.int("_mileage") + (distance(trip.getAsJsonObject("start_location").get("latitude").asDouble,
            trip.getAsJsonObject("start_location").get("longitude").asDouble, endLat, endLon) / 1000).toInt())
        vehicle.addProperty("_locked", true)
        trip.addProperty("active", false)
        trip.addProperty("status", "ended")
        trip.addProperty("end_time", iso(now))
        trip.add("end_location", location(endLat, endLon))
        trip.addProperty("elapsed_time", totalMinutes * 60.0)
        trip.addProperty("total_park_time", parkMinutes * 60.0)
        trip.addProperty("is_parked", false)
        trip.addProperty("charged_travel_time", totalMinutes)
        trip.addProperty("starting_fee", startingFee)
        trip.addProperty("driving_fee", drivingFee)
        trip.addProperty("parking_fee", pausingFee)
        trip.addProperty("costs", costs)
        trip.add("discounts", discounts)
        trip.add("_lines", lines)
        // A referral is completed by the invitee's first ride: the inviter gets the reward then.
        all("referrals").firstOrNull { it.str("redeemed_by_id") == user.str("id") && it.str("completed_at") == null }?.let { referral ->
            referral.addProperty("completed_at", iso(now))
            addWalletEntry(referral.str("inviter_id")!!, "credit", "referral", referral.int("inviter_reward"),
                "Referral of ${user.str("first_name")}", now.plus(365, ChronoUnit.DAYS))
        }
        // City coins for a ride long enough.
        val city = find("cities", trip.str("city_id"))
        if (city != null && totalMinutes >= city.int("min_minutes_driven_coin_gain") && city.int("coin_gain_amount") > 0) {
            val coin = insert("coins", JsonObject().apply {
                addProperty("id", newId("coin")); addProperty("_user_id", user.str("id")); addProperty("trip_id", trip.str("id"))
                addProperty("amount", city.int("coin_gain_amount")); addProperty("source", "trip")
                addProperty("description", "Coins for your ride"); addProperty("created_at", iso(now))
                addProperty("valid_to", iso(now.plus(90, ChronoUnit.DAYS)))
            })
            trip.add("coins", JsonArray().apply { add(pub(coin)) })
        }
    }

    private fun discountFits(discount: JsonObject, trip: JsonObject): Boolean {
        val settings = discount.getAsJsonObject("settings")
        val maxUses = settings.getAsJsonObject("applicability")?.get("max_uses_total")?.takeIf { !it.isJsonNull }?.asInt ?: 1
        val cities = settings.getAsJsonArray("city_ids")?.map { it.asString }.orEmpty()
        val modalities = settings.getAsJsonArray("modality_types")?.map { it.asString }.orEmpty()
        return discount.int("uses") < maxUses &&
            discount.str("valid_to")?.let { instant(it).isAfter(now) } != false &&
            (cities.isEmpty() || trip.str("city_id") in cities) &&
            (modalities.isEmpty() || trip.str("modality_type") in modalities)
    }

    /** What a user whose risk profile asks for a prepayment still has to top up before riding. */
    private fun neededPrepayment(user: JsonObject): Int {
        val risk = user.getAsJsonObject("_risk") ?: return 0
        val cash = walletEntries(user).filter { it.str("type") == "cash" }.sumOf { it.int("current_value") }
        // A medium-risk rider tops up before the first ride, as the app's "medium_risk_user_first_trip" tells.
        return if (risk.str("state") == "medium_risk" && !risk.bool("completed_prepayment")) max(risk.int("amount") - cash, 0) else 0
    }

    private fun checkMayRide(user: JsonObject) {
        if (user.bool("blocked")) throw HttpError(403, "user_blocked", "Your account is blocked.")
        if (neededPrepayment(user) > 0) throw HttpError(402, "prepayment_required", "Top up your wallet first.")
    }

    private fun startTrip(user: JsonObject, vehicle: JsonObject, reservation: JsonObject?): JsonObject {
        if (activeTrip(user) != null) throw HttpError(409, "trip_already_active", "You already have a ride.")
        checkMayRide(user)
        if (busy(vehicle) && reservation == null) throw HttpError(409, "vehicle_not_available", "This vehicle is taken.")
        if (mine("payment_profiles", user).none { it.bool("verified") && !it.bool("_deleted") }) {
            throw HttpError(402, "no_payment_method", "Add a verified payment method first.")
        }
        reservation?.addProperty("status", "started")
        vehicle.addProperty("_locked", false)
        val packageType = reservation?.str("package_type_id")?.let { find("package_types", it) }
        return insert("trips", JsonObject().apply {
            addProperty("id", newId("trip")); addProperty("_user_id", user.str("id")); addProperty("user_id", user.str("id"))
            addProperty("customer_id", user.str("id")); addProperty("vehicle_id", vehicle.str("id"))
            addProperty("license_plate", vehicle.str("license_plate")); addProperty("vehicle_type", vehicle.str("modality_type"))
            addProperty("modality_type", vehicle.str("modality_type")); addProperty("city_id", vehicle.str("city_id"))
            addProperty("city_name", find("cities", vehicle.str("city_id"))?.str("name"))
            addProperty("reservation_id", reservation?.str("id")); addProperty("active", true); addProperty("status", "active")
            addProperty("start_time", iso(now)); add("start_location", location(vehicle.lat(), vehicle.lon()))
            addProperty("mileage", vehicle.int("_mileage")); addProperty("costs", 0); addProperty("source", "app")
            add("park_actions", JsonArray()); add("discounts", JsonArray()); addProperty("is_parked", false)
            addProperty("_helmets_at_start", vehicle.int("_helmets"))
            packageType?.let { pt ->
                add("package", JsonObject().apply {
                    addProperty("id", newId("pkg")); addProperty("active", true); addProperty("consumed", false)
                    addProperty("time_left", pt.int("coverage_in_minutes") * 60); add("type", pub(pt))
                })
            }
        })
    }

    // ---- routes ----

    private fun registerRoutes() {
        // Cities
        on("GET", "cities") { pubs(all("cities")).onEach { cityOpen(it.asJsonObject) } }
        on("GET", "cities/{city_id}/service-area/geojson") { c ->
            get("cities", c.param("city_id"))
            features(zones(c.param("city_id"), c.query["modality_type"]))
        }
        on("GET", "cities/{city_id}/opening-hours") { c -> get("cities", c.param("city_id")).getAsJsonArray("_opening_hours") }
        on("GET", "charging-locations") { c ->
            val b = c.query["bounds"]?.split(',')?.mapNotNull { it.toDoubleOrNull() }?.takeIf { it.size == 4 }
            pubs(all("charging_locations").filter { cp ->
                val loc = cp.getAsJsonObject("coordinates")
                inBounds(b, loc.get("latitude").asDouble, loc.get("longitude").asDouble)
            })
        }
        on("GET", "charging-locations/{id}") { c -> pub(get("charging_locations", c.param("id"))) }
        on("POST", "destination-lookup") { c ->
            val lat = c.body.get("latitude").asDouble
            val lon = c.body.get("longitude").asDouble
            val inside = zoneAt(lat, lon, null).filter { !it.bool("no_park") }
            JsonObject().apply {
                addProperty("latitude", lat); addProperty("longitude", lon)
                addProperty("in_service_area", inside.isNotEmpty())
                // Near: the zones of a city whose area (centre [lat, lng] and radius in metres) holds the point.
                val near = all("cities").filter { city -> city.getAsJsonArray("center").let { distance(lat, lon, it[0].asDouble, it[1].asDouble) } <= city.int("radius") }
                add("nearest_zones", JsonArray().also { a ->
                    near.flatMap { zones(it.str("id")) }.filter { !it.bool("no_park") }.sortedBy { centroid(it).let { (la, lo) -> distance(lat, lon, la, lo) } }.take(3).forEach { z ->
                        a.add(JsonObject().apply {
                            addProperty("zone_id", z.str("id")); addProperty("modality_type", z.str("modality_type"))
                            addProperty("distance", if (inZone(z, lat, lon)) 0 else centroid(z).let { (la, lo) -> distance(lat, lon, la, lo).toInt() })
                        })
                    }
                })
            }
        }
        on("GET", "trust-measures") { c -> pubs(mine("trust_measures", c.me())) }
        on("POST", "directions/walking") { c ->
            // Coordinates come as [latitude, longitude].
            val from = c.body.getAsJsonArray("start_location").let { it[0].asDouble to it[1].asDouble }
            val to = c.body.getAsJsonArray("end_location").let { it[0].asDouble to it[1].asDouble }
            val meters = distance(from.first, from.second, to.first, to.second)
            val seconds = meters / 1.4
            c.body.deepCopy().apply {
                addProperty("distance", meters); addProperty("duration", seconds); addProperty("weight", seconds)
                addProperty("weight_name", "duration"); addProperty("geometry", polyline(listOf(from, to)))
                add("legs", JsonArray().apply {
                    add(JsonObject().apply {
                        addProperty("distance", meters); addProperty("duration", seconds); addProperty("weight", seconds)
                        addProperty("summary", ""); add("steps", JsonArray()); add("admins", JsonArray())
                    })
                })
            }
        }

        // Memberships
        on("GET", "memberships") { c -> JsonArray().also { a -> mine("memberships", c.me()).forEach { a.add(membershipShort(it)) } } }
        on("GET", "memberships/pricing") { db.getAsJsonObject("membership_pricing") }
        on("GET", "memberships/{membership_id}") { c -> membership(c).let { pub(it) } }
        on("POST", "memberships/{membership_id}/cancel") { c -> membership(c).addProperty("canceled_at", iso(now)); null }
        on("POST", "memberships/{membership_id}/reactivate") { c -> membership(c).add("canceled_at", JsonNull.INSTANCE); null }
        on("POST", "memberships") { c ->
            val user = c.me()
            if (mine("memberships", user).any { it.bool("active") && it.str("canceled_at") == null }) {
                throw HttpError(409, "membership_exists", "You already have a membership.")
            }
            val recurrence = c.body.str("recurrence") ?: throw HttpError(400, "invalid_recurrence", "recurrence is required.")
            // The free trial week costs nothing and is open only to users who never had a membership.
            val trial = recurrence == "free_trial_week"
            if (trial && mine("memberships", user).isNotEmpty()) throw HttpError(409, "trial_used", "The free trial was used.")
            val amount = if (trial) 0 else db.getAsJsonObject("membership_pricing").get(recurrence)?.asInt
                ?: throw HttpError(400, "invalid_recurrence", "Unknown recurrence $recurrence.")
            val days = mapOf("free_trial_week" to 7L, "monthly" to 30L, "bi_yearly" to 180L, "yearly" to 360L).getValue(recurrence)
            // The membership starts inactive: its invoice is open until it is paid.
            val membership = insert("memberships", JsonObject().apply {
                addProperty("id", newId("member")); addProperty("_user_id", user.str("id")); addProperty("active", false)
                addProperty("created_at", iso(now)); addProperty("active_to", iso(now.plus(days, ChronoUnit.DAYS)).take(10))
                addProperty("amount", amount); add("canceled_at", JsonNull.INSTANCE); addProperty("lifetime_savings", 0)
                addProperty("recurrence", recurrence)
            })
            insert("invoices", JsonObject().apply {
                addProperty("id", newId("inv")); addProperty("_user_id", user.str("id")); addProperty("_membership_id", membership.str("id"))
                addProperty("number", "INV-" + (1000 + list("invoices").size())); addProperty("amount", amount)
                addProperty("invoice_date", iso(now)); addProperty("due_date", iso(now.plus(14, ChronoUnit.DAYS)))
                addProperty("status", "open"); addProperty("pdf_ready", true); addProperty("payment_link_available", true)
            })
            membershipShort(membership)
        }

        // Payment profiles and invoices
        on("POST", "billing/payment-profiles") { c ->
            val user = c.me()
            val b = c.body
            val method = b.str("method") ?: throw HttpError(400, "invalid_method", "method is required.")
            val profile = insert("payment_profiles", JsonObject().apply {
                addProperty("id", newId("pp")); addProperty("_user_id", user.str("id")); addProperty("method", method)
                addProperty("type", b.str("type") ?: "personal"); addProperty("provider", b.str("provider"))
                addProperty("status", "pending"); addProperty("verified", false)
                addProperty("default", mine("payment_profiles", user).none { !it.bool("_deleted") })
                addProperty("created_at", iso(now).take(19))
                val card = b.str("ns_card_number") ?: b.str("third_party_token")
                addProperty("last4", card?.takeLast(4))
                for (key in listOf("company_name", "postcode", "number", "suffix", "street", "city", "country_code")) add(key, b.get(key) ?: JsonNull.INSTANCE)
            })
            profile.addProperty("confirmation_url", paymentLink("payment_profile", profile.str("id")!!, null))
            pub(profile)
        }
        on("GET", "billing/payment-profiles") { c ->
            val items = mine("payment_profiles", c.me()).filter { !it.bool("_deleted") }
                .filter { p -> c.query["status"]?.let { p.str("status") == it } ?: true }
                .filter { p -> c.query["is_verified"]?.let { p.bool("verified") == it.toBoolean() } ?: true }
            paged(pubs(items).toList(), c)
        }
        on("GET", "billing/payment-profiles/{profile_id}") { c -> pub(profile(c)) }
        on("DELETE", "billing/payment-profiles/{profile_id}") { c ->
            val profile = profile(c)
            profile.addProperty("_deleted", true)
            profile.addProperty("status", "deleted")
            if (profile.bool("default")) {
                profile.addProperty("default", false)
                mine("payment_profiles", c.me()).firstOrNull { !it.bool("_deleted") }?.addProperty("default", true)
            }
            pub(profile)
        }
        on("PATCH", "billing/payment-profiles/{profile_id}") { c ->
            val profile = profile(c)
            for (key in listOf("company_name", "postcode", "number", "suffix", "street", "city", "country_code", "type")) {
                c.body.get(key)?.let { profile.add(key, it) }
            }
            pub(profile)
        }
        on("PUT", "billing/payment-profiles/{profile_id}") { c ->
            val profile = profile(c)
            if (!profile.bool("verified")) throw HttpError(409, "payment_profile_not_verified", "This payment method is not verified yet.")
            mine("payment_profiles", c.me()).forEach { it.addProperty("default", false) }
            profile.addProperty("default", true)
            pub(profile)
        }
        on("GET", "invoices") { c -> paged(mine("invoices", c.me()).sortedByDescending { it.str("invoice_date") }.map { invoiceJson(it) }, c) }
        on("GET", "invoices/{invoice_id}") { c -> invoiceJson(invoice(c)) }
        on("POST", "invoices/{invoice_id}/pay") { c ->
            val invoice = invoice(c)
            if (invoice.str("status") == "paid") throw HttpError(409, "already_paid", "This invoice is paid.")
            JsonObject().apply { addProperty("checkoutUrl", paymentLink("invoice", invoice.str("id")!!, c.body.str("redirect_url"))) }
        }
        on("GET", "invoices/{invoice_id}/pdf") { c -> JsonObject().apply { addProperty("pdfUrl", baseUrl + "files/invoices/" + invoice(c).str("id") + ".pdf") } }
        on("GET", "single-payments") { c ->
            val payable = c.query["show_payable"] == "true"
            JsonObject().apply {
                add("payments", pubs(mine("single_payments", c.me()).filter { !payable || it.str("payment_status") != "paid" }))
            }
        }
        on("GET", "single-payments/{id}/pdf") { c -> JsonObject().apply { addProperty("pdfUrl", baseUrl + "files/single-payments/" + singlePayment(c).str("id") + ".pdf") } }
        on("GET", "single-payments/{id}/validate") { c -> JsonObject().apply { addProperty("status", singlePayment(c).str("payment_status")) } }
        on("POST", "single-payments/{id}/pay") { c ->
            val payment = singlePayment(c)
            if (payment.str("payment_status") == "paid") throw HttpError(409, "already_paid", "This payment is done.")
            JsonObject().apply { addProperty("checkoutUrl", paymentLink("single_payment", payment.str("id")!!, c.body.str("redirect_url"))) }
        }

        // Promo codes and referrals
        on("POST", "campaign-discounts") { c ->
            val user = c.me()
            val gist = c.body.str("code")?.uppercase() ?: throw HttpError(400, "invalid_code", "code is required.")
            val code = all("promo_codes").firstOrNull { it.str("gist") == gist } ?: throw HttpError(404, "invalid_code", "This code does not exist.")
            if (code.str("valid_to")?.let { instant(it).isBefore(now) } == true) throw HttpError(400, "code_expired", "This code has expired.")
            if (code.int("claims") >= code.int("max_claims")) throw HttpError(400, "code_fully_claimed", "This code has been used up.")
            if (mine("campaign_discounts", user).any { it.getAsJsonObject("code").str("id") == code.str("id") }) {
                throw HttpError(409, "code_already_claimed", "You already claimed this code.")
            }
            code.addProperty("claims", code.int("claims") + 1)
            discountJson(insert("campaign_discounts", JsonObject().apply {
                addProperty("id", newId("discount")); addProperty("_user_id", user.str("id")); addProperty("uses", 0)
                addProperty("valid_to", code.str("valid_to")); addProperty("created_at", iso(now))
                addProperty("source_type", "promocode"); addProperty("fulfilled", false)
                add("settings", code.getAsJsonObject("settings").deepCopy())
                add("code", JsonObject().apply {
                    addProperty("id", code.str("id")); addProperty("gist", gist)
                    addProperty("claims", code.int("claims")); addProperty("max_claims", code.int("max_claims"))
                })
            }))
        }
        // The user's claimed discounts; valid=true keeps those not used up and not expired, vehicle_id
        // those that hold for the vehicle's modality.
        on("GET", "campaign-discounts") { c ->
            val valid = c.query["valid"]?.toBoolean()
            val source = c.query["source"]
            val vehicle = c.query["vehicle_id"]?.let { get("vehicles", it) }
            paged(mine("campaign_discounts", c.me()).filter { d ->
                val current = !d.bool("fulfilled") && d.str("valid_to")?.let { instant(it).isAfter(now) } != false
                val modalities = d.getAsJsonObject("settings")?.getAsJsonArray("modality_types")
                (valid == null || current == valid) && (source == null || d.str("source_type") == source) &&
                    (vehicle == null || modalities == null || modalities.isEmpty || modalities.any { m -> m.asString == vehicle.str("modality_type") })
            }.sortedByDescending { it.str("created_at") }.map { discountJson(it) }, c)
        }
        on("GET", "referrals") { c ->
            val user = c.me()
            val inviterId = c.query["user_id"] ?: user.str("id")
            val items = pubs(all("referrals").filter { it.str("inviter_id") == inviterId })
            JsonObject().apply {
                add("pagination", JsonObject().apply {
                    addProperty("current_page", 1); addProperty("items_per_page", items.size())
                    addProperty("total_count", items.size()); addProperty("total_pages", 1)
                })
                add("result", items)
            }
        }
        on("POST", "referrals/redeem") { c ->
            val user = c.me()
            val code = c.body.str("code")?.uppercase() ?: throw HttpError(400, "invalid_code", "code is required.")
            val inviter = all("users").firstOrNull { it.str("referral_code")?.uppercase() == code }
                ?: throw HttpError(404, "invalid_code", "This code does not exist.")
            if (inviter.str("id") == user.str("id")) throw HttpError(400, "own_code", "You cannot use your own code.")
            if (all("referrals").any { it.str("redeemed_by_id") == user.str("id") }) throw HttpError(409, "already_redeemed", "You already used a referral code.")
            val rewards = db.getAsJsonObject("user_pricing")
            insert("referrals", JsonObject().apply {
                addProperty("id", newId("ref")); addProperty("inviter_id", inviter.str("id"))
                addProperty("inviter_reward", rewards.int("referral_inviter_reward")); addProperty("redeemed_at", iso(now))
                add("completed_at", JsonNull.INSTANCE); addProperty("redeemed_by_id", user.str("id"))
                addProperty("redeemer_reward", rewards.int("referral_invitee_reward"))
                add("redeemed_by", JsonObject().apply { addProperty("id", user.str("id")); addProperty("first_name", user.str("first_name")) })
            })
            val entry = addWalletEntry(user.str("id")!!, "credit", "referral", rewards.int("referral_invitee_reward"), "Referral by ${inviter.str("first_name")}",
                now.plus(365, ChronoUnit.DAYS))
            result(JsonObject().apply {
                addProperty("id", entry.str("id")); addProperty("amount", entry.int("original_value"))
                addProperty("created_at", entry.str("created_at")); addProperty("customer_id", user.str("id"))
                addProperty("name", entry.str("description"))
            })
        }

        // Ratings
        on("POST", "ratings") { c ->
            val user = c.me()
            val trip = mine("trips", user).firstOrNull { it.str("id") == c.body.str("trip_id") } ?: throw HttpError(404, "not_found", "No such trip.")
            val amount = c.body.get("amount")?.asInt ?: throw HttpError(400, "invalid_amount", "amount is required.")
            if (amount !in 1..5) throw HttpError(400, "invalid_amount", "A rating is 1 to 5.")
            val rating = insert("ratings", c.body.deepCopy().apply { addProperty("id", newId("rating")); addProperty("_user_id", user.str("id")) })
            trip.addProperty("rating_id", rating.str("id"))
            pub(rating)
        }

        // Planned reservations
        on("GET", "planned-reservations") { c ->
            // None: an object without an id.
            mine("planned_reservations", c.me()).lastOrNull { it.str("status") in listOf("pending", "confirmed") }?.let { planJson(it) }
                ?: JsonObject()
        }
        on("GET", "sectors/{sector_id}") { c -> sectorJson(get("sectors", c.param("sector_id")), null) }
        on("GET", "providers/{provider_id}") { c -> pub(get("providers", c.param("provider_id"))) }
        on("GET", "sector-availability") { c ->
            val start = utcTime(c.query["start_time"] ?: throw HttpError(400, "invalid_start_time", "start_time is required."))
            val packageType = get("package_types", c.query["package_type_id"])
            val end = start.plus(packageType.int("coverage_in_minutes").toLong(), ChronoUnit.MINUTES)
            JsonArray().also { a -> all("sectors").filter { it.str("city_id") == c.query["city_id"] }.forEach { a.add(sectorJson(it, start to end)) } }
        }
        on("POST", "planned-reservations") { c ->
            val user = c.me()
            val b = c.body
            val sector = get("sectors", b.str("sector_id"))
            val packageType = get("package_types", b.str("package_type_id"))
            val start = utcTime(b.str("start_time") ?: throw HttpError(400, "invalid_start_time", "start_time is required."))
            if (start.isBefore(now)) throw HttpError(400, "start_time_in_past", "Pick a time in the future.")
            mine("payment_profiles", user).firstOrNull { it.str("id") == b.str("payment_profile_id") && it.bool("verified") }
                ?: throw HttpError(402, "no_payment_method", "Pick a verified payment method.")
            val end = start.plus(packageType.int("coverage_in_minutes").toLong(), ChronoUnit.MINUTES)
            val vehicle = freeCars(sector, start to end).firstOrNull() ?: throw HttpError(409, "sector_not_available", "No car is free then.")
            planJson(insert("planned_reservations", JsonObject().apply {
                addProperty("id", newId("plan")); addProperty("_user_id", user.str("id")); addProperty("sector_id", sector.str("id"))
                addProperty("package_type_id", packageType.str("id")); add("package_type", pub(packageType))
                addProperty("start_time", iso(start)); addProperty("end_time", iso(end)); addProperty("status", "pending")
                addProperty("vehicle_id", vehicle.str("id")); addProperty("payment_profile_id", b.str("payment_profile_id"))
            }))
        }
        on("PATCH", "planned-reservations/{planned_reservation_id}") { c ->
            val plan = mine("planned_reservations", c.me()).firstOrNull { it.str("id") == c.param("planned_reservation_id") }
                ?: throw HttpError(404, "not_found", "No such reservation.")
            val status = c.body.str("status") ?: throw HttpError(400, "invalid_status", "status is required.")
            val allowed = mapOf("pending" to listOf("confirmed", "canceled"), "confirmed" to listOf("canceled"))
            if (status !in allowed[plan.str("status")].orEmpty()) throw HttpError(409, "invalid_status", "Cannot go from ${plan.str("status")} to $status.")
            val timing = planJson(plan).str("cancelation_timing")
            plan.addProperty("status", status)
            // A confirmed reservation canceled after its start costs its package.
            if (status == "canceled" && plan.str("_confirmed_at") != null && timing == "after_start_time") {
                insert("invoices", JsonObject().apply {
                    addProperty("id", newId("inv")); addProperty("_user_id", plan.str("_user_id"))
                    addProperty("number", "INV-" + (1000 + list("invoices").size())); addProperty("amount", plan.getAsJsonObject("package_type").int("price"))
                    addProperty("invoice_date", iso(now)); addProperty("due_date", iso(now.plus(14, ChronoUnit.DAYS)))
                    addProperty("status", "open"); addProperty("pdf_ready", true); addProperty("payment_link_available", true)
                })
            }
            if (status == "confirmed") plan.addProperty("_confirmed_at", iso(now))
            planJson(plan)
        }

        // Support
        on("GET", "support-categories") { c ->
            pubs(all("support_categories").filter { c.query["exclude_vehicle_required"] != "true" || !it.bool("_vehicle_required") })
        }
        on("GET", "support-subcategories") { c ->
            pubs(all("support_subcategories").filter { s -> c.query["category_id"]?.let { s.str("category_id") == it } ?: true }
                .filter { s -> c.query["model"]?.let { m -> s.strings("_models").let { it.isEmpty() || m in it } } ?: true })
        }
        on("GET", "support-subcategories/view") { c ->
            pubs(all("support_subcategories").filter { s -> c.query["app_state"]?.let { it in s.strings("_app_states") } ?: true }
                .filter { s -> c.query["modality"]?.let { m -> s.strings("_modalities").let { it.isEmpty() || m in it } } ?: true })
        }
        on("GET", "health") { JsonObject() }
        on("GET", "support-issues") { c ->
            val q = c.query["q"]?.lowercase()?.takeIf { it.isNotBlank() }
            pubs(all("support_issues").filter { i -> c.query["subcategory_id"]?.let { i.str("subcategory") == it } ?: true }
                .filter { i -> q == null || i.str("name")!!.lowercase().contains(q) }
                .filter { i -> c.query["exclude_vehicle_required"] != "true" || !i.bool("_vehicle_required") }
                .filter { i -> c.query["model"]?.let { m -> i.strings("_models").let { it.isEmpty() || m in it } } ?: true })
        }

        // Trips and reservations
        on("GET", "trips") { c ->
            val active = c.query["active"]?.toBoolean()
            paged(mine("trips", c.me()).filter { active == null || it.bool("active") == active }
                .sortedByDescending { it.str("start_time") }.map { tripJson(it) }, c)
        }
        // No active ride: an empty answer.
        on("GET", "trips/active") { c -> activeTrip(c.me())?.let { tripJson(it) } }
        on("GET", "trips/{trip_id}") { c -> tripJson(trip(c)) }
        on("GET", "trips/{trip_id}/receipt") { c ->
            val trip = trip(c)
            if (trip.bool("active")) throw HttpError(409, "trip_active", "The ride has not ended.")
            JsonObject().apply {
                addProperty("id", "receipt-" + trip.str("id")); addProperty("created_at", trip.str("end_time"))
                addProperty("total", trip.int("costs")); addProperty("description", "Ride ${trip.str("license_plate")}")
                addProperty("source", trip.str("source")); add("lines", trip.getAsJsonArray("_lines") ?: JsonArray())
            }
        }
        on("GET", "trips/{trip_id}/charges") { c -> trip(c).getAsJsonArray("_lines") ?: JsonArray() }
        on("GET", "trips/{trip_id}/helmet-refresh") { c ->
            val trip = trip(c)
            JsonObject().apply { addProperty("helmets_match", get("vehicles", trip.str("vehicle_id")).int("_helmets") >= trip.int("_helmets_at_start")) }
        }
        on("GET", "trips/{trip_id}/helmet-detection") { c ->
            val trip = trip(c)
            JsonObject().apply {
                addProperty("nr_helmets_detected", get("vehicles", trip.str("vehicle_id")).int("_helmets"))
                addProperty("nr_helmets", trip.int("_helmets_at_start"))
            }
        }
        on("GET", "parking-reviews") { c ->
            val user = c.me()
            paged(all("reviews").filter { it.str("_kind") == "parking" && it.str("_subject_id") == user.str("id") }
                .sortedByDescending { it.str("_created_at") }.map { review ->
                    JsonObject().apply {
                        addProperty("id", review.str("id")); addProperty("scooter_id", review.str("vehicle_id"))
                        addProperty("positive", review.bool("positive")); add("coin_limit_reached", review.get("coin_limit_reached"))
                    }
                }, c)
        }
        on("POST", "trips/{trip_id}/upload") { c ->
            val trip = trip(c)
            if (c.rawBody.isEmpty()) throw HttpError(400, "no_file", "Send the photo.")
            insert("uploads", JsonObject().apply { addProperty("id", newId("upload")); addProperty("trip_id", trip.str("id")); addProperty("size", c.rawBody.size) })
            trip.addProperty("_photo", true)
            // The photo that the ride's stop request waits for ends the ride.
            all("stop_intents").lastOrNull { it.str("trip_id") == trip.str("id") }?.takeIf { trip.bool("active") && it.str("error_key") == "needs_after_trip_photo" }?.let { intent ->
                trip.add("end_location_phone", intent.get("phone_location"))
                endTrip(trip, null, null)
                intent.addProperty("finished_at", iso(now))
            }
            null
        }
        on("GET", "reservations") { c -> pubs(mine("reservations", c.me()).filter { activeReservation(it) }).onEach { timeLeft(it.asJsonObject) } }
        on("POST", "reservations") { c ->
            val user = c.me()
            val vehicle = vehicleByRef(c.body.str("vehicle_id"))
            checkMayRide(user)
            if (activeTrip(user) != null) throw HttpError(409, "trip_already_active", "You already have a ride.")
            if (mine("reservations", user).any { activeReservation(it) }) throw HttpError(409, "reservation_already_active", "You already have a reservation.")
            if (busy(vehicle)) throw HttpError(409, "vehicle_not_available", "This vehicle is taken.")
            val reservation = insert("reservations", JsonObject().apply {
                addProperty("id", newId("res")); addProperty("_user_id", user.str("id")); addProperty("customer_id", user.str("id"))
                addProperty("vehicle_id", vehicle.str("id")); addProperty("package_type_id", c.body.str("package_type_id"))
                addProperty("status", "active"); addProperty("canceled", false)
                addProperty("expiration", iso(now.plus(db.get("reservation_minutes")?.asLong ?: 15L, ChronoUnit.MINUTES)))
                add("phone_location", c.body.get("phone_location") ?: JsonNull.INSTANCE)
            })
            pub(reservation).also { timeLeft(it) }
        }
        on("PUT", "reservations/{reservation_id}") { c ->
            val reservation = mine("reservations", c.me()).firstOrNull { it.str("id") == c.param("reservation_id") }
                ?: throw HttpError(404, "not_found", "No such reservation.")
            if (c.body.get("canceled")?.asBoolean == true) {
                if (!activeReservation(reservation)) throw HttpError(409, "reservation_not_active", "This reservation has ended.")
                reservation.addProperty("canceled", true)
                reservation.addProperty("status", "canceled")
            }
            pub(reservation).also { timeLeft(it) }
        }
        on("POST", "trips") { c ->
            val user = c.me()
            val reservation = c.body.str("reservation_id")?.let { id ->
                mine("reservations", user).firstOrNull { it.str("id") == id && activeReservation(it) }
                    ?: throw HttpError(409, "reservation_not_active", "This reservation has ended.")
            } ?: mine("reservations", user).firstOrNull { activeReservation(it) && it.str("vehicle_id") == c.body.str("vehicle_id") }
            val vehicle = vehicleByRef(reservation?.str("vehicle_id") ?: c.body.str("vehicle_id"))
            tripJson(startTrip(user, vehicle, reservation))
        }
        on("PUT", "trips/{trip_id}") { c ->
            val trip = trip(c)
            if (c.body.get("active")?.asBoolean == false) {
                if (!trip.bool("active")) throw HttpError(409, "trip_not_active", "This ride has ended.")
                val loc = c.body.getAsJsonObject("location")
                trip.add("end_location_phone", c.body.get("end_location_phone") ?: JsonNull.INSTANCE)
                endTrip(trip, loc?.get("latitude")?.asDouble, loc?.get("longitude")?.asDouble)
            }
            tripJson(trip)
        }
        on("GET", "package-types") { c ->
            pubs(all("package_types").filter { p -> c.query["modality_type"]?.let { p.str("modality_type") == it } ?: true })
        }
        on("POST", "park") { c ->
            val trip = parkTrip(c)
            val parks = trip.getAsJsonArray("park_actions")
            if (parks.any { it.asJsonObject.str("end_time") == null }) throw HttpError(409, "already_parked", "The vehicle is parked already.")
            val vehicle = get("vehicles", trip.str("vehicle_id"))
            vehicle.addProperty("_locked", true)
            val park = JsonObject().apply {
                addProperty("id", newId("park")); addProperty("start_time", iso(now)); add("end_time", JsonNull.INSTANCE)
                add("start_location", c.body.get("start_location") ?: location(vehicle.lat(), vehicle.lon())); add("end_location", JsonNull.INSTANCE)
            }
            parks.add(park)
            result(park)
        }
        on("PUT", "park") { c ->
            val trip = parkTrip(c)
            val park = trip.getAsJsonArray("park_actions").map { it.asJsonObject }.firstOrNull { it.str("end_time") == null }
                ?: throw HttpError(409, "not_parked", "The vehicle is not parked.")
            park.addProperty("end_time", iso(now))
            park.add("end_location", c.body.get("end_location") ?: JsonNull.INSTANCE)
            get("vehicles", trip.str("vehicle_id")).addProperty("_locked", false)
            trip.addProperty("total_park_time", trip.getAsJsonArray("park_actions").sumOf { p ->
                ChronoUnit.SECONDS.between(instant(p.asJsonObject.str("start_time")), instant(p.asJsonObject.str("end_time")))
            }.toDouble())
            result(park)
        }
        on("POST", "feedback") { c ->
            val user = c.me()
            val trip = mine("trips", user).firstOrNull { it.str("id") == c.body.str("trip_id") } ?: throw HttpError(404, "not_found", "No such trip.")
            val inquiry = all("inquiries").firstOrNull { it.str("language") == (user.str("language") ?: "en") } ?: all("inquiries").first()
            pub(insert("feedback", JsonObject().apply {
                addProperty("answer_id", newId("answer")); addProperty("trip_id", trip.str("id")); addProperty("_user_id", user.str("id"))
                add("positive", JsonNull.INSTANCE); add("inquiry", pub(inquiry)); addProperty("created_at", iso(now))
            }))
        }
        on("PATCH", "feedback/{answer_id}") { c ->
            val user = c.me()
            val id = c.param("answer_id")
            val answer = mine("feedback", user).lastOrNull { it.str("answer_id") == id } ?: mine("feedback", user).lastOrNull { it.str("trip_id") == id }
                ?: throw HttpError(404, "not_found", "No such question.")
            c.body.entrySet().forEach { (k, v) -> if (k != "answer_id" && k != "trip_id") answer.add(k, v) }
            pub(answer)
        }
        on("POST", "trips/{trip_id}/stop-intents") { c ->
            val trip = trip(c)
            if (!trip.bool("active")) throw HttpError(409, "trip_stop_intent.create.trip_not_active", "This ride has ended.")
            val vehicle = get("vehicles", trip.str("vehicle_id"))
            val here = zoneAt(vehicle.lat(), vehicle.lon(), vehicle.str("modality_type"))
            val errorKey = when {
                here.isEmpty() -> "not_in_service_area"
                here.all { it.bool("no_park") } -> "in_no_park_zone"
                vehicle.bool("_helmet_required") && vehicle.int("_helmets") < trip.int("_helmets_at_start") -> "not_enough_helmets"
                vehicle.bool("_helmet_case_open") -> "tailbox_open"
                vehicle.bool("_photo_required") && !trip.bool("_photo") -> "needs_after_trip_photo"
                else -> null
            }
            val intent = insert("stop_intents", JsonObject().apply {
                addProperty("id", newId("stop")); addProperty("trip_id", trip.str("id")); addProperty("created_at", iso(now))
                addProperty("updated_at", iso(now)); add("phone_location", c.body.get("phone_location") ?: JsonNull.INSTANCE)
                addProperty("passed_service_area_checks", errorKey != "not_in_service_area" && errorKey != "in_no_park_zone")
                addProperty("passed_provider_checks", errorKey == null || errorKey == "not_in_service_area" || errorKey == "in_no_park_zone")
                addProperty("error_key", errorKey)
                if (errorKey == null) addProperty("checks_succeeded_at", iso(now)) else addProperty("checks_failed_at", iso(now))
            })
            if (errorKey == null) {
                val phone = c.body.getAsJsonObject("phone_location")
                trip.add("end_location_phone", phone ?: JsonNull.INSTANCE)
                endTrip(trip, null, null)
                intent.addProperty("finished_at", iso(now))
            }
            pub(intent)
        }
        on("GET", "trips/{trip_id}/stop-intents/{stop_intent_id}") { c ->
            val trip = trip(c)
            all("stop_intents").firstOrNull { it.str("id") == c.param("stop_intent_id") && it.str("trip_id") == trip.str("id") }?.let { pub(it) }
                ?: throw HttpError(404, "not_found", "No such stop request.")
        }

        // User
        on("GET", "users") { c ->
            val email = c.query["email"] ?: throw HttpError(400, "invalid_email", "email is required.")
            JsonObject().apply { addProperty("exists", userByEmail(email) != null || StandInAuth.user(email) != null) }
        }
        on("GET", "prepayments/{id}") { c -> pub(prepayment(c)) }
        on("GET", "prepayments/{id}/validate") { c -> pub(prepayment(c)) }
        on("POST", "prepayments") { c ->
            val user = c.me()
            val amount = c.body.get("amount")?.asInt ?: user.getAsJsonObject("_risk")?.int("amount") ?: 0
            if (amount <= 0) throw HttpError(400, "invalid_amount", "The amount must be positive.")
            pub(insert("prepayments", JsonObject().apply {
                addProperty("id", newId("prepay")); addProperty("_user_id", user.str("id")); addProperty("type", c.body.str("type") ?: "wallet")
                addProperty("amount", amount); addProperty("status", "open"); add("checkoutUrl", JsonNull.INSTANCE)
            }))
        }
        on("POST", "prepayments/{id}/pay") { c ->
            val prepayment = prepayment(c)
            if (prepayment.str("status") == "paid") throw HttpError(409, "already_paid", "This top-up is paid.")
            prepayment.addProperty("checkoutUrl", paymentLink("prepayment", prepayment.str("id")!!, c.body.str("redirect_url")))
            pub(prepayment)
        }
        on("GET", "address-lookup") { c ->
            val postcode = c.query["postcode"]?.replace(" ", "")?.uppercase()
            val number = c.query["number"]
            all("addresses").firstOrNull { it.str("postcode") == postcode && number in it.strings("_numbers") }?.let { a ->
                pub(a).apply { addProperty("number", number) }
            } ?: throw HttpError(404, "address_not_found", "No address for $postcode $number.")
        }
        on("GET", "address") { c -> c.me().getAsJsonObject("_address") }
        on("POST", "address") { c ->
            val address = c.body.deepCopy()
            if (address.str("postcode").isNullOrBlank() || address.str("city").isNullOrBlank()) throw HttpError(400, "invalid_address", "Postcode and city are required.")
            c.me().add("_address", address)
            c.me().addProperty("address_id", "addr-" + c.me().str("id"))
            address
        }
        on("POST", "devices") { c ->
            val user = c.me()
            val token = c.body.str("token") ?: throw HttpError(400, "invalid_token", "token is required.")
            all("devices").filter { it.str("token") == token }.forEach { list("devices").remove(it) }
            val device = insert("devices", JsonObject().apply {
                addProperty("id", newId("device")); addProperty("token", token); addProperty("_user_id", user.str("id"))
                addProperty("arn", "standin:device:" + token.takeLast(8))
            })
            pub(device).apply { add("customer", userJson(user)) }
        }
        on("GET", "me") { c -> userJson(c.me()) }
        on("POST", "me") { c -> updateUser(c.me(), c.body); userJson(c.me()) }
        on("PATCH", "me") { c -> updateUser(c.me(), c.body); userJson(c.me()) }
        on("PUT", "me/signup-location") { c ->
            c.me().add("signup_location", c.body.get("signup_location") ?: JsonNull.INSTANCE)
            userJson(c.me())
        }
        on("GET", "me/coin-expiry") { c ->
            val next = mine("coins", c.me()).mapNotNull { it.str("valid_to") }.filter { instant(it).isAfter(now) }.minOrNull()
            // The app reads this date with microseconds and a zone offset.
            JsonObject().apply { addProperty("coin_expiry", next?.let { iso(instant(it)) }) }
        }
        on("POST", "documents") { c ->
            val user = c.me()
            val type = c.body.str("document_type") ?: throw HttpError(400, "invalid_document_type", "document_type is required.")
            val applicant = user.str("ixsafen_applicant_id") ?: throw HttpError(409, "no_applicant", "Ask for a capture token first.")
            // The check itself is a vendor's; it stays in progress here until a test sets a result.
            pub(insert("documents", JsonObject().apply {
                addProperty("id", newId("doc")); addProperty("_user_id", user.str("id")); addProperty("applicant_id", applicant)
                addProperty("document_type", type); addProperty("check_type", "document"); addProperty("status", "in_progress")
                add("result", JsonNull.INSTANCE); addProperty("is_clear", false); addProperty("mature_b_licence", false)
                addProperty("created_at", iso(now)); addProperty("updated_at", iso(now)); add("reports", JsonArray())
            }))
        }
        on("POST", "documents/token") { c ->
            val user = c.me()
            if (user.str("ixsafen_applicant_id") == null) user.addProperty("ixsafen_applicant_id", newId("applicant"))
            JsonObject().apply { addProperty("token", "capture." + UUID.randomUUID()) }
        }
        on("GET", "documents") { c -> pubs(mine("documents", c.me())) }
        on("GET", "me/risk") { c -> c.me().getAsJsonObject("_risk")?.deepCopy() ?: JsonObject() }
        on("POST", "me/risk") { c ->
            c.me().getAsJsonObject("_risk")?.addProperty("state", "pending")
            null
        }
        on("GET", "pricings") { db.getAsJsonObject("user_pricing") }
        on("GET", "coins-earned") { c ->
            val active = c.query["active"]?.toBoolean()
            val items = mine("coins", c.me()).filter { coin -> c.query["trip_id"]?.let { coin.str("trip_id") == it } ?: true }
                .filter { coin -> active == null || (coin.str("valid_to")?.let { instant(it).isAfter(now) } ?: true) == active }
            paged(pubs(items).toList(), c)
        }
        on("POST", "phone-verification") { c ->
            val user = c.me()
            val phone = c.body.str("phone_number")?.takeIf { it.matches(Regex("\\+?[0-9 ]{8,16}")) }
                ?: throw HttpError(400, "invalid_phone_number", "This is no phone number.")
            val verification = insert("phone_verifications", JsonObject().apply {
                addProperty("id", newId("phone")); addProperty("_user_id", user.str("id")); addProperty("phone_number", phone)
                addProperty("_code", (100000 + random.nextInt(900000)).toString())
            })
            // The text message it stands for.
            println("[backend stand-in] phone code for $phone: ${verification.str("_code")}")
            pub(verification)
        }
        on("POST", "phone-verification/{verification_id}/verify") { c ->
            val user = c.me()
            val verification = mine("phone_verifications", user).firstOrNull { it.str("id") == c.param("verification_id") }
                ?: throw HttpError(404, "not_found", "No such verification.")
            if (verification.bool("_used") || c.body.str("code") != verification.str("_code")) {
                throw HttpError(400, "invalid_code", "The code is wrong.")
            }
            verification.addProperty("_used", true)
            user.addProperty("phone_number", verification.str("phone_number"))
            user.addProperty("phone_number_verified", true)
            pub(verification)
        }

        // Vehicles
        on("GET", "vehicles/{id}") { c -> vehicleJson(vehicleByRef(c.param("id"))) }
        on("POST", "vehicles/scan") { c ->
            val input = c.body.str("input")?.trim()?.uppercase() ?: throw HttpError(400, "invalid_input", "input is required.")
            all("vehicles").firstOrNull { v -> listOf("id", "license_plate", "name", "provider_reference").any { v.str(it)?.uppercase() == input } }
                ?.let { vehicleJson(it) } ?: throw HttpError(404, "vehicle_not_found", "No vehicle with code $input.")
        }
        on("POST", "vehicles/{id}/execute-command") { c ->
            val user = c.me()
            val vehicle = vehicleByRef(c.param("id"))
            val trip = activeTrip(user)?.takeIf { it.str("vehicle_id") == vehicle.str("id") }
                ?: throw HttpError(403, "not_your_vehicle", "This vehicle is not in your ride.")
            val command = c.body.str("name") ?: throw HttpError(400, "invalid_command", "name is required.")
            val provider = find("providers", vehicle.str("provider_id"))
            if (provider != null && command !in provider.strings("available_commands")) throw HttpError(400, "invalid_command", "Unknown command $command.")
            when (command) {
                "lock" -> vehicle.addProperty("_locked", true)
                "unlock", "start" -> vehicle.addProperty("_locked", false)
                "open_helmet_case", "open_tailbox", "open_saddle", "saddle_open" -> vehicle.addProperty("_helmet_case_open", true)
                "close_helmet_case" -> vehicle.addProperty("_helmet_case_open", false)
            }
            trip.addProperty("_last_command", command)
            null
        }
        on("GET", "vehicles") { c ->
            val b = c.query["bounds"]?.split(',')?.mapNotNull { it.toDoubleOrNull() }?.takeIf { it.size == 4 }
            val modalities = c.query["modality_types"]?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }
            JsonArray().also { a ->
                all("vehicles").filter { c.query["city_id"] == null || it.str("city_id") == c.query["city_id"] }
                    .filter { modalities.isNullOrEmpty() || it.str("modality_type") in modalities }
                    .filter { inBounds(b, it.lat(), it.lon()) }
                    .filter { !busy(it) }
                    .forEach { a.add(vehicleJson(it)) }
            }
        }
        on("GET", "providers") { pubs(all("providers")) }
        on("POST", "reports") { c ->
            val user = c.me()
            if (c.rawBody.isEmpty()) throw HttpError(400, "empty_report", "The report is empty.")
            insert("reports", JsonObject().apply {
                addProperty("id", newId("report")); addProperty("_user_id", user.str("id")); addProperty("created_at", iso(now))
                addProperty("status", "open"); addProperty("_size", c.rawBody.size)
                addProperty("_body", String(c.rawBody).take(4000))
            })
            null
        }
        on("POST", "reservation-requirements") { c ->
            val user = c.me()
            val needed = neededPrepayment(user)
            JsonObject().apply {
                val reason = when {
                    needed == 0 -> "none"
                    user.getAsJsonObject("_risk")?.str("state") == "medium_risk" -> "medium_risk_user_first_trip"
                    else -> "prepayment_required"
                }
                add("wallet", JsonObject().apply { addProperty("amount", needed); addProperty("reason", reason) })
            }
        }
        on("GET", "pricing") { c ->
            val price = pricing(c.query["city_id"], c.query["modality"]) ?: throw HttpError(404, "not_found", "No pricing for this city and modality.")
            pub(price)
        }
        on("GET", "vehicles/{vehicle_id}/damages") { c ->
            get("vehicles", c.param("vehicle_id"))
            pubs(all("damages").filter { it.str("_vehicle_id") == c.param("vehicle_id") })
        }
        on("POST", "vehicles/{vehicle_id}/damages") { c ->
            val user = c.me()
            get("vehicles", c.param("vehicle_id"))
            if (c.body.str("category").isNullOrBlank()) throw HttpError(400, "invalid_category", "category is required.")
            pub(insert("damages", JsonObject().apply {
                addProperty("id", newId("damage")); addProperty("_vehicle_id", c.param("vehicle_id")); addProperty("_user_id", user.str("id"))
                addProperty("category", c.body.str("category")); addProperty("position", c.body.str("position")); add("image_url", JsonNull.INSTANCE)
            }))
        }
        on("GET", "vehicles/{vehicle_id}/damages/{damage_id}") { c -> pub(damage(c)) }
        on("POST", "vehicles/{vehicle_id}/damages/{damage_id}/upload") { c ->
            val damage = damage(c)
            if (c.rawBody.isEmpty()) throw HttpError(400, "no_file", "Send the photo.")
            damage.addProperty("image_url", baseUrl + "files/damages/" + damage.str("id") + ".jpg")
            pub(damage)
        }
        on("GET", "vehicles/{vehicle_id}/service-area") { c ->
            val vehicle = get("vehicles", c.param("vehicle_id"))
            JsonObject().apply {
                addProperty("in_service_area", zoneAt(vehicle.lat(), vehicle.lon(), vehicle.str("modality_type")).any { !it.bool("no_park") })
            }
        }
        on("GET", "vehicles/{vehicle_id}/sector/geojson") { c ->
            val vehicle = get("vehicles", c.param("vehicle_id"))
            features(all("sectors").filter { vehicle.str("id") in it.strings("_vehicle_ids") }.map { sectorZone(it) })
        }
        on("GET", "vehicles/{vehicle_id}/availability") { c ->
            val vehicle = vehicleByRef(c.param("vehicle_id"))
            val next = all("planned_reservations").filter { it.str("vehicle_id") == vehicle.str("id") && it.str("status") in listOf("pending", "confirmed") }
                .mapNotNull { it.str("start_time") }.filter { instant(it).isAfter(now) }.minOrNull()
            // In the app's date format: UTC with microseconds, no zone.
            val requiredAt = next?.let { DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS").withZone(ZoneOffset.UTC).format(instant(it)) }
            JsonObject().apply { addProperty("id", vehicle.str("id")); addProperty("required_at", requiredAt) }
        }
        on("POST", "cleanliness-reviews") { c -> review(c, "cleanliness") }
        on("GET", "cleanliness-reviews") { c ->
            val user = c.me()
            paged(pubs(all("reviews").filter { it.str("_kind") == "cleanliness" && it.str("_user_id") == user.str("id") && it.str("trip_id") == c.query["trip_id"] }).toList(), c)
        }
        on("POST", "parking-reviews") { c -> review(c, "parking") }

        // Wallet
        on("GET", "wallet-entries") { c ->
            val items = pubs(mine("wallet_entries", c.me()).sortedByDescending { it.str("created_at") })
            JsonObject().apply {
                add("pagination", JsonObject().apply {
                    addProperty("current_page", 1); addProperty("items_per_page", items.size())
                    addProperty("total_count", items.size()); addProperty("total_pages", 1)
                })
                add("result", items)
            }
        }
        on("GET", "wallet-value") { c ->
            val entries = walletEntries(c.me())
            JsonObject().apply {
                addProperty("cash", entries.filter { it.str("type") == "cash" }.sumOf { it.int("current_value") })
                addProperty("credit", entries.filter { it.str("type") == "credit" }.sumOf { it.int("current_value") })
                addProperty("user_id", c.me().str("id"))
            }
        }
    }

    // ---- route helpers ----

    private fun cityOpen(city: JsonObject) {
        val today = now.atZone(java.time.ZoneOffset.UTC)
        val time = today.toLocalTime().toString().take(5)
        val hours = find("cities", city.str("id"))!!.getAsJsonArray("_opening_hours").map { it.asJsonObject }
            .filter { it.int("day_of_week") == today.dayOfWeek.value }
        city.addProperty("is_open", hours.isEmpty() || hours.any { time >= it.str("opening")!! && time < it.str("closing")!! })
    }

    /** The cancelation timing follows the clock: free until 24 hours before the start. */
    private fun planJson(plan: JsonObject) = pub(plan).apply {
        val start = instant(plan.str("start_time"))
        addProperty("cancelation_timing", when {
            !now.isBefore(start) -> "after_start_time"
            now.isAfter(start.minus(24, ChronoUnit.HOURS)) -> "within_24h"
            else -> "on_time"
        })
    }

    /** An invoice with its PDF and the state of its last payment link (open until a test marks it paid). */
    private fun invoiceJson(invoice: JsonObject) = pub(invoice).apply {
        val link = all("payment_links").lastOrNull { it.str("kind") == "invoice" && it.str("target_id") == invoice.str("id") }
        addProperty("pdf_url", if (invoice.bool("pdf_ready")) baseUrl + "files/invoices/" + invoice.str("id") + ".pdf" else null)
        add("hosted_invoice_url", JsonNull.INSTANCE)
        addProperty("transaction_status", link?.let { if (invoice.str("status") == "paid") "paid" else "open" })
        addProperty("transaction_url", link?.let { baseUrl + "checkout/" + it.str("id") })
        if (!has("reminder_fee")) add("reminder_fee", JsonNull.INSTANCE)
    }

    /** A discount as the app reads it: its dates carry microseconds, as the app's date pattern expects. */
    private fun discountJson(discount: JsonObject) = pub(discount).apply {
        listOf("valid_to", "created_at").forEach { key ->
            discount.str(key)?.let { addProperty(key, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS").withZone(ZoneOffset.UTC).format(instant(it)) + "+00:00") }
        }
    }

    private fun membershipShort(m: JsonObject) = JsonObject().apply {
        addProperty("id", m.str("id")); addProperty("active", m.bool("active")); addProperty("created_at", m.str("created_at"))
    }

    private fun membership(c: Call) = mine("memberships", c.me()).firstOrNull { it.str("id") == c.param("membership_id") }
        ?: throw HttpError(404, "not_found", "No such membership.")

    private fun profile(c: Call) = mine("payment_profiles", c.me()).firstOrNull { it.str("id") == c.param("profile_id") && !it.bool("_deleted") }
        ?: throw HttpError(404, "not_found", "No such payment method.")

    private fun invoice(c: Call) = mine("invoices", c.me()).firstOrNull { it.str("id") == c.param("invoice_id") }
        ?: throw HttpError(404, "not_found", "No such invoice.")

    private fun singlePayment(c: Call) = mine("single_payments", c.me()).firstOrNull { it.str("id") == c.param("id") }
        ?: throw HttpError(404, "not_found", "No such payment.")

    private fun prepayment(c: Call) = mine("prepayments", c.me()).firstOrNull { it.str("id") == c.param("id") }
        ?: throw HttpError(404, "not_found", "No such top-up.")

    private fun trip(c: Call) = mine("trips", c.me()).firstOrNull { it.str("id") == c.param("trip_id") }
        ?: throw HttpError(404, "not_found", "No such ride.")

    private fun parkTrip(c: Call): JsonObject {
        val trip = c.body.str("trip_id")?.let { id -> mine("trips", c.me()).firstOrNull { it.str("id") == id } } ?: activeTrip(c.me())
        return trip?.takeIf { it.bool("active") } ?: throw HttpError(409, "trip_not_active", "No active ride.")
    }

    private fun damage(c: Call) = all("damages").firstOrNull { it.str("id") == c.param("damage_id") && it.str("_vehicle_id") == c.param("vehicle_id") }
        ?: throw HttpError(404, "not_found", "No such damage.")

    private fun timeLeft(reservation: JsonObject) {
        reservation.addProperty("time_left", max(ChronoUnit.SECONDS.between(now, instant(reservation.str("expiration"))), 0).toDouble())
    }

    private fun review(c: Call, kind: String): JsonObject {
        val user = c.me()
        // A review that names only its trip rates the trip's vehicle.
        val vehicle = get("vehicles", c.body.str("vehicle_id") ?: mine("trips", user).firstOrNull { it.str("id") == c.body.str("trip_id") }?.str("vehicle_id"))
        val positive = c.body.get("positive")?.asBoolean ?: throw HttpError(400, "invalid_review", "positive is required.")
        // A parking review rates the rider who parked the vehicle last.
        val lastRider = all("trips").filter { it.str("vehicle_id") == vehicle.str("id") && !it.bool("active") }.maxByOrNull { it.str("end_time")!! }
        if (all("reviews").any { it.str("_kind") == kind && it.str("_user_id") == user.str("id") && it.str("trip_id") == c.body.str("trip_id") && it.str("vehicle_id") == vehicle.str("id") }) {
            throw HttpError(409, "already_reviewed", "You rated this already.")
        }
        val today = all("reviews").count { it.str("_user_id") == user.str("id") && it.str("_created_at")!!.take(10) == iso(now).take(10) }
        val review = insert("reviews", JsonObject().apply {
            addProperty("id", newId("review")); addProperty("_kind", kind); addProperty("_user_id", user.str("id"))
            addProperty("vehicle_id", vehicle.str("id")); addProperty("trip_id", c.body.str("trip_id")); addProperty("positive", positive)
            addProperty("_subject_id", lastRider?.str("_user_id")); addProperty("_created_at", iso(now))
            addProperty("coin_limit_reached", if (today >= (db.get("review_coin_daily_limit")?.asInt ?: 5)) "daily" else null)
        })
        if (kind == "parking" && lastRider != null) {
            userById(lastRider.str("_user_id")!!)?.let { rider ->
                val meta = rider.getAsJsonObject("meta_data") ?: JsonObject().also { rider.add("meta_data", it) }
                val key = if (positive) "positive_parking_reviews" else "negative_parking_reviews"
                meta.addProperty(key, meta.int(key) + 1)
                val pos = meta.int("positive_parking_reviews")
                val total = pos + meta.int("negative_parking_reviews")
                meta.addProperty("parking_score", if (total == 0) 0 else pos * 100 / total)
            }
        }
        return pub(review)
    }

    private fun sectorZone(sector: JsonObject) = JsonObject().apply {
        addProperty("id", sector.str("id")); addProperty("title", sector.str("title")); add("polygon", sector.getAsJsonArray("polygon"))
        addProperty("_city_id", sector.str("city_id")); addProperty("no_park", false)
    }

    private fun freeCars(sector: JsonObject, window: Pair<Instant, Instant>) = sector.strings("_vehicle_ids").mapNotNull { find("vehicles", it) }.filter { v ->
        all("planned_reservations").none { p ->
            p.str("vehicle_id") == v.str("id") && p.str("status") in listOf("pending", "confirmed") &&
                instant(p.str("start_time")).isBefore(window.second) && instant(p.str("end_time")).isAfter(window.first)
        }
    }

    private fun sectorJson(sector: JsonObject, window: Pair<Instant, Instant>?) = JsonObject().apply {
        val zone = sectorZone(sector)
        val (lat, lon) = centroid(zone)
        addProperty("id", sector.str("id")); addProperty("title", sector.str("title")); addProperty("district", sector.str("district"))
        addProperty("main_provider_id", sector.str("main_provider_id"))
        addProperty("available", freeCars(sector, window ?: (now to now.plus(1, ChronoUnit.HOURS))).isNotEmpty())
        add("center", JsonObject().apply {
            addProperty("type", "Point"); add("coordinates", JsonArray().apply { add(lon); add(lat) })
        })
        add("feature", feature(zone))
    }

    private fun userJson(user: JsonObject): JsonObject = pub(user).apply {
        addProperty("name", listOfNotNull(user.str("first_name"), user.str("last_name")).joinToString(" "))
        addProperty("coin_balance", mine("coins", user).filter { c -> c.str("valid_to")?.let { instant(it).isAfter(now) } ?: true }.sumOf { it.int("amount") })
        if (!has("meta_data")) add("meta_data", JsonObject())
    }

    /** POST/PATCH me: the fields of RegisterUserDataEntity; terms get their time of acceptance. */
    private fun updateUser(user: JsonObject, body: JsonObject) {
        for ((key, value) in body.entrySet()) {
            when (key) {
                "password", "id", "email", "blocked", "coin_balance", "referral_code" -> Unit
                "accepted_terms", "accepted_privacy_terms", "accepted_marketing_terms" -> {
                    user.add(key, value)
                    if (!value.isJsonNull && value.asBoolean) user.addProperty("${key}_at", iso(now)) else user.add("${key}_at", JsonNull.INSTANCE)
                }
                "phone_number" -> if (value.isJsonNull || value.asString != user.str("phone_number")) {
                    user.add(key, value)
                    user.addProperty("phone_number_verified", false)
                }
                else -> user.add(key, value)
            }
        }
        user.addProperty("updated_at", iso(now))
    }
}

private fun JsonObject.str(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString
private fun JsonObject.int(key: String): Int = get(key)?.takeIf { !it.isJsonNull }?.asInt ?: 0
private fun JsonObject.bool(key: String): Boolean = get(key)?.takeIf { !it.isJsonNull }?.asBoolean ?: false
private fun JsonObject.strings(key: String): List<String> = getAsJsonArray(key)?.map { it.asString }.orEmpty()

private fun defaultDataFile(): File {
    val dir = System.getProperty("stubs.dir") ?: listOf("stubs", "../stubs").firstOrNull { File(it, "backend").isDirectory } ?: "stubs"
    return File(dir, "backend/standin-data.json")
}
