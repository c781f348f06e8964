/*
 * Holds one page of query results together with the total row count and page size, from which the
 * total page count is derived. Page size comes from a Pagination or is given directly. convert
 * copies the counts and turns the records into another element type through JSON conversion.
 */
package com.dravobex.base.util.sql;

import com.dravobex.base.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询数据
 *
 */
public class QueryData<T> {
    /**
     * Starts empty; setRecords turns null into an empty list, but the three-argument constructor
     * stores records as given.
     */
    private List<T> records = new ArrayList<T>();
    //数据总条数
    private int rowCount;
    //总页数
    private int totalPage;
    //每页条数
    private int pageSize;

    public QueryData() {
    }

    /**
     * Unlike the three-argument constructor, this one requires a non-null pagination.
     */
    public QueryData(Pagination pagination) {
        pageSize = pagination.getPagesize();
    }

    public QueryData(Pagination pagination, List<T> records, int count) {
        if (pagination != null) {
            pageSize = pagination.getPagesize();
        }
        this.records = records;
        rowCount = count;
    }

    public QueryData(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<T> getRecords() {
        return records;
    }

    public void setRecords(List<T> records) {
        if (records == null) {
            records = new ArrayList<T>();
        }
        this.records = records;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        // Negative counts are clamped to 0.
        if (rowCount < 0) {
            rowCount = 0;
        }
        this.rowCount = rowCount;
    }

    /**
     * 计算总页数
     *
     * @return 总页数
     */
    public int getTotalPage() {
        //数据总条数大于0，且每页条数大于0
        if (rowCount > 0 && pageSize > 0) {
            // Ceiling division: 45 rows at 20 per page gives 44/20+1 = 3, and 40 rows gives
            // 39/20+1 = 2; with no rows or no page size, the stored field is returned unchanged.
            totalPage = (rowCount - 1) / pageSize + 1;
        }
        return totalPage;
    }

    /**
     * 将QueryData<T>转为QueryData<E>
     * <p>
     * T和E的字段名称和类型必须相同，E可以包含一个空构造函数
     * </p>
     *
     * @param clazz Class<E>
     * @return QueryData<E>
     */
    @SuppressWarnings("unchecked")
    public <E> QueryData<E> convert(Class<E> clazz) {
        QueryData<E> queryData = new QueryData<E>();
        queryData.pageSize = pageSize;
        queryData.rowCount = rowCount;
        // Copies the stored field, which only getTotalPage updates; the copy recomputes it on its
        // own getTotalPage call.
        queryData.totalPage = totalPage;
        if (records != null && !records.isEmpty()) {
            // Null or empty records leave the copy with its default empty list.
            queryData.records = (List<E>) JsonUtil.convert(records, List.class, clazz);
        }
        return queryData;
    }

    public int getPageSize() {
        return pageSize;
    }
}
