/*
 * Receives a batch of order results as one list per call.
 */
package com.vivo.unionsdk.open;

public interface MissOrderEventHandler {
    void process(java.util.List<OrderResultInfo> orderResultInfos);
}
