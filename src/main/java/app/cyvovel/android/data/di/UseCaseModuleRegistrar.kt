/*
 * Adds Koin definitions for the app's domain use cases, plus a few repositories, mappers and a
 * Firebase Remote Config instance, to a Module supplied by the caller. The object is itself a
 * (Module) -> Unit function, so calling it with a module runs invoke, which delegates to
 * registerUseCases. That method declares every definition inside one with(module) block. Each
 * get() inside a definition is resolved only when that definition is requested, not when it is
 * declared. So every constructor dependency must be defined somewhere in the same Koin application
 * by then, or resolution fails at that point. All definitions here are factories except
 * GetCoinMeterSettingsUseCase, which is the only single.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.data.common.mapper.Mapper
import app.cyvovel.android.data.common.mapper.PaymentProfileToAddressMapper
import app.cyvovel.android.data.features.financialTrust.FinancialTrustRepository
import app.cyvovel.android.data.features.financialTrust.FinancialTrustRepositoryImpl
import app.cyvovel.android.data.features.invoices.InvoiceToDbMapper
import app.cyvovel.android.data.features.payment.mapper.PaymentToDbMapper
import app.cyvovel.android.data.features.support.SupportRepository
import app.cyvovel.android.data.features.support.SupportRepositoryImpl
import app.cyvovel.android.data.features.wallet.database.WalletEntriesDbMapper
import app.cyvovel.android.data.features.wallet.database.WalletValueDbMapper
import app.cyvovel.android.domain.features.auth.usecases.ConfirmPasswordReset
import app.cyvovel.android.domain.features.auth.usecases.ConfirmSignIn
import app.cyvovel.android.domain.features.auth.usecases.ConfirmSignUp
import app.cyvovel.android.domain.features.auth.usecases.DoLogin
import app.cyvovel.android.domain.features.auth.usecases.RegisterUser
import app.cyvovel.android.domain.features.auth.usecases.RequestPasswordReset
import app.cyvovel.android.domain.features.auth.usecases.ResendSignupCode
import app.cyvovel.android.domain.features.city.usecases.GetBusinessHours
import app.cyvovel.android.domain.features.city.usecases.GetChargingpointsForBounds
import app.cyvovel.android.domain.features.city.usecases.GetCities
import app.cyvovel.android.domain.features.city.usecases.GetClosestCity
import app.cyvovel.android.domain.features.location.usecases.GetCurrentUserLocation
import app.cyvovel.android.domain.features.location.usecases.GetPlaces
import app.cyvovel.android.domain.features.location.usecases.GetWalkingRoute
import app.cyvovel.android.domain.features.payment.usecases.CreatePaymentProfile
import app.cyvovel.android.domain.features.payment.usecases.DeletePaymentMethod
import app.cyvovel.android.domain.features.payment.usecases.GetOutstandingTransactions
import app.cyvovel.android.domain.features.payment.usecases.GetPaymentProfile
import app.cyvovel.android.domain.features.payment.usecases.GetUserPaymentProfiles
import app.cyvovel.android.domain.features.payment.usecases.SetPaymentMethodActive
import app.cyvovel.android.domain.features.payment.usecases.UpdatePaymentMethodAddressUseCase
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepository
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepositoryImpl
import app.cyvovel.android.domain.features.plannedReservations.TimeFormatter
import app.cyvovel.android.domain.features.plannedReservations.TimeFormatterImpl
import app.cyvovel.android.domain.features.pro.CheckProRepository
import app.cyvovel.android.domain.features.pro.CheckProRepositoryImpl
import app.cyvovel.android.domain.features.promo.usecases.AddPromocode
import app.cyvovel.android.domain.features.promo.usecases.AddReferralCode
import app.cyvovel.android.domain.features.promo.usecases.GetUserHasFreeTrip
import app.cyvovel.android.domain.features.promo.usecases.GetUserPromo
import app.cyvovel.android.domain.features.support.usecases.GetUnreadSupportItemCount
import app.cyvovel.android.domain.features.trips.usecases.CreatePark
import app.cyvovel.android.domain.features.trips.usecases.CancelReservation
import app.cyvovel.android.domain.features.trips.usecases.CreateReservation
import app.cyvovel.android.domain.features.trips.usecases.CurrentReservation
import app.cyvovel.android.domain.features.trips.usecases.EndPark
import app.cyvovel.android.domain.features.trips.usecases.EndTrip
import app.cyvovel.android.domain.features.trips.usecases.GetRecentTrip
import app.cyvovel.android.domain.features.trips.usecases.GetTripDetail
import app.cyvovel.android.domain.features.trips.usecases.GetTrips
import app.cyvovel.android.domain.features.trips.usecases.SetTripRating
import app.cyvovel.android.domain.features.users.AccountVerificationRepository
import app.cyvovel.android.domain.features.users.AccountVerificationRepositoryImpl
import app.cyvovel.android.domain.features.users.usecases.ClearAuthorization
import app.cyvovel.android.domain.features.users.usecases.ClearUserInfo
import app.cyvovel.android.domain.features.users.usecases.ConfirmLicenseVerfication
import app.cyvovel.android.domain.features.users.usecases.GetActiveCoins
import app.cyvovel.android.domain.features.users.usecases.GetAddressCompletion
import app.cyvovel.android.domain.features.users.usecases.GetCoinBalance
import app.cyvovel.android.domain.features.users.usecases.GetCoinMeterSettingsUseCase
import app.cyvovel.android.domain.features.users.usecases.GetEmailValidity
import app.cyvovel.android.domain.features.users.usecases.GetInvoice
import app.cyvovel.android.domain.features.users.usecases.GetInvoicePaymentLink
import app.cyvovel.android.domain.features.users.usecases.GetInvoicePdf
import app.cyvovel.android.domain.features.users.usecases.GetInvoices
import app.cyvovel.android.domain.features.users.usecases.GetLoyaltySettings
import app.cyvovel.android.domain.features.users.usecases.GetIxsafenSdkToken
import app.cyvovel.android.domain.features.users.usecases.GetPaymentLink
import app.cyvovel.android.domain.features.users.usecases.GetPaymentPdf
import app.cyvovel.android.domain.features.users.usecases.GetPaymentValidation
import app.cyvovel.android.domain.features.users.usecases.GetPendingNotifications
import app.cyvovel.android.domain.features.users.usecases.GetSettings
import app.cyvovel.android.domain.features.users.usecases.GetSupportedCountries
import app.cyvovel.android.domain.features.users.usecases.GetSupportedLanguages
import app.cyvovel.android.domain.features.users.usecases.GetSupportedPaymentMethods
import app.cyvovel.android.domain.features.users.usecases.GetUser
import app.cyvovel.android.domain.features.users.usecases.GetUserAddress
import app.cyvovel.android.domain.features.users.usecases.GetUserAndPricing
import app.cyvovel.android.domain.features.users.usecases.InitializeData
import app.cyvovel.android.domain.features.users.usecases.SetAccountLanguage
import app.cyvovel.android.domain.features.users.usecases.SetUserAddress
import app.cyvovel.android.domain.features.users.usecases.SetUserInfo
import app.cyvovel.android.domain.features.users.usecases.SetUserSignupLocation
import app.cyvovel.android.domain.features.vehicle.usecases.AddVehicleParkingReview
import app.cyvovel.android.domain.features.vehicle.usecases.GetServiceAreas
import app.cyvovel.android.domain.features.vehicle.usecases.GetVehicle
import app.cyvovel.android.domain.features.vehicle.usecases.GetVehiclesForBounds
import app.cyvovel.android.domain.features.vehicle.usecases.SearchVehicles
import app.cyvovel.android.domain.features.vehicle.usecases.SetVehicleCommand
import app.cyvovel.android.domain.features.wallet.WalletRepository
import app.cyvovel.android.domain.features.wallet.WalletRepositoryImpl
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.core.module.Module
import kotlin.Unit

/**
 * Implementing the function type lets this stateless object be passed anywhere a (Module) -> Unit
 * module body is expected. It can also be called directly, as the Module.registerUseCases
 * extension below does with UseCaseModuleRegistrar(this).
 */
