/*
 * Holds one client's id, name and sites, and converts them into a Cliente through wrapToCliente,
 * with each site converted by SedeModel.wrapToDbModel. getSedi hands back an empty list when none
 * was set, so the conversion can loop without a null check.
 */
package srl.m3s.faro.app.local_db.model.censimento;

import java.util.ArrayList;
import java.util.List;

import srl.m3s.faro.app.local_db.model.cliente.Cliente;
import srl.m3s.faro.app.local_db.model.sede.SedeModel;

public class CensimentoModel {
    private Integer id_cliente;
    private String nome_cliente;
    private List<SedeModel> sedi;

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

    /**
     * When sedi is null the result is a new list that is not stored, so adding to it leaves this
     * model unchanged.
     */
    public List<SedeModel> getSedi() {
        if(sedi == null)
            return new ArrayList<SedeModel>();
        else
            return sedi;
    }

    public void setSedi(List<SedeModel> sedi) {
        this.sedi = sedi;
    }

    public Cliente wrapToCliente() {
        Cliente db = new Cliente();
        // Concatenation turns id 42 into "42"; a null id becomes the text "null".
        db.id_cliente = getId_cliente() + "";
        db.nome_cliente = getNome_cliente();
        db.sedi= new ArrayList<>();
        if(getSedi() != null) {
            for (final SedeModel sede_model : getSedi()) {
                db.sedi.add(sede_model.wrapToDbModel());
            }
        }
        return db;
    }
}
