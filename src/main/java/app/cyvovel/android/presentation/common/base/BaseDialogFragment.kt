/*
 * Base for dialog fragments, each holding a private Tracking injected lazily through Koin.
 */
package app.cyvovel.android.presentation.common.base

import androidx.fragment.app.DialogFragment
import app.cyvovel.android.presentation.common.analytics.Tracking
import org.koin.android.ext.android.inject

abstract class BaseDialogFragment : DialogFragment() {
    private val tracking: Tracking by inject()
}
