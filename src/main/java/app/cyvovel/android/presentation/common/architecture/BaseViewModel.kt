/*
 * Runs an MVI loop: events passed to sendEvent are emitted on a shared flow that the view model
 * itself collects from init, and each one goes to handleEvent. Subclasses change screen state
 * through reduceState, which is exposed as a StateFlow. One-off effects go through a channel that
 * collectors read as a flow.
 */
package app.cyvovel.android.presentation.common.architecture

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Base MVI view model class.
 */
abstract class BaseViewModel<Event : UiEvent, State : UiState, Effect : UiEffect> : ViewModel() {
    abstract fun createInitialState(): State

    val currentState: State
        get() = state.value

    /**
     * Runs during base construction, when mutableState is built, so createInitialState must not
     * read subclass properties, which are not yet set at that point.
     */
    private val initialState: State by lazy {
        createInitialState()
    }

    private val mutableState = MutableStateFlow(initialState)
    val state = mutableState.asStateFlow()

    private val mutableEvents = MutableSharedFlow<Event>()
    val events = mutableEvents.asSharedFlow()

    /**
     * A rendezvous channel: each effect reaches only one collector, and send waits until it is
     * received.
     */
    private val _effect: Channel<Effect> = Channel()
    val effects = _effect.receiveAsFlow()

    protected fun sendEffect(builder: () -> Effect) {
        val effectValue = builder()
        viewModelScope.launch { _effect.send(effectValue) }
    }

    fun sendEvent(event: Event) {
        viewModelScope.launch { mutableEvents.emit(event) }
    }

    fun reduceState(
        reduce: State.() -> State,
    ) {
        val newState = currentState.reduce()
        mutableState.value = newState
    }

    private fun subscribeEvents() {
        viewModelScope.launch {
            events.collect {
                handleEvent(it)
            }
        }
    }

    init {
        subscribeEvents()
    }

    abstract fun handleEvent(
        event: Event,
    )

    companion object {
        var dispatcher: CoroutineDispatcher = Dispatchers.Default
    }
}
