package com.quaberix.flexcoder2.listeners;

import android.view.MenuItem;

/**
 * Receives the context-menu item chosen in DynamicActivity. The result is not used there.
 */
public interface MenuItemListener {

    boolean onMenuItemClick(MenuItem item);
}
