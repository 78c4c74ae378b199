/*
 * Holds one maintenance item that AppUtils.parseBean decodes with type code 151. It has getters
 * only, and Price stays text exactly as the JSON gave it.
 */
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
	public String getName() { return MaintenanceItem; }
	public String getPrice() { return Price; }
	public String getPriceRemark() { return PriceRemark; }
}
