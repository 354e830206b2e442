/*
 * Hosts the list of material groups in a bottom sheet. The caller supplies the data, a mutable
 * id-to-quantity map and a listener; ListinoAdapter writes edits into that map in place, and when
 * the sheet is dismissed or cancelled the same map is handed back to the listener.
 */
package srl.m3s.faro.app.ui.rapporto.listino

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.ListinoDomainModel

/**
 * setContextValues must be called before the sheet's view is created, because the lateinit fields
 * are read in onViewCreated and again on close. A sheet that the system recreates has none of
 * them: it closes, and the list opens again from the report.
 */
class ListinoBottomSheet : BottomSheetDialogFragment() {
    private lateinit var listinoDataDomainModel: ListinoDomainModel.ListinoDataDomainModel
    private lateinit var materialQuantityMap: HashMap<String, Int>
    private lateinit var listinoQuantityChangeListener: ListinoQuantityChangeListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.listino_bottom_sheet_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dismiss() returns Unit, so this exits before the adapter can read the uninitialised
        // fields.
        if (!::listinoDataDomainModel.isInitialized) return dismiss()

        view.findViewById<RecyclerView>(R.id.listino_rv).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            // The adapter gets the same map instance, so the map later passed to the listener
            // already holds every edit.
            adapter = ListinoAdapter(listinoDataDomainModel.materiali, materialQuantityMap)
        }
    }

    fun setContextValues(
        listinoDataDomainModel: ListinoDomainModel.ListinoDataDomainModel,
        materialQuantityMap: HashMap<String, Int>,
        listinoQuantityChangeListener: ListinoQuantityChangeListener
    ) {
        this.listinoDataDomainModel = listinoDataDomainModel
        this.materialQuantityMap = materialQuantityMap
        this.listinoQuantityChangeListener = listinoQuantityChangeListener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The guard skips the callback when setContextValues never ran; otherwise the listener
        // receives the edited map itself.
        if (::listinoQuantityChangeListener.isInitialized) listinoQuantityChangeListener.onListinoQuantityChanged(materialQuantityMap)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (::listinoQuantityChangeListener.isInitialized) listinoQuantityChangeListener.onListinoQuantityChanged(materialQuantityMap)
    }

    companion object {
        /**
         * simpleName is nullable in Kotlin, so TAG is a String?.
         */
        val TAG = ListinoBottomSheet::class.simpleName
    }
}
