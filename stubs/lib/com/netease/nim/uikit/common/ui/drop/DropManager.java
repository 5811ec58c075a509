// Stand-in for the IM UI kit's drag-to-clear manager: in memory, written from this app's calls.
package com.netease.nim.uikit.common.ui.drop;

import android.content.Context;

public class DropManager {
    private static final DropManager instance = new DropManager();

    public static DropManager getInstance() { return instance; }

    // The stand-in draws no drag-to-clear bubble, so it keeps neither the cover nor the listener.
    public void init(Context context, DropCover dropCover, DropCover.IDropCompletedListener listener) { }

    public void destroy() { }
}
