/*
 * Keeps the screen state in a StateFlow, one-off events in a buffered channel read as a flow, and
 * a pending navigation target that stays set until the screen calls onNavigationHandled, so it is
 * not lost before the screen reads it. Subclasses change state through reducers passed to
 * updateState.
 */
package srl.m3s.faro.app.ui.shared

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

abstract class BaseViewModel<UiState, Event, Nav>(initialUiState: UiState) : ViewModel() {

    val _uiState = MutableStateFlow(initialUiState)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    protected val _events = Channel<Event>(Channel.BUFFERED)
    val events: Flow<Event> = _events.receiveAsFlow()

    protected val _navigation = MutableStateFlow<Nav?>(null)
    val navigation: StateFlow<Nav?> = _navigation.asStateFlow()

    fun onNavigationHandled() {
        _navigation.value = null
    }

    fun navigate(nav: Nav) {
        _navigation.value = nav
    }

    suspend fun emitEvent(event: Event) {
        _events.send(event)
    }

    fun updateState(reducer: UiState.(UiState) -> UiState) {
        // The reducer gets the current state both as receiver and as argument, and its result
        // replaces the whole state.
        _uiState.value = _uiState.value.reducer(_uiState.value)
    }
}
