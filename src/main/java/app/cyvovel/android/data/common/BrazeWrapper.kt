/*
 * Implements ConfigurationWrapper on the Braze SDK. Preferences are written as custom attributes
 * on the current Braze user, and feature flags are read from Braze.
 */
package app.cyvovel.android.data.common

import android.content.Context
import com.braze.Braze
import org.json.JSONArray
import org.json.JSONObject

internal class BrazeWrapper(private val context: Context) : ConfigurationWrapper {
    override fun setModality(modality: String) {
        // When Braze has no current user, the call does nothing.
        Braze.getInstance(context).currentUser?.apply {
            setCustomUserAttribute(
                "map_filter_int",
                JSONObject().apply {
                    put("modality", modality)
                }
            )
        }
    }

    override fun setPreferredModalities(modalities: List<String>) {
        Braze.getInstance(context).currentUser?.apply {
            setCustomUserAttribute(
                "preferred_modalities",
                JSONArray().also { array -> modalities.forEach { array.put(it) } }
            )
        }
    }

    override fun getFeatureFlag(flag: String, property: String): FeatureFlagState<Boolean> {
        val braze = Braze.getInstance(context)
        val featureFlag = braze.getFeatureFlag(flag)
        // An impression is logged on every read, even when the flag does not exist.
        braze.logFeatureFlagImpression(flag)
        // A missing flag or property yields enabled=false and isOn=false.
        return FeatureFlagState(
            enabled = featureFlag?.enabled ?: false,
            isOn = featureFlag?.getBooleanProperty(property) ?: false
        )
    }
}
