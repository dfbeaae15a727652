/*
 * Registers repository implementations and data mappers through the defineRepositories extension,
 * which must be called on a Module inside a Koin module declaration. Most repositories are
 * singletons exposed under their domain interface, and most are also bound to BaseRepository.
 * Mappers are factories that create a new instance on every lookup. Constructor references let
 * Koin resolve each constructor argument from the graph, so every such dependency must be declared
 * in some loaded module or resolution fails at runtime.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.data.features.assets.AssetRepositoryImpl
import app.cyvovel.android.data.features.auth.CognitoAuthRepositoryImpl
import app.cyvovel.android.data.features.city.CityRepositoryImpl
import app.cyvovel.android.data.features.location.LocationRepositoryImpl
import app.cyvovel.android.data.features.payment.CheckPaymentRepositoryImpl
import app.cyvovel.android.data.features.pro.ActiveProMembershipInfoDbMapper
import app.cyvovel.android.data.features.pro.MembershipDbEntryMapper
import app.cyvovel.android.data.features.promo.PromoRepositoryImpl
import app.cyvovel.android.data.features.support.ZendeskSupportRepositoryImpl
import app.cyvovel.android.data.features.trip.TripRepositoryImpl
import app.cyvovel.android.data.features.user.UserRepositoryImpl
import app.cyvovel.android.data.features.user.database.UserEntityToDBMapper
import app.cyvovel.android.data.features.vehicle.VehicleRepositoryImpl
import app.cyvovel.android.data.features.wallet.referral.ReferralsMapper
import app.cyvovel.android.domain.common.BaseRepository
import app.cyvovel.android.domain.features.assets.AssetRepository
import app.cyvovel.android.domain.features.auth.AuthRepository
import app.cyvovel.android.domain.features.auth.AuthRepositoryImpl
import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.payment.PaymentRepository
import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.domain.features.support.MessagesRepository
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.trips.end_trip.EndTripStatusMapper
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.vehicle.VehicleRepository

import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind

internal object RepositoryDefinitions {
    fun Module.defineRepositories(){
        // One shared instance is reachable as UserRepositoryImpl, UserRepository and
        // BaseRepository: the lambda adds one secondary type and the infix bind adds the other.
        singleOf(::UserRepositoryImpl) { bind<UserRepository>() } bind BaseRepository::class
        // Mappers are factories, so each injection gets a fresh instance and no mapper state is
        // shared between consumers.
        factory { UserEntityToDBMapper() }
        factory { MembershipDbEntryMapper() }
        factory { ActiveProMembershipInfoDbMapper() }
        // Registered only under its concrete type and BaseRepository; PaymentRepository is
        // supplied by the next definition.
        singleOf(::CheckPaymentRepositoryImpl) bind BaseRepository::class
        // Delegates to the singleton above, so every PaymentRepository request returns that one
        // CheckPaymentRepositoryImpl rather than a new object.
        factory<PaymentRepository> { get<CheckPaymentRepositoryImpl>() }
        singleOf(::CognitoAuthRepositoryImpl) bind BaseRepository::class
        singleOf(::AuthRepositoryImpl) { bind<AuthRepository>() } bind BaseRepository::class
        singleOf(::VehicleRepositoryImpl) { bind<VehicleRepository>() }
        singleOf(::LocationRepositoryImpl) { bind<LocationRepository>() } bind BaseRepository::class
        singleOf(::TripRepositoryImpl) { bind<TripRepository>() } bind BaseRepository::class
        factoryOf(::EndTripStatusMapper)
        singleOf(::CityRepositoryImpl) { bind<CityRepository>() } bind BaseRepository::class
        singleOf(::ZendeskSupportRepositoryImpl) { bind<MessagesRepository>() } bind BaseRepository::class
        // Factory rather than single: each lookup, including one that collects BaseRepository
        // instances, builds a new PromoRepositoryImpl.
        factoryOf(::PromoRepositoryImpl) { bind<PromoRepository>() } bind BaseRepository::class
        factoryOf(::ReferralsMapper)
        singleOf(::AssetRepositoryImpl) { bind<AssetRepository>() } bind BaseRepository::class
    }
}
