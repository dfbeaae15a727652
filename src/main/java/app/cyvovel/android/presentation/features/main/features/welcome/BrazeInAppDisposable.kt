/*
 * When a Compose effect is disposed, finds the activity behind the stored context and registers it
 * with the Braze in-app message manager.
 */
package app.cyvovel.android.presentation.features.main.features.welcome

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import app.cyvovel.android.presentation.common.ext.findActivity
import com.braze.ui.inappmessage.BrazeInAppMessageManager

class BrazeInAppDisposable(private val context: Context) : DisposableEffectResult {
    
    override fun dispose() {
        BrazeInAppMessageManager.getInstance().registerInAppMessageManager(
            context.findActivity()
        )
    }
    
}
