/*
 * Fills Excel templates with data through the jxls library. The static block replaces the template
 * "each" command with CustomEachCommand and creates one Functions instance, which templates reach
 * under the "utils" namespace. The stream-based exportExcel copies params into a jxls Context,
 * builds areas from cell comments, fills each area at its own start cell, recomputes formulas,
 * deletes the sheet named "Template" and writes the result. The path-based overload opens the two
 * files and delegates to it. exportGrid writes a single table through SimpleExporter, using either
 * the bundled grid template or one the caller supplies.
 */
package com.dravobex.base.util.jxls;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jxls.area.Area;
import org.jxls.builder.AreaBuilder;
import org.jxls.builder.xls.XlsCommentAreaBuilder;
import org.jxls.common.CellRef;
import org.jxls.common.Context;
import org.jxls.expression.JexlExpressionEvaluator;
import org.jxls.formula.StandardFormulaProcessor;
import org.jxls.template.SimpleExporter;
import org.jxls.transform.Transformer;
import org.jxls.util.TransformerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Excel导出工具
 */
public class JxlsUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(JxlsUtil.class);

    /**
     * Classpath resource path, resolved through the class loader in the stream-less exportGrid
     * overload.
     */
    private static final String TEMPLATE_GRID = "templates/grid.xlsx";

    /**
     * 自定义工具类，使用方法为 ${utils:dateFmt(...)}
     */
    private static Functions utils;

    static {
        // 用自定义的each命令替换jxls内置的each命令
        XlsCommentAreaBuilder.addCommandMapping("each", CustomEachCommand.class);
        // One instance is shared by every export; Functions has no fields, so calls through it
        // carry no state between exports.
        utils = new Functions();
    }

    private JxlsUtil() {
    }

    /**
     * <b>导出Excel</b>
     * <pre>
     * 使用jxls导出Excel
     * Excel模板中，注释必须以批注的形式写在工作表中
     * 临时表达式（表达式为每个单元格单独进行解析和替换）：${}
     * 区域表达式（表达式作用于一个区域）：如each语法 (jx:each...)
     * </pre>
     *
     * @param template Excel模板
     * @param os       Excel结果
     * @param params   参数
     * @throws IOException 异常
     */
    public static void exportExcel(InputStream template, OutputStream os, Map<String, Object> params) throws IOException {

        // A null params map leaves the context empty, so template expressions find no variables.
        Context context = new Context();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                context.putVar(entry.getKey(), entry.getValue());
            }
        }
        Transformer transformer = TransformerFactory.createTransformer(template, os);
        // The cast assumes the transformer's evaluator is JEXL-based; any other evaluator type
        // throws ClassCastException here.
        JexlExpressionEvaluator evaluator = (JexlExpressionEvaluator) transformer.getTransformationConfig().getExpressionEvaluator();
        Map<String, Object> functions = new HashMap<String, Object>(1);
        functions.put("utils", utils);
        // Registers the namespace that makes ${utils:dateFmt(...)} and ${utils:ifelse(...)}
        // resolve during applyAt below.
        evaluator.getJexlEngine().setFunctions(functions);
        AreaBuilder areaBuilder = new XlsCommentAreaBuilder();
        areaBuilder.setTransformer(transformer);
        List<Area> xlsAreaList = areaBuilder.build();
        for (Area xlsArea : xlsAreaList) {
            // Each area is applied at its own start cell, including its sheet name, so output is
            // written over the template's position rather than moved.
            xlsArea.applyAt(new CellRef(xlsArea.getStartCellRef().getCellName()), context);
            // Formulas are processed after applyAt so cell references follow rows that the each
            // command added.
            xlsArea.setFormulaProcessor(new StandardFormulaProcessor());
            xlsArea.processFormulas();
        }
        transformer.deleteSheet("Template");
        // Nothing reaches os until this call.
        transformer.write();
    }

    /**
     * <b>导出Excel</b>
     * <pre>
     * 使用jxls导出Excel
     * Excel模板中，注释必须以批注的形式写在工作表中
     * 临时表达式（表达式为每个单元格单独进行解析和替换）：${}
     * 区域表达式（表达式作用于一个区域）：如each语法 (jx:each...)
     * </pre>
     *
     * @param template Excel模板
     * @param outPath  Excel存放路径
     * @param params   参数
     * @throws IOException 异常
     */
    public static void exportExcel(String template, String outPath, Map<String, Object> params) throws IOException {
        // Both files are closed even when the export throws; the output file is created or
        // truncated before the template is read.
        try (InputStream is = new FileInputStream(template); OutputStream os = new FileOutputStream(outPath)) {
            exportExcel(is, os, params);
        }
    }

    /**
     * <b>导出一个表格</b>
     * <pre>
     * 内置模板：templates/grid.xlsx
     * </pre>
     *
     * @param headers     表头
     * @param dataObjects 数据对象
     * @param objectProps 属性名称，用逗号分隔
     * @param outputStream   输出流
     */
    public static void exportGrid(Iterable headers, Iterable dataObjects, String objectProps, OutputStream outputStream) {
        SimpleExporter exporter = new SimpleExporter();
        // An IOException from registering or closing the bundled template is only logged, and the
        // export still runs with whatever template the exporter holds.
        try (InputStream template = JxlsUtil.class.getClassLoader().getResourceAsStream(TEMPLATE_GRID)) {
            exporter.registerGridTemplate(template);
        } catch (IOException e) {
            LOGGER.warn("模板文件未找到，将使用默认模板！", e);
        }
        exporter.gridExport(headers, dataObjects, objectProps, outputStream);
    }

    /**
     * <b>导出一个表格</b>
     *
     * @param headers      表头
     * @param dataObjects  数据对象
     * @param objectProps  属性名称，用逗号分隔
     * @param template     模板文件输入流
     * @param outputStream 输出流
     * @throws IOException 异常
     */
    public static void exportGrid(Iterable headers, Iterable dataObjects, String objectProps, InputStream template, OutputStream outputStream) throws IOException {
        // The caller owns both streams; neither is closed here.
        SimpleExporter exporter = new SimpleExporter();
        exporter.registerGridTemplate(template);
        exporter.gridExport(headers, dataObjects, objectProps, outputStream);
    }

    /**
     * 工具函数类
     */
    public static class Functions {

        /**
         * 格式化日期
         */
        public String dateFmt(Date date, String fmt) {
            if (date == null) {
                return null;
            }
            // A new formatter per call, since SimpleDateFormat keeps mutable state; an invalid
            // pattern throws IllegalArgumentException.
            SimpleDateFormat dateFmt = new SimpleDateFormat(fmt);
            return dateFmt.format(date);
        }

        /**
         * The Long is passed to format(Object), which treats a Number as epoch milliseconds.
         */
        public String dateFmt(Long date, String fmt) {
            if (date == null) {
                return null;
            }
            SimpleDateFormat dateFmt = new SimpleDateFormat(fmt);
            return dateFmt.format(date);
        }

        /**
         * ${utils:ifelse(...)}
         *
         * @param b 表达式
         * @param o1 为true时的返回值
         * @param o2 为false时的返回值
         */
        public Object ifelse(boolean b, Object o1, Object o2) {
            // Both branch values are evaluated by the template before the call, since they are
            // plain arguments.
            return b ? o1 : o2;
        }
    }

}
