/*
 * Pairs a result message with a flag telling whether errors occurred.
 */
package srl.m3s.faro.app.ui.main

data class SyncFlushedInfo(val message: String, val hasErrors: Boolean)
