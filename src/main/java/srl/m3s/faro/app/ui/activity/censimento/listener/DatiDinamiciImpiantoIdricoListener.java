/*
 * Four callbacks, each given an int id, ask the implementer to remove one kind of idrante entry.
 */
package srl.m3s.faro.app.ui.activity.censimento.listener;

public interface DatiDinamiciImpiantoIdricoListener {

    public void removeIdranteAttaccoVvf(int id);
    public void removeIdranteRubinetti(int id);
    public void removeIdranteSottoSuolo(int id);
    public void removeIdranteSopraSuolo(int id);
}
