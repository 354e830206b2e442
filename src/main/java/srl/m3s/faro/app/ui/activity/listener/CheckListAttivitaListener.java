/*
 * Callback a checklist row uses to report an answer for a question id.
 */
package srl.m3s.faro.app.ui.activity.listener;

public interface CheckListAttivitaListener {
    public void onAnswer(Integer idCheckListDoc, String answer);
}
