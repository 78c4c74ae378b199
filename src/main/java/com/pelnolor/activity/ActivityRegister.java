/*
 * Collects a phone number, a six-digit verification code and an optional referral code, then hands
 * them to ActivityRegisterTwo. The same screen serves registration when the intent's action extra
 * is "R" and password recovery otherwise. Requesting a code validates the number, records it and
 * starts two worker runnables, one for the request and one for the countdown. Scanned referral
 * codes return from CaptureActivity through onActivityResult and are classified into codeType.
 * Request outcomes are posted to a handler with arg1 100 for failure and 101 for success.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnolor.R;
import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;
import com.pelnolor.tool.ActivityStack;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.tool.RegexUtil;
import com.pelnolor.ui.view.CustomTitleBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** 注册界面，完成验证码请求和注册，网页加载 */
public class ActivityRegister extends Activity implements View.OnClickListener {
	
	private EditText tjmEdit;
	private Button nextButton;
	private LinearLayout tjmButtonLayout;
	private CustomTitleBar titleBar;
	
	EditText phoneEdit;
	LinearLayout deleteButton;
	
	private EditText yzmEdit;
	LinearLayout yzmButtonLayout;
	private TextView infoText;
	TextView yzmDownText;
	TextView yzmUpText;
	WebView adWebView;
	private LinearLayout tjmLayout;
	
	String action = "";// R 注册，其它为忘记密码
	private int unusedCounter = 0;
	/** 手机号码 */
	String phoneNum = "";
	boolean isRegistered = false;// 手机号是否注册
	/** 推荐码类型：0 网址二维码，1 含UserID的二维码，2 其它二维码，-1 直接录入 */
	private int codeType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		// Must be read before initViews, which picks the title and hidden sections from it.
		action = getIntent().getStringExtra("action");
		
		initViews();
		initListeners();
		
