package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.promo.CampaignDiscountMapper
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Bean and view-model definitions come from declareBeans() and defineViewModels() rather than
 * being listed here.
 */
private val presentationModule = module {
    declareBeans()
}

private val mapperModule = module {
    // single: one CampaignDiscountMapper per Koin container, created on first request and then
    // shared.
    single {
        CampaignDiscountMapper()
    }
}

private val viewModelModule = module {
    defineViewModels()
}

/**
 * dataModule() runs once, when this list is built at file initialisation.
 */
val modules: List<Module> = listOf(mapperModule, presentationModule, viewModelModule, dataModule())
