/*
 * Immutable snapshot of the list screen: loading flag, search and filter inputs, and the item list
 * with its counts.
 */
package srl.m3s.faro.app.ui.workflow.irai

/**
 * Defaults describe a screen still loading, unfiltered, with no items.
 */
data class IraiListUiState(
    val isLoading: Boolean = true,
    val query: String = "",
    val checkedFilter: IraiListLogic.CheckedFilter = IraiListLogic.CheckedFilter.TUTTI,
    val statusFilterCode: Int? = null,
    val items: List<IraiListLogic.ComponentItem> = emptyList(),
    val checkedCount: Int = 0,
    val totalCount: Int = 0,
)
