package srl.m3s.faro.app.ui.shared.view

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio
import srl.m3s.faro.app.domain.tipo.custom.TipoPresidioCustom
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioEstintore
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioGenerico
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioPortaPortone
import srl.m3s.faro.app.ui.shared.view.impianto_idrico.ImpiantoIdricoView
import srl.m3s.faro.app.ui.shared.view.listener.OnPresidioDataListener

/**
 * Configures and shows the presidio-specific form views.
 *
 * The factory only:
 *  1. Hides the entire section (calls [ViewHolder.hideAll]).
 *  2. Makes the correct view visible for the given [tipoPresidio].
 *  3. Calls setContextValues() with the supplied context, dati, and listener.
 *  4. Optionally removes the inner save/complete button when [removeSaveButton]
 *     is true.
 */
object PresidioFormViewFactory {

    private val TAG = PresidioFormViewFactory::class.simpleName

    /**
     * Holder raccoglie le view dei form presidio presenti nel parent.
     *
     * Tutte le view devono essere assegnate prima dell'uso: l'accesso a un campo
     * non inizializzato solleva `UninitializedPropertyAccessException`.
     */
    class ViewHolder {
        /**
         * These are assigned by the host from its own layout. This holder never inflates or finds
         * them itself.
         */
        lateinit var estintoreView: EstintoreView
        lateinit var portePortoniView: PortePortoniView
        lateinit var manichetteView: ManichetteView
        lateinit var gruppiMobiliSchiumaView: GruppiMobiliSchiumaView
        lateinit var maniglioniView: ManiglioniView
        lateinit var bomboleAutorespiratoreView: BomboleAutorespiratoreView
        lateinit var maschereMonofaccialiView: MaschereMonofaccialiView
        lateinit var stazionePompaggioView: StazionePompaggioView
        lateinit var impiantoEFCView: ImpiantoEFCView
        lateinit var impiantiSprinklerView: ImpiantiSprinklerView
        lateinit var impiantoIdricoView: ImpiantoIdricoView

        /** Generic presidios — shared BasePresidioFormView */
        lateinit var cassettaProntoSoccorsoView: BasePresidioFormView
        lateinit var illuminazioneEmergenzaView: BasePresidioFormView
        lateinit var impiantoSpegnimentoGasView: BasePresidioFormView
        lateinit var impiantiSchiumaView: BasePresidioFormView
        lateinit var impiantoRivelazioneView: BasePresidioFormView

        /** Custom presidio — BasePresidioFormView with runtime params */
        lateinit var presidioCustomView: BasePresidioFormView

        /**
         * Hide all presidio form views.  Called at the start of [configure].
         */
        fun hideAll() {
            // This touches every lateinit field, so all seventeen views must be assigned before
            // configure is called, even though only one is shown. A single unassigned field throws
            // UninitializedPropertyAccessException here, before any form becomes visible.
            estintoreView.visibility = View.GONE
            portePortoniView.visibility = View.GONE
            manichetteView.visibility = View.GONE
            gruppiMobiliSchiumaView.visibility = View.GONE
            maniglioniView.visibility = View.GONE
            bomboleAutorespiratoreView.visibility = View.GONE
            maschereMonofaccialiView.visibility = View.GONE
            stazionePompaggioView.visibility = View.GONE
            impiantoEFCView.visibility = View.GONE
            impiantiSprinklerView.visibility = View.GONE
            impiantoIdricoView.visibility = View.GONE
            cassettaProntoSoccorsoView.visibility = View.GONE
            illuminazioneEmergenzaView.visibility = View.GONE
            impiantoSpegnimentoGasView.visibility = View.GONE
            impiantiSchiumaView.visibility = View.GONE
            impiantoRivelazioneView.visibility = View.GONE
            presidioCustomView.visibility = View.GONE
        }
    }

