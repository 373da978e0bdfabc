/*
 * Command keyed JumpIndirect that carries the jump type as the name of its enum constant.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoConstants;

public class JumpIndirectCommand extends BaseCommand {

    public JumpIndirectCommand() {
        super("JumpIndirect");
    }

    public void setParams(VivoConstants.JumpType jumpType) {
        putArg("jumpType", jumpType.name());
    }
}
