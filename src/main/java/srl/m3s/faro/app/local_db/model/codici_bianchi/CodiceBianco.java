/*
 * Maps one row of the codici_bianchi table to a QR code string, which is the non-null primary key,
 * so each code is stored at most once.
 */
package srl.m3s.faro.app.local_db.model.codici_bianchi;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "codici_bianchi")

public class CodiceBianco implements Serializable {
    @NonNull
    @PrimaryKey
    public String codice_qr;

    public CodiceBianco() {
    }

    public CodiceBianco(String codice_qr) {
        this.codice_qr = codice_qr;
    }

    @Override
    public String toString() {
        return codice_qr;
    }
}
