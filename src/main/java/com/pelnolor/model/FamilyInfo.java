/*
 * Holds one family member row. getId and getFid both read FID, which setFid and setMemberUserId
 * write. setName and setMemberName write UserName, setPhone writes Tel and setCreateDate writes
 * UploadTime, while setHeadImage and setAvatar both write headImage. RemarkName and Address have
 * getters but no setters here.
 */
package com.pelnolor.model;

import java.io.Serializable;

/**
 * A family member (AMembers row).
 */
public class FamilyInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String FID;
	private String AUserID;
	private String UserName;
	private String RemarkName;
	private String Tel;
	private String Address;
	private String Remark;
	/**
	 * setCreateDate stores its text as given; no date format is checked.
	 */
	private String UploadTime;
	private String FamilyID;
	private String headImage;

	public String getId() { return FID; }
	public String getFid() { return FID; }
	public void setFid(String value) { this.FID = value; }
	public void setMemberUserId(String value) { this.FID = value; }
	public String getUserId() { return AUserID; }
	public void setUserId(String value) { this.AUserID = value; }
	public String getUserName() { return UserName; }
	public void setName(String value) { this.UserName = value; }
	public void setMemberName(String value) { this.UserName = value; }
	public String getRemarkName() { return RemarkName; }
	public String getTel() { return Tel; }
	public void setPhone(String value) { this.Tel = value; }
	public String getAddress() { return Address; }
	public String getRemark() { return Remark; }
	public void setRemark(String value) { this.Remark = value; }
	public String getUploadTime() { return UploadTime; }
	public void setCreateDate(String value) { this.UploadTime = value; }
	public String getFamilyId() { return FamilyID; }
	public void setFamilyId(String value) { this.FamilyID = value; }
	public String getHeadImage() { return headImage; }
	public void setHeadImage(String value) { this.headImage = value; }
	public void setAvatar(String value) { this.headImage = value; }
}
