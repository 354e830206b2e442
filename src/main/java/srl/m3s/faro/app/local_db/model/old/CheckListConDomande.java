/*
 * Pairs one checklist row with its questions. Room fills domande with the checklistdomande rows
 * whose checklist_row_uuid equals the checklist's row_uuid.
 */
package srl.m3s.faro.app.local_db.model.old;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.io.Serializable;
import java.util.List;

public class CheckListConDomande implements Serializable {
	@Embedded
	public CheckList checkList;

	@Relation(entity = CheckListDomanda.class, parentColumn = "row_uuid", entityColumn = "checklist_row_uuid")
	public List<CheckListDomanda> domande;
}
