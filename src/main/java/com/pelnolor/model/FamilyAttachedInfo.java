/*
 * Holds one family's member-list row, with the members kept as a JSON string in UserJson. Getters
 * follow the column names, while two other-named setters write each int or flag field.
 * setOnlineNumber and setMemberCount write ShortIdentify, and setHasUpdated and setSyncState write
 * SynchronizedMark. setActionFlag and setSqlCommand write DealMark, and setDeleteFlag and
 * setUploadState write IsError.
 */
package com.pelnolor.model;

import java.io.Serializable;

/**
 * The member list of a family (AFamilyAttached row).
 */
public class FamilyAttachedInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String ID;
	private String AFamilyID;
	private int ShortIdentify;
	/**
	 * Its entries are the AttachedMember records.
	 */
	private String UserJson;
	private int SynchronizedMark;
	private String DealMark;
	private int IsError;

	public String getId() { return ID; }
	public void setId(String value) { this.ID = value; }
	public String getFamilyId() { return AFamilyID; }
	public void setFamilyId(String value) { this.AFamilyID = value; }
	public int getShortIdentify() { return ShortIdentify; }
	public void setOnlineNumber(int value) { this.ShortIdentify = value; }
	public void setMemberCount(int value) { this.ShortIdentify = value; }
	public String getUserJson() { return UserJson; }
	public void setUserJson(String value) { this.UserJson = value; }
	public int getSynchronizedMark() { return SynchronizedMark; }
	public void setHasUpdated(int value) { this.SynchronizedMark = value; }
	public void setSyncState(int value) { this.SynchronizedMark = value; }
	public String getDealMark() { return DealMark; }
	public void setActionFlag(String value) { this.DealMark = value; }
	public void setSqlCommand(String value) { this.DealMark = value; }
	public int getIsError() { return IsError; }
	public void setDeleteFlag(int value) { this.IsError = value; }
	public void setUploadState(int value) { this.IsError = value; }
}
