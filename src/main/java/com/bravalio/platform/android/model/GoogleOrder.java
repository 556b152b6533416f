/*
 * Mutable record of one order, one field per google_order column; status, purchase data and
 * tradeseq can change after creation, while user, order_sn and item type are fixed.
 */
package com.bravalio.platform.android.model;

/**
 * One Google Play order. orderStatus: 0 flow launched, 1 paid, 2 consumed, 3 confirmed by the server.
 */
public class GoogleOrder {

	private String userID;
	private String orderSn;
	private int orderStatus;
	private String purchaseData;
	/**
	 * The tests expect it to equal the orderId in purchaseData once the order reaches status 3.
	 */
	private String tradeseq;
	/**
	 * The tests see an empty string for in-app orders and "subs" for subscriptions.
	 */
	private String itemType;

	public GoogleOrder(String userID, String orderSn, int orderStatus, String purchaseData, String tradeseq, String itemType){
		this.userID = userID;
		this.orderSn = orderSn;
		this.orderStatus = orderStatus;
		this.purchaseData = purchaseData;
		this.tradeseq = tradeseq;
		this.itemType = itemType;
	}

	public String getUserID(){
		return userID;
	}

	public String getOrderSn(){
		return orderSn;
	}

	public int getOrderStatus(){
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus){
		this.orderStatus = orderStatus;
	}

	public String getPurchaseData(){
		return purchaseData;
	}

	public void setPurchaseData(String purchaseData){
		this.purchaseData = purchaseData;
	}

	public String getTradeseq(){
		return tradeseq;
	}

	public void setTradeseq(String tradeseq){
		this.tradeseq = tradeseq;
	}

	public String getItemType(){
		return itemType;
	}
}
