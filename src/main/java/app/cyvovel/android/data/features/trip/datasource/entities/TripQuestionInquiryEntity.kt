/*
 * Holds one inquiry question's text in a given language, with every field nullable and defaulting
 * to null.
 */
package app.cyvovel.android.data.features.trip.datasource.entities

data class TripQuestionInquiryEntity(val id: String? = null,
                                     val inquiryId: String? = null,
                                     val language: String? = null,
                                     val text: String? = null)
