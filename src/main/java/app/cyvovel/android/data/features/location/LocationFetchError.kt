/*
 * A single shared feature-failure instance, so callers can match it by identity.
 */
package app.cyvovel.android.data.features.location

import app.cyvovel.android.domain.common.Failure

object LocationFetchError : Failure.FeatureFailure()
