/*
 * Registers one lazily created Tracking instance, shared across the whole Koin application.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.common.analytics.Tracking

import org.koin.core.module.Module
import org.koin.dsl.module

val targetPresentationModule: Module = module {
    single {
        Tracking()
    }
}
