/*
 * Holds one member entry from a family's UserJson: its ID, remark name and upload time, each a
 * string with a getter and a setter.
 */
package com.pelnolor.model;

import java.io.Serializable;

/**
 * An entry of a family's UserJson: a member.
 */
public class AttachedMember implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String ID;
	private String RemarkName;
	private String UploadTime;

	public String getId() { return ID; }
	public void setId(String value) { this.ID = value; }
	public String getRemarkName() { return RemarkName; }
	public void setRemarkName(String value) { this.RemarkName = value; }
	public String getUploadTime() { return UploadTime; }
	public void setUploadTime(String value) { this.UploadTime = value; }
}
