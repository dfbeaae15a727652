package app.cyvovel.android.presentation.common.ext

import android.os.Bundle

import androidx.fragment.app.Fragment

/**
 * Simple lambda class for extracting an argument bundle from a given [Fragment].
 */
class SafeNavArgsLambda(
    private val fragment: Fragment
) : () -> Bundle {

    /**
     * An empty Bundle replaces missing arguments, so the result is never null.
     */
    override fun invoke() = fragment.arguments ?: Bundle()
}
