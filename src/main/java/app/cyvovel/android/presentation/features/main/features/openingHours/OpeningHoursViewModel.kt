/*
 * Loads a city's business hours through the GetBusinessHours use case and posts them as a single
 * live event holding one list of ranges per weekday, with loading state passed to isLoading and
 * failures to reportFailure.
 */
package app.cyvovel.android.presentation.features.main.features.openingHours

import app.cyvovel.android.domain.features.city.usecases.GetBusinessHours
import app.cyvovel.android.domain.features.users.models.BusinessHoursRange
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent

class OpeningHoursViewModel(
    private val getBusinessHours: GetBusinessHours,
) : BaseViewModel() {

    val openingHoursLiveData = SingleLiveEvent<List<List<BusinessHoursRange>>>()

    fun requestOpeningHours(cityId: String?) {
        // A null city id returns at once, so no loading state, failure or value is posted.
        if (cityId == null) return
        getBusinessHours(
            GetBusinessHours.Params(cityId),
            { isLoading(it) },
            {
                // Ranges are sorted by dayOfWeek before grouping, and groupBy keeps first-seen
                // order, so days 3, 1, 3 yield [[day 1], [day 3, day 3]].
                it.fold(
                    ::reportFailure,
                    { businessHours ->
                        openingHoursLiveData.postValue(
                            businessHours!!.ranges
                                .sortedBy { it.dayOfWeek }
                                .groupBy { it.dayOfWeek }
                                .values
                                .toList()
                        )
                    }
                )
            }
        )
    }
}
