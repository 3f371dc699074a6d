/*
 * Builds filtered, sorted and joined views of a small in-memory orders table and checks the rows
 * they list, plus single comparisons made by ValueComparator and FilterMatcher. Each view starts
 * from orders.toBuilder() and adds sort properties, joins, virtual columns and filter groups, then
 * is read back column by column with MemoryTable.column. Joins reach other tables through the
 * ServiceRegistry table finder set before each test, which answers "cities" by path and "again" by
 * alias.
 */
package com.weltetor;

import static com.weltetor.MemoryTable.column;
import static com.weltetor.MemoryTable.value;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weltetor.core2.Constants;
import com.weltetor.core2.FilterMatcher;
import com.weltetor.core2.Logger;
import com.weltetor.core2.ServiceRegistry;
import com.weltetor.core2.TableModel;
import com.weltetor.core2.ValueComparator;
import com.weltetor.filter.FilterGroup;
import com.weltetor.filter.VirtualColumnGroup;
import com.weltetor.filter.JoinFilterGroup;
import com.weltetor.path.node.NodeLookup;
import com.weltetor.query.LogicType;

import org.junit.Before;
import org.junit.Test;

public class DataViewTest {
	/**
	 * Amounts mix decimal commas with whole numbers, and days are dd.MM.yyyy text, so the sort and
	 * compare tests show value order rather than text order.
	 */
	final MemoryTable orders = new MemoryTable("orders", "id", "city", "amount", "day")
			.row("1", "Ankara", "30", "03.01.2024")
			.row("2", "Izmir", "5", "01.01.2024")
			.row("3", "Ankara", "12,5", "02.01.2024")
			.row("4", "Bursa", "100", "01.01.2024");
	final MemoryTable cities = new MemoryTable("cities", "city", "region")
			.row("Ankara", "Central").row("Izmir", "Aegean");

	@Before
	public void services() {
		ServiceRegistry.getInstance().setLogger(new Logger.NullLogger());
		ServiceRegistry.getInstance().setTableFinder(new NodeLookup() {
			public TableModel findNode(String path) { return path.equals("cities") ? cities : null; }
			public TableModel findAlias(String path) { return path.equals("again") ? orders : null; }
		});
	}

	/**
	 * Reads the strings three at a time as column, operator and value; a length not divisible by
	 * three throws ArrayIndexOutOfBoundsException.
	 */
	private FilterGroup filters(LogicType logic, String... columnOperatorValue) {
		FilterGroup group = new FilterGroup(1);
		group.setLogicType(logic);
		for (int i = 0; i < columnOperatorValue.length; i += 3)
			group.addFilter(columnOperatorValue[i], columnOperatorValue[i + 1], value(columnOperatorValue[i + 2]));
		return group;
	}

	@Test
	public void viewSortsJoinsFiltersAndKeepsDistinctRows() {
		JoinFilterGroup join = new JoinFilterGroup(1);
		join.addJoinFilter("orders", "city", "cities", "city").setTableType();
		VirtualColumnGroup shop = new VirtualColumnGroup(MemoryTable.VALUES);
		shop.addColumn("shop", value("Market"));
		TableModel view = orders.toBuilder()
				.withOptions(shop)
				.withProperty("amount", Constants.ASC_VALUE)
				.withQuery(join)
				.withTable(filters(LogicType.AND, "cities-region", "<>", "Aegean", "amount", ">", "10"))
				.withName("city")
				.build();
		// After the ascending amount sort, rows 3 (12,5), 1 (30) and 4 (100) pass both filters,
		// and row 2 fails as Aegean. The expected 3 and 4 keep one row per city. Bursa has no
		// cities row, so it passes with an empty region.
		assertArrayEquals(new String[] {"3", "4"}, column(view, "orders-id"));
		assertArrayEquals(new String[] {"Central", ""}, column(view, "cities-region"));
		assertArrayEquals(new String[] {"Market", "Market"}, column(view, "orders-shop"));
		// a join to a data source over the same table: a row it finds no match for keeps its own cells
		JoinFilterGroup self = new JoinFilterGroup(2);
		self.addJoinFilter("orders", "amount", "again", "id").setDatasourceType();
		// No amount (30, 5, 12,5, 100) equals an id from 1 to 4, so every row is unmatched and all
		// four stay, in table order.
		assertArrayEquals(new String[] {"1", "2", "3", "4"}, column(orders.toBuilder().withQuery(self).build(), "orders-id"));
	}

