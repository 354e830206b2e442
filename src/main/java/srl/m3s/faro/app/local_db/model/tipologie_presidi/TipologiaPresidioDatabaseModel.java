package srl.m3s.faro.app.local_db.model.tipologie_presidi;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A presidio type that the server defines beyond the built-in ones, a row of tipologie_presidi.
 */
@Entity(tableName = "tipologie_presidi")
public class TipologiaPresidioDatabaseModel {

    @PrimaryKey
    @NonNull
    private final String code;

    @NonNull
    private final String name;

    public TipologiaPresidioDatabaseModel(@NonNull String code, @NonNull String name) {
        this.code = code;
        this.name = name;
    }

    @NonNull
    public String getCode() {
        return code;
    }

    @NonNull
    public String getName() {
        return name;
    }
}
