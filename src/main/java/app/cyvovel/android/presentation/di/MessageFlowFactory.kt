/*
 * Creates a separate MutableSharedFlow of Any? per invocation, set up with no replay, so values
 * emitted while no collector is subscribed are lost.
 */
package app.cyvovel.android.presentation.di

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MessageFlowFactory private constructor() : Function2<Scope, ParametersHolder, MutableSharedFlow<Any?>> {
  override fun invoke(scope: Scope, holder: ParametersHolder): MutableSharedFlow<Any?> {
    // With a single DROP_OLDEST buffer slot, a slow collector sees only the newest of values
    // emitted back to back.
    return MutableSharedFlow<Any?>(
        replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
  }

  companion object {
    val instance = MessageFlowFactory()
  }
}