	@Test
	public void orFiltersListEachRowOnceAndAndFiltersNarrow() {
		// Ankara rows 1 and 3 match the like filter, and rows 2 and 3 have amounts under 20; row 3
		// matches both yet is listed once.
		assertArrayEquals(new String[] {"1", "2", "3"}, column(orders.toBuilder()
				.withTable(filters(LogicType.OR, "city", "like", "ank", "amount", "<", "20")).build(), "id"));
		// "2.1.2024" is compared as a date, so days 03.01 and 02.01 both pass, keeping Ankara rows
		// 1 and 3.
		assertArrayEquals(new String[] {"1", "3"}, column(orders.toBuilder()
				.withTable(filters(LogicType.AND, "city", "beginWith", "an", "day", ">=", "2.1.2024")).build(), "id"));
	}

	@Test
	public void lookupFiltersHoldAfterASortAndAMissingValueGivesNoRows() {
		TableModel sorted = orders.toBuilder().withProperty("amount", Constants.DESC_VALUE)
				.withTable(filters(LogicType.AND, "city", "=", "Ankara")).build();
		assertArrayEquals(new String[] {"1", "3"}, column(sorted, "id"));
		assertArrayEquals(new String[] {"3"}, column(orders.toBuilder().withTable(filters(LogicType.AND, "city", "=", "Ankara")).build()
				.toBuilder().withTable(filters(LogicType.AND, "id", "=", "3")).build(), "id"));
		assertEquals(0, orders.toBuilder().withTable(filters(LogicType.AND, "city", "=", "Van")).build().getRowCount());
		assertArrayEquals(new String[] {"1", "3"}, column(orders.toBuilder()
				.withTable(filters(LogicType.OR, "city", "=", "Ankara", "id", "=", "3")).build(), "id"));
	}

	@Test
	public void sortOrdersNumbersAndDatesByValue() {
		assertArrayEquals(new String[] {"100", "30", "12,5", "5"},
				column(orders.toBuilder().withProperty("amount", Constants.DESC_VALUE).build(), "amount"));
		// The two 01.01.2024 rows, 2 and 4, stay in table order ahead of 3 and 1.
		assertArrayEquals(new String[] {"2", "4", "3", "1"},
				column(orders.toBuilder().withProperty("day", Constants.ASC_VALUE).build(), "id"));
		// an empty cell first, then numbers, then text
		assertArrayEquals(new String[] {null, "9", "10", "1a"}, column(new MemoryTable("codes", "code")
				.row("1a").row("9").row((String) null).row("10").toBuilder().withProperty("code", Constants.ASC_VALUE).build(), "code"));
	}

	@Test
	public void comparisonRules() {
		assertTrue(ValueComparator.compare("3,5", "=", "3.5"));
		assertTrue(ValueComparator.compare("01.02.2024", "=", "1/2/2024"));
		assertFalse(ValueComparator.compare("01.02.2024", "<", "1-2-2024"));
		assertTrue(ValueComparator.compare("9", "<", "10"));
		assertTrue(ValueComparator.compare("b", ">", "a"));
		// An operator the comparator does not know gives false even for equal values.
		assertFalse(ValueComparator.compare("a", "~", "a"));
		assertTrue(FilterMatcher.matches("x", "=", "1=1"));
		assertFalse(FilterMatcher.matches(null, "=", "x"));
		// endWith ignores case here, so "Kitap" ends with "AP".
		assertTrue(FilterMatcher.matches("Kitap", "endWith", "AP"));
	}
}
