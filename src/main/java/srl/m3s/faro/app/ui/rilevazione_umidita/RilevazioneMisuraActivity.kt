/*
 * Reads a humidity probe attached over USB through an FTDI serial chip and shows the evaluation
 * that the ViewModel derives from the probe's output. onResume fills the read buffers and calls
 * initReading, which lists devices, opens index 0, sets up the UART at 9600 baud and switches
 * reception on. A background ReadThread polls the device every 50 ms and passes each chunk as a
 * String to a main-thread Handler. The Handler joins the chunks until 1 s passes with no new data,
 * then hands the joined text to the ViewModel. uiState and events flows drive the screen's
 * colours, captions, dialogs and closing, and can also switch reception off.
 */
package srl.m3s.faro.app.ui.rilevazione_umidita

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.ClienteDomainModel
import srl.m3s.faro.app.domain.model.SedeDomainModel
import srl.m3s.faro.app.ui.rilevazione_umidita.j2xx.D2xxManager
import srl.m3s.faro.app.ui.rilevazione_umidita.j2xx.FT_Device
import srl.m3s.faro.app.ui.shared.DialogFactory
import srl.m3s.faro.app.util.Utils

/**
 * Screen for one probe reading, bound to the code and measurement type passed in its Intent
 * extras; the USB device is opened in onResume and closed again in onStop.
 */
@AndroidEntryPoint(ProgressBarActivity::class)
class RilevazioneMisuraActivity : Hilt_RilevazioneMisuraActivity() {

    /**
     * Set from the extras in onCreate, then set again in onResume, where a missing key gives "".
     */
    private lateinit var codiceQr: String
    private lateinit var nomeCliente: TextView
    private lateinit var nomeSede: TextView
    /**
     * Passed to viewModel.init together with codiceQr; onCreate throws when the extras lack it.
     */
    private lateinit var tipoMisura: String

    /**
     * Serves both as the start/repeat button and as the line that shows the reception status.
     */
    private lateinit var rilevazioneRipeti: Button
    /**
     * Spinner for UART reception, separate from the API progress bar handed to the superclass.
     */
    private lateinit var progBarUART: ProgressBar
    lateinit var responseValutazioneSintesi: TextView
    lateinit var responseValutazioneSDescrizione: TextView
    lateinit var dataTextView: TextView
    lateinit var background: RelativeLayout
    private val viewModel: RilevazioneMisuraViewModel by viewModels()

    /**
     * Current reader; a stopped thread is replaced, not restarted, by connectFunction.
     */
    private var readThread: ReadThread? = null
    /**
     * Both buffers are allocated in onResume with READ_LENGTH entries and are filled only by
     * ReadThread.
     */
    private lateinit var readData: ByteArray
    private lateinit var readDataToText: CharArray
    /**
     * Loop condition of ReadThread; cleared by requestStop and disconnectFunction, set by run and
     * connectFunction.
     */
    private var bReadThreadGoing = false
    /**
     * -1 means no device, 0 is set just before a lookup, and a positive value is the number of
     * devices found.
     */
    private var devCount = -1
    /**
     * 0 while the device at index 0 is open, -1 otherwise; connectFunction skips reopening when it
     * is 0.
     */
    private var currentIndex = -1
    private var iavailable = 0
    /**
     * 1 while reception is on, 0 when it is off; switchUARTReading toggles it and the start button
     * reads it.
     */
    private var iEnableReadFlag = 0
    private lateinit var ftdid2xx: D2xxManager
    /**
     * Also the lock object that ReadThread, connectFunction and disconnectFunction synchronize on.
     */
    private var ftDev: FT_Device? = null

