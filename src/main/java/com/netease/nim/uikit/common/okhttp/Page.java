package com.netease.nim.uikit.common.okhttp;

import java.util.List;

public class Page<T> {
    private List<T> rows;
    private int total;

    public List<T> getRows() { return rows; }
    public void setRows(List<T> rows) { this.rows = rows; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
}
