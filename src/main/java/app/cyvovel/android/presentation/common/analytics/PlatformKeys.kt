/*
 * Parses the Remote Config string brazeAllowedEventKeys as a JSON list once, on first access; a
 * malformed value makes that access throw.
 */
package app.cyvovel.android.presentation.common.analytics

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.serialization.json.Json

val allowedBrazeEventKeys: List<String> by lazy {
  Json.decodeFromString<List<String>>(
    FirebaseRemoteConfig.getInstance().getString("brazeAllowedEventKeys")
  )
}
