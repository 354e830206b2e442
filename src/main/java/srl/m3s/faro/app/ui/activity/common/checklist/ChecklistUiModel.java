package srl.m3s.faro.app.ui.activity.common.checklist;

import srl.m3s.faro.app.local_db.model.checklist.CheckListAttivita;

/**
 * Classe Value Object dei dati della checklist. Serve a raccogliere
 * i valori da mostrare nella recycler view
 */
public class ChecklistUiModel {

    private final CheckListAttivita question;
    private final String answer;

    /**
     * Immutable pair of a question and its answer; both fields are final and set only here.
     */
    public ChecklistUiModel(CheckListAttivita question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public CheckListAttivita getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
