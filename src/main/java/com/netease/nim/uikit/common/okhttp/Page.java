/*
 * One page of a paged reply; only its rows are kept.
 */
package com.netease.nim.uikit.common.okhttp;

import java.util.List;

public class Page<T> {
    private List<T> rows;

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }
}
