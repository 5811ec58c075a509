// Stand-in for the IM UI kit's expandable list item: in memory, written from this app's calls.
package com.netease.nim.uikit.common.ui.recyclerview.entity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableItem<T> {
    private boolean expanded;
    private final List<T> subItems = new ArrayList<>();

    public boolean isExpanded() { return expanded; }
    public void setExpanded(boolean expanded) { this.expanded = expanded; }
    public List<T> getSubItems() { return subItems; }
    public boolean hasSubItem() { return subItems.size() > 0; }
    public void addSubItem(T item) { subItems.add(item); }

    public abstract int getLevel();
}
