/*
 * Base for receivers of a client command's integer result; each subclass gives the code its
 * meaning.
 */
package com.vivo.sdkplugin.callback;

public abstract class CommandCallback {
    public abstract void onCommandResult(int result);
}
