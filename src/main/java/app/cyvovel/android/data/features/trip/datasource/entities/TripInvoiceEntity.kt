package app.cyvovel.android.data.features.trip.datasource.entities

/**
 * The invoice object of a trip; the app reads none of its fields.
 */
class TripInvoiceEntity
