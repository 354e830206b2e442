/*
 * Reads a QR code through a camera scanner view, or through a Datalogic hardware scanner driven by
 * ScanManager, and hands the code to the hosting activity according to the activity type. The type
 * and its flags come from the factory arguments and are parsed before any view is set up. Each
 * resume starts a scan and each stop tears the camera view down. A read code is first written to
 * the on-screen label with the camera stopped. It is then either validated, against the local list
 * or by an asynchronous database check, or forwarded straight to the listener's setQRCode. A
 * failed validation shows a dialog whose OK button exposes the restart button.
 */
package srl.m3s.faro.app.ui.activity.common;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.datalogic.decode.DecodeResult;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONObject;

import srl.m3s.faro.app.AntincendioApp;
import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.AsyncDbResponse;
import srl.m3s.faro.app.local_db.AsyncDbResponseListener;
import srl.m3s.faro.app.ui.activity.base.OnAttivitaFragmentInteractionListener;
import srl.m3s.faro.app.ui.activity.base.OnFragmentInteractionListener;
import srl.m3s.faro.app.ui.activity.censimento.listener.OnCensimentoFragmentInteractionListener;
import srl.m3s.faro.app.ui.activity.censimento.listener.OnCensimentoLiberoFragmentInteractionListener;
import srl.m3s.faro.app.ui.activity.common.scan_manager.IScanResultReceiver;
import srl.m3s.faro.app.ui.activity.common.scan_manager.ScanManager;

public class ReadQRCodeFragment extends Fragment implements ZXingScannerView.ResultHandler, IScanResultReceiver, AsyncDbResponseListener {

    private static final String TAG = ReadQRCodeFragment.class.getSimpleName();

    /**
     * Argument keys shared by the factory methods and initVariables; a key a factory never sets
     * reads back as the Bundle default (null, 0 or false).
     */
    private static final String TIPO_ATTIVITA_KEY = "TIPO_ATTIVITA_KEY";
    private static final String TIPO_PRESIDIO_KEY = "TIPO_PRESIDIO_KEY";
    private static final String PRESIDI_DA_CENSIRE_FLOW_KEY = "PRESIDI_DA_CENSIRE_FLOW_KEY";
    private static final String CONTROLLO_SORVEGLIANZA_PROGRAMMATO_KEY = "CONTROLLO_SORVEGLIANZA_PROGRAMMATO_KEY";
    /**
     * Request code matched in onRequestPermissionsResult to recognise the camera request.
     */
    private static final int REQUEST_CAMERA = 119;
    boolean backToListaPresidi = false;
    /**
     * Created lazily once the camera permission is granted and discarded in onStop, so a null
     * value means no camera is active and every camera call below checks for it.
     */
    private ZXingScannerView mScannerView;
    private View root;
    Button fineButton;
    Button restartButton;
    TextView qrcodeValueReadTv;
    private CompoundButton useFlash;
    private CompoundButton autoFocus;
    private RelativeLayout qRCodeScannerContainerView;
    ProgressBar progressBar;
    Button showSavedQRCodesButton;
    LinearLayout noDatalogicsDetectionOptionsLl;
    /**
     * Set only when the hosting context implements the interface; while it is null every
     * forwarding branch is skipped and the read code goes nowhere.
     */
    private OnFragmentInteractionListener fragmentInteractionListener;
    private ScanManager scanManager;
    /**
     * Result of the last ScanManager.initScan call; when true the camera path is skipped and codes
     * arrive through onScanRead.
     */
    private boolean isDatalogic = false;
    /**
     * Once the user refuses the camera, later resumes of this fragment instance do not ask again.
     */
    private boolean cameraPermissionDenied = false;
    /**
     * True only for a census started from the list of presidi still to be surveyed; it decides
     * where the finish button returns.
     */
    private boolean isACensimentoWithListaPresidiDaCensire = false;
    /**
     * When true, CONTROLLO, SORVEGLIANZA and ATTIVITA_INTERNA codes skip validation and are
     * forwarded directly.
     */
    private boolean controlloSorveglianzaProgrammato = false;

