/*
 * Holds an order-creation reply: an error code and message, plus order details taken from its data
 * object. Only the error code, the message and the raw JSON text cross a Parcel. The reading
 * constructor re-parses that text through parseData to restore the order fields and payment list,
 * so rawJson must stay in step with them.
 */
package com.xiaomi.gamecenter.sdk.protocol.wechat;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateUnifiedOrderResult implements Parcelable {
	/**
	 * Holds the strings from the data object's paymentList array, in array order.
	 */
	private ArrayList paymentList;
	private String orderId;
	private String displayName;
	private String feeValue;
	private String rawJson;
	private String nonceStr;
	private String errorMsg;
	private int errcode;

	public CreateUnifiedOrderResult() {
		this.paymentList = new ArrayList();
	}

	public CreateUnifiedOrderResult(JSONObject json)
			throws JSONException {
		this.paymentList = new ArrayList();
		if (json != null) {
			this.rawJson = json.toString();
			this.errcode = json.optInt("errcode");
			// getString throws when errorMsg is absent, so the whole constructor fails rather than
			// leaving the field null.
			this.errorMsg = json.getString("errorMsg");

			parseData(json.optJSONObject("data"));
		}
	}

	private void parseData(JSONObject data) throws JSONException {
		if ((data != null) && (data.length() > 0)) {
			this.orderId = data.optString("orderId");
			this.displayName = data.optString("displayName");
			this.feeValue = data.optString("feeValue");
			this.nonceStr = data.optString("nonceStr");

			if (data.has("paymentList")) {
				// optString yields the array's JSON text, which is parsed again. For ["a","b"] the
				// list becomes "a" then "b", while text that is not an array throws JSONException.
				String paymentjson = data.optString("paymentList");
				if (!TextUtils.isEmpty(paymentjson)) {
					JSONArray jsonArray = new JSONArray(paymentjson);
					if (jsonArray.length() > 0) {
						for (int j = 0; j < jsonArray.length(); j++) {
							this.paymentList.add(jsonArray.optString(j));
						}
					}
				}
			}
		}
	}

	public final int getErrcode() {
		return this.errcode;
	}

	public final String getOrderId() {
		return this.orderId;
	}

	public final String getDisplayName() {
		return this.displayName;
	}

	public final String getFeeValue() {
		return this.feeValue;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.errcode);
		dest.writeString(this.errorMsg);
		dest.writeString(this.rawJson);
	}

	/**
	 * Reads fields in writeToParcel's order. A null rawJson skips parsing, and a parse error is
	 * only printed, which leaves any fields already set.
	 */
	private CreateUnifiedOrderResult(Parcel source) {
		this.paymentList = new ArrayList();
		this.errcode = source.readInt();
		this.errorMsg = source.readString();
		this.rawJson = source.readString();
		try {
			if (this.rawJson != null) {
				JSONObject json = new JSONObject(this.rawJson);
				parseData(json.optJSONObject("data"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gives CreateUnifiedOrderResultCreator a package-private route into the private Parcel
	 * constructor; the byte argument only selects this overload.
	 */
	CreateUnifiedOrderResult(Parcel source, byte unused) {
		this(source);
	}

	public static final Parcelable.Creator CREATOR = new CreateUnifiedOrderResultCreator();
}
