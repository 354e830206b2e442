package srl.m3s.faro.app.ui.shared.view

internal fun ImpiantiSprinklerView.reloadPresidioAfterRefresh() {
    // The UI is refreshed before presidio data is loaded into it.
    refreshUI()
    loadPresidioData()
}
