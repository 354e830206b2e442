/*
 * Callback passing a checklist item id and its chosen answer.
 */
package srl.m3s.faro.app.ui.activity.listener;

public interface CheckListDocumentaleListener {
    void onAnswer(Integer id, String answer);
}
