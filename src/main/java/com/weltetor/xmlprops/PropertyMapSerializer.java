package com.weltetor.xmlprops;

import com.weltetor.core2.ServiceRegistry;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.b.a.e.ad;
import org.b.a.e.al;
import org.b.a.e.t;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Writes each entry as a PARAM element with a KEY child and an ITEMPROPERTY child. Reading
 * reverses this.
 */
public class PropertyMapSerializer implements org.b.a.a.d_2 {

	@Override
	public void a(al props, Object sourceObject) throws Exception {
		writePropertyMap(props, (PropertyMap)sourceObject);
	}

	@Override
	public Object b(t node) throws Exception {
		return readPropertyMap(node);
	}

	/**
	 * Reads PARAM elements until the lookup for the next one yields null. A key that repeats keeps
	 * only its last value.
	 */
	public PropertyMap readPropertyMap(t props) throws Exception {
		PropertyMap map = new PropertyMap();
		while (true) {
			t param = props.b("PARAM");
			if (param == null) {
				break;
			}
			String key = param.b("KEY").g();
			PropertyNode value = readItemProperty(
					param.b("ITEMPROPERTY"));
			map.putProperty(key, value);
		}
		return map;
	}

	// Builds a DOM node from the input node's attributes and loads it into a default property node.
	private PropertyNode readItemProperty(t node) throws Exception {
		// Only attributes are taken from the input node. Child elements and text are not read.
		Node readNode = readNode(node);
		PropertyNode pn = ServiceRegistry.getInstance().getItemPropertyFactory().getDefault();
		pn.load(readNode);
		return pn;
	}

	private Node readNode(t node) throws Exception {
		// Each call starts a new DOM Document, so the nodes built here never share an owner
		// document.
		Node root = createNode(node.d());
		t v = null;
		ad<t> attributes = node
				.j();
		for (String key : attributes) {
			v = attributes.d(key);
			((Element)root).setAttribute(key, v.g());
		}
		return root;
	}

	public void writePropertyMap(al props, PropertyMap map) throws Exception {
		for (String key : map.getProperties().keySet()) {
			writeProperty(props, key, map.getProperty(key));
		}
	}

	/**
	 * Only the attributes of the element built by buildElement are written, so any children or
	 * text it adds are not kept.
	 */
	private void writeProperty(al props, String key, PropertyNode itemProperty)
			throws Exception {
		al param = props.c("PARAM");
		param.c("KEY").a(key);
		writeAttributes(param.c("ITEMPROPERTY"), toDomNode(itemProperty));
	}

	private Node toDomNode(PropertyNode itemProperty) {
		Node node = createNode("ITEMPROPERTY");
		itemProperty.buildElement(node.getOwnerDocument(), (Element)node);
		return node;
	}

	/**
	 * ParserConfigurationException is printed and then rethrown unchecked, so callers only see
	 * RuntimeException.
	 */
	private Node createNode(String root) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			return factory.newDocumentBuilder().newDocument().createElement(root);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	private void writeAttributes(al itemProperty, Node node)
			throws Exception {
		NamedNodeMap map = node.getAttributes();
		// getAttributes returns null for nodes that are not elements.
		if (map == null) {
			return;
		}
		for (int i = 0; i < map.getLength(); i++) {
			itemProperty.a(map.item(i).getNodeName(), map.item(i).getNodeValue());
		}
	}

}
