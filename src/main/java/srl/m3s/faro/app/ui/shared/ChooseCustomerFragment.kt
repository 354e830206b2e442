/*
 * Shows a searchable list of customers loaded from the CustomerDataSource passed in the navigation
 * arguments, and hands the tapped customer back to that source. onInitVariables picks the source
 * and whether date headers apply; each onResume reloads the data in lifecycleScope, then
 * populateUIOnMainThread builds a fresh adapter. Typing in the search bar refilters allClienti
 * into filteredClienti and refills the adapter. filteredClienti is shared state: click positions
 * index into it, so its order must match what was added to the adapter.
 */
package srl.m3s.faro.app.ui.shared

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.jude.easyrecyclerview.EasyRecyclerView
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.ClienteSedeDomainModel

@AndroidEntryPoint(BaseAppFragment::class)
class ChooseCustomerFragment : Hilt_ChooseCustomerFragment(), ChooseCustomerListener {

    @Inject
    lateinit var uiDataLayerHelper: UiDataLayerHelper

    private lateinit var customerRecyclerView: EasyRecyclerView
    private lateinit var noCustomerLabel: TextView
    private lateinit var annullaButton: Button
    private lateinit var searchBarEt: EditText
    private lateinit var customersAdapter: ChooseCustomerAdapter

    private val args by navArgs<ChooseCustomerFragmentArgs>()
    private var dataSource: CustomerDataSource? = null
    private var showDateHeaders: Boolean = true
    /**
     * allClienti keeps every loaded customer in timestamp order, while filteredClienti holds the
     * subset currently shown.
     */
    private var allClienti: MutableList<ClienteSedeDomainModel> = mutableListOf()
    private var filteredClienti: MutableList<ClienteSedeDomainModel> = mutableListOf()

    override fun layoutResId(): Int = R.layout.fragment_scegli_clienti

    private fun fetchData() {
        lifecycleScope.launch {
            // With no data source, or a null result, the list is empty and the "no customer" label
            // is shown.
            allClienti = dataSource?.loadCustomers(uiDataLayerHelper)?.toMutableList() ?: mutableListOf()
            filteredClienti = allClienti.toMutableList()
            if (showDateHeaders) {
                sortClientByTimestamp()
            }
            withContext(Dispatchers.Main) {
                populateUIOnMainThread()
            }
        }
    }

    override fun onInitVariables() {
        dataSource = args.customerDataSource as? CustomerDataSource
        // Archive sources skip timestamp sorting and date headers, and also skip the
        // future-activity check in onClienteSelected.
        showDateHeaders = dataSource !is CustomerDataSource.Archive
    }

    override fun onInitViews(root: View) {
        customerRecyclerView = root.findViewById(R.id.customer_rv)
        noCustomerLabel = root.findViewById(R.id.no_customer_requires_this_activity_tv)
        annullaButton = root.findViewById(R.id.annulla_b)
        searchBarEt = root.findViewById(R.id.searchbar_tv)
    }

    override fun onConfigViews() {
        setupBackButton(annullaButton)
    }

    private fun onClienteSelected(position: Int) {
        // The position comes from the adapter, which was filled from filteredClienti in the same
        // order, so this index lines up.
        val cliente = filteredClienti[position]
        // A customer whose activity date is later than now cannot be chosen; a warning dialog is
        // shown instead.
        if (showDateHeaders && cliente.sede.dataAttivita?.after(Date()) == true) {
            showAlertAttivitaInFuture()
        } else {
            dataSource?.onCustomerSelected(cliente, workflowHost)
        }
    }

