/*
 * Lets the signed-in user change their display name. The field is prefilled from the "name" extra.
 * Saving sends the trimmed text to AppDataDao.updateUserName for the account id read from
 * PrefsManager, copies it into the "login_username" preference, and closes the screen.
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

public class PersonUserNameEditActivity extends Activity implements View.OnClickListener {

	private ImageView backButton;// 返回
	private Button saveButton;// 保存
	private EditText nameEdit;
	
	//数据获取
	private String userAccount;

	Handler handler = new PersonUserNameEditHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.usernameupdate);
		initViews();
		bindListeners();

		super.onCreate(savedInstanceState);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.img_back);
		// The account id is read once here, and every save updates the row for this id.
		userAccount = PrefsManager.getInstance(getApplicationContext()).getUserId();
		
		nameEdit = (EditText) findViewById(R.id.et_name);
		
		saveButton = (Button) findViewById(R.id.btn_save);
		
		String userName = this.getIntent().getStringExtra("name");
		// When the extra is null or empty, the field keeps whatever the layout gives it.
		if(userName != null && !userName.equals("")) {
			nameEdit.setText(userName);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:// 返回
			finish();
			break;
		case R.id.btn_save:// 保存
			// Because the text is trimmed, input made only of spaces counts as empty and shows the
			// tip instead of saving.
			String name = nameEdit.getText().toString().trim();
			
			if(name != null && !name.equals("")) {
				// The preference is written and the screen closed only when the update reports
				// true. On false the screen stays open and shows no message.
				if(AppDataDao.updateUserName(userAccount, name)) {
					PrefsManager.getInstance(getApplicationContext()).putString("login_username", name);
					System.out.println("保存用户名成功");
					finish();					
				}
			}else {
				AppUtils.showTip("修改内容不能为空", getApplicationContext());
			}
			break;
		default:
			break;
		}

	}

}
