package app.cyvovel.android.data.di

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.data.features.user.datasource.UserApi
import app.cyvovel.android.domain.common.BaseRepository
import app.cyvovel.android.domain.features.auth.AuthRepository
import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.city.usecases.GetCities
import app.cyvovel.android.domain.features.payment.PaymentRepository
import app.cyvovel.android.domain.features.payment.usecases.GetUserPaymentProfiles
import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.domain.features.promo.usecases.AddPromocode
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.ClearUserInfo
import app.cyvovel.android.domain.features.users.usecases.GetLoyaltySettings
import app.cyvovel.android.domain.features.users.usecases.GetUser
import app.cyvovel.android.domain.features.users.usecases.SetUserAddress
import app.cyvovel.android.presentation.di.targetPresentationModule
import com.google.android.libraries.places.api.Places
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** The app's start builds its repositories, use cases and API clients from the data modules. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DataModulesTest {

    @After
    fun tearDown() {
        stopKoin()
        System.clearProperty("cyvovel.api.url")
    }

    @Test
    fun `the data modules resolve repositories, use cases and the API on the configured server`() {
        System.setProperty("cyvovel.api.url", "http://127.0.0.1:1/2.6/")
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The location module's places client needs the SDK set up with the app's key first.
        Places.initializeWithNewPlacesApiEnabled(context, context.getString(R.string.google_api_key))
        val koin = startKoin {
            androidContext(context)
            modules(getModules() + targetDataModule + targetPresentationModule)
        }.koin

        // Repositories are shared, so every use case works on the same caches.
        assertSame(koin.get<UserRepository>(), koin.get<UserRepository>())
        assertSame(koin.get<PaymentRepository>(), koin.get<PaymentRepository>())
        koin.get<CityRepository>()
        koin.get<PromoRepository>()
        koin.get<AuthRepository>()
        koin.get<GetUser>()
        koin.get<GetCities>()
        koin.get<SetUserAddress>()
        koin.get<UserApi>()
        // These come only from the use case registrar.
        koin.get<AddPromocode>()
        koin.get<GetUserPaymentProfiles>()
        koin.get<GetLoyaltySettings>()
        // Logging out clears every repository bound as a BaseRepository, the user's among them.
        assertTrue(koin.getAll<BaseRepository>().any { it === koin.get<UserRepository>() })
        koin.get<ClearUserInfo>()

        assertEquals("http://127.0.0.1:1/2.6/", koin.get<Retrofit>().baseUrl().toString())
        // Retry, authorization, retry and logging; the target's own list is empty.
        assertEquals(4, koin.get<OkHttpClient>().interceptors.size)
    }
}
