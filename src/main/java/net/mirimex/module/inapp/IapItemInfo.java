package net.mirimex.module.inapp;

/**
 * Purchased item handed to native callbacks. Quantity is always set to 1.
 */
public class IapItemInfo {
	public String pid;          // item id.
	public int quantity;        // item quantity.
	public String orderKey;
}
