/*
 * Holds a client with an integer id, a name, an id_listino and a list of sites. wrapToCliente
 * converts it into the Cliente database model, turning the integer ids into strings and each
 * SedeModel into its database form through wrapToDbModel.
 */
package srl.m3s.faro.app.local_db.model.censimento;

import java.util.ArrayList;
import java.util.List;

import srl.m3s.faro.app.local_db.model.cliente.Cliente;
import srl.m3s.faro.app.local_db.model.sede.SedeModel;

public class AttivitaPresidioModel {
    private Integer id_cliente;

    private String nome_cliente;

    private List<SedeModel> sedi;

    private Integer id_listino;

    public Integer getId_cliente() {
        return id_cliente;
    }

    public void setId_cliente(Integer id_cliente) {
        this.id_cliente = id_cliente;
    }

    public String getNome_cliente() {
        return nome_cliente;
    }

    public void setNome_cliente(String nome_cliente) {
        this.nome_cliente = nome_cliente;
    }

    public Integer getId_listino() {
        return id_listino;
    }

    public void setId_listino(Integer id_listino) {
        this.id_listino = id_listino;
    }

    public List<SedeModel> getSedi() {
        // Never returns null: when the list is unset, a fresh empty list is returned but not
        // stored, so adding to it does not change this model.
        return sedi == null ? new ArrayList<>() : sedi;
    }

    public void setSedi(List<SedeModel> sedi) {
        this.sedi = sedi;
    }

    public Cliente wrapToCliente() {
        Cliente cliente = new Cliente();

        // Concatenating with "" turns the Integer into text, so 42 becomes "42" and a null id
        // becomes the text "null".
        cliente.id_cliente = getId_cliente() + "";
        cliente.nome_cliente = getNome_cliente();

        cliente.id_listino = getId_listino() + "";

        // A new list is always assigned, so the resulting Cliente has a non-null, possibly empty
        // sedi list.
        cliente.sedi = new ArrayList<>();
        if (getSedi() != null)
            for (SedeModel sede : getSedi()) {
                cliente.sedi.add(sede.wrapToDbModel());
            }

        return cliente;
    }
}
