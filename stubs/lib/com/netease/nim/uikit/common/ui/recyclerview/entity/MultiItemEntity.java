// Stand-in for the IM UI kit's multi-type list item: written from this app's calls.
package com.netease.nim.uikit.common.ui.recyclerview.entity;

public interface MultiItemEntity {
    int getItemType();
}
