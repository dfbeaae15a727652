/*
 * Pairs whether a feature flag is enabled with its typed property value.
 */
package app.cyvovel.android.data.common

data class FeatureFlagState<T>(val enabled: Boolean, val isOn: T)
