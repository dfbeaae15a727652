/*
 * Lists the two vehicle categories that the map footer can filter by.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

enum class MapFilter { MOPED, CAR }