    /**
     * Cleared each time the device is opened and set by setConfig; initReading stops when it is
     * still false.
     */
    private var uartConfigured = false
    /**
     * The filter also covers attach events, but only a detach has an effect here, and it closes
     * the device.
     */
    private val mUsbReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (UsbManager.ACTION_USB_DEVICE_DETACHED == intent.action) {
                notifyUSBDeviceDetach()
            }
        }
    }

    /**
     * Runs on the main thread once for each chunk ReadThread copies into readDataToText. It reads
     * the copy of that chunk carried by the message.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // A message whose obj is not a String counts as empty and is ignored.
            val s = msg.obj as? String ?: ""
            if (s.isNotEmpty()) {
                // get content from FTDI
                if (parsingScheduler != null) {
                    // Dropping the pending runnable restarts the 1 s quiet window at each new
                    // chunk.
                    removeCallbacks(parsingScheduler!!)
                }
                sb.append(s)
                // With chunk A at 0 ms and B at 300 ms, A's runnable is removed and B's fires at
                // about 1300 ms with "AB".
                parsingScheduler = Runnable {
                    val fullString = sb.toString()
                    Log.d("FTDI", "Got sentence from FTDI: $fullString")
                    // The buffer is replaced before the text goes on, so the next chunk starts a
                    // new sentence.
                    sb = StringBuilder()
                    onSentenceCompletedFromUART(fullString)
                }
                postDelayed(parsingScheduler!!, 1000)
            }
        }
    }
    private var parsingScheduler: Runnable? = null
    private var sb: StringBuilder = StringBuilder()

    /**
     * Called from onResume and from the start button; it shows a toast and a caption for each
     * failure and returns early.
     */
    private fun initReading() {
        Log.d(TAG, "INIT READING...")
        viewModel.loadHumiditySettings()

        // Reset so the check below looks only at this lookup's result.
        devCount = 0
        createDeviceList()
        if (devCount > 0) {
            Toast.makeText(this, "Sonda connessa...", Toast.LENGTH_SHORT).show()
            connectFunction()
            // 9600 baud, 8 data bits, 1 stop bit, no parity and no flow control; the values are
            // mapped in setConfig.
            setConfig(9600, 8, 1, 0, 0)
        }
        // Also reached when the device exists but opening it failed and ftDev stayed null.
        if (devCount <= 0 || ftDev == null) {
            Toast.makeText(this, "Sonda non ancora connessa...", Toast.LENGTH_SHORT).show()
            rilevazioneRipeti!!.text = "Sonda non connessa"
            progBarUART.visibility = View.GONE
            return
        } else if (!uartConfigured) {
            Toast.makeText(this, "Sonda non ancora configurata...", Toast.LENGTH_SHORT).show()
            rilevazioneRipeti!!.text = "Sonda non configurata"
            progBarUART.visibility = View.GONE
            return
        }
        // Tells the ViewModel first, then forces the flag to 0 so that the toggle below always
        // switches reception on.
        viewModel.startReading()
        // Reading always starts here, even when the flag was left at 1.
        iEnableReadFlag = 0
        switchUARTReading()
    }

    /**
     * Toggles reception: with the flag set it stops the device task and the reader, otherwise it
     * purges the device and restarts both.
     */
    private fun switchUARTReading() {
        ftDev?.let{
            if (iEnableReadFlag != 0) {
                ftDev?.stopInTask()
                rilevazioneRipeti!!.text = "Ricezione terminata: premi per riavviare."
                progBarUART.visibility = View.GONE
                iEnableReadFlag = 0
                // Only ends the loop; the object stays in readThread until connectFunction
                // replaces it.
                readThread?.requestStop()
                viewModel.stopReading()
            } else {
                // The device is purged before its in-task restarts.
                ftDev?.purge(2)
                ftDev?.restartInTask()
                rilevazioneRipeti!!.text = "Ricezione in corso.."
                progBarUART.visibility = View.VISIBLE
                iEnableReadFlag = 1
                // After a stop, connectFunction has already created and started a new reader, so
                // in that case no start happens here.
                if (!(readThread != null && readThread!!.isAlive)) {
                    readThread?.start()
                }
            }
        }
    }

    private fun onSentenceCompletedFromUART(fullString: String) {
        viewModel.onUartSentenceReceived(fullString)
    }

    /**
     * The manager is requested before super.onCreate; on failure the error is only printed and
     * ftdid2xx stays uninitialized, which setupD2xxLibrary and createDeviceList check.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            ftdid2xx = D2xxManager.getInstance(this)
        } catch (e: D2xxManager.D2xxException) {
            e.printStackTrace()
        }
        super.onCreate(savedInstanceState)
        observeSessionExpiry()
        setContentView(R.layout.activity_rilevazione_misura)
        // When extras are present, a missing code or type throws IllegalStateException.
        intent?.let { intent ->
            intent.extras?.let { extras ->
                codiceQr = extras.getString("CODICE_QR_KEY", null)
                    ?: throw IllegalStateException("Codice QR was expected but never passed in")
                tipoMisura = extras.getString("TIPO_MISURA", null)
                    ?: throw IllegalStateException("Tipo misura was expected but never passed in")
            }
        }
        viewModel.init(codiceQr, tipoMisura)

        dataTextView = findViewById(R.id.rilevazione_misura_data)
        nomeCliente = findViewById(R.id.rilevazione_misura_nomecliente)
        nomeSede = findViewById(R.id.rilevazione_misura_nomesede)
        progBarUART = findViewById(R.id.rilevazione_misura_uart_progressBar)

        // Set progress bar from superclass so showProgress()/hideProgress() work
        setProgressBar(findViewById(R.id.rilevazione_api_progress))

        responseValutazioneSintesi = findViewById(R.id.rilevazione_misura_response_sintesi)
        responseValutazioneSDescrizione =
            findViewById(R.id.rilevazione_misura_response_description)
        background = findViewById(R.id.rilevazione_misura_background)

        val activity = this
        findViewById<Button>(R.id.rilevazione_close_b).setOnClickListener { activity.finish() }

        rilevazioneRipeti = findViewById(R.id.rilevazione_start_ripeti)
        // Starts a new reading only when reception is off: it greys the screen, colours the texts
        // orange, resets the ViewModel evaluation and calls initReading. While receiving it just
        // shows a toast.
        rilevazioneRipeti.setOnClickListener {
            if (activity.iEnableReadFlag == 0) {
                activity.responseValutazioneSintesi.text = "---"
                activity.responseValutazioneSDescrizione.text = "Umidità non ancora rilevata"
                activity.background.setBackgroundResource(R.drawable.grigio_neutro)
                // Context.getColor is used from this SDK level on; older levels use the Resources
                // call.
                val exclamationColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    activity.getColor(R.color.lightOrange)
                } else {
                    activity.resources.getColor(R.color.lightOrange)
                }
                activity.responseValutazioneSintesi.setTextColor(exclamationColor)
                activity.responseValutazioneSDescrizione.setTextColor(exclamationColor)
                activity.viewModel.resetEvaluationToNeutral()
                activity.initReading()
            } else Toast.makeText(activity, "Lettura in corso..", Toast.LENGTH_SHORT).show()
        }

        val rilevazioneCertifica = findViewById<Button>(R.id.rilevazione_start_certifica)
        rilevazioneCertifica.setOnClickListener { activity.actionReturnHumidityReadings() }

        // D2XX STUFF
        setupD2xxLibrary()

        // Register the broadcast receiver for USB device attach/detach events
        val filter = IntentFilter()
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        // Sets the filter's priority relative to other receivers of the same actions.
        filter.priority = 500
        // Unregistered in onDestroy, so the receiver lives as long as the activity instance.
        registerReceiver(mUsbReceiver, filter)

        observeViewModel()
    }

    /**
     * Sending is done by the ViewModel; the outcome comes back as a Submission event in
     * observeViewModel.
     */
    private fun actionReturnHumidityReadings() {
        viewModel.submitRilevazioneUmidita()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK shows the login failure message; the requestCode is not
        // checked.
        if (resultCode != RESULT_OK) {
            DialogFactory.showMessage(
                this,
                "Login fallito: impossibile inviare il dato!",
                R.string.attenzione
            )
        }
    }

    private fun setupD2xxLibrary() {
        // Tells the D2XX library which USB vendor/product id to accept. A failure is only logged,
        // and later device lookups then find nothing. Without a manager there is nothing to tell.
        if (!::ftdid2xx.isInitialized) return
        if (!ftdid2xx.setVIDPID(0x0403, 0xada1)) Log.i(
            "FTDI",
            "setVIDPID Error"
        )
    }

    // FINE D2XX STUFF
    override fun onResume() {
        // Runs on each return to the screen: shows the client and site from the extras, allocates
        // fresh buffers and opens the probe again, since onStop closed it.
        super.onResume()
        intent?.let { intent ->
            intent.extras?.let { extras ->
                val mCliente = extras.getSerializable("CLIENTE") as? ClienteDomainModel
                val mSede = extras.getSerializable("SUCCURSALE") as? SedeDomainModel
                codiceQr = extras.getString("CODICE_QR_KEY", "")
                if (mCliente != null) {
                    nomeCliente.text = "Cliente: " + mCliente.nomeCliente
                    nomeSede.text = "Sede: " + mSede?.codice
                    nomeCliente.visibility = View.VISIBLE
                    nomeSede.visibility = View.VISIBLE
                } else {
                    nomeCliente.visibility = View.GONE
                    nomeSede.visibility = View.GONE
                }
            }
        }

        readData = ByteArray(READ_LENGTH)
        readDataToText = CharArray(READ_LENGTH)
        initReading()
    }

    override fun onStop() {
        // Closing here means that a screen left in the background keeps no USB device open.
        disconnectFunction()
        super.onStop()
    }

    override fun onDestroy() {
        unregisterReceiver(mUsbReceiver)
        super.onDestroy()
    }

    /**
     * True for 3 s after the first back press; a second press in that time leaves the screen.
     */
    private var isInTimeForBackpressExit = false
    override fun onBackPressed() {
        if (!isInTimeForBackpressExit) {
            val handler = Handler(Looper.getMainLooper())
            val activity = this
            val runnable: Runnable = Runnable { activity.isInTimeForBackpressExit = false }
            // The warning mentions loss of data only when the ViewModel reports that it holds
            // measurements.
            if (viewModel.hasMeasurements()) Toast.makeText(
                this,
                "Tornando indietro la misura verrà persa!\nPremere nuovamente per uscire..",
                Toast.LENGTH_SHORT
            )
                .show() else Toast.makeText(this, "Premere nuovamente per uscire..", Toast.LENGTH_SHORT)
                .show()
            isInTimeForBackpressExit = true
            handler.postDelayed(runnable, (3 * 1000).toLong())
        } else super.onBackPressed()
    }

    /**
     * Both collectors run only while the activity is at least STARTED and are cancelled on stop.
     */
    private fun observeViewModel() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    // Handle evaluation result
                    state.evaluation?.let { eval ->
                        val act = this@RilevazioneMisuraActivity
                        // The shown time is the moment the state is collected, formatted as
                        // day-month-year hours:minutes.
                        val dateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US)
                        dataTextView.text = dateFormat.format(Date())
                        // NEUTRO leaves the views as they are, such as the grey reset made by the
                        // start button.
                        when (eval.background) {
                            BackgroundState.ROSSO -> {
                                act.responseValutazioneSintesi.text = eval.sintesi
                                act.responseValutazioneSDescrizione.text = eval.descrizione
                                act.responseValutazioneSintesi.setTextColor(act.resources.getColor(R.color.white))
                                act.responseValutazioneSDescrizione.setTextColor(
                                    act.resources.getColor(R.color.rosso_ko)
                                )
                                act.background.setBackgroundResource(R.drawable.rosso_ko)
                            }
                            BackgroundState.ARANCIONE -> {
                                act.responseValutazioneSintesi.text = eval.sintesi
                                act.responseValutazioneSDescrizione.text = eval.descrizione
                                act.responseValutazioneSintesi.setTextColor(act.resources.getColor(R.color.white))
                                act.responseValutazioneSDescrizione.setTextColor(
                                    act.resources.getColor(R.color.arancio_intermedio)
                                )
                                act.background.setBackgroundResource(R.drawable.arancio_circle)
                            }
                            BackgroundState.VERDE -> {
                                act.responseValutazioneSintesi.text = eval.sintesi
                                act.responseValutazioneSDescrizione.text = eval.descrizione
                                act.responseValutazioneSintesi.setTextColor(act.resources.getColor(R.color.white))
                                act.responseValutazioneSDescrizione.setTextColor(
                                    act.resources.getColor(R.color.verde_ok_dimmed)
                                )
                                act.background.setBackgroundResource(R.drawable.verde_circle)
                            }
                            BackgroundState.NEUTRO -> {}
                        }
                    }

                    // Handle loading state
                    if (state.isLoading) {
                        // The API progress bar registered through setProgressBar in onCreate.
                        showProgress()
                    } else {
                        hideProgress()
                    }

                    // Handle reception state: an empty caption leaves the button text as it is, and
                    // a reception ended in the ViewModel (result or disconnect) stops the UART too.
                    if (state.caption.isNotEmpty()) rilevazioneRipeti.text = state.caption
                    progBarUART.visibility = if (state.showIndeterminateProgress) View.VISIBLE else View.GONE
                    // The flag check ensures that the UART is stopped only once, since the stop
                    // resets the flag to 0.
                    if (!state.isReceiving && iEnableReadFlag != 0) switchUARTReading()
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { event ->
                    when (event) {
                        is RilevazioneMisuraEvent.Error -> {
                            DialogFactory.showMessage(
                                this@RilevazioneMisuraActivity,
                                event.message,
                                R.string.attenzione
                            )
                        }
                        is RilevazioneMisuraEvent.SubmissionSuccess -> {
                            // Shows the message and closes the screen, which ends the reading
                            // session.
                            Utils.showToastAndFinish(
                                this@RilevazioneMisuraActivity,
                                event.message
                            )
                        }
                        is RilevazioneMisuraEvent.SubmissionError -> {
                            DialogFactory.showMessage(
                                this@RilevazioneMisuraActivity,
                                event.message,
                                R.string.attenzione
                            )
                        }
                    }
                }
            }
        }
    }

    private fun createDeviceList() {
        // A positive count is stored. Zero or less marks no device with -1 and clears
        // currentIndex, so the next connect tries a fresh open. A manager that could not be
        // obtained counts as no device, so the screen shows the probe as not connected.
        val tempDevCount = if (::ftdid2xx.isInitialized) ftdid2xx.createDeviceInfoList(this) else 0
        if (tempDevCount > 0) {
            if (devCount != tempDevCount) {
                devCount = tempDevCount
            }
        } else {
            devCount = -1
            currentIndex = -1
        }

        // The ViewModel gets the final value, so -1 when nothing was found.
        viewModel.onDeviceListCreated(devCount)
        Log.d(TAG, "createDeviceList completed")
    }

    /**
     * Ends the reader loop and closes the device; called from onStop and on a USB detach event.
     */
    private fun disconnectFunction() {
        devCount = -1
        currentIndex = -1
        bReadThreadGoing = false
        try {
            // The reader sleeps 50 ms per pass, so this pause gives it time to see the cleared
            // flag before the close.
            Thread.sleep(50)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        if (ftDev != null) {
            // The lock keeps the close from running in the middle of a read.
            synchronized(ftDev!!) {
                if (ftDev!!.isOpen) {
                    ftDev!!.close()
                }
            }
        }

        viewModel.onDeviceDisconnected()
    }

    private fun connectFunction() {
        // When currentIndex is 0 the device is already open, and only the reader is restarted if
        // it had stopped.
        if (currentIndex != 0) {
            if (ftDev == null) {
                ftDev = ftdid2xx.openByIndex(this, 0)
            } else {
                // The lock is the old device, so an ongoing read on it finishes before the
                // reference is replaced.
                synchronized(ftDev!!) { ftDev = ftdid2xx.openByIndex(this, 0) }
            }
            // Any new open must be configured again by setConfig before reading.
            uartConfigured = false
            if (ftDev == null) {
                Toast.makeText(
                    this,
                    "Apertura sonda su porta " + (1) + " : FALLITA, ftDev == null",
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            if (ftDev!!.isOpen) {
                currentIndex = 0
                Toast.makeText(this, "Apertura sonda su porta " + (1) + " : OK", Toast.LENGTH_SHORT)
                    .show()

                viewModel.onDeviceConnected()

                // A reader still running from an earlier open is kept, not duplicated.
                if (!bReadThreadGoing) {
                    readThread = ReadThread(handler)
                    readThread!!.start()
                    bReadThreadGoing = true
                }
            } else {
                Toast.makeText(
                    this,
                    "Apertura sonda su porta " + (1) + " : FALLITA",
                    Toast.LENGTH_LONG
                ).show()
            }
        } else {
            if (!bReadThreadGoing) {
                readThread = ReadThread(handler)
                readThread!!.start()
                bReadThreadGoing = true
            }
        }
    }

    /**
     * Maps the arguments to the values passed to the device calls; parity or flow codes out of
     * range fall back to 0.
     */
    private fun setConfig(baud: Int, dataBits: Byte, stopBits: Byte, parity: Byte, flowControl: Byte) {
        if (ftDev == null || ftDev!!.isOpen == false) return
        var parity_value = 0
        val mStopBits: Int
        val mDataBits: Int
        var mFlowCtrl = 0
        val mCP = 13
        val mXON = 11

        // configure our port
        // reset to UART mode for 232 devices
        ftDev!!.setBitMode(0, 0)
        ftDev!!.setBaudRate(baud)
        run {
            // Only 7 is kept; every other value becomes 8.
            mDataBits = if (dataBits.toInt() == 7) 7 else 8
            // 1 becomes 0, 2 stays 2, and any other value becomes 0, the same as 1.
            mStopBits = if (stopBits.toInt() == 1) 0 else if (stopBits.toInt() == 2) 2 else 0
            // parity: 0 none, 1 odd, 2 even, 3 mark, 4 space
            when (parity.toInt()) {
                0 -> parity_value = 0
                1 -> parity_value = 1
                2 -> parity_value = 2
                3 -> parity_value = 3
                4 -> parity_value = 4
                else -> {}
            }
            ftDev!!.setDataCharacteristics(mDataBits.toByte(), mStopBits.toByte(), parity_value.toByte())
        }
        run {
            // flow control: none, RTS/CTS, DTR/DSR, XON/XOFF
            when (flowControl.toInt()) {
                // 1, 2 and 3 give 0x0100, 0x0200 and 0x0400, in the order listed above; 0 and any
                // other value give 0.
                0 -> mFlowCtrl = 0
                1 -> mFlowCtrl = 0x0100
                2 -> mFlowCtrl = 0x0200
                3 -> mFlowCtrl = 0x0400
                else -> mFlowCtrl = 0
            }
            // mXON and mCP are passed as the second and third arguments; they only matter for the
            // XON/XOFF mode.
            ftDev!!.setFlowControl(mFlowCtrl.toShort(), mXON.toByte(), mCP.toByte())
        }
        uartConfigured = true

        // Reached only after the device was found open at the start of this method.
        viewModel.onUartConfigured(true)
    }

    /**
     * Polls the open device for bytes and sends each batch to the main thread; it reads the
     * activity's ftDev, buffers and flags directly.
     */
    private inner class ReadThread(private val mHandler: Handler) : Thread() {
        var loop: Long = 99

        init {
            this.name = "Lettore-USB"
            Log.d(TAG, "ReadThread created")
            // Lowest priority, so the 50 ms polling yields to other threads.
            this.priority = Thread.MIN_PRIORITY
        }

        /**
         * Ends the loop after the current pass; the device itself is left open.
         */
        fun requestStop() {
            bReadThreadGoing = false
        }

        override fun run() {
            var iIndex: Int
            // Set again here, so a thread only runs while this flag stays true.
            bReadThreadGoing = true
            while (bReadThreadGoing) {
                try {
                    sleep(50)
                } catch (e: InterruptedException) {
                }
                // ftDev is read on each pass, so it must not be null while the loop runs.
                synchronized(ftDev!!) {
                    iavailable = ftDev!!.queueStatus
                    if (iavailable > 0) {
                        // With 45 bytes queued, 32 are read now and the other 13 on the next pass.
                        iavailable = if (iavailable > READ_LENGTH) {
                            READ_LENGTH
                        } else {
                            iavailable
                        }
                        ftDev!!.read(readData, iavailable)
                        iIndex = 0
                        while (iIndex < iavailable) {
                            // Each byte becomes one char, so the text assumes single-byte
                            // characters.
                            readDataToText!![iIndex] = readData!![iIndex].toChar()
                            iIndex++
                        }
                        // A new String is created for each message, so the next pass can overwrite
                        // readDataToText safely.
                        val msg = mHandler.obtainMessage(0, String(readDataToText, 0, iavailable))
                        mHandler.sendMessage(msg)
                        loop++
                    }
                }
            }
        }
    }

    // notify if usb unplugged
    private fun notifyUSBDeviceDetach() {
        // Runs on the main thread from mUsbReceiver and closes the device as if the screen had
        // stopped.
        disconnectFunction()
    }

    companion object {
        private val TAG = RilevazioneMisuraActivity::class.simpleName
        /**
         * Size of both read buffers and the most bytes read in one pass.
         */
        private const val READ_LENGTH = 32
    }
}
