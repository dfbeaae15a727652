/*
 * Declares the presentation-layer bindings as a Module extension lambda that is applied inside a
 * Koin module block. Most bindings hand construction to a factory object, passing on the scope and
 * any parameters given at lookup. Factory bindings give a new instance on every request. Single
 * bindings are built once and shared by every caller in that Koin context.
 */
package app.cyvovel.android.presentation.di

import android.app.NotificationManager
import app.cyvovel.android.data.common.ConfigurationWrapper
import app.cyvovel.android.domain.features.signup.phonenumber.CountriesProvider
import app.cyvovel.android.presentation.common.fcm.NotificationHandler
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent
import app.cyvovel.android.presentation.common.prefs.UserPreferenceHelper
import app.cyvovel.android.presentation.features.main.deeplinks.ShuttelHelper
import app.cyvovel.android.presentation.features.signup.screen.payment.shuttel.ShuttelStateProvider
import com.google.android.play.core.review.ReviewManager
import com.google.firebase.messaging.RemoteMessage
import java.util.Locale
import org.koin.core.module.Module
import org.koin.core.qualifier.named

internal val presentationModuleDefinition: Module.() -> Unit = {
    factory<NotificationManager> { parameters -> NotificationManagerFactory.instance(this, parameters) }
    factory<NotificationHandler> { parameters -> NotificationHandlerFactory.instance(this, parameters) }
    factory<UserPreferenceHelper> { parameters -> UserPreferenceHelperFactory.instance(this, parameters) }
    factory<ConfigurationWrapper> { parameters -> ConfigurationWrapperFactory.instance(this, parameters) }
    factory<CountriesProvider>(named("COUNTRY_PROVIDER_PHONE")) { parameters -> CountriesProviderFactory.instance(this, parameters) }
    factory<CountriesProvider>(named("COUNTRY_PROVIDER_ADDRESS")) { parameters -> AddressCountriesProviderFactory.instance(this, parameters) }
    factory<ShuttelHelper> { parameters -> ShuttelHelperFactory.instance(this, parameters) }
    factory<ShuttelStateProvider> { parameters -> ShuttelStateProviderFactory.instance(this, parameters) }
    single(named("NOTIFICATION_RECEIVER")) { parameters -> EventFlowFactory.instance(this, parameters) }
    single(named("MAIN_ACTIONS_ROUTE")) { parameters -> MessageFlowFactory.instance(this, parameters) }
    single(named("APPLICATION_LIVEDATA_NETWORK_BLOCKED")) { parameters -> MutableLiveDataFactory.instance(this, parameters) }
    single(named("APPLICATION_LIVEDATA_NOTIFICATION_RECEIVED")) { SingleLiveEvent<RemoteMessage>() }
    factory<ReviewManager> { parameters -> InAppReviewManagerFactory.instance(this, parameters) }
    factory<Locale> { parameters -> LocaleFactory.instance(this, parameters) }
}
