/*
 * Shows the devices for the site given by the navigation argument idSede. onConfigViews reads the
 * views bound in onInitViews, attaches the adapter, starts observing the view model and then asks
 * it to fetch that site's devices. Two coroutines collect the view model's UI state and its events
 * while the fragment is at least STARTED. State drives the host activity's progress indicator, the
 * empty-state switch and the list contents, while error events open a message dialog.
 */
package srl.m3s.faro.app.ui.workflow.magazzino

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.jude.easyrecyclerview.EasyRecyclerView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.ui.shared.BaseAppFragment
import srl.m3s.faro.app.ui.shared.BaseAttivitaActivity
import srl.m3s.faro.app.ui.shared.DialogFactory
import srl.m3s.faro.app.ui.workflow.controllo_shared.ControlloPresidiSedeAdapter

@AndroidEntryPoint(BaseAppFragment::class)
class MagazzinoElencoFragment : Hilt_MagazzinoElencoFragment() {

    private val viewModel: MagazzinoElencoViewModel by viewModels()
    private val args: MagazzinoElencoFragmentArgs by navArgs()

    private lateinit var noDispositiviTv: TextView
    private lateinit var dispositiviRv: EasyRecyclerView
    private lateinit var adapter: ControlloPresidiSedeAdapter

    override fun layoutResId(): Int = R.layout.fragment_magazzino_elenco

    override fun onInitViews(root: View) {
        val annullaButton = root.findViewById<Button>(R.id.annulla_b)
        noDispositiviTv = root.findViewById(R.id.no_dispositivi_tv)
        dispositiviRv = root.findViewById(R.id.dispositivi_rv)
        setupBackButton(annullaButton)
    }

    override fun onConfigViews() {
        dispositiviRv.layoutManager = LinearLayoutManager(activity)
        // Must be assigned before observeViewModel runs, because the state collector writes into
        // this lateinit adapter.
        adapter = ControlloPresidiSedeAdapter(requireContext(), TipoAttivita.CONTROLLO)
        dispositiviRv.adapter = adapter

        observeViewModel()

        viewModel.fetchDispositivi(args.idSede)
    }

    override fun onResume() {
        super.onResume()
        (activity as? srl.m3s.faro.app.ui.shared.BaseAttivitaActivity)?.run {
            updateIntestazioneAttivita(getString(R.string.elenco_dispositivi))
        }
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // Collection stops when the fragment drops below STARTED and restarts on each return,
            // so the latest state is applied again after a stop and start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    (activity as? srl.m3s.faro.app.ui.shared.BaseAttivitaActivity)?.run {
                        // The progress indicator is only toggled when the host is a
                        // BaseAttivitaActivity; any other host ignores isLoading.
                        if (state.isLoading) showProgress() else hideProgress()
                    }
                    val presidi = state.presidiSede?.presidi
                    // A null presidiSede, a null list and an empty list all count as empty here.
                    showEmptyState(presidi.isNullOrEmpty())
                    // On an empty result the adapter keeps its previous items, which stay hidden
                    // because the recycler view is gone.
                    presidi?.takeIf { it.isNotEmpty() }?.run {
                        adapter.clear()
                        adapter.addAll(this)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { event ->
                    when (event) {
                        is MagazzinoElencoEvent.Error -> {
                            DialogFactory.showMessage(requireActivity(), event.message, R.string.attenzione)
                        }
                    }
                }
            }
        }
    }

    /**
     * The message and the list are always set to opposite visibilities, so exactly one of them
     * shows.
     */
    private fun showEmptyState(isEmpty: Boolean) {
        noDispositiviTv.visibility = if (isEmpty) View.VISIBLE else View.GONE
        dispositiviRv.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }
}
