/*
 * Receives the whole material-id-to-quantity map once the material list closes.
 */
package srl.m3s.faro.app.ui.rapporto.listino

interface ListinoQuantityChangeListener {
    fun onListinoQuantityChanged(listinoQuantityMap: HashMap<String, Int>)
}
