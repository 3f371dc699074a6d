/*
 * A singleton DataSourceService. It hands out data-source ids through SequenceCounter slot ten and
 * gives non-JSON sources a new CacheValidator and JSON sources the shared EmptyTableHolder. Its
 * reader and writer links point at the TableRegistry.
 */
package com.quaberix.flexcoder2.data;

import com.weltetor.core2.DataSourceService;
import com.weltetor.core2.EmptyTableHolder;
import com.weltetor.core2.ModelLoader;
import com.weltetor.core2.TableHolder;
import com.weltetor.datasource.DataSource;
import com.weltetor.typeref.RegistryTableLink;
import com.quaberix.flexcoder2.managers.SequenceCounter;

public class ProviderFactory implements DataSourceService {
	private static ProviderFactory instance = new ProviderFactory();

	public static ProviderFactory getInstance() {
		return ProviderFactory.instance;
	}
	
	@Override
	public int assignId(int number){
		// A negative number asks for a fresh counter value; any other number is passed to mapValue
		// for slot ten.
		if (number < 0){
			return SequenceCounter.getInstance().nextCounter(SequenceCounter.slotTen);
		}
		else{
			return SequenceCounter.getInstance().mapValue(SequenceCounter.slotTen,number);
		}
	}
	
	@Override
	public TableHolder getTableHolder(DataSource item){
		if (item.isJsonModel() == false){
			return new CacheValidator(item);
		}
		return EmptyTableHolder.getInstance();
	}
	
	@Override
	public ModelLoader getReader(){
		return new RegistryTableLink(TableRegistry.getInstance());
	}
	
	/**
	 * Unlike the reader, each writer link comes preset with a new empty Table with id -1 and an
	 * empty name.
	 */
	@Override
	public ModelLoader getWriter(){
		Table table = new Table(-1,"");
		RegistryTableLink link = new RegistryTableLink(TableRegistry.getInstance());
		link.setModel(table);
		return link;
	}
}
