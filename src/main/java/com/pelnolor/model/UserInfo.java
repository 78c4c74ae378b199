/*
 * Holds one user that AppUtils.parseBean decodes with type code 21. It exposes getters only,
 * several of them in alias pairs such as getTel and getPhone, or getUserScore and getScore.
 */
package com.pelnolor.model;

import java.io.Serializable;

/**
 * A user (AUserInfo row).
 */
public class UserInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String FID;
	private String LoginName;
	private String LoginPwd;
	private String UserName;
	private String Tel;
	/**
	 * getPhone returns Tel, not this field. MobilePhone and TelPhone are decoded but have no
	 * getter.
	 */
	private String MobilePhone;
	private String TelPhone;
	private String Email;
	private String Remark;
	private String EngineerUID;
	private String ExclusiveCWID;
	private String RefereeAUID;
	private String UserScore;
	private String Birthday;
	private String Sex;

	public String getUserName() { return UserName; }
	public String getName() { return UserName; }
	public String getTel() { return Tel; }
	public String getPhone() { return Tel; }
	public String getEmail() { return Email; }
	public String getUserScore() { return UserScore; }
	public String getScore() { return UserScore; }
	public String getBirthday() { return Birthday; }
	public String getSex() { return Sex; }

	/** The user row holds no picture. */
	public String getHeadImage() { return null; }
	/**
	 * Delegates to getHeadImage, so both always return null and callers must handle the missing
	 * picture.
	 */
	public String getAvatar() { return getHeadImage(); }
}
