/*
 * Lists the two moped filter kinds that a filter option can carry.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

enum class FilterType {

    MOPED_25, MOPED_45

}
