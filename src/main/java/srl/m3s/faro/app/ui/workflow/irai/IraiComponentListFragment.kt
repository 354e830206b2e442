package srl.m3s.faro.app.ui.workflow.irai

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.jude.easyrecyclerview.EasyRecyclerView
import kotlinx.coroutines.launch
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.DatiPresidiDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.ui.shared.BaseAppFragment
import srl.m3s.faro.app.ui.shared.BaseAttivitaActivity
import srl.m3s.faro.app.ui.shared.DatiPresidioProvider

/**
 * Shared list surface of the IRAI components.
 *
 * Each concrete fragment only wires its layout ids into the protected fields, exposes the
 * [IraiListViewModel] it feeds, and reacts to the row click. Everything presentational —
 * binding the controlled counter / adapter / filters / search, restoring the scroll position,
 * and showing the empty state when the filters leave nothing — is implemented here.
 */
abstract class IraiComponentListFragment : BaseAppFragment() {

    protected lateinit var annullaButton: Button
    protected lateinit var titleTv: TextView
    protected lateinit var searchEt: EditText
    protected lateinit var checkedFilterSpinner: Spinner

    /** "Stato" label above the status-entry filter; hidden unless [showsStatusFilter]. */
    protected lateinit var statusFilterTitleTv: TextView

    /**
     * Dropdown over this component's status `DatiPresidi` entries (prepended with "Tutti"); hidden unless
     * [showsStatusFilter].
     */
    protected lateinit var statusFilterSpinner: Spinner

    protected lateinit var activitiesRv: EasyRecyclerView
    protected lateinit var noElementsTv: TextView

    internal lateinit var adapter: IraiComponentListAdapter

    /**
     * The status `DatiPresidi` entries backing [statusFilterSpinner] (position `i + 1` ↔ `entries[i]`; position 0 is
     * "Tutti"). Kept so the selection can be mapped back to the entry's chiave filter id. Empty on components that
     * show no status filter.
     */
    internal var statusEntries: List<DatiPresidiDomainModel> = emptyList()

