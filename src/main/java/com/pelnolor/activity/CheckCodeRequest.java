/*
 * Builds the request parameters for a verification code and hands them to the register activity to
 * send.
 */
package com.pelnolor.activity;

import java.util.HashMap;

class CheckCodeRequest implements Runnable {
	final ActivityRegister registerActivity;

	CheckCodeRequest(ActivityRegister registerActivity) {
		this.registerActivity = registerActivity;
	}

	@Override
	public void run() {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("MobilePhone", registerActivity.phoneNum);
		// action must be non-null; only "R" asks for a registration code, and every other value
		// asks for a password-recovery code.
		if (registerActivity.action.equals("R")) {
			paramsMap.put("CodeType", "Register");
		} else {
			paramsMap.put("CodeType", "GetPwd");
		}
		registerActivity.submitRequest(paramsMap, "AGetCheckCode");
	}
}
