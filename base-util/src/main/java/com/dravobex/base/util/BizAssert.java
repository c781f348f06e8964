package com.dravobex.base.util;

import com.dravobex.base.util.config.BizException;

import java.util.Collection;
import java.util.Map;

/**
 * Static checks that turn a failed precondition into a BizException carrying the caller's message.
 * Each check has a plain-message form and a format form. With a literal message and no extra
 * arguments the compiler picks the plain form, so a "%" in that message is kept as it is.
 */
public abstract class BizAssert {
    /**
     * Assert a boolean expression, throwing an {@code BizException}
     * if the expression evaluates to {@code false}.
     * <pre class="code">BizAssert.isTrue(i > 0, "The value must be greater than zero");</pre>
     *
     * @param expression a boolean expression
     * @param message    the exception message to use if the assertion fails
     * @throws BizException if expression is {@code false}
     */
    public static void isTrue(boolean expression, String message) throws BizException {
        if (!expression) {
            throw new BizException(message);
        }
    }

    /**
     * Assert a boolean expression, throwing an {@code BizException}
     * if the expression evaluates to {@code false}.
     * <pre class="code">BizAssert.isTrue(i > 0, "The value must be greater than zero");</pre>
     *
     * @param expression a boolean expression
     * @param message    the format of the exception message to use if the assertion fails
     * @param args       the arguments referenced by the format specifiers in the format string.
     * @throws BizException if expression is {@code false}
     */
    public static void isTrue(boolean expression, String message, Object... args) throws BizException {
        if (!expression) {
            // The message is formatted only on failure, so a passing check does no string work.
            // The message must be a valid String.format pattern; a specifier with no matching
            // argument makes String.format throw its own exception instead of a BizException.
            // Example: isTrue(false, "id %s missing", 42) throws with "id 42 missing".
            throw new BizException(String.format(message, args));
        }
    }

    /**
     * Assert that an object is {@code null}.
     * <pre class="code">BizAssert.isNull(value, "The value must be null");</pre>
     *
     * @param object  the object to check
     * @param message the exception message to use if the assertion fails
     * @throws BizException if the object is not {@code null}
     */
    public static void isNull(Object object, String message) throws BizException {
        if (object != null) {
            throw new BizException(message);
        }
    }

    /**
     * Assert that an object is {@code null}.
     * <pre class="code">BizAssert.isNull(value, "The value must be null");</pre>
     *
     * @param object  the object to check
     * @param message the format of the exception message to use if the assertion fails
     * @param args    the arguments referenced by the format specifiers in the format string.
     * @throws BizException if the object is not {@code null}
     */
    public static void isNull(Object object, String message, Object... args) throws BizException {
        if (object != null) {
            throw new BizException(String.format(message, args));
        }
    }

    /**
     * Assert that an object is {@code null}.
     * <pre class="code">BizAssert.isNull(value);</pre>
     *
     * @param object the object to check
     * @throws BizException if the object is not {@code null}
     */
    public static void isNull(Object object) throws BizException {
        // Fixed default message for callers that need no custom text; the other one-argument
        // checks work the same way.
        BizAssert.isNull(object, "输入参数必须为空！");
    }

    /**
     * Assert that an object is not {@code null}.
     * <pre class="code">BizAssert.notNull(clazz, "The class must not be null");</pre>
     *
     * @param object  the object to check
     * @param message the exception message to use if the assertion fails
     * @throws BizException if the object is {@code null}
     */
    public static void notNull(Object object, String message) throws BizException {
        if (object == null) {
            throw new BizException(message);
        }
    }

    /**
     * Assert that an object is not {@code null}.
     * <pre class="code">BizAssert.notNull(clazz, "The class must not be null");</pre>
     *
     * @param object  the object to check
     * @param message the format of the exception message to use if the assertion fails
     * @param args    the arguments referenced by the format specifiers in the format string.
     * @throws BizException if the object is {@code null}
     */
    public static void notNull(Object object, String message, Object... args) throws BizException {
        if (object == null) {
            throw new BizException(String.format(message, args));
        }
    }

    /**
     * Assert that an object is not {@code null}.
     * <pre class="code">BizAssert.notNull(clazz);</pre>
     *
     * @param object the object to check
     * @throws BizException if the object is {@code null}
     */
    public static void notNull(Object object) throws BizException {
        BizAssert.notNull(object, "输入参数不能为空！");
    }

