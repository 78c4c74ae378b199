/*
 * Collects the password for a phone number passed in by the previous screen, then either registers
 * a new account (action "R") or resets a forgotten password (action "F"), running the network work
 * on background threads. Background work reports back only through Message objects posted to the
 * two handlers, with arg1 as the outcome code. autoLogin signs in with the chosen password, writes
 * the returned user into the AUserInfo, AUserAttached and ASetting tables and starts a
 * DownloadDatas sync. The sync result is forwarded through onResult. The fields userInfo,
 * loginName and loginPwd are filled by autoLogin and must be set before enterMain copies them into
 * preferences.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.db.DbHelper;
import com.pelnolor.db.DownloadDatas;
import com.pelnolor.db.OpResult;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.http.RequestHsd;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.ui.view.CustomProgressDialog;
import com.pelnolor.ui.view.CustomTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRegisterTwo extends Activity implements View.OnClickListener,
        DownloadDatas.ArrayCallback {

    EditText passwordEdit;
    LinearLayout deleteLayout;
    private Button finishButton;
    ImageView agreementIcon;
    private TextView agreementText;
    private DbHelper dbHelper;

    String phone;
    /**
     * Replaced in onCreate by the "action" extra; initViews and onClick compare it with "F" and
     * "R", which selects the title texts and the request that runs.
     */
    String action = "";
    String checkCode;
    /**
     * Read from the "codetype" extra, with -1 when the extra is absent.
     */
    int codeType;
    PrefsManager userPrefs;
    CustomProgressDialog progressDialog;
    String engineerUid = "";
    String exclusiveCwid = "";
    private CustomTitleBar titleBar;
    /**
     * 声明
     */
    String agreementUrl = "http://service.example/pages/PageForInstructions.aspx?pk=yhxy";

    /*
     * 自动登录及自动登录相关变量
     */
    private JSONObject userInfo;
    /**
     * Set by autoLogin only after the server returns a user with a non-null USERFID;
     * saveUserToPrefs later copies this value into preferences.
     */
    private String loginName = "";
    /**
     * Holds the MD5 digest from autoLogin, not the typed password, so preferences receive the
     * digest.
     */
    private String loginPwd = "";

    /**
     * Receives outcomes from submitAccount and autoLogin: arg1 1 means success, and arg1 0 means
     * failure with a message string or server data in obj.
     */
    private Handler handler = new RegisterTwoHandler(this);

    /**
     * Receives the DownloadDatas sync result from onResult: arg1 1 with the JSONArray in obj, or
     * -1 when the array was null.
     */
    private Handler resultHandler = new LoginResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = DbHelper.getInstance();
        userPrefs = PrefsManager.getInstance(this);
        progressDialog = new CustomProgressDialog(this,
                R.style.CustomProgressDialog);

        Intent intent = getIntent();
        // The extras must be read before initViews, because initViews branches on action.
        action = intent.getStringExtra("action");
        codeType = intent.getIntExtra("codetype", -1);
        phone = intent.getStringExtra("phone");
        checkCode = intent.getStringExtra("checkcode");
        engineerUid = intent.getStringExtra("EngineerUID");
        exclusiveCwid = intent.getStringExtra("ExclusiveCWID");

        // The layout is set before initViews, because findViewById returns views only from the
        // content view.
        setContentView(R.layout.activity_registertwo);

        initViews();
        bindListeners();
    }

    /**
     * 初始化
     */
    private void initViews() {
        titleBar = (CustomTitleBar) findViewById(R.id.repair_titlebar);
        passwordEdit = (EditText) findViewById(R.id.reg_password);
        deleteLayout = (LinearLayout) findViewById(R.id.reg_delete);
        finishButton = (Button) findViewById(R.id.reg_finishbutton);
        agreementIcon = (ImageView) findViewById(R.id.r_shengming);
        agreementText = (TextView) findViewById(R.id.r_shengmingtext);
        // In reset mode the hint, title and button text are relabelled; in register mode the
        // layout's own texts stay.
        if (action.equals("F")) {
            passwordEdit.setHint("新密码(6-12位字母、数字或下划线)");
            titleBar.titleView.setText("忘记密码");
            finishButton.setText("提交");
        }

        deleteLayout.setOnClickListener(this);

    }

    private void bindListeners() {
        // 返回键监听器
        titleBar.backButton.setOnClickListener(
                new RegisterTwoFinishListener(this));

        // 输入密码后显示清除按钮监听器
        passwordEdit.addTextChangedListener(new PasswordClearWatcher(this));

        finishButton.setOnClickListener(this);
        // A null tag is the state that lets onClick submit; any non-null tag set by the toggle
        // listener blocks the finish button.
        agreementIcon.setTag(null);
        // 勾选“我已阅读并同意家生活服务声明”监听器
        agreementIcon.setOnClickListener(new AutoLoginToggleListener(this));
        // "家生活服务声明"文字点击监听器
        agreementText.setOnClickListener(new PolicyOpenListener(this));
    }

    @Override
    public void onClick(View v) {
        // Handles only the clear-password area and the finish button; other views have their own
        // listeners set in bindListeners.
        switch (v.getId()) {
        case R.id.reg_delete:
            passwordEdit.setText("");
            // The clear area is hidden once the field is empty; the text watcher added in
            // bindListeners controls when it shows again.
            deleteLayout.setVisibility(View.GONE);
            break;
        case R.id.reg_finishbutton:
            // Submission stops here unless the agreement icon's tag is null.
            if (agreementIcon.getTag() != null) {
                AppUtils.showToast("请先阅读并同意家生活服务声明！",
                        ActivityRegisterTwo.this);
                return;
            }
            String pwd = passwordEdit.getText().toString();
            // The length is checked on the untrimmed text, so "abc12" (5 characters) is rejected,
            // while updatePassword later stores the trimmed text.
            if (pwd.length() < 6 || pwd.length() > 12) {
                AppUtils.showToast("请输入6-12位有效密码！", ActivityRegisterTwo.this);
                return;
            }
            // The dialog is shown before the thread starts, and enterMain or onDestroy dismisses
            // it.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            // If action is neither "R" nor "F", the dialog stays open and no request starts.
            if (action.equals("R")) {
                progressDialog.setMessage("正在注册");
                startRegister();
            } else if (action.equals("F")) {
                progressDialog.setMessage("正在重置");
                startResetPassword();
            }
            break;
        default:
            break;
        }
    }

    /**
     * 注册
     */
    private void startRegister() {
        // The request runs off the UI thread; its outcome reaches the UI only through a message
        // posted to handler.
        Thread registerThread = new Thread(new RegisterRequest(this));
        registerThread.start();
    }

    /**
     * 重置密码
     */
    private void startResetPassword() {
        Thread registerThread = new Thread(new GetPasswordBackRequest(this));
        registerThread.start();
    }

    /**
     * 更新本地保存的登录密码
     */
    void updatePassword() {
        // Stores the encoded trimmed password for the row whose LoginName equals the phone number,
        // so a later local login matches the new password.
        DbHelper helper = DbHelper.getInstance();
        ArrayList<String> values = new ArrayList<String>();
        values.add(AppUtils.encodePassword(passwordEdit.getText().toString().trim()));
        values.add(phone);
        helper.execute(DbHelper.updateOp,
                "update AUserInfo set LoginPwd = ? where LoginName = ?", values);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity when it is destroyed
        // during a request.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Runs on the calling thread and blocks until the request returns, so it belongs on the worker
     * threads started above.
     */
    void submitAccount(Map<String, String> params, String url) {

        RequestHsd request = new RequestHsd();
        // The map becomes a flat JSON object, so {"a":"1"} is sent as the text {"a":"1"}.
        JSONObject jParams = new JSONObject(params);
        OpResult result = request.sendCommand(jParams.toString(), url, "short",
                "");

        if (result.getSuccess()) {

            Message msg = handler.obtainMessage();
            msg.arg1 = 1;
            handler.sendMessage(msg);

        } else {
            Message msg = handler.obtainMessage();
            msg.arg1 = 0;

            // On failure the server message is preferred; when it is null, the raw data goes in
            // obj instead.
            if (result.getMessage() == null) {
                msg.obj = result.getData();
            } else {
                msg.obj = result.getMessage();
            }
            handler.sendMessage(msg);

        }

    }

    /**
     * Blocks on a network call, so it must not run on the UI thread; on success it fills the user
     * fields and starts the data sync, and on any failure it posts arg1 0 to handler.
     */
    void autoLogin(String loginName, String loginPwd) {

        // The password is hashed before sending, and the same digest is stored locally and in the
        // loginPwd field.
        String md5loginPwd = AppUtils.md5(loginPwd);
        RequestHsd request = new RequestHsd();
        Map<String, String> params = new HashMap<String, String>();
        params.put("LoginName", loginName);
        params.put("LoginPwd", md5loginPwd);
        params.put("IMEI", AppUtils.getImei(this));
        JSONObject jParams = new JSONObject(params);
        OpResult result = request.sendCommand(jParams.toString(), "Alogin",
                "short", "");
        String json = result.getData().toString();
        if (!result.getSuccess()) {
            Message msg = handler.obtainMessage();
            msg.arg1 = 0;
            // Unlike submitAccount, the literal text "null" also counts as no message here, so the
            // data is shown instead.
            if (result.getMessage() == null
                    || result.getMessage().equals("null")) {
                msg.obj = result.getData();
            } else {
                msg.obj = result.getMessage();
            }
            handler.sendMessage(msg);
        } else {

            JSONArray jsonArray;
            JSONObject jsonObject;
            try {
                if (json != null && json.length() > 0) {
                    jsonArray = new JSONArray(json);
                    // Only the first element of the returned array is used as the user record.
                    jsonObject = new JSONObject(jsonArray.get(0).toString());
                    // A record without USERFID, or with a JSON null there, counts as a failed
                    // login even though the request succeeded.
                    if (jsonObject.has("USERFID")
                            && !jsonObject.isNull("USERFID")) {
                        // These fields are set before the sync starts, because enterMain reads
                        // them once the sync result comes back.
                        this.loginName = loginName;
                        this.loginPwd = md5loginPwd;
                        userInfo = jsonObject;
                        // 将用户信息存储到数据库
                        saveLoginData(jsonObject, loginName, md5loginPwd);
                        userPrefs.addHistory(this.loginName);
                        DownloadDatas download = DownloadDatas
                                .create(ActivityRegisterTwo.this);
                        // This activity receives the sync outcome through its onResult method.
                        download.setCallback(this);
                        download.setUserId(jsonObject.getString("USERFID"));
                        download.startObjectSync(jsonObject);

                    } else {
                        Message msg = handler.obtainMessage();
                        msg.arg1 = 0;
                        // The same fallback text is posted for a missing USERFID, empty data or
                        // unparsable JSON.
                        msg.obj = "自动登录错误，请尝试手动登录";
                        handler.sendMessage(msg);
                    }

                } else {
                    Message msg = handler.obtainMessage();
                    msg.arg1 = 0;
                    msg.obj = "自动登录错误，请尝试手动登录";
                    handler.sendMessage(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage();
                msg.arg1 = 0;
                msg.obj = "自动登录错误，请尝试手动登录";
                handler.sendMessage(msg);
            }

        }

    }

    /**
     * 更新完成的数据 更新用户信息，附件更新关系内容
     */
    public void saveLoginData(JSONObject jUserInfo, String loginName,
            String loginPwd) {
        // Attachment and settings rows are written only when the user row was inserted; a
        // JSONException at any step ends the rest without raising an error.
        try {
            if (insertUserInfo(jUserInfo, loginName, loginPwd)) {
                // An existing attachment row with SynchronizedMark "0" is removed first, so the
                // insert below replaces it.
                if (isAttachmentSynced(jUserInfo.getString("ATTACHFID"))) {

                    deleteAttached(jUserInfo.getString("ATTACHFID"));

                }
                insertAttached(jUserInfo);
                // 检测是否存在本地设置
                insertSettingIfAbsent(jUserInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * 删除附件关系
     */
    private boolean deleteAttached(String fid) {
        ArrayList<String> values = new ArrayList<String>();
        values.add(fid);
        OpResult result = dbHelper
                .execute(DbHelper.deleteOp,
                        "delete from AUserAttached where FID = ?", values);
        return result.getSuccess();
    }

    /**
     * Inserts FID, AUserID, both JSON texts (empty when the key is missing) and SynchronizedMark
     * "0"; the result is false if a field is missing or the insert fails.
     */
    private boolean insertAttached(JSONObject jUserInfo) {
        boolean flag = false;
        try {
            ArrayList<String> values = new ArrayList<String>();
            values.add(jUserInfo.getString("ATTACHFID"));
            values.add(jUserInfo.getString("AUSERID"));
            if (jUserInfo.has("FriendsJson")) {
                values.add(jUserInfo.getString("FriendsJson"));
            } else {
                values.add("");
            }
            if (jUserInfo.has("FamilysJson")) {
                values.add(jUserInfo.getString("FamilysJson"));
            } else {
                values.add("");
            }
            values.add("0");
            OpResult result = dbHelper
                    .execute(
                            DbHelper.insertOp,
                            "insert into AUserAttached (FID,AUserID,FriendsJson,FamilysJson,SynchronizedMark )values(?,?,?,?,?)",
                            values);
            flag = result.getSuccess();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * 更新用户信息
     */
    private boolean insertUserInfo(JSONObject jUserInfo, String loginName,
            String loginPwd) {
        // The old row with the same FID is deleted first, so logging in again replaces the user
        // rather than adding a second row.
        boolean flag = false;
        try {
            ArrayList<String> values = new ArrayList<String>();
            values.add(jUserInfo.getString("USERFID"));
            OpResult result = dbHelper
                    .execute(DbHelper.deleteOp,
                            "delete from AUserInfo where FID = ?", values);
            // A new list is needed because the delete's list still holds the FID; the insert takes
            // 15 values in the exact column order of the statement below.
            values = new ArrayList<String>();
            if (jUserInfo.has("USERFID")) {
                values.add(jUserInfo.getString("USERFID"));
            } else {
                values.add("");
            }
            values.add(loginName);
            values.add(loginPwd);
            // UserName, MobilePhone and TelPhone fall back to TEL when their own key is missing,
            // so a record with USERFID "u1" and TEL "t" gives "u1", name, password, "t", "t", "t",
            // "t", then empty strings.
            if (jUserInfo.has("USERNAME")) {
                values.add(jUserInfo.getString("USERNAME"));
            } else if (jUserInfo.has("TEL")) {
                values.add(jUserInfo.getString("TEL"));
            } else {
                values.add("");
            }
            if (jUserInfo.has("TEL")) {
                values.add(jUserInfo.getString("TEL"));
            } else
                values.add("");
            if (jUserInfo.has("MOBILEPHONE")) {
                values.add(jUserInfo.getString("MOBILEPHONE"));
            } else if (jUserInfo.has("TEL")) {
                values.add(jUserInfo.getString("TEL"));
            } else
                values.add("");
            if (jUserInfo.has("TELPHONE")) {
                values.add(jUserInfo.getString("TELPHONE"));
            } else if (jUserInfo.has("TEL")) {
                values.add(jUserInfo.getString("TEL"));
            } else
                values.add("");
            if (jUserInfo.has("EMAIL")) {
                values.add(jUserInfo.getString("EMAIL"));
            } else {
                values.add("");
            }
            if (jUserInfo.has("REMARK")) {
                values.add(jUserInfo.getString("REMARK"));
            } else {
                values.add("");
            }
            if (jUserInfo.has("EngineerUID")) {
                values.add(jUserInfo.getString("EngineerUID"));
            } else {
                values.add("");
            }
            if (jUserInfo.has("ExclusiveCWID")) {
                values.add(jUserInfo.getString("ExclusiveCWID"));
            } else {
                values.add("");
            }
            if (jUserInfo.has("RefereeAUID")) {
                values.add(jUserInfo.getString("RefereeAUID"));
            } else {
                values.add("");
            }
            if (jUserInfo.has("UserScore")) {
                values.add(jUserInfo.getString("UserScore"));
            } else {
                values.add("");
            }
            if (jUserInfo.has("BIRTHDAY")) {
                values.add(jUserInfo.getString("BIRTHDAY"));
            } else {
                values.add("");
            }
            if (jUserInfo.has("SEX")) {
                values.add(jUserInfo.getString("SEX"));
            } else {
                values.add("");
            }

            result = dbHelper
                    .execute(
                            DbHelper.insertOp,
                            "insert into AUserInfo (FID,LoginName,LoginPwd,UserName,Tel,MobilePhone,TelPhone,Email,Remark,EngineerUID,ExclusiveCWID,RefereeAUID,UserScore,Birthday,Sex )values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                            values);
            flag = result.getSuccess();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Returns true only when a row exists for this FID and its SynchronizedMark is "0"; a failed
     * query, an empty result or any other mark returns false.
     */
    private boolean isAttachmentSynced(String fid) {
        boolean flag = false;
        try {
            ArrayList<String> values = new ArrayList<String>();
            values.add(fid);
            OpResult result = dbHelper
                    .execute(DbHelper.queryOp,
                            "select FID, SynchronizedMark from AUserAttached where FID = ?",
                            values);
            // The query result arrives as JSON text in getMessage; an empty message means no
            // matching row.
            if (result.getSuccess() && result.getMessage().length() > 0) {
                JSONArray array = new JSONArray(result.getMessage());
                JSONObject object = array.getJSONObject(0);

                if (object.has("FID")) {
                    String synced = object.getString("SynchronizedMark");
                    if (synced.equals("0")) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Adds a default setting row (CusCity "0", PushEnable "true") only when the user has none; it
     * returns false when a row exists or a field is missing.
     */
    private boolean insertSettingIfAbsent(JSONObject object) {
        ArrayList<String> values = new ArrayList<String>();
        try {
            values.add(object.getString("USERFID"));
            OpResult result = dbHelper.execute(DbHelper.queryOp,
                    "select ID from ASetting where AUserID = ?", values);
            // A null or empty query result means no ASetting row exists for this user yet.
            if (null == result.getMessage() || result.getMessage().length() == 0) {
                values = new ArrayList<String>();
                String quid = AppUtils.generateId();
                values.add(quid);
                values.add("0");
                values.add("true");
                values.add(object.getString("USERFID"));
                OpResult ret = dbHelper
                        .execute(
                                DbHelper.insertOp,
                                "insert into ASetting (ID,CusCity,PushEnable,AUserID) values (?,?,?,?)",
                                values);
                Log.i("TAG", "" + ret.getMessage());
                return ret.getSuccess();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 之后直接进入主页
     */
    final void enterMain() {
        // Any failure while saving preferences is ignored, so the main screen opens even if the
        // preferences were written only in part.
        try {
            saveUserToPrefs();
        } catch (Exception e) {
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Intent intent = new Intent(ActivityRegisterTwo.this,
                MainActivityNoBar.class);
        // CLEAR_TOP removes activities above an existing instance of the main screen, so the
        // registration screens are dropped from that part of the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("action", "usercheck");
        intent.putExtra("YZ", false);
        startActivity(intent);
    }

    /**
     * Needs userInfo from autoLogin; if it is null, the auto-login flag is set, then the exception
     * is swallowed and no other values are written.
     */
    private void saveUserToPrefs() {
        try {
            userPrefs.setAutoLogin(true);
            // FID takes precedence over USERFID for the stored user id; if neither key is present,
            // the user id is left unchanged.
            if (userInfo.has("FID")) {
                userPrefs.setUserId(userInfo.getString("FID"));
            } else if (userInfo.has("USERFID")) {
                userPrefs.setUserId(userInfo.getString("USERFID"));
            }
            userPrefs.setLoginName(this.loginName);
            userPrefs.setPassword(this.loginPwd);
            if (userInfo.has("USERNAME")) {
                userPrefs.setUserName(userInfo.getString("USERNAME"));
            } else if (userInfo.has("UserName")) {
                userPrefs.setUserName(userInfo.getString("UserName"));
            } else {
                userPrefs.setUserName("");
            }
            // The score is written only when AppUtils.hasValue accepts the key; otherwise the
            // previous stored score stays.
            if (AppUtils.hasValue(userInfo, "UserScore")) {
                String score = userInfo.getString("UserScore");
                userPrefs.setScore(score);
            }

            if (userInfo.has("TEL")) {
                userPrefs.setUserTel(userInfo.getString("TEL").toString());
            } else if (userInfo.has("Tel")) {
                userPrefs.setUserTel(userInfo.getString("Tel").toString());
            } else {
                userPrefs.setUserTel("");
            }

            if (userInfo.has("ExclusiveCWID")) {
                userPrefs.setExclusiveCwId(userInfo.getString("ExclusiveCWID"));
            } else {
                userPrefs.setExclusiveCwId("");
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onResult(JSONArray obj) {

        Message msg = resultHandler.obtainMessage();
        if (obj == null) {
            msg.arg1 = -1;
        } else {
            msg.arg1 = 1;
        }
        msg.obj = obj;
        resultHandler.sendMessage(msg);

    }

}
