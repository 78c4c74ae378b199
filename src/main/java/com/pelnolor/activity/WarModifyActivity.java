/*
 * Shows one warranty card with its QR code and lets the user edit its position and term before
 * saving. initViews fills the fields from the MainInfo extra and draws the card id as a QR code
 * with an icon in the centre. Saving first updates the warranty row. Only after the warranty's
 * sync flag is also set does it recompute the linked property's deadline from the new term, flag
 * that property for sync and, when a network is available, start a sync. The screen closes after
 * every save attempt, whatever the outcome.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.pelnolor.R;
import com.pelnolor.db.AppDataDao;
import com.pelnolor.db.DbHelper;
import com.pelnolor.db.OpResult;
import com.pelnolor.db.SyncManager;
import com.pelnolor.model.MainInfo;
import com.pelnolor.qrcode.QrCodeEncoder;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.tool.BitmapHelper;
import com.pelnolor.tool.NetworkUtil;

import java.util.ArrayList;

/**
 * 修改保修卡页面（显示二维码）；
 * 
 */
public class WarModifyActivity extends Activity implements OnClickListener{
	private ImageView backButton;    //保修卡的后退按钮
	private ImageView qrCodeView;    //保修卡的二维码位置
	private TextView saveButton; 
	
    private TextView positionView;    //所在位置
    TextView dieDateView;             //截止日期
    
