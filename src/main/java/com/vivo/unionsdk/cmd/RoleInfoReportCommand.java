/*
 * Command keyed RoleInfoReport whose arguments are the role info's map entries at top level; null
 * role info adds no arguments.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoRoleInfo;

public class RoleInfoReportCommand extends BaseCommand {

    public RoleInfoReportCommand() {
        super("RoleInfoReport");
    }

    public void setCommandParams(VivoRoleInfo roleInfo) {
        if (roleInfo != null) {
            putArgs(roleInfo.toMapParams());
        }
    }
}
