/*
 * Drives AddressViewModel directly, without UI. Its user and payment repositories are JVM proxies,
 * Koin supplies a silent Tracking, and an in-memory Room database backs the payment-profile use
 * case. setUp swaps BaseViewModel.dispatcher for Dispatchers.Unconfined and starts collecting the
 * model's effects into effects; tearDown undoes both and stops Koin. The proxies record each
 * address the model asks to complete (lookups) and each one it saves (saved), and they throw on
 * any method a test does not expect. Each scenario first calls start(), which sends
 * OnScreenStarted and waits until loading ends.
 */
package app.cyvovel.android.presentation.features.signup.screen.address

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.data.common.CheckDatabase
import app.cyvovel.android.data.common.NetworkHandler
import app.cyvovel.android.data.common.mapper.PaymentProfileToAddressMapper
import app.cyvovel.android.data.features.payment.CheckPaymentRepositoryImpl
import app.cyvovel.android.data.features.payment.PaymentApi
import app.cyvovel.android.data.features.payment.mapper.PaymentToDbMapper
import app.cyvovel.android.domain.features.payment.PaymentRepository
import app.cyvovel.android.domain.features.payment.usecases.GetUserPaymentProfiles
import app.cyvovel.android.domain.features.payment.usecases.UpdatePaymentMethodAddressUseCase
import app.cyvovel.android.domain.features.signup.phonenumber.AddressCountriesProvider
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.UserAddress
import app.cyvovel.android.domain.features.users.models.UserPaymentProfile
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileMethod
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileType
import app.cyvovel.android.domain.features.users.usecases.GetAddressCompletion
import app.cyvovel.android.domain.features.users.usecases.GetUserAddress
import app.cyvovel.android.domain.features.users.usecases.SetUserAddress
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.features.signup.screen.address.AddressContract.Effect
import app.cyvovel.android.presentation.features.signup.screen.address.AddressContract.Event
import com.google.gson.Gson
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The sign-up address step: postcode lookup, the country list and what may be saved. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddressStepTest {

    /**
     * Robolectric's application context. It is used for Koin, NetworkHandler and the Room builder.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Both overrides have empty bodies, so events and exceptions logged while a test runs go
     * nowhere. setUp registers it as Koin's single Tracking.
     */
    private val quietTracking = object : Tracking() {
        override fun log(event: String, vararg additionalParams: Pair<String, Any?>) {}
        override fun logException(exception: Throwable) {}
    }
    /**
     * Captured when the test instance is built, before setUp replaces it. BaseViewModel.dispatcher
     * is shared static state, and tearDown puts this value back so other test classes in the same
     * JVM do not inherit Unconfined.
     */
    private val dispatcher: CoroutineDispatcher = BaseViewModel.dispatcher

    /**
     * A var, because the business test replaces it before start(). The payments proxy reads it at
     * call time, so the new type and method are what the model loads.
     */
    private var profile = UserPaymentProfile(id = "pp-1", chargeable = true, type = UserPaymentProfileType.PERSONAL)
    /**
     * Each address passed to getAddressCompletion, in call order. An empty list proves that no
     * lookup happened.
     */
    private val lookups = mutableListOf<UserAddress>()
    /**
     * Each address passed to saveAddress. The tests compare it whole, so every field the model
     * fills in is checked.
     */
    private val saved = mutableListOf<UserAddress>()
    /**
     * Filled by effectJob as the model emits effects. awaitThat waits on it becoming non-empty.
     */
    private val effects = mutableListOf<Effect>()

    private lateinit var db: CheckDatabase
    private lateinit var model: AddressViewModel
    private lateinit var effectJob: Job

    /**
     * Builds a java.lang.reflect.Proxy that implements interface T and hands every call to answer,
     * with the method name and its arguments. Proxy passes null for a call with no arguments,
     * hence the empty array. For a suspend method the handler's return value counts as an
     * immediate result, because it is not the coroutine suspension marker. So answer returns the
     * plain value, and arguments include the continuation as the last one.
     */
    private inline fun <reified T> repository(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    @Before
    fun setUp() {
        // Stops any Koin left running by an earlier test, because startKoin fails while one is
        // running. When none is running this does nothing.
        stopKoin()
        startKoin {
            androidContext(context)
            modules(module { single<Tracking> { quietTracking } })
        }
        // Set before the model is built. The foreign-address test reads currentState right after
        // handleEvent without waiting, which holds only while the model's work runs on the calling
        // thread.
        BaseViewModel.dispatcher = Dispatchers.Unconfined

        // getAddressCompletion records its query and returns it with street and city filled in,
        // the way a completed postcode lookup looks. saveAddress records its argument and returns
        // it unchanged.
        val users = repository<UserRepository> { name, args ->
            when (name) {
                // A new user has no address yet.
                "getUserAddress" -> UserAddress()
                "getAddressCompletion" -> (args[0] as UserAddress).also { lookups += it }
                    .copy(street = "Hogeweg", city = "Lisse")
                "saveAddress" -> (args[0] as UserAddress).also { saved += it }
                else -> error("unexpected $name")
            }
        }
        // Only the backend answers; the local cache is empty.
        val payments = repository<PaymentRepository> { name, args ->
            when (name) {
                "getPaymentProfiles" -> if (args[0] == true) listOf(profile) else emptyList()
                else -> error("unexpected $name")
            }
        }
        // A real NetworkHandler is built with a plain Gson. It is passed both to the payment
        // repository and to the model itself.
        val networkHandler = NetworkHandler(context, Gson())
        // allowMainThreadQueries is needed because queries run on the test thread, which Room
        // otherwise rejects. The database lives only in memory and is closed in tearDown.
        db = Room.inMemoryDatabaseBuilder(context, CheckDatabase::class.java).allowMainThreadQueries().build()
        // Every PaymentApi method throws, so the scenarios pass only if saving an address never
        // reaches that API. Everything else is the real use cases and mappers around the two
        // proxies.
        model = AddressViewModel(
            AddressStateProviderImpl(AddressCountriesProvider()),
            GetAddressCompletion(users),
            GetUserPaymentProfiles(payments, PaymentToDbMapper(), db),
            SetUserAddress(users),
            GetUserAddress(users),
            UpdatePaymentMethodAddressUseCase(
                CheckPaymentRepositoryImpl(networkHandler, repository<PaymentApi> { name, _ -> error("unexpected $name") })
            ),
            networkHandler,
            PaymentProfileToAddressMapper(),
        )
        // Collected on Unconfined in its own scope, so each effect is in the list as soon as it is
        // emitted. The job runs until tearDown cancels it.
        effectJob = CoroutineScope(Dispatchers.Unconfined).launch { model.effects.collect { effects += it } }
    }

    @After
    fun tearDown() {
        // The collector is cancelled before the database closes and the dispatcher is restored, so
        // no late effect runs against torn-down state.
        effectJob.cancel()
        db.close()
        BaseViewModel.dispatcher = dispatcher
        stopKoin()
    }

    /**
     * Loops while the condition is false and less than 5 seconds have passed. Each round runs the
     * main looper's tasks that are due now, without moving its clock, then sleeps 20 ms. A final
     * idle and an assertTrue follow, so a timeout fails as an assertion rather than a thrown
     * error.
     */
    private fun awaitThat(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(condition())
    }

    private fun start() {
        model.handleEvent(Event.OnScreenStarted)
        // OnScreenStarted loads the user's address and payment profiles; isDataLoading clearing
        // marks that load as done. Every scenario starts from this loaded state.
        awaitThat { !model.currentState.isDataLoading }
    }

    @Test
    fun `a Dutch postcode and house number are looked up, saved and the step moves on`() {
        start()
        model.handleEvent(Event.OnDutchAddressTabSelected)
        // Copying the state's address keeps the fields the Dutch tab set. The saved address later
        // carries Netherlands and NL, which this test never sets itself.
        val typed = model.currentState.dutchAddress.personalAddressState.address.copy(zipCode = "1111 AA", housenumber = "1")
        model.handleEvent(Event.OnPersonalAddressChanged(typed))

        // The users proxy always returns a street, so a non-null street shows that the completion
        // result has come back into the state.
        awaitThat { model.currentState.dutchAddress.personalAddressState.address.street != null }
        // Exactly one lookup, carrying the typed postcode and house number as typed, space
        // included.
        assertEquals(listOf("1111 AA" to "1"), lookups.map { it.zipCode to it.housenumber })
        assertEquals(false, model.currentState.dutchAddress.personalAddressState.isFetching)

        model.handleEvent(Event.OnPrimaryButtonClicked)
        awaitThat { effects.isNotEmpty() }
        assertEquals(listOf(Effect.NavigateNext), effects)
        // The saved address merges what was typed, the street and city from the lookup, and the
        // country of the Dutch tab.
        assertEquals(
            listOf(UserAddress(zipCode = "1111 AA", housenumber = "1", street = "Hogeweg", city = "Lisse", country = "Netherlands", countryIsoCode = "NL")),
            saved,
        )
    }

    @Test
    fun `a foreign address picks its country from the filtered list and is not looked up`() {
        start()
        model.handleEvent(Event.OnForeignAddressTabSelected)
        model.handleEvent(Event.OnPersonalCountrySelectorClicked)
        // Checked with no wait, right after the event.
        assertTrue(model.currentState.isPersonalCountrySelectorShown)

        // Filtering with a lower-case fragment leaves exactly one country, whose code is BE.
        // single() on the next lines relies on that count.
        model.handleEvent(Event.OnPersonalCountryFilterChanged("belg"))
        val countries = model.currentState.foreignAddress.personalAddressState.filter.countries
        assertEquals(listOf("BE"), countries.map { it.countryCode })

        model.handleEvent(Event.OnPersonalCountrySelected(countries.single()))
        val typed = model.currentState.foreignAddress.personalAddressState.address
            .copy(zipCode = "1000", housenumber = "5", street = "Rue Neuve", city = "Brussel")
        // The address is taken from the foreign state after the country was picked, so it carries
        // that country. The saved address's countryIsoCode checks this.
        model.handleEvent(Event.OnPersonalAddressChanged(typed))
        model.handleEvent(Event.OnPrimaryButtonClicked)

        awaitThat { effects.isNotEmpty() }
        assertEquals(listOf(Effect.NavigateNext), effects)
        assertEquals("BE", saved.single().countryIsoCode)
        // The selector is checked again after saving.
        assertEquals(false, model.currentState.isPersonalCountrySelectorShown)
        // No postcode lookup happens for a foreign address, even one with a postcode and number.
        assertTrue(lookups.isEmpty())
    }

    @Test
    fun `a business profile needs a company name before anything is saved`() {
        // Set before start(), because the profile type is read when the screen's data loads.
        profile = profile.copy(type = UserPaymentProfileType.BUSINESS, method = UserPaymentProfileMethod.SEPA_DEBIT)
        start()
        assertTrue(model.currentState.isBusinessMode)
        model.handleEvent(Event.OnForeignAddressTabSelected)
        // This address is built from nothing, with no country and no company name, so the business
        // check is what stops the save.
        model.handleEvent(
            Event.OnPersonalAddressChanged(UserAddress(zipCode = "1000", housenumber = "5", street = "Rue Neuve", city = "Brussel"))
        )

        model.handleEvent(Event.OnPrimaryButtonClicked)
        awaitThat { effects.isNotEmpty() }
        assertEquals(listOf(Effect.ShowAddressCompanyNameError), effects)
        assertTrue(saved.isEmpty())
        // After the failed check, loading is false again and nothing was saved.
        assertEquals(false, model.currentState.loading)
    }
}
