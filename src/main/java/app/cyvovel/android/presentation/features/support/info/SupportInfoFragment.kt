/*
 * Shows a support info page by inflating the info-page layout and filling its title, description
 * and button from the SupportInfoArgs in the fragment arguments. The arguments are parsed lazily
 * through SupportInfoFragmentArgs.fromBundle on first access. If the fragment has no arguments,
 * args is null and the texts stay empty, but the title and button are still made visible. Clicking
 * the button calls the listener carried in the args, if there is one.
 */
package app.cyvovel.android.presentation.features.support.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.cyvovel.android.databinding.LayoutInfoPageBinding
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue

class SupportInfoFragment : BaseFragment() {

    private val args: SupportInfoFragmentArgs? by lazy { arguments?.let(SupportInfoFragmentArgs::fromBundle) }
    private var binding by autoClearOnDestroyValue<LayoutInfoPageBinding?>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutInfoPageBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.infoPageTitle?.apply {
            text = args?.args?.title
            visibility = View.VISIBLE
        }
        binding?.infoPageDescription?.text = args?.args?.description
        binding?.infoPageButton?.apply {
            visibility = View.VISIBLE
            text = args?.args?.buttonText
            setOnClickListener(::onButtonClicked)
        }
    }

    private fun onButtonClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        val clickListener = args?.args?.buttonClickListener
        clickListener?.onClick()
    }

}
