package com.pelnolor.model;

import java.io.Serializable;

/**
 * An engineer's authentication record (an element of DownLoadAuthentication's DataValue).
 * PhotoUrl is host:port/path, without the scheme.
 */
public class EngineerInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String Name;
	private String Tel;
	private String IDCard;
	private String PhotoUrl;
	private String AuthStatus;

	public String getName() { return Name; }
	public void setName(String value) { this.Name = value; }
	public String getTel() { return Tel; }
	public void setTel(String value) { this.Tel = value; }
	public String getIdCard() { return IDCard; }
	public void setIdCard(String value) { this.IDCard = value; }
	public String getPhotoUrl() { return PhotoUrl; }
	public void setPhotoUrl(String value) { this.PhotoUrl = value; }
	public String getAuthStatus() { return AuthStatus; }
	public void setAuthStatus(String value) { this.AuthStatus = value; }
}
