package com.pelnolor.model;

import java.io.Serializable;

/**
 * A times card (ATimesCardInfo row with its TimesCardDicInfo joined in). sumnum counts the rows
 * of the card, hadusenum the used ones; a remark row shows CardContent and CardStatus.
 */
public class TimesCardInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String FID;
	private String AUserID;
	private String CardStatus;
	private String CardNO;
	private String CardShowNO;
	private String CardDicID;
	private String MaintenanceID;
	private String EndDate;
	private String CardType;
	private String CardContent;
	private String RemarkJson;
	private String TotalOriginalPrice;
	private String TotalPreferentialPrice;
	private String sumnum;
	private String hadusenum;

	public String getCardId() { return FID; }
	public void setCardId(String value) { this.FID = value; }
	public String getItemNum() { return CardStatus; }
	public String getCardNo() { return CardNO; }
	public String getCardShowNo() { return CardShowNO; }
	public String getCardFamilyId() { return MaintenanceID; }
	public String getDeadline() { return EndDate; }
	public String getCardType() { return CardType; }
	public String getItemType() { return CardContent; }
	public String getExplanation() { return RemarkJson; }
	public String getOriginalPrice() { return TotalOriginalPrice; }
	public String getPreferentialPrice() { return TotalPreferentialPrice; }
	public String getSumNum() { return sumnum; }
	public String getHadUseNum() { return hadusenum; }
}