    /**
     * Configure the presidio form views for the given [tipoPresidio].
     *
     * @param views           the view holder wired to the host parent's layout.
     * @param activity        context passed to each view's setContextValues().
     * @param tipoAttivita    activity type passed to each view.
     * @param tipoPresidio    the presidio type driving which view is shown.
     * @param dati            pre-existing presidio data, may be null.
     * @param codiceQR        QR code passed to the views that use it.
     * @param classeRischio   risk class passed to the views that use it.
     * @param listener        callback passed to each view.
     * @param removeSaveButton if true, remove the inner save/complete button after
     *                         configuring the view.
     */
    fun configure(
        views: ViewHolder,
        activity: Activity,
        tipoAttivita: TipoAttivita,
        tipoPresidio: TipoPresidio,
        dati: PresidioDomainModel?,
        codiceQR: String,
        classeRischio: String,
        listener: OnPresidioDataListener,
        removeSaveButton: Boolean = false
    ) {
        // Hiding everything first leaves exactly one form visible when the same holder is reused
        // across calls. A view shown by an earlier presidio type would otherwise stay on screen
        // next to the new one.
        views.hideAll()

        // Track the single view that was configured for setContextValues so that
        // removeSaveButton can act on it after the when-branch returns.
        val configuredView: View? = when (tipoPresidio) {
            is TipoPresidioEstintore -> {
                views.estintoreView.visibility = View.VISIBLE
                // Each view has its own setContextValues signature. This one takes classeRischio
                // but not codiceQR, so arguments cannot be copied between branches unchanged.
                views.estintoreView.setContextValues(
                    activity, tipoAttivita, tipoPresidio, dati, classeRischio, listener
                )
                // The branch value is the view that removeFormSaveButton searches. It must be the
                // same view that was just made visible.
                views.estintoreView
            }

            is TipoPresidioPortaPortone -> {
                views.portePortoniView.visibility = View.VISIBLE
                // codiceQR comes before tipoPresidio here, while the custom and
                // BasePresidioFormView calls take it after tipoPresidio.
                views.portePortoniView.setContextValues(
                    activity, tipoAttivita, codiceQR, tipoPresidio, dati, listener
                )
                views.portePortoniView
            }

            is TipoPresidioGenerico -> {
                // configureGenerico never returns null. It either returns the configured view or
                // throws.
                configureGenerico(
                    views, activity, tipoAttivita, tipoPresidio,
                    dati, codiceQR, classeRischio, listener
                )
            }

            is TipoPresidioCustom -> {
                // Custom presidio types all share this single view, and setContextValues receives
                // the TipoPresidioCustom instance.
                views.presidioCustomView.visibility = View.VISIBLE
                views.presidioCustomView.setContextValues(
                    activity, tipoAttivita, tipoPresidio, codiceQR, dati, listener
                )
                views.presidioCustomView
            }

            else -> null
        }

        // This runs after setContextValues, so the button is removed from a form that is already
        // visible and configured. When no branch matched, configuredView is null and this is a
        // no-op.
        if (removeSaveButton) {
            removeFormSaveButton(configuredView)
        }
    }

    /**
     * Locate the inner save/complete button in [view] and remove it from its
     * parent.  Tries R.id.save_btn first, then R.id.fine_b.
     *
     * No-op when neither button is found.
     */
    private fun removeFormSaveButton(view: View?) {
        // findViewById searches the view and its descendants. save_btn wins over fine_b when both
        // exist. A null view, as returned by the else branch of configure, falls through to
        // return, so nothing is removed.
        val saveBtn = view?.findViewById<Button>(R.id.save_btn)
            ?: view?.findViewById<Button>(R.id.fine_b)
            ?: return
        (saveBtn.parent as? ViewGroup)?.removeView(saveBtn)
    }

