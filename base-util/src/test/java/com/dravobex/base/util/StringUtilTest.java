/*
 * Checks StringUtil's text, date, cron and IP helpers by feeding example inputs and comparing the
 * outputs.
 */
package com.dravobex.base.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;

class StringUtilTest {

    @Test
    void stringHelpers() {
        // Each ? is filled in order, and a null argument leaves nothing in its place.
        assertEquals("a=1 and b=", StringUtil.getRealText("a=? and b=?", "?", "1", null));
        // The value goes in literally, $ and backslash included, and with only one argument the
        // second ? stays.
        assertEquals("a=$1\\ and b=?", StringUtil.getRealText("a=? and b=?", "?", "$1\\"));
        assertEquals("a,b,c", StringUtil.concatWithPlaceholder(",", "a", "b", "c"));
        assertEquals("a=1&b=2", StringUtil.concatPair("&", new String[]{"a", "b"}, new String[]{"1", "2"}, "="));
        assertEquals("where x and y order", StringUtil.insertWithPlaceholder("where x order", " and y", " order"));
        // With true, the trailing separator is dropped and the others are replaced; the dot case
        // shows the search text is matched literally, not as a pattern.
        assertEquals("a;b", StringUtil.replace("a,b,", ",", ";", true));
        assertEquals("a, b", StringUtil.replace("a.b.", ".", ", ", true));
        // The suffix starts at the last separator and keeps it; with no separator the result is
        // empty.
        assertEquals(".gz", StringUtil.getSuffix("a.tar.gz", "."));
        assertEquals("", StringUtil.getSuffix("abc", "."));
        assertEquals("'a'", StringUtil.toSqlString("a"));
        assertEquals("'it''s'", StringUtil.toSqlString("it's"));
        assertEquals("Name", StringUtil.captureText("name"));
        assertEquals("Name", StringUtil.captureText("Name"));
        assertEquals("", StringUtil.captureText(""));
        assertEquals("d", StringUtil.defaultIfEmpty("", "d"));
        assertFalse(StringUtil.isNotEmpty(null));
        assertTrue(StringUtil.isNumber("-1.5"));
        assertFalse(StringUtil.isNumber("1e3"));
        assertEquals(List.of(1, 23), StringUtil.parseToIntegerList("1,23", ","));
        assertTrue(StringUtil.parseToIntegerList(null, ",").isEmpty());
        assertThrows(RuntimeException.class, () -> StringUtil.parseToIntegerList("1,a", ","));
        Date date = new GregorianCalendar(2024, 1, 29, 13, 45, 30).getTime();
        // GregorianCalendar month 1 is February, and getMonth is expected to report it as 2,
        // counting from 1.
        assertEquals(2, StringUtil.getMonth(date));
        assertEquals(29, StringUtil.getDay(date));
        assertEquals(13, StringUtil.getHour(date));
        assertEquals(45, StringUtil.getMinute(date));
        assertEquals(30, StringUtil.getSecond(date));
    }

    @Test
    void cronFromPeriod() {
        assertEquals("0/30 * * * * ?", StringUtil.buildQrtzCronExpression(30));
        assertEquals("0 0/5 * * * ?", StringUtil.buildQrtzCronExpression(300));
        // For 7200 seconds only the two-hour step in the hour field is fixed; the minute may be
        // any number.
        assertTrue(StringUtil.buildQrtzCronExpression(7200).matches("0 \\d+ 0/2 \\* \\* \\?"));
        assertEquals("0 0 0 1/3 * ?", StringUtil.buildQrtzCronExpression(3 * 86400));
        assertEquals("0 0 0 ? * MON", StringUtil.buildQrtzCronExpression(7 * 86400));
        // 62 days (2 × 31) is expected to map to every second month on day 1, and 372 days to a
        // yearly run on January 1 with a year field.
        assertEquals("0 0 0 1 1/2 ?", StringUtil.buildQrtzCronExpression(2 * 31 * 86400));
        assertEquals("0 0 0 1 1 ? *", StringUtil.buildQrtzCronExpression(12 * 31 * 86400));
    }

    @Test
    void ipPatterns() {
        // A leading slash is expected to be ignored; | separates the patterns, and * matches any
        // one part.
        assertTrue(StringUtil.checkIPAddress("/192.168.1.5", "10.0.*.*|192.168.*.*"));
        assertFalse(StringUtil.checkIPAddress("10.1.0.1", "10.0.*.*|192.168.*.*"));
        assertTrue(StringUtil.checkIPAddress("10.0.3.1", "10.0.*.*"));
        assertFalse(StringUtil.matchIpAddress("10.0.0.1", "10.0.0.2"));
    }
}
