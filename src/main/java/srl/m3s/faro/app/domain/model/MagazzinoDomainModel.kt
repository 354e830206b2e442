/*
 * Pairs a required integer idSede with a required nome.
 */
package srl.m3s.faro.app.domain.model

class MagazzinoDomainModel(
    val idSede: Int,
    val nome: String
)
