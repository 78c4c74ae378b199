/*
 * Shows a rating screen for one service order, with four five-star rows (speed, service, skill,
 * overall), the fee and a comment box, then uploads the rating. initData reads the order from the
 * Intent. For an order whose state is "已完成" it loads the saved rating from the local AEvaluation
 * table and locks the form; otherwise it draws empty rows. onClick checks that every rating label
 * starts with a non-zero digit, shows the progress dialog and starts a ServiceScoreSubmitTask
 * thread. submitEvaluation sends the fields with the UploadAEvaluation command and reports the
 * outcome to handler as a Message.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.db.DbHelper;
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

public class A_ServiceScore extends Activity implements View.OnClickListener{

	private CustomTitleBar titleBar;
	private EditText contentEdit;
	private Button commitButton;
	private LinearLayout starLayoutSpeed;
	private LinearLayout starLayoutService; 
	private LinearLayout starLayoutSkill;
	private LinearLayout starLayoutOverall;
	private TextView speedText;
	private TextView serviceText;
	private TextView skillText;
	private TextView overallText;
	private TextView feeText;
	private TextView yuanText;
	
	private DbHelper dbHelper;
	
	private String warrantId = "";
	private String orderId = "";
	private String aOrderId = "";
	/**
	 * Fee shown on screen and sent as ClearingAmount. initData sets it to "" when the Intent
	 * carries the unconfirmed-fee placeholder text instead of an amount.
	 */
	private String clearingAmount = "";
	private String orderState;
	CustomProgressDialog progressDialog;
	Button priceUpButton,priceDownButton;
	/**
	 * Receives submitEvaluation's outcome as a Message: arg1 is 1 on success, or 0 on failure with
	 * obj holding the error text.
	 */
	private Handler handler = new ServiceScoreHandler(this);
	
	/**
	 * The order of calls matters. The dialog and views must exist before bindListeners, and
	 * initData uses both the views and the dbHelper set here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_servicescore);
		dbHelper = DbHelper.getInstance();
		progressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
		initViews();
		bindListeners();
		initData();
	}
	
	private void initViews()
	{
		titleBar = (CustomTitleBar)this.findViewById(R.id.repair_titlebar);
		//星级评价
		starLayoutSpeed = (LinearLayout)this.findViewById(R.id.pleased_starlayout_smsd);
		starLayoutService = (LinearLayout)this.findViewById(R.id.pleased_starlayout_fwpj);
		starLayoutSkill = (LinearLayout)this.findViewById(R.id.pleased_starlayout_jnsp);
		starLayoutOverall = (LinearLayout)this.findViewById(R.id.pleased_starlayout_zhpj);
		speedText = (TextView)this.findViewById(R.id.pleased_text_smsd);
		serviceText = (TextView)this.findViewById(R.id.pleased_text_fwpj);
		skillText = (TextView)this.findViewById(R.id.pleased_text_jnsp);
		overallText = (TextView)this.findViewById(R.id.pleased_text_zhpj);
		feeText = (TextView)this.findViewById(R.id.pleased_shishou);
		yuanText = (TextView)this.findViewById(R.id.pleased_yuan);
		priceUpButton = (Button) this.findViewById(R.id.pleased_jiagetrue);
		priceDownButton = (Button) this.findViewById(R.id.pleased_jiagefalse);
		contentEdit = (EditText)this.findViewById(R.id.pleased_editcontent);
		commitButton = (Button)this.findViewById(R.id.pleased_commit);
	}
	
	private void bindListeners()
	{
		titleBar.backButton.setOnClickListener(new ServiceScoreCloseClick(this));
		priceUpButton.setOnClickListener(new ScoreRadioOffClick(this));
		priceDownButton.setOnClickListener(new ScoreRadioOnClick(this));
		// The commit button is handled by this activity's own onClick.
		commitButton.setOnClickListener(this);
	}
	
	private void initData()
	{
        Intent intent = getIntent();
        orderId = intent.getStringExtra("OrderID");
        aOrderId = intent.getStringExtra("AOrderID");
        clearingAmount = intent.getStringExtra("ShiShou");
        warrantId = intent.getStringExtra("WarrantID");
        orderState = intent.getStringExtra("OrderState");
        // The placeholder is displayed without the currency unit. clearingAmount then becomes "",
        // so submitEvaluation sends an empty ClearingAmount rather than the placeholder text.
        if (clearingAmount != null && clearingAmount.equals("费用未确认")) {
            feeText.setText(clearingAmount);
            yuanText.setVisibility(View.GONE);
            clearingAmount = "";
        } else {
            feeText.setText(clearingAmount);
            yuanText.setVisibility(View.VISIBLE);
        }

        // loadEvaluation reads the order id back from this tag, so the tag must be set before the
        // lookup below.
        commitButton.setTag(orderId);

        try {
            // A completed order shows its saved rating read-only. Any other state, including a
            // missing one, starts with four empty rows.
            if (orderState != null && orderState.equals("已完成")) {
                JSONObject object = loadEvaluation();
                // Scores are stored as strings. A non-numeric value throws NumberFormatException,
                // which is caught below and leaves the remaining rows undrawn.
                int speed = Integer.parseInt(object.getString("ArriveSpeed"));
                int service = Integer.parseInt(object.getString("ServiceComment"));
                int skill = Integer.parseInt(object.getString("SkillLevel"));
                int overall = Integer.parseInt(object.getString("Evaluate"));
                showStars(speed, starLayoutSpeed);
                showStars(service, starLayoutService);
                showStars(skill, starLayoutSkill);
                showStars(overall, starLayoutOverall);
                String content = object.getString("EvalutionContent");
                if (content != null && content.length() > 0) {
                    contentEdit.setText(content);
                }
                contentEdit.setEnabled(false);
                commitButton.setText("您已完成评价！");
                commitButton.setEnabled(false);
            } else {
                showStars(0, starLayoutSpeed);
                showStars(0, starLayoutService);
                showStars(0, starLayoutSkill);
                showStars(0, starLayoutOverall);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Rebuilds a row as exactly five stars, with the first count selected. For example, count 3
	 * selects stars 1 to 3 and leaves 4 and 5 default; count 0 or less selects none, and anything
	 * above 5 selects all five.
	 */
	void showStars(int count, LinearLayout layout)
	{
		layout.removeAllViews();
		
		for(int i = 0; i < 5; i++)
		{
			int color = 1;
			if(i < count)
				color = 1;
			else
				color = 0;
			layout.addView(createStarView(color, i + 1));
		}
	}
	
	/**
	 * A color of 1 picks the selected image and any other value the default one. The tag is the
	 * star's 1-based position, the 5 px left margin spaces the stars, and each star gets its own
	 * ScoreItemClick listener.
	 */
	private ImageView createStarView(int color, int tag)
	{
		ImageView view = new ImageView(this);
        view.setTag(tag);
		
		if(color == 1)
			view.setImageResource(R.drawable.pleased_selected);
		else
			view.setImageResource(R.drawable.pleased_default);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 0, 0, 0);
        view.setLayoutParams(layoutParams);
        view.setOnClickListener(new ScoreItemClick(this));
		return view;
	}
	
	/**
	 * Queries AEvaluation for the order id held in the commit button's tag. Because the loop
	 * overwrites obj, several rows leave the last one. It returns null when there are no rows or
	 * the output does not parse.
	 */
	private JSONObject loadEvaluation()
	{
		JSONObject obj = null;
		ArrayList<String> list = new ArrayList<String>();
		list.add(commitButton.getTag().toString());
		String message = dbHelper.execute(DbHelper.queryOp, "select * from AEvaluation where OrderID = ?", list).getMessage();
		try
		{
			JSONArray array = new JSONArray(message);
			for(int i=0;i<array.length();i++)
			{
				obj = new JSONObject(array.get(i).toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * Each score comes from the first character of its rating label; a label starting with "4"
	 * sends "4". FCUser is the stored user id from PrefsManager. The result never touches views
	 * directly; it is passed only through handler messages.
	 */
	final void submitEvaluation()
	{
		int speed = Integer.parseInt(speedText.getText().toString().substring(0, 1));
		int service = Integer.parseInt(serviceText.getText().toString().substring(0, 1));
		int skill = Integer.parseInt(skillText.getText().toString().substring(0, 1));
		int overall  = Integer.parseInt(overallText.getText().toString().substring(0, 1));
		String content = contentEdit.getText().toString().trim();
		RequestHsd request = new RequestHsd();
		Map<String,String> entity = new HashMap<String,String>();
		entity.put("WarrantID", warrantId);
		entity.put("OrderID", orderId);
		entity.put("ClearingAmount", clearingAmount);
		entity.put("AOrderID", aOrderId);
		entity.put("ArriveSpeed", speed+"");
		entity.put("ServiceComment", service+"");
		entity.put("SkillLevel",  skill+"");
		entity.put("Evaluate", overall+"");
		entity.put("EvalutionContent", content);
		entity.put("FCUser", PrefsManager.getInstance(this).getUserId());

		JSONObject obj = new JSONObject(entity);
		OpResult result = request.sendCommand(obj.toString(), "UploadAEvaluation", "short", "");
		
		if(result.getSuccess())
		{
			Message message = handler.obtainMessage();
			message.arg1 = 1;
			handler.sendMessage(message);
		}
		else
		{
			Message message = handler.obtainMessage();
			message.arg1 = 0;
			// On failure, obj holds the result message, or the result data as text when the
			// message is null (null data gives "null").
			message.obj = result.getMessage() != null ? result.getMessage() : String.valueOf(result.getData());
			handler.sendMessage(message);
		}
	}

	@Override
	public void onClick(View v) {
		// Each rating label must start with a digit: an empty label throws
		// StringIndexOutOfBoundsException and a non-digit throws NumberFormatException. The checks
		// run in row order and stop at the first unrated row, showing a prompt that names it.
		switch(v.getId())
		{
		case R.id.pleased_commit:
			
			if (Integer.parseInt(speedText.getText().toString().substring(0, 1)) == 0)
			{
				AppUtils.showMessage("请对[上门速度]进行评价！",A_ServiceScore.this);
				return;
			}
			if (Integer.parseInt(serviceText.getText().toString().substring(0, 1)) == 0)
            {
				AppUtils.showMessage("请对[服务]进行评价！",A_ServiceScore.this);
				return;
            }
            if (Integer.parseInt(skillText.getText().toString().substring(0, 1)) == 0)
            {
				AppUtils.showMessage("请对师傅[技能水平]进行评价！",A_ServiceScore.this);
				return;
            }
            if (Integer.parseInt(overallText.getText().toString().substring(0, 1)) == 0)
            {
				AppUtils.showMessage("请进行[综合]评价！",A_ServiceScore.this);
				return;
            }
            // The visibility check avoids calling show on a dialog that is already on screen.
            if (!progressDialog.isShowing())
            {
            	progressDialog.show();
            }
            new Thread(new ServiceScoreSubmitTask(this)).start();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back returns result code 1 with an Intent naming A_ServiceFormProgress, then finishes.
		// Returning true consumes the key so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			setResult(1,new Intent(A_ServiceScore.this, A_ServiceFormProgress.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
