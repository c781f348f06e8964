/*
 * Checks small shared helpers: ClassUtil's type tests and generic-argument lookup,
 * SingletonBeanContainer's caching, the log enums' lookup by code, and the default date-time
 * pattern.
 */
package com.dravobex.base.util;

import static org.junit.jupiter.api.Assertions.*;

import com.dravobex.base.util.enums.log.EnumLogAction;
import com.dravobex.base.util.enums.log.EnumLogModule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CommonUtilTest {
    /**
     * These two fields are never assigned; they exist only so reflection can read their declared
     * generic types.
     */
    Map<String, List<Long>> sample;
    Map<?, ? extends Number> wild;

    @Test
    void classHelpers() throws Exception {
        assertTrue(ClassUtil.isPrimitive(int.class));
        assertFalse(ClassUtil.isPrimitive(Integer.class));
        assertTrue(ClassUtil.isBoxedPrimitive(Character.class));
        assertTrue(ClassUtil.isBoxedPrimitive(Long.class));
        assertFalse(ClassUtil.isBoxedPrimitive(String.class));
        assertTrue(ClassUtil.isLocalClass(int[].class));
        assertTrue(ClassUtil.isLocalClass(java.sql.Date.class));
        assertFalse(ClassUtil.isLocalClass(Object.class));
        assertArrayEquals(new Class[]{String.class, List.class},
                ClassUtil.getGenericTypeClass(getClass().getDeclaredField("sample").getGenericType()));
        // A plain class with no type arguments is expected to yield itself.
        assertArrayEquals(new Class[]{String.class}, ClassUtil.getGenericTypeClass(String.class));
        // Wildcards are expected to resolve to their upper bound: ? gives Object and ? extends
        // Number gives Number.
        assertArrayEquals(new Class[]{Object.class, Number.class},
                ClassUtil.getGenericTypeClass(getClass().getDeclaredField("wild").getGenericType()));
        // ArrayList's superclass is AbstractList<E>, and the unresolved type variable E is
        // expected to come back as Object.
        assertArrayEquals(new Class[]{Object.class}, ClassUtil.getGenericTypeClass(ArrayList.class.getGenericSuperclass()));
    }

    @Test
    void singletonBeans() {
        ArrayList<?> bean = SingletonBeanContainer.getBean(ArrayList.class);
        assertNotNull(bean);
        assertSame(bean, SingletonBeanContainer.getBean(ArrayList.class));
        // Integer has no no-argument constructor, so creating the bean is expected to fail with a
        // RuntimeException.
        assertThrows(RuntimeException.class, () -> SingletonBeanContainer.getBean(Integer.class));
    }

    @Test
    void logEnumsAndFormats() {
        assertEquals(EnumLogAction.UPDATE, EnumLogAction.matchType(202));
        assertEquals(EnumLogAction.NULL, EnumLogAction.matchType(999));
        assertEquals(EnumLogModule.FILE, EnumLogModule.matchType(700));
        assertEquals(EnumLogModule.NULL, EnumLogModule.matchType(-1));
        // GregorianCalendar months start at 0, so month 1 is February, and the pattern must print
        // it as 02.
        String text = new SimpleDateFormat(DateTimeFormat.DEFAULT_DATETIME_FORMAT.toString())
                .format(new GregorianCalendar(2024, 1, 29, 13, 45, 30).getTime());
        assertEquals("2024-02-29 13:45:30", text);
    }
}
