/*
 * Exception that hands only its message to ApiMessageException's single-argument constructor,
 * which supplies the message code.
 */
package com.dravobex.base.util.config;

import com.dravobex.base.util.api.ApiMessageException;

/**
 * 业务异常，消息码为 {@link MessageCode#BIZ_ERROR}
 */
public class BizException extends ApiMessageException {
    public BizException(String message) {
        super(message);
    }
}
