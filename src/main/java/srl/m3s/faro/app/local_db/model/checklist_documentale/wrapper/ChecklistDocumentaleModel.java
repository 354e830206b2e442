/*
 * Wraps the list of question models that form a document checklist, exposed through a plain getter
 * and setter that do no checks, so a list that was never set is returned as null.
 */
package srl.m3s.faro.app.local_db.model.checklist_documentale.wrapper;

import java.util.List;

import srl.m3s.faro.app.local_db.model.checklist.api.ChecklistDomandaModel;

public class ChecklistDocumentaleModel {

    private static String TAG = "ChecklistDocumentaleModel";

    private List<ChecklistDomandaModel> checklist_documentale;

    public List<ChecklistDomandaModel> getChecklist_documentale() {
        return checklist_documentale;
    }

    public void setChecklist_documentale(List<ChecklistDomandaModel> checklist_documentale) {
        this.checklist_documentale = checklist_documentale;
    }
}
