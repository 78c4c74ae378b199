/*
 * Confirms disbanding a family. The possessions the user holds in that family, loaded in onCreate,
 * decide both the message and what OK does. With none, OK shows a progress dialog and sends a
 * delete request. Otherwise the user is told to remove them first and OK just closes. The family
 * comes from the AFamilyInfo extra and the user ID from preferences. The request and the member
 * query, upload and delete steps each start as their own thread, given this activity.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnolor.R;
import com.pelnolor.model.FamilyInfo2;
import com.pelnolor.model.FamilyMember;
import com.pelnolor.model.Possession;
import com.pelnolor.db.AppDataDao;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.ui.view.CustomProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DialogDeleteSureActivity extends Activity implements View.OnClickListener {
	String userId;
	FamilyInfo2 family;
	CustomProgressDialog progressDialog;
	private ArrayList<FamilyInfo2> familyList;
	private ArrayList<Possession> memberList;
	Handler handler = new DeleteFamilyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_deletefamily);
		userId = PrefsManager.getInstance(this).getUserId();
		family = (FamilyInfo2) getIntent().getSerializableExtra("AFamilyInfo");
		TextView titleView = (TextView) findViewById(R.id.title);
		TextView tvContent = (TextView) findViewById(R.id.tv_content);
		LinearLayout llBtn = (LinearLayout) findViewById(R.id.ll_btn);
		llBtn.setVisibility(View.VISIBLE);
		Button btnDelete = (Button) findViewById(R.id.btn_delete);
		Button btnSure = (Button) findViewById(R.id.btn_sure);
		progressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
		titleView.setText("提示信息");
		tvContent.setGravity(Gravity.CENTER);
		tvContent.setPadding(5, 10, 5, 10);
		btnDelete.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		// family is dereferenced here without a check, so the AFamilyInfo extra is required. The
		// list is loaded on the UI thread.
		memberList = AppDataDao.listPropertiesByFamilyUser(family.getFamilyId(), userId);
		if (memberList.size() == 0) {// 家中没有家当
			tvContent.setText("真的要解散吗？");

		} else {// 有家当,提示要先删除家中的所有家当
			tvContent.setText("要先删除家中的所有家当再来解散呦！");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			// The request is sent only when there are no possessions and the family ID is known. A
			// missing ID shows a toast and leaves the dialog open.
			if (memberList.size() == 0) {// 家中没有家当
				if (family != null && family.getFamilyId() != null) {
					progressDialog.show();
					deleteFamily(buildDeleteJson(userId, family.getFamilyId()));
				} else {// 没有家庭
					Toast.makeText(getApplicationContext(), "对不起，不知道解除哪个家！", Toast.LENGTH_SHORT)
							.show();
				}

			} else {// 有家当
				finish();
			}
			break;
		case R.id.btn_delete:
			finish();
			break;
		}
	}

	// 构造删除家庭json
	private String buildDeleteJson(String userId, String familyId) {
		// Produces, for example, {"AUserID":"u1","FamilyID":"f1"}. If a put fails, the exception
		// is ignored and the JSON holds whatever keys were added.
		JSONObject delJson = new JSONObject();
		try {
			delJson.put("AUserID", userId);
			delJson.put("FamilyID", familyId);
		} catch (Exception e) {
		}

		System.out.println("解散家庭的数据：" + delJson.toString());
		return delJson.toString();
	}

	// 删除家庭
	private void deleteFamily(String json) {
		new DeleteFamilyRequestThread(this, json).start();
	}

	// 查询家庭成员/物品
	final void queryMembers() {
		new DeleteFamilyThread(this).start();
	}

	// 重新构造家庭成员json
	String buildFamilyJson(ArrayList<FamilyMember> memberList2) {
		// Builds one object per member, in list order, with ID, RemarkName and UploadTime. A
		// member whose put throws is skipped. A null value leaves its key out, because
		// JSONObject.put with null removes the key.
		JSONArray ma = new JSONArray();
		for (FamilyMember aMem : memberList2) {
			try {
				JSONObject json = new JSONObject();
				json.put("ID", aMem.getId());
				json.put("RemarkName", aMem.getRemarkName());
				json.put("UploadTime", aMem.getUploadTime());
				ma.put(json);
			} catch (Exception ex) {
			}
		}
		System.out.println("重新拼的familyJSon:" + ma.toString());
		return ma.toString();
	}

	// 上传家成员信息
	final void uploadFamily(String json) {
		new DeleteAllMembersThread(this, json).start();
	}

	final void deleteMembers() {
		new FamilyHeadChangeThread(this).start();
	}

}
