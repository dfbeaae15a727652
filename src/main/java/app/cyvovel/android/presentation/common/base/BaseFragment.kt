package app.cyvovel.android.presentation.common.base

import androidx.fragment.app.Fragment
import app.cyvovel.android.presentation.common.analytics.Tracking
import org.koin.android.ext.android.inject

/**
 * Base class that initiates tracking for the child
 */
abstract class BaseFragment : Fragment() {

    /**
     * Resolved lazily from Koin on first access, not at construction.
     */
    protected val tracking: Tracking by inject()
}
