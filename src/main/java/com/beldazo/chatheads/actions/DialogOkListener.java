package com.beldazo.chatheads.actions;

import android.content.DialogInterface;

// OK listener for the "small image" notice (ImageSendTask): crops the
// originally picked bitmap.
class DialogOkListener implements DialogInterface.OnClickListener {
    final ImageSendTask parent;

    DialogOkListener(ImageSendTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Crops the task's bitmap whichever button index is passed.
        parent.owner.cropIcon(parent.icon.bitmap);
    }
}
