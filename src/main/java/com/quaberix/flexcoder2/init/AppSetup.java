/*
 * A lazily created single instance holds the ScreenSizer, which starts as a DefaultScreenSizer,
 * and the current MenuLayout. initManagers creates the font and image caches, installs a fresh
 * MenuLayout, then initializes and refreshes the menu page manager. initServices registers the
 * item, data-source and table-lookup singletons with the ServiceRegistry, together with a response
 * store kept in the "restresponse.db" database and a logger.
 */
package com.quaberix.flexcoder2.init;

import android.content.Context;

import com.quaberix.flexcoder2.data.CachedResourceResolver;
import com.quaberix.flexcoder2.data.ItemFactory;
import com.quaberix.flexcoder2.data.ProviderFactory;
import com.quaberix.flexcoder2.data.db.DatabaseResponseCache;
import com.quaberix.flexcoder2.managers.FontCache;
import com.quaberix.flexcoder2.managers.ImageCache;
import com.quaberix.flexcoder2.managers.MenuLayout;
import com.quaberix.flexcoder2.managers.pages.MenuPageManager;
import com.weltetor.core2.Logger;
import com.weltetor.core2.ServiceRegistry;

public class AppSetup {

	// Application Init methods and variables.	
	private ScreenSizer screenSizer;
	private MenuLayout menuLayout;
	private static AppSetup instance;
	
	private AppSetup() {
		screenSizer = new DefaultScreenSizer();
	}

	public static AppSetup getInstance() {
		if (instance == null) {
			instance = new AppSetup();
		}
		return instance;
	}

	public MenuLayout getMenuLayout() {
		return menuLayout;
	}

	public void setMenuLayout(MenuLayout menuLayout) {
		this.menuLayout = menuLayout;
	}

	public ScreenSizer getScreenSizer() {
		return screenSizer;
	}

	public void setScreenSizer(ScreenSizer screenSizer) {
		this.screenSizer = screenSizer;
	}

	public void initManagers(Context context) {
		new FontCache(context);

		// Creates the image cache
		new ImageCache();

		// Sets a new main Menu Layout
		AppSetup.getInstance().setMenuLayout(new MenuLayout());

		// Inits an instance of the Menu Page
		// Manager
		MenuPageManager.init(context);

		// Must follow MenuPageManager.init, because it goes through the instance that init sets
		// up.
		MenuPageManager.instance.refresh();
	}
	
	public void initServices(final Context context) {
		ServiceRegistry.getInstance().setItemPropertyFactory(ItemFactory.getInstance());
		ServiceRegistry.getInstance().setDataSourceService(ProviderFactory.getInstance());
		ServiceRegistry.getInstance().setTableFinder(CachedResourceResolver.getInstance());	
		ServiceRegistry.getInstance().setRestResponseStore(new DatabaseResponseCache(context,"restresponse.db"));
		// Every method of this logger is empty, so registered log calls are discarded.
		ServiceRegistry.getInstance().setLogger(new Logger(){

			@Override
			public void info(String msg) {
			}

			@Override
			public void error(String msg, Exception exception) {
			}

			@Override
			public void warn(String msg) {
			}

			@Override
			public void logException(Throwable ex) {
			}

			@Override
			public void debug(String msg) {
			}

			@Override
			public void verbose(String msg) {
			}});
	}
}
