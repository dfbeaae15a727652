/*
 * Shows a frameless dialog stretched to full screen and filled from the UserStateArgs navigation
 * argument. onViewCreated copies the texts into the views. The button runs its listener and then
 * dismisses, while the close icon only dismisses. Every dismissal then runs the dismiss listener
 * from onDismiss, and pausing the dialog also navigates up.
 */
package app.cyvovel.android.presentation.features.main.features.userState

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import app.cyvovel.android.R
import app.cyvovel.android.databinding.LayoutDialogOverlayLightBinding
import app.cyvovel.android.presentation.common.base.BaseDialogFragment
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.ext.fadeIn
import app.cyvovel.android.presentation.common.ext.fadeOut
import app.cyvovel.android.presentation.common.ext.visible

class UserStateDialogFragment: BaseDialogFragment() {

    private val args: UserStateDialogFragmentArgs by navArgs()
    /**
     * The binding is set in onCreateView and read with null-safe calls, so when it is absent the
     * view updates simply do nothing.
     */
    private var binding by autoClearOnDestroyValue<LayoutDialogOverlayLightBinding>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.BottomSheetDialog_Dimmable)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutDialogOverlayLightBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every close, so a button tap calls buttonClickListener first and
        // onDismissListener after it.
        this.args.userStateArgs?.onDismissListener?.onClick()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground pops this destination, so the dialog does not stay on the back
        // stack once paused.
        findNavController().navigateUp()
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to fill the screen in both directions.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userStateArgs = this.args.userStateArgs
        binding?.title?.text = userStateArgs?.title
        binding?.title?.visible()
        // The title is made visible first and then faded in or out by checkTitle; with null args
        // it fades out.
        if (userStateArgs?.checkTitle == true) binding?.title?.fadeIn()
        else binding?.title?.fadeOut()
        binding?.secondaryTitle?.text = userStateArgs?.secondaryTitle
        binding?.secondaryTitle?.visible()
        binding?.description?.text = userStateArgs?.description
        binding?.description?.visible()
        binding?.button?.text = userStateArgs?.buttonText
        binding?.closeIcon?.setOnClickListener(this::dismissOnClick)
        binding?.button?.setOnClickListener {
            userStateArgs?.buttonClickListener?.onClick()
            dismiss()
        }
    }

    private fun dismissOnClick(v : View) = dismiss()
}
