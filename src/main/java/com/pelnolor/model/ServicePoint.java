package com.pelnolor.model;

import java.io.Serializable;

/**
 * A service point shown in the service point list.
 */
public class ServicePoint implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String name;
	private String phone;
	private String address;

	public String getName() { return name; }
	public String getPhone() { return phone; }
	public String getAddress() { return address; }
}
