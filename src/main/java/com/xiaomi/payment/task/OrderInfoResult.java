/*
 * Answer type of OrderInfoTask: the shared pay info fields plus the order's own fields, which
 * OrderInfoTask fills after the base.
 */
package com.xiaomi.payment.task;

/**
 * Amounts are in hundredths (fen): price, balance and the two gift card balances.
 */
public class OrderInfoResult extends PayInfoResult {
	public long price;
	public String title;
	public String tradeId;
	public long balance;
	public long giftcardBalance;
	public long partnerGiftcardBalance;
}
