package srl.m3s.faro.app.domain.model

/**
 * Associa un tipo di estintore e il suo peso alla classe di incendio.
 *
 * @property tipoEstintore      nome del tipo di estintore
 * @property peso               peso dell'estintore
 * @property classeIncendio     classe di incendio coperta dall'estintore
 */
class ClasseIncendioDomainModel(
    val tipoEstintore     : String,
    val peso              : String,
    val classeIncendio    : String,
)
