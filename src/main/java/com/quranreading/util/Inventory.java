package com.quranreading.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The verified purchases the billing service reported, by sku.
 */
public class Inventory {

	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
