/*
 * Gives an empty implementation of the member-less StartupManager.Callback1 interface.
 */
package sdk.startup;

public class StartupManager$DefaultCallback implements StartupManager.Callback1 {}
