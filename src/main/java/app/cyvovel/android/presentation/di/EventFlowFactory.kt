/*
 * Creates a new MutableSharedFlow of Any? on each invocation. Nothing is replayed, so collectors
 * see only values emitted after they subscribe.
 */
package app.cyvovel.android.presentation.di

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EventFlowFactory private constructor() : Function2<Scope, ParametersHolder, MutableSharedFlow<Any?>> {
  override fun invoke(scope: Scope, holder: ParametersHolder): MutableSharedFlow<Any?> {
    // One buffer slot with DROP_OLDEST lets tryEmit always succeed: emitting A then B before the
    // collector resumes keeps only B.
    return MutableSharedFlow<Any?>(
        replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
  }

  companion object {
    val instance = EventFlowFactory()
  }
}
