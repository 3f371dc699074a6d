/*
 * Holds one web service's id and name together with its WebServiceMethod list, which loadMethods
 * builds from the children of a service node. Each child supplies Id, Name and an optional
 * ContentId, loads its own parameters, and is then appended. findMethodById scans the list
 * linearly.
 */
package com.quaberix.flexcoder2.data;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WebService
{
	private Vector methods = new Vector();

	private int serviceId;
	private String name;
	
	public WebService( int serviceId, String name)
	{
		this.serviceId = serviceId;
		this.name = name;
	}
	
	public int getServiceId()
	{
		return serviceId;
	}
	
	public void loadMethods( Node parent)
	{
		NodeList wsMethodList = parent.getChildNodes();
		Node wsMethodNode;
		int methodId;
		String methodName;
		String contentId;
		WebServiceMethod wsm;
		for ( int k = 0; k < wsMethodList.getLength(); k++)
		{
			wsMethodNode = wsMethodList.item( k);
			// Every child must be a method element carrying Id and Name; only ContentId may be
			// absent, in which case it defaults to empty.
			methodId = Integer.parseInt( wsMethodNode.getAttributes().getNamedItem("Id").getNodeValue());
			methodName = wsMethodNode.getAttributes().getNamedItem("Name").getNodeValue();
			contentId="";
			if(wsMethodNode.getAttributes().getNamedItem("ContentId")!=null)
				contentId = wsMethodNode.getAttributes().getNamedItem("ContentId").getNodeValue();
			// The service id is passed into the method's tableId slot.
			wsm = new WebServiceMethod( getServiceId(), methodId, methodName,contentId);
			wsm.loadParams( wsMethodNode);
			addMethod( wsm);
		}
	}

	public void addMethod( WebServiceMethod wsm)
	{
		if ( methods == null)
			methods = new Vector();
		// No duplicate-id check is made, so findMethodById returns the first method added with a
		// given id.
		methods.add( wsm);
	}
	
	public Vector getMethods()
	{
		return methods;
	}
	
	public WebServiceMethod findMethodById( int methodId)
	{
		WebServiceMethod oWSM;
		for ( int i = 0; i < methods.size(); i++)
		{
			oWSM = ( WebServiceMethod)methods.elementAt( i);
			if ( oWSM.getMethodId() == methodId)
				return oWSM;
		}
		return null;
	}

	@Override
	public String toString()
	{
		// Without a name, service id 7 shows as "WS - 7".
		if ( name == null)
			return "WS - " + serviceId;
		else 
			return name;
	}
}
