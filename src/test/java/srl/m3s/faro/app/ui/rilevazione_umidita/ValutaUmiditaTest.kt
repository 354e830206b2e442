/*
 * Tests that a mean humidity is classed as BASSA, MEDIA or ALTA against thresholds 70 and 40, and
 * that null readings are left out of the mean.
 */
package srl.m3s.faro.app.ui.rilevazione_umidita

import org.junit.Assert.assertEquals
import org.junit.Test
import srl.m3s.faro.app.domain.model.MeasureDomainModel
import srl.m3s.faro.app.ui.rilevazione_umidita.ValutaUmidita.Umidita

/** The humidity evaluation: the mean of the readings against the low and high thresholds. */
class ValutaUmiditaTest {

    @Test
    fun theMeanFallsInTheBandOfTheThresholds() {
        // Each band takes its lower edge: 40.0 is already MEDIA and 70.0 already ALTA.
        assertEquals(Umidita.BASSA, ValutaUmidita.valutaUmiditaMedia(39.9, 70, 40))
        assertEquals(Umidita.MEDIA, ValutaUmidita.valutaUmiditaMedia(40.0, 70, 40))
        assertEquals(Umidita.MEDIA, ValutaUmidita.valutaUmiditaMedia(69.9, 70, 40))
        assertEquals(Umidita.ALTA, ValutaUmidita.valutaUmiditaMedia(70.0, 70, 40))
    }

    @Test
    fun theMeanLeavesAMissingReadingOut() {
        // The null reading is skipped rather than counted as zero, so (40 + 80) / 2 = 60.
        val readings = listOf(40.0, null, 80.0).map { MeasureDomainModel(0, it, "XX000101", "U") }
        assertEquals(60.0, ValutaUmidita.calcolaMedia(readings), 0.0001)
    }
}
