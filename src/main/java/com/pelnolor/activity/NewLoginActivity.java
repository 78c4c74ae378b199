/*
 * Login screen: it checks the typed account and password locally, then passes the login to a
 * LoginManager backed by a fresh DownloadDatas, with a progress dialog shown while it runs.
 * Results come back through two callbacks. onLoginFailed dismisses the dialog and shows the error
 * text, while onResult wraps the returned JSONArray in a Message for loginResultHandler.
 * navigateToMain saves the auto-login choice through the same login task and opens the main
 * screen. The auto-login state is kept as the string "true" or "false" in the check image's view
 * tag, which both onClick and navigateToMain read.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.model.DictRecord;
import com.pelnolor.db.DbHelper;
import com.pelnolor.db.DownloadDatas;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.tool.ActivityStack;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.tool.RegexUtil;
import com.pelnolor.ui.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewLoginActivity  extends Activity implements View.OnClickListener,
        View.OnLongClickListener ,
        LoginManager.LoginCallback , DownloadDatas.ArrayCallback{

    EditText passwordEdit;
    ImageView usernameDeleteIcon;
    ImageView usernameDropdownIcon;
    ImageView passwordDeleteIcon;
    private ImageView passwordDropdownIcon,autoLoginCheck;
    AutoCompleteTextView usernameEdit;
    private TextView forgetPasswordText,titleText;
    private Button loginButton,registerButton;
    private String savedUsername = ""; // 用户名
    private String savedPassword = ""; // 密码
    private PrefsManager settings;
    private DbHelper database;
    CustomProgressDialog progressDialog;
    DownloadDatas downloadDatas;
    private ImageView backButton;

    /**
     * Created anew on each attempt in attemptLogin; navigateToMain reuses it to save user
     * preferences, so it is only set after a login has been started.
     */
    private LoginManager loginTask;
    private JSONObject loginResult;

    /**
     * what code set on the messages that queryUserHistory posts to historyHandler.
     */
    private final static int HISTORY_MSG_WHAT = 1001;
    private PopupWindow popupWindow;

    WebView adWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newlogin);
        // The dismiss listener is attached here, so every dismiss() in this class (login failure,
        // onDestroy) also runs LoginDismissListener.
        progressDialog = new CustomProgressDialog(this,
                R.style.CustomProgressDialog);
        progressDialog.setOnDismissListener(new LoginDismissListener(this));
        // settings must be assigned before initViews, which reads the account history from it.
        settings = PrefsManager.getInstance(this);
        initViews();
        // Listeners attach to the views found in initViews, so this call has to come after it.
        bindListeners();
        initDatabase();
    }

    /**
     * 初始化变量
     */
    private void initViews() {
        titleText= (TextView) findViewById(R.id.title);
        usernameEdit = (AutoCompleteTextView) findViewById(R.id.login_username);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        usernameDeleteIcon = (ImageView) findViewById(R.id.login_username_del);
        usernameDropdownIcon = (ImageView) findViewById(R.id.login_username_dropdown);
        passwordDeleteIcon = (ImageView) findViewById(R.id.login_password_del);
        passwordDropdownIcon= (ImageView) findViewById(R.id.login_password_dropdown);
        autoLoginCheck= (ImageView) findViewById(R.id.login_auto_check);

        forgetPasswordText= (TextView) findViewById(R.id.login_forgetpassword);
        loginButton= (Button) findViewById(R.id.login_button);
        registerButton= (Button) findViewById(R.id.reg_button);
        backButton = (ImageView) findViewById(R.id.backbutton);



        adWebView= (WebView) findViewById(R.id.webview_ad);
        WebSettings webSettings=adWebView.getSettings();
        // Caching is off, so the embedded page is fetched fresh each time the screen opens.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        adWebView.loadUrl("http://login.example/pages/zhuce_wd.html");
        // The tag starts as "true", so auto-login is on by default until the user taps the check
        // image.
        autoLoginCheck.setTag("true");
        autoLoginCheck.setImageResource(R.drawable.auto_login_selected);


        /*调用账号历史数据*/
        String[] users = settings.getHistory();
        // With no stored history the dropdown icon is hidden but still takes its layout space
        // (INVISIBLE, not GONE).
        if (users != null) {
            usernameDropdownIcon.setVisibility(View.VISIBLE);

            ArrayAdapter<String> accountsList = new ArrayAdapter<>(this,
                    R.layout.history);

            // Each stored account becomes an auto-complete suggestion for the username field.
            for (int i = 0; i < users.length; i++)
                accountsList.add(users[i]);

            usernameEdit.setAdapter(accountsList);
            usernameEdit
                    .setOnFocusChangeListener(new AccountFocusChangeListener(
                            this));
        } else {
            usernameDropdownIcon.setVisibility(View.INVISIBLE);
        }

    }
    /**
     * 初始化数据库
     */
    private void initDatabase() {
        database = DbHelper.getInstance();
    }

    /**
     * 设置监听事件
     */
    private void bindListeners() {
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        autoLoginCheck.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        usernameDeleteIcon.setOnClickListener(this);
        passwordDeleteIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);
        titleText.setOnLongClickListener(this);
        adWebView.setWebViewClient(new LoginWebViewClient(this));
        usernameDropdownIcon.setOnClickListener(new DropdownToggleClickListener(this));
        usernameEdit.addTextChangedListener(new AccountTextWatcher(this));
        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
    }

    /**
     * 显示历史窗体
     *
     * @param parent 弹出窗口所依附的控件
     */
    private void showPopup(View parent) {

        // Builds a gray popup holding a single line of fixed text and shows it just below parent.
        LinearLayout layout = new LinearLayout(this);
        layout.setBackgroundColor(Color.GRAY);

        final TextView text = new TextView(this);
        text.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setText("I'm a pop -----------------------------!");
        text.setTextColor(Color.WHITE);
        layout.addView(text);
        // PopupWindow takes width and height in pixels, so the popup is 120x120 px whatever the
        // screen density.
        popupWindow = new PopupWindow(layout, 120, 120);

        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];
        parent.getLocationOnScreen(location);

        popupWindow.showAsDropDown(parent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_username_del:
                usernameEdit.setText("");
                usernameDeleteIcon.setVisibility(View.GONE);
                break;
            case R.id.login_password_del:
                passwordEdit.setText("");
                passwordDeleteIcon.setVisibility(View.GONE);
                break;

            case R.id.login_auto_check:
                // Flips the tag between "true" and "false" and swaps the image to match;
                // navigateToMain later reads this tag.
                if (v.getTag().toString().equals("true")){
                    v.setTag("false");
                    autoLoginCheck.setImageResource(R.drawable.auto_login);
                }else {
                    v.setTag("true");
                    autoLoginCheck.setImageResource(R.drawable.auto_login_selected);
                }
                break;
            case R.id.login_forgetpassword:
                // The forgot-password flow reuses the register screen in "F" mode and prefills the
                // phone number with whatever is typed in the account field.
                Intent intent1=new Intent(NewLoginActivity.this,ActivityRegister.class);
                intent1.putExtra("action","F");
                intent1.putExtra("phoneNum",usernameEdit.getText().toString());
                startActivity(intent1);
                break;
            case R.id.login_button:
                attemptLogin();
                break;
            case R.id.reg_button:
                // Opens the register screen in "R" mode and records this activity in
                // ActivityStack.
                Intent intent=new Intent(NewLoginActivity.this,ActivityRegister.class);
                intent.putExtra("action","R");
                startActivity(intent);
                ActivityStack.addActivity(NewLoginActivity.this);
                break;
            case R.id.backbutton:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order: account not empty, account passes RegexUtil.isValidUserName,
     * password not empty, password passes isPasswordValid. The first check that fails shows its
     * toast and stops. Both values are trimmed first, so "   " counts as empty. Once all checks
     * pass, the dialog is shown only if it is not already up. A new DownloadDatas and LoginManager
     * pair is built for this attempt, and the encoded password from AppUtils.encodePassword is
     * sent instead of the typed text.
     */
    private void attemptLogin() {
        String userAccount=usernameEdit.getText().toString().trim();
        if (userAccount.length()>0){
            if (RegexUtil.isValidUserName(userAccount)){
                String password=passwordEdit.getText().toString().trim();
                if (password.length()>0){
                    if (isPasswordValid(password)){

                        if(!progressDialog.isShowing()){
                            progressDialog.show();
                            progressDialog.setMessage("正在登录");
                        }
                        downloadDatas= DownloadDatas.create(this);
                        downloadDatas.setCallback(this);
                        downloadDatas.setUserId(settings.getUserId());
                        loginTask=new LoginManager(this,downloadDatas);
                        loginTask.setLoginCallback(this);

                        String md5Password= AppUtils.encodePassword(password);
                        loginTask.loginAsync(userAccount,md5Password);

                    }else {
                        AppUtils.showToast("密码不合法",this);
                    }

                }else{
                    AppUtils.showToast("请输入密码",this);
                }



            }else {
                AppUtils.showToast("用户名不合法",this);
            }
        }else {
            AppUtils.showToast("请输入用户名",this);
        }
    }
    /**
     * matches() requires the whole string to be one or more ASCII letters, digits or CJK
     * ideographs in U+4E00–U+9FA5. For example, "abc123" passes, "abc_123" fails on the
     * underscore, and "" fails because + needs at least one character. The pattern is compiled
     * again on each call.
     */
    public static boolean isPasswordValid(String password) {
        // 判断密码是否由数字和字母组合(可包括中文汉字)
        Pattern p = Pattern.compile("([a-z]|[A-Z]|[0-9]|[\\u4e00-\\u9fa5])+");
        Matcher m = p.matcher(password);
        return m.matches();
    }

    @Override
    public void onResult(JSONArray result) {
        // The message is obtained from loginResultHandler, so sendMessage delivers it to that
        // handler on the thread that created it, not on the caller's thread.
        Message tmpMsg = loginResultHandler.obtainMessage();

        if (result == null) {
            // arg1 tells the handler the outcome: -1 for a null result, 1 otherwise. The array
            // itself, or null, travels in obj.
            tmpMsg.arg1 = -1;
        } else {
            tmpMsg.arg1 = 1;
        }

        // 将结果(org.json.JSONArray)传递给Handler
        tmpMsg.obj = result;
        loginResultHandler.sendMessage(tmpMsg);
    }


    @Override
    public void onLoginFailed(String errorString) {
        // Dismissing the dialog also fires LoginDismissListener before the error toast appears.
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        AppUtils.showToast(errorString,this);
    }
    /**
     * 跳转主界面
     */
    final void navigateToMain() {
        // Any exception from saving preferences is swallowed, so the user still reaches the main
        // screen even if saving fails.
        try {
            if(autoLoginCheck.getTag().toString().equals("true")){
                loginTask.saveUserPrefs(true);
            }else {
                loginTask.saveUserPrefs(false);
            }
        } catch (Exception e) {
        }

        Intent intent = new Intent(this, MainActivityNoBar.class);
        // With CLEAR_TOP, if MainActivityNoBar is already in the task, the activities above it are
        // cleared; finish() then also removes this login screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("action", "usercheck");
        intent.putExtra("YZ", false);
        intent.putExtra("loginSuccess", "true");
        startActivity(intent);
        finish();
    }


    /**
     * Field initializers run when the activity is constructed, before onCreate, so this handler
     * exists by the time onResult can be called.
     */
    private Handler loginResultHandler = new NewLoginResultHandler(this);
    /**
     * 根据用户名查询用户使用过的历史
     */
    final void queryUserHistory(String userName) {
        // Loads the DbHelper records for userName and posts them to historyHandler tagged
        // HISTORY_MSG_WHAT; sendToTarget delivers to historyHandler because the message was
        // obtained from it.
        ArrayList<DictRecord> list = DbHelper.getInstance()
                .findChangedTables(userName);
        // 发送消息
        Message msg0 = historyHandler.obtainMessage();
        msg0.obj = list;
        msg0.what = HISTORY_MSG_WHAT;
        msg0.sendToTarget();
    }

    Handler historyHandler = new LoginMessageHandler(this);




    @Override
    protected void onDestroy() {
        // Dismissing here avoids leaving a dialog attached to the window of a destroyed activity.
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When this screen is brought back with CLEAR_TOP, the password field is emptied so the
        // previous password does not remain.
        if ((Intent.FLAG_ACTIVITY_CLEAR_TOP & intent.getFlags()) != 0) {
            // 在这里清除密码
            passwordEdit.setText("");
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果是返回键,关闭当前界面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The Back key finishes this screen, and returning true consumes the key event.
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onLongClick(View v) {

        // A long press on the title opens LoginAddressActivity; returning false leaves the long
        // click unconsumed.
        Intent intent=new Intent(this,LoginAddressActivity.class);
        startActivity(intent);
        return false;
    }
}
