/*
 * Handles the choice in the photo source dialog. Item 0 launches the camera to write into a file,
 * and any other item opens the gallery picker. The dialog is then dismissed, and results return to
 * the edit screen under the camera or gallery request code.
 */
package com.pelnolor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelnolor.tool.PathTools;

import java.io.File;

class PhotoSourceDialogListener implements DialogInterface.OnClickListener {
    final A_ServiceFormEdit activity;

    PhotoSourceDialogListener(A_ServiceFormEdit activity2) {
        this.activity = activity2;
    }

    public void onClick(DialogInterface dialog, int which) {
        Uri photoUri;
        if (which == 0) {
            // The photo folder is created on demand, and the file name comes from the photo list's
            // tag, which must be set before this runs.
            File photoFile = new File(PathTools.getRootPath() + "/MCA/Photo/");
            if (!photoFile.exists()) {
                photoFile.mkdirs();
            }
            photoUri = Uri.fromFile(new File(photoFile, this.activity.photoList.getTag().toString()));
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The output extra tells the camera to save the full picture at this URI.
            intent.putExtra("output", photoUri);
            this.activity.startActivityForResult(intent, A_ServiceFormEdit.requestCamera);
        } else {
            Intent intent2 = new Intent("android.intent.action.PICK", (Uri) null);
            intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.activity.imageMimeType);
            this.activity.startActivityForResult(intent2, A_ServiceFormEdit.requestGallery);
        }
        dialog.dismiss();
    }
}
