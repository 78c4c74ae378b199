/*
 * Handles the photo-source choice on the repairs screen. Item 0 opens a content picker for any
 * image type with request code 1. Item 1 launches the camera with request code 2, but only when
 * PathTools reports SD card storage available. Any other item does nothing.
 */
package com.pelnolor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import com.pelnolor.tool.PathTools;

class RepairsPhotoPickListener implements DialogInterface.OnClickListener {
    RepairsPhotoPickListener(RepairsActivity activity2) {
        activity = activity2;
    }

    final RepairsActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // 选择本地图库
            case 0: {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                activity.startActivityForResult(intent, 1);
                break;
            }
            // 开启摄像机
            case 1:
                if (PathTools.isSdCardAvailable()) {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // Because EXTRA_OUTPUT is set, the camera writes the image to the Uri from
                    // createImageUri, and the returned intent may carry no image data.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            activity.createImageUri());
                    // 0 is the low-quality value of this extra.
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    activity.startActivityForResult(intent, 2);
                } else {
                    // Without storage no camera intent is sent; a long toast asks the user to
                    // insert an SD card instead.
                    Toast.makeText(activity, "请插入sd卡", Toast.LENGTH_LONG)
                            .show();
                }
                break;
        }
    }
}
