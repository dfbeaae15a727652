/*
 * Builds Zendesk support requests and opens the Zendesk support screens from an Activity,
 * attaching customer, trip, vehicle and city details as custom fields. createSupportRequest
 * produces a standalone CreateRequest. buildRequestConfiguration puts the same fields, plus
 * category, subcategory, priority and modalities, into a RequestActivity configuration.
 * showRequest, showNewRequestForm and showFilteredRequestList hand that configuration to the
 * Zendesk activity builders. Both builders and showHelpCenter set an anonymous Zendesk identity
 * when the SDK is uninitialized or has none. Each custom field is keyed by a fixed numeric id and
 * is added only when its source value is non-null.
 */
package app.cyvovel.android.presentation.common.ext

import android.app.Activity
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import java.util.Locale
import zendesk.configurations.Configuration
import zendesk.core.AnonymousIdentity
import zendesk.core.Zendesk
import zendesk.support.CreateRequest
import zendesk.support.CustomField
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.request.RequestActivity
import zendesk.support.requestlist.RequestListActivity

/**
 * Returns a CreateRequest carrying subject, description, tags and custom fields; it sets the
 * identity but never submits the request. Tags are appended to the passed list in place, so a
 * caller's own list comes back with "Android" and "Check" added.
 */
fun createSupportRequest(
        tracking: Tracking,
        subject: String,
        description: String,
        tags: ArrayList<String> = ArrayList(),
        customerId: String?,
        tripId: String? = null,
        tripStart: String? = null,
        tripEnd: String? = null,
        tripCity: String? = null,
        scooterId: String? = null,
        licensePlate: String? = null,
        vehicleType: VehicleType? = null): CreateRequest {
    val request = CreateRequest()
    tags.add("Android")
    tags.add("Check")

    // Fields keep insertion order and each null argument contributes no entry, so a call with
    // every optional value null yields only the city field, and only when tracking has a city.
    val fields = ArrayList<CustomField>()

    customerId?.let { id ->
        fields.add(CustomField(360002595560L, localizedStringById(R.string.support_customer_url, mapOf("customer" to id))))
    }

    tripId?.let { id ->
        val location = localizedStringById(R.string.support_trip_url, mapOf("trip" to id))
        // A missing start or end is formatted from an empty string rather than skipped, so once
        // tripId is set the field always has the shape "<trip link>\nStart: <start>\nEnd: <end>".
        val start = (tripStart ?: "").formatDateWithLabel("")
        val end = (tripEnd ?: "").formatDateWithLabel("")
        fields.add(CustomField(360002722319L, "$location\nStart: $start\nEnd: $end"))
    }

    scooterId?.let { id ->
        fields.add(CustomField(360002670039L, localizedStringById(R.string.support_scooter_url, mapOf("scooter" to id))))
    }

    licensePlate?.let { plate ->
        fields.add(CustomField(360009481940L, plate))
    }

    // Uses the enum constant name, not a localized label.
    vehicleType?.let { type ->
        fields.add(CustomField(5327660578322L, type.name))
    }

    tripCity?.let { city ->
        fields.add(CustomField(360011265560L, city))
    }

    // Normalizes the tracked city name: "New York" becomes "new york", then "new_york", stored
    // below as "lkcc_new_york". The lowercase() here uses the invariant locale, while
    // buildRequestConfiguration uses the default locale, so the two can differ under locales with
    // special casing rules such as Turkish.
    val city = tracking.getCityName()?.lowercase()?.replace(" ", "_", true)

    city?.let { name ->
        fields.add(CustomField(360014243840L, "lkcc_$name"))
    }

    // Guarantees Zendesk has an identity before the request is used; an existing identity is left
    // unchanged.
    if (!Zendesk.INSTANCE.isInitialized || Zendesk.INSTANCE.identity == null) {
        Zendesk.INSTANCE.setIdentity(AnonymousIdentity())
    }

    request.subject = subject
    request.tags = tags
    request.customFields = fields
    request.description = description

    return request
}

/**
 * Builds a RequestActivity configuration with the same fields as createSupportRequest plus four
 * optional classification fields, but without a description. Calling it also fires the
 * contactChatScreen tracking event, so every screen opened through it is tracked, including
 * showRequest for an existing request.
 */
