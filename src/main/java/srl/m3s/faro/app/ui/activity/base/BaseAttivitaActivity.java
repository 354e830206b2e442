/*
 * Base for screens that end a work session. It binds the offline banner, its don't-show-again
 * checkbox and the function title, and it starts the end-of-activity report. If the app makes the
 * report mandatory, the report screen opens at once; otherwise the user is asked first, and the
 * activity finishes if they refuse. Two input shapes are supported: local presidio models with a
 * site, or a server response of site presidi. Each is reduced to a JSON list of report items
 * passed to RapportoActivity, which is started for a result.
 */
package srl.m3s.faro.app.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.helper.tipo.contract.TipoPresidio;
import srl.m3s.faro.app.helper.tipo.registry.TipoPresidioRegistry;
import srl.m3s.faro.app.local_db.model.cliente.SedeLightSerializableModel;
import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;
import srl.m3s.faro.app.local_db.model.presidi_sede.api.PresidiSedeCodiceObject;
import srl.m3s.faro.app.local_db.model.presidi_sede.api.PresidiSedeObject;
import srl.m3s.faro.app.local_db.model.presidi_sede.api.PresidiSedeResponseObject;
import srl.m3s.faro.app.ui.activity.rapporto.RapportoActivity;
import srl.m3s.faro.app.ui.activity.rapporto.model.DatiRapportoPresidioItemModel;

public class BaseAttivitaActivity extends BaseActivity {

    public LinearLayout offlineLl;
    public CheckBox offlineMessageDontShowAgainCheckbox;
    public TextView funzioneTv;

    /**
     * Needs a content view containing offline_ll, dont_show_again_cb and funzione_tv. Without them
     * the fields stay null and the other UI methods fail.
     */
    public void initUIRefs() {
        offlineLl = (LinearLayout) findViewById(R.id.offline_ll);
        offlineMessageDontShowAgainCheckbox = (CheckBox) findViewById(R.id.dont_show_again_cb);
        funzioneTv = (TextView) findViewById(R.id.funzione_tv);
    }

