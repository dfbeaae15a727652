package app.cyvovel.android

import android.app.Application
import app.cyvovel.android.data.di.targetDataModule
import app.cyvovel.android.di.getModules
import app.cyvovel.android.presentation.di.targetPresentationModule
import app.cyvovel.stubs.auth.StandInAuthPlugin
import com.amplifyframework.AmplifyException
import com.amplifyframework.core.Amplify
import com.google.android.libraries.places.api.Places
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.android.ext.koin.androidContext
import re.notifica.Notificare
import org.koin.core.context.startKoin

/**
 * The app's start: the outside SDKs first, then Koin with every module of the module lists.
 */
class CheckApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // What Firebase's init provider does on a device: the app's google_* strings configure it.
        FirebaseApp.initializeApp(this)
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        // Sign-in runs through Amplify Auth; here its plugin is the stand-in for the sign-in service.
        try {
            Amplify.addPlugin(StandInAuthPlugin())
            Amplify.configure(this)
        } catch (alreadyConfigured: AmplifyException) {
            // Amplify is configured once a process; a second Application in the same process keeps it.
        }
        Notificare.shared().launch(this)
        // The address search of the location module needs the Places client set up with the app's key.
        Places.initializeWithNewPlacesApiEnabled(this, getString(R.string.google_api_key))
        startKoin {
            androidContext(this@CheckApplication)
            modules(getModules() + targetDataModule + targetPresentationModule)
        }
    }
}
