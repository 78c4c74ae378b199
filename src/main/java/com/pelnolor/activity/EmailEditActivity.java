/*
 * Edits the signed-in user's email address. The field starts with the email extra, and save checks
 * the text and writes it through AppDataDao. The screen closes only when the update succeeds.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelnolor.R;
import com.pelnolor.db.AppDataDao;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.tool.AppUtils;

/**
 * 邮箱编辑
 */
public class EmailEditActivity extends Activity implements View.OnClickListener {

	private ImageView backButton;
	private EditText emailEdit;
	private Button saveButton;
	private String userId;
	Handler handler = new EmailEditHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.emailupdate);
		initViews();
		setListeners();
		super.onCreate(savedInstanceState);
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.img_back);
		userId = PrefsManager.getInstance(getApplicationContext()).getUserId();
		emailEdit = (EditText) findViewById(R.id.et_email);
		saveButton = (Button) findViewById(R.id.btn_save);
		String email = getIntent().getStringExtra("email");
		// A null or empty extra leaves the field blank.
		if (email != null && !email.equals("")) {
			emailEdit.setText(email);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:// 返回按钮
			finish();
			break;
		case R.id.btn_save:
			// The text is trimmed first, so input of only spaces counts as empty. Empty input and
			// a bad format each show a toast. When updateUserEmail returns false, the screen stays
			// open with no message.
			String email = emailEdit.getText().toString().trim();
			if (email != null && !email.equals("")) {// 邮件内容不为空
				if (AppUtils.isValidEmail(email)) {// 验证邮箱格式
					boolean flag = AppDataDao.updateUserEmail(userId, email);
					if (flag) {
						System.out.println("保存邮件成功");
						finish();
					}
				} else {
					AppUtils.showToast("邮箱格式不正确,请重新填写！", getApplicationContext());
				}
			} else {
				AppUtils.showToast("修改内容不能为空", getApplicationContext());
			}
			break;

		default:
			break;
		}
	}

}
