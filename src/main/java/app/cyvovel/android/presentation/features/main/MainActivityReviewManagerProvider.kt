/*
 * Fetches the Play Core ReviewManager from the Koin scope of the callbacks object on each invoke,
 * applying the optional qualifier and parameters.
 */
package app.cyvovel.android.presentation.features.main

import android.content.ComponentCallbacks

import com.google.android.play.core.review.ReviewManager

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class MainActivityReviewManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?,
) : Function0<ReviewManager> {
    /**
     * This class caches nothing, so whether repeated calls share one instance depends on how the
     * definition is registered.
     */
    @Suppress("ktlint:standard:function-signature")
    override fun invoke(): ReviewManager = callbacks.getKoinScope().get(ReviewManager::class, qualifier, function)
}
