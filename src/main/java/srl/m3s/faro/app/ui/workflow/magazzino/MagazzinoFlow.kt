package srl.m3s.faro.app.ui.workflow.magazzino

/**
 * Flussi supportati dalla Gestione magazzino.
 *
 * L'opzione scelta viene passata al WorkflowActivity.
 */
enum class MagazzinoFlow {
    /**
     * Each value is sent by one button in MagazzinoGestioneFragment.
     */
    ELENCO_DISPOSITIVI, // Elenco dispositivi
    INSERISCI_DISPOSITIVO, // Inserisci dispositivi
    AGGIORNA_DISPOSITIVO, // Aggiorna dispositivi
    ELIMINA_DISPOSITIVO
}
