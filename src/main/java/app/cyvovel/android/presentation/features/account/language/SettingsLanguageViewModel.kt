/*
 * Backs the language settings screen. requestLanguageOptions loads the supported languages and
 * posts them once through languageOptionsEvent. provideSelectedLanguage sends the chosen language
 * to the account, then applies it locally and signals languageChangedEvent. Failures from either
 * use case go to reportFailure instead of to an event.
 */
package app.cyvovel.android.presentation.features.account.language

import android.content.SharedPreferences
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.users.models.SupportedLanguage
import app.cyvovel.android.domain.features.users.usecases.GetSupportedLanguages
import app.cyvovel.android.domain.features.users.usecases.SetAccountLanguage
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.ext.setAppLanguage
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent

class SettingsLanguageViewModel(
    private val preferences: SharedPreferences,
    private val getSupportedLanguages: GetSupportedLanguages,
    private val setAccountLanguage: SetAccountLanguage,
) : BaseViewModel() {

    // region Live Events
    val languageOptionsEvent = SingleLiveEvent<List<SupportedLanguage>>()
    /**
     * This event is only ever posted as true, after both the account update and the local language
     * change have run.
     */
    val languageChangedEvent = SingleLiveEvent<Boolean>()
    // endregion


    // region Actions
    fun provideSelectedLanguage(supportedLanguage: SupportedLanguage) {
        setAccountLanguage.invoke(SetAccountLanguage.Params(supportedLanguage)) {
            it.fold(::reportFailure) {
                // The local language is saved only after the account update succeeds; on failure
                // reportFailure runs and the app language stays as it was.
                setAppLanguage(preferences, supportedLanguage.code)
                languageChangedEvent.postValue(true)
            }
        }
    }

    /**
     * Each call runs the use case again and posts a fresh list, so repeated requests each yield
     * their own event.
     */
    fun requestLanguageOptions() {
        getSupportedLanguages.invoke(UseCase.None()) {
            it.fold(::reportFailure) { languages ->
                languageOptionsEvent.postValue(languages)
            }
        }
    }
    // endregion
}
