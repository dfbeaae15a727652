/*
 * Fetches past trips as parking reviews, one numbered page at a time, starting at page 1 and
 * reporting each fetch's start and end through the loading callback.
 */
package app.cyvovel.android.presentation.features.main.features.parkingScore

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState

import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.trips.models.ParkingReview

class ParkingReviewPagingSource(private val tripRepository: TripRepository, private val pageLimit: Int, private val loading: ((Boolean) -> Unit)) : PagingSource<Int, ParkingReview>() {

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ParkingReview> {
            return try {
                // The finally block clears the flag on success and on failure alike.
                loading.invoke(true)
                val page = params.key ?: 1
                val result = tripRepository.getPastTrips(pageLimit, page)
                // Page 3 with results gives keys 2 and 4; an empty page stops appending.
                LoadResult.Page(
                    data = result,
                    prevKey = if (page > 1) page - 1 else null,
                    nextKey = if (result.isNotEmpty()) page + 1 else null)
            } catch (ex: java.lang.Exception) {
                return LoadResult.Error(ex)
            }
            finally {
                loading.invoke(false)
            }
        }

        override fun getRefreshKey(state: PagingState<Int, ParkingReview>): Int? =
            state.anchorPosition?.let {
                // Recovers the closest page's own number: prevKey 2 gives 3, and the first page,
                // which has no prevKey, uses nextKey 2 minus 1.
                state.closestPageToPosition(it)?.prevKey?.plus(1) ?: state.closestPageToPosition(it)?.nextKey?.minus(1)
            }

}
