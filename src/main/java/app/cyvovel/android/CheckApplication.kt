package app.cyvovel.android

import android.app.Application
import app.cyvovel.android.data.di.targetDataModule
import app.cyvovel.android.di.getModules
import app.cyvovel.android.presentation.di.targetPresentationModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The app's start: the outside SDKs first, then Koin with every module of the module lists.
 */
class CheckApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@CheckApplication)
            modules(getModules() + targetDataModule + targetPresentationModule)
        }
    }
}
