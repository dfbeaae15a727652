/*
 * Builds the fragment's view as a ComposeView whose content block is empty, so the screen renders
 * nothing yet.
 */
package app.cyvovel.android.presentation.features.promo.creditHistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.cyvovel.android.presentation.common.base.BaseFragment

class CreditHistoryFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle owner is destroyed, which
            // ties it to the fragment's view rather than to the fragment.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            // The screen currently has no content.
            setContent {
            }
        }
    }
}
