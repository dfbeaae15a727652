/*
 * Builds the Koin dependency graph for the presentation layer and exposes it as one list of
 * modules. defineViewModels registers the screens' view models with the helpers they resolve. The
 * beans and the state providers are declared by their own functions, and each of these is wrapped
 * in a separate module. All four modules are built once, when this file's top-level values are
 * first initialized, and getModules returns that same list. Every registration except
 * OnboardingViewModel and CampaignDiscountMapper passes the resolving Scope and the caller's
 * ParametersHolder to its definition, so parameters given at injection time reach construction.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.onboarding.OnboardingViewModel
import app.cyvovel.android.presentation.features.promo.CampaignDiscountMapper
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * As an extension on Module it only adds declarations to its receiver, so calling it on a second
 * module would declare every entry there again. viewModel entries follow Koin's ViewModel
 * lifecycle, while factory entries produce a new object on every get.
 */
internal fun Module.defineViewModels() {
    // The definition = form takes a prebuilt value of Koin's Definition type, a Scope receiver
    // taking a ParametersHolder. It therefore gets the same scope and parameters as the lambda
    // registrations below.
    viewModel(definition = mainViewModelDefinition)
    viewModel { parameters -> MenuScreenViewModelDefinition(this, parameters) }
    viewModel { parameters -> LoginViewModelDefinition(this, parameters) }
    viewModel { parameters -> HomeViewModelFactory.instance(this, parameters) }
    // The call MapViewModelDefinition() runs again on every resolution, and its result is then
    // invoked with the scope and parameters. The .instance forms instead reach an existing member
    // each time.
    viewModel { parameters -> MapViewModelDefinition()(this, parameters) }
    // Registered as factory, so every get builds a new styler from the parameters of that request.
    factory { parameters -> MapZonesStylerDefinition()(this, parameters) }
    viewModel { parameters -> VehicleDetailScreenViewModelFactory(this, parameters) }
    factory { parameters -> VehicleDetailsSettingsHelperDefinition.instance(this, parameters) }
    factory { parameters -> VehicleDetailsStateProviderFactory.instance(this, parameters) }
    viewModel(definition = tripsViewModelDefinition)
    viewModel(definition = pastTripsViewModelDefinition)
    viewModel(definition = supportSelectTripViewModelDefinition)
    viewModel(definition = pastTripDetailViewModelDefinition)
    viewModel(definition = autocompletePlaceViewModelDefinition)
    viewModel(definition = settingsLanguageViewModelDefinition)
    viewModel { parameters -> SettingsPaymentMethodListViewModelDefinition(this, parameters) }
    viewModel { parameters -> MFAVerificationViewModelDefinition(this, parameters) }
    viewModel { parameters -> ConfirmForgotPasswordViewModelDefinition(this, parameters) }
    // Built with no scope or parameters, so injection-time parameters given for this view model
    // are not used.
    viewModel { OnboardingViewModel() }
    viewModel { parameters -> AccountViewModelDefinition(this, parameters) }
    viewModel { parameters -> AccountListViewModelDefinition(this, parameters) }
    viewModel { parameters -> InvoicesViewModelDefinition(this, parameters) }
    factory { parameters -> InvoicesStateProviderDefinition(this, parameters) }
    viewModel { parameters -> DiscountOverviewViewModelDefinition(this, parameters) }
    viewModel { parameters -> OpeningHoursViewModelDefinition(this, parameters) }
    viewModel { parameters -> BlockedHandlerViewModelDefinition(this, parameters) }
    viewModel { parameters -> QrManualViewModelDefinition(this, parameters) }
    viewModel { parameters -> QrViewModelDefinition(this, parameters) }
    viewModel { parameters -> DrivingLicenseViewModelDefinition(this, parameters) }
    viewModel { parameters -> SignupPaymentMethodViewModelDefinition(this, parameters) }
    viewModel { parameters -> CurrentTripScreenViewModelDefinition(this, parameters) }
    viewModel { parameters -> TripDetailScreenViewModelDefinition(this, parameters) }
    viewModel { parameters -> SignupScreenViewModelDefinition(this, parameters) }
    viewModel { parameters -> AddressViewModelDefinition(this, parameters) }
    viewModel { parameters -> ModalitiesViewModelDefinition(this, parameters) }
    viewModel { parameters -> PhoneNumberViewModelDefinition(this, parameters) }
    viewModel { parameters -> CodeVerificationViewModelDefinition(this, parameters) }
    viewModel { parameters -> DamagesScreenViewModelDefinition(this, parameters) }
    viewModel { parameters -> ReportIssueViewModelFactory.instance(this, parameters) }
    viewModel { parameters -> ParkingScoreHistoryViewModelFactory.instance(this, parameters) }
    viewModel { parameters -> AfterTripPhotoViewModelFactory.instance(this, parameters) }
    // The only single in this function: one instance is kept for the whole container once first
    // resolved. Koin uses the parameters only for that first creation and ignores them on later
    // gets.
    single { parameters -> AddressAutocompleteFactory.instance(this, parameters) }
    viewModel { parameters -> DestinationInputViewModelFactory.instance(this, parameters) }
    viewModel { parameters -> AlcoholLockViewModelFactory.instance(this, parameters) }
    viewModel { parameters -> PackagesViewModelFactory.instance(this, parameters) }
    viewModel { parameters -> ActivePackageViewModelFactory.instance(this, parameters) }
    viewModel { parameters -> ActivePromoViewModelFactory.instance(this, parameters) }
    viewModel { parameters -> ShuttelViewModelFactory.instance(this, parameters) }
    viewModel { parameters -> InviteViewModelFactory.instance(this, parameters) }
    viewModel { parameters -> WalletHistoryViewModelDefinition()(this, parameters) }
    viewModel { parameters -> CheckProBenefitsViewModelDefinition()(this, parameters) }
    viewModel { parameters -> CheckProPurchasedViewModelDefinition()(this, parameters) }
    factory { parameters -> CheckProSubscriptionStateProviderDefinition()(this, parameters) }
    viewModel { parameters -> CheckProSubscriptionViewModelDefinition()(this, parameters) }
    factory { parameters -> IconChangeStateProviderDefinition()(this, parameters) }
    viewModel { parameters -> IconChangeViewModelDefinition()(this, parameters) }
    factory { parameters -> AddressStateProviderDefinition()(this, parameters) }
    viewModel { parameters -> EndTripViewModelDefinition()(this, parameters) }
    factory { parameters -> EndTripConfigurationRetrieverDefinition()(this, parameters) }
    factory { parameters -> EndTripStateProviderDefinition()(this, parameters) }
    factory { parameters -> EndTripStepAnimationManagerFactory(this, parameters) }
    viewModel { parameters -> SupportViewModelFactory(this, parameters) }
    factory { parameters -> SupportConfigurationProviderFactory(this, parameters) }
    viewModel { parameters -> DamageSubmissionResultViewModelFactory(this, parameters) }
    viewModel { parameters -> WalletViewModelFactory(this, parameters) }
    viewModel { parameters -> PromosViewModelFactory(this, parameters) }
    viewModel { parameters -> PromoClaimViewModelFactory(this, parameters) }
    viewModel { parameters -> PromoSucceedViewModelFactory(this, parameters) }
    viewModel { parameters -> CoinsViewModelFactory(this, parameters) }
    viewModel { parameters -> CoinsDetailsViewModelDefinition.instance(this, parameters) }
    viewModel { parameters -> CoinRewardViewModelDefinition.instance(this, parameters) }
    factory { parameters -> RideDetailsResourceProviderDefinition.instance(this, parameters) }
    factory { parameters -> PromoToPresentationMapperDefinition.instance(this, parameters) }
    factory { parameters -> MapStateProviderDefinition.instance(this, parameters) }
    viewModel { parameters -> AccountVerificationViewModelDefinition.instance(this, parameters) }
    viewModel { parameters -> PlannedReservationDateSelectViewModelDefinition.instance(this, parameters) }
    factory { parameters -> PlannedReservationsBlockedStateProviderDefinition.instance(this, parameters) }
    viewModel { parameters -> PassSelectionViewModelDefinition.instance(this, parameters) }
    viewModel { parameters -> SectorSelectionViewModelDefinition.instance(this, parameters) }
    factory { parameters -> PassSelectionStateProviderDefinition.instance(this, parameters) }
    viewModel { parameters -> ReservationSummaryViewModelDefinition.instance(this, parameters) }
    viewModel { parameters -> ReservationReviewViewModelFactory.instance(this, parameters) }
    viewModel { parameters -> PaymentPopupViewModelFactory.instance(this, parameters) }
    viewModel { parameters -> ReservationConfirmedViewModelFactory.instance(this, parameters) }
    viewModel { parameters -> TariffsViewModelFactory.instance(this, parameters) }
    factory { parameters -> ReservationSummaryStateProviderFactory.instance(this, parameters) }
    viewModel(definition = autocompleteViewModelDefinition)
    viewModel { parameters -> UnlockWaitDialogViewModelFactory.instance(this, parameters) }
    // Declared after ReportIssueViewModelFactory but built by a separate factory, so the two
    // report-issue entries stay distinct registrations.
    viewModel { parameters -> SupportReportIssueViewModelFactory(this, parameters) }
}

