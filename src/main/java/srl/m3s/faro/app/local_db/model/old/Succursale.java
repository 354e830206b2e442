/*
 * A serializable plain record of five string fields, with no behavior or validation.
 */
package srl.m3s.faro.app.local_db.model.old;

import java.io.Serializable;

public class Succursale implements Serializable {

    public String id;
    public String codice;
    public String nome;
    public String indirizzo;
    public String elementi;
}
