/*
 * Plain data for one order. PayTask copies payParams into the form first and the named fields
 * after, so a named field wins over a payParams entry with the same key.
 */
package com.bw.gamecomb.lite.model;

import java.util.Map;

/**
 * One order for the GameComb server. Amounts are in fen.
 */
public class PayInfo extends ConsumeInfo {
	public String gameId;
	public String channelId;
	public String userName;
	public int amount;
	public String productName;
	public String extraData;
	public String serverName;
	public String orderId;
	public Map<String, String> payParams;
	public int payValue;
}