internal object UseCaseModuleRegistrar : (Module) -> Unit {

    /**
     * Operator entry point for the function type. It holds no state and adds the same set of
     * definitions each time it is called on a module.
     */
    override fun invoke(module: Module) {
        registerUseCases(module)
    }

    /**
     * Silences the method-length rule, which this flat list of definitions exceeds. Splitting it
     * would only spread the same calls over several methods.
     */
    @Suppress("LongMethod")
    private fun registerUseCases(module: Module) {
        // Inside with(module), the bare factory and single calls are made on the passed module, so
        // every definition below lands in that one module.
        with(module) {
            // Each get() asks Koin for an instance of the type expected at that constructor
            // position. The number and order of get() calls must match the constructor's
            // parameters. The concrete implementation behind each type is decided by whatever
            // definition is bound to it.
            factory { GetSettings(get()) }
            factory { GetUserAndPricing(get()) }
            factory { GetUserHasFreeTrip(get()) }
            factory { GetEmailValidity(get()) }
            factory { InitializeData(get(), get()) }
            factory { SetUserSignupLocation(get(), get(), get()) }

            factory { GetCities(get()) }
            factory { GetPlaces(get()) }
            factory { GetTripDetail(get(), get(), get()) }
            factory { GetRecentTrip(get(), get()) }
            factory { GetTrips(get(), get()) }
            factory { AddPromocode(get()) }
            factory { AddReferralCode(get()) }

            factory { CreatePaymentProfile(get()) }
            factory { UpdatePaymentMethodAddressUseCase(get()) }
            factory { GetPaymentProfile(get()) }
            factory { GetUserPaymentProfiles(get(), get(), get()) }
            // A mapper with no constructor dependencies. Because it is a factory, every injection
            // point gets its own new instance rather than a shared one.
            factory { PaymentToDbMapper() }
            factory { DeletePaymentMethod(get()) }
            factory { SetPaymentMethodActive(get()) }
            factory { GetUserPromo(get()) }

            factory { GetUnreadSupportItemCount(get()) }
            factory { ConfirmLicenseVerfication(get()) }

            factory { CreateReservation(get(), get()) }
            factory { CancelReservation(get()) }
            factory { EndTrip(get(), get(), get()) }
            factory { CreatePark(get(), get()) }
            factory { SetTripRating(get(), get()) }
            factory { EndPark(get(), get()) }
            factory { GetWalkingRoute(get()) }
            factory { CurrentReservation(get(), get()) }

            factory { SetVehicleCommand(get()) }
            factory { GetVehicle(get(), get()) }
            factory { SearchVehicles(get(), get()) }
            factory { GetChargingpointsForBounds(get(), get()) }
            factory { GetVehiclesForBounds(get(), get()) }
            factory { GetCurrentUserLocation(get()) }
            factory { GetServiceAreas(get(), get()) }
            factory { AddVehicleParkingReview(get()) }

            factory { ConfirmSignUp(get()) }
            factory { ConfirmSignIn(get()) }

            factory { SetUserInfo(get()) }
            factory { SetUserAddress(get()) }
            factory { GetUserAddress(get()) }
            factory { GetAddressCompletion(get()) }

            factory { RequestPasswordReset(get(), get()) }
            factory { ConfirmPasswordReset(get(), get()) }
            factory { ResendSignupCode(get()) }
            factory { RegisterUser(get()) }
            factory { DoLogin(get()) }
            // GetUser takes five dependencies, each resolved by its own parameter type. If any one
            // of them has no definition, creating GetUser fails even when the other four exist.
            factory { GetUser(get(), get(), get(), get(), get()) }

            // The second argument uses getAll(), which returns a list of every definition that
            // Koin can match to that parameter's element type, instead of a single instance. For
            // example, if two definitions match, ClearUserInfo receives a list of two. If none
            // match, it receives an empty list instead of failing resolution as get() would.
            factory { ClearUserInfo(get(), getAll(), get(), get()) }
            factory { ClearAuthorization(get(), get()) }
            factory { GetPendingNotifications(get()) }

            factory { GetInvoices(get(), get(), get()) }
            factory { InvoiceToDbMapper() }
            // The extra parentheses around the constructor call only group the expression. The
            // lambda still returns the new GetInvoicePdf instance, as with the plain factories.
            factory { (GetInvoicePdf(get())) }
            factory { (GetInvoicePaymentLink(get())) }
            factory { (GetInvoice(get())) }
            factory { GetCoinBalance(get()) }
            // As a single, one GetCoinMeterSettingsUseCase is created on first request and then
            // shared by every consumer for the container's lifetime. Its two get() dependencies
            // are resolved only once, at that first creation. Any instances it receives are kept
            // for its whole life, even when they come from factory definitions.
            single { GetCoinMeterSettingsUseCase(get(), get()) }
            factory { GetLoyaltySettings(get(), get(), get()) }

            factory { GetActiveCoins(get()) }

            factory { GetSupportedLanguages(get()) }
            factory { SetAccountLanguage(get()) }
            factory { GetSupportedCountries(get()) }
            factory { GetSupportedPaymentMethods(get()) }
            factory { GetIxsafenSdkToken(get()) }
            factory { GetBusinessHours(get()) }
            factory { GetClosestCity(get(), get()) }

            factory { GetOutstandingTransactions(get(), get()) }
            factory { GetPaymentLink(get()) }
            factory { GetPaymentPdf(get()) }
            factory { GetPaymentValidation(get()) }

            // The definition is keyed by the erased Mapper class, because the star projections
            // carry no type arguments. So a request for Mapper with any type arguments resolves to
            // this PaymentProfileToAddressMapper. A second unqualified Mapper definition would use
            // the same key.
            factory<Mapper<*, *>> { PaymentProfileToAddressMapper() }
            // Bound under the WalletRepository interface, so consumers must request
            // WalletRepository. A request for WalletRepositoryImpl itself matches no definition
            // here.
            factory<WalletRepository> { WalletRepositoryImpl(get(), get(), get(), get()) }
            // The wallet database mappers are plain factories with no dependencies. They may be
            // among the four arguments WalletRepositoryImpl resolves above.
            factory { WalletEntriesDbMapper() }
            factory { WalletValueDbMapper() }
            // The interface binding means FinancialTrustRepositoryImpl is reachable only by asking
            // for FinancialTrustRepository. Its two constructor arguments are resolved anew each
            // time a factory instance is built.
            factory<FinancialTrustRepository> { FinancialTrustRepositoryImpl(get(), get()) }
            // getInstance returns Firebase's instance for the default app. Although declared as a
            // factory, every request therefore yields that same object rather than a new one. The
            // default Firebase app must already be initialized before this is resolved.
            factory { FirebaseRemoteConfig.getInstance() }
            // CheckProRepositoryImpl needs six dependencies, all resolved by type. As a factory,
            // each consumer gets a separate repository, so any field state it holds is not shared
            // between consumers.
            factory<CheckProRepository> { CheckProRepositoryImpl(get(), get(), get(), get(), get(), get()) }
            factory<AccountVerificationRepository> { AccountVerificationRepositoryImpl(get()) }
            // SupportRepository is bound by interface like the other repositories.
            // GetUnreadSupportItemCount above may resolve it through its single get() when it is
            // created.
            factory<SupportRepository> { SupportRepositoryImpl(get(), get(), get(), get()) }

            // PlannedReservationsRepositoryImpl receives six dependencies resolved per request.
            // One of them may be the TimeFormatter defined on the next line, which is allowed
            // because definition order within a module does not matter to Koin at resolution time.
            factory<PlannedReservationsRepository> { PlannedReservationsRepositoryImpl(get(), get(), get(), get(), get(), get()) }
            // TimeFormatter is bound to TimeFormatterImpl with one resolved dependency, so
            // injection points that ask for the TimeFormatter interface get a new
            // TimeFormatterImpl each time.
            factory<TimeFormatter> { TimeFormatterImpl(get()) }
        }
    }
}

/**
 * Adds every use case definition to this module.
 */
internal fun Module.registerUseCases() = UseCaseModuleRegistrar(this)
