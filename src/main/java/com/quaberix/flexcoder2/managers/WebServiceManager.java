package com.quaberix.flexcoder2.managers;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.quaberix.flexcoder2.data.WebService;

/**
 * Process-wide registry of the WebServices read from the WEBSERVICES node, one per service id.
 */
public class WebServiceManager
{
	private static WebServiceManager instance;
	private Hashtable<Integer, WebService> services = new Hashtable<Integer, WebService>();

	private WebServiceManager()
	{
	}

	public static synchronized WebServiceManager getInstance()
	{
		if (instance == null)
			instance = new WebServiceManager();
		return instance;
	}

	public static synchronized void release()
	{
		instance = null;
	}

	/**
	 * Each WEBSERVICE child (Id, Name) becomes a WebService holding its methods; a service read
	 * again under the same id replaces the earlier one.
	 */
	public void loadFromXml(Node node)
	{
		NodeList nodes = node.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
		{
			Node wsNode = nodes.item(i);
			if (wsNode.getNodeName().compareTo(CacheManager.WEBSERVICE_TAG) != 0)
				continue;
			int id = Integer.parseInt(wsNode.getAttributes().getNamedItem(CacheManager.ATTR_ID).getNodeValue());
			String name = null;
			if (wsNode.getAttributes().getNamedItem(CacheManager.ATTR_NAME) != null)
				name = wsNode.getAttributes().getNamedItem(CacheManager.ATTR_NAME).getNodeValue();
			WebService service = new WebService(id, name);
			service.loadMethods(wsNode);
			services.put(id, service);
		}
	}

	/**
	 * The service holding the method with the given id, or null.
	 */
	public WebService getWebService(int methodId)
	{
		for (Enumeration<WebService> e = services.elements(); e.hasMoreElements();)
		{
			WebService service = e.nextElement();
			if (service.findMethodById(methodId) != null)
				return service;
		}
		return null;
	}
}
