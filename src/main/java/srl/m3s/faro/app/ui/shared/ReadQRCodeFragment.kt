/*
 * Lets the user supply a QR code from a Datalogic hardware scanner through ScanManager, from a
 * ZXing camera preview when no such scanner is found, from a picker of saved codes, or by typing
 * it. Every source ends in handleQRCodeRead, which stops the camera, shows the text and passes it
 * to the QrCodeHandler taken from the navigation arguments for validation. A valid code goes to
 * workflowHost, and an invalid one opens an error dialog whose OK button shows the restart button.
 * Each onResume probes for the Datalogic scanner again and starts reading, onPause stops the
 * camera, and onStop removes the camera view so the next read builds a new one.
 */
package srl.m3s.faro.app.ui.shared

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.datalogic.decode.DecodeResult
import com.google.zxing.Result

import dagger.hilt.android.AndroidEntryPoint

import me.dm7.barcodescanner.zxing.ZXingScannerView

import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.SostituisciCambioPresidioType
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.ui.shared.scan_manager.IScanResultReceiver
import srl.m3s.faro.app.ui.shared.scan_manager.ScanManager

@AndroidEntryPoint(BaseAppFragment::class)
class ReadQRCodeFragment : Hilt_ReadQRCodeFragment(), ZXingScannerView.ResultHandler, IScanResultReceiver {

    private val readQrCodeViewModel: ReadQRCodeViewModel by viewModels()

    private val args: ReadQRCodeFragmentArgs by navArgs()

    /**
     * Built in onInitVariables; until then every scanManager call below does nothing, and
     * configureDatalogicSupport treats the device as having no Datalogic scanner.
     */
    private var scanManager: ScanManager? = null
    /**
     * Set again on every resume by configureDatalogicSupport; false selects the camera path in
     * beginQrCodeRead.
     */
    private var isDatalogic = false
    /**
     * Once true, starCameraForQRCodeDetection stops asking for permission for the rest of this
     * instance's life, though checkPermission is still tested first, so a permission granted later
     * still starts the camera.
     */
    private var cameraPermissionDenied = false

    /**
     * Holds the workflow rules; onInitVariables throws rather than leaving it null.
     */
    private var qrCodeHandler: QrCodeHandler? = null

    // Services (Datalogic and camera alternative)
    private var mScannerView: ZXingScannerView? = null

    // UI
    private var alertShowQRCodesSaved: AlertDialog? = null
    private lateinit var fineButton: Button
    private lateinit var restartButton: Button
    private lateinit var showSavedQRCodesButton: Button
    private lateinit var progressBar: ProgressBar
    private lateinit var qRCodeScannerContainerView: RelativeLayout
    private lateinit var useFlash: CompoundButton
    private lateinit var autoFocus: CompoundButton
    private lateinit var noDatalogicsDetectionOptionsLl: LinearLayout
    private lateinit var qrcodeValueReadTv: TextView
    private lateinit var infoMessageTv: TextView

