/*
 * Displays a QR code for the contentString extra, with an icon drawn at its centre, and closes on
 * the back button.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.pelnolor.R;
import com.pelnolor.qrcode.QrCodeEncoder;
import com.pelnolor.tool.BitmapHelper;

/**
 * 保修卡二维码页面；
 * 
 */
public class WarQrcodeActivity extends Activity implements OnClickListener{
	private ImageView backButton;    //保修卡的后退按钮
	private ImageView qrCodeView;    //保修卡的二维码位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.war_qrcode);
		initViews();
		initListeners();
		super.onCreate(savedInstanceState);
	}
	@Override
    protected void onResume() {
         // Built in onResume rather than onCreate, so the code is regenerated each time the screen
         // returns to the foreground; a missing or empty extra shows a toast and leaves the image
         // unset.
         try {
                String contentString=getIntent().getStringExtra("contentString");//上个页面传递过来的二维码内容
                if(contentString!=null && !contentString.equals("")){
                    Bitmap qrCode = QrCodeEncoder.createQrCode(contentString, 300);//由内容生成二维码，下面是二维码中间的图标
                    Bitmap mainlogo = BitmapHelper.decodeSampledResource(getApplicationContext(), R.drawable.homeicon, 50, 50);
                    Bitmap bigMap = Bitmap.createBitmap(qrCode.getWidth(),qrCode.getHeight(),qrCode.getConfig());//与二维码同样大小的画布
                    Canvas canvans = new Canvas(bigMap);
                    canvans.drawBitmap(qrCode, 0, 0, null);//画二维码
                    // Centres the icon on the code; with a 300-pixel code and a 50-pixel icon it
                    // lands at 125, 125.
                    canvans.drawBitmap(mainlogo, qrCode.getWidth()/2-mainlogo.getWidth()/2, qrCode.getHeight()/2-mainlogo.getHeight()/2, null);
                    qrCodeView.setImageBitmap(bigMap);
                }else{
                    Toast.makeText(WarQrcodeActivity.this, "找不到保修卡ID,不能生成二维码", Toast.LENGTH_SHORT).show();
                 }
              } catch (WriterException e) {
                        // An encoding failure is only logged, leaving the image view as it was.
                        e.printStackTrace();
               }
        super.onResume();
    }


	private void initViews() {
		backButton = (ImageView) findViewById(R.id.img_back);
		qrCodeView = (ImageView) findViewById(R.id.img_qrcode);
	}

	private void initListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}

	
}
