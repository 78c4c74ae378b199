/*
 * Shows the user's score screen. It reads the user id from PrefsManager, writes three rule lines
 * whose numbers are colored orange with foreground spans, and starts a ScoreLoadThread given this
 * activity to load the score, with a ScoreHandler bound to the activity created at field
 * initialization. The back image finishes the activity.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.db.PrefsManager;

public class ScoreActivity extends Activity implements View.OnClickListener {
    private ImageView backImage;
    TextView scoreText;
    /**
     * Created when the activity object is constructed, so it already exists when loadScore starts
     * the thread.
     */
    Handler handler = new ScoreHandler(this);
    String userCode;
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
    	setContentView(R.layout.myscore);
    	PrefsManager pf = PrefsManager.getInstance(getApplicationContext());
    	// Set before loadScore starts ScoreLoadThread, which receives this activity.
    	userCode = pf.getUserId();
    	backImage = (ImageView)findViewById(R.id.img_back);
    	scoreText = (TextView)findViewById(R.id.tv_score_content);
		TextView textEvaluation1 = (TextView) findViewById(R.id.tv_one);
		TextView textEvaluation2 = (TextView) findViewById(R.id.tv_two);
		TextView textEvaluation3 = (TextView) findViewById(R.id.tv_three);	
		SpannableStringBuilder spannable1 = new SpannableStringBuilder("1.注册用户赠送50积分,注册时填写推荐码赠送100积分");
		// Span bounds are character offsets into the literal with exclusive end: 8 to 10 covers
		// "50" and 23 to 26 covers "100"; any edit to the text must move these offsets with it.
		spannable1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_orange)), 8, 10, spannable1.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_orange)), 23, 26, spannable1.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableStringBuilder spannable2 = new SpannableStringBuilder("2.每天签到赠送2积分");
		spannable2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_orange)), 8, 9, spannable2.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableStringBuilder spannable3 = new SpannableStringBuilder("3.每成功推荐一名用户赠送20积分");
		spannable3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_orange)), 13, 15, spannable3.SPAN_EXCLUSIVE_EXCLUSIVE);
		textEvaluation1.setText(spannable1);
		textEvaluation2.setText(spannable2);
		textEvaluation3.setText(spannable3);
		backImage.setOnClickListener(this);
		loadScore();
		super.onCreate(savedInstanceState);
	}
    private void loadScore()
    {
    	new ScoreLoadThread(this).start();
    };
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			this.finish();
			break;
		default:
			break;
		}
	}

}
