package com.pelnolor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnolor.R;
import com.pelnolor.tool.PathTools;

import java.io.File;
import java.io.InputStream;

/**
 * Repair request screen: the add image opens a gallery/camera chooser, and each picked photo is
 * decoded off the UI thread and shown in the photo row.
 */
public class RepairsActivity extends Activity {
	private LinearLayout imageContent;
	/** The photo picked last, waiting to be loaded by RepairsLoadRunnable. */
	Uri pendingRepairs;
	private Uri cameraUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			cameraUri = savedInstanceState.getParcelable("cameraUri");
		}
		setContentView(R.layout.activity_repairs);
		imageContent = (LinearLayout) findViewById(R.id.img_content);
		findViewById(R.id.img_content_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(RepairsActivity.this).setTitle("添加照片")
						.setItems(new String[] {"图库", "拍照"}, new RepairsPhotoPickListener(RepairsActivity.this))
						.setNegativeButton("取消", new RepairsDialogDismissListener(RepairsActivity.this)).show();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("cameraUri", cameraUri);
	}

	/** The file the camera writes to, under the app's photo folder. */
	Uri createImageUri() {
		File dir = new File(PathTools.getRootPath() + "/MCA/Photo/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		cameraUri = Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg"));
		return cameraUri;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 1 && data != null) {
			pendingRepairs = data.getData();
		} else if (requestCode == 2) {
			pendingRepairs = cameraUri;
		} else {
			return;
		}
		new Thread(new RepairsLoadRunnable(this)).start();
	}

	/** Decodes the photo as a thumbnail and adds it to the photo row on the UI thread. */
	void loadRepairs(Uri uri) {
		if (uri == null) {
			return;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			InputStream in = getContentResolver().openInputStream(uri);
			final Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			if (bitmap == null) {
				return;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ImageView image = new ImageView(RepairsActivity.this);
					image.setImageBitmap(bitmap);
					imageContent.addView(image, new LinearLayout.LayoutParams(160, 160));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
