package srl.m3s.faro.app.local_db.model.tipologie_presidi;

/**
 * A presidio type defined by the server: its sigla and its name.
 */
public class TipologiaPresidioDomainModel {
    private final String code;
    private final String name;

    public TipologiaPresidioDomainModel(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
