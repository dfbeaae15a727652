/*
 * Resolves Context from the calling Koin scope and hands it to the Play Core ReviewManagerFactory,
 * returning a new ReviewManager.
 */
package app.cyvovel.android.presentation.di

import android.content.Context
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class InAppReviewManagerFactory private constructor() : Function2<Scope, ParametersHolder, ReviewManager> {
  override fun invoke(scope: Scope, holder: ParametersHolder): ReviewManager {
    // Resolution throws if no Context definition is reachable from this scope.
    return ReviewManagerFactory.create(scope.get(Context::class))
  }

  companion object {
    val instance = InAppReviewManagerFactory()
  }
}
