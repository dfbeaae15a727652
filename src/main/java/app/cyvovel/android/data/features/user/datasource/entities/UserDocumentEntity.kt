/*
 * Holds one applicant document record parsed through Gson, with a list of ApplicantReportEntity
 * reports and its timestamps kept as raw strings.
 */
package app.cyvovel.android.data.features.user.datasource.entities

import com.google.gson.annotations.SerializedName

/**
 * The mature_b_licence key maps to isLicensePassMatureRequirements, which defaults to false, while
 * isClear can stay null.
 */
data class UserDocumentEntity(
    @SerializedName("applicant_id") val applicantId: String? = null,
    @SerializedName("document_type") val documentType: String? = null,
    @SerializedName("mature_b_licence") val isLicensePassMatureRequirements: Boolean = false,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("is_clear") val isClear: Boolean? = null,
    @SerializedName("ixsafen_id") val ixsafenId: String? = null,
    @SerializedName("reports") val reports: List<ApplicantReportEntity>? = null,
    @SerializedName("result") val result: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("updated_at") val updatedAt: String? = null
)
