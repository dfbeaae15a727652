/*
 * Runs the phone-number step of signup: the user picks a country from a spinner of every region
 * libphonenumber supports, types a local number, confirms it in a dialog, and the fragment hands
 * country code, "+" prefix and local number to the view model. The prefix field cannot be edited;
 * clicking it opens the spinner, and choosing a spinner item writes its flag and prefix into that
 * field. The view model's LiveData then drives the screen: registration info preselects the
 * country, loading toggles the button, field validation failures show under the number field, and
 * a progress event moves to the next step. handleRegistrationInfoData and onItemSelected both look
 * items up in spinnerItems, which initSpinnerWithLocales fills at the end of onViewCreated.
 */
package app.cyvovel.android.presentation.features.signup.features.phonenumber

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import app.cyvovel.android.databinding.FragmentSignupPhoneBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.UserRegistrationInfo
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.ext.localizedString
import app.cyvovel.android.presentation.common.ext.setErrorMessage
import app.cyvovel.android.presentation.common.ext.hideKeyboard
import app.cyvovel.android.presentation.common.ext.showKeyboard
import app.cyvovel.android.presentation.common.ext.setOnFocusAction
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.observeFailure
import app.cyvovel.android.presentation.common.lifecycle.Event
import app.cyvovel.android.presentation.features.signup.BaseSignupFragment
import app.cyvovel.android.presentation.features.signup.BaseSignupViewModel
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.ArrayList
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.cyvovel.android.R

class SignupPhoneFragment : BaseSignupFragment() {

    /**
     * Koin's sharedViewModel scopes this instance to the host activity, so the other signup steps
     * read and write the same state.
     */
    val viewModel: BaseSignupViewModel by sharedViewModel()

    /**
     * Nullable, so every access below uses safe calls; onCreateView is where it gets its value.
     */
    private var binding by autoClearOnDestroyValue<FragmentSignupPhoneBinding?>()

    /**
     * ArrayAdapter shows each row through toString, so the spinner rows read as flag, name and
     * prefix in brackets.
     */
    class PhoneSpinnerItem(
        val countryCode: String,
        val countryName: String,
        val countryPrefix: String,
        val countryFlag: String
    ) {
        override fun toString(): String = "$countryFlag $countryName ($countryPrefix)"
    }

    /**
     * After sorting, list positions equal adapter positions, which onItemSelected relies on when
     * it indexes this list directly.
     */
    val spinnerItems: ArrayList<PhoneSpinnerItem> = arrayListOf()

    // Builds the flag emoji from the two regional indicator symbols of the country code
    private fun toFlagEmoji(countryCode: String): String {
        // Shifts an uppercase letter from 'A' onto the regional indicator range, e.g. for "NL": N
        // is 0x4E, so 0x4E - 0x41 + 0x1F1E6 = 0x1F1F3, and L gives 0x1F1F1.
        val firstLetter: Int = Character.codePointAt(countryCode, 0) - 0x41 + 0x1F1E6
        val secondLetter: Int = Character.codePointAt(countryCode, 1) - 0x41 + 0x1F1E6
        return String(Character.toChars(firstLetter)) + String(Character.toChars(secondLetter))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSignupPhoneBinding.inflate(inflater, container, false)
        // requireNotNull throws if the binding was not set by the line above.
        return requireNotNull(binding).root
    }

