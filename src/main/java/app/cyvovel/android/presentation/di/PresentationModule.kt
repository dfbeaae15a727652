package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.account.AccountViewModel
import app.cyvovel.android.presentation.features.account.accountList.AccountListViewModel
import app.cyvovel.android.presentation.features.account.icon.IconChangeStateProvider
import app.cyvovel.android.presentation.features.account.icon.IconChangeViewModel
import app.cyvovel.android.presentation.features.account.invoices.InvoicesStateProvider
import app.cyvovel.android.presentation.features.account.invoices.InvoicesViewModel
import app.cyvovel.android.presentation.features.account.language.SettingsLanguageViewModel
import app.cyvovel.android.presentation.features.account.paymentMethod.SettingsPaymentMethodListViewModel
import app.cyvovel.android.presentation.features.autocomplete.AutocompleteViewModel
import app.cyvovel.android.presentation.features.autocomplete.autocompletePlace.AutocompletePlaceViewModel
import app.cyvovel.android.presentation.features.login.BaseLoginViewModel
import app.cyvovel.android.presentation.features.login.confirmForgotPassword.ConfirmForgotPasswordViewModel
import app.cyvovel.android.presentation.features.login.mfaVerification.MFAVerificationViewModel
import app.cyvovel.android.presentation.features.main.MainViewModel
import app.cyvovel.android.presentation.features.main.features.activePromo.ActivePromoViewModel
import app.cyvovel.android.presentation.features.main.features.afterTripPhoto.AfterTripPhotoViewModel
import app.cyvovel.android.presentation.features.main.features.alcoholLock.AlcoholLockViewModel
import app.cyvovel.android.presentation.features.main.features.alcoholLock.UnlockWaitDialogViewModel
import app.cyvovel.android.presentation.features.main.features.blocked.BlockedHandlerStateProvider
import app.cyvovel.android.presentation.features.main.features.blocked.BlockedHandlerViewModel
import app.cyvovel.android.presentation.features.main.features.damages.DamagesScreenViewModel
import app.cyvovel.android.presentation.features.main.features.map.destination.AddressAutocomplete
import app.cyvovel.android.presentation.features.main.features.map.destination.DestinationInputViewModel
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import app.cyvovel.android.presentation.features.main.features.map.screen.ui.MapStateProvider
import app.cyvovel.android.presentation.features.main.features.map.screen.ui.MapZonesStyler
import app.cyvovel.android.presentation.features.main.features.menu.MenuScreenViewModel
import app.cyvovel.android.presentation.features.main.features.openingHours.OpeningHoursViewModel
import app.cyvovel.android.presentation.features.main.features.packages.active.ActivePackageViewModel
import app.cyvovel.android.presentation.features.main.features.packages.overview.PackagesViewModel
import app.cyvovel.android.presentation.features.main.features.parkingScore.ParkingScoreHistoryViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.passSelection.PassSelectionStateProvider
import app.cyvovel.android.presentation.features.main.features.plannedReservations.passSelection.PassSelectionViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.reservationConfirmed.ReservationConfirmedViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.review.ReservationReviewViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.sectorSelection.SectorSelectionViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate.PlannedReservationDateSelectViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate.PlannedReservationsBlockedStateProvider
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryStateProvider
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.prepaymentPopup.PaymentPopupViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.tariffsOverview.TariffsViewModel
import app.cyvovel.android.presentation.features.main.features.qr.manual.QrManualViewModel
import app.cyvovel.android.presentation.features.main.features.qr.scanner.QrViewModel
import app.cyvovel.android.presentation.features.main.features.reportIssue.ReportIssueViewModel
import app.cyvovel.android.presentation.features.main.features.trip.currentTrip.CurrentTripScreenViewModel
import app.cyvovel.android.presentation.features.main.features.trip.endTrip.EndTripConfigurationRetriever
import app.cyvovel.android.presentation.features.main.features.trip.endTrip.EndTripStateProvider
import app.cyvovel.android.presentation.features.main.features.trip.endTrip.EndTripStepAnimationManager
import app.cyvovel.android.presentation.features.main.features.trip.endTrip.EndTripViewModel
import app.cyvovel.android.presentation.features.main.features.trip.tripDetail.TripDetailScreenViewModel
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailScreenViewModel
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsSettingsHelper
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsStateProvider
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.accountVerification.AccountVerificationViewModel
import app.cyvovel.android.presentation.features.main.features.wallet.WalletViewModel
import app.cyvovel.android.presentation.features.main.features.wallet.coins.CoinsViewModel
import app.cyvovel.android.presentation.features.main.features.wallet.coins.reward.CoinRewardViewModel
import app.cyvovel.android.presentation.features.main.features.wallet.invite.InviteViewModel
import app.cyvovel.android.presentation.features.main.features.wallet.invite.creditHistory.WalletHistoryViewModel
import app.cyvovel.android.presentation.features.main.features.wallet.promos.PromoToPresentationMapper
import app.cyvovel.android.presentation.features.main.features.wallet.promos.PromosViewModel
import app.cyvovel.android.presentation.features.main.features.wallet.promos.claim.PromoClaimViewModel
import app.cyvovel.android.presentation.features.main.features.wallet.promos.claim.succeed.PromoSucceedViewModel
import app.cyvovel.android.presentation.features.main.features.wallet.ride_details.CoinsDetailsViewModel
import app.cyvovel.android.presentation.features.main.features.wallet.ride_details.RideDetailsResourceProvider
import app.cyvovel.android.presentation.features.main.features.welcome.HomeViewModel
import app.cyvovel.android.presentation.features.pro.benefits.CheckProBenefitsViewModel
import app.cyvovel.android.presentation.features.pro.purchased.CheckProPurchasedViewModel
import app.cyvovel.android.presentation.features.pro.subscription.CheckProSubscriptionStateProvider
import app.cyvovel.android.presentation.features.pro.subscription.CheckProSubscriptionViewModel
import app.cyvovel.android.presentation.features.promo.usedCodes.DiscountOverviewViewModel
import app.cyvovel.android.presentation.features.signup.screen.SignupScreenViewModel
import app.cyvovel.android.presentation.features.signup.screen.address.AddressStateProvider
import app.cyvovel.android.presentation.features.signup.screen.address.AddressViewModel
import app.cyvovel.android.presentation.features.signup.screen.modalities.ModalitiesViewModel
import app.cyvovel.android.presentation.features.signup.screen.payment.shuttel.ShuttelViewModel
import app.cyvovel.android.presentation.features.signup.screen.phonenumber.PhoneNumberViewModel
import app.cyvovel.android.presentation.features.signup.screen.phonenumber.codeverification.CodeVerificationViewModel
import app.cyvovel.android.presentation.features.support.SupportConfigurationProvider
import app.cyvovel.android.presentation.features.support.SupportStateProvider
import app.cyvovel.android.presentation.features.support.SupportViewModel
import app.cyvovel.android.presentation.features.support.damage_result.DamageSubmissionResultViewModel
import app.cyvovel.android.presentation.features.trips.pastTripDetail.PastTripDetailViewModel
import app.cyvovel.android.presentation.features.trips.pastTrips.PastTripsViewModel
import app.cyvovel.android.presentation.features.trips.TripsViewModel
import app.cyvovel.android.presentation.features.support.selectTrip.SupportSelectTripViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Definition kinds decide lifetime. A viewModel instance belongs to the requesting
 * ViewModelStoreOwner: it survives configuration changes and is cleared with that owner, and two
 * different owners get two instances. A factory builds a new object on every get(). A single
 * builds one object per Koin context. All get() calls resolve lazily, when the definition is first
 * used, so the order of definitions in this block does not matter. A missing or wrongly typed
 * binding only surfaces as a Koin exception when that screen first asks for its ViewModel, not at
 * startup. Nothing here resolves until this internal module is loaded into the Koin context.
 */
