/*
 * Holds the fields of an order query response on top of DataResponse, with a getter and setter for
 * each. Nothing here fills or checks them, so the int fields stay 0 and the strings stay null
 * until they are set. transNo and time are kept as strings with no parsing.
 */
package com.vivo.sdkplugin.model;

import com.vivo.unionsdk.request.DataResponse;

/**
 * 订单查询结果
 */
public class OrderQueryResult extends DataResponse {
    private String message;
    private int count;
    private String transNo;
    private String time;
    private int status;
    private int type;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