    /**
     * Assert that the given String is not empty; that is,
     * it must not be {@code null} and not the empty String.
     * <pre class="code">BizAssert.hasLength(name, "Name must not be empty");</pre>
     *
     * @param text    the String to check
     * @param message the exception message to use if the assertion fails
     * @throws BizException if the text is empty
     */
    public static void hasLength(String text, String message) throws BizException {
        // Only null and "" fail here. A string of spaces passes, unlike with hasText.
        if (!stringHasLength(text)) {
            throw new BizException(message);
        }
    }

    /**
     * Assert that the given String is not empty; that is,
     * it must not be {@code null} and not the empty String.
     * <pre class="code">BizAssert.hasLength(name, "Name must not be empty");</pre>
     *
     * @param text    the String to check
     * @param message the format of the exception message to use if the assertion fails
     * @param args    the arguments referenced by the format specifiers in the format string.
     * @throws BizException if the text is empty
     */
    public static void hasLength(String text, String message, Object... args) throws BizException {
        if (!stringHasLength(text)) {
            throw new BizException(String.format(message, args));
        }
    }

    /**
     * Assert that the given String has text; that is,
     * it must not be {@code null} and must contain at least one non-whitespace character.
     *
     * @param text    the String to check
     * @param message the exception message to use if the assertion fails
     * @throws BizException if the text has no text
     */
    public static void hasText(String text, String message) throws BizException {
        // Fails on null, on "" and on strings of whitespace only, such as "  \t\n". A string like
        // " a " passes.
        if (!stringHasText(text)) {
            throw new BizException(message);
        }
    }

    /**
     * Assert that the given String has text; that is,
     * it must not be {@code null} and must contain at least one non-whitespace character.
     *
     * @param text    the String to check
     * @param message the format of the exception message to use if the assertion fails
     * @param args    the arguments referenced by the format specifiers in the format string.
     * @throws BizException if the text has no text
     */
    public static void hasText(String text, String message, Object... args) throws BizException {
        if (!stringHasText(text)) {
            throw new BizException(String.format(message, args));
        }
    }


    /**
     * Assert that an array has elements; that is, it must not be
     * {@code null} and must have at least one element.
     * <pre class="code">BizAssert.notEmpty(array, "The array must have elements");</pre>
     *
     * @param array   the array to check
     * @param message the exception message to use if the assertion fails
     * @throws BizException if the object array is {@code null} or has no elements
     */
    public static void notEmpty(Object[] array, String message) throws BizException {
        // Both null and a zero-length array fail. Null elements inside the array are not checked
        // here.
        if (arrayIsEmpty(array)) {
            throw new BizException(message);
        }
    }

    /**
     * Assert that an array has elements; that is, it must not be
     * {@code null} and must have at least one element.
     * <pre class="code">BizAssert.notEmpty(array, "The array must have elements");</pre>
     *
     * @param array   the array to check
     * @param message the format of the exception message to use if the assertion fails
     * @param args    the arguments referenced by the format specifiers in the format string.
     * @throws BizException if the object array is {@code null} or has no elements
     */
    public static void notEmpty(Object[] array, String message, Object... args) throws BizException {
        if (arrayIsEmpty(array)) {
            throw new BizException(String.format(message, args));
        }
    }

    /**
     * Assert that an array has elements; that is, it must not be
     * {@code null} and must have at least one element.
     * <pre class="code">BizAssert.notEmpty(array);</pre>
     *
     * @param array the array to check
     * @throws BizException if the object array is {@code null} or has no elements
     */
    public static void notEmpty(Object[] array) throws BizException {
        BizAssert.notEmpty(array, "输入参数不能为空！");
    }

    /**
     * Assert that an array has no null elements. Note: Does not complain if the array is empty!
     * <pre class="code">BizAssert.noNullElements(array, "The array must have non-null elements");</pre>
     *
     * @param array   the array to check
     * @param message the exception message to use if the assertion fails
     * @throws BizException if the object array contains a {@code null} element
     */
    public static void noNullElements(Object[] array, String message) throws BizException {
        // A null array passes, and so does an empty one; call notEmpty as well if elements are
        // required. The loop stops at the first null element.
        if (array != null) {
            for (Object element : array) {
                if (element == null) {
                    throw new BizException(message);
                }
            }
        }
    }

    /**
     * Assert that an array has no null elements. Note: Does not complain if the array is empty!
     * <pre class="code">BizAssert.noNullElements(array, "The array must have non-null elements");</pre>
     *
     * @param array   the array to check
     * @param message the format of the exception message to use if the assertion fails
     * @param args    the arguments referenced by the format specifiers in the format string.
     * @throws BizException if the object array contains a {@code null} element
     */
    public static void noNullElements(Object[] array, String message, Object... args) throws BizException {
        if (array != null) {
            for (Object element : array) {
                if (element == null) {
                    throw new BizException(String.format(message, args));
                }
            }
        }
    }