		ActivityStack.addActivity(this);
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.reg_delete:
			phoneEdit.setText("");
			break;
		case R.id.reg_yzmbutton:
			// A code is requested only for a non-empty number that passes RegexUtil;
			// startCountdown does the rest.
			if (phoneEdit.getText().toString().length() == 0) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!RegexUtil.isPhoneNumber(phoneEdit.getText().toString())) {
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				return;
			}
			startCountdown();
			break;
		case R.id.reg_tjmbutton:
			Intent i=new Intent(ActivityRegister.this, CaptureActivity.class);
			i.putExtra("tag", "推荐码");
			// Request code 10 routes the scan result to the matching case in onActivityResult.
			startActivityForResult(i,10);
			break;
		case R.id.reg_nextbutton:
			submitRegister();
			break;
		default:
			break;

		}
	}

	@Override 
	protected void onActivityResult(int requestCode,int resultCode,Intent intent){ 
		// A scan that returns no data exits here, which also skips the super call.
		if(intent==null)
			return;
		
	    switch(requestCode) {
	    case 10:
	        try {
	        	// Reset first, so an empty result leaves -1 and the field unchanged. Text
	        	// containing "http:" is parsed as a query string:
	        	// "…?EngineerUID=7&ExclusiveCWID=3" fills the field with "7", stores "3" as its
	        	// tag and sets codeType 0 only when EngineerUID is non-empty. Other text is tried
	        	// as JSON: with a UserID key its value is used and the type is 1, otherwise the
	        	// raw text is kept with type 2.
	        	codeType = -1;
	        	String resultString = intent.getStringExtra("result");
	        	if(null==resultString||resultString.length()<=0)
	        		break;
	        	
	        	tjmEdit.setTag(null);
	        	if(resultString.indexOf("http:")!=-1){
	        		Map code = parseQueryParams(resultString);
	        		if(code!=null){
	        			resultString=(String) code.get("EngineerUID");
	        			tjmEdit.setTag(code.get("ExclusiveCWID"));
	        			if(null!=resultString&&resultString.length()>0){
	        				codeType = 0 ;
	        			}
	        			else{
	        				AppUtils.showTip("没有获取到推荐码！", ActivityRegister.this);
	        			}
	        		}	
	        	}
	        	else{
	        		org.json.JSONObject codeJson=null;
	        		try {
	        			codeJson=new org.json.JSONObject(resultString);
					} catch (Exception e) {}
					if(codeJson==null||!codeJson.has("UserID")){
						codeType=2;
					}
	        		else if(codeJson.has("UserID")){
	        			resultString=codeJson.getString("UserID");
	        			codeType=1;
	        		}
	        	}
	        	
	        	// After a scan the field is disabled, so the scanned code cannot be edited by
	        	// hand.
	        	tjmEdit.setEnabled(false);
	        	tjmEdit.setText(resultString);
			} catch (Exception e) {
			}
	        break;
	    }
		super.onActivityResult(requestCode, resultCode, intent);
	}
	/** 解析二维码地址 */
	private Map parseQueryParams(String url) {
		Map map = null;
		try {
			String params = url.substring(url.indexOf("?") + 1, url.length());
	    	String[] ps =  params.split("&");
	    	map = new HashMap();
	    	for (int i = 0; i < ps.length; i++) {
	    		String[] nv = ps[i].split("=");
	    		map.put(nv[0], nv[1]);
			}
    		return map;
		} catch (Exception e) {
			return null;
		}
    }
	
	Handler handler = new CodeCountdownHandler(this);

	/** 开始倒数计时 */
	private void startCountdown() {
		// The visibility of yzmUpText gates the request: it is hidden here, so further taps are
		// ignored until it is shown again. isRegistered is reset, the trimmed number is captured
		// for the request and any old code is cleared.
		if (yzmUpText.getVisibility() == View.VISIBLE) {
			yzmUpText.setVisibility(View.GONE);
			isRegistered = false;
			yzmButtonLayout.setClickable(false);

			phoneNum = phoneEdit.getText().toString().trim();
			yzmEdit.setText("");
			new Thread(new CheckCodeRequest(this)).start();
			new Thread(new CountdownRunnable(this)).start();
		}
	}
	
	private void submitRegister(){
		String phone = phoneEdit.getText().toString().trim();
		if (phone.length() == 0){
			showToast("请输入手机号码");
			return;
		}
		else if (!RegexUtil.isPhoneNumber(phone)){
			showToast("手机号码不合法");
			return;
		}
		
		// Checks run in order: the phone number, then a code of exactly six characters.
		String checkCode = yzmEdit.getText().toString().trim();
		if (checkCode.length() == 0){
			showToast("请输入验证码");
			return;
		}
		else if (checkCode.length() != 6){
			showToast("请输入正确的验证码");
			return;
		}
		
		// Registration also requires phoneEdit's tag to equal the typed number, so a number
		// changed after requesting a code is rejected. It also requires the number to be
		// unregistered.
		if(action.equals("R")){
			if(phoneEdit.getTag()==null){
				showToast("请获取验证码");
				return;
			}
			else if(!phoneEdit.getTag().toString().equals(phone)){
				showToast("请重新获取验证码");
				return;
			}
			
			// 手机是否已经注册
			if (isRegistered) {
				showToast("该手机号已注册");
				return;
			}
		}

		// For both actions the next screen opens only while isRegistered is false.
		if (!isRegistered) {
			Intent intent=new Intent(ActivityRegister.this,ActivityRegisterTwo.class);
			intent.putExtra("codetype", codeType);
			intent.putExtra("phone", phoneEdit.getText().toString());
			intent.putExtra("checkcode", yzmEdit.getText().toString().trim());
			// EngineerUID, and ExclusiveCWID when its tag is non-empty, are sent only when a
			// referral code is present; tuijantext is always sent.
			if(tjmEdit.getText().length() > 0){
				intent.putExtra("EngineerUID", tjmEdit.getText().toString().trim());
				if(tjmEdit.getTag()!=null&&tjmEdit.getTag().toString().length()>0){
					intent.putExtra("ExclusiveCWID", tjmEdit.getTag().toString());
				}
			}
			intent.putExtra("tuijantext", tjmEdit.getText().toString().trim());
			intent.putExtra("action", action);
			ActivityRegister.this.startActivity(intent);
		}
	}

	private void initViews(){
		titleBar = (CustomTitleBar) findViewById(R.id.repair_titlebar);
		tjmLayout = (LinearLayout) findViewById(R.id.reg_tjmlayout);
		phoneEdit = (EditText) findViewById(R.id.reg_phone);
		phoneEdit.setTag(null);
		deleteButton = (LinearLayout) findViewById(R.id.reg_delete);
		yzmEdit = (EditText) findViewById(R.id.reg_yzm);
		tjmEdit = (EditText) findViewById(R.id.reg_tjm);
		yzmButtonLayout = (LinearLayout) findViewById(R.id.reg_yzmbutton);
		tjmButtonLayout = (LinearLayout) findViewById(R.id.reg_tjmbutton);
		nextButton = (Button) findViewById(R.id.reg_nextbutton);
		infoText = (TextView) findViewById(R.id.reg_info);
		yzmDownText = (TextView) findViewById(R.id.reg_yzm_down);
		yzmUpText = (TextView) findViewById(R.id.reg_yzm_up);
		adWebView = (WebView) findViewById(R.id.webview_ad);
		adWebView.loadUrl("http://www.register.example/pages/zhuce_wd.html");
				
		if (action.equals("R")) {
			titleBar.titleView.setText("用户注册");
		}
		else{
			// Recovery hides the referral section and the info text and prefills the phone number
			// from the intent.
			titleBar.titleView.setText("忘记密码");
			tjmLayout.setVisibility(View.GONE);
			infoText.setVisibility(View.INVISIBLE);
			
			String stringExtra = getIntent().getStringExtra("phoneNum");
			phoneEdit.setText(stringExtra);
		}
	}
	
	private void initListeners(){
		adWebView.setWebViewClient(new RegisterWebViewClient(this));
		titleBar.backButton.setOnClickListener(new RegisterFinishListener(this));
		phoneEdit.addTextChangedListener(new PhoneClearWatcher(this));
		deleteButton.setOnClickListener(this);
		yzmButtonLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		tjmButtonLayout.setOnClickListener(this);
	}
	
	private void showToast(String msg){
		Toast.makeText(ActivityRegister.this, msg, Toast.LENGTH_SHORT).show();
	}

	/** 发送请求，结果交由handler处理 */
	final void submitRequest(Map<String, String> map, String urlStr) {
		JSONObject regJson = new JSONObject(map);
		RequestHsd rh = new RequestHsd();
		// sendCommand returns its OpResult directly. On failure the handler gets arg1 100 with the
		// returned message as obj; on success it gets arg1 101 with no payload.
		OpResult or = rh.sendCommand(regJson.toString(), urlStr,
				"short", "");
		String sRlt = or.getMessage();
		if (!or.getSuccess()) {
			Message msg = handler.obtainMessage();
			msg.arg1 = 100;
			msg.obj = sRlt;
			handler.sendMessage(msg);
		} else {
			Message msg = handler.obtainMessage();
			msg.arg1 = 101;
			handler.sendMessage(msg);
		}
	}
	
}
