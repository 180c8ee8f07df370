/*
 * Holds one page of a listed reply: rows is that page, records the count across all pages.
 */
package com.bellenix.model;

import com.bellenix.common.domain.BasicDomain;

import java.util.List;

/**
 * 一页的数据和总记录数
 */
public class Pager extends BasicDomain {
    private static final long serialVersionUID = 1L;

    private List<Object> rows;
    /**
     * An int, so it reads 0 when never set, never null.
     */
    private int records;

    public List<Object> getRows() {
        return rows;
    }

    public int getRecords() {
        return records;
    }

    public void setRows(List<Object> rows) {
        this.rows = rows;
    }

    public void setRecords(int records) {
        this.records = records;
    }
}
