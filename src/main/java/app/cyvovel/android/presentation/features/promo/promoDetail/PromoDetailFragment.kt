/*
 * Shows text taken from a view model in an info page layout. The view model is built from the
 * fragment's arguments, the binding is inflated in onCreateView, and onViewCreated then fills the
 * binding's text view.
 */
package app.cyvovel.android.presentation.features.promo.promoDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoClearedOnDestroy
import v9.PromoDetailViewModel
import w4.ViewModelDelegate
import app.cyvovel.android.databinding.LayoutInfoPageBinding

class PromoDetailFragment : BaseFragment() {

    /**
     * Arguments are required here: a fragment created without them fails with
     * IllegalStateException when the view model is built.
     */
    private val viewModel: PromoDetailViewModel by ViewModelDelegate(PromoDetailViewModel::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }
    private var binding by autoClearedOnDestroy<LayoutInfoPageBinding?>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutInfoPageBinding.inflate(inflater, container, false)
        // The binding property is nullable, so it is unwrapped before its root view is returned.
        return requireNotNull(binding).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.infoText?.setText(viewModel.text)
    }
}
