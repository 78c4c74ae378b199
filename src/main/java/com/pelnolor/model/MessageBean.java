/*
 * Holds one message as AppUtils.parseMessage builds it: an id, a command name, a state and a
 * MessageBody payload. getType and getCmdName return the same CmdName.
 */
package com.pelnolor.model;

import java.io.Serializable;

/**
 * A message (AMessage row) with its payload.
 */
public class MessageBean implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String ID;
	/**
	 * parseMessage sets this to "0" when the pushed JSON has no State key.
	 */
	private String State;
	private String CmdName;
	private MessageBody body;

	public String getId() { return ID; }
	public void setId(String value) { this.ID = value; }
	public String getState() { return State; }
	public void setState(String value) { this.State = value; }
	public String getCmdName() { return CmdName; }
	public String getType() { return CmdName; }
	public void setCmdName(String value) { this.CmdName = value; }
	public MessageBody getBody() { return body; }
	public void setBody(MessageBody value) { this.body = value; }
}
