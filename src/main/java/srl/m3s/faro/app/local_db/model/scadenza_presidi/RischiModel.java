package srl.m3s.faro.app.local_db.model.scadenza_presidi;

// definendo una classe apposita, Gson riderà sulla classe di qua
// parsando in automatico ogni coppia di chiave-valore presente nel JSON che gli diamo passando l'oggetto corispondente a quello json.
public class RischiModel {

    /**
     * Field names must match the JSON keys exactly, because Gson fills fields by name. A renamed
     * field stays null after parsing.
     */
    RischioModel rischio_alto;
    RischioModel rischio_basso;
    RischioModel rischio_medio;

    public RischioModel getRischio_alto() {
        return rischio_alto;
    }

    public void setRischio_alto(RischioModel rischio_alto) {
        this.rischio_alto = rischio_alto;
    }

    public RischioModel getRischio_medio() {
        return rischio_medio;
    }

    public void setRischio_medio(RischioModel rischio_medio) {
        this.rischio_medio = rischio_medio;
    }

    public RischioModel getRischio_basso() {
        return rischio_basso;
    }

    public void setRischio_basso(RischioModel rischio_basso) {
        this.rischio_basso = rischio_basso;
    }

    /**
     * The medium class is the default. Returns null if the JSON had no rischio_medio key.
     */
    public RischioModel getRischioDefault(){
        return rischio_medio;
    }
}
