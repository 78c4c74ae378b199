/*
 * Shows one times card's details and, depending on how the screen was opened, a QR code whose
 * content is a JSON object holding the card's number and display number. initViews reads the
 * intent extras and binds the views. For each entry route it finds (home flag, personal-centre
 * flag, pushed message, or work order), it hides the use button and draws the QR code. It then
 * shows a progress dialog and starts the background download. When the card list opens this screen
 * with only a card extra, the use button stays visible and onClick returns the chosen card to the
 * list through setResult.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.pelnolor.R;
import com.pelnolor.db.AppDataDao;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.model.MessageConfig;
import com.pelnolor.model.TimesCardInfo;
import com.pelnolor.model.WorkOrder;
import com.pelnolor.qrcode.QrCodeEncoder;
import com.pelnolor.ui.view.CustomProgressDialog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 次卡详情页面，显示次卡二维码和使用说明
 */
public class TimesCardDetaill extends Activity implements OnClickListener {

	private LinearLayout explainLayout;
	LinearLayout useExplainLayout;
	TextView timesCardContent;
	private ImageView qrCodeView;
	private Button useButton;
	private ImageView backButton;

	// 一个次卡的信息对象
	TimesCardInfo timesCard;
	TextView originalPriceView;
	TextView preferentialPriceView;
	/**
	 * Created and shown at the end of initViews; onDestroy dismisses it if it exists.
	 */
	CustomProgressDialog progressDialog ;
	private TextView codeExplainView;

	TextView cardShowNumber;
	private String fromPersonCenter;
	 /**
	 * 来自推送的次卡信息
	 */
	MessageConfig messageConfig;
	/**
	 * 从服务单过程卡券进入时的服务单
	 */
	WorkOrder work;



	@Override
	protected void onCreate(Bundle arg0) {
		setContentView(R.layout.cikadetail);
		initViews();
		setListeners();
		super.onCreate(arg0);
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		useButton.setOnClickListener(this);
	}

	private void initViews() {
		Intent intent = getIntent();
		String fromMain =  intent.getStringExtra("fromMain");      //首页

		fromPersonCenter = getIntent().getStringExtra("fromPersonCenter");        //个人中心
		// Filled only when the caller passed a card, as the list screen does; it stays null for
		// the other routes and is what onClick sends back.
		timesCard = (TimesCardInfo) getIntent().getSerializableExtra("timesCard");

    	messageConfig = (MessageConfig)getIntent().getSerializableExtra("messageConfig");    //推送

    	work = (WorkOrder)getIntent().getSerializableExtra("awork");


		backButton = (ImageView) findViewById(R.id.img_back);
		cardShowNumber = (TextView) findViewById(R.id.cardshownumber);
		qrCodeView = (ImageView) findViewById(R.id.img_qrcode);
		// 基本信息
		timesCardContent = (TextView) findViewById(R.id.tv_timescard_content);
		originalPriceView = (TextView) findViewById(R.id.tv_OriginalPrice);
		preferentialPriceView = (TextView) findViewById(R.id.tv_PreferentialPrice);
		// 使用说明
		useExplainLayout = (LinearLayout) findViewById(R.id.ll_useshuoming);
		explainLayout = (LinearLayout) findViewById(R.id.ll_shuoming);
		useButton = (Button) findViewById(R.id.btn_use);
		// 二维码说明
		 codeExplainView = (TextView) findViewById(R.id.codeshuoming);

		 
		// The four route checks are independent, so an intent carrying several of them redraws the
		// same QR code more than once; every route hides the use button, which stays visible only
		// for an entry that carries just the card extra.
		if(fromMain != null && fromMain.equals("true")){
	           System.out.println("来自主页的次卡详情显示二维码");
	           useButton.setVisibility(View.GONE);

	           String iaString = buildCardJson();
	           System.out.println("次卡二维码："+iaString);
	           showQrCode(iaString);
		}
        if(fromPersonCenter!= null && fromPersonCenter.equals("true")){
            System.out.println("来自个人中心的次卡详情显示二维码");
            useButton.setVisibility(View.GONE);
            String iaString = buildCardJson();
            System.out.println("次卡二维码："+iaString);
            showQrCode(iaString);
        }
        if(messageConfig != null){
        	 System.out.println("来自推送次卡dialog");
        	 useButton.setVisibility(View.GONE);
        	 String iaString = buildCardJson();
             System.out.println("次卡二维码："+iaString);
             showQrCode(iaString);
        }
        if(work != null){
        	 System.out.println("来自服务单过程卡券编号，进入次卡详情");
        	 useButton.setVisibility(View.GONE);
        	 String iaString = buildCardJson();
             System.out.println("次卡二维码："+iaString);
             showQrCode(iaString);
        }
        

		// Shown before the download thread is started, so it is already up while loading runs.
		progressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
		progressDialog.show();
		startLoading();

	}

