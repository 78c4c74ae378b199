/*
 * Inflates the service point layout and looks up the title bar, three filter buttons and the list
 * view; no listeners, adapters or data are attached to them.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnolor.R;

public class ServicePointActivity extends Activity {

	private ImageView backImage;
	private ImageView menuImage;
	private Button distanceButton;
	private Button locationButton;
	private Button tvButton;
	private ListView pointList;
	private TextView titleText;
	private TextView tvText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_servicepoint);
		initViews();

	}

	private void initViews() {
		backImage = (ImageView) findViewById(R.id.titleview_back);
		menuImage = (ImageView) findViewById(R.id.titleview_menu);

		titleText = (TextView) findViewById(R.id.titleview_title);

		distanceButton = (Button) findViewById(R.id.servicep_distance);
		locationButton = (Button) findViewById(R.id.servicep_chuangwei);
		tvButton = (Button) findViewById(R.id.servicep_tv);
		// tvButton and tvText refer to the same view id; the TextView cast succeeds whenever the
		// Button cast does, since Button extends TextView.
		tvText = (TextView) findViewById(R.id.servicep_tv);
		pointList = (ListView) findViewById(R.id.servicepoint_listview);
	}
}
