/*
 * Applies, on the handler's thread, the results that the person-center worker threads post,
 * choosing a branch by msg.what. Each worker sets a code and puts its payload in msg.obj, and this
 * handler casts the payload back and updates the activity's views. Codes 4 and 7 also call
 * activity methods, so a score update goes on to sign-state and sign-info loading. Codes without a
 * case are ignored.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.pelnolor.R;
import com.pelnolor.model.FamilyInfo2;
import com.pelnolor.model.TimesCardInfo;
import com.pelnolor.model.UserInfo;

import java.util.ArrayList;

/**
 * Handler用于主UI线程数据的加载
 */
class PersonCenterHandler extends Handler {
	final PersonCenterActivity activity;

	PersonCenterHandler(PersonCenterActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 加载家庭成员信息
		case 1:
			// The cast must match the sender: LoadItemsThread posts an ArrayList of FamilyInfo2
			// under code 1. Only the size is shown, so three members display as "3个".
			ArrayList<FamilyInfo2> infoList = (ArrayList<FamilyInfo2>) msg.obj;
			activity.familyNumText.setText(new StringBuilder(String.valueOf(infoList.size()))
					.append("个").toString());
			break;
		//插入时间成功
		case 2:
			System.out.println("插入时间成功");
			break;
		//加载签到状态
		case 3:
			//取消等待提示
			activity.progressBar.setVisibility(View.INVISIBLE);
			// Posted by ServiceTimeThread. The value is true when no sign time is stored or when
			// the server time falls on a new day after the last sign time.
			boolean canSign = (Boolean) msg.obj;
			if (canSign) {
				activity.signButton.setVisibility(View.VISIBLE);
				activity.signedText.setVisibility(View.INVISIBLE);
			} else {
				activity.signButton.setVisibility(View.INVISIBLE);
				activity.signedText.setVisibility(View.VISIBLE);
				activity.qiandaoScoreImage.setBackgroundResource(R.drawable.center_score2pause);
				activity.signedText.setClickable(false);
				activity.signedText.setEnabled(false);
			}
			break;
		//更新签到积分成功,保存签到成功
		case 4:
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			Toast.makeText(activity.getApplicationContext(), "签到成功啦，获得2积分哦~！",
					2).show();
			// This is the new score from UpdateUserScoreThread's server reply. It is shown and
			// passed to loadSignState before the sign time is recorded.
			String newScore = (String) msg.obj;
			activity.scoreContentText.setText(newScore);
			activity.signedText.setVisibility(View.VISIBLE);
			activity.qiandaoScoreImage.setBackgroundResource(R.drawable.center_score2pause);
			activity.signedText.setClickable(false);
			activity.signedText.setEnabled(false);
			activity.signButton.setVisibility(View.INVISIBLE);
			activity.loadSignState(newScore);

			// 插入签到时间
			String time = activity.buildTimeTypeJson("yyyy-MM-dd HH:mm:ss");
			activity.loadScoreByTime(time, true);
			break;
		case 5:
			String userNumName = (String) msg.obj;
			activity.userNumText.setText(userNumName);
			break;
		case 6:
			String homeLifeCashResult = (String) msg.obj;
			activity.lifeCashText.setText(new StringBuilder(
					String.valueOf(homeLifeCashResult)).append("元").toString());
			break;
		//加载签到积分成功
		case 7:
			String scoreResult = (String) msg.obj;
			activity.loadSignState(scoreResult);
			// 线程加载最近签到信息
			activity.loadSignInfo();
			break;
		// Posted by LoadUserScoreThread when the score request fails. loadSignState is skipped,
		// and only the sign-in info is loaded.
		case 8:
			// 线程加载最近签到信息
			activity.loadSignInfo();
			break;
		// Posted by ServiceTimeThread when the server-time request fails. Only the progress bar is
		// hidden; the sign controls keep their state.
		case 21:
			//取消等待提示,网络异常，亲一会儿再来签吧~！
			activity.progressBar.setVisibility(View.INVISIBLE);
			Toast.makeText(activity.getApplicationContext(), "网络异常，亲一会儿再来签吧~",
					2).show();
			break;
		// Posted by LoadAccountInfoThread. The value read is getUserScore, and a null score leaves
		// the score text as it was.
		case 30:
			UserInfo userInfo = (UserInfo) msg.obj;
			String userName = userInfo.getUserScore();
			if(userName!=null){
				activity.scoreContentText.setText(userName);
			}
			break;
		// Posted by UpdateUserScoreThread on server failure. The sign button is made clickable
		// again so the user can retry.
		case 40:
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			activity.signButton.setClickable(true);
			Toast.makeText(activity.getApplicationContext(), "签到失败了，一会儿再来~！",
					2).show();
			break;
		// Posted by LoadCardCountThread; for example "2" is shown as "2张".
		case 100:
			String cardCount = (String) msg.obj;
			activity.voucherNumText.setText(new StringBuilder(
					String.valueOf(cardCount)).append("张").toString());
			break;
		// Posted by LoadTimesCardsRunnable, which may send null. Null and empty lists both show
		// "0张"; otherwise the list size is shown, so four cards display "4张".
		case 200:
			ArrayList<TimesCardInfo> list = (ArrayList<TimesCardInfo>) msg.obj;
			if(list!=null&&list.size()>0){
				activity.timesCardNumText.setText(new StringBuilder(
						String.valueOf(list.size())).append("张").toString());
			}else{
				activity.timesCardNumText.setText("0"+"张");
			}
			
			break;
		default:
			break;
		}
	}
}
