/*
 * Holds one group of materials: a label, a group id and the materials in it.
 */
package srl.m3s.faro.app.ui.activity.rapporto.model.listino;

import java.util.ArrayList;

public class TipologiaMaterialiModel {
    private String tipologia;
    private String id_tipologia;
    /**
     * The view holder loops over this list on every bind, so it must be non-null for any group
     * given to the list adapter.
     */
    private ArrayList<MaterialiModel> materiali;

    public String getTipologia() {
        return tipologia;
    }

    public void setTipologia(String tipologia) {
        this.tipologia = tipologia;
    }

    public String getId_tipologia() {
        return id_tipologia;
    }

    public void setId_tipologia(String id_tipologia) {
        this.id_tipologia = id_tipologia;
    }

    public ArrayList<MaterialiModel> getMateriali() {
        return materiali;
    }

    public void setMateriali(ArrayList<MaterialiModel> materiali) {
        this.materiali = materiali;
    }
}
