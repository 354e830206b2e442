/*
 * Callback contract for removing the entry at a given index from one of four separate lists.
 */
package srl.m3s.faro.app.ui.shared.view.listener

interface DatiDinamiciImpiantoIdricoListener {

    fun removeIdranteSottoSuolo(index: Int)

    fun removeIdranteSopraSuolo(index: Int)

    fun removeIdranteRubinetti(index: Int)

    fun removeIdranteAttaccoVvf(index: Int)

}
