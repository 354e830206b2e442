/*
 * Room entity for the "sedi" table, holding a site's address and contact details and linking each
 * site to its client row through id_cliente_fk.
 */
package srl.m3s.faro.app.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.ForeignKey
import androidx.room.Ignore
import java.io.Serializable

/**
 * With CASCADE, deleting a client row also deletes its sites, and a non-null id_cliente_fk must
 * match an existing client.
 */
@Entity(
    tableName = "sedi",
    foreignKeys = [ForeignKey(
        entity = ClienteEntityModel::class,
        parentColumns = ["id_cliente"],
        childColumns = ["id_cliente_fk"],
        onDelete = ForeignKey.CASCADE
    )]
)
/**
 * idClienteFk is nullable, and a null value bypasses the foreign key check, so a site can exist
 * without a client.
 */
class SedeEntityModel(
    @PrimaryKey @ColumnInfo(name = "id_sede") val idSede: String,
    @ColumnInfo(name = "codice_sede") val codiceSede: String?,
    @ColumnInfo(name = "insegna") val insegna: String?,
    @ColumnInfo(name = "indirizzo") val indirizzo: String?,
    @ColumnInfo(name = "email") val email: String?,
    @ColumnInfo(name = "note") val note: String?,
    @ColumnInfo(name = "classe_rischio") val classeRischio: String?,
    @ColumnInfo(name = "id_cliente_fk") val idClienteFk: String?
) : Serializable {

    /**
     * Copies every field from other and replaces only the client link, and Room ignores this
     * constructor when reading rows.
     */
    @Ignore
    constructor(other: SedeEntityModel, idClienteFk: String?) : this(
        other.idSede,
        other.codiceSede,
        other.insegna,
        other.indirizzo,
        other.email,
        other.note,
        other.classeRischio,
        idClienteFk
    )
}
