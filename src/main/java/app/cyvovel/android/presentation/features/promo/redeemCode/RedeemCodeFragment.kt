/*
 * A promo-code entry screen with one text field and one action button. The typed code goes to
 * RedeemCodeViewModel when the button is tapped or when the keyboard's next action fires. The
 * field can be prefilled from a navigation argument or from a QR code value that the shared
 * PromoViewModel publishes. View-model failures appear as an error on the field, and any edit
 * clears that error. A success event carrying a campaign discount navigates to the redeem-success
 * screen with a formatted message.
 */
package app.cyvovel.android.presentation.features.promo.redeemCode

import analytics.AnalyticsEvents
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoClearedOnDestroy
import app.cyvovel.android.presentation.features.promo.redeemSuccess.RedeemSuccessArgs
import app.cyvovel.android.databinding.LayoutSingleInputBinding
import extensions.configureInput
import app.cyvovel.android.presentation.common.ext.formatString
import app.cyvovel.android.presentation.common.ext.hideKeyboard
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.observeEvent
import extensions.resolveString
import app.cyvovel.android.presentation.common.ext.showKeyboard
import extensions.toDisplayText
import extensions.toErrorMessage
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.cyvovel.android.presentation.features.promo.CampaignDiscountUiModel
import app.cyvovel.android.presentation.features.promo.PromoViewModel

class RedeemCodeFragment : BaseFragment() {
    /**
     * The delegate clears the binding when the view is destroyed, so every access uses safe calls,
     * and a late callback then does nothing.
     */
    private var binding: LayoutSingleInputBinding? by autoClearedOnDestroy()
    /**
     * This instance is shared beyond the fragment, which lets a QR value set elsewhere arrive
     * through qrCodeValue.
     */
    private val promoViewModel: PromoViewModel by sharedViewModel()
    private val redeemViewModel: RedeemCodeViewModel by viewModel<RedeemCodeViewModel>()
    private val navArgs: RedeemCodeFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutSingleInputBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.inputField?.setHint(resolveString(R.string.fragment_redeem_code_promo_code_hint))
        // Upper-case input without suggestions
        binding?.inputField?.edittext?.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS

        binding?.inputField?.edittext?.configureInput { }
        binding?.inputField?.edittext?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            // Clearing on every edit means an error from handleFailure stays visible only until
            // the user changes the code.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding?.inputField?.setErrorWithIcon(null)
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })

        // Posting defers focus and keyboard until the current main-thread work, including this
        // method, has finished.
        Handler(Looper.getMainLooper()).post { focusAndShowKeyboard() }
        binding?.actionButton?.text = resolveString(R.string.fragment_redeem_code_button_text)

        with(redeemViewModel) {
            observe(failure, ::handleFailure)
            observeEvent(successEvent, ::handleUserPromoData)
        }
        observeEvent(promoViewModel.qrCodeValue, ::handlePromocodeData)

        // This is shared by both triggers, and it reads the field's text when it is called rather
        // than when it is defined.
        val provideInput = {
            redeemViewModel.onPromocodeChange(binding?.inputField?.edittext?.text.toString())
        }
        binding?.actionButton?.setOnClickListener {
            provideInput()
            analytics.track(AnalyticsEvents.redeemCodeButtonClick())
        }
        binding?.inputField?.edittext?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                provideInput()
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs after the code is submitted.
            false
        }

        // The optional argument only prefills the field; nothing is submitted until the user acts.
        navArgs.promocode?.let {
            binding?.inputField?.edittext?.append(it)
        }
    }

    override fun onPause() {
        // The keyboard is hidden before the screen pauses, so it does not stay open over the next
        // screen.
        hideKeyboard()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The view is tracked on every resume, so returning to this screen counts again.
        analytics.track(AnalyticsEvents.redeemCodeScreenView())
    }

    private fun handleFailure(failure: Failure) {
        // An invalid code gets this screen's own message, and every other failure uses the general
        // failure-to-message mapping.
        if (failure is RedeemCodeViewModel.InvalidCodeFailure) {
            binding?.inputField?.setErrorWithIcon(resolveString(R.string.fragment_redeem_code_promo_code_error))
        } else {
            binding?.inputField?.setErrorWithIcon(failure.toErrorMessage())
        }
    }

    private fun handlePromocodeData(promocode: String) {
        // Append adds the scanned value after any text already in the field rather than replacing
        // it.
        binding?.inputField?.edittext?.append(promocode)
    }

    private fun handleUserPromoData(userPromo: CampaignDiscountUiModel?) {
        // A null payload is ignored, and no navigation happens.
        userPromo ?: return
        // The cashback pair is destructured into a resource id and arguments and then formatted,
        // and a null cashback leaves cashbackType null. Modalities are joined with ", ", so two
        // modalities A and B become "A, B" in the message.
        findNavController().navigate(
            RedeemCodeFragmentDirections.toRedeemSuccess(
                RedeemSuccessArgs(
                    promoType = userPromo.promoType,
                    cashbackType = userPromo.cashback?.let { (resId, args) ->
                        formatString(resId, args.toMap())
                    },
                    message = formatString(
                        R.string.fragment_redeem_success_message,
                        mapOf(
                            "cities" to userPromo.cities,
                            "modalities" to userPromo.modalities.joinToString(", ") { it.toDisplayText() },
                            "amount" to userPromo.amount.toDisplayText()
                        )
                    ),
                    description = userPromo.description

                )
            )
        )
    }

    private fun focusAndShowKeyboard() {
        // Focus comes first so that the keyboard opens for this field.
        binding?.inputField?.requestFocus()
        binding?.inputField?.let { showKeyboard(it) }
    }
}
