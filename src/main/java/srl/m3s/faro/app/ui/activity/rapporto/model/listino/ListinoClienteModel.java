package srl.m3s.faro.app.ui.activity.rapporto.model.listino;

import java.util.ArrayList;

/**
 * A customer's price list. Gson fills the fields by the JSON keys "id" and "materiali".
 */
public class ListinoClienteModel {
    private String id;
    private ArrayList<TipologiaMaterialiModel> materiali;

    public String getId() {
        return id;
    }

    public ArrayList<TipologiaMaterialiModel> getMateriali() {
        return materiali;
    }
}
