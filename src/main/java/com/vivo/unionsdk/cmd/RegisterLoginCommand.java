/*
 * Command keyed RegisterLogin that carries the user name, phone, country code and extra values as
 * strings; null arguments are sent as JSON null.
 */
package com.vivo.unionsdk.cmd;


public class RegisterLoginCommand extends BaseCommand {

    public RegisterLoginCommand() {
        super("RegisterLogin");
    }

    public void setCommandParams(String userName, String phone, String countryCode, String extraValues) {
        putArg("userName", userName);
        putArg("phone", phone);
        putArg("countryCode", countryCode);
        putArg("extraValues", extraValues);
    }
}
