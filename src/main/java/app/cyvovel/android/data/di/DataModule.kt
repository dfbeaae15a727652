/*
 * Registers the domain use cases with Koin so they can be injected wherever they are requested.
 * Every definition here is a factory, so each request builds a new instance and nothing is shared
 * between callers. Each get() is resolved by Koin from the parameter's type, using definitions in
 * the other loaded modules. A missing binding therefore shows up as a runtime error only when that
 * use case is first requested.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.data.features.payment.CheckPaymentRepositoryImpl
import app.cyvovel.android.data.features.payment.mapper.PaymentToDbMapper
import app.cyvovel.android.domain.features.location.usecases.GetWalkingRoute
import app.cyvovel.android.domain.features.payment.usecases.DeletePaymentMethod
import app.cyvovel.android.domain.features.payment.usecases.GetUserPaymentProfiles
import app.cyvovel.android.domain.features.payment.usecases.SetPaymentMethodActive
import app.cyvovel.android.domain.features.promo.usecases.AddPromocode
import app.cyvovel.android.domain.features.promo.usecases.AddReferralCode
import app.cyvovel.android.domain.features.promo.usecases.GetUserPromo
import app.cyvovel.android.domain.features.trips.usecases.CancelReservation
import app.cyvovel.android.domain.features.trips.usecases.CreatePark
import app.cyvovel.android.domain.features.trips.usecases.CreateReservation
import app.cyvovel.android.domain.features.trips.usecases.CurrentReservation
import app.cyvovel.android.domain.features.trips.usecases.EndTrip
import app.cyvovel.android.domain.features.trips.usecases.GetRecentTrip
import app.cyvovel.android.domain.features.trips.usecases.GetTripDetail
import app.cyvovel.android.domain.features.trips.usecases.GetTrips
import app.cyvovel.android.domain.features.users.usecases.GetEmailValidity
import app.cyvovel.android.domain.features.users.usecases.GetSettings
import org.koin.dsl.module

val usecaseModule = module {
    factory<GetEmailValidity> { GetEmailValidity(get()) }
    factory<GetSettings> { GetSettings(get()) }
    // Each get() fills one constructor parameter in order, so the number of get() calls must match
    // the constructor's parameter count.
    factory<EndTrip> { EndTrip(get(), get(), get()) }
    factory<CurrentReservation> { CurrentReservation(get(), get()) }
    factory<CreateReservation> { CreateReservation(get()) }
    factory<CancelReservation> { CancelReservation(get()) }
    factory<GetTrips> { GetTrips(get(), get()) }
    factory<GetRecentTrip> { GetRecentTrip(get(), get()) }
    factory<GetUserPromo> { GetUserPromo(get()) }
    factory<GetUserPaymentProfiles> { GetUserPaymentProfiles(get(), get(), get()) }
    // Registered here so other definitions can inject it by type.
    factory<PaymentToDbMapper> { PaymentToDbMapper() }
    // The repository is requested by its concrete type, so Koin needs a definition bound to
    // CheckPaymentRepositoryImpl itself; an interface binding alone would not satisfy this call.
    factory<DeletePaymentMethod> { DeletePaymentMethod(get<CheckPaymentRepositoryImpl>()) }
    factory<SetPaymentMethodActive> { SetPaymentMethodActive(get<CheckPaymentRepositoryImpl>()) }
    factory<AddPromocode> { AddPromocode(get()) }
    factory<AddReferralCode> { AddReferralCode(get()) }
    factory<GetTripDetail> { GetTripDetail(get(), get(), get()) }
    factory<GetWalkingRoute> { GetWalkingRoute(get()) }
    factory<CreatePark> { CreatePark(get(), get()) }
}