internal fun buildRequestConfiguration(
        tracking: Tracking,
        subject: String,
        tags: ArrayList<String> = ArrayList(),
        customerId: String? = null,
        tripId: String? = null,
        tripStart: String? = null,
        tripEnd: String? = null,
        tripCity: String? = null,
        scooterId: String? = null,
        licensePlate: String? = null,
        vehicleType: VehicleType? = null,
        category: String? = null,
        subcategory: String? = null,
        priority: String? = null,
        modalities: String? = null): Configuration {

    tags.add("Android")
    tags.add("Check")

    val fields = ArrayList<CustomField>()

    customerId?.let { id ->
        fields.add(CustomField(360002595560L, localizedStringById(R.string.support_customer_url, mapOf("customer" to id))))
    }

    tripId?.let { id ->
        val location = localizedStringById(R.string.support_trip_url, mapOf("trip" to id))
        val start = (tripStart ?: "").formatDateWithLabel("")
        val end = (tripEnd ?: "").formatDateWithLabel("")
        fields.add(CustomField(360002722319L, "$location\nStart: $start\nEnd: $end"))
    }

    scooterId?.let { id ->
        fields.add(CustomField(360002670039L, localizedStringById(R.string.support_scooter_url, mapOf("scooter" to id))))
    }

    licensePlate?.let { plate ->
        fields.add(CustomField(360009481940L, plate))
    }

    vehicleType?.let { type ->
        fields.add(CustomField(5327660578322L, type.name))
    }

    tripCity?.let { city ->
        fields.add(CustomField(360011265560L, city))
    }

    // category, subcategory, priority and modalities are passed through verbatim as field values.
    category?.let { id ->
        fields.add(CustomField(360009247739L, id))
    }

    subcategory?.let { id ->
        fields.add(CustomField(16606400154002L, id))
    }

    priority?.let { id ->
        fields.add(CustomField(17177927341842L, id))
    }

    modalities?.let { id ->
        fields.add(CustomField(15227104695698L, id))
    }

    tracking.getCityName()?.lowercase(Locale.getDefault())?.replace(" ", "_", true)?.let { name ->
        fields.add(CustomField(360014243840L, "lkcc_$name"))
    }

    tracking.trackEvent(TrackingEvent.contactChatScreen)

    if (!Zendesk.INSTANCE.isInitialized || Zendesk.INSTANCE.identity == null) {
        Zendesk.INSTANCE.setIdentity(AnonymousIdentity())
    }

    // This tag is appended after the tracking call and only in this builder, so tags from
    // createSupportRequest never contain it.
    tags.add("1.46.2")

    // The builder's config() result carries subject, tags and fields; callers apply it by passing
    // it to a separate builder's show call.
    return RequestActivity
            .builder()
            .withRequestSubject(subject)
            .withTags(tags)
            .withCustomFields(fields)
            .config()
}

/**
 * Opens an existing request by id. The configuration is built from the subject alone, so it holds
 * only the default tags, plus the city field when tracking has a city name.
 */
fun Activity.showRequest(requestId: String, tracking: Tracking, subject: String) {
    val config = buildRequestConfiguration(
            tracking,
            subject
    )

    RequestActivity
            .builder()
            .withRequestId(requestId)
            .show(this, config)
}

/**
 * Sets the identity itself because this path does not go through buildRequestConfiguration.
 */
fun Activity.showHelpCenter() {
    if (!Zendesk.INSTANCE.isInitialized || Zendesk.INSTANCE.identity == null) {
        Zendesk.INSTANCE.setIdentity(AnonymousIdentity())
    }

    HelpCenterActivity
            .builder()
            .show(this)
}

/**
 * Forwards every argument in order to buildRequestConfiguration. A fresh RequestActivity builder
 * without a request id then shows a new request using that configuration.
 */
fun Activity.showNewRequestForm(tracking: Tracking,
                                subject: String,
                                tags: ArrayList<String> = ArrayList(),
                                customerId: String?,
                                tripId: String? = null,
                                tripStart: String? = null,
                                tripEnd: String? = null,
                                tripCity: String? = null,
                                scooterId: String? = null,
                                licensePlate: String? = null,
                                vehicleType: VehicleType? = null,
                                category: String? = null,
                                subcategory: String? = null,
                                priority: String? = null,
                                modalities: String? = null) {

    val config = buildRequestConfiguration(
            tracking,
            subject,
            tags,
            customerId,
            tripId,
            tripStart,
            tripEnd,
            tripCity,
            scooterId,
            licensePlate,
            vehicleType,
            category,
            subcategory,
            priority,
            modalities
    )

    RequestActivity
            .builder()
            .show(this, config)
}

/**
 * Shows the request list without a configuration and without setting an identity on this path.
 */
fun Activity.showRequestList() {
    RequestListActivity
            .builder()
            .show(this)
}

/**
 * Passes the same fields as showNewRequestForm, except that category, subcategory, priority and
 * modalities stay null.
 */
fun Activity.showFilteredRequestList(tracking: Tracking,
                                     subject: String,
                                     tags: ArrayList<String> = ArrayList(),
                                     customerId: String?,
                                     tripId: String? = null,
                                     tripStart: String? = null,
                                     tripEnd: String? = null,
                                     tripCity: String? = null,
                                     scooterId: String? = null,
                                     licensePlate: String? = null,
                                     vehicleType: VehicleType? = null) {

    val config = buildRequestConfiguration(
            tracking,
            subject,
            tags,
            customerId,
            tripId,
            tripStart,
            tripEnd,
            tripCity,
            scooterId,
            licensePlate,
            vehicleType
    )

    RequestListActivity
            .builder()
            .show(this, config)
}