    /**
     * Assert that a collection has elements; that is, it must not be
     * {@code null} and must have at least one element.
     * <pre class="code">BizAssert.notEmpty(collection, "collection must have elements");</pre>
     *
     * @param collection the collection to check
     * @param message    the exception message to use if the assertion fails
     * @throws BizException if the collection is {@code null} or has no elements
     */
    public static void notEmpty(Collection<?> collection, String message) throws BizException {
        // Null counts as empty, so this one call covers both the null check and the isEmpty()
        // check.
        if (collectionIsEmpty(collection)) {
            throw new BizException(message);
        }
    }

    /**
     * Assert that a collection has elements; that is, it must not be
     * {@code null} and must have at least one element.
     * <pre class="code">BizAssert.notEmpty(collection, "collection must have elements");</pre>
     *
     * @param collection the collection to check
     * @param message    the format of the exception message to use if the assertion fails
     * @param args       the arguments referenced by the format specifiers in the format string.
     * @throws BizException if the collection is {@code null} or has no elements
     */
    public static void notEmpty(Collection<?> collection, String message, Object... args) throws BizException {
        if (collectionIsEmpty(collection)) {
            throw new BizException(String.format(message, args));
        }
    }


    /**
     * Assert that a Map has entries; that is, it must not be {@code null}
     * and must have at least one entry.
     * <pre class="code">BizAssert.notEmpty(map, "Map must have entries");</pre>
     *
     * @param map     the map to check
     * @param message the exception message to use if the assertion fails
     * @throws BizException if the map is {@code null} or has no entries
     */
    public static void notEmpty(Map<?, ?> map, String message) throws BizException {
        // Only the entry count is checked. Keys and values are not inspected, so a map holding
        // only null values passes.
        if (mapIsEmpty(map)) {
            throw new BizException(message);
        }
    }

    /**
     * Assert that a Map has entries; that is, it must not be {@code null}
     * and must have at least one entry.
     * <pre class="code">BizAssert.notEmpty(map, "Map must have entries");</pre>
     *
     * @param map     the map to check
     * @param message the format of the exception message to use if the assertion fails
     * @param args    the arguments referenced by the format specifiers in the format string.
     * @throws BizException if the map is {@code null} or has no entries
     */
    public static void notEmpty(Map<?, ?> map, String message, Object... args) throws BizException {
        if (mapIsEmpty(map)) {
            throw new BizException(String.format(message, args));
        }
    }

    /**
     * Assert a boolean expression, throwing an {@code BizException}
     * if the expression evaluates to {@code false}.
     * <pre class="code">BizAssert.state(method != null, "method must be not null");</pre>
     *
     * @param expression a boolean expression
     * @param message    the exception message to use if the assertion fails
     * @throws BizException if the expression is {@code false}
     */
    public static void state(boolean expression, String message) throws BizException {
        // Behaves exactly like isTrue with the same arguments.
        if (!expression) {
            throw new BizException(message);
        }
    }

    /**
     * Assert a boolean expression, throwing an {@code BizException}
     * if the expression evaluates to {@code false}.
     * <pre class="code">BizAssert.state(method != null, "method must be not null");</pre>
     *
     * @param expression a boolean expression
     * @param message    the format of the exception message to use if the assertion fails
     * @param args       the arguments referenced by the format specifiers in the format string.
     * @throws BizException if the expression is {@code false}
     */
    public static void state(boolean expression, String message, Object... args) throws BizException {
        if (!expression) {
            throw new BizException(String.format(message, args));
        }
    }

    /**
     * Takes any CharSequence. The && short-circuit keeps a null from reaching length().
     */
    private static boolean stringHasLength(CharSequence str) {
        return (str != null && str.length() > 0);
    }

    /**
     * Whitespace is decided by Character.isWhitespace, so a non-breaking space (U+00A0) counts as
     * text. The scan returns at the first non-whitespace character, so only blank strings are read
     * to the end.
     */
    private static boolean stringHasText(String str) {
        if (!stringHasLength(str)) {
            return false;
        }
        int strLen = str.length();
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * In all three emptiness helpers, null is treated the same as empty, so every notEmpty
     * overload rejects both.
     */
    private static boolean arrayIsEmpty(Object[] array) {
        return (array == null || array.length == 0);
    }

    private static boolean collectionIsEmpty(Collection<?> collection) {
        return (collection == null || collection.isEmpty());
    }

    private static boolean mapIsEmpty(Map<?, ?> map) {
        return (map == null || map.isEmpty());
    }
}