    AlertDialog alertShowQRCodesSaved;
    AlertDialog alertTypeQRCode;
    Constant.TipoAttivita tipoAttivita;
    /**
     * Only set for CAMBIO_QRCODE; the value nuovo makes the code bypass validation.
     */
    Constant.SostituisciCambioPresidioType cambioQRCodePresidioType;

    /**
     * Builds a CENSIMENTO reader; isADaCensireFlow later sends the finish button back to the list
     * of presidi to survey instead of closing the activity.
     */
    public static ReadQRCodeFragment newInstanceForCensimento(Context context, boolean isADaCensireFlow) {
        Bundle args = new Bundle();
        args.putString(TIPO_ATTIVITA_KEY, Constant.TipoAttivita.CENSIMENTO.fromEnumToString(context));
        ReadQRCodeFragment fragment = new ReadQRCodeFragment();
        args.putBoolean(PRESIDI_DA_CENSIRE_FLOW_KEY, isADaCensireFlow);
        fragment.setArguments(args);
        return fragment;
    }

    public static ReadQRCodeFragment newInstance(Context context, Constant.TipoAttivita tipoAttivita) {
        Bundle args = new Bundle();
        args.putString(TIPO_ATTIVITA_KEY, tipoAttivita.fromEnumToString(context));
        ReadQRCodeFragment fragment = new ReadQRCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance but sets the scheduled flag, so control, surveillance and
     * internal-activity codes are forwarded without validation.
     */
    public static ReadQRCodeFragment newInstanceForControlloSorveglianzaProgrammato(Context context, Constant.TipoAttivita tipoAttivita) {
        Bundle args = new Bundle();
        args.putString(TIPO_ATTIVITA_KEY, tipoAttivita.fromEnumToString(context));
        args.putBoolean(CONTROLLO_SORVEGLIANZA_PROGRAMMATO_KEY, true);
        ReadQRCodeFragment fragment = new ReadQRCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The presidio type is stored as an int and read back only when the activity type is
     * CAMBIO_QRCODE.
     */
    public static ReadQRCodeFragment newInstance(Context context, Constant.TipoAttivita tipoAttivita, Constant.SostituisciCambioPresidioType presidio) {
        Bundle args = new Bundle();
        args.putString(TIPO_ATTIVITA_KEY, tipoAttivita.fromEnumToString(context));
        args.putInt(TIPO_PRESIDIO_KEY, presidio.fromEnumToInt());
        ReadQRCodeFragment fragment = new ReadQRCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public ReadQRCodeFragment() {
        // Required empty public constructor
    }

    /**
     * The listener is captured here, before onCreateView, so it is in place before any scan can
     * start.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            fragmentInteractionListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_read_qrcode, container, false);
        // Order matters: configUIRefs reads tipoAttivita parsed by initVariables and the views
        // found by initUIRefs.
        initVariables();
        initUIRefs(root);
        configUIRefs();
        return root;
    }

    /**
     * With no arguments tipoAttivita stays null, so no type-specific branch in the fragment
     * matches.
     */
    private void initVariables() {
        cambioQRCodePresidioType = null;
        Bundle args = getArguments();
        if (args != null) {
            String tipoAttivitaKey = args.getString(TIPO_ATTIVITA_KEY);
            tipoAttivita = Constant.TipoAttivita.fromStringToEnum(getContext(), tipoAttivitaKey);
            if (tipoAttivita == Constant.TipoAttivita.CAMBIO_QRCODE) {
                // A missing key yields 0 from the Bundle, which is then converted by
                // fromIntToEnum.
                int tipoPresidio = args.getInt(TIPO_PRESIDIO_KEY);
                cambioQRCodePresidioType = Constant.SostituisciCambioPresidioType.fromIntToEnum(tipoPresidio);
            }
            isACensimentoWithListaPresidiDaCensire = args.getBoolean(PRESIDI_DA_CENSIRE_FLOW_KEY, false);
            controlloSorveglianzaProgrammato = args.getBoolean(CONTROLLO_SORVEGLIANZA_PROGRAMMATO_KEY, false);
        }
        // The ScanManager gets this fragment as its IScanResultReceiver, so hardware reads come
        // back through onScanRead and onScanTimeout.
        scanManager = new ScanManager(this);
    }

    private void initUIRefs(View root) {
        fineButton = (Button) root.findViewById(R.id.fine_b);
        restartButton = (Button) root.findViewById(R.id.restart_b);
        showSavedQRCodesButton = (Button) root.findViewById(R.id.saved_qrcode_b);
        progressBar = (ProgressBar) root.findViewById(R.id.cambio_qrcode_progress);
        qRCodeScannerContainerView = (RelativeLayout) root.findViewById(R.id.container_qrcode_rl);
        useFlash = (CompoundButton) root.findViewById(R.id.use_flash);
        autoFocus = (CompoundButton) root.findViewById(R.id.auto_focus);
        noDatalogicsDetectionOptionsLl = (LinearLayout) root.findViewById(R.id.read_qrcode_no_datalogics_options_ll);
        qrcodeValueReadTv = (TextView) root.findViewById(R.id.barcode_value);
    }

    private void configUIRefs() {
        // The flash and focus toggles only affect a live scanner view; a newly created view takes
        // their current state in beginQRCODEReadOkPermission.
        useFlash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (mScannerView != null)
                    mScannerView.setFlash(b);
            }
        });
        autoFocus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (mScannerView != null)
                    mScannerView.setAutoFocus(b);
            }
        });
        // The finish button's target depends on the flow: a census from the to-survey list pops
        // back to that list, a free census pops one fragment, and every other type closes the
        // activity.
        fineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tipoAttivita == Constant.TipoAttivita.CENSIMENTO &&
                        isACensimentoWithListaPresidiDaCensire) {
                    if (fragmentInteractionListener != null) {
                        ((OnCensimentoFragmentInteractionListener) fragmentInteractionListener).popToListaPresidiDaCensire();
                    }
                } else if (tipoAttivita == Constant.TipoAttivita.CENSIMENTO_LIBERO) {
                    getActivity().getSupportFragmentManager().popBackStack();
                } else getActivity().finish();
            }
        });
        // Re-arms the camera after restartScan stopped it, resetting the label so
        // goNextAfterQRCodeValidity cannot pick up the previous code.
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restartButton.setVisibility(View.GONE);
                qrcodeValueReadTv.setText(getResources().getString(R.string.no_qrcode_detected_yet));
                startCamera();
            }
        });
        // The extra button is hidden by default; ISPEZIONE reuses it to pick among codes saved in
        // the application when there is at least one, and CAMBIO_QRCODE reuses it for typing a
        // code by hand.
        showSavedQRCodesButton.setVisibility(View.GONE);
        if (tipoAttivita == Constant.TipoAttivita.ISPEZIONE) {
            if (((AntincendioApp) getActivity().getApplication()).getSavedQRCodes().length > 0) {
                showSavedQRCodesButton.setText(getResources().getString(R.string.show_saved_qrcode));
                showSavedQRCodesButton.setVisibility(View.VISIBLE);
                showSavedQRCodesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSavedQRCodeAlertDialog();
                    }
                });
            }
        } else if (tipoAttivita == Constant.TipoAttivita.CAMBIO_QRCODE) {
            showSavedQRCodesButton.setVisibility(View.VISIBLE);
            showSavedQRCodesButton.setText(getResources().getString(R.string.type_qrcode));
            showSavedQRCodesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTypeQRCodeAlert();
                }
            });
        }
        qrcodeValueReadTv.setText(getResources().getString(R.string.no_qrcode_detected_yet));
    }

    /**
     * The flash is switched off when paused, while the view itself is kept until onStop.
     */
    @Override
    public void onPause() {
        super.onPause();
        scanManager.onPause();
        if (mScannerView != null)
            mScannerView.setFlash(false);
    }

    /**
     * Removing and nulling the view forces beginQRCODEReadOkPermission to build a fresh scanner on
     * the next resume.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mScannerView != null) {
            mScannerView.setFlash(false);
            stopCamera();
            qRCodeScannerContainerView.removeView(mScannerView);
            mScannerView = null;
        }
    }

    /**
     * Every resume re-checks for Datalogic support and restarts reading, so returning from the
     * permission dialog or another screen resumes scanning.
     */
    @Override
    public void onResume() {
        super.onResume();
        startScan();
    }

    public void startScan() {
        configureDatalogicSupport();
        beginQRCODERead();
    }

    /**
     * Used after a rejected code: the camera stays stopped until the user presses the restart
     * button.
     */
    public void restartScan() {
        restartButton.setVisibility(View.VISIBLE);
        stopCamera();
    }

    /**
     * UI is configured first so the camera container and options are visible before the camera
     * starts; on a Datalogic device reads are left to ScanManager.
     */
    private void beginQRCODERead() {
        Log.d(TAG, "beginQRCODERead");
        configureUIForDeviceType();
        if (!isDatalogic) {
            starCameraForQRCodeDetection();
        }
    }

    /**
     * Entry point for every code source: camera, hardware scanner, saved list and typed input. The
     * label is written first because goNextAfterQRCodeValidity reads the code back from it.
     */
    private void checkQRCOdeRead(String qrCodeId) {
        if (mScannerView != null)
            mScannerView.setFlash(false);
        qrcodeValueReadTv.setText(qrCodeId);
        Log.d(TAG, "checkQRCOdeRead->" + tipoAttivita);
        // Example: CONTROLLO with controlloSorveglianzaProgrammato false is validated here; with
        // the flag true it falls through to the CONTROLLO branch below and is forwarded unchecked.
        // CAMBIO_QRCODE with type nuovo also skips validation and reaches the CAMBIO_QRCODE
        // branch.
        if (((tipoAttivita == Constant.TipoAttivita.CONTROLLO ||
                tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA ||
                tipoAttivita == Constant.TipoAttivita.ATTIVITA_INTERNA)
                && !controlloSorveglianzaProgrammato) ||
                tipoAttivita == Constant.TipoAttivita.ISPEZIONE ||
                tipoAttivita == Constant.TipoAttivita.SOSTITUZIONE ||
                (tipoAttivita == Constant.TipoAttivita.CAMBIO_QRCODE &&
                        cambioQRCodePresidioType != Constant.SostituisciCambioPresidioType.nuovo)) {
            // These codes are validated before being passed on
            validateQRCode(qrCodeId);
        } else if (tipoAttivita == Constant.TipoAttivita.CENSIMENTO
                || tipoAttivita == Constant.TipoAttivita.CENSIMENTO_LIBERO &&
                fragmentInteractionListener != null) {
            // Because && binds tighter than ||, a CENSIMENTO type enters this block even with a
            // null listener; the instanceof tests then fail on null, so nothing is forwarded. Both
            // tests run, so a listener implementing both interfaces receives the code twice.
            if (fragmentInteractionListener instanceof OnCensimentoFragmentInteractionListener) {
                Log.d(TAG, "checkQRCOdeRead->CENSIMENTO");
                ((OnCensimentoFragmentInteractionListener) fragmentInteractionListener).setQRCode(qrCodeId);
            }
            if (fragmentInteractionListener instanceof OnCensimentoLiberoFragmentInteractionListener) {
                Log.d(TAG, "checkQRCOdeRead->CENSIMENTO LIBERO");
                ((OnCensimentoLiberoFragmentInteractionListener) fragmentInteractionListener).setQRCode(qrCodeId);
            }

        } else if (tipoAttivita == Constant.TipoAttivita.CAMBIO_QRCODE && fragmentInteractionListener != null
                && fragmentInteractionListener instanceof OnAttivitaFragmentInteractionListener) {
            Log.d(TAG, "checkQRCOdeRead->CAMBIO_QRCODE");
            ((OnAttivitaFragmentInteractionListener) fragmentInteractionListener).setQRCode(qrCodeId);
        } else if (tipoAttivita == Constant.TipoAttivita.LISTA_PRESIDI_SEDE && fragmentInteractionListener != null
                && fragmentInteractionListener instanceof OnAttivitaFragmentInteractionListener) {
            Log.d(TAG, "setQRCode->LISTA_PRESIDI_SEDE");
            ((OnAttivitaFragmentInteractionListener) fragmentInteractionListener).setQRCode(qrCodeId);
        } else if (tipoAttivita == Constant.TipoAttivita.CONTROLLO && fragmentInteractionListener != null
                && fragmentInteractionListener instanceof OnAttivitaFragmentInteractionListener) {
            Log.d(TAG, "setQRCode-CONTROLLO PROGRAMMATO");
            ((OnAttivitaFragmentInteractionListener) fragmentInteractionListener).setQRCode(qrCodeId);
        } else if (tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA && fragmentInteractionListener != null
                && fragmentInteractionListener instanceof OnAttivitaFragmentInteractionListener) {
            Log.d(TAG, "setQRCode-SORVEGLIANZA PROGRAMMATO");
            ((OnAttivitaFragmentInteractionListener) fragmentInteractionListener).setQRCode(qrCodeId);
        }
        else if (tipoAttivita == Constant.TipoAttivita.ATTIVITA_INTERNA && fragmentInteractionListener != null
                && fragmentInteractionListener instanceof OnAttivitaFragmentInteractionListener) {
            Log.d(TAG, "setQRCode-ATTIVITA INTERNA PROGRAMMATO");
            ((OnAttivitaFragmentInteractionListener) fragmentInteractionListener).setQRCode(qrCodeId);
        }
    }

    /**
     * Below API 23 the permission is granted at install time, so the camera starts directly.
     */
    private void starCameraForQRCodeDetection() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission())
                beginQRCODEReadOkPermission();
            else if (!cameraPermissionDenied) {
                requestPermission();
            }
        } else {
            beginQRCODEReadOkPermission();
        }
    }

    private void requestPermission() {
        Log.d(TAG, "requestPermission");
        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }

    /**
     * Only the first result is read because the request asks for the camera alone.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.w(TAG, "onRequestPermissionsResult--->requestCode:" + requestCode);
        // An empty grantResults array means the request was interrupted and is ignored. A denial is
        // not asked again.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.w(TAG, "onRequestPermissionsResult--->CAMERA PERMISSION OK");
                // The camera is started only while resumed; otherwise the next onResume starts it
                // through startScan.
                if (isResumed()) {
                    beginQRCODEReadOkPermission();
                }
            } else {
                Log.w(TAG, "onRequestPermissionsResult--->CAMERA PERMISSION KO");
                cameraPermissionDenied = true;
            }
        }
    }

    private boolean checkPermission() {
        Log.d(TAG, "checkPermission");
        int result = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds and attaches the scanner view at most once per start of the fragment, carrying over
     * the current flash and focus toggle state, then starts the camera.
     */
    public void beginQRCODEReadOkPermission() {
        Log.d(TAG, "beginQRCODEReadOkPermission");
        if (mScannerView == null) {
            mScannerView = null;
            // Programmatically initialize the scanner view
            Log.d(TAG, "beginQRCODEReadOkPermission INIT CAMERA");
            mScannerView = new ZXingScannerView(getActivity());
            mScannerView.setPadding(0, 0, 0, 0);
            mScannerView.setFlash(useFlash.isChecked());
            mScannerView.setAutoFocus(autoFocus.isChecked());
            // Add the scanner view to its container
            qRCodeScannerContainerView.addView(mScannerView);
        }
        startCamera();
    }

    /**
     * The handler is registered before the camera starts so the first decoded frame reaches
     * handleResult; resumeCameraPreview then re-arms decoding.
     */
    public void startCamera() {
        if (mScannerView != null) {
            mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
            mScannerView.startCamera();
            restartCamera();
        }
    }

    /**
     * Preview is stopped before the camera is released.
     */
    public void stopCamera() {
        if (mScannerView != null) {
            mScannerView.stopCameraPreview();
            mScannerView.stopCamera();
        }
    }

    public void restartCamera() {
        // Register ourselves as a handler for scan results.
        if (mScannerView != null)
            mScannerView.resumeCameraPreview(this);
    }

    /**
     * Called by ZXingScannerView for each decoded frame once the handler is registered.
     */
    @Override
    public void handleResult(Result rawResult) {
        handleQRCodeRead(rawResult.getText());
    }

    /**
     * Stopping the camera first prevents further results while the code is validated or forwarded;
     * startCamera has to be called again to read another.
     */
    public void handleQRCodeRead(String qrCodeId) {
        stopCamera();
        checkQRCOdeRead(qrCodeId);
    }

    /**
     * Called on every resume, so the choice between hardware scanner and camera is made again each
     * time.
     */
    private void configureDatalogicSupport() {
        isDatalogic = scanManager.initScan();
    }

    /**
     * On a Datalogic device the flash and focus options are hidden; the camera container
     * visibility is left unchanged.
     */
    private void configureUIForDeviceType() {
        Log.d(TAG, "configureUIForDeviceType:isDatalogic--->" + isDatalogic);
        if (isDatalogic) {
            //non disegno la preview qui
            noDatalogicsDetectionOptionsLl.setVisibility(View.GONE);
        } else {
            qRCodeScannerContainerView.setVisibility(View.VISIBLE);
            noDatalogicsDetectionOptionsLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * IScanResultReceiver
     **/

    @Override
    public void onScanRead(DecodeResult decodeResult) {
        // A null result only shows a hint; no state changes and no code is passed on.
        if (decodeResult == null) {
            Toast.makeText(getContext(), getResources().getString(R.string.read_valid_qrcode), Toast.LENGTH_SHORT).show();
        } else {
            // Whitespace at the ends and line breaks inside are removed, e.g. " AB\nC\r\n" becomes
            // "ABC", before the code is checked.
            checkQRCOdeRead(decodeResult.getText()
                    .trim()
                    .replace("\n", "")
                    .replace("\r", "")
            );
        }
    }

    @Override
    public void onScanTimeout() {

    }

    /**
     * Only reached for types chosen by checkQRCOdeRead: control, surveillance and internal
     * activity are checked synchronously against the local list, while inspection, replacement and
     * a non-nuovo code change run an asynchronous database query answered in onDbTaskCompleted.
     */
    private void validateQRCode(String qrCode) {
        // Scheduled activities only check the code against the current list of presidi
        if (tipoAttivita == Constant.TipoAttivita.CONTROLLO ||
                tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA ||
                tipoAttivita == Constant.TipoAttivita.ATTIVITA_INTERNA) {
            if (AppDatabase.isCodeInActualList(getContext(), qrCode)) {
                goNextAfterQRCodeValidity();
            } else {
                showCodiceNonInListaPresidiError();
            }
        } else {
            showProgress();
            AppDatabase.getInstance(getActivity())
                    .checkIfIsACodiceBianco(getContext(), qrCode, this);
        }
    }

    //Progress management
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    //Async db delegate
    @Override
    public void onDbTaskCompleted(AsyncDbResponse output) {
        hideProgress();
        switch (output.eventOccurred) {
            case trovato_codice_bianco_in_database:
                showCodiceBiancoError();
                break;
            default:
                goNextAfterQRCodeValidity();
                break;
        }
    }

    /**
     * Takes the code from the label set in checkQRCOdeRead rather than from a parameter, so the
     * label must not change between reading and validation.
     */
    private void goNextAfterQRCodeValidity() {
        String qrcodeValue = qrcodeValueReadTv.getText().toString();
        if ((tipoAttivita == Constant.TipoAttivita.CONTROLLO ||
                tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA ||
                tipoAttivita == Constant.TipoAttivita.ATTIVITA_INTERNA) &&
                fragmentInteractionListener != null
                && fragmentInteractionListener instanceof OnAttivitaFragmentInteractionListener) {
            Log.d(TAG, "goNextAfterQRCodeValidity->CONTROLLO");
            ((OnAttivitaFragmentInteractionListener) fragmentInteractionListener).setQRCode(qrcodeValue);
        } else if (tipoAttivita == Constant.TipoAttivita.ISPEZIONE && fragmentInteractionListener != null
                && fragmentInteractionListener instanceof OnAttivitaFragmentInteractionListener) {
            Log.d(TAG, "goNextAfterQRCodeValidity->ISPEZIONE");
            ((OnAttivitaFragmentInteractionListener) fragmentInteractionListener).setQRCode(qrcodeValue);
        } else if (tipoAttivita == Constant.TipoAttivita.SOSTITUZIONE && fragmentInteractionListener != null
                && fragmentInteractionListener instanceof OnAttivitaFragmentInteractionListener) {
            Log.d(TAG, "goNextAfterQRCodeValidity->SOSTITUZIONE");
            ((OnAttivitaFragmentInteractionListener) fragmentInteractionListener).setQRCode(qrcodeValue);
        } else if (tipoAttivita == Constant.TipoAttivita.CAMBIO_QRCODE && fragmentInteractionListener != null
                && fragmentInteractionListener instanceof OnAttivitaFragmentInteractionListener) {
            Log.d(TAG, "goNextAfterQRCodeValidity->CAMBIO_QRCODE");
            ((OnAttivitaFragmentInteractionListener) fragmentInteractionListener).setQRCode(qrcodeValue);
        }
    }

    /**
     * Builds the message with fallbacks, e.g. {"message":"X"} gives "X", a blank line, then
     * "Codice: mancante".
     */
    @Override
    public void alertDbException(JSONObject exceptionInfo) {
        showGenericAlert(exceptionInfo.optString("message",
                "Messaggio di errore non disponibile.") + "\n\n" + "Codice: " + exceptionInfo.optString("code",
                "mancante"));
    }


    /**
     * The dialog is kept in a field so its own click handlers can cancel it. Choosing an entry
     * runs it through handleQRCodeRead as if scanned; clearing empties the application's saved
     * list and hides the button, since there is nothing left to show.
     */
    private void showSavedQRCodeAlertDialog() {
        final String[] qrCodesSaved = ((AntincendioApp) getActivity().getApplication()).getSavedQRCodes();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.saved_qrcodes));
        builder.setSingleChoiceItems(qrCodesSaved, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int indexSelected) {
                handleQRCodeRead(qrCodesSaved[indexSelected]);
                alertShowQRCodesSaved.cancel();
                alertShowQRCodesSaved = null;
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.clear_all), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Clear
                ((AntincendioApp) getActivity().getApplication()).clearAllCodiceQR();
                alertShowQRCodesSaved.cancel();
                alertShowQRCodesSaved = null;
                showSavedQRCodesButton.setVisibility(View.GONE);
            }
        });
        alertShowQRCodesSaved = builder.create();
        alertShowQRCodesSaved.setCanceledOnTouchOutside(true);
        alertShowQRCodesSaved.show();
    }

    /**
     * Typed text goes straight to checkQRCOdeRead without trimming, so it takes the same
     * validation path as a scanned code.
     */
    private void showTypeQRCodeAlert() {
        final EditText inputEditTextField = new EditText(getContext());
        new AlertDialog.Builder(getContext())
                .setTitle("")
                .setMessage(getContext().getString(R.string.type_qrcode))
                .setView(inputEditTextField)
                .setPositiveButton(getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String qrCodeToCheck = inputEditTextField.getText().toString();
                        checkQRCOdeRead(qrCodeToCheck);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * An empty field on OK does nothing; non-empty text is handled as a read code.
     */
    private void showGenericAlert(String message) {
        final EditText inputEditTextField = new EditText(getContext());
        new AlertDialog.Builder(getContext())
                .setTitle("")
                .setMessage(message)
                .setView(inputEditTextField)
                .setPositiveButton(getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String qrCodeToCheck = inputEditTextField.getText().toString();
                        if (!qrCodeToCheck.isEmpty())
                            checkQRCOdeRead(qrCodeToCheck);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Shown when the database reports the code as a codice bianco; OK stops the camera and exposes
     * the restart button.
     */
    private void showCodiceBiancoError() {
        new AlertDialog.Builder(getContext())
                .setTitle("")
                .setMessage(getContext().getString(R.string.qrcode_detection_codice_bianco_error))
                .setPositiveButton(getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restartScan();
                    }
                })
                .create()
                .show();
    }

    /**
     * Shown when a control, surveillance or internal-activity code is not in the current list of
     * presidi; OK leads to the same restart state.
     */
    private void showCodiceNonInListaPresidiError() {
        new AlertDialog.Builder(getContext())
                .setTitle("")
                .setMessage(getContext().getString(R.string.qrcode_detection_codice_non_in_lista_presidi_error))
                .setPositiveButton(getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restartScan();
                    }
                })
                .create()
                .show();
    }
}
