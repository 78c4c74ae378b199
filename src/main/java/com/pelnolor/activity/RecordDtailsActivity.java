/*
 * Shows the details of one work order, picked by the "FID" string extra of the launching intent.
 * During onCreate it queries WorkOrder and WorkOrder_Complete through the DbHelper singleton and
 * fills the order number, creation time and product name. Tapping the progress row reloads state
 * and date from WorkOrder_Record, then toggles the collapsible panel and darkens the step circles
 * up to the current state. The evaluation button opens AEvaluationActivity with the same FID, and
 * the return image closes the screen.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.db.DbHelper;
import com.pelnolor.db.OpResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordDtailsActivity extends Activity implements View.OnClickListener{
	
	
	private ImageView returnImage;
	private TextView timeText;
	private TextView numText;
	private TextView saveText;
	private TextView produceText;
	private Button pricesButton;
	
	private ImageView expandImage;
	private LinearLayout contentLayout;
	private LinearLayout progressLayout;
	private ImageView acceptCircle;
	private ImageView acceptDoneCircle;
	private ImageView dispatchCircle;
	private ImageView finishCircle;
	private TextView acceptTimeText;
	private TextView acceptedTimeText;
	private TextView dispatchTimeText;
	private TextView finishTimeText;
	
	/**
	 * Both are filled only by loadProgress and stay null until a query succeeds; if the state
	 * matches none of the four handled strings, no circle or time text is changed on expand.
	 */
	private String currentState = null;
	private String currentDate = null;
	
	
	private DbHelper database;
	/**
	 * True means the content panel is hidden and the next tap on the progress row shows it; it
	 * starts true to match the GONE set in initViews.
	 */
	boolean expanded = true;
	private String fid;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_dtails);
		Intent intent = getIntent();
		// This id is the bound parameter of all three queries and is passed on to the evaluation
		// screen.
		fid = intent.getStringExtra("FID");
		Log.e("Fid=", fid);
		database = DbHelper.getInstance();
		// Order matters: bindListeners uses the views that initViews finds, and initViews also
		// runs the first database queries synchronously inside onCreate.
		initViews();
		bindListeners();

	}
	
	private void initViews() {
		pricesButton = (Button) findViewById(R.id.bt_prices);  //发表评价

		numText = (TextView) findViewById(R.id.tv_num);  //订单号
		timeText = (TextView) findViewById(R.id.tv_time);

	
		produceText = (TextView) findViewById(R.id.tv_produce);

		
		saveText = (TextView) findViewById(R.id.tv_save);  //保存
		
		returnImage = (ImageView) findViewById(R.id.image_return);
		
	
		
		contentLayout = (LinearLayout) findViewById(R.id.ll_content_view);
		expandImage = (ImageView) findViewById(R.id.img_gen);
		// The panel starts collapsed with the expand icon, which agrees with expanded being true.
		expandImage.setBackgroundResource(R.drawable.navigation_expand);
		contentLayout.setVisibility(View.GONE);

		progressLayout = (LinearLayout) findViewById(R.id.ll_gen_jingdu);  //进度条
		acceptCircle = (ImageView) findViewById(R.id.img_circle_shouli);
		acceptDoneCircle = (ImageView) findViewById(R.id.img_circle_shouli_sessess);
		dispatchCircle = (ImageView) findViewById(R.id.img_circle_chufa);
		finishCircle = (ImageView) findViewById(R.id.img_circle_wancheng);
		acceptTimeText = (TextView) findViewById(R.id.tv_time_shouli);
		acceptedTimeText = (TextView) findViewById(R.id.tv_time_jieshou);
		dispatchTimeText = (TextView) findViewById(R.id.tv_time_chufa);
		finishTimeText = (TextView) findViewById(R.id.tv_time_wancheng);

		// Runs only after numText, timeText and produceText are found, because it writes into
		// them.
		loadOrderDetails();
	}
	
	private void bindListeners() {
		
		pricesButton.setOnClickListener(this);
		returnImage.setOnClickListener(this);
		progressLayout.setOnClickListener(this);
		
	}


