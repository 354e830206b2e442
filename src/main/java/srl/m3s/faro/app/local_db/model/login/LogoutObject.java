/*
 * Carries whether a logout request succeeded, set at construction.
 */
package srl.m3s.faro.app.local_db.model.login;

public class LogoutObject {

    public boolean success;

    public LogoutObject(boolean success){
        this.success = success;
    }
}
