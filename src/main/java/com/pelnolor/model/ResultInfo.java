/*
 * Holds one row that AppUtils.parseBean decodes with type code 2. FriendsJson and FamilysJson stay
 * unparsed JSON text here, and getFid and getId return the same FID.
 */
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
	/**
	 * Decoded as a number, as is IsError: a missing key leaves it 0, and non-numeric text makes
	 * the decode fail.
	 */
	private int SynchronizedMark;
	private String DealMark;
	private int IsError;

	public String getFid() { return FID; }
	public String getId() { return FID; }
	public String getUserId() { return AUserID; }
	public String getFriendsJson() { return FriendsJson; }
	public String getFamilysJson() { return FamilysJson; }
	public int getSynchronizedMark() { return SynchronizedMark; }
	public String getDealMark() { return DealMark; }
	public int getIsError() { return IsError; }
}
