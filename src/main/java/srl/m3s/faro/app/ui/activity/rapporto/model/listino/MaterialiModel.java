package srl.m3s.faro.app.ui.activity.rapporto.model.listino;

/**
 * One material of a price list. The price may be null when the list gives none.
 */
public class MaterialiModel {
    private String id;
    private String nome;
    private String prezzo;

    public String getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public String getPrezzo() {
        return prezzo;
    }
}
