package srl.m3s.faro.app.ui.shared.view

internal fun ImpiantoEFCView.reloadPresidioAfterRefresh() {
    // The UI is adapted to the handle type before presidio data is loaded.
    refreshUIRespectTipoManiglioni()
    loadPresidioData()
}
