/*
 * Shows the language settings screen. The view model sends the supported languages, and one row is
 * inflated per language, with a checkmark on the selected one. Tapping an unselected row opens a
 * confirmation dialog, and only OK passes that language to the view model. When the view model
 * later emits true on its language-changed event, the fragment restarts the app. All observers are
 * registered before requestLanguageOptions is called.
 */
package app.cyvovel.android.presentation.features.account.language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.cyvovel.android.R
import app.cyvovel.android.databinding.FragmentSettingsLanguageBinding
import app.cyvovel.android.databinding.LayoutSettingsItemBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.SupportedLanguage
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringByKey
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.observeEvent
import app.cyvovel.android.presentation.common.ext.restartApp
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsLanguageFragment : BaseFragment() {

  private val viewModel: SettingsLanguageViewModel by viewModel()
  private var binding: FragmentSettingsLanguageBinding? by autoClearOnDestroyValue()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = FragmentSettingsLanguageBinding.inflate(inflater, container, false)
    return requireNotNull(binding).root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val model = viewModel

    observe(model.failureEvent, ::handleFailure)
    observeEvent(model.languageOptionsEvent, ::handleLanguageData)
    observeEvent(model.languageChangedEvent, ::handleRestartRequestData)

    viewModel.requestLanguageOptions()
  }

  private fun handleFailure(failure: Failure?) {
    failure ?: return
    activity?.showFailure(failure)
  }

  private fun handleLanguageData(languages: List<SupportedLanguage>?) {

    languages ?: return

    // Clearing first means a repeated options event rebuilds the list rather than appending
    // duplicate rows.
    binding?.itemHolder?.removeAllViews()

    languages.forEach { supportedLanguage: SupportedLanguage ->

      val itemBinding = LayoutSettingsItemBinding.inflate(layoutInflater, binding?.itemHolder, false)

      // The title key is built from the language value, so language "de" is looked up as
      // language_settings_de.
      itemBinding.title.text = localizedStringByKey("language_settings_${supportedLanguage.language}")
      // The arrow view is reused as a checkmark, and its visibility marks the selected language.
      itemBinding.arrow.setImageResource(R.drawable.ic_checkmark)
      if (supportedLanguage.selected) {
        itemBinding.arrow.visibility = View.VISIBLE
      } else {
        itemBinding.arrow.visibility = View.GONE
      }
      itemBinding.root.setOnClickListener {
        // Visibility stands in for selection state, so tapping the current language does nothing.
        if (itemBinding.arrow.visibility == View.GONE) {
          showRestartDialog(supportedLanguage)
        }
      }

      binding?.itemHolder?.addView(itemBinding.root)

    }

  }

  private fun handleRestartRequestData(restart: Boolean?) {
    // Null or false are ignored; only an explicit true restarts.
    if (restart == true) {
      requireContext().restartApp()
    }
  }

  /**
   * The dialog has only a confirm button, so dismissing it leaves the language unchanged and sends
   * nothing to the view model.
   */
  private fun showRestartDialog(supportedLanguage: SupportedLanguage) {
    AlertDialog.Builder(requireContext())
      .setTitle(localizedStringById(R.string.language_settings_restart_title))
      .setMessage(localizedStringById(R.string.language_settings_restart_description))
      .setPositiveButton(android.R.string.ok) { _, _ ->
        viewModel.provideSelectedLanguage(supportedLanguage)
      }
      .show()
  }

}
