/*
 * Shows a client's material groups in a bottom sheet and hands the quantity map back to the caller
 * when the sheet closes. The map given to setContextValues goes straight to the adapter, which
 * writes edits into it, so the callback receives that same object with every edit already applied.
 */
package srl.m3s.faro.app.ui.activity.rapporto.view.listino;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.HashMap;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.ui.activity.rapporto.model.listino.ListinoClienteModel;
import srl.m3s.faro.app.ui.activity.rapporto.view.listino.listener.ListinoQuantityChangeListener;

/**
 * Bottom sheet showing a client's price list with editable quantities. setContextValues must be
 * called before the view is created; a sheet that the system recreates without it closes.
 */
public class ListinoBottomSheet extends BottomSheetDialogFragment {

    public static final String TAG = "ListinoBottomSheet";

    private ListinoClienteModel listinoClienteModel;
    private HashMap<String, Integer> materialQuantityMap;
    private ListinoQuantityChangeListener listinoQuantityChangeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.listino_bottom_sheet_content, container, false);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without setContextValues the fields are null, so the sheet closes before building the
        // list; the listener is null too, so that close reports nothing.
        if (listinoClienteModel == null) {
            dismiss();
            return;
        }

        RecyclerView recyclerView = view.findViewById(R.id.listino_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Each group from getMateriali becomes one expandable row.
        ListinoAdapter listinoAdapter = new ListinoAdapter(listinoClienteModel.getMateriali(), materialQuantityMap);
        recyclerView.setAdapter(listinoAdapter);
    }

    public void setContextValues(
            ListinoClienteModel listinoClienteModel,
            HashMap<String, Integer> materialQuantityMap,
            ListinoQuantityChangeListener listinoQuantityChangeListener
    ) {
        this.listinoClienteModel = listinoClienteModel;
        this.materialQuantityMap = materialQuantityMap;
        this.listinoQuantityChangeListener = listinoQuantityChangeListener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Any close reports the map, including quantities that were set to 0 during this session.
        if (listinoQuantityChangeListener != null) listinoQuantityChangeListener.onListinoQuantityChanged(materialQuantityMap);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // In a dialog fragment a cancel also leads to a dismiss, so after a cancel the listener
        // can be called again from onDismiss with the same map.
        if (listinoQuantityChangeListener != null) listinoQuantityChangeListener.onListinoQuantityChanged(materialQuantityMap);
    }
}
