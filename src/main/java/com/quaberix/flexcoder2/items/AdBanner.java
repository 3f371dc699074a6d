package com.quaberix.flexcoder2.items;

import android.content.Context;

import com.quaberix.flexcoder2.items.properties.ItemTypes;

/**
 * Place of an ad banner. No ad service is built in, so the item stays empty.
 */
public class AdBanner extends BaseItem {

	public AdBanner(Context appContext, PageContainer parent, int id) {
		super(appContext, parent, id);

		this.type = ItemTypes.TYPE_ADMOB;
	}
}
