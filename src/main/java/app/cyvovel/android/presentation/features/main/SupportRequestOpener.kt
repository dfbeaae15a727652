/*
 * Opens a support screen chosen from a URI and optional support info. A second path segment takes
 * priority and reopens that existing request. Otherwise, when info is present, the request list
 * opens with a configuration prefilled from the user, vehicle and active trip. With neither, a new
 * request form opens, filled from the URI's query parameters, and the subject falls back to a
 * localized title when no topic is given.
 */
package app.cyvovel.android.presentation.features.main

import android.net.Uri

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.analytics.getTracking
import app.cyvovel.android.presentation.common.ext.buildRequestConfiguration
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.showNewRequestForm
import app.cyvovel.android.presentation.features.support.info.SupportInfo

import zendesk.support.request.RequestActivity
import zendesk.support.requestlist.RequestListActivity

internal class SupportRequestOpener(
  private val uri: Uri,
  private val activity: MainActivity,
  private val info: SupportInfo?
) : () -> Unit {
  override fun invoke() {
    // The second path segment, when present, is the id of an existing request
    val requestId = uri.pathSegments.getOrNull(1)
    when {
      requestId != null -> {
        // For example, a URI with the path segments support and 42 yields the request id 42.
        RequestActivity.builder().withRequestId(requestId)
          .show(activity)
      }
      // Reached only without a request id; every trip field becomes null when there is no active
      // trip.
      info != null -> {
        val builder = buildRequestConfiguration(
          tracking = getTracking(),
          subject = localizedStringById(R.string.support_question_title),
          customerId = info.userId,
          tripId = info.activeTrip?.tripId,
          tripStart = info.activeTrip?.startTime,
          tripEnd = info.activeTrip?.endTime,
          tripCity = info.activeTrip?.city?.label,
          scooterId = info.activeTrip?.vehicleId,
          licensePlate = info.licensePlate,
          vehicleType = info.activeTrip?.vehicleType
        )
        RequestListActivity.builder().show(activity, builder)
      }
      else -> activity.showNewRequestForm(
        tracking = getTracking(),
        subject = uri.getQueryParameter("topic") ?: localizedStringById(R.string.support_question_title),
        customerId = null,
        category = uri.getQueryParameter("category"),
        subcategory = uri.getQueryParameter("subcategory"),
        modalities = uri.getQueryParameter("modalities"),
        priority = uri.getQueryParameter("priority"),
      )
    }
  }
}
