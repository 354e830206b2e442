/*
 * Plain holder with the same five fields as the checklist entity (question id, text, anomalous
 * answer, anomaly type and action), filled through its constructor and not mapped to any table.
 */
package srl.m3s.faro.app.local_db.model.checklist_documentale.wrapper;

public class CheckListDocumentaleDomandaModel {
    public Integer id_domanda;
    public String domanda;
    public String risposta_anomala;
    public String tipo_anomalia;
    public String azione;

    public CheckListDocumentaleDomandaModel(Integer id_domanda, String domanda, String risposta_anomala, String tipo_anomalia, String azione) {
        this.id_domanda = id_domanda;
        this.domanda = domanda;
        this.risposta_anomala = risposta_anomala;
        this.tipo_anomalia = tipo_anomalia;
        this.azione = azione;
    }

}
