/*
 * Room entity for checklistdomande: one question text per row, keyed by id_domanda and linked to
 * its checklist through checklist_row_uuid. Rows are removed together with their parent checklist
 * by the CASCADE foreign key.
 */
package srl.m3s.faro.app.local_db.model.old;

import static androidx.room.ForeignKey.CASCADE;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * The index on domanda is not unique, so the same question text can stand in several checklists.
 */
@Entity(tableName = "checklistdomande",
indices = {@Index(value = {"checklist_row_uuid", "domanda"}),
        @Index(value = "domanda")},
        foreignKeys = @ForeignKey(entity = CheckList.class,
        parentColumns = "row_uuid",
        childColumns = "checklist_row_uuid",
        onDelete = CASCADE))
public class CheckListDomanda implements Serializable {

	@PrimaryKey
	@NonNull
	public Integer id_domanda;

	public String domanda;
	public String checklist_row_uuid;

	// questionText and questionId return the stored fields unchanged.
	public String questionText() {
		return domanda;
	}

	public Integer questionId() {
		return id_domanda;
	}
}
