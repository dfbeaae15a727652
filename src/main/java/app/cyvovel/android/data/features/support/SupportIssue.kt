/*
 * Gson-mapped support issue from the support-issues endpoint. Id, name, category and subcategory
 * are non-null in Kotlin, while the reporting flags, the lokalise and tutorial keys and the nested
 * ZendeskPayload may be absent.
 */
package app.cyvovel.android.data.features.support

import com.google.gson.annotations.SerializedName

data class SupportIssue(
    @SerializedName("id") var id: String,
    @SerializedName("name") var name: String,
    @SerializedName("category") var category: String,
    @SerializedName("subcategory") var subcategory: String,
    @SerializedName("icon_filename") var iconFilename: String?,
    @SerializedName("reportable") var isReportable: Boolean?,
    @SerializedName("requires_photo") var requiresPhoto: Boolean?,
    @SerializedName("lokalise_key") var lokaliseKey: String?,
    @SerializedName("braze_tutorial_key") var brazeTutorialKey: String?,
    @SerializedName("zendesk_payload") var zendeskPayload: ZendeskPayload?
)
