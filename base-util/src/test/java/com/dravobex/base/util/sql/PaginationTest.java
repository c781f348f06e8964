/*
 * Unit tests that pin the behaviour of Pagination, Sort, FiledMapping and QueryData. They check
 * the start offset derived from page number and size, and the fallbacks for out-of-range values.
 * They check how a requested sort name is trimmed, mapped to a column expression or refused. They
 * check which mapping formats are rejected, and how a paged result keeps its counts when its
 * records are converted to another type.
 */
package com.dravobex.base.util.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class PaginationTest {

    @Test
    void pagingAndSorting() {
        Pagination p = new Pagination();
        p.setPagenum(3);
        p.setPagesize(10);
        Sort sort = new Sort();
        sort.setName(" userName ");
        sort.setType(" desc ");
        p.setSort(sort);
        // The start offset is (pagenum - 1) * pagesize, so (3 - 1) * 10 = 20. The name and type
        // are trimmed and the type comes back upper-cased.
        assertEquals(20, p.getStart());
        // A two-column row maps the request name to a column expression, and the sorting uses the
        // mapped expression in place of the name.
        assertEquals("t1.user_name DESC", p.buildSort(new String[][]{{"userName", "t1.user_name"}}).getSorting());
        // The string form "key:value" splits at the colon, and the value may be any expression,
        // such as an aggregate.
        assertEquals("sum(t2.c) DESC", p.buildSort(new FiledMapping(new String[]{"userName:sum(t2.c)"})).getSorting());
    }

    @Test
    void pageBounds() {
        Pagination p = new Pagination();
        p.setPagenum(0);
        p.setPagesize(-5);
        // Page number 0 is raised to 1 and a negative page size falls back to 20, so the start is
        // (1 - 1) * 20 = 0. With no Sort set, the sorting is null.
        assertEquals(1, p.getPagenum());
        assertEquals(20, p.getPagesize());
        assertEquals(0, p.getStart());
        assertNull(p.getSorting());
    }

    @Test
    void sortIgnoresOtherTypeAndRefusesNonColumnName() {
        Sort sort = new Sort();
        sort.setName("t1.名称");
        // An unknown type such as random is left out, so build gives only the name. A name with
        // non-ASCII letters still passes as a column name.
        sort.setType("random");
        assertEquals("t1.名称", sort.build());
        // A name holding a semicolon and spaces is not in the mapping and is refused with null. A
        // Pagination holding that Sort then gives no sorting either.
        sort.setName("name; drop table t");
        assertNull(sort.build(new FiledMapping(new String[][]{{"other"}})));
        Pagination p = new Pagination();
        p.setSort(sort);
        assertNull(p.getSorting());
    }

    @Test
    void filedMappingFormatErrors() {
        // Rejected formats are a null array, an entry without a colon, a blank key or value, a row
        // of three, and a row with a blank second column. A one-element row maps the name to
        // itself.
        assertThrows(IllegalArgumentException.class, () -> new FiledMapping((String[]) null));
        assertThrows(IllegalArgumentException.class, () -> new FiledMapping(new String[]{"a"}));
        assertThrows(IllegalArgumentException.class, () -> new FiledMapping(new String[]{" :b"}));
        assertThrows(IllegalArgumentException.class, () -> new FiledMapping(new String[]{"a: "}));
        assertThrows(IllegalArgumentException.class, () -> new FiledMapping(new String[][]{{"a", "b", "c"}}));
        assertThrows(IllegalArgumentException.class, () -> new FiledMapping(new String[][]{{"a", " "}}));
        assertEquals("a", new FiledMapping(new String[][]{{"a"}}).get("a"));
    }

    /**
     * Src and Dst share field names, so convert can copy each record by name.
     */
    public static class Src {
        public Long id;
        public String name;
    }

    public static class Dst {
        public Long id;
        public String name;
    }

    @Test
    void pagedResultsConvert() {
        Pagination p = new Pagination();
        p.setPagesize(10);
        Src src = new Src();
        src.id = 7L;
        src.name = "a";
        // 21 rows at 10 per page give ceil(21 / 10) = 3 pages.
        QueryData<Src> data = new QueryData<>(p, List.of(src), 21);
        assertEquals(3, data.getTotalPage());
        // The converted result keeps the page count and row count, and its records carry the same
        // id and name.
        QueryData<Dst> converted = data.convert(Dst.class);
        assertEquals(3, converted.getTotalPage());
        assertEquals(21, converted.getRowCount());
        assertEquals("a", converted.getRecords().get(0).name);
        assertEquals(7L, converted.getRecords().get(0).id);
        // A result built from the pagination alone, with no row count, has 0 pages.
        assertEquals(0, new QueryData<Src>(p).getTotalPage());
    }
}
