/*
 * Groups how many readings to average with a high and a low float threshold, stored unchecked.
 */
package srl.m3s.faro.app.domain.model

class HumiditySettings(
    val numLetturePerMedia: Int,     // quante letture mediare
    val sogliaAlta:         Float,
    val sogliaBassa:        Float,
)
