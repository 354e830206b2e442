/*
 * Maps each fire extinguisher type to its two-letter code, capacity unit and flags for agent and
 * mounting, and works out its service intervals. calculateScadenze reads the agent flags and the
 * fabrication year to pick revision and test periods in months from the companion constants. It
 * returns them in a Scadenze holder. Nothing is stored between calls.
 */
package srl.m3s.faro.app.domain.tipo.standard

import srl.m3s.faro.app.domain.tipo.contract.TipoPresidioStandard

/**
 * Each entry sets exactly one of isPortatile, isCarrelato and isAutomatico. At most one of
 * isPolvere, isIdrico and isCO2 is set, and PG, CG and AG set none of them.
 * isHumidityDetectionRequired is true only for PP and CP.
 */
enum class TipoPresidioEstintore(
    private val code: String,
    val capacityUnit: String,
    val isPolvere: Boolean,
    val isIdrico: Boolean,
    val isPortatile: Boolean,
    val isCarrelato: Boolean,
    val isAutomatico: Boolean,
    val isCO2: Boolean,
    val isHumidityDetectionRequired: Boolean,
) : TipoPresidioStandard {
    ESTINTORE_PP(
        code = "PP",
        capacityUnit = "KG",
        isPolvere = true,
        isIdrico = false,
        isPortatile = true,
        isCarrelato = false,
        isAutomatico = false,
        isCO2 = false,
        isHumidityDetectionRequired = true,
    ),
    ESTINTORE_CP(
        code = "CP",
        capacityUnit = "KG",
        isPolvere = true,
        isIdrico = false,
        isPortatile = false,
        isCarrelato = true,
        isAutomatico = false,
        isCO2 = false,
        isHumidityDetectionRequired = true,
    ),
    ESTINTORE_AP(
        code = "AP",
        capacityUnit = "KG",
        isPolvere = true,
        isIdrico = false,
        isPortatile = false,
        isCarrelato = false,
        isAutomatico = true,
        isCO2 = false,
        isHumidityDetectionRequired = false,
    ),
    ESTINTORE_PI(
        code = "PI",
        capacityUnit = "LT",
        isPolvere = false,
        isIdrico = true,
        isPortatile = true,
        isCarrelato = false,
        isAutomatico = false,
        isCO2 = false,
        isHumidityDetectionRequired = false,
    ),
    ESTINTORE_CI(
        code = "CI",
        capacityUnit = "LT",
        isPolvere = false,
        isIdrico = true,
        isPortatile = false,
        isCarrelato = true,
        isAutomatico = false,
        isCO2 = false,
        isHumidityDetectionRequired = false,
    ),
    ESTINTORE_AI(
        code = "AI",
        capacityUnit = "LT",
        isPolvere = false,
        isIdrico = true,
        isPortatile = false,
        isCarrelato = false,
        isAutomatico = true,
        isCO2 = false,
        isHumidityDetectionRequired = false,
    ),
    ESTINTORE_PC(
        code = "PC",
        capacityUnit = "KG",
        isPolvere = false,
        isIdrico = false,
        isPortatile = true,
        isCarrelato = false,
        isAutomatico = false,
        isCO2 = true,
        isHumidityDetectionRequired = false,
    ),
    ESTINTORE_CC(
        code = "CC",
        capacityUnit = "KG",
        isPolvere = false,
        isIdrico = false,
        isPortatile = false,
        isCarrelato = true,
        isAutomatico = false,
        isCO2 = true,
        isHumidityDetectionRequired = false,
    ),
    ESTINTORE_PG(
        code = "PG",
        capacityUnit = "KG",
        isPolvere = false,
        isIdrico = false,
        isPortatile = true,
        isCarrelato = false,
        isAutomatico = false,
        isCO2 = false,
        isHumidityDetectionRequired = false,
    ),
    ESTINTORE_CG(
        code = "CG",
        capacityUnit = "KG",
        isPolvere = false,
        isIdrico = false,
        isPortatile = false,
        isCarrelato = true,
        isAutomatico = false,
        isCO2 = false,
        isHumidityDetectionRequired = false,
    ),
    ESTINTORE_AG(
        code = "AG",
        capacityUnit = "KG",
        isPolvere = false,
        isIdrico = false,
        isPortatile = false,
        isCarrelato = false,
        isAutomatico = true,
        isCO2 = false,
        isHumidityDetectionRequired = false,
    ),
    ;

    /**
     * The first letter of each code matches the mounting flag that is set: P for portatile, C for
     * carrelato, A for automatico.
     */
    override fun sigla(): String = code

    /**
     * Only the agent flags and the year choose the result; the mounting flags are ignored, so PP,
     * CP and AP always give the same intervals for the same year.
     */
    fun calculateScadenze(fabricationYear: Int): Scadenze {
        // The cutoff is inclusive: 2025 and later use the new periods, and 2024 and earlier use
        // the old ones.
        val isNew = fabricationYear >= NEW_RULE_START_YEAR
        // Set only when the year equals 2024 exactly, whichever branch supplies the months.
        val showWarning2024 = fabricationYear == TRANSITION_WARNING_YEAR

        val (revisioneMonths, collaudoMonths) =
            when {
                // This branch comes first, so a powder entry never reaches the later checks. For
                // example, PP built in 2024 gives 36/144, and built in 2025 gives 60/120.
                isPolvere ->
                    if (isNew) NEW_REV_POLVERE to NEW_COL_POLVERE
                    else OLD_REV_POLVERE to OLD_COL_POLVERE

                // CO2 entries get 60/120 whatever the year.
                isCO2 -> NEW_REV_CO2 to NEW_COL_CO2
                // Reached only by entries with no agent flag (PG, CG, AG). Revision is always 72,
                // and the test period is 120 from 2025 on or 144 before, so PG built in 2020 gives
                // 72/144.
                !isIdrico -> NEW_REV_HALON to (if (isNew) NEW_COL_HALON else OLD_COL_HALON)
                else ->
                    if (isNew) NEW_REV_IDRICO to NEW_COL_IDRICO
                    else OLD_REV_IDRICO to OLD_COL_IDRICO
            }

        // Example: PI built in 2030 falls to the else branch and returns 60/120 with no warning.
        return Scadenze(
            revisioneMonths = revisioneMonths,
            collaudoMonths = collaudoMonths,
            showWarning2024 = showWarning2024,
        )
    }

    /**
     * A plain class rather than a data class, so instances compare by reference and have no copy.
     */
    class Scadenze(
        val revisioneMonths: Int,
        val collaudoMonths: Int,
        val showWarning2024: Boolean,
    )

    /**
     * All interval values are in months; the two years are compared directly against the
     * fabrication year.
     */
    companion object {
        private const val NEW_RULE_START_YEAR = 2025
        private const val TRANSITION_WARNING_YEAR = 2024

        private const val OLD_REV_POLVERE = 36
        private const val NEW_REV_POLVERE = 60
        private const val OLD_COL_POLVERE = 144
        private const val NEW_COL_POLVERE = 120

        private const val NEW_REV_CO2 = 60
        private const val OLD_REV_CO2 = 60
        private const val NEW_COL_CO2 = 120
        private const val OLD_COL_CO2 = 120

        private const val NEW_REV_HALON = 72
        private const val OLD_REV_HALON = 72
        private const val NEW_COL_HALON = 120
        private const val OLD_COL_HALON = 144

        private const val OLD_REV_IDRICO = 48
        private const val NEW_REV_IDRICO = 60
        private const val OLD_COL_IDRICO = 144
        private const val NEW_COL_IDRICO = 120
    }
}
