package com.weltetor.pagetree;

import com.a.a.a.ah;
import com.a.a.u;

/**
 * Walks a page tree and releases the items that a filter matches.
 */
public class PageWalker {

	private final Page page;

	public PageWalker(Page page){
		this.page = page;
	}

	/**
	 * On an ItemPage, descends into each item's active page and releases nothing at this level. On
	 * any other page, acts on the items themselves.
	 */
	public void apply(final ItemFilter filterData) {
		if(page instanceof ItemPage){
			u
					.a(((ItemPage)page).getItems()).b(new com.a.a.a.d_2<PageItem>() {
						@Override
						public void a(PageItem t) {
							applyToItem(t, filterData);
						}
					});
		}else{
			applyToItems(filterData);
		}
	}

	/**
	 * The callback releases each item that reaches it; toPredicate wraps the filter that is passed
	 * in.
	 */
	private void applyToItems(final ItemFilter filterData) {
		u.a(page.getItems())
			.a(toPredicate(filterData))
			.b(new com.a.a.a.d_2<PageItem>() {
					@Override
					public void a(PageItem pageItem) {
						pageItem.release();
					}
			});
	}

	private ah<? super PageItem> toPredicate(final ItemFilter filterData) {
		return new ah<PageItem>() {
			@Override
			public boolean a(PageItem pageItem) {
				return filterData.matches(pageItem);
			}
		};
	}

	/**
	 * Only PageHolder items with a non-null active page are walked. Any other item is ignored.
	 */
	private void applyToItem(PageItem t, ItemFilter filterData) {
		if(!(t instanceof PageHolder))
			return;
		Page activePage = ((PageHolder) t).getActivePage();
		if(activePage != null)
			new PageWalker(activePage).apply(filterData);
	}

	public static PageWalker of(Page page) {
		return new PageWalker(page);
	}

}
