/*
 * Returns a new, empty MutableLiveData of Any? on every invocation. It holds no value until one is
 * set, so observers receive nothing at first.
 */
package app.cyvovel.android.presentation.di

import androidx.lifecycle.MutableLiveData
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MutableLiveDataFactory private constructor() : Function2<Scope, ParametersHolder, MutableLiveData<Any?>> {
  override fun invoke(scope: Scope, holder: ParametersHolder): MutableLiveData<Any?> {
    return MutableLiveData<Any?>()
  }

  companion object {
    val instance = MutableLiveDataFactory()
  }
}
