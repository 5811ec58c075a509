// Stand-in for the IM UI kit's message list adapter (only made and passed on): written from this app's calls.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

public class BaseMultiItemFetchLoadAdapter {
}
