/*
 * Supplies fixed Italian display names for standard presidio types through
 * TipoPresidioDisplayNameResolver. The outer when picks the family by runtime type: extinguisher,
 * door/gate or generic. An inner when over that family's values then returns a hard-coded string.
 * These strings are not read from resources, so they do not follow the device locale.
 */
package srl.m3s.faro.app.ui.shared

import srl.m3s.faro.app.domain.tipo.TipoPresidioDisplayNameResolver
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidioStandard
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioEstintore
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioGenerico
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioPortaPortone

class TipoPresidioStandardNameResolver : TipoPresidioDisplayNameResolver {
    override fun resolveDisplayName(tipoPresidioStandard: TipoPresidioStandard): String {
        // Any TipoPresidioStandard outside these three families reaches the else branch and throws
        // IllegalArgumentException, so a new family must be added here before it can be displayed.
        return when (tipoPresidioStandard) {
            is TipoPresidioEstintore -> {
                // The smart cast makes this inner when exhaustive over TipoPresidioEstintore
                // without an else, so an added extinguisher value will not compile until it gets a
                // name here.
                when (tipoPresidioStandard) {
                    TipoPresidioEstintore.ESTINTORE_PP -> "Estintore portatile a polvere"
                    TipoPresidioEstintore.ESTINTORE_CP -> "Estintore carrellato a polvere"
                    TipoPresidioEstintore.ESTINTORE_AP -> "Estintore automatico a polvere"
                    TipoPresidioEstintore.ESTINTORE_PI -> "Estintore portatile idrico/schiuma"
                    TipoPresidioEstintore.ESTINTORE_CI -> "Estintore carrellato idrico/schiuma"
                    TipoPresidioEstintore.ESTINTORE_AI -> "Estintore automatico idrico/schiuma"
                    TipoPresidioEstintore.ESTINTORE_PC -> "Estintore portatile CO2"
                    TipoPresidioEstintore.ESTINTORE_CC -> "Estintore carrellato CO2"
                    TipoPresidioEstintore.ESTINTORE_PG -> "Estintore portatile gas alogenato"
                    TipoPresidioEstintore.ESTINTORE_CG -> "Estintore carrellato gas alogenato"
                    TipoPresidioEstintore.ESTINTORE_AG -> "Estintore automatico gas alogenato"
                }
            }

            is TipoPresidioPortaPortone -> {
                // Like the extinguisher branch, this when lists each door/gate value without an
                // else and relies on the smart cast for exhaustiveness.
                when (tipoPresidioStandard) {
                    TipoPresidioPortaPortone.PORTA_PT -> "Porta Taglifuoco"
                    TipoPresidioPortaPortone.PORTONE_P2 -> "Portone Taglifuoco"
                }
            }

            is TipoPresidioGenerico -> {
                // The generic family mixes portable equipment and fixed systems, and each value
                // maps to exactly one literal name.
                when (tipoPresidioStandard) {
                    TipoPresidioGenerico.GRUPPI_MOBILI_SCHIUMA -> "Gruppi mobili schiuma"
                    TipoPresidioGenerico.MANICHETTE_IDRANTI -> "Manichette idranti"
                    TipoPresidioGenerico.MANIGLIONI -> "Maniglioni"
                    TipoPresidioGenerico.AUTORESPIRATORI -> "Autorespiratori"
                    TipoPresidioGenerico.MASCHERE_MONOFACCIALI -> "Maschere monofacciali"

                    TipoPresidioGenerico.IMPIANTO_IDRICO -> "Impianto idrico"
                    TipoPresidioGenerico.IMPIANTO_STAZIONE_DI_POMPAGGIO -> "Impianto stazione di pompaggio"
                    TipoPresidioGenerico.IMPIANTO_SPRINKLER -> "impianto Sprinkler"
                    TipoPresidioGenerico.IMPIANTO_EFC -> "Impianto efc"
                    TipoPresidioGenerico.CASSETTA_PRONTO_SOCCORSO -> "Cassetta pronto soccorso"

                    TipoPresidioGenerico.ILLUMINAZIONE_EMERGENZA -> "Illuminazione di emergenza"
                    TipoPresidioGenerico.IMPIANTO_SPEGNIMENTO_GAS -> "Impianto spegnimento a gas"
                    TipoPresidioGenerico.IMPIANTI_SCHIUMA -> "Impianti schiuma"
                    TipoPresidioGenerico.IMPIANTO_RIVELAZIONE -> "Impianto di rivelazione"
                    TipoPresidioGenerico.IMPIANTO_RIVELAZIONE_IRAI -> "Impianto di rivelazione IRAI"
                }
            }

            else -> throw IllegalArgumentException("Could not resolve display name for standard type: $tipoPresidioStandard")
        }
    }
}
