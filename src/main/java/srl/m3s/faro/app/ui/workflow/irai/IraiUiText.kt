/*
 * Formats IRAI display text: count labels come from string resources, and a normativa code is
 * shown by its dictionary label or, failing that, as its number.
 */
package srl.m3s.faro.app.ui.workflow.irai

import android.content.res.Resources

import srl.m3s.faro.app.R

object IraiUiText {

    fun countLabel(
        resources: Resources,
        total: Int,
        checked: Int
    ): String {
        // Total is passed twice, as first and third format argument: total 5, checked 3 gives (5,
        // 3, 5).
        return resources.getString(R.string.irai_elementi_controllati, total, checked, total)
    }

    fun checkedTotalLabel(
        resources: Resources,
        checked: Int,
        total: Int
    ): String {
        return resources.getString(R.string.irai_controllati_su_totale, checked, total)
    }

    fun normativaLabel(
        dictionaries: IraiDictionaries,
        normativa: Int
    ): String {
        // A code without a label, say 7, is shown as "7".
        return dictionaries.label(dictionaries.normativa, normativa)
            ?: normativa.toString()
    }
}