/*查询工单数据，并为控件赋值*/
	private void loadOrderDetails() {
		try {
			ArrayList<String> params = new ArrayList<String>();
			params.add(fid);
			String jStr = database
					.execute(DbHelper.queryOp,
							"select * from WorkOrder where FID = ? ", params)
							.getMessage();
			JSONArray jsonarray = new JSONArray(jStr);
			Log.e("js=", jsonarray+"");
			System.out.println(jsonarray+"");
			JSONObject obj = new JSONObject(jsonarray.get(0).toString());
			  
			String ordernum = obj.getString("OrderNO");
			numText.setText(ordernum.toString().trim());
			String time = obj.getString("FCDate");
			timeText.setText(time.toString().trim());
			
			
			ArrayList<String> params1 = new ArrayList<String>();
			params1.add(fid);
			String jStr1 = database
					.execute(DbHelper.queryOp,
							"select * from WorkOrder_Complete where OrderID = ? ",
							params1).getMessage();
			JSONArray jsonarray1 = new JSONArray(jStr1);
			JSONObject obj1 = new JSONObject(jsonarray1.get(0).toString());
			Log.e("js=", obj1+"");
			
			String produceName = obj1.getString("ProductName");
			Log.e("ProduceName=",produceName+"");
			
			produceText.setText(produceName.toString().trim());
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	
	/*进度条*/
	
	public void loadProgress() {
		
		
		ArrayList<String> param = new ArrayList<String>();
		param.add(fid);
		OpResult rs = database.execute(DbHelper.queryOp,"select CurState,FCDate from WorkOrder_Record where OrderID=?",param);
		Log.e("测试", rs.getMessage()+"");
		String jStr=rs.getMessage().toString();
		System.out.println(jStr+"=state");
		if(rs.getSuccess())
		{
			try {
				JSONArray jarr = new JSONArray(jStr.toString());
				JSONObject job = new JSONObject(jarr.get(0).toString());
				currentState = job.getString("CurState");
				currentDate = job.getString("FCDate");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
	
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_prices:  //发表评价
			Intent intent = new Intent(RecordDtailsActivity.this,
					AEvaluationActivity.class);
			intent.putExtra("FID", fid);
			startActivity(intent);
			break;
		case R.id.image_return:  //跳转到上一个界面
			finish();
			break;
		case R.id.ll_gen_jingdu:  /*进度条*/
			// The reload happens before the branch, so it also runs when the tap collapses the
			// panel.
			loadProgress();
			if (expanded) {
				expanded = false;
				contentLayout.setVisibility(View.VISIBLE);
				expandImage
						.setBackgroundResource(R.drawable.navigation_collapse);
				// Each state darkens the circles from the first step up to itself and leaves later
				// ones white; the one loaded date is written under every reached step. For example
				// "工程师已出发" darkens three circles, sets three time texts to currentDate and clears
				// the finish time.
				if ("受理中".equals(currentState)) {

					acceptCircle.setBackgroundResource(R.drawable.dark_sircle);
					acceptDoneCircle
							.setBackgroundResource(R.drawable.while_sircle);
					dispatchCircle.setBackgroundResource(R.drawable.while_sircle);
					finishCircle.setBackgroundResource(R.drawable.while_sircle);
					acceptTimeText.setText(currentDate.toString().trim());
					acceptedTimeText.setText("");
					dispatchTimeText.setText("");
					finishTimeText.setText("");

				} else if ("工程师已接受".equals(currentState)) {
					acceptCircle.setBackgroundResource(R.drawable.dark_sircle);
					acceptDoneCircle
							.setBackgroundResource(R.drawable.dark_sircle);
					dispatchCircle.setBackgroundResource(R.drawable.while_sircle);
					finishCircle.setBackgroundResource(R.drawable.while_sircle);
					acceptTimeText.setText(currentDate.toString().trim());
					acceptedTimeText.setText(currentDate.toString().trim());
					dispatchTimeText.setText("");
					finishTimeText.setText("");

				} else if ("工程师已出发".equals(currentState)) {

					acceptCircle.setBackgroundResource(R.drawable.dark_sircle);
					acceptDoneCircle
							.setBackgroundResource(R.drawable.dark_sircle);
					dispatchCircle.setBackgroundResource(R.drawable.dark_sircle);
					finishCircle.setBackgroundResource(R.drawable.while_sircle);
					acceptTimeText.setText(currentDate.toString().trim());
					acceptedTimeText.setText(currentDate.toString().trim());
					dispatchTimeText.setText(currentDate.toString().trim());
					finishTimeText.setText("");

				} else if ("维修完成".equals(currentState)) {
					acceptCircle.setBackgroundResource(R.drawable.dark_sircle);
					acceptDoneCircle
							.setBackgroundResource(R.drawable.dark_sircle);
					dispatchCircle.setBackgroundResource(R.drawable.dark_sircle);
					finishCircle.setBackgroundResource(R.drawable.dark_sircle);
					acceptTimeText.setText(currentDate.toString().trim());
					acceptedTimeText.setText(currentDate.toString().trim());
					dispatchTimeText.setText(currentDate.toString().trim());
					finishTimeText.setText(currentDate.toString().trim());

				}

			} else {
				expanded = true;
				contentLayout.setVisibility(View.GONE);
				expandImage
						.setBackgroundResource(R.drawable.navigation_expand);

			}

			break;

		default:
			break;
		}		
	}

}