	/**
	 * 把次卡ID和次卡显示编号当做二维码的内容
	 */
    private String buildCardJson(){
	   // Later sources overwrite earlier ones because put replaces an existing key: with both a
	   // card and a work order present, CardNO and CardShowNO come from the work order; with no
	   // source at all the result is the empty object {}.
	   JSONObject jsonObject = new JSONObject();
	   try {
		if(timesCard!=null){
			   jsonObject.put("CardNO", timesCard.getCardNo());       //次卡ID
			   jsonObject.put("CardShowNO", timesCard.getCardShowNo());        //次卡显示编号
		   }
		   if(messageConfig!=null){
			   jsonObject.put("CardNO", messageConfig.getCardNo());
			   jsonObject.put("CardShowNO", messageConfig.getCardShowNo());
		   }
		   if(work!=null){
			   jsonObject.put("CardNO", work.getCardNo());       //次卡ID
			   jsonObject.put("CardShowNO", work.getCardShowNo());        //次卡显示编号
		   }
	   } catch (JSONException e) {
		// A JSON error is only logged; any keys put before it stay in the returned string.
		e.printStackTrace();
	   }
	   return jsonObject.toString();
   }

   /**生成并显示次卡二维码*/
	private void showQrCode(String cardId){
		codeExplainView.setVisibility(View.VISIBLE);
		try {
            // Content from buildCardJson is at least {}, so calls from initViews always reach the
            // encoding branch.
            if(cardId!=null && !cardId.equals("")){
                // Requests a size of 300; a WriterException from the encoder is caught below and
                // only logged, leaving the image view unchanged.
                Bitmap qrCode = QrCodeEncoder.createQrCode(cardId, 300);
                qrCodeView.setImageBitmap(qrCode);
            }else{
                    Toast.makeText(TimesCardDetaill.this, "找不到次卡ID,不能生成二维码", Toast.LENGTH_SHORT).show();
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_use:
			// 把选中的次卡返回给次卡列表
			Intent intent=new Intent(TimesCardDetaill.this,TimesCardListActivity.class);
			// The signed-in user's id from preferences is passed together with the card's family
			// id and card number to look up the id sent back as CardID.
			String cardFamilyId = PrefsManager.getInstance(getApplicationContext()).getUserId();
            if(timesCard !=null){
              String timesCardId = AppDataDao.findCardFamilyId(cardFamilyId, timesCard.getCardFamilyId(), timesCard.getCardNo());
              intent.putExtra("CardID",timesCardId);
              intent.putExtra("CardInfo", timesCard);
            }
            
			// Result code 1 equals Activity.RESULT_FIRST_USER; the list screen acts on any
			// non-null data, so even without a card this extra-less intent makes it forward a null
			// CardID and close.
			TimesCardDetaill.this.setResult(1, intent);		
			finish();
			break;
		}
	}

	/**
	 * Turns the card's explanation, a JSON object of title-to-text pairs, into one inflated row
	 * per key in explainLayout, then appends a deadline row read from the timesCard field; any
	 * exception, such as unparsable text or a non-string value failing the cast, is swallowed,
	 * keeping rows already added and skipping the deadline row.
	 */
	void showExplanation(TimesCardInfo t){
	    StringBuilder sb = new StringBuilder();
        String ex = t.getExplanation();
        try {
            JSONObject jo = new JSONObject(ex);
            Iterator<?> keys = jo.keys();
            while( keys.hasNext()){
               String k = (String)keys.next();
               String v = (String)jo.get(k);
               View view = LayoutInflater.from(this).inflate(R.layout.timescard_shuoming, null);
                TextView title = (TextView) view.findViewById(R.id.tv_title);
                TextView content = (TextView) view.findViewById(R.id.tv_content);
                title.setText(k+":");
                content.setText(v);
                explainLayout.addView(view);
            }
         // 最后检查截至时间
            if (timesCard.getDeadline() != null){
                View view = LayoutInflater.from(this).inflate(R.layout.timescard_shuoming, null);
                TextView title = (TextView) view.findViewById(R.id.tv_title);
                TextView content = (TextView) view.findViewById(R.id.tv_content);
                title.setText("截至时间:");
                content.setText(timesCard.getDeadline());
                explainLayout.addView(view);
            }
            
        } catch (Exception e) {
        }
        
        
	}

	/**
	 * 加载数据处理
	 */
	Handler loadHandler = new TimesCardDetailActionHandler(this);

	Handler updateHandler = new TimesCardDetailRefreshHandler(this);

	/**
	 * Each call runs TimesCardDownloadRunnable on a new thread.
	 */
	private void startLoading() {
		new Thread(new TimesCardDownloadRunnable(this)).start();
	}

	/**
	 * Starts TimesCardQueryRunnable on a new thread on each call and returns at once, like
	 * startLoading.
	 */
	final void refreshData() {
		new Thread(new TimesCardQueryRunnable(this)).start();
	}


	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog's window from outliving the activity when the screen
		// closes while still loading.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

}