    /** Scroll position saved in [onDestroyView] and restored via [IraiScrollManager]. */
    private var scrollPosition: Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The scroll position lives on the fragment instance, so it survives a back-stack round
        // trip. When the view is rebuilt from a saved bundle, the restore is skipped and stays at
        // its default of 0 on first creation.
        if (savedInstanceState == null) {
            IraiScrollManager.restore(activity, scrollPosition)
        }
    }

    override fun onDestroyView() {
        // Read before super so the list view still exists when the position is captured.
        scrollPosition = IraiScrollManager.save(activity)
        super.onDestroyView()
    }

    /** Binds the fields that are identical across the fragments. */
    protected fun initCommonViews(root: View) {
        annullaButton = root.findViewById(R.id.annulla_b)
        titleTv = root.findViewById(R.id.title_tv)
        searchEt = root.findViewById(R.id.search_et)
        checkedFilterSpinner = root.findViewById(R.id.checked_filter_spinner)
        statusFilterTitleTv = root.findViewById(R.id.status_filter_title_tv)
        statusFilterSpinner = root.findViewById(R.id.status_filter_spinner)
        activitiesRv = root.findViewById(R.id.activities_rv)
        noElementsTv = root.findViewById(R.id.no_elements_tv)
    }

    /**
     * Wires the adapter, the RecyclerView, the filters and the search, then observes the list
     * state.
     */
    protected fun configCommonViews() {
        setupBackButton(annullaButton)
        activitiesRv.setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
        // The adapter is rebuilt with each view. The click index refers to the currently filtered
        // list, not the unfiltered one.
        adapter = IraiComponentListAdapter(requireContext(), itemTitlePrefix()) { index -> onItemClick(index) }
        activitiesRv.setAdapter(adapter)

        searchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable) {
                // Every edit forwards the full current text, not just the change.
                listViewModel.onQueryChanged(s.toString())
            }
        })
        checkedFilterSpinner.adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            listOf(
                getString(R.string.irai_filtro_tutti),
                getString(R.string.irai_filtro_da_controllare),
                getString(R.string.irai_filtro_controllati),
            ),
        )
        checkedFilterSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Spinner positions map onto CheckedFilter.entries by ordinal, so the three labels
                // above must stay in the enum's order. An out-of-range position falls back to
                // TUTTI.
                val filter = IraiListLogic.CheckedFilter.entries.getOrNull(position)
                    ?: IraiListLogic.CheckedFilter.TUTTI
                listViewModel.onCheckedFilterChanged(filter)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }

        // "Stato" axis — only shown when showsStatusFilter() is true.
        if (showsStatusFilter()) {
            // The selection listener is attached only when the filter is shown, so hidden filters
            // never send a status change.
            statusFilterTitleTv.visibility = View.VISIBLE
            statusFilterSpinner.visibility = View.VISIBLE
            statusFilterSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Position 0 is "Tutti" (no filter); entry i is at position i + 1.
                    val filterId = statusEntries.getOrNull(position - 1)?.chiave?.toIntOrNull()
                    // A chiave that does not parse as an integer also yields null, so that entry
                    // filters like "Tutti".
                    listViewModel.onStatusFilterChanged(filterId)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            }
        } else {
            statusFilterTitleTv.visibility = View.GONE
            statusFilterSpinner.visibility = View.GONE
        }

        // Observers are launched before init, so state produced by init is picked up once the view
        // is started.
        observeListViewModel()

        // Initialise the view-model with the activity's shared presidio, if any.
        sharedModel()?.let { listViewModel.init(it) }
    }

    /**
     * Null when the host is not a DatiPresidioProvider or has no presidio; init is then never
     * called.
     */
    private fun sharedModel(): PresidioDomainModel? =
        (activity as? DatiPresidioProvider)?.datiPresidio

    private fun observeListViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, and it is scoped to the view
            // lifecycle, so no view is touched after onDestroyView.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                listViewModel.uiState.collect { state ->
                    (activity as? BaseAttivitaActivity)?.let {
                        // Progress is shown only when the host activity is a BaseAttivitaActivity;
                        // other hosts skip it.
                        if (state.isLoading) it.showProgress() else it.onHideProgress()
                    }
                    titleTv.text = titleText(state.checkedCount, state.totalCount)
                    // Every emission replaces the whole list and redraws all rows. The empty state
                    // then reflects the filtered items, not the total.
                    adapter.clear()
                    adapter.addAll(state.items)
                    adapter.notifyDataSetChanged()
                    showEmptyState(state.items.isEmpty())
                }
            }
        }
        if (showsStatusFilter()) {
            viewLifecycleOwner.lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // A null value means the dictionaries are not available yet. The spinner keeps
                    // its previous adapter until a non-null set arrives.
                    listViewModel.dictionaries.collect { dicts ->
                        if (dicts == null) return@collect
                        // Assigned before binding so spinner positions line up with the new
                        // entries. Each rebind resets the selection to "Tutti", which clears any
                        // status filter the user had chosen.
                        statusEntries = statusFilterEntries(dicts)
                        bindStatusFilterSpinner()
                    }
                }
            }
        }
    }

    /**
     * Binds the "Stato" spinner to a leading "Tutti" plus one entry per [statusEntries], and resets the selection
     * to "Tutti".
     */
    internal fun bindStatusFilterSpinner() {
        val labels = buildList {
            add(getString(R.string.irai_filtro_tutti))
            statusEntries.forEach { add(it.valore) }
        }
        // Position 0 is the "Tutti" label, and entry i sits at position i + 1.
        statusFilterSpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, labels)
        statusFilterSpinner.setSelection(0)
    }

    /** Toggles the "no items" message against the list. */
    protected fun showEmptyState(empty: Boolean) {
        noElementsTv.visibility = if (empty) View.VISIBLE else View.GONE
        activitiesRv.visibility = if (empty) View.GONE else View.VISIBLE
    }

    /** The view-model driving this list. */
    protected abstract val listViewModel: IraiListViewModel

    /** Opens the detail of the item the user tapped (0-based index into the filtered list). */
    protected abstract fun onItemClick(index: Int)

    /** The prefix of each row's label; empty by default. */
    protected open fun itemTitlePrefix(): String = ""

    /** The controlled counter label for [checked] of [total] items. */
    protected open fun titleText(checked: Int, total: Int): String {
        return getString(R.string.irai_controllati_su_totale, checked, total)
    }

    /** Refreshes the list each time the fragment resumes. */
    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first one right after init in
        // configCommonViews.
        listViewModel.refresh()
    }

    /** Whether this component shows the "Stato" filter; false by default. */
    protected open fun showsStatusFilter(): Boolean = false

    /**
     * The status `DatiPresidi` entries offered by the "Stato" filter, read off [dictionaries]. Only meaningful when
     * [showsStatusFilter] is true.
     */
    protected open fun statusFilterEntries(
        dictionaries: IraiDictionaries,
    ): List<DatiPresidiDomainModel> = emptyList()
}