    private EditText dieLineEdit;    //截止期限设置；
	private RelativeLayout positionLayout;
	/**
	 * Null when the caller passed no maininfo extra; the fields then stay empty and saving only
	 * reports failure.
	 */
	MainInfo mainInfo;     //传递过来的保修卡信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.war_modify);
		initViews();
		initListeners();
		super.onCreate(savedInstanceState);
	}

	private void initViews() {
		qrCodeView = (ImageView)findViewById(R.id.img_qrcode);
		Intent intent = getIntent();
		mainInfo = (MainInfo) intent.getSerializableExtra("maininfo");//得到保修卡的整个对象
		
		backButton = (ImageView) findViewById(R.id.img_back);
		saveButton = (TextView) findViewById(R.id.img_save);
		positionView = (TextView) findViewById(R.id.cardposition);
	    dieLineEdit = (EditText) findViewById(R.id.carddieline);
		dieDateView = (TextView) findViewById(R.id.carddiedate);
		
		positionLayout = (RelativeLayout) findViewById(R.id.ll_position);   //保修卡所在位置
		if (mainInfo != null) {
		   // The deadline date is derived from the purchase time and the stored term; the save
		   // path repeats this call with the edited term.
		   String dealLineDate = AppUtils.calcDeadlineDate(mainInfo.getBuyTime(), mainInfo.getDeadLine());     //由开卡时间和保修期限算出截止日期
			positionView.setText(mainInfo.getPosition() );                //保修卡所在位置
			dieLineEdit.setText(mainInfo.getDeadLine()+"");                        //保修期限
            dieDateView.setText(dealLineDate);              //保修截止日期
            
            try {
                String contentString=mainInfo.getCardId();      //保修卡二维码内容
                if(contentString!=null && !contentString.equals("")){
                    Bitmap qrCode = QrCodeEncoder.createQrCode(contentString, 300);//由内容生成二维码，下面是二维码中间的图标
                    Bitmap mainlogo = BitmapHelper.decodeSampledResource(getApplicationContext(), R.drawable.homeicon, 50, 50);
                    // A new bitmap of the code's size and format is the drawing target, so the
                    // icon is composited onto a new image rather than onto the encoder's bitmap.
                    Bitmap bigMap = Bitmap.createBitmap(qrCode.getWidth(),qrCode.getHeight(),qrCode.getConfig());//与二维码同样大小的画布
                    Canvas canvans = new Canvas(bigMap);
                    canvans.drawBitmap(qrCode, 0, 0, null);//画二维码
                    // Centres the icon: for a 300-pixel code and a 50-pixel icon the offset is 150
                    // - 25 = 125 on each axis.
                    canvans.drawBitmap(mainlogo, qrCode.getWidth()/2-mainlogo.getWidth()/2, qrCode.getHeight()/2-mainlogo.getHeight()/2, null);
                    qrCodeView.setImageBitmap(bigMap);
                  
                }else{
                    Toast.makeText(WarModifyActivity.this, "找不到保修卡ID,不能生成二维码", Toast.LENGTH_SHORT).show();
                 }
              } catch (WriterException e) {
                        e.printStackTrace();
               }
		}
	}

	private void initListeners() {
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);//保存按钮响应
		
		positionLayout.setOnClickListener(this);
		
		dieLineEdit.addTextChangedListener(new AmountTextWatcher(this));
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
			case R.id.img_save:
				if (mainInfo == null) {
					Toast.makeText(getApplicationContext(), "保修卡修改失败", Toast.LENGTH_SHORT).show();
					finish();
					break;
				}
				String cardposition = positionView.getText().toString();
				String cardplotID = "正常";
				String dieline = dieLineEdit.getText().toString();
				
				// Values are passed positionally: the fixed status, the position, the term text,
				// then the card id.
				boolean isCardPLotID_Cardperiod_Upadted = AppDataDao.updateWarrantyBasic(new String[]{cardplotID, cardposition, dieline, mainInfo.getCardId()});//更新保修卡
				if(isCardPLotID_Cardperiod_Upadted){//保修卡修改成功
					
				    Toast.makeText(getApplicationContext(), "保修卡修改成功", Toast.LENGTH_SHORT).show();
				    
					// The property deadline is touched only when this sync-flag update succeeds;
					// if it fails, the warranty change stays and the property keeps its old date.
					if(AppDataDao.updateWarrantySync(new String[]{"1", "update", mainInfo.getCardId(), "0"})){
						System.out.println("保修卡修改同步标记成功");
						
						 /**保修卡修改，对家当的截止时间进行修改*/	
				         ArrayList<String> params = new ArrayList<String>();
				        // Defaults to 0: an empty or non-numeric term, for example "abc", leaves
				        // it at 0 because the parse error is swallowed.
				        int dieDate = 0;
                        if(dieline != null && !dieline.equals("")){
                            try {
                                dieDate = Integer.valueOf(dieline);
                            } catch (Exception e) {
                            }
                        }
                        // 计算截至时间
                        String buyTime = AppUtils.calcDeadlineDate(mainInfo.getBuyTime(), dieDate);
                        params.add(buyTime);
                        params.add(mainInfo.getPropertyId());    //家当主键
                        // Parameter order matches the placeholders: the deadline first, then the
                        // property ID.
                        OpResult result = DbHelper.getInstance().execute(DbHelper.updateOp , 
                                "update APropertyInfo set DeadLineDate=? where ID=?", 
                                params);
                        // A null result or a failed update is only logged; the warranty update
                        // above is not undone.
                        if(result !=null && result.getSuccess()){
                             //家当修改成功；
                            System.out.println("家当截止时间修改成功");
                            if(AppDataDao.updatePropertySync(new String[]{"1", "update", mainInfo.getPropertyId(), "0"})){
                                      System.out.println("更新家当同步标记为1");
                            }
                        }else{
                            System.out.println("家当截止时间修改失败");
                        }
					
						// Without a network no sync is started here; the flags set above are left
						// in place.
						if(NetworkUtil.isNetworkAvailable(getApplicationContext())){//当下有网络
							SyncManager st = SyncManager.getInstance();
	    					// getInstance may return null, so starting the sync is guarded.
	    					if(st!=null){
	    					    st.startSync();
	    	                    System.out.println("有网络，并且SynTool.getInstance()没有初始化，开始同步..从单独保修卡修改.");
	    					}
							
						}
					}else{
						//保修卡修改同步标记失败
						Toast.makeText(getApplicationContext(), "保修卡修改同步标记失败", Toast.LENGTH_SHORT).show();
					}
					
				} else {//保修卡修改失败
					Toast.makeText(getApplicationContext(), "保修卡修改失败", Toast.LENGTH_SHORT).show();
				}
				
				// Reached on both success and failure, so every save closes the screen.
				finish();
				break;
		default:
			break;
		}

	}

	
}