    /**
     * Sub-dispatcher for [TipoPresidioGenerico] variants.
     * Shows the matching generic view.
     */
    private fun configureGenerico(
        views: ViewHolder,
        activity: Activity,
        tipoAttivita: TipoAttivita,
        tp: TipoPresidioGenerico,
        dati: PresidioDomainModel?,
        codiceQR: String,
        classeRischio: String,
        listener: OnPresidioDataListener
    ): View {
        // This when has no else branch, so it must stay exhaustive over TipoPresidioGenerico. A
        // new enum constant will not compile until it gets a branch here.
        return when (tp) {
            TipoPresidioGenerico.GRUPPI_MOBILI_SCHIUMA -> {
                views.gruppiMobiliSchiumaView.visibility = View.VISIBLE
                // Only codiceQR is logged; dati and the listener are never written to the log.
                Log.d(TAG, "datiGruppiMobiliSchiumaView: $codiceQR")
                views.gruppiMobiliSchiumaView.setContextValues(
                    activity, tipoAttivita, dati, listener
                )
                views.gruppiMobiliSchiumaView
            }
            TipoPresidioGenerico.MANICHETTE_IDRANTI -> {
                views.manichetteView.visibility = View.VISIBLE
                Log.d(TAG, "datiManichetteView: $codiceQR")
                // Among the generic variants, only the manichette view receives classeRischio.
                views.manichetteView.setContextValues(
                    activity, tipoAttivita, dati, classeRischio, listener
                )
                views.manichetteView
            }
            TipoPresidioGenerico.MANIGLIONI -> {
                views.maniglioniView.visibility = View.VISIBLE
                Log.d(TAG, "datiManiglioniVew: $codiceQR")
                views.maniglioniView.setContextValues(
                    activity, tipoAttivita, dati, listener
                )
                views.maniglioniView
            }
            TipoPresidioGenerico.AUTORESPIRATORI -> {
                views.bomboleAutorespiratoreView.visibility = View.VISIBLE
                Log.d(TAG, "datiBomboleAutorespiratoreView: $codiceQR")
                views.bomboleAutorespiratoreView.setContextValues(
                    activity, tipoAttivita, dati, listener
                )
                views.bomboleAutorespiratoreView
            }
            TipoPresidioGenerico.MASCHERE_MONOFACCIALI -> {
                views.maschereMonofaccialiView.visibility = View.VISIBLE
                Log.d(TAG, "datiMaschereMonofaccialiView: $codiceQR")
                views.maschereMonofaccialiView.setContextValues(
                    activity, tipoAttivita, dati, listener
                )
                views.maschereMonofaccialiView
            }
            TipoPresidioGenerico.IMPIANTO_IDRICO -> {
                views.impiantoIdricoView.visibility = View.VISIBLE
                Log.d(TAG, "datiImpiantoIdricoView: $codiceQR")
                views.impiantoIdricoView.setContextValues(
                    activity, tipoAttivita, dati, listener
                )
                views.impiantoIdricoView
            }
            TipoPresidioGenerico.IMPIANTO_STAZIONE_DI_POMPAGGIO -> {
                views.stazionePompaggioView.visibility = View.VISIBLE
                Log.d(TAG, "datiStazionePompaggioView: $codiceQR")
                views.stazionePompaggioView.setContextValues(
                    activity, tipoAttivita, dati, listener
                )
                views.stazionePompaggioView
            }
            TipoPresidioGenerico.IMPIANTO_SPRINKLER -> {
                views.impiantiSprinklerView.visibility = View.VISIBLE
                Log.d(TAG, "datiImpiantiSprinklerView: $codiceQR")
                views.impiantiSprinklerView.setContextValues(
                    activity, tipoAttivita, dati, listener
                )
                views.impiantiSprinklerView
            }
            TipoPresidioGenerico.IMPIANTO_EFC -> {
                views.impiantoEFCView.visibility = View.VISIBLE
                Log.d(TAG, "datiImpiantoEFCView: $codiceQR")
                views.impiantoEFCView.setContextValues(
                    activity, tipoAttivita, dati, listener
                )
                views.impiantoEFCView
            }

            // These variants go through the shared BasePresidioFormView.setContextValues
            // entry point with the presidio type as discriminator.
            TipoPresidioGenerico.CASSETTA_PRONTO_SOCCORSO -> {
                views.cassettaProntoSoccorsoView.visibility = View.VISIBLE
                Log.d(TAG, "datiCassettaProntoSoccorsoView: $codiceQR")
                views.cassettaProntoSoccorsoView.setContextValues(
                    activity, tipoAttivita, tp, codiceQR, dati, listener
                )
                views.cassettaProntoSoccorsoView
            }
            TipoPresidioGenerico.ILLUMINAZIONE_EMERGENZA -> {
                views.illuminazioneEmergenzaView.visibility = View.VISIBLE
                Log.d(TAG, "datiIlluminazioneEmergenzaView: $codiceQR")
                views.illuminazioneEmergenzaView.setContextValues(
                    activity, tipoAttivita, tp, codiceQR, dati, listener
                )
                views.illuminazioneEmergenzaView
            }
            TipoPresidioGenerico.IMPIANTO_SPEGNIMENTO_GAS -> {
                views.impiantoSpegnimentoGasView.visibility = View.VISIBLE
                Log.d(TAG, "datiImpiantoSpegnimentoGasView: $codiceQR")
                views.impiantoSpegnimentoGasView.setContextValues(
                    activity, tipoAttivita, tp, codiceQR, dati, listener
                )
                views.impiantoSpegnimentoGasView
            }
            TipoPresidioGenerico.IMPIANTI_SCHIUMA -> {
                views.impiantiSchiumaView.visibility = View.VISIBLE
                Log.d(TAG, "datiImpiantiSchiumaView: $codiceQR")
                views.impiantiSchiumaView.setContextValues(
                    activity, tipoAttivita, tp, codiceQR, dati, listener
                )
                views.impiantiSchiumaView
            }
            TipoPresidioGenerico.IMPIANTO_RIVELAZIONE -> {
                views.impiantoRivelazioneView.visibility = View.VISIBLE
                Log.d(TAG, "datiImpiantoRivelazioneView: $codiceQR")
                views.impiantoRivelazioneView.setContextValues(
                    activity, tipoAttivita, tp, codiceQR, dati, listener
                )
                views.impiantoRivelazioneView
            }
            // IRAI is not handled by this factory; reaching it here is a programmer error.
            TipoPresidioGenerico.IMPIANTO_RIVELAZIONE_IRAI ->
                error("IRAI is managed by its own workflow and must not reach PresidioFormViewFactory")
        }
    }
}
