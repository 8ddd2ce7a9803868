/*
 * Read-only view over one ChargeResult; each getter returns a single field as the parser set it.
 */
package com.xiaomi.gamecenter.sdk.protocol;

/**
 * Result of an order request: the order to pay and its state.
 */
public final class OrderInfo {
	private final ChargeResult result;

	OrderInfo(ChargeResult result) {
		this.result = result;
	}

	/**
	 * An accepted order with nothing to pay; a payable one (a pay request) goes on to the wallet.
	 */
	public final boolean isSuccess() {
		// For example, errcode 200 with payStatus 0 and no pay request gives true; the same answer
		// with a pay request gives false, as does any errcode other than 200.
		return result.errcode == 200 && result.payStatus == 0 && result.payRequest == null;
	}

	public final int getStatusCode() {
		return result.errcode;
	}

	public final int getStatus() {
		return result.payStatus;
	}

	/**
	 * Returns the same field as getStatus.
	 */
	public final int getPayState() {
		return result.payStatus;
	}

	public final boolean isNeedLogin() {
		return result.needLogin;
	}

	/**
	 * The pay request object as JSON text, handed to the payment screen as "payment_order".
	 */
	public final String getPaymentOrder() {
		return result.payRequest;
	}

	public final String getOrderId() {
		return result.payRequestId;
	}
}
