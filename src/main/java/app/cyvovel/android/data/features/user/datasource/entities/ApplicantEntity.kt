/*
 * Gson model for a document-check applicant, as returned by posting to the documents endpoint. It
 * maps the JSON snake_case keys to camelCase properties. Every property defaults to null, so a key
 * missing from the JSON leaves its property null.
 */
package app.cyvovel.android.data.features.user.datasource.entities

import com.google.gson.annotations.SerializedName

data class ApplicantEntity(
    @SerializedName("applicant_id") val applicantId: String? = null,
    @SerializedName("check_type") val checkType: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("is_clear") val isClear: Boolean? = null,
    @SerializedName("ixsafen_id") val ixsafenId: String? = null,
    @SerializedName("reports") val reports: List<ApplicantReportEntity>? = null,
    @SerializedName("result") val result: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("updated_at") val updatedAt: String? = null
)
