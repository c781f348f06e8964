/*
 * Enum pairing a numeric message code with a default message; its only constant is BIZ_ERROR, code
 * 500, read through the two getters.
 */
package com.dravobex.base.util.config;

/**
 * 消息码
 */
public enum MessageCode {
    /**
     * 业务异常
     */
    BIZ_ERROR(500, "业务异常");

    private final int msgCode;
    private final String message;

    MessageCode(int msgCode, String message) {
        this.msgCode = msgCode;
        this.message = message;
    }

    public int getMsgCode() {
        return msgCode;
    }

    public String getMessage() {
        return message;
    }
}
