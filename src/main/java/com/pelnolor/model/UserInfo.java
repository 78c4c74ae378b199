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

	public String getFid() { return FID; }
	public String getId() { return FID; }
	public void setFid(String value) { this.FID = value; }
	public String getLoginName() { return LoginName; }
	public void setLoginName(String value) { this.LoginName = value; }
	public String getLoginPwd() { return LoginPwd; }
	public void setLoginPwd(String value) { this.LoginPwd = value; }
	public String getUserName() { return UserName; }
	public String getName() { return UserName; }
	public void setUserName(String value) { this.UserName = value; }
	public String getTel() { return Tel; }
	public String getPhone() { return Tel; }
	public void setTel(String value) { this.Tel = value; }
	public String getMobilePhone() { return MobilePhone; }
	public void setMobilePhone(String value) { this.MobilePhone = value; }
	public String getTelPhone() { return TelPhone; }
	public void setTelPhone(String value) { this.TelPhone = value; }
	public String getEmail() { return Email; }
	public void setEmail(String value) { this.Email = value; }
	public String getRemark() { return Remark; }
	public void setRemark(String value) { this.Remark = value; }
	public String getEngineerUid() { return EngineerUID; }
	public void setEngineerUid(String value) { this.EngineerUID = value; }
	public String getExclusiveCwId() { return ExclusiveCWID; }
	public void setExclusiveCwId(String value) { this.ExclusiveCWID = value; }
	public String getRefereeAuId() { return RefereeAUID; }
	public void setRefereeAuId(String value) { this.RefereeAUID = value; }
	public String getUserScore() { return UserScore; }
	public String getScore() { return UserScore; }
	public void setUserScore(String value) { this.UserScore = value; }
	public String getBirthday() { return Birthday; }
	public void setBirthday(String value) { this.Birthday = value; }
	public String getSex() { return Sex; }
	public void setSex(String value) { this.Sex = value; }

	/** The user row holds no picture. */
	public String getHeadImage() { return null; }
	public String getAvatar() { return getHeadImage(); }
}
