/*
 * Edits the server name and address stored in PrefsManager and offers a drop-down of previously
 * saved pairs. History is kept as two ';'-joined strings, sp_ip_name_his and sp_ip_address_his,
 * whose entries pair up by position. showHistory splits them into lists for HistoryAdapter, and
 * picking a row copies its pair into both fields. Saving trims both fields and appends the pair to
 * history when the name or the address is new. It then stores the pair as current and pushes it to
 * MyApplication before finishing.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnolor.MyApplication;
import com.pelnolor.R;
import com.pelnolor.db.PrefsManager;

import java.util.ArrayList;

/**
 * 地址设置
 * 
 * @ClassName: LoginAddressActivity
 */
public class LoginAddressActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private RelativeLayout nameLayout;
	private EditText nameEdit, addressEdit;
	private Button saveButton, cancelButton;
	private ImageView arrowImage; // 下箭头

	PrefsManager prefs;
	private PopupWindow historyPopup; // 网络地址历史弹出框
	boolean historyShowing;
	private ListView historyList;
	private Context context;
	private ArrayList<String> historyNames;
	private ArrayList<String> historyAddresses;
	HistoryAdapter historyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.loginaddress);
		initViews();
		super.onCreate(savedInstanceState);
	}

	private void initViews() {
		prefs = PrefsManager.getInstance(getApplicationContext());
		nameLayout = (RelativeLayout) findViewById(R.id.rl_name);
		nameEdit = (EditText) findViewById(R.id.et_ip_name);
		addressEdit = (EditText) findViewById(R.id.et_ip_adrress);
		saveButton = (Button) findViewById(R.id.btn_ip_save);
		cancelButton = (Button) findViewById(R.id.btn_ip_cancle);
		arrowImage = (ImageView) findViewById(R.id.iv_ip_arrow);

		// trim is called on the stored value directly, so getString must return a string, not
		// null, for an unset key.
		nameEdit.setText(prefs.getString("sp_ip_name").trim());
		addressEdit.setText(prefs.getString("sp_ip_address").trim());

		arrowImage.setOnClickListener(new LoginAddressClickListener(this));
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	final void showHistory() {
		// getCurrentFocus must return a view here, or getWindowToken throws.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		
		historyShowing = true;
		View view1 = getLayoutInflater().inflate(R.layout.login_ip_history, null); // 网络地址列表view
		// The popup matches the name row's width, and its last argument makes it focusable so it
		// receives touch and key events.
		historyPopup = new PopupWindow(view1, nameLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);

		historyList = (ListView) view1.findViewById(R.id.lv_ip_history);
		historyList.setOnItemClickListener(this);
		
		String nameStr = prefs.getString("sp_ip_name_his");
		String addressStr = prefs.getString("sp_ip_address_his");

		// With an empty name history nothing is shown, although historyShowing was already set
		// true above.
		if (!nameStr.equals("")) {
			// Names are split without a limit, which drops trailing empty entries, while addresses
			// use -1 and keep them. Example: names "a;b" with addresses "x;" give [a, b] and [x,
			// ""], so an empty last address still lines up with its name.
			String [] nameArr = nameStr.split(";");
			String [] addressArr = addressStr.split(";", -1);
			historyNames = new ArrayList<String>();
			historyAddresses = new ArrayList<String>();
			
			for (int i = 0; i < nameArr.length; i++) {
				historyNames.add(nameArr[i]);
			}
			
			for (int i = 0; i < addressArr.length; i++) {
				historyAddresses.add(addressArr[i]);
			}
			
			historyAdapter = new HistoryAdapter(historyNames, historyAddresses, this);
			historyList.setAdapter(historyAdapter);
			// 显示历史列表
			historyPopup.showAsDropDown(nameEdit, 0, 0);
			
			historyPopup.getContentView().setOnTouchListener(new LoginAddressTouchListener(this));
			historyList.setOnKeyListener(new LoginAddressKeyListener(this));
		}
	}

	final void hideHistory() {
		historyShowing = false;
		if (historyPopup != null && historyPopup.isShowing())
			historyPopup.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the names list bounds the position; the address is read at the same index, which
		// relies on both history strings holding the same number of entries.
		if (position < historyAdapter.names.size()) {
			nameEdit.setText(historyAdapter.names.get(position));
			addressEdit.setText(historyAdapter.addresses.get(position));
			hideHistory();
		}
	}

	// 适配器
	class HistoryAdapter extends BaseAdapter {
		final LoginAddressActivity activity = LoginAddressActivity.this;
		private LayoutInflater inflater;
		ArrayList<String> names;
		ArrayList<String> addresses;
		Context context;

		public HistoryAdapter(ArrayList<String> names, ArrayList<String> addresses, Context ct) {
			this.context = ct;
			this.names = names;
			this.addresses = addresses;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return names.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (names.size() > 0) {
				ViewHolder holder = null;
				// A freshly inflated row stores its ViewHolder in the tag, so a recycled row skips
				// the findViewById lookups.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = inflater.inflate(R.layout.login_ip_history_item, parent, false);
					holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
					holder.deleteImage = (ImageView) convertView.findViewById(R.id.iv_del);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				String name = names.get(position); 
				holder.nameText.setText(name);
				
				// A new delete listener is set on every bind, so a recycled row's delete icon
				// carries its current position rather than an old one.
				holder.deleteImage.setOnClickListener(new AddressDeleteClickListener(this, position));
			}
			return convertView;
		}

		class ViewHolder {
			TextView nameText;
			ImageView deleteImage;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ip_save: //保存按钮
			String ipName = nameEdit.getText().toString().trim();
			String ipAddress = addressEdit.getText().toString().trim();
			
			// 保存数据到历史表记录中
			String name_his = prefs.getString("sp_ip_name_his");
			String address_his = prefs.getString("sp_ip_address_his");

			// The first pair saved becomes the whole history string, with no separator.
			if (name_his.equals("")) { // 不存在该记录时保存
				prefs.putString("sp_ip_name_his", ipName);
				prefs.putString("sp_ip_address_his", ipAddress);
			} else {
				// 检查历史记录存不存在该ip地址
				if ((";" + name_his + ";").indexOf(";" + ipName + ";") == -1 || (";" + address_his + ";").indexOf(";" + ipAddress + ";") == -1) { // 不存在
					name_his += ";" + ipName;
					address_his += ";" + ipAddress;
					prefs.putString("sp_ip_name_his", name_his);
					prefs.putString("sp_ip_address_his", address_his);
				}
			}
			
			prefs.putString("sp_ip_name", ipName);
			prefs.putString("sp_ip_address", ipAddress);
			// The same trimmed pair is also set on the MyApplication instance, so it holds the
			// values just saved to prefs.
			MyApplication application = (MyApplication) MyApplication.getInstance();
			application.setIpName(ipName);
			application.setIpAddress(ipAddress);
			finish();
			break;
		case R.id.btn_ip_cancle: //取消按钮
			// An open history popup is dismissed and released before the screen finishes.
			if (historyPopup != null && historyPopup.isShowing()) {
				historyPopup.dismiss();
				historyPopup = null;
			}
			finish();
			break;
		}
	}
}
