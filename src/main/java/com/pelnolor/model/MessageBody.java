/*
 * Carries a message's payload fields. AppUtils.parseMessage sets each one from the JSON key of the
 * same name through optString, so a key missing from the message becomes an empty string here
 * rather than null.
 */
package com.pelnolor.model;

import java.io.Serializable;

/**
 * The payload of a message (AMessage columns).
 */
public class MessageBody implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String RequestUserID;
	private String RequestUserName;
	private String ResponseUserID;
	private String ResponseFamilyID;
	private String ResponseFamilyName;
	/**
	 * getShowCon and getContent return this same text. getTitle, below, returns RequestUserName
	 * instead, so title and content come from different fields.
	 */
	private String ShowCon;

	public String getRequestUserId() { return RequestUserID; }
	public void setRequestUserId(String value) { this.RequestUserID = value; }
	public String getRequestUserName() { return RequestUserName; }
	public void setRequestUserName(String value) { this.RequestUserName = value; }
	public String getResponseUserId() { return ResponseUserID; }
	public void setResponseUserId(String value) { this.ResponseUserID = value; }
	public String getResponseFamilyId() { return ResponseFamilyID; }
	public void setResponseFamilyId(String value) { this.ResponseFamilyID = value; }
	public String getResponseFamilyName() { return ResponseFamilyName; }
	public void setResponseFamilyName(String value) { this.ResponseFamilyName = value; }
	public String getShowCon() { return ShowCon; }
	public String getContent() { return ShowCon; }
	public void setShowCon(String value) { this.ShowCon = value; }

	/** A request (AddFamily, AddFriend) is titled with the name of the user who sent it. */
	public String getTitle() { return RequestUserName; }
}