    override fun onResume() {
        super.onResume()
        // Tracked in onResume rather than onViewCreated, so every return to the screen is counted.
        tracking.trackEvent(TrackingEvent.signupPhoneNumberScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.fragmentSignupPhoneTitle?.text = localizedString(R.string.signup_phone_number_title)
        binding?.fragmentSignupPhoneDescription?.text = localizedString(R.string.signup_phone_number_description)
        binding?.fragmentSignupPhoneDescription?.visibility = View.VISIBLE

        // Set up the prefix input, which opens the spinner
        binding?.fragmentSignupPhonePrefixInput?.setHint(localizedString(R.string.signup_phone_number_prefix_placeholder))
        // No focus means no keyboard opens on it; setOnClickListener below makes the view
        // clickable again, so taps still reach the listener.
        binding?.fragmentSignupPhonePrefixInput?.setFocusable(false) // Disable editing
        binding?.fragmentSignupPhonePrefixInput?.setClickable(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // disable autofill for phone number input
            binding?.fragmentSignupPhoneNumberInput?.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO)
        }
        binding?.fragmentSignupPhonePrefixInput?.setOnClickListener {
            requireContext().hideKeyboard(it)
            // performClick on the spinner opens its dropdown, since the spinner itself carries the
            // selection.
            binding?.fragmentSignupPhoneSpinner?.performClick()

            tracking.trackEvent(TrackingEvent.signupPhoneNumberPrefixInt)
        }

        binding?.fragmentSignupPhoneNumberInput?.setHint(localizedString(R.string.signup_phone_number_placeholder))

        // Asks for confirmation of the number, then passes it to the view model
        fun provideInput() {
            // The safe cast yields null when nothing is selected, and then the prefix becomes
            // blank in both the dialog and the view model call.
            val selectedItem = binding?.fragmentSignupPhoneSpinner?.selectedItem as? PhoneSpinnerItem
            // For example prefix "+31" and typed "612345678" give "+31 612345678", shown to the
            // user through the "phonenumber" substitution.
            val fullNumber = "${selectedItem?.countryPrefix ?: ""} ${binding?.fragmentSignupPhoneNumberInput?.text?.toString() ?: ""}"
            val subs = mapOf(
                "phonenumber" to fullNumber
            )

            val title = localizedString(R.string.signup_phone_number_check_title)
            val description = localizedString(R.string.signup_phone_number_check_description, subs)
            val positiveBtnText = localizedString(R.string.signup_phone_number_check_continue_btn)
            val negativeBtnText = localizedString(R.string.general_cancel)

            // The view model only receives the number when the positive button is pressed; cancel
            // or dismissing leaves the state unchanged.
            AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(description)
                .setPositiveButton(positiveBtnText) { _, _ ->
                    viewModel.setPhoneNumber(
                        selectedItem?.countryCode ?: "",
                        selectedItem?.countryPrefix ?: "",
                        binding?.fragmentSignupPhoneNumberInput?.text?.toString() ?: ""
                    )
                }
                .setNegativeButton(negativeBtnText) { _, _ -> }
                .setCancelable(true)
                .show()
        }
        // Auto focus on the edit text
        Handler(Looper.getMainLooper()).post {
            // Posting to the main looper defers the focus request until after the current setup
            // pass has finished.
            binding?.fragmentSignupPhoneNumberInput?.requestFocus()
        }

        binding?.fragmentSignupPhoneNumberInput?.setOnFocusAction {
            tracking.trackEvent(TrackingEvent.signupPhoneNumberInt)
        }

        // Clear the error while typing
        binding?.fragmentSignupPhoneNumberInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit removes a validation error shown by handleFailure, so it stays visible
                // only until the user changes the number.
                binding?.fragmentSignupPhoneNumberInputLayout?.setErrorMessage(null)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Add on next action
        binding?.fragmentSignupPhoneNumberInput?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                // Returning false lets the EditText still run its default handling for the action
                // after the dialog is shown.
                provideInput()
            }
            // Don't consume the event, so the EditText still handles it
            false
        }
        // Set up button click listener
        binding?.fragmentSignupPhoneButton?.setOnClickListener {
            // Button and IME next action lead to the same dialog, but only the button is tracked
            // as the call to action.
            provideInput()
            tracking.trackEvent(TrackingEvent.signupPhoneNumberCta)
        }

        // Observe the view model
        viewModel.apply {
            // Each observer hands a LiveData value to one handler below; none of them depends on
            // the order of the others.
            observe(progressEvent) { event -> handleContinueToNextScreen(event) }
            observe(registrationInfo) { registrationInfo -> handleRegistrationInfoData(registrationInfo) }
            observe(loadingLiveData) { isLoading -> handleLoadingState(isLoading) }
            observeFailure(failureEvent) { failure -> handleFailure(failure) }
        }

        // Runs on every view creation, rebuilding the list and adapter for the new spinner.
        initSpinnerWithLocales()
    }

    /**
     * Clearing first keeps entries from doubling when the view is recreated but this fragment
     * instance and its list remain.
     */
    private fun initSpinnerWithLocales() {
        // Initialize phone number prefix and code spinner with dynamic data
        spinnerItems.clear()

        // List supported region codes from the libphonenumber library
        val countryCodes = PhoneNumberUtil.getInstance().supportedRegions

        // Generate spinner items dynamically
        for (countryCode in countryCodes) {

            // Fetch the country name using the locale for the given country code
            val countryName = Locale("", countryCode).displayCountry // Get localized country name

            // Fetch the country prefix (calling code) using PhoneNumberUtil
            val prefix = PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCode) // Get calling code directly
            // getCountryCodeForRegion returns the numeric calling code, e.g. 31, which becomes
            // "+31".
            val countryNamePrefix = "+$prefix"

            // Get emoji flag for each country code
            val flagEmoji = toFlagEmoji(countryCode)

            spinnerItems.add(PhoneSpinnerItem(countryCode, countryName, countryNamePrefix, flagEmoji))
        }

        // Sort the spinner items by country name
        spinnerItems.sortBy { it.countryName }

        // The adapter is backed by spinnerItems itself, so positions it reports index that list.
        val adapter = ArrayAdapter(
            requireContext(),
            R.layout.layout_spinner_item,
            spinnerItems
        )

        binding?.fragmentSignupPhoneSpinner?.adapter = adapter

        // Handle country selection for prefix population
        binding?.fragmentSignupPhoneSpinner?.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Also fires when handleRegistrationInfoData calls setSelection, so a preselected
                // country fills the prefix too.
                val selectedItem = spinnerItems[position]
                binding?.fragmentSignupPhonePrefixInput?.setText(selectedItem.countryFlag + " " + selectedItem.countryPrefix)
                binding?.fragmentSignupPhoneNumberInput?.requestFocus()
                // Selecting a country hands focus and the keyboard straight to the number field.
                binding?.fragmentSignupPhoneNumberInput?.showKeyboard()
            }

            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        }
    }

    private fun handleContinueToNextScreen(event: Event<Boolean>?) {
        // Logged on every emission, including events whose content was already handled.
        tracking.log("finished_personal_details")

        // Navigation only runs when getContentIfNotHandled yields content.
        event?.getContentIfNotHandled()?.let {
            // Navigate to the next screen
            navigateToNextStep(true)
        }
    }

    private fun handleRegistrationInfoData(registrationInfo: UserRegistrationInfo?) {
        // With no binding there is no spinner, and nothing is preselected.
        binding?.fragmentSignupPhoneSpinner?.let { spinner ->
            // Find the correct selected item based on the country code
            val selectedItem = spinnerItems.find { item ->
                // Show the prefix of each checked item
                binding?.fragmentSignupPhonePrefixInput?.setText(item.countryFlag + " " + item.countryPrefix)
                // When the info, or its device country, is null, "NL" is matched instead. Because
                // the prefix text is set before each comparison and find stops at the first match,
                // the field ends up showing the matched item's prefix, or the last item's when
                // none matches.
                item.countryCode == (registrationInfo?.deviceCountry?.country ?: "NL") // Defaults to "NL"
            }
            // Set the selected item
            spinner.setSelection(spinnerItems.indexOf(selectedItem))
        }
    }

    private fun handleLoadingState(isLoading: Boolean?) {
        isLoading?.let {
            // Null loading values are ignored, leaving the button as it is.
            binding?.fragmentSignupPhoneButton?.setLoading(it)
        }
    }

    private fun handleFailure(failure: Failure?) {
        when (failure) {
            is BaseSignupViewModel.FieldValidationFailure -> {
                // Validation failures for other signup fields are dropped here; only the
                // phone-number field is shown.
                if (failure.forField == BaseSignupViewModel.SignupField.PHONENUMBER) {
                    // isEmpty picks between the empty and the invalid message.
                    val message = if (failure.isEmpty) {
                        R.string.signup_phone_number_empty_error
                    } else {
                        R.string.signup_phone_number_invalid_error
                    }
                    binding?.fragmentSignupPhoneNumberInputLayout?.setErrorMessage(localizedString(message))
                }
            }
            // Null is ignored, and every other failure type is passed to the activity's
            // showFailure.
            null -> Unit
            else -> activity?.showFailure(failure)
        }
    }
}