/** The beans of the screens: system services, helpers, country lists and the app-wide flows. */
internal fun Module.declareBeans() = presentationModuleDefinition()

/** State providers that hand the screens' data to their view models. */
internal fun dataModule(): Module = module {
    // Kept in a module apart from the view models that use them. Koin resolves across every loaded
    // module, so a lookup works as long as this module is in the same list.
    factory { parameters -> BlockedHandlerStateProviderDefinition(this, parameters) }
    factory { parameters -> SupportStateProviderFactory(this, parameters) }
}

/**
 * module { } runs its block while this value is initialized, so declareBeans executes once at that
 * point.
 */
private val presentationModule = module {
    declareBeans()
}

private val mapperModule = module {
    // One mapper is shared by every consumer in the container, created on first request.
    single {
        CampaignDiscountMapper()
    }
}

/**
 * Holds every declaration from defineViewModels, including its factory and single entries, not
 * only view models.
 */
private val viewModelModule = module {
    defineViewModels()
}

/**
 * dataModule() is called here exactly once, so its providers are declared once. The list order is
 * the order in which Koin receives the modules.
 */
private val modules: List<Module> = listOf(mapperModule, presentationModule, viewModelModule, dataModule())

/**
 * Every call returns the same list instance built once at initialization, not a fresh set of
 * modules.
 */
fun getModules(): List<Module> = modules
