package com.quaberix.flexcoder2.managers;

import android.graphics.Bitmap;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.quaberix.flexcoder2.data.BitmapItem;
import com.quaberix.flexcoder2.data.ResourceNode;

/**
 * Store of the image resources (RESOURCES/RESOURCE), held by AppSetup and looked up by resource id.
 */
public class MenuLayout
{
	private Hashtable<Integer, ResourceNode> resources = new Hashtable<Integer, ResourceNode>();

	public ResourceNode findResource(int id)
	{
		return resources.get(id);
	}

	/**
	 * Adds a resource holding one image. An id of -1 gets a fresh id from ResourceNode.
	 */
	public ResourceNode createResource(int id, String mode, long size, Bitmap bitmap)
	{
		ResourceNode resource = new ResourceNode(id, mode);
		resource.addItem(new BitmapItem(-1, mode, size, bitmap, resource));
		resources.put(resource.getResourceId(), resource);
		return resource;
	}

	/**
	 * Reads every RESOURCE child. IsDelete="1" removes the resource with that id; otherwise its
	 * items are (re)read.
	 */
	public void loadFromXml(Node node)
	{
		NodeList nodes = node.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
		{
			Node resNode = nodes.item(i);
			if (resNode.getNodeName().compareTo(CacheManager.RESOURCE_TAG) != 0)
				continue;
			int id = Integer.parseInt(resNode.getAttributes().getNamedItem(CacheManager.ATTR_ID).getNodeValue());
			Node deleted = resNode.getAttributes().getNamedItem("IsDelete");
			if (deleted != null && deleted.getNodeValue().compareTo("1") == 0)
			{
				resources.remove(id);
				continue;
			}
			ResourceNode resource = findResource(id);
			if (resource == null)
				resource = new ResourceNode(id);
			resource.fromXml(resNode);
			resources.put(id, resource);
		}
	}

	/**
	 * Writes a RESOURCES element holding every resource under parent.
	 */
	public void writeXml(Document doc, Element parent)
	{
		Element root = doc.createElement(CacheManager.RESOURCES_TAG);
		parent.appendChild(root);
		for (Enumeration<ResourceNode> e = resources.elements(); e.hasMoreElements();)
			e.nextElement().toXml(doc, root);
	}
}
