/*
 * Shows the splash layout as an empty state and has no logic beyond inflating that view.
 */
package app.cyvovel.android.presentation.features.message.emptyState

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cyvovel.android.databinding.FragmentSplashBinding
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue

class EmptyStateFragment : BaseFragment() {

    private var binding: FragmentSplashBinding? by autoClearOnDestroyValue()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSplashBinding.inflate(inflater, container, false)
        // Reads the binding back through its delegate. requireNotNull turns a null result into an
        // IllegalArgumentException instead of returning a missing view.
        return requireNotNull(binding).root
    }
}
