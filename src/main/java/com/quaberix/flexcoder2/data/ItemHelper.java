/*
 * Static helpers around a data source's connection model, which counts as a payload only when it
 * is a Table. The other helpers check hasPayload before calling getPayload, which casts without
 * checking. extractText serializes the source's view to XML and registers each flag the builder
 * reports with CacheManager.
 */
package com.quaberix.flexcoder2.data;

import com.weltetor.datasource.DataSource;
import com.weltetor.core2.TableModel;
import com.weltetor.serial.XmlTableBuilder;
import com.quaberix.flexcoder2.managers.CacheManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ItemHelper {
	public static void reload(DataSource item){
		if (ItemHelper.hasPayload(item)){
			ItemHelper.getPayload(item).reset();
		}
	}
	
	public static Table getPayload(DataSource item){
		return (Table)item.getConnection().getModel();
	}
	
	public static boolean hasPayload(DataSource item){
		// instanceof is already false for null. getModel is called again by getPayload, so it must
		// keep returning the same object for the cast to hold.
		return (item.getConnection().getModel() != null && item.getConnection().getModel() instanceof Table);
	}
	
	/**
	 * Serializes the view to XML text. Each flag the builder reports is registered as an
	 * attachment with CacheManager.
	 */
	public static String extractText(DataSource item){
		String text = null;
		TableModel model = item.getView();
		XmlTableBuilder builder = new XmlTableBuilder(model, new XmlTableBuilder.FlagListener(){

				@Override
				public void accept(String flag, String uri) {
					CacheManager.getInstance().addAttachment(flag,uri);
				}
			});
		text = builder.build();
		return text;
	}
	
	
	/**
	 * With a payload, it asks the source whether the table's last load time has expired; with no
	 * payload it always allows.
	 */
	public static boolean isAllowed(DataSource item){
		if (ItemHelper.hasPayload(item)){
			return item.isExpired(ItemHelper.getPayload(item).getLastLoadTime());
		}
		else
			return true;
	}
	
	/**
	 * Writes nothing unless the payload has a method object; that object writes into item_node
	 * using the table id.
	 */
	public static void writeToXml(DataSource item, Document ownerDoc, Element item_node){
		if (ItemHelper.hasPayload(item) && ItemHelper.getPayload(item).method != null)
			ItemHelper.getPayload(item).method.writeXml(ownerDoc, item_node, ItemHelper.getPayload(item).getTableId());
	}
	
	/**
	 * Reports the payload table's pagingEnabled flag, and false when there is no payload.
	 */
	public static boolean isMarked(DataSource item){
		if (ItemHelper.hasPayload(item)){
			return ItemHelper.getPayload(item).pagingEnabled;
		}
		return false;
	}
}
