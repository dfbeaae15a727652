package app.cyvovel.android.data.di

import app.cyvovel.android.data.features.auth.CognitoAuthRepositoryImpl
import app.cyvovel.android.data.features.payment.CheckPaymentRepositoryImpl
import app.cyvovel.android.data.features.pro.ActiveProMembershipInfoDbMapper
import app.cyvovel.android.data.features.pro.MembershipDbEntryMapper
import app.cyvovel.android.data.features.user.database.UserEntityToDBMapper
import app.cyvovel.android.data.features.wallet.referral.ReferralsMapper
import app.cyvovel.android.domain.common.BaseRepository
import app.cyvovel.android.domain.features.assets.AssetRepository
import app.cyvovel.android.domain.features.auth.AuthRepository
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
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind

internal object RepositoryDefinitions {
    fun Module.defineRepositories(){
        // Bound to BaseRepository, so it can also be resolved as that type, e.g. by getAll;
        // without the bind it drops out of that set.
        singleOf(::UserRepository) bind BaseRepository::class
        // Mappers are factories: every injection gets its own fresh instance.
        factory { UserEntityToDBMapper() }
        factory { MembershipDbEntryMapper() }
        factory { ActiveProMembershipInfoDbMapper() }
        singleOf(::CheckPaymentRepositoryImpl) bind BaseRepository::class
        factoryOf(::PaymentRepository)
        singleOf(::CognitoAuthRepositoryImpl) bind BaseRepository::class
        singleOf(::AuthRepository) bind BaseRepository::class
        // A singleton, but not bound to BaseRepository, so lookups by that type skip it.
        singleOf(::VehicleRepository)
        singleOf(::LocationRepository) bind BaseRepository::class
        singleOf(::TripRepository) bind BaseRepository::class
        factoryOf(::EndTripStatusMapper)
        singleOf(::CityRepository) bind BaseRepository::class
        singleOf(::MessagesRepository) bind BaseRepository::class
        // A factory, so each resolution, including through BaseRepository, builds a new instance.
        factoryOf(::PromoRepository) bind BaseRepository::class
        factoryOf(::ReferralsMapper)
        singleOf(::AssetRepository) bind BaseRepository::class
    }
}
