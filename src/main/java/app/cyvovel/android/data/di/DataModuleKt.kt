/*
 * Builds the Koin dependency graph for the data layer: preferences, the support helper, the Room
 * database, Firebase storage, location clients, repositories and use cases each live in a private
 * module, and getModules hands them over as one list. A single definition is created on its first
 * lookup and then shared. A factory definition builds a new object on every injection. Any type
 * requested through get must be registered in some module of the list, or the lookup fails at
 * runtime.
 */
package app.cyvovel.android.data.di

import android.content.Context
import android.location.Geocoder
import androidx.room.Room
import app.cyvovel.android.data.common.CheckDatabase
import app.cyvovel.android.data.di.RepositoryDefinitions.defineRepositories
import app.cyvovel.android.data.di.SupportDefinitions.defineSupport
import app.cyvovel.android.data.features.user.UserRepositoryImpl
import app.cyvovel.android.domain.features.users.UserRepository
import com.google.android.gms.location.LocationServices
import com.google.android.libraries.places.api.Places
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import zendesk.core.Zendesk

/**
 * Both preference files have the same type, so only the auth_prefs qualifier tells the auth file
 * apart, and a plain get for SharedPreferences returns default_prefs.
 */
private val cacheModule = module {
  single { androidContext().getSharedPreferences("default_prefs", Context.MODE_PRIVATE) }
  single(named("auth_prefs")) { androidContext().getSharedPreferences("auth_prefs", Context.MODE_PRIVATE) }
  // Although declared as a factory, this always hands back the one Zendesk.INSTANCE object.
  factory { Zendesk.INSTANCE }
}

private val supportModule = module {
  defineSupport()
}

private val databaseModule = module {
  // If the stored schema version has no migration path, fallbackToDestructiveMigration makes Room
  // drop and recreate the tables, so data cached in check.data.db is lost on such upgrades. The
  // database is a single, so every consumer shares one instance.
  single { Room.databaseBuilder(get<Context>(), CheckDatabase::class.java, "check.data.db").fallbackToDestructiveMigration().build() }
  // Resolving the DAO first resolves, and so builds, the shared database above.
  single { get<CheckDatabase>().filterDao }
  single { Firebase.storage }
}

private val locationModule = module {
  // Each injection gets a new Geocoder or client built from the Context binding.
  factory { Geocoder(get<Context>()) }
  factory { LocationServices.getFusedLocationProviderClient(get<Context>()) }
  factory { Places.createClient(get<Context>()) }
}

private val repositoryModule = module {
  // Koin resolves each of the eight get calls by the type of the matching UserRepositoryImpl
  // constructor parameter. None of them has a qualifier, so any SharedPreferences parameter here
  // receives default_prefs and never auth_prefs. The number of get calls must match the number of
  // constructor parameters.
  single<UserRepository> {
    UserRepositoryImpl(
      get(),
      get(),
      get(),
      get(),
      get(),
      get(),
      get(),
      get()
    )
  }
  // Further repository definitions are added to this same module by defineRepositories when the
  // module is built.
  defineRepositories()
}

private val usecaseModule = module {
  registerUseCases()
}

/**
 * The per-class factories of this package: repositories are shared, mappers and use cases are
 * built for each injection.
 */
