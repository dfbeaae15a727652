/*
 * Base for activities that injects Tracking lazily through Koin and wraps the base context with
 * Lokalise. Each subclass must supply a CoordinatorLayout, and may supply a scroll view, which
 * defaults to null.
 */
package app.cyvovel.android.presentation.common.base

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import app.cyvovel.android.presentation.common.analytics.Tracking
import com.lokalise.sdk.LokaliseContextWrapper
import org.koin.android.ext.android.inject

abstract class BaseActivity : AppCompatActivity() {

    protected val tracking: Tracking by inject()

    open fun getScrollView(): NestedScrollView? = null

    abstract fun getCoordinatorLayout(): CoordinatorLayout

    override fun attachBaseContext(newBase: Context?) {
        // A null context cannot be wrapped, so it goes to the superclass unchanged.
        if (newBase != null) {
            super.attachBaseContext(LokaliseContextWrapper.wrap(newBase))
        } else {
            super.attachBaseContext(newBase)
        }
    }
}
