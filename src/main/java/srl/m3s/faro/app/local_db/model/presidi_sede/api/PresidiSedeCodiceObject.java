/*
 * Represents one coded device at a site, with its code, number and location and three
 * last-activity dates kept as strings. The text getters return an empty string and the display
 * getters return "-" in place of null, so callers can compare or show them without null checks.
 * isWorked turns each date into an age in days through DateUtils and counts the device as worked
 * when any of them is under 15 days old.
 */
package srl.m3s.faro.app.local_db.model.presidi_sede.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import srl.m3s.faro.app.util.DateUtils;

@SuppressWarnings("unused")
public class PresidiSedeCodiceObject {

    @Nullable
    private String codice;

    @Nullable
    private String ubicazione;

    @Nullable
    private String numero;

    @Nullable
    private String ultimo_controllo;

    @Nullable
    private String ultima_sorveglianza;

    @Nullable
    private String ultima_attivita_interna;

    /**
     * Returning "" instead of null lets equalsIgnoreCase be called on the result without a null
     * check, as the lookups over all codes do.
     */
    @NonNull
    public String getCodice() {
        return codice == null ? "" : codice;
    }
    public void setCodice(@Nullable String codice) {
        this.codice = codice;
    }

    @NonNull
    public String getNumero() {
        return numero == null ? "" : numero;
    }
    public void setNumero(@Nullable String numero) {
        this.numero = numero;
    }

    @NonNull
    public String getUbicazione() {
        return ubicazione == null ? "" : ubicazione;
    }
    public void setUbicazione(@Nullable String ubicazione) {
        this.ubicazione = ubicazione;
    }

    /**
     * Unlike the text getters, the date getters pass null through, because isWorked and the epoch
     * conversion depend on telling a missing date apart.
     */
    public String getUltimo_controllo() {
        return ultimo_controllo;
    }
    public void setUltimo_controllo(String ultimo_controllo) {
        this.ultimo_controllo = ultimo_controllo;
    }

    public String getUltima_sorveglianza() {
        return ultima_sorveglianza;
    }
    public void setUltima_sorveglianza(String ultima_sorveglianza) {
        this.ultima_sorveglianza = ultima_sorveglianza;
    }

    public String getUltima_attivita_interna() {
        return ultima_attivita_interna;
    }
    public void setUltima_attivita_interna(String ultima_attivita_interna) {
        this.ultima_attivita_interna = ultima_attivita_interna;
    }

    /**
     * A date that was never set is shown as "-". A set value is returned unchanged, with no
     * reformatting.
     */
    public String getUltimoControlloFormattedString() {
        return Objects.requireNonNullElse(ultimo_controllo, "-");
    }

    public String getUltimaSorveglianzaFormattedString() {
        return Objects.requireNonNullElse(ultima_sorveglianza, "-");
    }

    public String getUltimaAttivitaInternaFormattedString() {
        return Objects.requireNonNullElse(ultima_attivita_interna, "-");
    }

    // worked if any of the three activities happened less than 15 days ago
    public boolean isWorked() {
        // Each date is checked on its own, and a date that is null or whose day difference comes
        // back null is skipped. The limit is strict: 14 days counts as worked and 15 does not. For
        // example, a control 20 days ago, no surveillance date and an internal activity 3 days ago
        // gives false after the first check and true at the third.
        boolean isWorked = false;

        Long daysOfUltimaVerifica;
        if (ultimo_controllo != null) {
            daysOfUltimaVerifica = DateUtils.getDaysDifferenceFromNow(ultimo_controllo);
            isWorked = daysOfUltimaVerifica != null && daysOfUltimaVerifica < 15;
        }

        Long daysOfUltimaSorveglianza;
        if (ultima_sorveglianza != null) {
            daysOfUltimaSorveglianza = DateUtils.getDaysDifferenceFromNow(ultima_sorveglianza);
            if (daysOfUltimaSorveglianza != null && daysOfUltimaSorveglianza < 15) isWorked = true;
        }

        Long daysOfUltimaAttivitaInterna;
        if (ultima_attivita_interna != null) {
            daysOfUltimaAttivitaInterna = DateUtils.getDaysDifferenceFromNow(ultima_attivita_interna);
            // The third check returns at once, because a true result can't be undone by anything
            // later in the method.
            if (daysOfUltimaAttivitaInterna != null && daysOfUltimaAttivitaInterna < 15) return true;
        }

        return isWorked;
    }

    @Override
    public String toString() {
        // Only the three text fields are printed, using the raw fields, so a missing value prints
        // as "null". The dates are left out.
        String retData = "\n\nCODICE:\n";
        retData += "\ncodice:" + this.codice;
        retData += "\nnumero:" + this.numero;
        retData += "\nubicazione:" + this.ubicazione;
        return retData;
    }
}
