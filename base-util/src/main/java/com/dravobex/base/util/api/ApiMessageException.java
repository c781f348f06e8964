/*
 * Unchecked exception that carries an integer message code along with its text. The code is given
 * directly or taken from a MessageCode constant, whose message then also becomes the exception
 * text.
 */
package com.dravobex.base.util.api;

import com.dravobex.base.util.config.MessageCode;

/**
 * 携带消息码的业务异常。
 *
 */
public class ApiMessageException extends RuntimeException {
    /**
     * Set once at construction and read by getMessageCode.
     */
    private final int messageCode;

    public ApiMessageException(String message) {
        // Constructors that take only text fall back to the BIZ_ERROR code.
        this(MessageCode.BIZ_ERROR.getMsgCode(), message);
    }

    public ApiMessageException(String message, Throwable cause) {
        this(MessageCode.BIZ_ERROR.getMsgCode(), message, cause);
    }

    public ApiMessageException(int messageCode, String message) {
        super(message);
        this.messageCode = messageCode;
    }

    public ApiMessageException(int messageCode, String message, Throwable cause) {
        super(message, cause);
        this.messageCode = messageCode;
    }

    public ApiMessageException(MessageCode messageCode) {
        super(messageCode.getMessage());
        this.messageCode = messageCode.getMsgCode();
    }

    public ApiMessageException(MessageCode messageCode, Throwable cause) {
        super(messageCode.getMessage(), cause);
        this.messageCode = messageCode.getMsgCode();
    }

    public int getMessageCode() {
        return messageCode;
    }
}
