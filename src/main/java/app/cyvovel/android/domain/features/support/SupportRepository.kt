/*
 * Repository contract that returns the number of open support tickets, given a reload flag.
 */
package app.cyvovel.android.domain.features.support

import app.cyvovel.android.domain.common.BaseRepository

interface SupportRepository : BaseRepository {

    suspend fun countOpenTickets(forceReload: Boolean): Int
}
