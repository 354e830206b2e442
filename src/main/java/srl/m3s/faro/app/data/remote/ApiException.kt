/*
 * Exception with a message and an isNetworkError flag that stays false unless set.
 */
package srl.m3s.faro.app.data.remote

class ApiException(
    message: String,
    val isNetworkError: Boolean = false
) : Exception(message)
