/*
 * Change-password screen with three fields, each with a clear icon. On save it checks that no
 * field is empty after trimming and that the new password equals the confirmation. It then shows a
 * progress dialog and starts a ModifyPasswordThread that carries JSON with the user id, login
 * name, and the old and new passwords as typed. The encoded form of the new password is not sent;
 * it is only kept in encodedNewPassword. resultHandler is a PasswordEditHandler bound to this
 * activity.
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
import com.pelnolor.db.PrefsManager;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.ui.view.CustomProgressDialog;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class PasswordEditActivity extends Activity implements View.OnClickListener {
	EditText oldPasswordEdit, newPasswordEdit, confirmPasswordEdit;
	ImageView oldPasswordClear, newPasswordClear, confirmPasswordClear;
	String userId;
	private String loginName;
	String encodedNewPassword;
	Handler resultHandler = new PasswordEditHandler(this);
	CustomProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.passwordrepair);
		progressDialog = new CustomProgressDialog(this,
				R.style.CustomProgressDialog);
		// 获取用户信息
		userId = PrefsManager.getInstance(getApplicationContext()).getUserId();
		loginName = PrefsManager.getInstance(getApplicationContext())
				.getLoginName();
		// 1、获取控件
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		oldPasswordEdit = (EditText) findViewById(R.id.et_password1);
		newPasswordEdit = (EditText) findViewById(R.id.et_password2);
		confirmPasswordEdit = (EditText) findViewById(R.id.et_password3);
		oldPasswordClear = (ImageView) findViewById(R.id.delete1);
		newPasswordClear = (ImageView) findViewById(R.id.delete2);
		confirmPasswordClear = (ImageView) findViewById(R.id.delete3);
		Button btn_save = (Button) findViewById(R.id.img_save);
		// 2、设置监听事件
		img_back.setOnClickListener(this);
		oldPasswordClear.setOnClickListener(this);
		newPasswordClear.setOnClickListener(this);
		confirmPasswordClear.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		// Each field gets its own text watcher, bound to this activity.
		oldPasswordEdit.addTextChangedListener(new PasswordEditTextWatcher(this));
		newPasswordEdit.addTextChangedListener(new NewPasswordTextWatcher(this));
		confirmPasswordEdit.addTextChangedListener(new ConfirmPasswordTextWatcher(this));
		// Only the old and new fields get focus listeners; the confirmation field's clear icon is
		// managed by its text watcher and its clear button alone.
		oldPasswordEdit.setOnFocusChangeListener(new OldPasswordFocusListener());
		newPasswordEdit.setOnFocusChangeListener(new NewPasswordFocusListener());
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			this.finish();
			break;
		case R.id.delete1:
			// 将原始密码设为空
			oldPasswordEdit.setText("");
			oldPasswordClear.setVisibility(View.GONE);
			break;
		case R.id.delete2:
			newPasswordEdit.setText("");
			newPasswordClear.setVisibility(View.GONE);
			break;
		case R.id.delete3:
			confirmPasswordEdit.setText("");
			confirmPasswordClear.setVisibility(View.GONE);
			break;
		case R.id.img_save:
			// Validation trims, but the equality check compares the raw text, so "abc " and "abc"
			// pass validation yet count as different passwords.
			if (validateInputs()) {
				String oldPassword = oldPasswordEdit.getText().toString();
				String newPassword = newPasswordEdit.getText().toString();
				String confirmPassword = confirmPasswordEdit.getText().toString();		
				if (newPassword.equals(confirmPassword)){
					progressDialog.show();
					// confirmPassword equals newPassword at this point, so encoding either gives
					// the same value.
					encodedNewPassword = AppUtils.encodePassword(confirmPassword);
					sendRequest(buildRequestJson(oldPassword, confirmPassword));					
				} else {
					AppUtils.showToast("确认密码和新密码不相同", getApplicationContext());
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 构建提交到服务端的修改密码数据
	 * 
	 * @param oldPassword
	 *            原密码
	 * @param newPassword
	 *            新密码
	 * @return 请求数据的 JSON 字符串
	 */
	private String buildRequestJson(String oldPassword, String newPassword) {
		// Builds the request body with keys AUserID, LoginName, OldLoginPwd and NewLoginPwd and
		// returns it as a JSON string.
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("AUserID", userId);
			json.put("LoginName", loginName);
			json.put("OldLoginPwd", oldPassword);
			json.put("NewLoginPwd", newPassword);
		} catch (Exception e) {
		}
		return json.toString();
	}

	/**
	 * 异步提交请求
	 * 
	 * @param json
	 *            请求数据
	 */
	private void sendRequest(String json) {
		// Each call starts a new thread, so the request runs off the UI thread, and every
		// successful save tap starts another one.
		new ModifyPasswordThread(this, json).start();
	}
	
	/**
	 * Shows the old-password clear icon only while that field has focus.
	 */
	class OldPasswordFocusListener implements View.OnFocusChangeListener {
		
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (hasFocus) {
				oldPasswordClear.setVisibility(View.VISIBLE);
			} else {
				oldPasswordClear.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Shows the new-password clear icon only while that field has focus.
	 */
	class NewPasswordFocusListener implements View.OnFocusChangeListener {
		
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (hasFocus) {
				newPasswordClear.setVisibility(View.VISIBLE);
			} else {
				newPasswordClear.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 校验输入数据的有效性
	 * 
	 * @return 如果输入数据有效则返回true
	 */
	private boolean validateInputs() {
		// Fields are checked in order: old, new, confirmation. Only the first empty one gets a
		// toast, and whitespace-only text counts as empty.
		boolean validated = false;

		if (oldPasswordEdit.getText().toString().trim().length() == 0) {
			AppUtils.showToast("原始密码不能为空", this);
		} else if (newPasswordEdit.getText().toString().trim().length() ==  0) {
			AppUtils.showToast("新密码不能为空", this);
		} else if (confirmPasswordEdit.getText().toString().trim().length() == 0) {
			AppUtils.showToast("重复新密码不能为空", this);
		} else {
			validated = true;
		}

		return validated;

	}
}
