/*
 * Abstracts writing a user's modality preferences and reading boolean feature flags.
 */
package app.cyvovel.android.data.common

interface ConfigurationWrapper {
    fun setModality(modality: String)
    fun setPreferredModalities(modalities: List<String>)
    fun getFeatureFlag(flag: String, property: String): FeatureFlagState<Boolean>
}
