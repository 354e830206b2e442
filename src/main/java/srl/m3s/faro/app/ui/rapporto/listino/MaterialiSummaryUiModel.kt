/*
 * Holds one summary table row as display text: material name, price and quantity.
 */
package srl.m3s.faro.app.ui.rapporto.listino

data class MaterialiSummaryUiModel (
    val id: String,
    val name: String,
    val price: String,
    val quantity: String
)
