/*
 * Collects the phone, new password and check code for a password reset and submits them through
 * the second register screen under "AGetPwdBack".
 */
package com.pelnolor.activity;

import java.util.HashMap;

class GetPasswordBackRequest implements Runnable {
	final ActivityRegisterTwo registerTwoActivity;

	GetPasswordBackRequest(ActivityRegisterTwo registerTwoActivity) {
		this.registerTwoActivity = registerTwoActivity;
	}

	@Override
	public void run() {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("Tel", registerTwoActivity.phone);
		// Leading and trailing spaces are removed, so "  abc1 " is sent as "abc1".
		paramsMap.put("LoginPwd", registerTwoActivity.passwordEdit.getText()
				.toString().trim());
		paramsMap.put("CheckCode", registerTwoActivity.checkCode);
		registerTwoActivity.submitAccount(paramsMap, "AGetPwdBack");
	}

}
