package com.quranreading.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase, read from the purchase data (JSON) the billing service returns with its signature.
 */
public class Purchase {

	private final String sku;
	private final String developerPayload;
	private final String purchaseData;

	public Purchase(String purchaseData) throws JSONException {
		JSONObject json = new JSONObject(purchaseData);
		this.purchaseData = purchaseData;
		sku = json.optString("productId");
		developerPayload = json.optString("developerPayload");
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	@Override
	public String toString() {
		return "Purchase: " + purchaseData;
	}
}
