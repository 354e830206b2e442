/*
 * Pairs one Sede with a list of Presidio records, with no behavior.
 */
package srl.m3s.faro.app.local_db.model.old;

import java.util.List;

import srl.m3s.faro.app.local_db.model.sede.Sede;

public class SedeConPresidi {
    public Sede sede ;
    public List<Presidio> sedi;
}
