/*
 * Declares two callbacks: one for a cancelled login and one for a logout.
 */
package app.account.listener;

public interface LoginListener {

    void onLoginCancel();

    void onLogout();
}
