/*
 * Simple XML converter for PropertyMap. Writing emits one PARAM child per entry, holding a KEY
 * with the key text and an ITEMPROPERTY whose attributes come from the DOM element the node
 * builds. Reading reverses this: for each PARAM it takes the KEY value and copies the ITEMPROPERTY
 * attributes onto a new DOM element. It then loads that element into the node returned by the item
 * property factory's getDefault. Only attributes cross in either direction, because child elements
 * and text of the built element are never written.
 */
package com.weltetor.xmlprops;

import com.weltetor.core2.ServiceRegistry;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.NodeMap;
import org.simpleframework.xml.stream.OutputNode;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class PropertyMapSerializer implements org.simpleframework.xml.convert.Converter {

	@Override
	public void write(OutputNode props, Object sourceObject) throws Exception {
		// Any object other than a PropertyMap makes this cast throw a ClassCastException.
		writePropertyMap(props, (PropertyMap)sourceObject);
	}

	@Override
	public Object read(InputNode node) throws Exception {
		return readPropertyMap(node);
	}

	public PropertyMap readPropertyMap(InputNode props) throws Exception {
		PropertyMap map = new PropertyMap();
		while (true) {
			// The loop ends at the first call that finds no further PARAM child.
			InputNode param = props.getNext("PARAM");
			if (param == null) {
				break;
			}
			String key = param.getNext("KEY").getValue();
			PropertyNode value = readItemProperty(
					param.getNext("ITEMPROPERTY"));
			// When two PARAM elements carry the same key, the later one replaces the earlier in
			// the map.
			map.putProperty(key, value);
		}
		return map;
	}

	// Builds a DOM node from the input node's attributes and loads it into a default property node.
	private PropertyNode readItemProperty(InputNode node) throws Exception {
		Node readNode = readNode(node);
		PropertyNode pn = ServiceRegistry.getInstance().getItemPropertyFactory().getDefault();
		pn.load(readNode);
		return pn;
	}

	private Node readNode(InputNode node) throws Exception {
		// The element takes the input node's name, ITEMPROPERTY here, and every attribute is
		// copied as a string.
		Node root = createNode(node.getName());
		InputNode v = null;
		NodeMap<InputNode> attributes = node
				.getAttributes();
		for (String key : attributes) {
			v = attributes.get(key);
			((Element)root).setAttribute(key, v.getValue());
		}
		return root;
	}

	public void writePropertyMap(OutputNode props, PropertyMap map) throws Exception {
		for (String key : map.getProperties().keySet()) {
			writeProperty(props, key, map.getProperty(key));
		}
	}

	private void writeProperty(OutputNode props, String key, PropertyNode itemProperty)
			throws Exception {
		// In Simple XML, getChild adds a new child element, so each entry gets its own PARAM with
		// one KEY and one ITEMPROPERTY.
		OutputNode param = props.getChild("PARAM");
		param.getChild("KEY").setValue(key);
		writeAttributes(param.getChild("ITEMPROPERTY"), toDomNode(itemProperty));
	}

	private Node toDomNode(PropertyNode itemProperty) {
		Node node = createNode("ITEMPROPERTY");
		// buildElement fills the element, but writeAttributes then reads only its attributes.
		itemProperty.buildElement(node.getOwnerDocument(), (Element)node);
		return node;
	}

	private Node createNode(String root) {
		// Each call makes a new document, so every created element belongs to a separate document.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			return factory.newDocumentBuilder().newDocument().createElement(root);
		} catch (ParserConfigurationException e) {
			// The configuration failure is printed and then rethrown unchecked, so callers see it
			// as a RuntimeException.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	private void writeAttributes(OutputNode itemProperty, Node node)
			throws Exception {
		NamedNodeMap map = node.getAttributes();
		if (map == null) {
			return;
		}
		for (int i = 0; i < map.getLength(); i++) {
			itemProperty.setAttribute(map.item(i).getNodeName(), map.item(i).getNodeValue());
		}
	}

}
