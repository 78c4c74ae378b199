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
	public String getTel() { return Tel; }
	public String getIdCard() { return IDCard; }
	public String getPhotoUrl() { return PhotoUrl; }
	public String getAuthStatus() { return AuthStatus; }
}
