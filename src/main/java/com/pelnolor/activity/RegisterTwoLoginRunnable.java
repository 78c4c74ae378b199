/*
 * Starts the automatic login after registration, taking the phone and the password field's current
 * text from the activity held by the handler.
 */
package com.pelnolor.activity;

class RegisterTwoLoginRunnable implements Runnable {
	final RegisterTwoHandler registerTwoHandler;

	RegisterTwoLoginRunnable(RegisterTwoHandler registerTwoHandler) {
		this.registerTwoHandler = registerTwoHandler;
	}

	@Override
	public void run() {
		registerTwoHandler.registerTwoActivity.autoLogin(
				registerTwoHandler.registerTwoActivity.phone,
				registerTwoHandler.registerTwoActivity.passwordEdit.getText()
						.toString());
	}
}
