/*
 * Holds four immutable integer totals, with no range checks.
 */
package srl.m3s.faro.app.domain.model

class ActivityCounts(val censimenti: Int, val controlli: Int, val sorveglianze: Int, val attivitaInterne: Int)
