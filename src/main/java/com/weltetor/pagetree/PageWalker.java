/*
 * Releases the page items that a filter matches, walking down through nested pages. An ItemPage is
 * not filtered itself: each of its items that is a PageHolder has its active page walked by a new
 * PageWalker. Any other page is the leaf level, where matching items are released.
 */
package com.weltetor.pagetree;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.Stream;

public class PageWalker {

	private final Page page;

	public PageWalker(Page page){
		this.page = page;
	}

	public void apply(final ItemFilter filterData) {
		if(page instanceof ItemPage){
			Stream
					.of(((ItemPage)page).getItems()).forEach(new com.annimon.stream.function.Consumer<PageItem>() {
						@Override
						public void accept(PageItem t) {
							applyToItem(t, filterData);
						}
					});
		}else{
			applyToItems(filterData);
		}
	}

	private void applyToItems(final ItemFilter filterData) {
		Stream.of(page.getItems())
			.filter(toPredicate(filterData))
			.forEach(new com.annimon.stream.function.Consumer<PageItem>() {
					@Override
					public void accept(PageItem pageItem) {
						pageItem.release();
					}
			});
	}

	private Predicate<? super PageItem> toPredicate(final ItemFilter filterData) {
		return new Predicate<PageItem>() {
			@Override
			public boolean test(PageItem pageItem) {
				return filterData.matches(pageItem);
			}
		};
	}

	private void applyToItem(PageItem t, ItemFilter filterData) {
		// Items that hold no page, or whose active page is null, end that branch of the walk.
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
