/*
 * Displays an information page whose text is the description navigation argument. The binding is
 * inflated in onCreateView and held through a delegated property, and onViewCreated reads it back
 * to fill the description view.
 */
package app.cyvovel.android.presentation.features.report.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import app.cyvovel.android.databinding.LayoutInfoPageBinding
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue

class ReportInfoFragment : BaseFragment() {

    private val args : ReportInfoFragmentArgs by navArgs()
    private val bindingDelegate = autoClearOnDestroyValue<LayoutInfoPageBinding?>()
    private var binding: LayoutInfoPageBinding? by bindingDelegate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View {
        binding = LayoutInfoPageBinding.inflate(inflater, container, false)
        // requireNotNull turns an unset binding into an immediate exception rather than returning
        // a null view.
        return requireNotNull(binding).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.infoPageDescription?.setText(args.description)
    }

}
