/*
 * Enumerates extinguisher types. Each constant carries a two-letter code, a capacity unit, and
 * fixed flags for agent (powder, water, CO2), for form (portable, wheeled, automatic) and for
 * whether humidity detection is required. calculateScadenze combines the agent flags with a
 * fabrication year to pick revision and test intervals in months, and returns them in an immutable
 * Scadenze holder. All constant data is fixed at construction, so a result depends only on the
 * constant and the year.
 */
package srl.m3s.faro.app.helper.tipo.standard;

import srl.m3s.faro.app.helper.tipo.contract.TipoPresidioStandard;

// Tipi di estintore:
public enum TipoPresidioEstintore implements TipoPresidioStandard {

    /**
     * Arguments are positional in constructor order: code, unit, polvere, idrico, portatile,
     * carrelato, automatico, CO2, humidity; the CO2 flag comes after the three form flags, unlike
     * in the field declarations.
     */
    ESTINTORE_PP("PP", "KG", true, false, true, false, false, false, true),
    ESTINTORE_CP("CP", "KG", true, false, false, true, false, false, true),
    ESTINTORE_AP("AP", "KG", true, false, false, false, true, false, false),

    ESTINTORE_PI("PI", "LT", false, true, true, false, false, false, false),
    ESTINTORE_CI("CI", "LT", false, true, false, true, false, false, false),
    ESTINTORE_AI("AI", "LT", false, true, false, false, true, false, false),

    ESTINTORE_PC("PC", "KG", false, false, true, false, false, true, false),
    ESTINTORE_CC("CC", "KG", false, false, false, true, false, true, false),

    /**
     * The G constants set none of polvere, idrico or CO2, so calculateScadenze sends them to its
     * final Halon branch.
     */
    ESTINTORE_PG("PG", "KG", false, false, true, false, false, false, false),
    ESTINTORE_CG("CG", "KG", false, false, false, true, false, false, false),
    ESTINTORE_AG("AG", "KG", false, false, false, false, true, false, false);



    /**
     * Interval pairs in months: OLD applies to years before NEW_RULE_START_YEAR and NEW from that
     * year on. For Halon revision and for both CO2 values the pair is equal, so the year changes
     * nothing there.
     */
    private static final int OLD_REV_POLVERE = 36, NEW_REV_POLVERE = 60,
            OLD_COL_POLVERE = 144, NEW_COL_POLVERE = 120,

    OLD_REV_IDRICO = 48, NEW_REV_IDRICO = 60,
            OLD_COL_IDRICO = 144, NEW_COL_IDRICO = 120,

    OLD_REV_HALON = 72, NEW_REV_HALON = 72,
            OLD_COL_HALON=144, NEW_COL_HALON = 120,

    OLD_REV_CO2 = 60, NEW_REV_CO2 = 60,
            OLD_COL_CO2 = 120, NEW_COL_CO2 = 120,

    TRANSITION_WARNING_YEAR = 2024, NEW_RULE_START_YEAR = 2025;



    private final String capacityUnit, sigla;


    private final boolean isPolvere, isIdrico, isCO2, isPortatile,
            isCarrelato, isAutomatico, isHumidityDetectionRequired;

    TipoPresidioEstintore(String sigla, String capacityUnit, boolean isPolvere, boolean isIdrico, boolean isPortatile,
                          boolean isCarrelato, boolean isAutomatico,
                          boolean isCO2, boolean isHumidityDetectionRequired) {
        this.sigla = sigla;
        this.capacityUnit = capacityUnit;
        this.isPolvere = isPolvere;
        this.isIdrico = isIdrico;
        this.isCO2 = isCO2;
        this.isPortatile = isPortatile;
        this.isCarrelato = isCarrelato;
        this.isAutomatico = isAutomatico;
        this.isHumidityDetectionRequired = isHumidityDetectionRequired;
    }

    public Scadenze calculateScadenze(int fabricationYear) {

        // Year 2024 gives newRule false and showTransitionWarning true. 2025 and later give
        // newRule true and no warning. Any earlier year gives neither.
        boolean newRule = fabricationYear >= NEW_RULE_START_YEAR;
        boolean showTransitionWarning = (fabricationYear == TRANSITION_WARNING_YEAR);

        int revisioneMonths, collaudoMonths;

        // The branch order decides the agent, and no constant sets more than one agent flag.
        // Example: ESTINTORE_PP built in 2024 gives 36 and 144 months; built in 2025 it gives 60
        // and 120.
        if (isPolvere) {

            revisioneMonths = newRule ? NEW_REV_POLVERE : OLD_REV_POLVERE;
            collaudoMonths = newRule ? NEW_COL_POLVERE : OLD_COL_POLVERE;

        } else if (isCO2) {

            revisioneMonths = newRule ? NEW_REV_CO2 : OLD_REV_CO2;
            collaudoMonths = newRule ? NEW_COL_CO2 : OLD_COL_CO2;

        } else if (isIdrico) {

            revisioneMonths = newRule ? NEW_REV_IDRICO : OLD_REV_IDRICO;
            collaudoMonths = newRule ? NEW_COL_IDRICO : OLD_COL_IDRICO;

        } else { // Halon

            revisioneMonths = newRule ? NEW_REV_HALON : OLD_REV_HALON;
            collaudoMonths = newRule ? NEW_COL_HALON : OLD_COL_HALON;

        }

        return new Scadenze(revisioneMonths, collaudoMonths, showTransitionWarning);
    }



    // GETTERS
    @Override
    public String getSigla() {
        return sigla;
    }

    public String getCapacityUnit() {
        return capacityUnit;
    }

    public boolean isPolvere() {
        return isPolvere;
    }

    public boolean isIdrico() { return isIdrico; }

    public boolean isCO2() { return isCO2; }

    public boolean isPortatile() { return isPortatile; }

    public boolean isCarrelato() {
        return isCarrelato;
    }

    public boolean isAutomatico() {
        return isAutomatico;
    }

    public boolean isHumidityDetectionRequired() {
        return isHumidityDetectionRequired;
    }



    // CLASSE INTERNA

    public static class Scadenze {
        /**
         * Both values are in months as chosen by calculateScadenze; showWarning2024 is true only
         * when the fabrication year equals TRANSITION_WARNING_YEAR.
         */
        public final int revisioneMonths;
        public final int collaudoMonths;
        public final boolean showWarning2024;

        public Scadenze(int revisioneMonths, int collaudoMonths, boolean showWarning2024) {
            this.revisioneMonths = revisioneMonths;
            this.collaudoMonths = collaudoMonths;
            this.showWarning2024 = showWarning2024;
        }
    }
}
