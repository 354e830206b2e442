/*
 * Room entity for the checklists table, keyed by row_uuid. The unique index allows at most one row
 * per pair of tipo_presidio and tipo_azione.
 */
package srl.m3s.faro.app.local_db.model.old;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.List;

@Entity(tableName = "checklists", indices = {@Index(value = {"tipo_presidio", "tipo_azione"}, unique = true)})
public class CheckList implements Serializable {
	@PrimaryKey
	@NonNull
	public String row_uuid;

	public String tipo_presidio;
	public String tipo_azione;

	// @Ignore keeps domande out of this table. Questions are stored in checklistdomande and loaded
	// through CheckListConDomande.
	@Ignore
	public List<CheckListDomanda> domande;
}