internal val viewModelModule = module {
    viewModel { MainViewModel(adminUserInteractor = get()) }
    viewModel {
        MenuScreenViewModel(
            userInteractor = get(),
            bookingProcessInteractor = get(),
            bookingInteractor = get(),
            storageInteractor = get(),
            logoutInteractor = get(),
            tracker = get(),
            resourcesInteractor = get(),
            discountInteractor = get(),
            userStateProvider = get(),
        )
    }
    // BaseLoginViewModel takes no dependencies, but it is still registered with viewModel so that
    // it is scoped to its owner and survives configuration changes. A plain factory would recreate
    // it on every lookup.
    viewModel { BaseLoginViewModel() }
    viewModel {
        HomeViewModel(
            userInteractor = get(),
            userStateProvider = get(),
            bookingProcessInteractor = get(),
            storageInteractor = get(),
            totpInteractor = get(),
        )
    }
    viewModel {
        MapViewModel(
            mapStateProvider = get(),
            vehicleInteractor = get(),
            endTripInteractor = get(),
            bookingProcessInteractor = get(),
            userInteractor = get(),
            companyInteractor = get(),
            plannedReservationsInteractor = get(),
            currentUserDataProvider = get(),
            bookingInteractor = get(),
            placeReservationInteractor = get(),
            sectorInteractor = get(),
            adminUserInteractor = get(),
        )
    }
    // MapZonesStyler takes no dependencies. Because it is a factory, each injection site gets a
    // fresh styler, not one shared across map screens.
    factory { MapZonesStyler() }
    viewModel {
        VehicleDetailScreenViewModel(
            scanVehicleInteractor = get(),
            vehicleInteractor = get(),
            companyInteractor = get(),
            bookingInteractor = get(),
            totpInteractor = get(),
            bookingProcessInteractor = get(),
            plannedReservationsInteractor = get(),
            userStateProvider = get(),
            settingsHelper = get(),
            currentUserDataProvider = get(),
            stateProvider = get(),
            mapStateProvider = get(),
        )
    }
    // This helper and VehicleDetailsStateProvider are declared after the ViewModel that uses them,
    // which works because Koin resolves on first use. Each VehicleDetailScreenViewModel gets its
    // own copy of both.
    factory {
        VehicleDetailsSettingsHelper(
            niuriInteractor = get(),
        )
    }
    factory {
        VehicleDetailsStateProvider(
            bookingInteractor = get(),
        )
    }
    viewModel {
        TripsViewModel(
            userStateProvider = get(),
            bookingInteractor = get(),
            paymentProviderInteractor = get(),
        )
    }
    viewModel {
        PastTripsViewModel(
            bookingInteractor = get(),
            storageInteractor = get(),
            pastTripsFilterInteractor = get(),
            currentUserDataProvider = get(),
        )
    }
    viewModel {
        SupportSelectTripViewModel(
            bookingInteractor = get(),
        )
    }
    viewModel {
        PastTripDetailViewModel(
            bookingInteractor = get(),
        )
    }
    viewModel {
        // The positional get() is resolved by the type of the single constructor parameter. If the
        // constructor gains a parameter, each new one needs its own get(), and two parameters of
        // the same type would receive the same binding.
        AutocompleteViewModel(get())
    }
    viewModel {
        AutocompletePlaceViewModel(get())
    }
    viewModel {
        SettingsLanguageViewModel(
            storageInteractor = get(),
        )
    }
    viewModel {
        SettingsPaymentMethodListViewModel(
            chargeMethodHandler = get(),
            paymentProviderInteractor = get(),
            userInteractor = get(),
            paymentProviderRepository = get(),
        )
    }
    viewModel {
        MFAVerificationViewModel(
            userInteractor = get(),
            finishActivityCallback = { },
            resourcesInteractor = get(),
        )
    }
    viewModel {
        ConfirmForgotPasswordViewModel(
            userInteractor = get(),
            finishActivityCallback = { },
            resourcesInteractor = get(),
        )
    }
    viewModel {
        AccountViewModel(
            userInteractor = get(),
            storageInteractor = get(),
            logoutInteractor = get(),
            bookingInteractor = get(),
            currentUserDataProvider = get(),
            userStateProvider = get(),
            tracker = get(),
            featureStateUpdater = get(),
        )
    }
    viewModel {
        AccountListViewModel(
            userStateProvider = get(),
        )
    }
    viewModel {
        InvoicesViewModel(
            userInteractor = get(),
            stateProvider = get(),
            resourcesInteractor = get(),
        )
    }
    // InvoicesStateProvider is a factory, so each InvoicesViewModel gets its own provider. The
    // provider lives as long as the ViewModel that holds it, not longer.
    factory {
        InvoicesStateProvider(
            bookingInteractor = get(),
        )
    }
    viewModel {
        DiscountOverviewViewModel(
            bookingProcessInteractor = get(),
            storageInteractor = get(),
            promoCodeProvider = get(),
            priceInteractor = get(),
            userInteractor = get(),
            bookingInteractor = get(),
            bookingPackageInteractor = get(),
            discountInteractor = get(),
            currentUserDataProvider = get(),
            tracker = get(),
        )
    }
    viewModel {
        OpeningHoursViewModel(
            companyInteractor = get(),
            bookingProcessInteractor = get(),
        )
    }
    factory {
        // The positional get() is resolved by the constructor's parameter type, so changing that
        // parameter's type changes which binding is injected here.
        BlockedHandlerStateProvider(get())
    }
    viewModel {
        BlockedHandlerViewModel(userInteractor = get(), resourcesInteractor = get())
    }
    viewModel {
        // isPluggedToCharger is fixed to false in this definition, so every QrViewModel resolved
        // from here starts with that value. Supplying a different value would need injection
        // parameters and a definition that reads them.
        QrViewModel(
            scanVehicleInteractor = get(),
            currentCompanyProvider = get(),
            bookingProcessInteractor = get(),
            userStateProvider = get(),
            isPluggedToCharger = false,
            plannedReservationsInteractor = get(),
            mapStateProvider = get(),
            tracker = get(),
        )
    }
    viewModel {
        QrManualViewModel(
            niuriInteractor = get(),
            alcoholLockInteractor = get(),
        )
    }
    viewModel {
        CurrentTripScreenViewModel(
            endTripInteractor = get(),
            niuriInteractor = get(),
            currentTripInteractor = get(),
            plannedReservationsInteractor = get(),
            userStateProvider = get(),
            endTripStateProvider = get(),
            endTripStepAnimationManager = get(),
            hotspotsInteractor = get(),
        )
    }
    viewModel {
        TripDetailScreenViewModel(
            vehicleInteractor = get(),
            passController = get(),
            updateRideStateInteractor = get(),
            bookingInteractor = get(),
            chargeProviderInteractor = get(),
            userInteractor = get(),
            scanVehicleInteractor = get(),
            companyInteractor = get(),
            bookingProcessInteractor = get(),
            plannedReservationsInteractor = get(),
            parkingScoreInteractor = get(),
            freeFlowInteractor = get(),
            userStateProvider = get(),
            paymentProviderInteractor = get(),
            endTripStepAnimationManager = get(),
            hotspotsInteractor = get(),
        )
    }
    viewModel {
        SignupScreenViewModel(
            auth = get(),
            storageInteractor = get(),
            adminUserInteractor = get(),
            imageCompressor = get(),
            userInteractor = get(),
            getCompanyByCodeAndEmailInteractor = get(),
            dispatchSignupReceivedEventInteractor = get(),
        )
    }
    viewModel {
        AddressViewModel(
            placeInteractor = get(),
            bookingInteractor = get(),
            userInteractor = get(),
            findCompanyInteractor = get(),
            dispatchSignupFinishedEventInteractor = get(),
            stateProvider = get(),
        )
    }
    viewModel {
        ModalitiesViewModel(
            bookingInteractor = get(),
            storageInteractor = get(),
        )
    }
    viewModel {
        PhoneNumberViewModel(
            userInteractor = get(),
        )
    }
    viewModel {
        CodeVerificationViewModel(
            userInteractor = get(),
        )
    }
    viewModel {
        DamagesScreenViewModel(
            storageInteractor = get(),
            userInteractor = get(),
            damagesInteractor = get(),
            vehicleInteractor = get(),
        )
    }
    viewModel {
        ReportIssueViewModel(
            storageInteractor = get(),
            userInteractor = get(),
            chatInteractor = get(),
            vehicleTypeStorage = get(),
        )
    }
    viewModel {
        ParkingScoreHistoryViewModel(parkingScoreInteractor = get())
    }
    viewModel {
        AfterTripPhotoViewModel(
            photoAfterTripInteractor = get(),
            storageInteractor = get(),
        )
    }
    // As a single, this one AddressAutocomplete is shared by every consumer for the life of the
    // Koin context. Its placesWrapper and storageInteractor are resolved once, on first use, and
    // kept. Turning it into a factory would give each consumer its own instance, and nothing would
    // be shared between them any more.
    single {
        AddressAutocomplete(
            placesWrapper = get(),
            storageInteractor = get(),
        )
    }
    viewModel {
        DestinationInputViewModel(
            scanVehicleInteractor = get(),
            getCurrentCompanyUseCase = get(),
            bookingProcessInteractor = get(),
            updateRideStateInteractor = get(),
        )
    }
    viewModel {
        AlcoholLockViewModel(
            niuriInteractor = get(),
            freeFlowInteractor = get(),
            alcoholLockInteractor = get(),
            scanVehicleInteractor = get(),
        )
    }
    viewModel {
        // UnlockWaitDialogViewModel takes no dependencies. It is registered with viewModel only
        // for owner scoping, so a dialog recreated under the same owner gets the same instance.
        UnlockWaitDialogViewModel()
    }
    viewModel {
        PackagesViewModel(
            paymentProviderInteractor = get(),
            bookingPackageInteractor = get(),
            companyInteractor = get(),
            userInteractor = get(),
        )
    }
    viewModel {
        ActivePackageViewModel(
            paymentProviderInteractor = get(),
            bookingPackageInteractor = get(),
            companyInteractor = get(),
            userInteractor = get(),
        )
    }
    viewModel {
        ActivePromoViewModel(
            discountInteractor = get(),
        )
    }
    viewModel {
        ShuttelViewModel(
            bookingInteractor = get(),
            chargeMethodHandler = get(),
            paymentProviderInteractor = get(),
            paymentProviderRepository = get(),
        )
    }
    viewModel {
        InviteViewModel(
            userInteractor = get(),
            storageInteractor = get(),
            discountInteractor = get(),
        )
    }
    viewModel {
        WalletHistoryViewModel(
            userInteractor = get(),
            discountInteractor = get(),
        )
    }
    viewModel {
        CheckProBenefitsViewModel(
            subscriptionInteractor = get(),
            storageInteractor = get(),
            billingInteractor = get(),
        )
    }
    viewModel {
        CheckProPurchasedViewModel(
            subscriptionInteractor = get(),
            storageInteractor = get(),
        )
    }
    // CheckProSubscriptionStateProvider is built anew for each injection. Any state that must be
    // shared between the subscription screens has to come from storageInteractor, not from this
    // provider.
    factory {
        CheckProSubscriptionStateProvider(
            storageInteractor = get(),
        )
    }
    viewModel {
        CheckProSubscriptionViewModel(
            subscriptionInteractor = get(),
            storageInteractor = get(),
            bookingProcessInteractor = get(),
            stateProvider = get(),
        )
    }
    // IconChangeStateProvider is a factory, so each IconChangeViewModel gets its own provider.
    // Whatever is shared across the icon change flow passes through the injected
    // iconChangeFlowStateProvider.
    factory {
        IconChangeStateProvider(
            companyInteractor = get(),
            currentUserDataProvider = get(),
            iconChangeFlowStateProvider = get(),
        )
    }
    viewModel {
        IconChangeViewModel(
            companyInteractor = get(),
            bookingInteractor = get(),
            storageInteractor = get(),
            bookingPackageInteractor = get(),
            paymentProviderRepository = get(),
            stateProvider = get(),
        )
    }
    // AddressStateProvider is created per injection. Each AddressViewModel owns a separate
    // provider built on the shared bookingProcessInteractor binding.
    factory {
        AddressStateProvider(
            bookingProcessInteractor = get(),
        )
    }
    viewModel {
        EndTripViewModel(
            endTripInteractor = get(),
            niuriInteractor = get(),
            currentTripInteractor = get(),
            hotspotsInteractor = get(),
            configurationRetriever = get(),
            stateProvider = get(),
            animationManager = get(),
        )
    }
    // EndTripConfigurationRetriever is a factory, so each EndTripViewModel gets a fresh retriever.
    // Nothing it computes is cached across ViewModels by this definition.
    factory {
        EndTripConfigurationRetriever(
            plannedReservationsInteractor = get(),
            userStateProvider = get(),
            pricesInteractor = get(),
            logger = get(),
        )
    }
    // EndTripStateProvider is rebuilt for each injection. Two ViewModels that both request it do
    // not share one provider, only whatever the injected interactors share between them.
    factory {
        EndTripStateProvider(
            currentTripInteractor = get(),
            bookingProcessInteractor = get(),
            plannedReservationsInteractor = get(),
            storageInteractor = get(),
            ongoingReservationMapDataProvider = get(),
        )
    }
    // Every consumer of EndTripStepAnimationManager gets a separate instance from this factory.
    // Progress tracked in one manager therefore does not carry over to another ViewModel.
    factory {
        EndTripStepAnimationManager()
    }
    viewModel {
        SupportViewModel(
            storageInteractor = get(),
            endTripInteractor = get(),
            currentTripInteractor = get(),
            supportInteractor = get(),
            vehicleInteractor = get(),
            companyInteractor = get(),
            userInteractor = get(),
            currentUserDataProvider = get(),
        )
    }
    factory {
        // SupportStateProvider and SupportConfigurationProvider below are both factories. Every
        // consumer receives new instances, and their lifetime follows the consumer.
        SupportStateProvider(
            supportInteractor = get(),
            chatInteractor = get(),
        )
    }
    factory {
        SupportConfigurationProvider(
            vehicleInteractor = get(),
            companyInteractor = get(),
            tracker = get(),
            currentUserDataProvider = get(),
        )
    }
    viewModel {
        // This is written with its fully qualified name because the imported ReportIssueViewModel
        // from the main reportIssue package has the same simple name. Koin keys definitions by
        // class, so the two are separate entries, and each injection site gets the class it names.
        // Importing this one as well would make the simple name ambiguous and the file would not
        // compile.
        app.cyvovel.android.presentation.features.support.report.ReportIssueViewModel(
            resourcesInteractor = get(),
            supportInteractor = get(),
            chatInteractor = get(),
        )
    }
    viewModel {
        DamageSubmissionResultViewModel(
            damagesInteractor = get(),
        )
    }
    viewModel {
        WalletViewModel(
            companyInteractor = get(),
            discountInteractor = get(),
            userInteractor = get(),
        )
    }
    viewModel {
        PromosViewModel(
            discountInteractor = get(),
            mapper = get(),
        )
    }
    viewModel {
        PromoClaimViewModel(
            discountInteractor = get(),
        )
    }
    viewModel {
        PromoSucceedViewModel(
            signUpInteractor = get(),
        )
    }
    viewModel {
        CoinsViewModel(
            discountInteractor = get(),
            userInteractor = get(),
        )
    }
    viewModel {
        CoinsDetailsViewModel(
            discountInteractor = get(),
            resourceProvider = get(),
            currentUserProvider = get(),
        )
    }
    viewModel {
        CoinRewardViewModel(
            discountInteractor = get(),
        )
    }
    factory {
        RideDetailsResourceProvider(
            storageInteractor = get(),
            resourcesInteractor = get(),
        )
    }
    // PromoToPresentationMapper is a factory. PromosViewModel gets a new mapper each time it is
    // created, built on the same storage and resources bindings.
    factory {
        PromoToPresentationMapper(
            storageInteractor = get(),
            resourcesInteractor = get(),
        )
    }
    // As a factory, every constructor that requests a MapStateProvider receives its own instance,
    // so anything held inside one provider is not visible through another. Changing it to single
    // would share it across those ViewModels and keep it alive after their screens are gone.
    factory {
        MapStateProvider(
            bookingInteractor = get(),
            storageInteractor = get(),
            endTripInteractor = get(),
        )
    }
    viewModel {
        AccountVerificationViewModel(
            userInteractor = get(),
            resourcesInteractor = get(),
            storageInteractor = get(),
            customerUploaderInteractor = get(),
        )
    }

    viewModel {
        PlannedReservationDateSelectViewModel(
            storageInteractor = get(),
            blockedStateProvider = get(),
        )
    }
    // PlannedReservationsBlockedStateProvider is a factory. Each date selection ViewModel builds
    // its own provider from the shared user state, resources and storage bindings.
    factory {
        PlannedReservationsBlockedStateProvider(
            userStateProvider = get(),
            resourcesInteractor = get(),
            storageInteractor = get(),
        )
    }
    viewModel {
        PassSelectionViewModel(
            storageInteractor = get(),
            stateProvider = get(),
        )
    }
    viewModel {
        SectorSelectionViewModel(
            storageInteractor = get(),
        )
    }
    // PassSelectionStateProvider is a factory, so a PassSelectionViewModel does not see another
    // instance's provider state.
    factory {
        PassSelectionStateProvider(
            storageInteractor = get(),
            plannedReservationInteractor = get(),
            userStateProvider = get(),
        )
    }
    viewModel {
        ReservationSummaryViewModel(
            storageInteractor = get(),
            placeReservationInteractor = get(),
            plannedReservationsInteractor = get(),
            stateProvider = get(),
        )
    }
    viewModel {
        ReservationReviewViewModel(
            storageInteractor = get(),
            stateProvider = get(),
        )
    }
    viewModel {
        PaymentPopupViewModel(
            placeReservationInteractor = get(),
            storageInteractor = get(),
        )
    }
    viewModel {
        ReservationConfirmedViewModel(
            storageInteractor = get(),
        )
    }
    viewModel {
        TariffsViewModel(
            storageInteractor = get(),
        )
    }
    // ReservationSummaryStateProvider is a factory, so each consumer gets its own provider, tied
    // to that consumer's lifetime.
    factory {
        ReservationSummaryStateProvider(
            discountInteractor = get(),
            userInteractor = get(),
            plannedReservationsInteractor = get(),
        )
    }
}
