/*
 * Opens the in-app web page for the policy statement, passing its title and the agreement URL as
 * extras.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;

class PolicyOpenListener implements View.OnClickListener {
	final ActivityRegisterTwo registerTwoActivity;

	PolicyOpenListener(ActivityRegisterTwo registerTwoActivity) {
		this.registerTwoActivity = registerTwoActivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(registerTwoActivity, WebZhengCe.class);
		intent.putExtra("title", "家生活声明");
		// agreementUrl is read at click time, so whatever value it holds then is the page that
		// opens.
		intent.putExtra("URL", registerTwoActivity.agreementUrl);
		registerTwoActivity.startActivity(intent);
	}

}
