// Stand-in for the IM UI kit's drag-to-clear manager: in memory, written from this app's calls.
package com.netease.nim.uikit.common.ui.drop;

import android.content.Context;

public class DropManager {
    private static final DropManager instance = new DropManager();
    private DropCover dropCover;
    private DropCover.IDropCompletedListener listener;

    public static DropManager getInstance() { return instance; }

    public void init(Context context, DropCover dropCover, DropCover.IDropCompletedListener listener) {
        this.dropCover = dropCover;
        this.listener = listener;
    }

    public void destroy() {
        dropCover = null;
        listener = null;
    }
}
