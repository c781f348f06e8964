/*
 * Tests BizAssert's checks: each passing call must return quietly, and each failing one must throw
 * BizException with the expected text and BIZ_ERROR's code. A message is given directly, filled
 * printf-style from extra arguments, or left to a default. The last test covers
 * ApiMessageException's constructors directly.
 */
package com.dravobex.base.util;

import static org.junit.jupiter.api.Assertions.*;

import com.dravobex.base.util.api.ApiMessageException;
import com.dravobex.base.util.config.BizException;
import com.dravobex.base.util.config.MessageCode;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class BizAssertTest {

    /**
     * Checks type, message and code together, so a throw of the right type that carries a default
     * message or another code still fails.
     */
    private static void fails(String message, Executable call) {
        BizException e = assertThrows(BizException.class, call);
        assertEquals(message, e.getMessage());
        assertEquals(MessageCode.BIZ_ERROR.getMsgCode(), e.getMessageCode());
    }

    @Test
    void assertionsThrowBizException() {
        BizAssert.isTrue(true, "m");
        BizAssert.isNull(null);
        BizAssert.notNull(1);
        // A single space has length, so hasLength passes here, while hasText on whitespace only
        // fails below.
        BizAssert.hasLength(" ", "m");
        BizAssert.hasText(" a", "m");
        BizAssert.notEmpty(new Object[]{1});
        // An empty array has no null elements, so this check passes.
        BizAssert.noNullElements(new Object[0], "m");
        BizAssert.notEmpty(List.of(1), "m");
        BizAssert.notEmpty(Map.of(1, 1), "m");
        BizAssert.state(true, "m");
        fails("m", () -> BizAssert.isTrue(false, "m"));
        fails("输入参数必须为空！", () -> BizAssert.isNull(1));
        fails("输入参数不能为空！", () -> BizAssert.notNull(null));
        fails("m", () -> BizAssert.hasLength("", "m"));
        fails("m", () -> BizAssert.hasText(" \t", "m"));
        fails("输入参数不能为空！", () -> BizAssert.notEmpty(new Object[0]));
        fails("m", () -> BizAssert.noNullElements(new Object[]{1, null}, "m"));
        fails("m", () -> BizAssert.notEmpty(List.of(), "m"));
        fails("m", () -> BizAssert.notEmpty((Map<?, ?>) null, "m"));
        fails("m", () -> BizAssert.state(false, "m"));
    }

    @Test
    void formattedMessage() {
        // The message is expected to be formatted with the arguments: %d takes 3 and %s takes
        // user, giving "id 3 of user".
        fails("id 3 of user", () -> BizAssert.isTrue(false, "id %d of %s", 3, "user"));
        fails("null: x", () -> BizAssert.notNull(null, "null: %s", "x"));
        fails("no text 1", () -> BizAssert.hasText(null, "no text %d", 1));
    }

    @Test
    void apiMessageExceptionCarriesCode() {
        ApiMessageException e = new ApiMessageException(MessageCode.BIZ_ERROR);
        assertEquals(MessageCode.BIZ_ERROR.getMessage(), e.getMessage());
        assertEquals(MessageCode.BIZ_ERROR.getMsgCode(), e.getMessageCode());
        Exception cause = new IllegalStateException();
        e = new ApiMessageException(404, "not found", cause);
        assertEquals(404, e.getMessageCode());
        assertEquals("not found", e.getMessage());
        assertSame(cause, e.getCause());
        // Message plus cause, with no code given, is expected to fall back to BIZ_ERROR's code.
        assertEquals(MessageCode.BIZ_ERROR.getMsgCode(), new ApiMessageException("m", cause).getMessageCode());
    }
}
