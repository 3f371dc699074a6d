/*
 * Adapts a BaseItem to PropertyHolder by reading and writing its fields directly.
 * createPropertiesXML writes PROPERTY Name/Value elements, readPropertiesXML reads them back, and
 * getPropertyValue/setPropertyValue give keyed access at runtime. XML names and runtime keys
 * differ in places, for example "Bg Resource Id" in XML against PropertyKeys.BgResource at
 * runtime. Several setters call load() or resolveValues() on the widget so the change takes
 * effect.
 */
package com.quaberix.flexcoder2.items.properties;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.data.ItemHelper;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.weltetor.core.PropertyHolder;
import com.weltetor.filter.FilterItem;
import com.weltetor.filter.JoinFilterItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WidgetPropertyHandler implements PropertyHolder {

	/**
	 * The single item every method reads and writes; fixed at construction.
	 */
	private final BaseItem widget;

	public WidgetPropertyHandler(BaseItem widget) {
		this.widget = widget;
	}

	/**
	 * Appends one PROPERTIES element to e and returns it. The first eleven entries, from Bg
	 * Resource Id through Alpha, are always written; the rest only when set. Values joined with ""
	 * turn a null object field into the text "null".
	 */
	@Override
	public Element createPropertiesXML(Document doc, Element e) {
		
		Element Property = null;

		Element Properties = doc.createElement("PROPERTIES");
		e.appendChild(Properties);

		Property = doc.createElement("PROPERTY");
		Property.setAttribute("Name","Bg Resource Id");
		Property.setAttribute("Value", widget.getBgNormalResourceId() + "");
		// The image writes its own data into this same PROPERTY element, and readProperty hands
		// that element back to bgImage.readXml.
		if(widget.bgImage != null)
			widget.bgImage.writeXml(doc, Property);
		Properties.appendChild(Property);

		Property = doc.createElement("PROPERTY");
		Property.setAttribute("Name","Value");
		Property.setAttribute("Value", widget.value);
		Properties.appendChild(Property);

		Property = doc.createElement("PROPERTY");
		Property.setAttribute("Name","Id");
		// readProperty has no "Id" branch, so this entry is not applied when the XML is read back.
		Property.setAttribute("Value", widget.getId() + "");
		Properties.appendChild(Property);

		Property = doc.createElement("PROPERTY");
		Property.setAttribute("Name","CSS Id");
		Property.setAttribute("Value", widget.getCssId() + "");
		Properties.appendChild(Property);

		Property = doc.createElement("PROPERTY");
		Property.setAttribute("Name","Visible");
		Property.setAttribute("Value", widget.getVisible() + "");
		Properties.appendChild(Property);

		Property = doc.createElement("PROPERTY");
		Property.setAttribute("Name","Enable");
		Property.setAttribute("Value", widget.enabled + "");
		Properties.appendChild(Property);
		
		Property = doc.createElement("PROPERTY");
		Property.setAttribute("Name","DataSourceId");
		Property.setAttribute("Value", widget.dataSourceId + "");
		Properties.appendChild(Property);
		
		Property = doc.createElement("PROPERTY");
		Property.setAttribute("Name", PropertyKeys.CornerRadius);
		// Written as plain text; readProperty converts it back with parseDimension, as it also
		// does for BorderWidth.
		Property.setAttribute("Value", "" + widget.cornerRadius);
		Properties.appendChild(Property);
		
		
		Property = doc.createElement("PROPERTY");
		Property.setAttribute("Name", PropertyKeys.BorderColor);
		Property.setAttribute("Value", "" + widget.borderColor);
		Properties.appendChild(Property);
		
		
		Property = doc.createElement("PROPERTY");
		Property.setAttribute("Name", PropertyKeys.BorderWidth);
		Property.setAttribute("Value", "" + widget.borderWidth);
		Properties.appendChild(Property);
		
		Property = doc.createElement("PROPERTY");
		Property.setAttribute("Name", PropertyKeys.Alpha);
		Property.setAttribute("Value", "" + widget.opacityText);
		Properties.appendChild(Property);
		
		// Optional entries are skipped when null, so reading the XML back leaves the widget's
		// current value in place.
		if(widget.bgAlphaPercent != null){
			Property = doc.createElement("PROPERTY");
			Property.setAttribute("Name", PropertyKeys.BgAlpha);
			Property.setAttribute("Value", widget.bgAlphaPercent);
			Properties.appendChild(Property);
		}
		
		if(widget.dataProperty != null){
			Property = doc.createElement("PROPERTY");
			Property.setAttribute("Name", PropertyKeys.AccessibilityLabel);
			Property.setAttribute("Value", widget.dataProperty);
			Properties.appendChild(Property);
		}
		
		if(widget.valueTemplate != null){
			Property = doc.createElement("PROPERTY");
			Property.setAttribute("Name", PropertyKeys.AccessibilityHint);
			Property.setAttribute("Value", widget.valueTemplate);
			Properties.appendChild(Property);
		}
		
		// An empty colour string is skipped as well as null.
		if(widget.textColor != null && widget.textColor.compareTo("") != 0){
			Property = doc.createElement("PROPERTY");
			Property.setAttribute("Name","TextColor");
			Property.setAttribute("Value", widget.textColor);
			Properties.appendChild(Property);
		}
		
		
		// "0" is treated as no margin and left out; any other text such as "5" is written as
		// MarginTop=5. The relation fields must be non-null, because compareTo is called on them.
		if(widget.topRelation.compareTo("0") != 0){		
			Property = doc.createElement("PROPERTY");
			Property.setAttribute("Name",PropertyKeys.MarginTop);
			Property.setAttribute("Value", widget.topRelation);
			Properties.appendChild(Property);
		}
		if(widget.bottomRelation.compareTo("0") != 0){		
			Property = doc.createElement("PROPERTY");
			Property.setAttribute("Name",PropertyKeys.MarginBottom);
			Property.setAttribute("Value", widget.bottomRelation);
			Properties.appendChild(Property);
		}
		if(widget.leftRelation.compareTo("0") != 0){		
			Property = doc.createElement("PROPERTY");
			Property.setAttribute("Name",PropertyKeys.MarginLeft);
			Property.setAttribute("Value", widget.leftRelation);
			Properties.appendChild(Property);
		}
		if(widget.rightRelation.compareTo("0") != 0){		
			Property = doc.createElement("PROPERTY");
			Property.setAttribute("Name",PropertyKeys.MarginRight);
			Property.setAttribute("Value", widget.rightRelation);
			Properties.appendChild(Property);
		}

		return Properties;
	}

	/**
	 * Compares the key against each known key in turn. Returns null for an unknown key, or when a
	 * matched branch's condition fails, such as having no data source. The key must be non-null.
	 */
	@Override
	public String getPropertyValue(String key) {
		
		if (key.compareTo(PropertyKeys.Id) == 0) {
			return widget.getId() + "";
		}
		else if (key.compareTo(PropertyKeys.Value) == 0) {
			return widget.getValue();
		}
		else if (key.compareTo(PropertyKeys.Enable) == 0) {
			return widget.getEnable() + "";
		}
		else if (key.compareTo(PropertyKeys.Visible) == 0) {
			return widget.getVisible() + "";
		}
		else if (key.compareTo(PropertyKeys.Datasource) == 0) {
			if (widget.dataSource != null) {
				String json = ItemHelper.extractText(widget.dataSource);
				return json;
			}
		}
		else if (key.compareTo(PropertyKeys.DatasourceName) == 0) {
			if (widget.dataSource != null && widget.dataSource.getName() != null) {
				return widget.dataSource.getName();
			}
		}
	    else if(key.compareTo(PropertyKeys.DatasourceWhereFilter) == 0){
			// Null when there are no filters; the data source's single logic type joins every pair
			// of expressions.
			if(widget.dataSource != null && widget.dataSource.getFilters().getFilterCount() > 0){
		    	StringBuilder expressions = new StringBuilder();
		    	for (int i = 0; i < widget.dataSource.getFilters().getFilterCount(); i++) {
			    	FilterItem item = widget.dataSource.getFilters().getFilters().get(i);
			    	// Two items give "c1 o1 v1 AND c2 o2 v2 ", and the trailing space stays.
			    	expressions.append(item.getColumnName() + " " + item.getOperator() + " " + item.getValue().getTextValue() + " ");
			    	if (i != widget.dataSource.getFilters().getFilterCount() - 1){
			    		expressions.append(widget.dataSource.getFilters().getLogicType().toString() + " ");
	    			}
		    	}
		    	return expressions.toString();
			}
		}
	    else if(key.compareTo(PropertyKeys.DatasourceJoinFilter) == 0){
			// For two joins the result is "t1.c1 = j1.k1, t2.c2 = j2.k2", with no trailing
			// separator.
			if(widget.dataSource != null && widget.dataSource.getJoinFilters().getJoinFilterCount() > 0){
		    	StringBuilder expressions = new StringBuilder();
		    	for(int i = 0; i < widget.dataSource.getJoinFilters().getJoinFilterCount(); i++){
		    		JoinFilterItem item = widget.dataSource.getJoinFilters().getJoinFilter(i);
		    		expressions.append(item.getTableName() + "." + item.getColumnName() + " = " + item.getJoinTableName() + "." + item.getJoinColumnName());
		    		if ( i != widget.dataSource.getJoinFilters().getJoinFilterCount() - 1){
		    			expressions.append(", ");
		    		}
		    	}
		    	return expressions.toString();
			}
		}
		else if (key.compareTo(PropertyKeys.BgResource) == 0) {
			if (widget.bgImage != null) {
				return widget.bgImage.serialize();
			}
		}
		else if(key.startsWith(PropertyKeys.TableRow)){
			widget.tableRow = widget.getTableRow();
			if(widget.tableRow != null){
				String expression[] = GeneralUtils.splitString(key, '|');
				if (expression.length == 2) {
					String columnName = expression[1];
					return widget.tableRow.getValue(columnName);
				}
			}
		}
		else if(key.compareTo(PropertyKeys.DatasourceId) == 0){
			return widget.dataSourceId + "";
		}
		else if(key.compareTo(PropertyKeys.DatasourceSeek) == 0){
			return widget.seek + "";
		}
		else if(key.compareTo(PropertyKeys.Alpha) == 0)
		{
			// Returns the stored text as is, without parsing it.
			return widget.opacityText + "";
		}
		else if(key.compareTo(PropertyKeys.AccessibilityLabel) == 0)
		{
			// The two accessibility keys return the resolved fields, not the raw dataProperty and
			// valueTemplate that setPropertyValue and the XML store.
			return widget.resolvedValue;
		}
		else if(key.compareTo(PropertyKeys.AccessibilityHint) == 0)
		{
			return widget.resolvedProperty;
		}
		return null;
	}

	/**
	 * Accepts either a single PROPERTY node or a container; only a container's direct children are
	 * scanned, and readProperty skips any that are not PROPERTY, such as whitespace text nodes.
	 */
	@Override
	public void readPropertiesXML(Node e) {
		if (e.getNodeName().compareTo("PROPERTY") == 0) {
			readProperty(e);
		} else {
			NodeList nl = e.getChildNodes();

			for (int j = 0; j < nl.getLength(); j++) {
				Node child = nl.item(j);
				readProperty(child);
			}
		}
	}

	private void readProperty(Node child) {

		if (child.getNodeName().compareTo("PROPERTY") != 0) {
			return;
		}

		NamedNodeMap childmap = child.getAttributes();
		// Both Name and Value attributes must exist: getNamedItem returns null for a missing one,
		// and getNodeValue then throws.
		String name = childmap.getNamedItem("Name").getNodeValue();
		String value = childmap.getNamedItem("Value").getNodeValue();

		if (name.compareTo("Bg Resource Id") == 0) {
			// The setter runs before bgImage.readXml, the same order setPropertyValue uses when
			// bgImage is null.
			widget.setBgNormalResourceId(Integer.parseInt(value));
			widget.bgImage.readXml(child);
		} else if (name.compareTo("Value") == 0) {
			widget.setValue(value);
			// The value is also kept in extraData.
			widget.extraData = value;
		} else if (name.compareTo("CSS Id") == 0) {
			// A non-numeric value throws NumberFormatException, which ends readPropertiesXML and
			// leaves the later children unread.
			widget.setCssId(Integer.parseInt(value));
		} else if (name.compareTo("Visible") == 0) {
			widget.setVisible(Boolean.parseBoolean(value));
		} else if (name.compareTo("Enable") == 0) {
			widget.setEnable(Boolean.parseBoolean(value));
		} else if (name.compareTo("DataSourceId") == 0) {
			widget.setDataSourceId(Integer.parseInt(value));
		} else if (name.compareTo("TextColor") == 0) {
			widget.textColor = value;
		}else if (name.compareTo(PropertyKeys.MarginTop) == 0) {
			widget.topRelation = value;
		} else if (name.compareTo(PropertyKeys.MarginBottom) == 0) {
			widget.bottomRelation = value;
		} else if (name.compareTo(PropertyKeys.MarginLeft) == 0) {
			widget.leftRelation = value;
		} else if (name.compareTo(PropertyKeys.MarginRight) == 0) {
			widget.rightRelation = value;
		} else if(name.compareTo(PropertyKeys.CornerRadius) == 0){
			// Relies on the static DynamicActivity.instance being set.
			widget.cornerRadius = DynamicActivity.instance.parseDimension(value);
		} else if(name.compareTo(PropertyKeys.BorderColor) == 0){
			widget.borderColor = value;
		} else if(name.compareTo(PropertyKeys.BorderWidth) == 0){
			widget.borderWidth = DynamicActivity.instance.parseDimension(value);
		}
		else if(name.compareTo(PropertyKeys.Alpha) == 0){
			widget.opacityText = value;
		}
		else if(name.compareTo(PropertyKeys.BgAlpha) == 0){
			widget.bgAlphaPercent = value;
		}
		else if(name.compareTo(PropertyKeys.AccessibilityLabel) == 0){
			widget.dataProperty = value;
		}
		else if(name.compareTo(PropertyKeys.AccessibilityHint) == 0){
			widget.valueTemplate = value;
		}
	}

	/**
	 * Returns true for every recognised key, even when nothing changes, and false otherwise.
	 * Numeric values that fail to parse throw instead of returning false.
	 */
	@Override
	public boolean setPropertyValue(String key, String value) {
		if (key.compareTo(PropertyKeys.Id) == 0) {
			// Written to the field directly, with no setter and no reload.
			widget.id = Integer.parseInt(value);
			return true;
		}
		else if (key.compareTo(PropertyKeys.Value) == 0) {
			widget.setValue(value);
			return true;
		}
		else if (key.compareTo(PropertyKeys.Enable) == 0) {
			widget.setEnable(Boolean.parseBoolean(value));
			return true;
		}
		else if (key.compareTo(PropertyKeys.Visible) == 0) {
			widget.setVisible(Boolean.parseBoolean(value));
			return true;
		}
		else if (key.compareTo(PropertyKeys.BgResource) == 0) {
			// bgImage is dereferenced just below, so this branch relies on
			// setBgNormalResourceId(0) leaving a non-null bgImage.
			if (widget.bgImage == null) {
				widget.setBgNormalResourceId(0);
			}
			widget.bgImage.parseSpec(value);
			widget.refreshBgImage();
			return true;
		}
		else if (key.compareTo(PropertyKeys.Css) == 0) {
			widget.setCssId(Integer.parseInt(value));
			return true;
		}
		else if (key.compareTo(PropertyKeys.DatasourceId) == 0) {
			int datasourceId = Integer.parseInt(value);
			// Reloads only when selectDataSource reports a change, but still returns true either
			// way.
			boolean updated = widget.selectDataSource(datasourceId);
			if(updated){
				widget.load();
			}
			return true;
		}
		else if(key.compareTo(PropertyKeys.DatasourceSeek) == 0) {
			int seek = Integer.parseInt(value);
			widget.setDataSourceSeek(seek);
			// A seek always reloads, even when the position is unchanged.
			widget.load();
			return true;
		}
		else if(key.compareTo(PropertyKeys.Alpha) == 0) {
			// The opacity text is stored raw and applied by the reload, as is BgAlpha below.
			widget.opacityText = value;
			widget.load();
			return true;
		}
		else if(key.compareTo(PropertyKeys.BgAlpha) == 0) {
			widget.bgAlphaPercent = value;
			widget.load();
			return true;
		}
		else if(key.compareTo(PropertyKeys.AccessibilityLabel) == 0) {
			widget.dataProperty = value;
			// Stores the raw template; getPropertyValue reads resolvedValue and resolvedProperty
			// rather than these fields.
			widget.resolveValues();
			return true;
		}
		else if(key.compareTo(PropertyKeys.AccessibilityHint) == 0) {
			widget.valueTemplate = value;
			widget.resolveValues();
			return true;
		}
		// XML-only names such as TextColor and the margins are not settable here and fall through
		// to false.
		return false;
	}

}
