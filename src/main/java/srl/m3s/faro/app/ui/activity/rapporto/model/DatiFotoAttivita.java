/*
 * Holds one picture as base64 text plus a format string and joins them into a data URI; e.g.
 * metadati "PNG" gives "data:image/png;base64,…".
 */
package srl.m3s.faro.app.ui.activity.rapporto.model;

public class DatiFotoAttivita {

    public String base64Picture; //foto in base64
    public String metadati;

    public DatiFotoAttivita(String base64Picture, String metadati) {
        this.base64Picture = base64Picture;
        this.metadati = metadati;
    }

    public String getPictureMetadatiAndBase64(){
        return "data:image/"+metadati.toLowerCase()+";base64,"+base64Picture;
    }
}
