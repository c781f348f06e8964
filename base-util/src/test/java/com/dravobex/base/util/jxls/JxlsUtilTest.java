/*
 * Builds small .xlsx templates in memory with POI, puts jxls commands in cell comments, runs
 * JxlsUtil's exports and reads the results back to check the cell text. It covers an each loop
 * using the utils functions, removal of an extra sheet, grid export with and without a template,
 * and that exports leave no .xlsx file open.
 */
package com.dravobex.base.util.jxls;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JxlsUtilTest {

    /**
     * jxls reads commands such as jx:area and jx:each from cell comments, so a comment is attached
     * only when one is given; an existing row is reused so several cells can share it.
     */
    private static void cell(Sheet sheet, int row, int col, String value, String comment) {
        Row r = sheet.getRow(row) == null ? sheet.createRow(row) : sheet.getRow(row);
        Cell cell = r.createCell(col);
        cell.setCellValue(value);
        if (comment != null) {
            ClientAnchor anchor = sheet.getWorkbook().getCreationHelper().createClientAnchor();
            anchor.setRow1(row);
            anchor.setCol1(col);
            Comment c = sheet.createDrawingPatriarch().createCellComment(anchor);
            c.setString(sheet.getWorkbook().getCreationHelper().createRichTextString(comment));
            cell.setCellComment(c);
        }
    }

    private static byte[] bytes(Workbook workbook) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);
        return out.toByteArray();
    }

    /**
     * The template is written to bytes first, because this exportExcel call takes it as an input
     * stream.
     */
    private static byte[] export(Workbook template, Map<String, Object> params) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JxlsUtil.exportExcel(new ByteArrayInputStream(bytes(template)), out, params);
        return out.toByteArray();
    }

    @Test
    void exportExcelWithEachAndUtils() throws Exception {
        Workbook template = new XSSFWorkbook();
        Sheet sheet = template.createSheet("Data");
        // The area A1:C2 holds the title row and the single template row that each repeats for
        // every item.
        cell(sheet, 0, 0, "${title}", "jx:area(lastCell=\"C2\")");
        cell(sheet, 1, 0, "${item.name}", "jx:each(items=\"items\" var=\"item\" lastCell=\"C2\")");
        cell(sheet, 1, 1, "${utils:dateFmt(item.day, \"yyyy-MM-dd\")}", null);
        cell(sheet, 1, 2, "${utils:ifelse(item.ok, \"是\", \"否\")}", null);
        Date day = new GregorianCalendar(2024, 0, 2).getTime();
        // The second item's day is epoch milliseconds one day later, so dateFmt is expected to
        // accept that form too and print 2024-01-03.
        List<Map<String, Object>> items = List.of(Map.of("name", "a", "day", day, "ok", true),
                Map.of("name", "b", "day", day.getTime() + 86400000L, "ok", false));
        byte[] result = export(template, Map.of("title", "报表", "items", items));
        Sheet out = new XSSFWorkbook(new ByteArrayInputStream(result)).getSheet("Data");
        assertEquals("报表", out.getRow(0).getCell(0).getStringCellValue());
        // GregorianCalendar month 0 is January, so the first row shows 2024-01-02, and true picks
        // the first ifelse choice.
        assertEquals("a|2024-01-02|是", row(out, 1));
        assertEquals("b|2024-01-03|否", row(out, 2));
    }

    /**
     * Joins the string values of the row's existing cells with |; every cell must hold text.
     */
    private static String row(Sheet sheet, int index) {
        StringBuilder text = new StringBuilder();
        for (Cell cell : sheet.getRow(index)) {
            text.append(text.length() > 0 ? "|" : "").append(cell.getStringCellValue());
        }
        return text.toString();
    }

    @Test
    void templateSheetIsRemoved() throws Exception {
        Workbook template = new XSSFWorkbook();
        cell(template.createSheet("Data"), 0, 0, "${title}", "jx:area(lastCell=\"A1\")");
        // An extra empty sheet named Template is expected to be dropped from the output, leaving
        // only Data.
        template.createSheet("Template");
        Workbook out = new XSSFWorkbook(new ByteArrayInputStream(export(template, Map.of("title", "t"))));
        assertEquals(1, out.getNumberOfSheets());
        assertEquals("t", out.getSheet("Data").getRow(0).getCell(0).getStringCellValue());
    }

    @Test
    void exportGrid() throws Exception {
        List<Map<String, Object>> data = List.of(Map.of("name", "a", "size", "1"), Map.of("name", "b", "size", "2"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Without a template, the headers go in row 0 and each map's values follow in the order
        // name,size.
        JxlsUtil.exportGrid(List.of("名称", "大小"), data, "name,size", out);
        Sheet sheet = new XSSFWorkbook(new ByteArrayInputStream(out.toByteArray())).getSheet("Sheet1");
        assertEquals("名称|大小", row(sheet, 0));
        assertEquals("a|1", row(sheet, 1));
        assertEquals("b|2", row(sheet, 2));
        Workbook template = new XSSFWorkbook();
        // Header cell A1 and data cell A2 are the grid's areas, so each data value is written
        // through the <${cell}> pattern.
        cell(template.createSheet("Sheet1"), 0, 0, "${header}",
                "jx:area(lastCell=\"A2\")\njx:grid(lastCell=\"A2\" headers=\"headers\" data=\"data\" areas=[A1:A1, A2:A2])");
        cell(template.getSheet("Sheet1"), 1, 0, "<${cell}>", null);
        out.reset();
        JxlsUtil.exportGrid(List.of("h"), data, "name", new ByteArrayInputStream(bytes(template)), out);
        sheet = new XSSFWorkbook(new ByteArrayInputStream(out.toByteArray())).getSheet("Sheet1");
        assertEquals("h", row(sheet, 0));
        // Only the name property is exported, so the second data row reads <b>.
        assertEquals("<b>", row(sheet, 2));
    }

    /**
     * Counts this process's open descriptors whose resolved path ends in .xlsx, using
     * /proc/self/fd, which exists on Linux.
     */
    private static int openExcelFiles() throws Exception {
        int count = 0;
        for (File fd : new File("/proc/self/fd").listFiles()) {
            count += fd.getCanonicalPath().endsWith(".xlsx") ? 1 : 0;
        }
        return count;
    }

    @Test
    void exportsCloseTheirFiles(@TempDir Path dir) throws Exception {
        // A one-byte file is not a valid workbook, so the path-based export must throw; the count
        // below then shows its input was closed anyway.
        String in = Files.write(dir.resolve("in.xlsx"), new byte[]{1}).toString();
        assertThrows(Exception.class, () -> JxlsUtil.exportExcel(in, dir.resolve("out.xlsx").toString(), Map.of()));
        JxlsUtil.exportGrid(List.of("h"), List.of(), "name", new ByteArrayOutputStream());
        assertEquals(0, openExcelFiles());
    }
}
