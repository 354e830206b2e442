/*
 * Turns a standard presidio type into its localized display name. resolve picks an overload by the
 * runtime enum type. Each overload maps the enum constants it handles to a string resource id.
 * That id is then looked up through the given Context's resources. The registry calls this once
 * per standard constant while rebuilding its name table, so a constant without a branch here makes
 * that whole rebuild throw.
 */
package srl.m3s.faro.app.helper.tipo.mapper;

import android.content.Context;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.tipo.contract.TipoPresidioStandard;
import srl.m3s.faro.app.helper.tipo.standard.TipoPresidioEstintore;
import srl.m3s.faro.app.helper.tipo.standard.TipoPresidioGenerico;
import srl.m3s.faro.app.helper.tipo.standard.TipoPresidioPortaPortone;

public final class TipoPresidioStandardNameResolver {

    /**
     * Dispatches on the concrete enum type. A null argument matches no instanceof test and ends in
     * the IllegalArgumentException, as does any TipoPresidioStandard implementation other than the
     * three enums.
     */
    public static String resolve(final Context context, final TipoPresidioStandard tipoPresidioStandard) {

        int stringId;

        if (tipoPresidioStandard instanceof TipoPresidioEstintore) {
            stringId = toStringId((TipoPresidioEstintore) tipoPresidioStandard);
        } else if (tipoPresidioStandard instanceof TipoPresidioPortaPortone) {
            stringId = toStringId((TipoPresidioPortaPortone) tipoPresidioStandard);
        } else if (tipoPresidioStandard instanceof TipoPresidioGenerico) {
            stringId = toStringId((TipoPresidioGenerico) tipoPresidioStandard);
        } else {
            throw new IllegalArgumentException("Could not resolve UI name for standard type: " + tipoPresidioStandard);
        }

        // The lookup uses the Context's current configuration, so the returned text follows the
        // locale in effect at call time.
        return context.getResources().getString(stringId);

    }

    /**
     * Eleven extinguisher constants are handled, each with its own string resource. The switch has
     * no default, so every mapping is an explicit return.
     */
    private static int toStringId(final TipoPresidioEstintore tipoPresidioEstintore) {

        switch (tipoPresidioEstintore) {

            case ESTINTORE_PP:
                return R.string.estintori_pp;

            case ESTINTORE_CP:
                return R.string.estintori_cp;

            case ESTINTORE_AP:
                return R.string.estintori_ap;

            case ESTINTORE_PI:
                return R.string.estintori_pi;

            case ESTINTORE_CI:
                return R.string.estintori_ci;

            case ESTINTORE_AI:
                return R.string.estintori_ai;

            case ESTINTORE_PC:
                return R.string.estintori_pc;

            case ESTINTORE_CC:
                return R.string.estintori_cc;

            case ESTINTORE_PG:
                return R.string.estintori_pg;

            case ESTINTORE_CG:
                return R.string.estintori_cg;

            case ESTINTORE_AG:
                return R.string.estintori_ag;

        }

        // Reached only when the value matches no case, for example a constant added to the enum
        // without a branch above. A null value fails earlier, with NullPointerException at the
        // switch.
        throw new IncompatibleClassChangeError();

    }

    /**
     * Handles the two door constants, with the same fallback rule as the extinguisher overload.
     */
    private static int toStringId(final TipoPresidioPortaPortone tipoPresidioPortaPortone) {

        switch (tipoPresidioPortaPortone) {

            case PORTA_PT:
                return R.string.porta_pt;

            case PORTONE_P2:
                return R.string.portone_p2;

        }

        throw new IncompatibleClassChangeError();

    }

    /**
     * Fourteen generic constants are handled, each mapped to a resource named after it.
     */
    private static int toStringId(final TipoPresidioGenerico tipoPresidioGenerico) {

        switch (tipoPresidioGenerico) {

            case MANIGLIONI:
                return R.string.maniglioni;

            case MANICHETTE_IDRANTI:
                return R.string.manichette_idranti;

            case IMPIANTO_EFC:
                return R.string.impianto_efc;

            case GRUPPI_MOBILI_SCHIUMA:
                return R.string.gruppi_mobili_schiuma;

            case IMPIANTI_SCHIUMA:
                return R.string.impianti_schiuma;

            case IMPIANTO_SPRINKLER:
                return R.string.impianto_sprinkler;

            case AUTORESPIRATORI:
                return R.string.autorespiratori;

            case MASCHERE_MONOFACCIALI:
                return R.string.maschere_monofacciali;

            case IMPIANTO_IDRICO:
                return R.string.impianto_idrico;

            case IMPIANTO_STAZIONE_DI_POMPAGGIO:
                return R.string.impianto_stazione_di_pompaggio;

            case IMPIANTO_SPEGNIMENTO_GAS:
                return R.string.impianto_spegnimento_gas;

            case CASSETTA_PRONTO_SOCCORSO:
                return R.string.cassetta_pronto_soccorso;

            case ILLUMINAZIONE_EMERGENZA:
                return R.string.illuminazione_emergenza;

            case IMPIANTO_RIVELAZIONE:
                return R.string.impianto_rivelazione;

        }

        // Same guard: an unhandled generic constant stops the registry rebuild rather than leaving
        // a type without a name.
        throw new IncompatibleClassChangeError();

    }

}
