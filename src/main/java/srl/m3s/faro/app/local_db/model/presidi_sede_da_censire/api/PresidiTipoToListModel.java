/*
 * Pairs one TipoPresidio with the list of objects of that type, as built by
 * getAllPresidiDaCensirePerTipologia to present one group per type. Both fields are plain
 * references set by the constructor or the setters. The list is the caller's own list, so edits
 * made through getPresidiDaCensire also reach the response object it came from.
 */
package srl.m3s.faro.app.local_db.model.presidi_sede_da_censire.api;

import java.util.ArrayList;

import srl.m3s.faro.app.helper.tipo.contract.TipoPresidio;

public class PresidiTipoToListModel
{
    TipoPresidio                     tipoPresidio;
    ArrayList<DatiPresidioDaCensireObject> presidiDaCensire;

    public PresidiTipoToListModel(TipoPresidio tipoPresidio, ArrayList<DatiPresidioDaCensireObject> presidiDaCensire)
    {
        this.tipoPresidio = tipoPresidio;
        this.presidiDaCensire = presidiDaCensire;
    }

    public TipoPresidio getTipoPresidio()
    {
        return tipoPresidio;
    }

    public void setTipoPresidio(TipoPresidio tipoPresidio)
    {
        this.tipoPresidio = tipoPresidio;
    }

    public ArrayList<DatiPresidioDaCensireObject> getPresidiDaCensire()
    {
        return presidiDaCensire;
    }

    public void setPresidiDaCensire(ArrayList<DatiPresidioDaCensireObject> presidiDaCensire)
    {
        this.presidiDaCensire = presidiDaCensire;
    }
}