    fun populateUIOnMainThread() {
        // A new adapter is created on every load, so data from earlier resumes is not kept.
        customerRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        customersAdapter = ChooseCustomerAdapter(requireContext(), this)
        customerRecyclerView.adapter = customersAdapter

        customersAdapter.setOnItemClickListener { position ->
            onClienteSelected(position)
        }

        if (filteredClienti.isNotEmpty()) {
            if (showDateHeaders) {
                addAllClientGroupedByDateToAdapter()
            } else {
                customersAdapter.addAll(filteredClienti)
            }
            customerRecyclerView.visibility = View.VISIBLE
            noCustomerLabel.visibility = View.GONE
        } else {
            customersAdapter.clear()
            customerRecyclerView.visibility = View.GONE
            noCustomerLabel.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        fetchData()
        // The text is cleared before the watcher is attached, so the reset does not trigger a
        // filter pass; onPause detaches it, which stops it from being added twice.
        searchBarEt.setText("")
        searchBarEt.addTextChangedListener(filterWatcher)
    }

    override fun onPause() {
        super.onPause()
        searchBarEt.removeTextChangedListener(filterWatcher)
    }

    private fun filterForText(filter: String) {
        // Before any data is loaded there is nothing to filter.
        if (allClienti.isEmpty()) return
        // An empty search string restores the full list.
        val filtered = if (filter.isEmpty()) allClienti else allClienti.filter { it.matchWithFilter(filter) }

        filteredClienti = filtered.toMutableList()
        customersAdapter.clear()

        if (showDateHeaders) {
            addAllClientGroupedByDateToAdapter()
        } else {
            customersAdapter.addAll(filteredClienti)
        }
    }

    private val filterWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            val searchString = searchBarEt.text?.toString() ?: ""
            filterForText(searchString)
        }
    }

    /**
     * Groups customers by their formatted date string and marks the first customer of each group
     * with showDateHeader. For example, if A and B share one date string and C has another, A and
     * C get headers. Customers with a null or unparsable date string are left out of
     * filteredClienti.
     */
    private fun addAllClientGroupedByDateToAdapter() {
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val groupedByDate = mutableMapOf<String?, MutableList<ClienteSedeDomainModel>>()
        val dates = mutableListOf<Date>()

        filteredClienti.forEach { cliente ->
            val formattedDate = cliente.sede.dataFormatted
            if (formattedDate != null) {
                // The flag is reset first, so headers from an earlier pass do not remain.
                cliente.showDateHeader = false
                try {
                    val date = dateFormat.parse(formattedDate)
                    if (date != null) {
                        dates.add(date)
                        groupedByDate.getOrPut(formattedDate) { mutableListOf() }.add(cliente)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // sort the dates
        dates.sortBy { it.time }

        //convert sorted dates into date strings
        val sortedDateStrings: List<String> = dates.mapNotNull { date ->
            try {
                dateFormat.format(date)
            } catch (e: Exception) {
                null
            }
        }
        // The reformatted string finds its group only if dataFormatted was already in exact
        // dd/MM/yyyy form; otherwise that group gets no header.
        sortedDateStrings.forEach { dateString ->
            groupedByDate[dateString]?.firstOrNull()?.showDateHeader = true
        }
        filteredClienti.clear()

        groupedByDate.keys.forEach { dateKey ->
            groupedByDate[dateKey]?.let { clientiInData ->
                filteredClienti.addAll(clientiInData)
            }
        }
        // This stable sort keeps each group's flagged first customer at the top of its group only
        // when filteredClienti was already in timestamp order, as sortClientByTimestamp arranges.
        filteredClienti.sortBy { it.sede.timestampAttivita }
        customersAdapter.addAll(filteredClienti)
    }

    override fun onInfoPressed(cliente: ClienteSedeDomainModel) {
        DialogFactory.showClientInfo(requireActivity(), cliente)
    }

    private fun showAlertAttivitaInFuture() {
        val builder = AlertDialog.Builder(requireContext()).apply {
            setTitle(resources.getString(R.string.attenzione))
            setMessage(resources.getString(R.string.activity_in_future_not_workable))
            setPositiveButton(resources.getString(R.string.chiudi), null)
        }
        builder.show()
    }

    /**
     * Both lists are sorted, so later filtering of allClienti keeps the same order.
     */
    private fun sortClientByTimestamp() {
        allClienti.sortBy { it.sede.timestampAttivita }
        filteredClienti.sortBy { it.sede.timestampAttivita }
    }

    companion object {
        /**
         * Stores the data source as a Serializable in the fragment arguments, which is where
         * navArgs reads its values from.
         */
        fun newInstance(dataSource: CustomerDataSource) = ChooseCustomerFragment().apply {
            arguments = Bundle().apply {
                putSerializable("customer_data_source", dataSource)
            }
        }
    }
}
