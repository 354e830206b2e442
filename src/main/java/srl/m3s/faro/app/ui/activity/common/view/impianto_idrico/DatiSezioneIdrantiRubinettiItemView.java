/*
 * Shows and edits one row of hydrant/tap data (progressive number, old code, base height,
 * attacco/uscita/DN dropdowns, notes) and writes it back into a DatiIdrantiRubinettiModel. The
 * constructors inflate the layout and set up empty spinners. setContextValues then supplies the
 * model, activity type, row index and listener, and starts a background database load. That load
 * fills the three spinner lists and, on the main thread, rebuilds the adapters and copies the
 * model into the widgets. checkDati and getUpdateModel copy the widget values back into the same
 * model, so they need setContextValues to have run first.
 */
package srl.m3s.faro.app.ui.activity.common.view.impianto_idrico;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.helper.tipo.standard.TipoPresidioGenerico;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.model.common.DatiIdrantiRubinettiModel;
import srl.m3s.faro.app.local_db.model.dati_presidi.DatiPresidi;
import srl.m3s.faro.app.ui.activity.censimento.listener.DatiDinamiciImpiantoIdricoListener;

public class DatiSezioneIdrantiRubinettiItemView extends LinearLayout {

    private String TAG = "IdrantiRubinettiiew";
    Activity activity;
    DatiIdrantiRubinettiModel datiIniziali;
    /**
     * Row position in the parent list; it stays -1 until setContextValues assigns it, and the
     * remove button ignores clicks while it is negative.
     */
    int rowIndex = -1;

    // Dati presidio
    TextView numero_progressivo_tv, vecchio_codice_tb, altezza_tv;
    Spinner attacco_spinner;
    Spinner uscita_spinner;
    Spinner dn_spinner;
    TextView note_tv;
    /**
     * attacchi and attacchi_Array are parallel: index i of the entity list is the entry shown at
     * spinner position i, so a spinner position can be used directly as an index into the entity
     * list. The same holds for uscite/uscite_Array and dns/dn_Array.
     */
    ArrayList<DatiPresidi> attacchi;
    ArrayList<String> attacchi_Array;
    ArrayList<DatiPresidi> uscite;
    ArrayList<String> uscite_Array;
    ArrayList<DatiPresidi> dns;
    ArrayList<String> dn_Array;

    Constant.TipoAttivita tipoAttivita;
    ImageButton removeButton;
    DatiDinamiciImpiantoIdricoListener listener;
    /**
     * True for SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE; loadPresidioData then disables every
     * input after filling it.
     */
    boolean readOnly = false;

    public DatiSezioneIdrantiRubinettiItemView(Context context) {
        super(context);
        init(context);
    }

    public DatiSezioneIdrantiRubinettiItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DatiSezioneIdrantiRubinettiItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
        init(context);
    }

    public DatiSezioneIdrantiRubinettiItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super( context, attrs, defStyleAttr, defStyleRes );
        init(context);
    }

    // setup le views di default di quattro costruttori
    private void init(Context context) {
        Log.d(TAG, "init");
        // attachToRoot is true, so the inflated children become children of this LinearLayout and
        // findViewById on this view can reach them.
        LayoutInflater.from( context ).inflate( R.layout.subcomponent_ii_idranti_rubinetti, this,true );
        setOrientation( LinearLayout.VERTICAL );
        initVariables();
        initUiRefs();
        configUiRefs();
        // refreshUI attaches adapters over the still-empty lists, so the spinners exist before any
        // data arrives. At construction datiIniziali is still null, so loading normally starts
        // only from setContextValues.
        refreshUI();
        if(datiIniziali!=null) {
            populateUI();
        }
    }

    // invocato dall'activity per personalizzare la view (ad esempio in base al tipo di rilievo)
    public void setContextValues(Activity activity, Constant.TipoAttivita tipoAttivita, DatiIdrantiRubinettiModel datiPresidioModel, int rowIndex, DatiDinamiciImpiantoIdricoListener listener) {
        Log.d(TAG, "setContextValues");
        this.tipoAttivita = tipoAttivita;
        // The read-only flag is derived before populateUI starts the async load, because the
        // main-thread callback reads it when enabling or disabling the widgets.
        readOnly = (tipoAttivita == Constant.TipoAttivita.SOSTITUZIONE ||
                tipoAttivita == Constant.TipoAttivita.CAMBIO_QRCODE ||
                tipoAttivita == Constant.TipoAttivita.ISPEZIONE
        );
        this.activity = activity;
        // The view keeps this model instance and later writes the user's edits straight into it
        // through populateDatiPresidioModel.
        this.datiIniziali = datiPresidioModel;
        this.listener = listener;
        this.rowIndex = rowIndex;
        populateUI();

        // Runs after activity is assigned, since the helper is handed the activity along with each
        // spinner.
        addCloseKeyboardOnShowSpinners();
    }

    private void initVariables() {
        Log.d(TAG, "initVariables");
        attacchi = new ArrayList<>();
        attacchi_Array = new ArrayList<>();
        uscite = new ArrayList<>();
        uscite_Array = new ArrayList<>();
        dns = new ArrayList<>();
        dn_Array = new ArrayList<>();

    }

    private void initUiRefs() {
        Log.d(TAG, "initUiRefs");
        numero_progressivo_tv = this.findViewById( R.id.idranti_rubinetti_numero_progressivo_value_tv );
        vecchio_codice_tb = this.findViewById( R.id.idranti_rubinetti_vecchio_codice_value_tv );
        altezza_tv = this.findViewById(R.id.idranti_rubinetti_altezza_base_value_tv);

        attacco_spinner = this.findViewById(R.id.idranti_rubinetti_attacco_spinner);
        uscita_spinner = this.findViewById(R.id.idranti_rubinetti_uscita_spinner);
        dn_spinner = this.findViewById(R.id.idranti_rubinetti_dn_spinner);

        note_tv = this.findViewById(R.id.idranti_rubinetti_note_value_tv);

        removeButton = this.findViewById( R.id.ii_row_idranti_rubinetti_remove_b );
    }

    private void configUiRefs() {
        Log.d(TAG, "configUiRefs");
        removeButton.setOnClickListener( new OnClickListener() {
            @Override public void onClick(View view) {
                // Both guards are needed: without a listener or a valid row index, there is no row
                // to remove.
                if (listener!=null && rowIndex>=0) {
                    listener.removeIdranteRubinetti( rowIndex );
                }
            }
        } );
    }

    private void addCloseKeyboardOnShowSpinners() {
        Utils.hideKeyboardWhenSpinnerIsShown(activity, attacco_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, uscita_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, dn_spinner);

    }

    // riempi la view con i dati provenienti dal model
    private void populateUI() {
        Log.d(TAG, "populateUI");
        getDataFromDB();
    }

    private void refreshUI() {
        Log.d(TAG, "refreshUI");
        setupDateSpinners();
        attacco_spinner.setVisibility(VISIBLE);
        // Fresh adapters are created on each call, over whatever lists the fields hold at that
        // moment. After a load finishes, the swapped-in lists become the spinner contents.
        ArrayAdapter<String> adapter_attacco = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, attacchi_Array);
        attacco_spinner.setAdapter(adapter_attacco);

        uscita_spinner.setVisibility(VISIBLE);
        ArrayAdapter<String> adapter_uscita = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, uscite_Array);
        uscita_spinner.setAdapter(adapter_uscita);

        dn_spinner.setVisibility(VISIBLE);
        ArrayAdapter<String> adapter_dn = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, dn_Array);
        dn_spinner.setAdapter(adapter_dn);
    }

    // recupera i dati dal db sqlite
    private void getDataFromDB() {
        Log.d(TAG, "getDataFromDB");
        // The database query runs off the main thread. Results are built into local lists and
        // published only from the Handler callback below, so the fields read by the spinners are
        // never modified while a load is running.
        AsyncTask.execute( new Runnable() {
            @Override
            public void run() {
                ArrayList<DatiPresidi> attacchi = new ArrayList<>();
                ArrayList<DatiPresidi> uscite = new ArrayList<>();
                ArrayList<DatiPresidi> dns = new ArrayList<>();

                // Loads every DatiPresidi row for the IMPIANTO_IDRICO sigla. The three filters
                // below each pick rows from it by proprieta, compared case-insensitively.
                List<DatiPresidi> sorgentiEssiccatoio = AppDatabase.getInstance(getContext()).datiPresidiDao().loadDatiPresidio(TipoPresidioGenerico.IMPIANTO_IDRICO.getSigla());
                // attacchi
                Log.d(TAG, "#datiPresidi:" + sorgentiEssiccatoio.size());
                if (sorgentiEssiccatoio!=null) {
                    for(DatiPresidi dp : sorgentiEssiccatoio) {
                        if (dp.getProprieta().equalsIgnoreCase("attacco")) {
                                attacchi.add(dp);
                        }
                    }
                }
                final ArrayList<DatiPresidi> newAttacchi = new ArrayList<>();
                final ArrayList<String> newAttacchiArray = new ArrayList<>();
                // Sorts by chiave as strings, so the order is lexical. For example, keys "2" and
                // "10" end up as "10", "2".
                Collections.sort(attacchi, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });

                // A blank placeholder is put at index 0 of both lists, so position 0 of the
                // spinner means no choice and the real entries start at position 1.
                newAttacchi.add( new DatiPresidi() );
                newAttacchiArray.add("");
                for(DatiPresidi dp : attacchi) {
                    newAttacchi.add( dp );
                    // The spinner shows valore, while chiave is what gets matched and stored in
                    // the model.
                    newAttacchiArray.add( dp.valore );
                }
                Log.d(TAG, "#attacchi:"+newAttacchi.size());

                // uscite
                if (sorgentiEssiccatoio!=null) {
                    for(DatiPresidi dp : sorgentiEssiccatoio) {
                        if (dp.getProprieta().equalsIgnoreCase("uscita")) {
                            uscite.add(dp);
                        }
                    }
                }
                final ArrayList<DatiPresidi> newUscite = new ArrayList<>();
                final ArrayList<String> newUsciteArray = new ArrayList<>();
                Collections.sort(uscite, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });
                newUscite.add( new DatiPresidi() );
                newUsciteArray.add("");
                for(DatiPresidi dp : uscite) {
                    newUscite.add( dp );
                    newUsciteArray.add( dp.valore );
                }
                Log.d(TAG, "#uscite:"+newUscite.size());

                // dns
                if (sorgentiEssiccatoio!=null) {
                    for(DatiPresidi dp : sorgentiEssiccatoio) {
                        if (dp.getProprieta().equalsIgnoreCase("dn")) {
                            dns.add(dp);
                        }
                    }
                }
                final ArrayList<DatiPresidi> newDns = new ArrayList<>();
                final ArrayList<String> newDnArray = new ArrayList<>();
                Collections.sort(dns, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });
                newDns.add( new DatiPresidi() );
                newDnArray.add("");
                for(DatiPresidi dp : dns) {
                    newDns.add( dp );
                    newDnArray.add( dp.valore );
                }
                Log.d(TAG, "#dns:"+newDns.size());

                // Views may only be touched on the thread of the main looper, so the field swap,
                // the adapter rebuild and the widget filling are posted there together.
                Handler mainThread = new Handler( getContext().getMainLooper() );
                final Runnable mainRunnable = new Runnable() {
                    @Override public void run() {
                        DatiSezioneIdrantiRubinettiItemView.this.attacchi = newAttacchi;
                        DatiSezioneIdrantiRubinettiItemView.this.attacchi_Array = newAttacchiArray;
                        DatiSezioneIdrantiRubinettiItemView.this.uscite = newUscite;
                        DatiSezioneIdrantiRubinettiItemView.this.uscite_Array = newUsciteArray;
                        DatiSezioneIdrantiRubinettiItemView.this.dns = newDns;
                        DatiSezioneIdrantiRubinettiItemView.this.dn_Array = newDnArray;
                        // The adapters are rebuilt before loadPresidioData runs, because that
                        // method sets spinner selections by position in the new lists.
                        refreshUI();
                        loadPresidioData();
                    }
                };
                mainThread.post( mainRunnable );
            }
        } );
    }

    /**
     * Fills the widgets from datiIniziali, but only when a model is set and connectivity is
     * available. Otherwise it clears the four text fields and leaves the spinners untouched.
     */
    public void loadPresidioData() {
        if (datiIniziali!=null && Utils.isConnectivityAvailable( getContext() ) ) {
            Log.d(TAG, "loadPresidioData-LOAD EXISTS->"+datiIniziali.getNumero_progressivo());

            // numero_progressivo
            if(Utils.isNullOrEmpty( datiIniziali.getNumero_progressivo() )) {
                numero_progressivo_tv.setText("");
            } else {
                numero_progressivo_tv.setText( datiIniziali.getNumero_progressivo() );
            }
            numero_progressivo_tv.setEnabled( true );
            // Each input is first re-enabled and then disabled only in read-only mode, so the
            // enabled state always matches the current readOnly value.
            if(readOnly) numero_progressivo_tv.setEnabled( false );

            // vecchio codice
            vecchio_codice_tb.setText( datiIniziali.getVecchio_codice() );
            vecchio_codice_tb.setEnabled( true );
            if(readOnly) vecchio_codice_tb.setEnabled( false );

            // altezza_base
            altezza_tv.setText( datiIniziali.getAltezza_base() );
            altezza_tv.setEnabled( true );
            if(readOnly) altezza_tv.setEnabled( false );

            // attacco
            if(datiIniziali.getAttacco()!=null) {
                // Finds the position whose numeric chiave equals the stored attacco. Example:
                // entries [blank, "1", "2", "3"] with attacco 2 give i = 2, which is the spinner
                // position of "2". Keys that are not numeric, or are 0 or less, are never matched,
                // and if nothing matches the selection is left as it was.
                int i=0;
                for(DatiPresidi dp : attacchi) {
                    Integer csAttacco = null;
                    if(Utils.isANumber( dp.chiave )) {
                        csAttacco = Integer.parseInt( dp.chiave );
                    }
                    if(csAttacco!=null && csAttacco > 0 && csAttacco == datiIniziali.getAttacco().intValue()) {
                        attacco_spinner.setSelection(i);
                        break;
                    }
                    i++;
                }
            }
            if(readOnly) attacco_spinner.setEnabled( false );

            // uscita
            if(datiIniziali.getUscita()!=null) {
                // Same positional lookup as for attacco, applied to the uscite list.
                int i=0;
                for(DatiPresidi dp : uscite) {
                    Integer csUscite = null;
                    if(Utils.isANumber( dp.chiave )) {
                        csUscite = Integer.parseInt( dp.chiave );
                    }
                    if(csUscite!=null && csUscite > 0 && csUscite == datiIniziali.getUscita().intValue()) {
                        uscita_spinner.setSelection(i);
                        break;
                    }
                    i++;
                }
            }
            if(readOnly) uscita_spinner.setEnabled( false );

            // dn
            if(datiIniziali.getDn()!=null) {
                // Same positional lookup, applied to the DN list.
                int i=0;
                for(DatiPresidi dp : dns) {
                    Integer sDn = null;
                    if(Utils.isANumber( dp.chiave )) {
                        sDn = Integer.parseInt( dp.chiave );
                    }
                    if(sDn!=null && sDn > 0 && sDn == datiIniziali.getDn().intValue()) {
                        dn_spinner.setSelection(i);
                        break;
                    }
                    i++;
                }
            }
            if(readOnly) dn_spinner.setEnabled( false );

            // note
            if(!Utils.isNullOrEmpty( datiIniziali.getNote() )){
                note_tv.setText( datiIniziali.getNote() );
            }
            note_tv.setEnabled( true );
            if(readOnly) note_tv.setEnabled( false );
        } else {
            Log.d(TAG, "loadPresidioData-EMPTY");
            // numero_progressivo
            numero_progressivo_tv.setText("");
            // vecchio codice
            vecchio_codice_tb.setText("");
            // altezza_base
            altezza_tv.setText("");
            // note
            note_tv.setText("");
        }
    }

    /**
     * Selects the first adapter item whose text equals keyValue, ignoring case. An empty keyValue
     * or no match leaves the current selection as it is. The cast assumes the adapter holds String
     * items.
     */
    private void preSelectedValueOf(Spinner spinner, String keyValue) {
        Adapter adapter = spinner.getAdapter();
        int n = adapter.getCount();
        int posValue = -1;
        for(int i=0; i<n; i++) {
            String item = (String) adapter.getItem( i );
            if(!Utils.isNullOrEmpty( keyValue ) && item.equalsIgnoreCase( keyValue ) ) {
                posValue = i;
                break;
            }
        }
        if(posValue>=0) {
            spinner.setSelection( posValue );
        }
    }

    /**
     * Expects "MM/YYYY". A one-digit month from 1 to 9 is padded, so "3/2020" selects "03" and
     * "2020". Input without exactly one slash is ignored.
     */
    private void preSelectedValueMonthYearOf(Spinner spinnerM, Spinner spinnerY, String valueYM) {
        Log.d( TAG, "valueYM:"+valueYM );
        if(!Utils.isNullOrEmpty( valueYM )) {
            // gestione formato di input/output database: "00/0000" format
            String[] arrData = valueYM.split( "/" );
            if(arrData.length==2) {
                String strM = arrData[0];
                if(strM.startsWith( "0" )) {
                    // ok
                } else {
                    // Months that already start with "0", or that have two digits, pass through as
                    // they are.
                    if(strM.length()==1 && Utils.isANumber( strM )) {
                        int iM = Integer.valueOf( strM );
                        if(iM!=0 && iM<10) {
                            // riconversione da numero tipo '1' a stringa '01'
                            strM = "0" + strM;
                        }
                    }
                }
                String strY = arrData[1];

                preSelectedValueOf(spinnerM, strM); // 00
                preSelectedValueOf(spinnerY, strY); // YYYY
            }
        }
    }

    /**
     * Only "Y" in any case checks the box; null, empty or any other value unchecks it.
     */
    private void preselectCheckBox(CheckBox cb, String cbValue) {
        if(Utils.isNullOrEmpty( cbValue )) {
            cb.setChecked( false );
            return;
        }
        if(cbValue.equalsIgnoreCase("Y")) {
            cb.setChecked( true );
        } else {
            cb.setChecked( false );
        }
    }

    private void setupDateSpinners() {
    }

    /**
     * Returns an empty string when there is nothing to report, or a block of error text. It needs
     * activity and tipoAttivita set by setContextValues.
     */
    public String checkDati() {
        Utils.hideKeyboard(activity);

        // CENSIMENTO, CONTROLLO, SORVEGLIANZA and ATTIVITA_INTERNA validate the fields. The three
        // read-only types skip validation and return "".
        switch (tipoAttivita) {
            case CENSIMENTO:
                return checkDatiPresidio();
            case CONTROLLO:
            case SORVEGLIANZA:
            case ATTIVITA_INTERNA:
                return checkDatiPresidio();
            case SOSTITUZIONE:
            case CAMBIO_QRCODE:
            case ISPEZIONE:
                return skipDatiPresidio();
            default: return "";
        }
    }
    private String skipDatiPresidio() {
        return "";
    }
    private String checkDatiPresidio() {
        String ret = "";
        String chekResult = "";

        // The widget values are copied into the model first, so the model's check methods validate
        // what is currently on screen rather than the data that was loaded.
        populateDatiPresidioModel();

        // Each non-empty message is appended to ret, with a newline between consecutive messages.
        chekResult = datiIniziali.checkNumeroProgressivo( getContext() );
        if (!Utils.isNullOrEmpty( chekResult )) {
            if(!Utils.isNullOrEmpty( ret )) ret += "\n";
            ret += chekResult;
        }
        chekResult = datiIniziali.check_altezza_base( getContext() );
        if (!Utils.isNullOrEmpty( chekResult )) {
            if(Utils.isNullOrEmpty( ret )) ret = chekResult;
            else
                ret += "\n" + chekResult;
        }
        chekResult = datiIniziali.check_attacco( getContext() );
        if (!Utils.isNullOrEmpty( chekResult )) {
            if(Utils.isNullOrEmpty( ret )) ret = chekResult;
            else
                ret += "\n" + chekResult;
        }
        chekResult = datiIniziali.check_uscita( getContext() );
        if (!Utils.isNullOrEmpty( chekResult )) {
            if(Utils.isNullOrEmpty( ret )) ret = chekResult;
            else
                ret += "\n" + chekResult;
        }
        chekResult = datiIniziali.check_dn( getContext() );
        if (!Utils.isNullOrEmpty( chekResult )) {
            if(Utils.isNullOrEmpty( ret )) ret = chekResult;
            else
                ret += "\n" + chekResult;
        }
        if(!Utils.isNullOrEmpty( ret )) {
            // rowIndex+1 is computed as an int before the string concatenation, so row 0 is
            // labelled "#1".
            String lb = rowIndex+1+"";
            // Wraps all the messages under a header with the row number and the upper-cased
            // section title, followed by a blank line, so the reports of several rows can be
            // concatenated.
            ret = "\n#" + lb + " " + getResources().getString(R.string.sezione_rubinetti_title).toUpperCase() + ":\n" +
                    ret +
                    "\n\n";
        }
        return ret;
    }

    /**
     * Returns the same model instance passed to setContextValues, after overwriting it with the
     * current widget values.
     */
    public DatiIdrantiRubinettiModel getUpdateModel() {
        populateDatiPresidioModel();

        return datiIniziali;
    }

    private void populateDatiPresidioModel() {

        datiIniziali.setNumero_progressivo( this.numero_progressivo_tv.getText().toString() );
        datiIniziali.setVecchio_codice( this.vecchio_codice_tb.getText().toString() );
        datiIniziali.setAltezza_base( this.altezza_tv.getText().toString() );

        // setValoriPresidio
        if(this.attacco_spinner.getSelectedItemPosition() >= 0 && Utils.isANumber( attacchi.get(this.attacco_spinner.getSelectedItemPosition()).chiave )) {
            String strValue = attacchi.get(this.attacco_spinner.getSelectedItemPosition()).chiave;
            datiIniziali.setAttacco( Utils.fromStringToInt(strValue) );
        }
        // Same rule for uscita: a non-numeric chiave at the selected position leaves the stored
        // value unchanged.
        if(this.uscita_spinner.getSelectedItemPosition() >= 0 && Utils.isANumber( uscite.get(this.uscita_spinner.getSelectedItemPosition()).chiave)) {
            String strValue = uscite.get(this.uscita_spinner.getSelectedItemPosition()).chiave;
            datiIniziali.setUscita( Utils.fromStringToInt(strValue) );
        }
        // Same rule for DN.
        if(this.dn_spinner.getSelectedItemPosition() >= 0 && Utils.isANumber( dns.get(this.dn_spinner.getSelectedItemPosition()).chiave)) {
            String strValue = dns.get(this.dn_spinner.getSelectedItemPosition()).chiave;
            datiIniziali.setDn( Utils.fromStringToInt(strValue) );
        }

        // The note text is copied as it is, so an empty field stores an empty string.
        datiIniziali.setNote( this.note_tv.getText().toString() );
    }

}
