/*
 * Callback reporting a question id together with its changed answer.
 */
package srl.m3s.faro.app.ui.activity.listener;

public interface OnAnswerChangeListener {
    void onAnswerChange(Integer questionId, String answer);
}
