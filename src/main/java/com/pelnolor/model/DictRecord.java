package com.pelnolor.model;

import java.io.Serializable;

/**
 * A dictionary table's update state (WorkOrder_DicControl row): the server's UpdateTime and the
 * local one, which getJson gives as the value sent for the table in DownloadDic.
 */
public class DictRecord implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int FID;
	private String TableName;
	private String UpdateTime;
	private String localUpdateTime;
	private String DataName;

	public void setFid(int value) { this.FID = value; }
	public String getTableName() { return TableName; }
	public void setTableName(String value) { this.TableName = value; }
	public String getUpdateTime() { return UpdateTime; }
	public void setUpdateTime(String value) { this.UpdateTime = value; }
	public String getJson() { return localUpdateTime; }
	public void setLocalUpdateTime(String value) { this.localUpdateTime = value; }
	public void setDataName(String value) { this.DataName = value; }

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof DictRecord)) return false;
		String other = ((DictRecord) o).TableName;
		return TableName == null ? other == null : TableName.equals(other);
	}

	@Override
	public int hashCode() { return TableName == null ? 0 : TableName.hashCode(); }
}
