/*
 * Builds the registration parameters from the second register screen and submits them under
 * "ARegister". Phone, trimmed password, device IMEI and check code are always sent. codeType then
 * decides which engineer or referee ids join them. When codeType is -1, the referrer extra instead
 * chooses between sending a referee id and sending the stored location as Mercator coordinates.
 */
package com.pelnolor.activity;

import com.pelnolor.model.GeoPoint;
import com.pelnolor.tool.AppUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

class RegisterRequest implements Runnable {
	final ActivityRegisterTwo registerTwoActivity;

	RegisterRequest(ActivityRegisterTwo registerTwoActivity) {
		this.registerTwoActivity = registerTwoActivity;
	}

	@Override
	public void run() {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// The phone number goes out twice, as both LoginName and Tel.
		paramsMap.put("LoginName", registerTwoActivity.phone);
		paramsMap.put("LoginPwd", registerTwoActivity.passwordEdit.getText()
				.toString().trim());
		paramsMap.put("IMEI", AppUtils.getImei(registerTwoActivity));
		paramsMap.put("Tel", registerTwoActivity.phone);
		paramsMap.put("CheckCode", registerTwoActivity.checkCode);
		// codeType 0 adds EngineerUID and ExclusiveCWID, 1 adds only EngineerUID, and 2 sends the
		// same engineerUid as RefereeAUID. Any other value besides -1 adds no id.
		if (registerTwoActivity.codeType != -1) {
			if (registerTwoActivity.codeType == 0) {
				paramsMap.put("EngineerUID", registerTwoActivity.engineerUid);
				paramsMap.put("ExclusiveCWID",
						registerTwoActivity.exclusiveCwid);
			} else if (registerTwoActivity.codeType == 1) {
				paramsMap.put("EngineerUID", registerTwoActivity.engineerUid);
			} else if (registerTwoActivity.codeType == 2) {
				paramsMap.put("RefereeAUID", registerTwoActivity.engineerUid);
			}
		} else {
			String tuijantext = registerTwoActivity.getIntent().getStringExtra(
					"tuijantext");
			// Location is sent only when the "tuijantext" extra exists but is empty; a missing
			// extra (null) sends neither coordinates nor a referee id.
			if (tuijantext != null && tuijantext.equals("")) {
				if (registerTwoActivity.userPrefs.getLongitude() != null
						&& registerTwoActivity.userPrefs.getLongitude().length() > 0) {
					if (registerTwoActivity.userPrefs.getLatitude() != null
							&& registerTwoActivity.userPrefs.getLatitude()
									.length() > 0) {

						GeoPoint mPoint = new GeoPoint();
						// Longitude becomes x and latitude y. A stored value that is not a number
						// makes parseDouble throw and ends run before anything is submitted.
						mPoint.x = Double
								.parseDouble(registerTwoActivity.userPrefs.getLongitude());
						mPoint.y = Double
								.parseDouble(registerTwoActivity.userPrefs.getLatitude());
						AppUtils myTransfor = new AppUtils();
						GeoPoint distPoint = myTransfor.toMercator(mPoint);

						// Seven fixed decimals, no forced integer digit: 12.5 gives "12.5000000",
						// 0.25 gives ".2500000"; the separator is always a dot.
						DecimalFormat fnum = new DecimalFormat("#.0000000",
								new DecimalFormatSymbols(Locale.US));
						// For a projected x of 12958175.5 this gives "12958175.5000000".
						String mercatorX = fnum.format(distPoint.x);
						String mercatorY = fnum.format(distPoint.y);

						paramsMap.put("MercatorX", mercatorX);
						paramsMap.put("MercatorY", mercatorY);
					}
				}
			}
			// Any non-empty extra, such as "A123", is sent as RefereeAUID.
			if (tuijantext != null && !tuijantext.equals("")) {
				paramsMap.put("RefereeAUID", tuijantext);
			}
		}
		registerTwoActivity.submitAccount(paramsMap, "ARegister");
	}

}
