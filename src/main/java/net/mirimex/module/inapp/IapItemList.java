/*
 * Holds one product's store details for native code; InventoryQueryListener fills it from the SKU
 * details.
 */
package net.mirimex.module.inapp;

public class IapItemList {
	public String productID;
	public String formattedString;
	public String localizedTitle;
	public String localizedDescription;
}
