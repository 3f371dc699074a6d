/*
 * Applies insert, delete and update operations to a JSON-backed data source in memory, then
 * republishes the whole JSON document to the shared response store under the request hash.
 * RowFilter finds rows in the DataNode model, and each matching row is an ElementValue wrapping a
 * JSON element. load appends a new element built from the filter column names and fills in the
 * filter values. loadFiltered removes the matching rows, and mergeRows injects paths into matching
 * rows and sets their values. Each operation that changes data ends with publishChanges.
 */
package com.weltetor.query;

import com.annimon.stream.function.Function;
import com.annimon.stream.Stream;
import com.google.gson.JsonElement;
import com.weltetor.core2.Column;
import com.weltetor.core2.ServiceRegistry;
import com.weltetor.datasource.DataSource;
import com.weltetor.datasource.view.RowFilter;
import com.weltetor.filter.FilterGroup;
import com.weltetor.filter.FilterItem;
import com.weltetor.jsonpath.JsonBuilder;
import com.weltetor.jsonpath.PathInjector;
import com.weltetor.jsonpath.ValueSetter;
import com.weltetor.path.node.DataNode;
import com.weltetor.path.node.ElementValue;
import com.weltetor.path.node.XmlBinding;
import com.weltetor.request.RestModel;

import java.util.List;

public class JsonDataModelSync implements QueryExecutor {
    private final DataSource dataSource;

    /**
     * Fails fast with a RuntimeException for a null data source or a non-JSON one.
     */
    public JsonDataModelSync(DataSource dataSource) {
        if(dataSource==null) {
            throw new RuntimeException("DataSource cannot be null");
        }
        if (!dataSource.isJsonModel()) {
            throw new RuntimeException( getClass().getSimpleName() + " only works with json datasources");
        }
        this.dataSource = dataSource;
    }

    @Override
    public void loadFiltered(FilterGroup valueGrp, LogicType filterType) {
        // Only an array root has rows to remove. An empty filter group deletes nothing rather than
        // everything.
        if (!getRoot().isJsonArray()) {
            return;
        }
        if (!hasEntries(valueGrp)) {
            return;
        }
        List<Column> records = fetchRecords(valueGrp, filterType);

        for (int index = 0; index < records.size(); index++) {
            ElementValue record = (ElementValue) records.get(index);
            getTargetService().removeItem(record);
        }
        publishChanges();
    }

    /**
     * Passes the group's filters, the target model and the logic type to RowFilter, and returns
     * the rows it keeps.
     */
    private List<Column> fetchRecords(FilterGroup valueGrp, LogicType filterType) {
        return new RowFilter(valueGrp.getFilters(), getTargetService(), filterType)
                .filter();
    }

    /**
     * The connection's model is cast to DataNode; both root access and row access go through it.
     */
    private DataNode getTargetService() {
        return (DataNode) dataSource.getConnection().getModel();
    }

    @Override
    public void mergeRows(FilterGroup updateSetClause, FilterGroup updateWhereClause, LogicType filterType) {
        // Both a SET group and a WHERE group are required; otherwise nothing is updated or
        // published.
        if (!hasEntries(updateSetClause) || !hasEntries(updateWhereClause)) {
            return ;
        }

        getRoot();
        List<Column> records = fetchRecords(updateWhereClause, filterType);

        for (Column record : records) {
            ElementValue elementValue = (ElementValue) record;
            // bindJsonColumns runs PathInjector for every SET column name before bindColumns
            // writes the values with ValueSetter. Keep this order.
            bindJsonColumns(updateSetClause, elementValue.getElement());
            bindColumns(updateSetClause, elementValue);
        }

        publishChanges();
    }

    /**
     * Serializes the full JSON root with Gson and stores it under the request hash of the
     * connection's RestModel.
     */
    private void publishChanges() {
        ServiceRegistry.getInstance().getRestResponseStore().putValue(getTableDescriptor().getRequestHash(),
                toJson(getDataModel().getJsonRoot()));
    }

    private String toJson(JsonElement element) {
        return new com.google.gson.Gson().toJson(element);
    }

    private RestModel getTableDescriptor() {
        return getDataModel().getModel2();
    }

    private XmlBinding getDataModel() {
        return (XmlBinding) dataSource.getConnection();
    }

    /**
     * For each filter, writes the filter's text value into the record's element at the filter's
     * column name. load calls this with WHERE groups and mergeRows with SET groups.
     */
    private void bindColumns(FilterGroup whereClause, ElementValue record) {
        int filterCount = whereClause.getFilterCount();
        for (int index = 0; index < filterCount; index++) {
            String name = whereClause.getFilters().get(index).getColumnName();
            String value = whereClause.getFilters().get(index).getValue().getTextValue();

            new ValueSetter(name, record.getElement(), value)
                    .apply();
        }
    }

    /**
     * Null groups and empty groups both count as having no entries.
     */
    private boolean hasEntries(FilterGroup filter) {
        return filter != null && filter.getFilterCount() != 0;
    }

    @Override
    public void load(FilterGroup whereClause) {
        JsonElement root = getRoot();
        if (!root.isJsonArray()) {
            return;
        }

        if (!hasEntries(whereClause)) {
            return;
        }

        List<FilterItem> filterItems = whereClause.getFilters();
        com.annimon.stream.Stream<FilterItem> uFl = Stream.of(filterItems);

        // The filters' column names become the keys of the new element. For example, filters on
        // name and age give a JsonBuilder over [name, age].
        List<String> keys = uFl
                .map(createKeyExtractor())
                .collect(com.annimon.stream.Collectors.toList());

        JsonElement result = new JsonBuilder(keys)
                .build();
        // Read before the append: with n existing rows the new element sits at index n, and
        // getRow(index) is then used to fetch it for binding.
        int index = getTargetService().getRowCount();
        root.getAsJsonArray().add(result);

        ElementValue newElement = (ElementValue) getTargetService().getRow(index);
        bindColumns(whereClause, newElement);
        publishChanges();
    }

    /**
     * Maps each filter to its column name for the key list.
     */
    private Function<FilterItem, String> createKeyExtractor() {
        return new Function<FilterItem, String>() {
            @Override
            public String apply(FilterItem filterItem) {
                return filterItem.getColumnName();
            }
        };
    }

    private void bindJsonColumns(FilterGroup whereClause, JsonElement elem) {
        for (int index = 0; index < whereClause.getFilterCount(); index++) {
            String name = whereClause.getFilters().get(index).getColumnName();
            new PathInjector(elem, name)
                    .inject();
        }
    }

    /**
     * Root JSON element of the target DataNode. It may or may not be an array, which is why
     * callers check it.
     */
    private JsonElement getRoot() {
        return getTargetService().getRootElement();
    }

    @Override
    public String getTableName() {
        return dataSource.getName();
    }
}
