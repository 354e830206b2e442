/*
 * Login callbacks delivering the result object and toggling progress visibility.
 */
package srl.m3s.faro.app.ui.activity.login;

import srl.m3s.faro.app.local_db.model.login.LoginObject;

public interface LoginListener {

    void onLogin(LoginObject loginObject);

    void showProgress(boolean show);
}
