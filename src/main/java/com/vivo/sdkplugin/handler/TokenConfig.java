/*
 * handle receives the shared context; calling its proceed passes control to the next step.
 */
package com.vivo.sdkplugin.handler;

/**
 * 校验链上的一环
 */
public interface TokenConfig {

    void handle(HandlerContext context);

    interface HandlerContext {
        /** 交给下一环 */
        void proceed();
    }
}