val appModule = module {
    // On each line, this is the resolving Scope and it is the ParametersHolder passed to get or
    // inject. A single keeps only the parameters from its first lookup, because later lookups
    // return the cached object.
    single { AccountVerificationRepositoryFactory(this, it) }
    factory { ActiveProMembershipInfoDbMapperFactory(this, it) }
    factory { AddVehicleParkingReviewFactory(this, it) }
    single { AssetRepositoryFactory(this, it) }
    single { AuthRepositoryFactory(this, it) }
    single { CheckPaymentRepositoryFactory(this, it) }
    single { CheckProRepositoryFactory(this, it) }
    single { CityRepositoryFactory(this, it) }
    factory { ClearAuthorizationFactory(this, it) }
    factory { ClearUserInfoFactory(this, it) }
    single { CognitoAuthRepositoryFactory(this, it) }
    factory { ConfirmLicenseVerficationFactory(this, it) }
    // Some factories are reached through an instance function rather than a constructor, but they
    // take the same scope and parameters.
    factory { ConfirmPasswordResetFactory.instance(this, it) }
    factory { ConfirmSignInFactory.instance(this, it) }
    factory { ConfirmSignUpFactory.instance(this, it) }
    factory { CreatePaymentProfileFactory(this, it) }
    factory { DoLoginFactory.instance(this, it) }
    factory { EndParkFactory.instance(this, it) }
    factory { EndTripStatusMapperFactory(this, it) }
    single { FinancialTrustRepositoryImplFactory(this, it) }
    single { FirebaseRemoteConfigFactory(this, it) }
    factory { GetActiveCoinsFactory(this, it) }
    factory { GetAddressCompletionFactory.instance(this, it) }
    factory { GetBusinessHoursFactory(this, it) }
    factory { GetChargingpointsForBoundsFactory(this, it) }
    factory { GetCitiesFactory.instance(this, it) }
    factory { GetClosestCityFactory(this, it) }
    factory { GetCoinBalanceFactory(this, it) }
    factory { GetCoinMeterSettingsUseCaseFactory(this, it) }
    factory { GetCurrentUserLocationFactory(this, it) }
    factory { GetInvoiceFactory(this, it) }
    factory { GetInvoicePaymentLinkFactory(this, it) }
    factory { GetInvoicePdfFactory(this, it) }
    factory { GetInvoicesFactory(this, it) }
    factory { GetIxsafenSdkTokenFactory(this, it) }
    factory { GetLoyaltySettingsFactory(this, it) }
    factory { GetOutstandingTransactionsFactory(this, it) }
    factory { GetPaymentLinkFactory(this, it) }
    factory { GetPaymentPdfFactory(this, it) }
    factory { GetPaymentProfileFactory(this, it) }
    factory { GetPaymentValidationFactory(this, it) }
    factory { GetPendingNotificationsFactory.instance(this, it) }
    factory { GetPlacesFactory.instance(this, it) }
    factory { GetServiceAreasFactory(this, it) }
    factory { GetSupportedCountriesFactory(this, it) }
    factory { GetSupportedLanguagesFactory(this, it) }
    factory { GetSupportedPaymentMethodsFactory(this, it) }
    factory { GetUnreadSupportItemCountFactory(this, it) }
    factory { GetUserAddressFactory.instance(this, it) }
    factory { GetUserAndPricingFactory(this, it) }
    factory { GetUserFactory(this, it) }
    factory { GetUserHasFreeTripFactory(this, it) }
    factory { GetVehicleFactory(this, it) }
    factory { GetVehiclesForBoundsFactory(this, it) }
    factory { InitializeDataFactory.instance(this, it) }
    factory { InvoiceToDbMapperFactory(this, it) }
    single { LocationRepositoryFactory(this, it) }
    factory { MembershipDbEntryMapperFactory(this, it) }
    single { MessagesRepositoryFactory(this, it) }
    factory { PaymentProfileToAddressMapperFactory(this, it) }
    single { PaymentRepositoryFactory(this, it) }
    single { PlannedReservationsRepositoryFactory(this, it) }
    single { PromoRepositoryFactory(this, it) }
    factory { ReferralsMapperFactory(this, it) }
    factory { RegisterUserFactory.instance(this, it) }
    factory { RequestPasswordResetFactory.instance(this, it) }
    factory { ResendSignupCodeFactory.instance(this, it) }
    factory { SearchVehiclesFactory(this, it) }
    factory { SetAccountLanguageFactory(this, it) }
    factory { SetTripRatingFactory.instance(this, it) }
    factory { SetUserAddressFactory.instance(this, it) }
    factory { SetUserInfoFactory.instance(this, it) }
    factory { SetUserSignupLocationFactory.instance(this, it) }
    factory { SetVehicleCommandFactory(this, it) }
    single { SupportRepositoryFactory(this, it) }
    factory { TimeFormatterFactory(this, it) }
    single { TripRepositoryFactory(this, it) }
    factory { UpdatePaymentMethodAddressUseCaseFactory(this, it) }
    factory { UserEntityMapperFactory(this, it) }
    single { VehicleRepositoryFactory(this, it) }
    factory { WalletEntriesDbMapperFactory(this, it) }
    single { WalletRepositoryImplFactory(this, it) }
    factory { WalletValueDbMapperFactory(this, it) }
}

/**
 * Koin resolves definitions lazily on get, so modules may depend on ones listed later. Declared
 * after appModule, which a top-level property must be to be initialized when this list is built.
 */
private val modules = listOf(appModule, supportModule, locationModule, networkModule, cacheModule, usecaseModule, repositoryModule, databaseModule)

/**
 * Every call returns the same list object, so all callers see one module order.
 */
fun getModules() = modules
