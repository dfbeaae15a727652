package app.cyvovel.android.data.di

import android.content.Context
import android.location.Geocoder
import androidx.room.Room
import app.cyvovel.android.data.common.CheckDatabase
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

private val cacheModule = module {
  single { androidContext().getSharedPreferences("default_prefs", Context.MODE_PRIVATE) }
  single(named("auth_prefs")) { androidContext().getSharedPreferences("auth_prefs", Context.MODE_PRIVATE) }
  factory { Zendesk.INSTANCE }
}

private val supportModule = module {
  defineSupport()
}

private val databaseModule = module {
  // A single Room instance is shared app-wide, and the DAO below comes from that same instance.
  single { Room.databaseBuilder(get<Context>(), CheckDatabase::class.java, "check.data.db").fallbackToDestructiveMigration().build() }
  single { get<CheckDatabase>().filterDao }
  single { Firebase.storage }
}

private val locationModule = module {
  factory { Geocoder(get<Context>()) }
  factory { LocationServices.getFusedLocationProviderClient(get<Context>()) }
  factory { Places.createClient(get<Context>()) }
}

private val repositoryModule = module {
  // Each get() resolves by parameter type, so a SharedPreferences parameter gets default_prefs;
  // auth_prefs needs named("auth_prefs").
  single<UserRepository> {
    UserRepositoryImpl(
      get(),
      get(),
      get(),
      get(),
      get(),
      get(),
      get()
    )
  }
}

private val usecaseModule = module {
  registerUseCases()
}

/**
 * Koin resolves definitions lazily on get, so modules may depend on ones listed later.
 */
val modules = listOf(appModule, supportModule, locationModule, networkModule, cacheModule, usecaseModule, repositoryModule, databaseModule)
