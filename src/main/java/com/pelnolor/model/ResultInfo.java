package com.pelnolor.model;

import java.io.Serializable;

/**
 * A user's friends and families (AUserAttached row).
 */
public class ResultInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String FID;
	private String AUserID;
	private String FriendsJson;
	private String FamilysJson;
	private int SynchronizedMark;
	private String DealMark;
	private int IsError;

	public String getFid() { return FID; }
	public String getId() { return FID; }
	public void setFid(String value) { this.FID = value; }
	public String getUserId() { return AUserID; }
	public void setUserId(String value) { this.AUserID = value; }
	public String getFriendsJson() { return FriendsJson; }
	public void setFriendsJson(String value) { this.FriendsJson = value; }
	public String getFamilysJson() { return FamilysJson; }
	public void setFamilysJson(String value) { this.FamilysJson = value; }
	public int getSynchronizedMark() { return SynchronizedMark; }
	public void setSynchronizedMark(int value) { this.SynchronizedMark = value; }
	public String getDealMark() { return DealMark; }
	public void setDealMark(String value) { this.DealMark = value; }
	public int getIsError() { return IsError; }
	public void setIsError(int value) { this.IsError = value; }
}
