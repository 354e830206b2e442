/*
 * Holds a client's id, name and sites in the shape used outside the database, and wrapToCliente
 * turns it into a Cliente entity, with each SedeModel converted through its own wrapToDbModel.
 */
package srl.m3s.faro.app.local_db.model.presa_in_carico;

import java.util.ArrayList;
import java.util.List;

import srl.m3s.faro.app.local_db.model.cliente.Cliente;
import srl.m3s.faro.app.local_db.model.sede.SedeModel;

public class PresaInCaricoModel {

    private Integer id_cliente;
    private String nome_cliente;
    private List<SedeModel> sedi;

    public PresaInCaricoModel() {
    }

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

    public List<SedeModel> getSedi() {
        return sedi;
    }

    public void setSedi(List<SedeModel> sedi) {
        this.sedi = sedi;
    }

    public Cliente wrapToCliente(){
        Cliente cliente = new Cliente();
        // Concatenating with "" turns the Integer into text, so 42 becomes "42", while a null id
        // becomes the string "null" rather than null.
        cliente.id_cliente = getId_cliente() + "";
        cliente.nome_cliente = getNome_cliente();
        cliente.sedi = new ArrayList<>();
        // A null sede list leaves the Cliente with an empty list, so callers always get a non-null
        // list.
        if(getSedi()!=null){
            for (SedeModel sede: getSedi()){
                cliente.sedi.add(sede.wrapToDbModel());
            }
        }
        return cliente;
    }
}
