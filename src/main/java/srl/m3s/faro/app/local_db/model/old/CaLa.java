package srl.m3s.faro.app.local_db.model.old;

import java.util.List;

import srl.m3s.faro.app.local_db.model.codici_bianchi.CodiceBianco;

/**
 * The legacy work load (carico lavoro): the white QR codes and the checklist templates to store.
 */
public class CaLa {
	public List<CodiceBianco> codici_qr_bianchi;
	public List<CheckList> checklist_templates;
}
