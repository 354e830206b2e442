/*
 * Callback receiving the LogoutObject that LogoutAPI builds from the server reply.
 */
package srl.m3s.faro.app.ui.activity.logout;

import srl.m3s.faro.app.local_db.model.login.LogoutObject;

public interface LogoutListener {
    void onLogout(LogoutObject logoutObject);
}
