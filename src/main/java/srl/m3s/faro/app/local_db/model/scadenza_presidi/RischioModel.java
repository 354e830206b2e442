/*
 * Holds four interval values for one risk level as text, just as Gson reads them from JSON, and
 * gives an int view of each. Every *Int getter converts only when Utils.isANumber accepts the
 * text, and otherwise returns -1. Callers must treat -1 as "no usable value".
 */
package srl.m3s.faro.app.local_db.model.scadenza_presidi;

import srl.m3s.faro.app.helper.Utils;

public class RischioModel {

    String collaudo;
    String controllo;
    String revisione;
    String sorveglianza;

    public String getCollaudo() {
        return collaudo;
    }

    /**
     * A stored value of -1 cannot be told apart from text that Utils.isANumber rejects, because
     * both give -1. The same holds for the other three *Int getters.
     */
    public int getCollaudoInt(){
        if (Utils.isANumber(collaudo)){
            return Utils.fromStringToInt(collaudo);
        }
        return -1;
    }

    public void setCollaudo(String collaudo) {
        this.collaudo = collaudo;
    }

    public String getControllo() {
        return controllo;
    }

    public int getControlloInt(){
        if (Utils.isANumber(controllo)){
            return Utils.fromStringToInt(controllo);
        }
        return -1;
    }

    public void setControllo(String controllo) {
        this.controllo = controllo;
    }

    public String getSorveglianza() {
        return sorveglianza;
    }

    public int getSorveglianzaInt(){
        if (Utils.isANumber(sorveglianza)){
            return Utils.fromStringToInt(sorveglianza);
        }
        return -1;
    }

    public void setSorveglianza(String sorveglianza) {
        this.sorveglianza = sorveglianza;
    }


    public int getRevisioneInt(){
        if (Utils.isANumber(revisione)){
            return Utils.fromStringToInt(revisione);
        }
        return -1;
    }
    public String getRevisione() {
        return revisione;
    }

    public void setRevisione(String revisione) {
        this.revisione = revisione;
    }

}
