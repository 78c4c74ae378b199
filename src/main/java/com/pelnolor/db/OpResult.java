/*
 * Mutable result holder returned by the database and request calls: a success flag, an untyped
 * data payload and a message string. Each stays false or null until it is set.
 */
package com.pelnolor.db;

public class OpResult
{
	private boolean success;
	private Object data;
	private String message;

	public boolean getSuccess()
	{
		return success;
	}

	public void setSuccess(boolean success)
	{
		this.success = success;
	}

	public Object getData()
	{
		return data;
	}

	public void setData(Object data)
	{
		this.data = data;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}
}
