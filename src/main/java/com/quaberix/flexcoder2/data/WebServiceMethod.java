/*
 * Describes one web-service method: its service id (held as tableId), its method id, name and
 * content id, and two MethodParam lists, one for input and one for output. loadParams fills the
 * lists from INPUT and other group nodes. writeXml emits an OBJ element containing only the input
 * params. copy rebuilds both lists through MethodParam's copy constructor. findParam and
 * getFlaggedParamNames look only at the output list.
 */
package com.quaberix.flexcoder2.data;

import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.quaberix.flexcoder2.log.Logger;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WebServiceMethod
{
	public String contentId = "";
	/**
	 * These lists are public and are also replaced outright by the set and copy methods, so a
	 * reference a caller obtained earlier no longer reflects the method after those calls.
	 */
	public Vector inputParams = new Vector(); 
	public Vector outputParams = new Vector(); 
	private int tableId;
	private int methodId;
	private String name;
	
	public WebServiceMethod( int tableId, int methodId, String name, String contentId)
	{
		this.tableId = tableId;
		this.methodId = methodId;
		this.name = name;
		this.contentId = contentId;
	}
	
	public int getMethodId()
	{
		return methodId;
	}
	
	public int getTableId()
	{
		return tableId;
	}
	
	public String getName()
	{
		return name;
	}
	
	public MethodParam findParam( String paramName)
	{
		Logger.logTrace(WebServiceMethod.class.getName(), "getWebServiceMethodParam", "ws_name = " + paramName, 0);
		MethodParam param;
		// Only output params are searched, and the first one whose name equals paramName exactly
		// is returned.
		if ( outputParams != null && outputParams.size() > 0)
		{
			for ( int i = 0; i < outputParams.size(); i++)
			{
				param = (MethodParam)outputParams.elementAt( i);
				if ( param.getName().compareTo( paramName) == 0)
					return param;
			}
		}
		return null;
	}

	public WebServiceMethod copy()
	{
		// Each param is rebuilt with new MethodParam, so editing a copied param or its typed value
		// leaves this method's params untouched.
		WebServiceMethod copy = new WebServiceMethod( tableId, methodId, name, contentId);
		copy.copyInputParams( getInputParams());
		copy.copyOutputParams( getOutputParams());
		return copy;
	}
	public void loadParams( Node wsMethodNode)
	{
		Logger.logTrace(WebServiceMethod.class.getName(), "readParamsXML", "", 0);
		NodeList params = wsMethodNode.getChildNodes();
		Node param;
		MethodParam p;
		NodeList ps;
		String nodeName;
		for ( int i = 0; i < params.getLength(); i++)
		{
			param = params.item( i);
			nodeName = param.getNodeName();
			// Each child of the method node is a group, and each grandchild is parsed as a param,
			// so it must carry an Id. A group named INPUT feeds inputParams; any other name feeds
			// outputParams.
			ps = param.getChildNodes();
			for ( int j = 0; j < ps.getLength(); j++)
			{
				p = new MethodParam();
				p.loadXml( ps.item( j));
				addParam( p, nodeName.compareTo( "INPUT") == 0);
			}
		}
	}
	
	public void writeXml( Document doc, Element parent, int tableId)
	{
		Element e = doc.createElement( "OBJ");
		// The tableId argument, not the field, goes into WSTableId. With a null parent, OBJ
		// becomes the document root.
		e.setAttribute( "WSTableId", "" + tableId);
		e.setAttribute( "ContentId", contentId);
		
		if ( parent == null)
			doc.appendChild( e);
		else
			parent.appendChild( e);

		if ( inputParams != null && inputParams.size() > 0)
		{
			for ( int j = 0; j < inputParams.size(); j++)
			{
				MethodParam param = (MethodParam)inputParams.elementAt( j);
				param.writeXml( doc, e);
			}
		}
	}

	public Vector getInputParams()
	{
		return inputParams;
	}
	
	public void setInputParams( Vector inputParams)
	{
		// Uses GeneralUtils.copyVector, whereas copyInputParams builds a new MethodParam for each
		// entry.
		this.inputParams = GeneralUtils.copyVector(inputParams);
	}
	
	public void copyInputParams( Vector inputParams)
	{
		this.inputParams = new Vector();
		if(inputParams!=null){
			for(int i=0;i<inputParams.size();i++){
				MethodParam param = (MethodParam)inputParams.elementAt(i);
				this.inputParams.add(new MethodParam(param));
			}
		}
	}
	

	public Vector getOutputParams()
	{
		return outputParams;
	}

	/**
	 * Returns the names of output params whose input flag element is true; params read by loadXml
	 * start with that flag false.
	 */
	public Vector getFlaggedParamNames()
	{
		Vector flaggedParamNames = new Vector();
		
		if ( outputParams != null && outputParams.size() > 0)
		{
			for ( int i = 0; i < outputParams.size(); i++)
			{
				MethodParam param = (MethodParam)outputParams.elementAt( i);
				if(param.isInput()){
					flaggedParamNames.add(param.getName());
				}
			}
		}
		return flaggedParamNames;
	}

	public void setOutputParams( Vector vector)
	{
		this.outputParams = GeneralUtils.copyVector(vector);
	}
	public void copyOutputParams( Vector outputParams)
	{
		this.outputParams = new Vector();
		if(outputParams!=null){
			for(int i=0;i<outputParams.size();i++){
				MethodParam param = (MethodParam)outputParams.elementAt(i);
				this.outputParams.add(new MethodParam(param));
			}
		}
	}

	public void addParam( MethodParam param, boolean isInput)
	{
		// Params are appended in arrival order with no duplicate-name check, so findParam returns
		// the first output param of a given name.
		if ( isInput)
			inputParams.add( param);
		else
			outputParams.add( param);
	}

	@Override
	public String toString()
	{
		// Without a name, method id 12 shows as "WSM - 12".
		if ( name == null)
			return "WSM - " + methodId;
		else 
			return name;
	}
}
