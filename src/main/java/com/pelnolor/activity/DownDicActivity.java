/*
 * Lets the user refresh the local dictionary tables. The update-all button starts DictDownloader's
 * update check with this screen's handler. loadDictionaries turns the check result into the list
 * of changed tables and posts it to that handler under what 1001.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.model.DictRecord;
import com.pelnolor.db.DbHelper;
import com.pelnolor.tool.DictDownloader;

import java.util.ArrayList;

/**
 * 字典更新界面
 */
public class DownDicActivity extends Activity implements View.OnClickListener {
	private ImageView backButton;
	Button updateAllButton;
	Handler handler = new DownDicActivityHandler(this);
	private static final int UPDATE_DIC_WHAT = 1001;
	TextView contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.downdic);

		initViews();

		super.onCreate(savedInstanceState);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.backbutton);
		updateAllButton = (Button) findViewById(R.id.btn_updateall);
		contentView = (TextView) findViewById(R.id.tv_content);
		backButton.setOnClickListener(this);
		updateAllButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbutton:// 返回按钮
			finish();
			break;
		case R.id.btn_updateall:// 全部更新
			// The label changes as soon as the check starts.
			updateAllButton.setText("正在下载更新...");
			DictDownloader.getInstance(handler).checkUpdate();
			break;
		}
	}

	final void loadDictionaries(String result) {
		// findChangedTables runs on whichever thread calls this method. The message is obtained
		// from the handler, so sendToTarget delivers it on the handler's thread.
		ArrayList<DictRecord> list = DbHelper.getInstance().findChangedTables(result);
		Message msg = handler.obtainMessage();
		msg.obj = list;
		msg.what = UPDATE_DIC_WHAT;
		msg.sendToTarget();
	}

}
