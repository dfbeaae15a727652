package app.cyvovel.android.presentation.common.base

import androidx.fragment.app.Fragment

/**
 * A safe [AutoClearedOnDestroyValue] that removes reference when the fragment's view is destroyed
 */
fun <T> Fragment.autoClearOnDestroyValue(): AutoClearedOnDestroyValue<T> =
    AutoClearedOnDestroyValue(this)