    /**
     * Call after initUIRefs, which assigns the checkbox this listener attaches to. Ticking the box
     * records in the application that the offline message is not to be shown at the next login.
     */
    public void configUIRefs() {
        offlineMessageDontShowAgainCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getAntincendioApp().setNotShowOfflineMessageToNextLogin(isChecked);
            }
        });
    }

    /**
     * The banner shows only when the app still wants offline messages and no connectivity is
     * available; otherwise it is hidden. The check runs at call time, so this must be called again
     * to reflect later changes.
     */
    public void updateOfflineBoxView() {

        boolean showOfflineMessage = getAntincendioApp().showOfflineMessage();
        if (showOfflineMessage) {
            boolean isOnline = Utils.isConnectivityAvailable(this);
            offlineLl.setVisibility(isOnline ? View.GONE : View.VISIBLE);
        } else {
            offlineLl.setVisibility(View.GONE);
        }
    }

    public void updateIntestazioneAttivita ( String title )
    {
        funzioneTv.setText( title);
    }

    /**
     * A mandatory report opens directly. An optional one goes through a yes/no dialog: yes opens
     * the report, no finishes this activity without one.
     */
    public void initiateRapportoFineAttivitaFlow ( ArrayList<DatiPresidioModel> presidiModel, SedeLightSerializableModel sedeModel, int idAttivita )
    {
        if (getAntincendioApp().isRapportoObbligatorio())
            showRapportoFineAttivita ( presidiModel, sedeModel, idAttivita);
        else {
            // step 1 - confirm active or not
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(getResources().getString(R.string.attenzione));
            alertDialogBuilder.setMessage(getResources().getString(R.string.vuoi_mostrare_rapporto_fine_attivita));
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.si), (dialog, which) -> {
                // prosegui a step successivo.
                showRapportoFineAttivita ( presidiModel, sedeModel, idAttivita);
            });
            alertDialogBuilder.setNegativeButton(getResources().getString(R.string.no), (dialog, which) -> {
                finish();
            });
            alertDialogBuilder.show();
        }
    }



    /**
     * Fills the bundle with the site code, name and address, and the activity id as a string. The
     * CAP, city, province, email, phone and contact-name keys are sent blank. Each presidio
     * becomes one report item, in list order. Its type is the registry display name of its
     * tipologia, left unset when tipologia is null or unknown to the registry.
     */
    private void showRapportoFineAttivita ( ArrayList<DatiPresidioModel> presidiModel, SedeLightSerializableModel sedeModel, int idAttivita)
    {
        Intent intent = new Intent(this, RapportoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("PREF_KEY_RAPPORTO_CODICE_CLIENTE", sedeModel.codice);
        bundle.putString("PREF_KEY_RAPPORTO_RAGIONE_SOCIALE_CLIENTE", sedeModel.nome);
        bundle.putString("PREF_KEY_RAPPORTO_INDIRIZZO_CLIENTE", sedeModel.indirizzo);
        bundle.putString("PREF_KEY_RAPPORTO_CAP_CLIENTE", "");
        bundle.putString("PREF_KEY_RAPPORTO_CITTA_CLIENTE", "");
        bundle.putString("PREF_KEY_RAPPORTO_PROVINCIA_CLIENTE",  "");
        bundle.putString("PREF_KEY_RAPPORTO_EMAIL_CLIENTE", "");
        bundle.putString("PREF_KEY_RAPPORTO_TELEFONO_CLIENTE", "");
        bundle.putString("PREF_KEY_RAPPORTO_IDATTIVITA_CLIENTE", "" + idAttivita);

        String nome = "";
        String cognome ="";

        bundle.putString("PREF_KEY_RAPPORTO_NOME_CLIENTE", nome);
        bundle.putString("PREF_KEY_RAPPORTO_COGNOME_CLIENTE", cognome);

        List<DatiRapportoPresidioItemModel> presidi = new ArrayList<>();
        Gson gson = new Gson();

        for (DatiPresidioModel _presidioModel : presidiModel) {
            DatiRapportoPresidioItemModel _presidio = new DatiRapportoPresidioItemModel();
            String tipologia =  _presidioModel.getTipologia();
            if(tipologia != null) {
                TipoPresidio tipo = TipoPresidioRegistry.getInstance().find(tipologia);
                if (tipo != null)
                    _presidio.presidio = TipoPresidioRegistry.getInstance().getName(tipo);
            }
            _presidio.codice =  _presidioModel.getCodice_qr();
            _presidio.numero = _presidioModel.getNumero_progressivo();
            _presidio.ubicazione =  _presidioModel.getUbicazione();
            presidi.add(_presidio);
        }
        // Gson serialises the whole item list into a single string extra under
        // PREF_KEY_RAPPORTO_PRESIDI.
        String stringRapporto = gson.toJson(presidi);
        bundle.putString("PREF_KEY_RAPPORTO_PRESIDI", stringRapporto);

        intent.putExtras(bundle);
        // The outcome comes back through onActivityResult with RapportoActivity.REQUEST_CODE.
        startActivityForResult(intent, RapportoActivity.REQUEST_CODE);
    }



    /**
     * Makes the same mandatory-or-ask decision as the list overload, applied to a server response
     * of site presidi.
     */
    public void initiateRapportoFineAttivitaFlow(PresidiSedeResponseObject model, String codiceSede, int idAttivita) {

            if (getAntincendioApp().isRapportoObbligatorio())
                showRapportoFineAttivita ( model, codiceSede, idAttivita);
            else {
                // step 1 - confirm active or not
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(getResources().getString(R.string.attenzione));
                alertDialogBuilder.setMessage(getResources().getString(R.string.vuoi_mostrare_rapporto_fine_attivita));
                alertDialogBuilder.setPositiveButton(getResources().getString(R.string.si), (dialog, which) -> {
                    // prosegui a step successivo.
                    showRapportoFineAttivita ( model, codiceSede, idAttivita);
                });
                alertDialogBuilder.setNegativeButton(getResources().getString(R.string.no), (dialog, which) -> {
                    finish();
                });
                alertDialogBuilder.show();
            }
    }

    private void showRapportoFineAttivita(PresidiSedeResponseObject model, String codiceSede, int idAttivita) {

        Intent intent = new Intent(this, RapportoActivity.class);
        Bundle bundle = new Bundle();
        // Falls back to the numeric site id when Utils.isNullOrEmpty accepts codiceSede; for
        // example, codiceSede "" with idSede 42 sends "42". Unlike the other overload, only the
        // client code and the activity id are set here.
        bundle.putString("PREF_KEY_RAPPORTO_CODICE_CLIENTE", Utils.isNullOrEmpty(codiceSede) ? Long.toString(model.getIdSede()) : codiceSede);
        bundle.putString("PREF_KEY_RAPPORTO_IDATTIVITA_CLIENTE", String.valueOf(idAttivita));

        List<DatiRapportoPresidioItemModel> presidi = new ArrayList<>();
        Gson gson = new Gson();

        // Only the worked codes of each presidio go into the report.
        for (PresidiSedeObject _presidioModel : model.getPresidi()) {
            // Adds one item per worked code, each carrying its parent presidio's type. For
            // example, a presidio with three codes, two of them worked, adds two items with the
            // same type name and their own code, number and location.
            for (PresidiSedeCodiceObject codiceObject : _presidioModel.getCodici()) {
                if (codiceObject.isWorked()){
                    DatiRapportoPresidioItemModel _presidio = new DatiRapportoPresidioItemModel();
                    String tipologia =  _presidioModel.getTipologia();
                    if(tipologia != null) {
                        TipoPresidio tipo = TipoPresidioRegistry.getInstance().find(tipologia);
                        if (tipo != null)
                            _presidio.presidio = TipoPresidioRegistry.getInstance().getName(tipo);
                    }
                    _presidio.codice =  codiceObject.getCodice();
                    _presidio.numero = codiceObject.getNumero();
                    _presidio.ubicazione =  codiceObject.getUbicazione();
                    presidi.add(_presidio);
                }
            }
        }
        String stringRapporto = gson.toJson(presidi);
        bundle.putString("PREF_KEY_RAPPORTO_PRESIDI", stringRapporto);

        intent.putExtras(bundle);
        startActivityForResult(intent, RapportoActivity.REQUEST_CODE);
    }
}
