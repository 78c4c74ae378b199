/*
 * Holds three text values for a times-card push message behind plain getter and setter pairs, with
 * no conversion or checks.
 */
package com.pelnolor.model;

import java.io.Serializable;

/**
 * The payload of a times-card push message.
 */
public class MessageConfig implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String title;
	private String cardNo;
	private String cardShowNo;

	public String getTitle() { return title; }
	public void setTitle(String value) { this.title = value; }
	public String getCardNo() { return cardNo; }
	public void setCardNo(String value) { this.cardNo = value; }
	public String getCardShowNo() { return cardShowNo; }
	public void setCardShowNo(String value) { this.cardShowNo = value; }
}
