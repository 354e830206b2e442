package srl.m3s.faro.app.ui.shared.view

internal fun EstintoreView.reloadPresidioAfterRefresh() {
    // The UI is adapted to the extinguisher type before presidio data is loaded.
    refreshUIRespectTipoEstintore()
    loadPresidioData()
}
