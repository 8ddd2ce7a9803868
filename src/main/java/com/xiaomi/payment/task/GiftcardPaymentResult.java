/*
 * Empty ServerResult subtype that GiftcardPaymentTask names as its answer type.
 */
package com.xiaomi.payment.task;

public class GiftcardPaymentResult extends ServerResult {
}
