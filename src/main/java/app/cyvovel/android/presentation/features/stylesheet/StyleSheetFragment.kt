/*
 * Inflates a style-sheet screen from its view binding and makes its loading button show a loading
 * state only while it is held. The binding is set in onCreateView before onViewCreated reads it
 * through null-safe calls.
 */
package app.cyvovel.android.presentation.features.stylesheet

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.cyvovel.android.databinding.FragmentStyleSheetBinding
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue

class StyleSheetFragment : BaseFragment() {
    private var binding: FragmentStyleSheetBinding? by autoClearOnDestroyValue()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentStyleSheetBinding.inflate(inflater, container, false)
        // requireNotNull throws IllegalArgumentException if the property reads back null right
        // after being assigned.
        return requireNotNull(binding).root
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shows the loading state while the button is held down
        binding?.loadingButton?.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding?.loadingButton?.setLoading(true)
                    // Returning true skips the button's own touch handling, so a press never
                    // triggers a click.
                    return@setOnTouchListener true
                }
                // CANCEL is handled as well, so the loading state clears when the gesture is
                // interrupted.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    binding?.loadingButton?.setLoading(false)
                    return@setOnTouchListener true
                }
                else -> return@setOnTouchListener false
            }
        }
    }
}
