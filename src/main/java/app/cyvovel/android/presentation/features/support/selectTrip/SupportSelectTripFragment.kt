/*
 * Declares the trip-selection fragment, a BaseFragment that also takes Trip row callbacks from
 * BasicRecyclerRowAdapter.
 */
package app.cyvovel.android.presentation.features.support.selectTrip

import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.presentation.common.adapters.BasicRecyclerRowAdapter
import app.cyvovel.android.presentation.common.base.BaseFragment

class SupportSelectTripFragment : BaseFragment(), BasicRecyclerRowAdapter.ItemAdapterCallbacks<Trip> {

}
