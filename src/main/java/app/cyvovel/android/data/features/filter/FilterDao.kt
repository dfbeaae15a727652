/*
 * Room DAO for the filter feature; it declares no query methods here.
 */
package app.cyvovel.android.data.features.filter

import androidx.room.Dao

@Dao
abstract class FilterDao