    companion object {

        /**
         * Matched in onRequestPermissionsResult so only this fragment's camera request is handled
         * there.
         */
        private const val REQUEST_CAMERA = 119

        /**
         * Stores the handler under "qr_handler" with putSerializable, so QrCodeHandler must be
         * Serializable for this to compile.
         */
        private fun newInstance(handler: QrCodeHandler): ReadQRCodeFragment {
            return ReadQRCodeFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("qr_handler", handler)
                }
            }
        }

        fun newInstance(tipoAttivita: TipoAttivita): ReadQRCodeFragment {
            // No presidio type is given here; the two-argument overload passes one through.
            val handler = QrCodeHandler.create(tipoAttivita, null, false)
            return newInstance(handler)
        }

        fun newInstance(tipoAttivita: TipoAttivita, presidioType: SostituisciCambioPresidioType?): ReadQRCodeFragment {
            val handler = QrCodeHandler.create(tipoAttivita, presidioType, false)
            return newInstance(handler)
        }
    }

    override fun layoutResId(): Int = R.layout.fragment_read_qrcode

    override fun onInitVariables() {
        // A missing argument, or one of another type, fails the safe cast and throws, so the
        // fragment never runs without a handler.
        qrCodeHandler = args.qrHandler as? QrCodeHandler
            ?: throw IllegalStateException("QrCodeHandler was expected but never passed in")

        scanManager = ScanManager(requireContext(), this)
    }

    override fun onInitViews(root: View) {
        fineButton = root.findViewById(R.id.fine_b)
        restartButton = root.findViewById(R.id.restart_b)
        showSavedQRCodesButton = root.findViewById(R.id.saved_qrcode_b)
        progressBar = root.findViewById(R.id.cambio_qrcode_progress)
        qRCodeScannerContainerView = root.findViewById(R.id.container_qrcode_rl)
        useFlash = root.findViewById(R.id.use_flash)
        autoFocus = root.findViewById(R.id.auto_focus)
        noDatalogicsDetectionOptionsLl = root.findViewById(R.id.read_qrcode_no_datalogics_options_ll)
        qrcodeValueReadTv = root.findViewById(R.id.barcode_value)
        infoMessageTv = root.findViewById(R.id.info_message_tv)
    }

    override fun onConfigViews() {
        useFlash.setOnCheckedChangeListener { _, isChecked ->
            mScannerView?.flash = isChecked
        }
        autoFocus.setOnCheckedChangeListener { _, isChecked ->
            mScannerView?.setAutoFocus(isChecked)
        }

        // Set up button listeners using the Handler methods
        fineButton.setOnClickListener {
            // Copying the property into a local val lets the `is` checks below smart-cast it.
            val handler = qrCodeHandler
            val fineDestinationId = handler?.fineDestinationId

            // For CensimentoHandler in list flow, navigate back to list
            if (handler is QrCodeHandler.CensimentoHandler && handler.isWithListaPresidiDaCensire()) {
                // The list flow returns to the list of items to register instead of popping to
                // fineDestinationId.
                workflowHost?.onPopToListaPresidiDaCensire()
                return@setOnClickListener
            }

            // For CensimentoLiberoHandler, navigate back
            if (handler is QrCodeHandler.CensimentoLiberoHandler) {
                val navController: androidx.navigation.NavController = findNavController()
                navController.popBackStack()
                return@setOnClickListener
            }

            // Otherwise navigate to destination ID
            if (fineDestinationId != null) {
                val navController: androidx.navigation.NavController = findNavController()
                // Pops back to fineDestinationId and keeps that destination on the stack, since
                // inclusive is false.
                navController.popBackStack(fineDestinationId, false)
            } else {
                // With no destination configured, the whole activity closes.
                requireActivity().finish()
            }
        }

        restartButton.setOnClickListener {
            // Resets the screen to its idle state; startCamera does nothing when no camera view
            // exists, such as on a Datalogic device.
            restartButton.visibility = View.GONE
            qrcodeValueReadTv.text = resources.getString(R.string.no_qrcode_detected_yet)
            startCamera()
        }

        // Configure saved QR codes button based on handler action label
        val actionLabel = qrCodeHandler?.extraActionLabel
        // Read only once here, so codes saved later do not show the button until the views are
        // configured again.
        val hasSavedCodes = readQrCodeViewModel.savedQRCodes.isNotEmpty()

        // For example, an IspezioneHandler with no saved codes hides the button, while any other
        // handler with a label shows it and opens manual entry.
        if (actionLabel != null && (qrCodeHandler !is QrCodeHandler.IspezioneHandler || hasSavedCodes)) {
            showSavedQRCodesButton.visibility = View.VISIBLE
            showSavedQRCodesButton.text = actionLabel
            showSavedQRCodesButton.setOnClickListener {
                // Handle saved QR codes or manual entry based on handler type
                if (qrCodeHandler is QrCodeHandler.IspezioneHandler) {
                    // For ispezione with saved codes, show saved QR codes picker
                    showSavedQrCodePicker()
                } else {
                    // For other types, show manual entry dialog
                    showTypeQrCodeDialog()
                }
            }
        } else {
            showSavedQRCodesButton.visibility = View.GONE
        }

        qrcodeValueReadTv.text = resources.getString(R.string.no_qrcode_detected_yet)

        // Configure info message
        val infoMessage = qrCodeHandler?.infoMessage
        // An empty message is hidden just like a null one.
        if (infoMessage.isNullOrEmpty()) {
            infoMessageTv.visibility = View.GONE
        } else {
            infoMessageTv.visibility = View.VISIBLE
        }
        infoMessageTv.text = infoMessage ?: ""
    }

    override fun onPause() {
        super.onPause()
        // Releases the hardware scanner and turns off the flash before the camera is stopped.
        scanManager?.onPause()
        mScannerView?.flash = false
        stopCamera()
    }

    override fun onStop() {
        super.onStop()
        mScannerView?.flash = false
        // Removing the view forces beginQrCodeReadOkPermission to build a new one that takes the
        // current flash and focus switch states.
        mScannerView?.let { qRCodeScannerContainerView.removeView(it) }
        mScannerView = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a return from another screen probes for the scanner again and
        // restarts reading.
        startScan()
    }

    private fun startScan() {
        configureDatalogicSupport()
        beginQrCodeRead()
    }

    /**
     * Leaves the camera stopped; reading only starts again when the user presses the restart
     * button.
     */
    fun restartScan() {
        restartButton.visibility = View.VISIBLE
        stopCamera()
    }

    // Scan
    private fun beginQrCodeRead() {
        configureUIForDeviceType()
        if (!isDatalogic) {
            // On Datalogic devices reading is driven by ScanManager, which calls onScanRead.
            starCameraForQRCodeDetection()
        }
    }

    override fun onScanRead(result: DecodeResult) {
        // Trims the ends and then removes line breaks, so "AB\r\nC " becomes "ABC".
        val text = result.text.trim().replace("\n", "").replace("\r", "")
        handleQRCodeRead(text)
    }

    private fun handleQRCodeRead(qrCodeText: String) {
        mScannerView?.flash = false
        // Stopping the camera first keeps further frames from producing new results while the
        // handler validates this one.
        stopCamera()
        restartButton.visibility = View.VISIBLE
        qrcodeValueReadTv.setText(qrCodeText)

        // Show progress while the handler validates the code
        showProgress()
        // Validation may finish later, so the progress bar stays up until one of the two callbacks
        // hides it.
        qrCodeHandler?.onQrCodeScanned(qrCodeText, object : QrScanCallback {
            override fun onQrCodeValid(qrCodeText: String) {
                hideProgress()
                dispatchQrCode(qrCodeText)
            }

            override fun onQrCodeInvalid(errorMessage: String) {
                hideProgress()
                showErrorDialog(errorMessage)
            }
        })
    }

    private fun dispatchQrCode(qrCodeText: String) {
        workflowHost?.onQrCodeScanned(qrCodeText)
    }

    /*CAMERA START*/
    private fun starCameraForQRCodeDetection() {
        // Below Android M the camera permission is granted at install, so no runtime request is
        // needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission()) {
                beginQrCodeReadOkPermission()
            } else if (!cameraPermissionDenied) {
                requestPermission()
            }
        } else {
            beginQrCodeReadOkPermission()
        }
    }

    private fun requestPermission() {
        requestPermissions(
            arrayOf(Manifest.permission.CAMERA),
            REQUEST_CAMERA
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_CAMERA) {
            // An interrupted request can return empty arrays, and then nothing changes.
            if (grantResults.isNotEmpty()) {
                val cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED
                if (cameraAccepted) {
                    // If the fragment is no longer resumed, the next onResume starts the camera
                    // instead.
                    if (isResumed) {
                        beginQrCodeReadOkPermission()
                    }
                } else {
                    cameraPermissionDenied = true
                }
            }
        }
    }

    private fun checkPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun beginQrCodeReadOkPermission() {
        // Reuses the view across pauses; only onStop clears it.
        if (mScannerView == null) {
            mScannerView = ZXingScannerView(activity)
            mScannerView?.setPadding(0, 0, 0, 0)
            mScannerView?.flash = useFlash.isChecked
            mScannerView?.setAutoFocus(autoFocus.isChecked)
            qRCodeScannerContainerView.addView(mScannerView)
        }
        startCamera()
    }

    private fun startCamera() {
        mScannerView?.let { scanner ->
            scanner.setResultHandler(this)
            scanner.startCamera()
            // ZXingScannerView stops sending results after handling one, so the preview is resumed
            // with this fragment as handler to keep results coming.
            restartCamera()
        }
    }

    private fun stopCamera() {
        mScannerView?.stopCameraPreview()
        mScannerView?.stopCamera()
    }

    private fun restartCamera() {
        mScannerView?.resumeCameraPreview(this)
    }

    override fun handleResult(rawResult: Result?) {
        // A null result is ignored and the camera keeps running.
        rawResult?.let {
            handleQRCodeRead(rawResult.text)
        }
    }
    /*CAMERA END*/


    /*DATALOGIC START*/
    private fun configureDatalogicSupport() {
        // A null ScanManager or a failed init both mean the camera path is used.
        isDatalogic = scanManager?.initScan() ?: false
    }
    /*DATALOGIC END*/

    private fun configureUIForDeviceType() {
        if (isDatalogic) {
            // The camera container is not hidden on this branch; only the flash and focus options
            // are.
            noDatalogicsDetectionOptionsLl.visibility = View.GONE
        } else {
            qRCodeScannerContainerView.visibility = View.VISIBLE
            noDatalogicsDetectionOptionsLl.visibility = View.VISIBLE
        }
    }



    /*ERROR UTILS*/
    private fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    private fun showErrorDialog(message: String) {
        // Uses the nullable context, so a dialog requested while detached is built without one.
        val builder = AlertDialog.Builder(context)
        builder.setMessage(message)
            .setPositiveButton(getString(R.string.ok)) { _, _ -> restartScan() }

        val alert = builder.create()
        alert.show()
    }

    // Show saved QR codes (ispezione)
    private fun showSavedQrCodePicker() {
        val savedQRCodes = readQrCodeViewModel.savedQRCodes
        // With nothing saved, no picker opens.
        if (savedQRCodes.isEmpty()) {
            return
        }

        val builder = AlertDialog.Builder(activity)
        builder.setTitle(resources.getString(R.string.saved_qrcodes))
        // The first entry starts selected; tapping any entry sends that code through the normal
        // read path and closes the dialog.
        builder.setSingleChoiceItems(savedQRCodes, 0) { _: DialogInterface?, which: Int ->
            handleQRCodeRead(savedQRCodes[which])
            alertShowQRCodesSaved?.cancel()
        }
        builder.setNegativeButton(
            resources.getString(R.string.clear_all)
        ) { _: DialogInterface?, _: Int ->
            readQrCodeViewModel.clearAllQRCodes()
            alertShowQRCodesSaved?.cancel()
            // Clearing leaves no saved codes, so the button that opens this picker is hidden.
            showSavedQRCodesButton.visibility = View.GONE
        }
        alertShowQRCodesSaved = builder.create()
        // Tapping outside the dialog cancels it with no code chosen.
        alertShowQRCodesSaved!!.setCanceledOnTouchOutside(true)
        alertShowQRCodesSaved!!.show()
    }

    // Show keyboard text dialog for manual entry
    private fun showTypeQrCodeDialog() {
        val input = EditText(context)

        val builder = AlertDialog.Builder(context)
        builder.setMessage(requireContext().getString(R.string.type_qrcode))
            .setView(input)
            .setPositiveButton(getString(R.string.ok)) { _: DialogInterface?, _: Int -> handleQRCodeRead(input.text.toString()) }
            .setNegativeButton("Cancel", null)

        val alert = builder.create()
        alert.show()
    }
}
