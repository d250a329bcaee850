/*
 * Pairs a brand item or a sale item with a list position; index starts at 0.
 */
package com.quavolix.eco.today_sale.model;

public class TodaySaleTempModel{
	public BrandItemModel brandItem;
	public int index = 0;
	public TodaySaleItemModel saleItem;
}
