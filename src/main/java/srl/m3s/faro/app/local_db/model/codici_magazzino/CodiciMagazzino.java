/*
 * Room entity for the codici_magazzino table, storing one QR code string per row as its non-null
 * primary key; toString returns that code itself.
 */
package srl.m3s.faro.app.local_db.model.codici_magazzino;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "codici_magazzino")
public class CodiciMagazzino implements Serializable {

    @NonNull
    @PrimaryKey
    public String codice_qr;


    public CodiciMagazzino() {

    }

    public CodiciMagazzino(@NonNull String codice_qr) {
        this.codice_qr = codice_qr;
    }


    @NonNull
    @Override
    public String toString() {
        return codice_qr;
    }

}
