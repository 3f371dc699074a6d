/*
 * Binds a table to part of a REST model's JSON response and keeps that binding in XML. read or the
 * model constructor fetch the RestModel from the registry by id, and load derives column names
 * from the response fields under rootName. setJson parses the response text; buildNode then walks
 * it along rootName, takes array indexes from params, and sets the result as the DataNode's root.
 * write stores rootName and params so read can restore them.
 */
package com.weltetor.path.node;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.weltetor.core2.ModelLoader;
import com.weltetor.core2.ServiceRegistry;
import com.weltetor.core2.TableModel;
import com.weltetor.provider.ColumnFilters;
import com.weltetor.request.RestModel;
import com.weltetor.xmlprops.PropertyMap;
import com.weltetor.xmlprops.PropertyNode;
import com.weltetor.util.XmlUtils;

import java.util.Collection;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlBinding implements ModelLoader {

	static final String ROOT_NAME = "Root";
	public static String ARRAY_INDEX_TAG = "ARRAY_INDEX_PROPERTIES";
	private RestModel model;
	private JsonElement jsonRoot;
	private DataNode node = DataNode.NULL_NODE;
	private String json = "";
	private PropertyMap params = new PropertyMap();
	private String nodeName = "";
	private int id;
	private String rootName;

	@Override
	public TableModel getModel() {
		// Builds on each call, so the node reflects the JSON last given to setJson; with none, the
		// root is null and the node has no rows.
		return buildNode();
	}

	public XmlBinding() {
      // for reading from xml.	   
	}
	
	/**
	 * id must be set before loadModel looks it up in the registry.
	 */
	public XmlBinding(RestModel model) {
		this.id = model.getModelId();
		this.rootName = "root";
		setModel(model);
		loadModel();
		load(model, rootName);
	}

	public JsonElement getJsonRoot() {
		return jsonRoot;
	}

	public PropertyMap getParams() {
		return params;
	}

	@Override
	public void setModel(TableModel model) {
		// A null model only marks the id as -1 and keeps the current node.
		if (model == null) {
			id = -1;
			return;
		}
		if (!(model instanceof DataNode)) {
			throw new IllegalArgumentException(this.getClass().getSimpleName() + " only accepts "
			      + DataNode.class.getSimpleName() + " as argument");
		}
		// Takes the node's table id.
		id = model.getTableId();
		this.node = (model == null ? DataNode.NULL_NODE : (DataNode) model);
		node.setName(nodeName);
	}

	/**
	 * builds node data based on current state
	 */
	public DataNode buildNode() {
		JsonElement root = new PathWalker(jsonRoot, rootName, new IndexResolver() {
         public int indexOf(String pathWalked) {
            return lookupIndex(pathWalked);
         }
			
		}).walk();
		node.setRoot(root);
		return node;
	}
	
	private int lookupIndex(String pathWalked) {
      // params maps a walked path to the index text; for example, "root.items" with text "2"
      // selects entry 2. A path with no entry makes get return null and this call throw.
      return Integer.parseInt( params.getProperties().get(pathWalked).getTextValue());
   }

   private void loadModel() {
		model = ServiceRegistry.getInstance().getWebJsonDataModelRegistry().getModel(id);
		node = new DataNode(nodeName, model.getModelId());
		
	}

	@Override
	public void read(Node xml) {
		// Both the Root and Id attributes must be present, and Id must parse as an integer.
		rootName = xml.getAttributes().getNamedItem(ROOT_NAME)
		      .getNodeValue();
		id = Integer.parseInt(xml.getAttributes().getNamedItem("Id")
		      .getNodeValue());
		// Cleared first, so a missing index element leaves no indexes from an earlier read.
		params.clear();
		try {
			Node arrayProperties = findElement(xml, ARRAY_INDEX_TAG);
			if (arrayProperties != null) {
				params = PropertyMap.fromXml(XmlUtils.serialize(arrayProperties));
			}
		} catch (Exception ex) {
		   ex.printStackTrace();
			throw new RuntimeException(ex);
		}
		loadModel();
		load(model, rootName);
	}

	private Node findElement(Node xml, String tagName) {
		Element e = (Element) xml;
		Node arrayProperties = e.getElementsByTagName(tagName).item(0);
		return arrayProperties;
	}

	/**
	 * writes data source table entry to xml.
	 */
	@Override
	public void write(Node xml) {
		Element element = ((Element) xml);
		element.setAttribute(ROOT_NAME, rootName);
		try {
			Node clone = XmlUtils.toNode(params.toXml());
			// adoptNode moves the parsed node into the target document, because DOM rejects
			// appending a node owned by another document.
			clone.getOwnerDocument().renameNode(clone, null, ARRAY_INDEX_TAG);
			element.appendChild(xml.getOwnerDocument().adoptNode(clone));
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	@Override
	public void setSource(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getModelName() {
		return model.getName();
	}

	public void setJson(String json) {
		this.json = json;
		this.jsonRoot = new Gson().fromJson(json, JsonElement.class);
	}

	public RestModel getModel2() {
		return model;
	}


	public String getRootName() {
		return rootName;
	}

	public void load(RestModel model, String path) {
		if (this.model == null || !this.model.equals(model)) {
			setModel(model);
		}
		// A new node replaces the old one, so a DataNode handed out earlier no longer receives
		// roots from buildNode.
		node = new DataNode(nodeName, model.getModelId());
		
		this.rootName = path;
		
		// Field paths are filtered by startsWithFilter(path) and made relative with
		// replaceFilter(path, "root").
		Collection<String> columns = Stream.of(model.getResponse().getFieldNames())
		      .filter(ColumnFilters.startsWithFilter(path)).map(ColumnFilters.replaceFilter(path, "root"))
		      .collect(Collectors.toList());
		
		node.setNames(columns);
	}

	public void setModel(RestModel model) {
		this.model = model;
	}

	

	public void setParams(Map<String, PropertyNode> map) {
		params.clear();
		for (String key : map.keySet()) {
			params.putProperty(key, map.get(key));
		}
	}

}
