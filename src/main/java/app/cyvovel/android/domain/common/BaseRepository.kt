/*
 * Declares the one operation every repository must offer: a suspending clear of its state.
 */
package app.cyvovel.android.domain.common

interface BaseRepository {
    suspend fun clear()
}
