/*
 * Holds one friend row, with many accessor names laid over its column fields. Several pairs map
 * onto a column of another name. getHeadImage and setHeadImage use Address, getSex and setSex use
 * Remark, getBirthday and setBirthday use UploadTime, and getAccount and setAccount use Tel. A
 * value set through one name is read back through every other name on that field: setSex("M")
 * makes getRemark return "M".
 */
package com.pelnolor.model;

import java.io.Serializable;

/**
 * A friend (AFriends row).
 */
public class FriendInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * getId, getFid and getFriendId read FID, and setFid, setFriendId and setFriendUserId write
	 * it.
	 */
	private String FID;
	private String AUserID;
	private String UserName;
	private String RemarkName;
	private String Tel;
	private String Address;
	private String Remark;
	private String UploadTime;

	public String getId() { return FID; }
	public String getFid() { return FID; }
	public String getFriendId() { return FID; }
	public void setFid(String value) { this.FID = value; }
	public void setFriendId(String value) { this.FID = value; }
	public void setFriendUserId(String value) { this.FID = value; }
	/**
	 * setUserId and setOwnerName both write AUserID, which getUserId reads.
	 */
	public String getUserId() { return AUserID; }
	public void setUserId(String value) { this.AUserID = value; }
	public void setOwnerId(String value) { this.AUserID = value; }
	public String getUserName() { return UserName; }
	public String getNickName() { return UserName; }
	public void setNickName(String value) { this.UserName = value; }
	public void setFriendName(String value) { this.UserName = value; }
	public String getRemarkName() { return RemarkName; }
	public void setRemarkName(String value) { this.RemarkName = value; }
	public String getTel() { return Tel; }
	public String getAccount() { return Tel; }
	public String getPhone() { return Tel; }
	public void setAccount(String value) { this.Tel = value; }
	public void setPhone(String value) { this.Tel = value; }
	public String getAddress() { return Address; }
	public String getHeadImage() { return Address; }
	public void setHeadImage(String value) { this.Address = value; }
	public String getRemark() { return Remark; }
	public String getSex() { return Remark; }
	public void setRemark(String value) { this.Remark = value; }
	public void setSex(String value) { this.Remark = value; }
	public String getUploadTime() { return UploadTime; }
	/**
	 * getUploadTime, getBirthday and getCreateDate all return UploadTime, which setBirthday and
	 * setCreateDate both write.
	 */
	public String getBirthday() { return UploadTime; }
	public String getCreateDate() { return UploadTime; }
	public void setBirthday(String value) { this.UploadTime = value; }
	public void setCreateDate(String value) { this.UploadTime = value; }
}
