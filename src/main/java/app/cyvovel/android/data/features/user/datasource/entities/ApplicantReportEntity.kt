package app.cyvovel.android.data.features.user.datasource.entities

/**
 * A report of a document check; the app reads none of its fields.
 */
class ApplicantReportEntity
