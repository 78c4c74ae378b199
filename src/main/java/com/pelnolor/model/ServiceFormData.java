package com.pelnolor.model;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One step of a work order (AOrderRecord row). first marks the oldest step of the list.
 */
public class ServiceFormData implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String FID;
	private String AOrderID;
	private String AOrderStatus;
	private String MemberWID;
	private String MemberName;
	private String MemberPhone;
	private String FCDate;
	private String JsonContent;
	private boolean first;

	public String getStatus() { return AOrderStatus; }
	public String getWid() { return MemberWID; }
	public String getWarrantId() { return MemberWID; }
	public String getEngineerName() { return MemberName; }
	public String getEngineerPhone() { return MemberPhone; }
	public String getUpdateTime() { return FCDate; }
	public boolean isFirstStep() { return first; }
	public void setFirst(boolean value) { this.first = value; }

	/** JsonContent as a JSON object; null when it is missing or no JSON object. */
	public JSONObject getDetail()
	{
		try {
			return JsonContent == null ? null : new JSONObject(JsonContent);
		} catch (JSONException e) {
			return null;
		}
	}
}
