package com.dravobex.base.util.sql;

/**
 * 分页
 * <p>
 * 每页条数pagesize：默认为20
 * </p>
 */
public class Pagination {
    private int pagenum = 1;
    private int pagesize = 20;
    private Sort sort;
    private String sorting;

    public int getPagenum() {
        return pagenum;
    }

    /**
     * 设置页码
     * <p>
     * pagenum小于1时为1
     * </p>
     *
     * @param pagenum 页码
     */
    public void setPagenum(Integer pagenum) {
        // Null or values below 1 fall back to page 1.
        if (pagenum == null || pagenum < 1) {
            pagenum = 1;
        }
        this.pagenum = pagenum;
    }

    public int getPagesize() {
        return pagesize;
    }

    /**
     * 设置页条数，默认为20，如果<code>pagesize</code>为空或不大于0，则页条数不变
     *
     * @param pagesize 页条数
     */
    public void setPagesize(Integer pagesize) {
        // Null, zero or negative sizes keep the current size, which is 20 unless set earlier.
        if (pagesize != null) {
            if (pagesize > 0) {
                this.pagesize = pagesize;
            }
        }
    }

    /**
     * 设置排序字段
     *
     * @param sort 排序对象
     */
    public void setSort(Sort sort) {
        this.sort = sort;
    }

    /**
     * 获取排序对象
     *
     * @return 排序对象
     */
    public Sort getSort() {
        return sort;
    }

    /**
     * 获取分页查询的开始索引值
     *
     * @return 开始索引值
     */
    public int getStart() {
        // Zero-based row offset, e.g. pagenum 3 with pagesize 20 gives 40.
        return (pagenum - 1) * pagesize;
    }

    /**
     * 构造排序SQL字符串
     *
     * @param filedMapping 数据库字段映射
     * @return 当前分页对象
     */
    public Pagination buildSort(FiledMapping filedMapping) {
        // With no sort, any previously built sorting string is kept. Returns this for chaining.
        if (sort != null) {
            sorting = sort.build(filedMapping);
        }
        return this;
    }

    /**
     * 构造排序SQL字符串
     *
     * @param filedMapping 数据库字段映射
     * @return 当前分页对象
     */
    public Pagination buildSort(String[][] filedMapping) {
        if (sort != null) {
            sorting = sort.build(new FiledMapping(filedMapping));
        }
        return this;
    }

    /**
     * 获取排序SQL字符串
     *
     * @return 排序SQL字符串
     */
    public String getSorting() {
        // Builds without a mapping only when no sorting string exists yet. The result is stored,
        // so later calls return it without rebuilding.
        if (sorting == null && sort != null) {
            sorting = sort.build(null);
        }
        return sorting;
    }
}
