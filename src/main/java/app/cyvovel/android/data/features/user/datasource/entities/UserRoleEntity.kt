/*
 * Holds a role as read by Gson, with an id, a name and permission strings.
 */
package app.cyvovel.android.data.features.user.datasource.entities

import com.google.gson.annotations.SerializedName

data class UserRoleEntity(
	@SerializedName("id") val id: String? = null,
	@SerializedName("name") val name: String? = null,
	@SerializedName("permissions") val permissions: List<String>? = null
)
