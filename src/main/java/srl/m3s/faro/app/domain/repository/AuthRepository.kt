/*
 * Declares login, logout, codici and sync as suspend calls that return SubmitResultDomainModel,
 * alongside synchronous reads of token, permissions and last-sync state.
 */
package srl.m3s.faro.app.domain.repository

import srl.m3s.faro.app.domain.model.SubmitResultDomainModel
import srl.m3s.faro.app.domain.model.UserPermissions

interface AuthRepository {
    fun getUserPermissions(): UserPermissions
    fun isTokenSet(): Boolean

    suspend fun login(username: String, password: String): SubmitResultDomainModel
    suspend fun logout(): SubmitResultDomainModel
    suspend fun getCodici(): SubmitResultDomainModel
    suspend fun sync(): SubmitResultDomainModel
    fun getLastSyncTimestamp(): Long
    /**
     * The nullable return lets callers tell when there is no flushed sync message to show.
     */
    fun getLastFlushedSyncMessage(): String?
    fun clearLastFlushedSyncMessage()
    fun hasLastFlushedSyncErrors(): Boolean
}
