package app.cyvovel.android.presentation.di

import android.app.NotificationManager
import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.cyvovel.android.data.common.ConfigurationWrapper
import app.cyvovel.android.domain.features.signup.phonenumber.CountriesProvider
import app.cyvovel.android.presentation.common.fcm.NotificationHandler
import app.cyvovel.android.presentation.common.prefs.UserPreferenceHelper
import app.cyvovel.android.presentation.features.main.deeplinks.ShuttelHelper
import app.cyvovel.android.presentation.features.signup.screen.payment.shuttel.ShuttelStateProvider
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * Each factory entry builds a new instance on every injection. Only the three named single entries
 * are shared app-wide, so all producers and collectors meet one object. Those flows have no
 * replay, so anything emitted while no collector is active is dropped. The LiveData starts empty
 * and reads null until set. Locale is read fresh on each injection.
 */
internal val presentationModuleDefinition: Module.() -> Unit = {
    factory<NotificationManager> { androidContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }
    factory<NotificationHandler> { NotificationHandler(androidApplication(), get()) }
    factory<UserPreferenceHelper> { UserPreferenceHelper(androidContext()) }
    factory<ConfigurationWrapper> { ConfigurationWrapper() }
    factory<CountriesProvider>(named("COUNTRY_PROVIDER_PHONE")) { CountriesProvider(androidContext()) }
    factory<CountriesProvider>(named("COUNTRY_PROVIDER_ADDRESS")) { CountriesProvider(androidContext()) }
    factory<ShuttelHelper> { ShuttelHelper(get(), get(), get()) }
    factory<ShuttelStateProvider> { ShuttelStateProvider(get(), get(), get()) }
    single<MutableSharedFlow<Any>>(named("NOTIFICATION_RECEIVER")) { MutableSharedFlow() }
    single<MutableSharedFlow<Any>>(named("MAIN_ACTIONS_ROUTE")) { MutableSharedFlow() }
    single<MutableLiveData<Boolean>>(named("APPLICATION_LIVEDATA_NETWORK_BLOCKED")) { MutableLiveData() }
    factory<ReviewManager> { ReviewManagerFactory.create(androidContext()) }
    factory<Locale> { Locale.getDefault() }
}
