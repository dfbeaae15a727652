/*
 * Failure object this screen uses when loading loyalty settings fails.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.ride_details

import app.cyvovel.android.domain.common.Failure

object GeneralCoinsError : Failure.FeatureFailure()
