package srl.m3s.faro.app.ui.shared

import androidx.lifecycle.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import srl.m3s.faro.app.domain.repository.SessionRepository

@HiltViewModel
class SessionViewModel @Inject constructor(
    private val sessionRepository: SessionRepository
) : ViewModel() {

    /**
     * One buffer slot lets tryEmit, called from a non-suspending listener, succeed while a
     * collector is busy. Signals arriving with the slot full, or with no collector, are lost.
     */
    private val _sessionExpired = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val sessionExpired: SharedFlow<Unit> = _sessionExpired.asSharedFlow()

    init {
        listen()
    }

    /**
     * The repository holds one listener, so the screen in front takes it again on each resume
     * (see BaseActivity.observeSessionExpiry); otherwise a screen that closed would keep it.
     */
    fun listen() {
        sessionRepository.setOnSessionExpiredListener {
            _sessionExpired.tryEmit(Unit)
        }
    }
}
