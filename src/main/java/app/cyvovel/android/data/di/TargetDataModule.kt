package app.cyvovel.android.data.di

import app.cyvovel.android.data.common.TargetInterceptors
import app.cyvovel.android.data.common.TargetInterceptorsImpl
import org.koin.core.module.Module
import org.koin.dsl.module

// Registers the interceptors as a singleton in the root scope.
val targetDataModule: Module = module {
    // Created once on first request, then shared by every later resolution.
    single<TargetInterceptors> { TargetInterceptorsImpl() }
}
