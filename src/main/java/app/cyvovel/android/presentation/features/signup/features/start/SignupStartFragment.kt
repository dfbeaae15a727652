/*
 * Shows the signup start screen as a loader layout, and puts its progress bar into the loading
 * state once the view exists.
 */
package app.cyvovel.android.presentation.features.signup.features.start

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cyvovel.android.databinding.LayoutLoaderBinding
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.features.signup.BaseSignupFragment

class SignupStartFragment : BaseSignupFragment() {

    private var binding by autoClearOnDestroyValue<LayoutLoaderBinding>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutLoaderBinding.inflate(inflater, container, false)
        // requireNotNull throws if the binding assignment above did not hold, so a null root is
        // never returned.
        return requireNotNull(binding).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.progressBar?.setLoading(true)
    }
}
