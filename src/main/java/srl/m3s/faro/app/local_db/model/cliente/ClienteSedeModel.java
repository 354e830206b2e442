/*
 * Wraps one Cliente and one Sede for display and filtering, together with a date-header flag kept
 * for callers. The numeric getters turn the string ids into ints, returning -1 when the object is
 * missing or the id fails Utils.isANumber. matchWithFilter does a case-insensitive substring
 * search over the client and sede text fields.
 */
package srl.m3s.faro.app.local_db.model.cliente;

import java.util.Date;
import java.util.Locale;

import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.local_db.model.sede.Sede;

public class ClienteSedeModel {

    /**
     * Boxed flag that starts false; this class only stores and returns it.
     */
    private Boolean showDateHeader = false;
    private Cliente cliente;
    private Sede sede;

    public ClienteSedeModel(Cliente cliente, Sede sede) {
        this.cliente = cliente;
        this.sede = sede;
    }

    public Boolean getShowDateHeader() {
        return showDateHeader;
    }

    public void setShowDateHeader(Boolean showDateHeader) {
        this.showDateHeader = showDateHeader;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public Sede getSede() {
        return sede;
    }

    /**
     * Builds a new SedeLightSerializableModel from five sede fields on each call, or returns null
     * when no sede is set.
     */
    public SedeLightSerializableModel getSuccursale() {
        if (sede != null)
            return new SedeLightSerializableModel(sede.id_sede, sede.codice_sede, sede.insegna, sede.indirizzo, sede.classe_rischio);
        return null;
    }

    public void setSede(Sede sede) {
        this.sede = sede;
    }

    public String getIdAttivita() {
        return sede.id_attivita;
    }

    /**
     * Returns -1 when there is no sede, no id_attivita, or Utils.isANumber rejects it, so callers
     * test for -1 instead of null.
     */
    public Integer getIdAttivitaToInt(){
        if (sede != null && sede.id_attivita != null && Utils.isANumber(sede.id_attivita)){
            return Integer.valueOf(sede.id_attivita);
        }
        return -1;
    }

    public int getIdSede(){
        if (getSede() != null){
            String id_sede = getSede().id_sede;
            if (Utils.isANumber(id_sede)){
                return Utils.fromStringToInt(id_sede);
            }
        }
        return -1;
    }

    public int getIdCliente(){
        if (getCliente() != null){
            String id_cliente = getCliente().id_cliente;
            if (Utils.isANumber(id_cliente)){
                return Utils.fromStringToInt(id_cliente);
            }
        }
        return -1;
    }

    @Override
    public String toString() {
        return "" +"SEDE "+ sede;
    }

    /**
     * Lowercases the filter and each field with the default locale, then returns true on the first
     * field that contains it; for example filter "ROMA" matches an indirizzo of "Via Roma 1". An
     * empty filter is contained in every string, so the first field checked already matches.
     */
    public boolean matchWithFilter(String _filter){
        String filter = _filter.toLowerCase(Locale.getDefault());
        if (getCliente()!=null) {
            if (getCliente().getId_cliente().toLowerCase(Locale.getDefault()).contains(filter))
                return true;
            if (getCliente().getNome_cliente().toLowerCase(Locale.getDefault()).contains(filter))
                return true;
        }
        if (getSede()!=null) {
            if (getSede().getCodice_sede().toLowerCase(Locale.getDefault()).contains(filter))
                return true;
            if (getSede().getInsegna().toLowerCase(Locale.getDefault()).contains(filter))
                return true;
            if (getSede().getId_sede().toLowerCase(Locale.getDefault()).contains(filter))
                return true;
            if (getSede().getIndirizzo().toLowerCase(Locale.getDefault()).contains(filter))
                return true;
        }
        return false;
    }

    public long getTimestampAttivita(){
        return sede.getTimestampAttivita();
    }

    public Date getDataAttivitaInDate() {
        return sede.getDataAttivitaInDate();
    }
}
