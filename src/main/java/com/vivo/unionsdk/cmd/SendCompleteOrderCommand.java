/*
 * Command keyed SendCompleteOrder that carries the transaction numbers as one string argument.
 */
package com.vivo.unionsdk.cmd;


public class SendCompleteOrderCommand extends BaseCommand {

    public SendCompleteOrderCommand() {
        super("SendCompleteOrder");
    }

    public void setParams(String transNos) {
        putArg("transNos", transNos);
    }
}
