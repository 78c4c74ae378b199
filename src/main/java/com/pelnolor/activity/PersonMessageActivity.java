/*
 * A personal-info editor. onResume fills its labels from the local user record, and values change
 * through dialogs or separate editor screens. The gender and birthday dialogs both use
 * CustomDialogTime with confirm and cancel listeners. The birthday label carries
 * BirthdayTextWatcher, which is detached while onResume refills the label. Save builds content and
 * condition JSON from the shown labels and runs ModifyUserInfoThread behind the progress dialog;
 * PersonMessageHandler then reads nameValue and emailValue.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gghl.view.wheelview.DateFormatUtils;
import com.gghl.view.wheelview.DateWheelPicker;
import com.gghl.view.wheelview.WheelViewBuilder;
import com.pelnolor.R;
import com.pelnolor.db.AppDataDao;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.model.UserInfo;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.ui.view.CustomDialogTime;
import com.pelnolor.ui.view.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Personal info: name, phone, gender, birthday and email. Gender and birthday are stored locally
 * as soon as they are chosen, name and email by their editors; save uploads them all
 * (ModifyAUserInfo).
 */
public class PersonMessageActivity extends Activity implements View.OnClickListener {

	String userId;
	Handler handler = new PersonMessageHandler(this);
	CustomProgressDialog progressDialog;
	/** Read by the handler after a successful upload; null means "don't save". */
	String nameValue, emailValue;
	/** The gender chosen in the dialog, copied to sexText on confirm. */
	String sex;
	TextView sexText;
	TextView birthdayText;
	private TextView nameText;
	private TextView telText;
	private TextView emailText;
	private ImageView manImage;
	private ImageView womanImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personmessage);
		// userId keys both the local read in onResume and the FID condition in upload.
		userId = PrefsManager.getInstance(this).getUserId();
		progressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
		nameText = (TextView) findViewById(R.id.tv_name);
		telText = (TextView) findViewById(R.id.tv_tel);
		sexText = (TextView) findViewById(R.id.tv_sex);
		birthdayText = (TextView) findViewById(R.id.tv_birthday);
		emailText = (TextView) findViewById(R.id.tv_email);
		int[] clickable = { R.id.img_back, R.id.img_save, R.id.rl_name, R.id.rl_sex, R.id.rl_birthday,
				R.id.rl_email };
		for (int id : clickable) {
			findViewById(id).setOnClickListener(this);
		}
	}

	/** Loads the stored values here, so that the name and email editors' changes show. */
	@Override
	protected void onResume() {
		super.onResume();
		// The watcher is left off while filling, so loading does not write the birthday back.
		birthdayText.removeTextChangedListener(birthdayWatcher);
		// When no local record exists, the labels keep their current text, which is empty on the
		// first resume.
		UserInfo user = AppDataDao.getUser(userId);
		if (user != null) {
			nameText.setText(user.getUserName());
			telText.setText(user.getTel());
			sexText.setText(user.getSex());
			emailText.setText(user.getEmail());
			birthdayText.setText(user.getBirthday());
		}
		birthdayText.addTextChangedListener(birthdayWatcher);
	}

	/**
	 * Field initializers run at construction, before onCreate, so the watcher already exists by
	 * the first onResume even though it is declared below it.
	 */
	private final BirthdayTextWatcher birthdayWatcher = new BirthdayTextWatcher(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_save:
			upload();
			break;
		case R.id.rl_name: {
			Intent intent = new Intent(this, PersonUserNameEditActivity.class);
			intent.putExtra("name", nameText.getText().toString());
			startActivity(intent);
			break;
		}
		case R.id.rl_email: {
			Intent intent = new Intent(this, EmailEditActivity.class);
			intent.putExtra("email", emailText.getText().toString());
			startActivity(intent);
			break;
		}
		case R.id.rl_sex:
			showGenderDialog();
			break;
		case R.id.rl_birthday:
			showBirthdayDialog();
			break;
		// rl_man1 and rl_woman1 belong to the gender dialog's inflated view, which
		// showGenderDialog wires to this listener.
		case R.id.rl_man1:
			chooseSex("男");
			break;
		case R.id.rl_woman1:
			chooseSex("女");
			break;
		default:
			break;
		}
	}

	private void showGenderDialog() {
		CustomDialogTime dialog = AppUtils.createTimeDialog(this);
		dialog.show();
		dialog.titleView.setText("选择性别");
		View view = LayoutInflater.from(this).inflate(R.layout.sex, null);
		view.findViewById(R.id.rl_man1).setOnClickListener(this);
		view.findViewById(R.id.rl_woman1).setOnClickListener(this);
		manImage = (ImageView) view.findViewById(R.id.sex_man);
		womanImage = (ImageView) view.findViewById(R.id.sexwoman);
		dialog.messageLayout.addView(view);
		// Only the exact text "女" preselects woman; any other text, empty included, preselects
		// man, so sex is set whenever the dialog opens.
		chooseSex("女".equals(sexText.getText().toString()) ? "女" : "男");
		dialog.positiveButton.setOnClickListener(new GenderConfirmClickListener(this, dialog));
		dialog.negativeButton.setOnClickListener(new TimeDialogCancelListener(this, dialog));
	}

	/**
	 * This requires manImage and womanImage, which exist only after showGenderDialog has inflated
	 * the sex layout; called earlier, it throws NullPointerException.
	 */
	private void chooseSex(String value) {
		sex = value;
		// The chosen gender shows sex_yes and the other shows sexd_yes.
		manImage.setImageResource("男".equals(value) ? R.drawable.sex_yes : R.drawable.sexd_yes);
		womanImage.setImageResource("女".equals(value) ? R.drawable.sex_yes : R.drawable.sexd_yes);
	}

	private void showBirthdayDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
		DateWheelPicker picker = new DateWheelPicker(view);
		picker.screenHeight = new WheelViewBuilder(this).getScreenHeight();
		// Starts at the shown birthday if it is a valid yyyy-MM-dd, otherwise at today.
		Calendar calendar = Calendar.getInstance();
		String current = birthdayText.getText().toString();
		// A label of "1990-05-17" starts the wheels on that day, with the month passed as 4
		// because Calendar.MONTH counts from zero. An empty label or "1990/05/17" starts them on
		// today.
		if (DateFormatUtils.isValidDate(current, "yyyy-MM-dd")) {
			try {
				// If parsing still fails, the calendar stays at today.
				calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(current));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		picker.initDatePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		CustomDialogTime dialog = AppUtils.createTimeDialog(this);
		dialog.show();
		dialog.titleView.setText("选择生日");
		dialog.messageLayout.addView(view);
		dialog.positiveButton.setOnClickListener(new DateConfirmClickListener(this, picker, dialog));
		dialog.negativeButton.setOnClickListener(new TimeDialogCancelListener(this, dialog));
	}

	/** Sends the shown values; the handler stores name and email and closes on success. */
	private void upload() {
		// These snapshots are what the handler saves after the upload, not the labels as they read
		// when the reply arrives.
		nameValue = nameText.getText().toString();
		emailValue = emailText.getText().toString();
		JSONObject content = new JSONObject();
		JSONObject condition = new JSONObject();
		try {
			content.put("UserName", nameValue);
			content.put("Email", emailValue);
			content.put("Sex", sexText.getText().toString());
			content.put("Birthday", birthdayText.getText().toString());
			// Only FID in the condition selects the row. For example, content might be
			// {"UserName":"","Email":"","Sex":"男","Birthday":"1990-05-17"}.
			condition.put("FID", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		progressDialog.show();
		new ModifyUserInfoThread(this, content.toString(), condition.toString()).start();
	}
}
