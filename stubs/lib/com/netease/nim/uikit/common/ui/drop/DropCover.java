// Stand-in for the IM UI kit's drag-to-clear cover view: written from this app's calls.
package com.netease.nim.uikit.common.ui.drop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DropCover extends View {
    public interface IDropCompletedListener {
        void onCompleted(Object id, boolean explosive);
    }

    public DropCover(Context context, AttributeSet attrs) { super(context, attrs); }
}
