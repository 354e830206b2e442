package srl.m3s.faro.app.local_db.model.presidi_sede.api;

import java.util.ArrayList;

/**
 * A presidio of the sede with its codes, as the server lists it. Gson fills this from the field
 * names, so tipologia, nome, qta and codici must keep matching the JSON keys.
 */
@SuppressWarnings("unused")
public class PresidiSedeObject {

    private String tipologia;

    private String nome;

    private Integer qta;

    private ArrayList<PresidiSedeCodiceObject> codici;

    public String getTipologia() {
        return tipologia;
    }

    public String getNome() {
        return nome;
    }

    public Integer getQta() {
        return qta;
    }

    /**
     * Never null. When unset, a fresh empty list is returned.
     */
    public ArrayList<PresidiSedeCodiceObject> getCodici() {
        return codici == null ? new ArrayList<>() : codici;
    }

    @Override
    public String toString() {
        return "tipologia:" + tipologia + "\nnome:" + nome + "\nqta:" + qta + "\ncodici:" + codici;
    }
}
