package com.pelnolor.model;

import java.io.Serializable;

/**
 * A maintenance item (MaintenanceDicInfo row).
 */
public class MaintainItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String FID;
	private String MaintenanceItem;
	private String Price;
	private String PriceRemark;

	public String getId() { return FID; }
	public void setId(String value) { this.FID = value; }
	public String getName() { return MaintenanceItem; }
	public void setName(String value) { this.MaintenanceItem = value; }
	public String getPrice() { return Price; }
	public void setPrice(String value) { this.Price = value; }
	public String getPriceRemark() { return PriceRemark; }
	public void setPriceRemark(String value) { this.PriceRemark = value; }
}
