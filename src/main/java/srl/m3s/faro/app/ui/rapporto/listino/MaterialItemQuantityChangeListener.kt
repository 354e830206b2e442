/*
 * Receives one material's new quantity by id; ListinoAdapter ignores a null quantity.
 */
package srl.m3s.faro.app.ui.rapporto.listino

interface MaterialItemQuantityChangeListener {
    fun onMaterialItemQuantityChanged(materialId: String, newQuantity: Int?)
}
