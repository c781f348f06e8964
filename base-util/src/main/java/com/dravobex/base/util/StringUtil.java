/*
 * Static helpers for joining text, filling placeholders, quoting SQL literals, matching IP
 * addresses against wildcard patterns, parsing numbers and turning an interval in seconds into a
 * cron expression. The methods keep no state and work on their arguments alone, with two
 * exceptions: the cron builder reads the current time, and the date getters read through a
 * Calendar in the default time zone. checkIPAddress splits its pattern list and passes each entry
 * to matchIpAddress. buildQrtzCronExpression calls getMinute and getHour for its schedules that
 * start at the current time. parseToIntegerList uses isNotEmpty as its guard.
 */
package com.dravobex.base.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtil {

    /**
     * Template for the delimiter separate string.
     */
    private static final String DELIMITERS = ",; \t\n";

    /**
     * is not null and not empty
     * 
     * @param value
     * @return
     */
    public static boolean isNotEmpty(String value) {
        boolean flag = false;
        // Only null and the zero-length string count as empty, so a string of spaces such as " "
        // returns true.
        if (value != null && !"".equals(value)) {
            flag = true;
        }
        return flag;
    }

    public static String defaultIfEmpty(String value, String defaultValue) {
        // Same emptiness rule as isNotEmpty: whitespace-only input is returned unchanged rather
        // than replaced by the default.
        if (value == null || "".equals(value))
        {
            return defaultValue;
        }
        return value;
    }

    /**
     * to replace "?" as string char
     *
     * @param text
     * @param placeholder
     * @param values
     * @return
     */
    public static String getRealText(String text, String placeholder, String... values) {
        // Each value fills the first placeholder still left, in order, so ("a=? b=?", "?", "1",
        // "2") gives "a=1 b=2". Extra values change nothing, and extra placeholders stay in the
        // text.
        String resultText = text;
        for (String val : values) {
            // Null values become empty text instead of the word null.
            if (val == null) {
                val = "";
            }
            // Quoting makes the placeholder match literally and stops $ or a backslash in a value
            // from being read as a group reference. A value that itself contains the placeholder
            // will be filled by the next value.
            resultText = resultText.replaceFirst(Pattern.quote(placeholder), Matcher.quoteReplacement(val));
        }
        return resultText;
    }

    /**
     * Joins the values with the separator between them, e.g. ("-", "a", "b", "c") gives "a-b-c".
     * No values give "", and a null value is appended as the text null.
     */
    public static String concatWithPlaceholder(String placeholder, String... values) {
        StringBuffer resultText = new StringBuffer(64);//默认大小
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                resultText.append(placeholder);
            }
            resultText.append(values[i]);
        }
        return resultText.toString();
    }

    public static String insertWithPlaceholder(String origin, String target, String placeholder) {
        // The placeholder must be present: with no match idx is -1 and substring throws
        // StringIndexOutOfBoundsException.
        int idx = origin.indexOf(placeholder);
        String prefix = origin.substring(0, idx);
        // The end part starts at the placeholder itself, so target goes in front of it and the
        // placeholder is kept: ("ab#c", "X", "#") gives "abX#c".
        String end = origin.substring(idx, origin.length());
        return prefix.concat(target).concat(end);
    }

    public static String concatPair(String placeholder, String[] keys, String[] values, String connector) {
        StringBuffer resultText = new StringBuffer(64);//默认大小
        // The loop count comes from values, so keys must be at least as long; ("&", {a, b}, {1,
        // 2}, "=") gives "a=1&b=2".
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                resultText.append(placeholder);
            }
            resultText.append(keys[i]).append(connector).append(values[i]);
        }
        return resultText.toString();
    }

    public static String replace(String text, String origin, String target, boolean tail) {
        String realText = text.replace(origin, target);

        // With tail set, one trailing copy of target is cut after replacing: ("a,b,", ",", ";",
        // true) first gives "a;b;" and then "a;b".
        if (tail == true && realText.endsWith(target)) {
            realText = realText.substring(0, realText.length() - target.length());
        }
        return realText;
    }


    public static String captureText(String text) {
        // Empty input is returned as is because there is no first character to change; null throws
        // on isEmpty.
        if (text.isEmpty()) {
            return text;
        }
        char[] cs = text.toCharArray();
        cs[0] = Character.toUpperCase(cs[0]);
        return String.valueOf(cs);
    }

    public static String getSuffix(String text, String placeholder) {
        String suffix = "";
        // The suffix runs from the last occurrence and includes it: ("a.tar.gz", ".") gives ".gz".
        // Null text or no occurrence gives "".
        if (text != null && text.lastIndexOf(placeholder) > -1) {
            suffix = text.substring(text.lastIndexOf(placeholder), text.length());
        }
        return suffix;
    }

    public static String toSqlString(String value) {
        // Doubles every single quote and wraps the result in quotes, so O'Brien becomes
        // 'O''Brien'; null becomes 'null' through String.valueOf.
        return String.format("'%s'", String.valueOf(value).replace("'", "''"));
    }

    /**
     * Maps an interval in seconds to a cron string with fields for seconds, minutes, hours, day of
     * month, month, day of week and an optional year. It picks the largest unit that fits by
     * integer division and drops any remainder.
     */
    public static String buildQrtzCronExpression(int period) {
        Date date = new Date();
        String crontab = "";
        // A month is taken as 31 days, that is 2,678,400 seconds.
        int month = period / (60 * 60 * 31 * 24);
        if (month == 0) {
            int day = period / (24 * 60 * 60);
            if (day == 0) {
                int hours = period / (60 * 60);
                if (hours == 0) {
                    int min = period / 60;
                    if (min == 0) {
                        if (period >= 60) {
                            crontab = "0 * * * * ?";
                        } else {
                            // Under a minute: period 30 fires every 30 seconds as "0/30 * * * *
                            // ?".
                            crontab = String.format("0/%d * * * * ?", period);
                        }
                    } else {
                        if (min >= 60) {
                            crontab = String.format("0 %d * * * ?", StringUtil.getMinute(date));
                        } else {
                            // Whole minutes, e.g. period 300 gives min 5 and "0 0/5 * * * ?";
                            // leftover seconds are dropped.
                            crontab = String.format("0 0/%d * * * ?", min);
                        }
                    }
                } else {
                    if (hours >= 24) {
                        crontab = String.format("0 %d %d * * ?", StringUtil.getMinute(date), StringUtil.getHour(date));
                    } else {
                        // Hourly steps keep the current minute as their offset, so 7200 seconds
                        // requested at 10:25 gives "0 25 0/2 * * ?".
                        crontab = String.format("0 %d 0/%d * * ?", StringUtil.getMinute(date), hours);
                    }
                }
            } else {
                if (day >= 31) {
                    crontab = "0 0 0 1 * ?";
                } else if (day == 7) {
                    // Exactly seven days maps to a weekly run at midnight each Monday instead of a
                    // day-of-month step.
                    crontab = "0 0 0 ? * MON";
                } else {
                    // Other day counts step through the month from the 1st, e.g. 3 days gives "0 0
                    // 0 1/3 * ?", and the step starts again on each month's 1st.
                    crontab = String.format("0 0 0 1/%d * ?", day);
                }
            }
        } else {
            if (month >= 12) {
                // Twelve or more months collapse to midnight on 1 January each year.
                crontab = "0 0 0 1 1 ? *";
            } else {
                // Two months, 5,356,800 seconds, gives "0 0 0 1 1/2 ?".
                crontab = String.format("0 0 0 1 1/%d ?", month);
            }
        }
        return crontab;
    }

    /**
     * restrictedIps holds one pattern or several joined by |; the method returns true as soon as
     * one of them matches.
     */
    public static boolean checkIPAddress(String ipAddress, String restrictedIps) {
        boolean checked = false;

        String ip = ipAddress.replaceAll("/", "");

        if (restrictedIps.indexOf("|") > -1) {
            // split takes a regular expression, so the bar has to be escaped.
            String[] restrictedIpArray = restrictedIps.split("\\|");
            for (int i = 0; i < restrictedIpArray.length; i++) {
                String restrictedIp = restrictedIpArray[i];
                checked = matchIpAddress(restrictedIp, ip);
                if (checked) return checked;
            }
        } else {
            checked = matchIpAddress(restrictedIps, ip);
        }
        return checked;
    }

    /**
     * Compares the dot-separated parts in order, and a "*" part matches anything. Only as many
     * parts as the target has are checked.
     */
    public static boolean matchIpAddress(String src, String target) {
        boolean matched = true;
        String[] srcIpPart = src.split("\\.");
        String[] targetIpPart = target.split("\\.");

        for (int i = 0; i < targetIpPart.length; i++) {
            if (i < srcIpPart.length && !"*".equals(srcIpPart[i]) && !srcIpPart[i].equals(targetIpPart[i])) {
                matched = false;
                break;
            }
        }
        return matched;
    }

    public static boolean isNumber(String text) {
        // Accepts an optional leading minus, then digits, then an optional dot and more digits:
        // "-12", "3.5" and "7." match, while ".5", "+3" and "1e3" do not.
        Pattern p = Pattern.compile("^-?\\d+\\.?\\d*$");
        Matcher m = p.matcher(text);
        return m.matches();
    }

    public static int getMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.MONTH counts from 0, so January is returned as 1.
        return c.get(Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DATE);
    }

    public static int getHour(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Uses the 24-hour clock, from 0 to 23.
        return c.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.MINUTE);
    }

    public static int getSecond(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.SECOND);
    }

    public static List<Integer> parseToIntegerList(String str, String separator) {
        List<Integer> ids = new ArrayList<Integer>();
        // Null or empty input yields an empty list.
        if (isNotEmpty(str)) {
            // separator is a regular expression, so the caller must escape a separator such as "|"
            // or ".".
            String[] items = str.split(separator);
            if (items.length > 0) {
                for (String item : items) {
                    // Only unsigned runs of digits pass. "1,-2", "1, 2" or an empty middle item as
                    // in "1,,2" throw RuntimeException, and a digit run beyond the int range makes
                    // Integer.valueOf throw NumberFormatException.
                    if (!item.matches("[0-9]+")) {
                        throw new RuntimeException("the value must match the Integer type!");
                    }
                    ids.add(Integer.valueOf(item));
                }
            }
        }
        return ids;
    }

    /**
     * Tokenize the given <code>String</code> into a <code>String</code> array
     * via a {@link java.util.StringTokenizer}.
     * <p>Each character of {@link #DELIMITERS} can be used to separate tokens.
     *
     * @param str             the <code>String</code> to tokenize
     * @param trimTokens      trim the tokens via <code>String.trim</code>
     * @param ignoreEmptyTokens omit empty tokens from the result array
     *
     */
    private static String[] tokenizeToStringArray(String str, boolean trimTokens, boolean ignoreEmptyTokens) {

        if (str == null) {
            return null;
        }

        StringTokenizer st = new StringTokenizer(str, DELIMITERS);
        List<String> tokens = new ArrayList<String>();
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (trimTokens) {
                token = token.trim();
            }
            if (!ignoreEmptyTokens || token.length() > 0) {
                tokens.add(token);
            }
        }
        return toStringArray(tokens);
    }

    /**
     * Copy the given <code>Collection</code> into a <code>String</code> array.
     * The <code>Collection</code> must contain <code>String</code> elements only.
     *
     * @param collection the <code>Collection</code> to copy
     * @return the resulting <code>String</code> array, or <code>null</code> if the collection is <code>null</code>
     */
    private static String[] toStringArray(Collection<String> collection) {
        if (collection == null) {
            return null;
        }
        return collection.toArray(new String[collection.size()]);
    }


}
