/*
 * Serializable record of four strings, each defaulting to empty, so every argument is optional;
 * @JvmOverloads also generates the shorter constructors for Java callers.
 */
package srl.m3s.faro.app.domain.model

import java.io.Serializable

class DatiPresidiDomainModel @JvmOverloads constructor(
    val siglaPresidio: String = "",
    val proprieta: String = "",
    val chiave: String = "",
    val valore: String = ""
) : Serializable
