/*
 * Builds the navigation addresses of the main flow's screens as android.net.Uri values and sends
 * the NavHostController to them. Each screen that takes arguments has a pair of builders: a ...Uri
 * method that appends only the query values it is given, and a ...Route method that calls the same
 * builder with every value set to a "{name}" placeholder, so both share one path and one parameter
 * order. navigateTo strips any placeholder left in a Uri before navigating. matchesDestination,
 * isCurrentDestination and isCurrentRoute compare destinations against what these builders
 * produce.
 */
package app.cyvovel.android.presentation.features.main

import android.net.Uri
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import com.ixsafen.android.sdk.capture.utils.isNotNullOrEmpty

class MainActions(
    val navController: NavHostController
) {

    /**
     * Stored as a function value, so it can be passed on directly as a callback; the Boolean from
     * navigateUp is dropped, so callers cannot tell whether anything happened.
     */
    val upPress: () -> Unit = { navController.navigateUp() }

    /**
     * Returns popBackStack's result, which is false when no entry could be popped.
     */
    val pop: () -> Boolean = { navController.popBackStack() }

    fun onUpPress() = upPress()

    fun onPopBackStack() = pop()

    /**
     * A route pattern holds each value as its own "{name}" placeholder. Those are left out, so a
     * screen opened with its route pattern reads them as absent, not as the placeholder text.
     */
    fun navigateTo(uri: Uri, options: NavOptions? = null) =
        navController.navigate(uri.withoutPlaceholders().toString(), options)

    /**
     * Rebuilds the query from scratch: clearQuery drops every parameter, then each value is
     * appended again unless it equals "{name}" for its own name. getQueryParameters returns
     * decoded values, so the percent-encoded placeholder that a Route builder stores still
     * compares equal. Example: map?vehicleId=%7BvehicleId%7D&source=x becomes map?source=x, and
     * the path is left untouched.
     */
    private fun Uri.withoutPlaceholders(): Uri {
        // Captured under a name because inside apply the receiver is the Uri.Builder, while the
        // original query must still be read from the source Uri.
        val uri = this
        return buildUpon().clearQuery().apply {
            uri.queryParameterNames.forEach { name ->
                uri.getQueryParameters(name).filter { it != "{$name}" }.forEach { appendQueryParameter(name, it) }
            }
        }.build()
    }

    fun isCurrentDestination(other: Uri) = matchesDestination(navController.currentDestination, other)

    // Compares only the first path segment of the destination route with the given uri.
    fun matchesDestination(destination: NavDestination?, other: Uri) = Uri.parse(destination?.route.orEmpty()).pathSegments.first() == other.pathSegments.first()

    fun homeUri(socialSource: String? = null): Uri =
        Uri.Builder().apply {
            path("home")
            socialSource?.let { appendQueryParameter("socialSource", it) }
        }
            .build()

    /**
     * appendQueryParameter percent-encodes the braces, giving
     * home?socialSource=%7BsocialSource%7D; isCurrentRoute compares against this exact string.
     */
    fun homeRoute(): Uri = homeUri("{socialSource}")

    fun supportScreenUri(source: String, vehicleId: String? = null, tripId: String? = null, vehicleType: String? = null): Uri =
        Uri.Builder().apply {
            path("support-screen")
            // source is required and is always the first query parameter.
            appendQueryParameter("source", source)
            vehicleId?.let { appendQueryParameter("vehicleId", it) }
            // Unlike the other optional values, tripId is gated by isNotNullOrEmpty instead of a
            // plain null check.
            if (tripId.isNotNullOrEmpty()) {
                appendQueryParameter("tripId", tripId)
            }
            vehicleType?.let { appendQueryParameter("vehicleType", it) }
        }
            .build()

    /**
     * Every parameter becomes a placeholder, so the pattern lists source, vehicleId, tripId and
     * vehicleType in the order supportScreenUri appends them.
     */
    fun supportScreenRoute():Uri = supportScreenUri(
        source = "{source}",
        vehicleId = "{vehicleId}",
        tripId = "{tripId}",
        vehicleType = "{vehicleType}",
    )

    /**
     * mapUri and mapRoute both go through buildMapUri, so parameter names and order stay the same
     * between the pattern and real navigations.
     */
    fun mapUri(vehicleId: String? = null, source: String? = null, withStatus: String? = null, passId: String? = null): Uri = buildMapUri(
        vehicleId = vehicleId,
        source = source,
        withStatus = withStatus,
        passId = passId,
    )

    fun mapRoute(): Uri = buildMapUri(
        vehicleId = "{vehicleId}",
        source = "{source}",
        withStatus = "{withStatus}",
        passId = "{passId}",
    )

    fun qrUri(): Uri = Uri.Builder().apply { path("qr") }.build()

    /**
     * Passes its arguments positionally to the companion version, so their order must match the
     * companion's parameter list.
     */
    fun signupUri(
        step: String? = null,
        verificationCode: String? = null,
        paymentReferrer: String? = null,
        paymentReferenceNumber: String? = null,
        verifyProfileId: String? = null,
        paymentProfileType: String? = null,
        userName: String? = null
    ): Uri = Companion.signupUri(
        step,
        verificationCode,
        paymentReferrer,
        paymentReferenceNumber,
        verifyProfileId,
        paymentProfileType,
        userName,
    )

    fun signupRoute() = signupUri(
        step = "{step}",
        verificationCode = "{verificationCode}",
        paymentReferrer = "{paymentReferrer}",
        paymentReferenceNumber = "{paymentReferenceNumber}",
        verifyProfileId = "{verifyProfileId}",
        paymentProfileType = "{paymentProfileType}",
        userName = "{userName}",
    )

    fun appIconChangeUri(): Uri =
        Uri.Builder().apply {
            path("app-icon-change")
        }
            .build()

    /**
     * Gives the same Uri as packageActiveUri: the path package/active with no query.
     */
    fun defaultPackageUri() = packageActiveUri()

    /**
     * canNavigate defaults to true and is turned into the text "true" or "false", because
     * buildPackageUri takes the same String slot that packageRoute fills with "{canNavigate}".
     */
    fun packageUri(vehicleId: String, vehicleType: String? = null, packageId: String? = null, canNavigate: Boolean = true): Uri =
        buildPackageUri(
            vehicleId = vehicleId,
            vehicleType = vehicleType,
            packageId = packageId,
            canNavigate = canNavigate.toString()
        )

    fun packageRoute(): Uri = buildPackageUri(
        vehicleId = "{vehicleId}",
        vehicleType = "{vehicleType}",
        packageId = "{packageId}",
        canNavigate = "{canNavigate}",
    )

    /**
     * Its first path segment is package, the same as packageRoute's, so matchesDestination treats
     * the two as one destination.
     */
    fun packageActiveUri(): Uri =
        Uri.Builder().apply { path("package/active") }.build()

    fun promoSelectUri(vehicleId: String): Uri =
        Uri.Builder().apply {
            path("promo/select")
            appendQueryParameter("vehicleId", vehicleId)
        }.build()

    fun promoSelectRoute(): Uri = promoSelectUri(vehicleId = "{vehicleId}")

    fun tripPhotoUri(tripId: String) =
        Uri.Builder().apply {
            path("trip-photo")
            appendQueryParameter("tripId", tripId)
        }.build()

    fun tripPhotoRoute() = tripPhotoUri(tripId = "{tripId}")

    fun plannedReservationTariffsUri(): Uri = Uri.Builder().apply { path("planned-reservation-tariffs") }.build()

    /**
     * Both ids are required and always appended, vehicleId first.
     */
    fun endTripUri(vehicleId: String, tripId: String): Uri =
        Uri.Builder().apply {
            path("end-trip")
            appendQueryParameter("vehicleId", vehicleId)
            appendQueryParameter("tripId", tripId)
        }.build()

    fun endTripRoute(): Uri = endTripUri(vehicleId = "{vehicleId}", tripId = "{tripId}")

    fun pastTripSelectorUri(): Uri = Uri.Builder().apply { path("past-trip-selector") }.build()

    /**
     * Builds through damagesUri, so its pattern lists vehicleId, vehicleType, isPhotoRequired and
     * header in the order damagesUri appends them, not in the argument order here.
     */
    fun damagesRoute(): Uri = damagesUri(
        vehicleId = "{vehicleId}",
        vehicleType = "{vehicleType}",
        header = "{header}",
        isPhotoRequired = "{isPhotoRequired}",
    )

    fun alcoholLockUri(): Uri =
        Uri.Builder().apply { path("alcohol-lock") }.build()

    fun checkProPurchasedUri(): Uri =
        Uri.Builder().apply { path("check-pro-purchased") }.build()

    fun checkProSubscriptionUri(): Uri =
        Uri.Builder().apply { path("check-pro-subscription") }.build()

    fun checkProBenefitsUri(): Uri =
        Uri.Builder().apply { path("check-pro-benefits") }.build()

    fun destinationInputUri(): Uri =
        Uri.Builder().apply { path("destination-input") }.build()

    fun reportIssueUri(header: String? = null, vehicleModel: String? = null, selectedCategoryId: String? = null, selectedSubcategoryId: String? = null): Uri =
        Uri.Builder().apply {
            path("report-issue")
            header?.let { appendQueryParameter("header", it) }
            vehicleModel?.let { appendQueryParameter("vehicleModel", it) }
            selectedCategoryId?.let { appendQueryParameter("selectedCategoryId", it) }
            selectedSubcategoryId?.let { appendQueryParameter("selectedSubcategoryId", it) }
        }.build()

    /**
     * The arguments are positional and fill header, vehicleModel, selectedCategoryId and
     * selectedSubcategoryId in that order.
     */
    fun reportIssueRoute(): Uri = reportIssueUri("{header}", "{vehicleModel}", "{selectedCategoryId}", "{selectedSubcategoryId}")

    /**
     * isPhotoRequired is taken as a String, so the caller decides its text form; each value is
     * appended only when it is non-null.
     */
    fun damagesUri(vehicleId: String? = null, vehicleType: String? = null, header: String? = null, isPhotoRequired: String? = null): Uri =
        Uri.Builder().apply {
            path("damages")
            vehicleId?.let { appendQueryParameter("vehicleId", it) }
            vehicleType?.let { appendQueryParameter("vehicleType", vehicleType) }
            isPhotoRequired?.let { appendQueryParameter("isPhotoRequired", isPhotoRequired) }
            header?.let { appendQueryParameter("header", it) }
        }.build()

    fun walletTransactionsUri(): Uri =
        Uri.Builder().apply { path("wallet-transactions") }.build()

    fun damageSubmissionResultUri(): Uri =
        Uri.Builder().apply { path("damage-submission-result") }.build()

    fun parkingReviewsUri(): Uri =
        Uri.Builder().apply { path("parking-reviews") }.build()

    fun howItWorksUri() = Uri.Builder().apply { path("how-it-works") }.build()

    /** True when the current destination was registered under this route pattern. */
    fun isCurrentRoute(route: Uri) = navController.currentDestination?.route == route.toString()

    fun loginUri(socialSource: String? = null): Uri = Uri.Builder().apply {
        path("login")
        socialSource?.let { appendQueryParameter("socialSource", it) }
    }.build()

    fun loginRoute(): Uri = loginUri("{socialSource}")

    /**
     * Screens without arguments are plain paths, so the same Uri serves as both the pattern and
     * the navigation target.
     */
    fun menuRoute(): Uri = Uri.Builder().apply { path("menu") }.build()

    fun settingsRoute(): Uri = Uri.Builder().apply { path("settings") }.build()

    fun helpRoute(): Uri = Uri.Builder().apply { path("help") }.build()

    fun aboutRoute(): Uri = Uri.Builder().apply { path("about") }.build()

    fun nearbyVehiclesRoute(): Uri = Uri.Builder().apply { path("nearby-vehicles") }.build()

    fun legacyRoute(): Uri = Uri.Builder().apply { path("legacy") }.build()

    fun mapFiltersRoute(): Uri = Uri.Builder().apply { path("mapFilters") }.build()

    fun loadingRoute(): Uri = Uri.Builder().apply { path("loading") }.build()

    fun passesRoute(): Uri = Uri.Builder().apply { path("passes") }.build()

    fun addPaymentRoute(): Uri = Uri.Builder().apply { path("add-payment") }.build()

    fun faqRoute(): Uri = Uri.Builder().apply { path("faq") }.build()

    fun historyRoute(): Uri = Uri.Builder().apply { path("history") }.build()

    fun tripSummaryUri(tripId: String? = null): Uri = Uri.Builder().apply {
        path("tripSummary")
        tripId?.let { appendQueryParameter("tripId", it) }
    }.build()

    fun tripSummaryRoute(): Uri = tripSummaryUri(tripId = "{tripId}")

    fun tripUri(vehicleId: String? = null, tripId: String? = null): Uri = Uri.Builder().apply {
        path("trip")
        vehicleId?.let { appendQueryParameter("vehicleId", it) }
        tripId?.let { appendQueryParameter("tripId", it) }
    }.build()

    fun tripRoute(): Uri = tripUri(vehicleId = "{vehicleId}", tripId = "{tripId}")

    fun vehicleDetailsUri(vehicleId: String? = null): Uri = Uri.Builder().apply {
        path("vehicle-details")
        vehicleId?.let { appendQueryParameter("vehicleId", it) }
    }.build()

    fun vehicleDetailsRoute(): Uri = vehicleDetailsUri(vehicleId = "{vehicleId}")

    /**
     * Shared by mapUri and mapRoute. It appends vehicleId, source, withStatus and passId in that
     * order and skips nulls.
     */
    private fun buildMapUri(vehicleId: String?, source: String?, withStatus: String?, passId: String?): Uri = Uri.Builder().apply {
        path("map")
        vehicleId?.let { appendQueryParameter("vehicleId", it) }
        source?.let { appendQueryParameter("source", it) }
        withStatus?.let { appendQueryParameter("withStatus", it) }
        passId?.let { appendQueryParameter("passId", it) }
    }.build()

    /**
     * vehicleId and canNavigate are appended unconditionally, while vehicleType and packageId are
     * appended only when non-null. Example: packageUri("v1") gives
     * package?vehicleId=v1&canNavigate=true.
     */
    private fun buildPackageUri(vehicleId: String, vehicleType: String?, packageId: String?, canNavigate: String?): Uri = Uri.Builder().apply {
        path("package")
        appendQueryParameter("vehicleId", vehicleId)
        vehicleType?.let { appendQueryParameter("vehicleType", it) }
        packageId ?.let { appendQueryParameter("packageId", it)}
        appendQueryParameter("canNavigate", canNavigate)
    }.build()

    object MapExtras {
        object Status
    }

    /**
     * Builders that need no NavHostController, callable as MainActions.signupUri(...) without an
     * instance.
     */
    companion object {

        /**
         * Appends userName before paymentProfileType, unlike the parameter list; signupRoute goes
         * through this builder too, so its pattern has the same order.
         */
        fun signupUri(
            step: String? = null,
            verificationCode: String? = null,
            paymentReferrer: String? = null,
            paymentReferenceNumber: String? = null,
            verifyProfileId: String? = null,
            paymentProfileType:String? =null,
            userName: String?=null,
        ): Uri =
            Uri.Builder().apply {
                path("signup")
                step?.let { appendQueryParameter("step", it) }
                verificationCode?.let { appendQueryParameter("verificationCode", it) }
                paymentReferrer?.let { appendQueryParameter("paymentReferrer", it) }
                paymentReferenceNumber?.let { appendQueryParameter("paymentReferenceNumber", it) }
                verifyProfileId?.let { appendQueryParameter("verifyProfileId", it) }
                userName?.let { appendQueryParameter("userName", it) }
                paymentProfileType?.let { appendQueryParameter("paymentProfileType", it) }
            }.build()

        /**
         * Builds the same app-icon-change Uri as the instance method, for callers that have no
         * MainActions.
         */
        fun appIconChangeUri(): Uri =
            Uri.Builder().apply {
                path("app-icon-change")
            }
                .build()
    }
}
