// Stand-in for the IM UI kit's pick-image chat action: written from this app's calls.
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.common.media.picker.PickImageHelper;

import java.io.File;

public abstract class PickImageAction extends BaseAction {
    private static final int PICK_IMAGE_REQUEST = 201;
    private final boolean multiSelect;

    public PickImageAction(int iconResId, int titleId, boolean multiSelect) {
        super(iconResId, titleId);
        this.multiSelect = multiSelect;
    }

    @Override
    public void onClick() {
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.titleResId = getTitleId();
        option.multiSelect = multiSelect;
        PickImageHelper.pickImage(getActivity(), PICK_IMAGE_REQUEST, option);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only one file reaches onPicked here; the kit's action also sends each image of a
        // multi-select pick.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            String path = data.getStringExtra("file_path");
            if (path != null) {
                onPicked(new File(path));
            }
        }
    }

    protected abstract void onPicked(File file);
}
