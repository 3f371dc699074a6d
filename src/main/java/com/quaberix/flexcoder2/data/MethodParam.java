/*
 * Represents one web-service method parameter as a four-element Vector holding the name, the type,
 * the value binding and the input flag, in that order. setAll fills it, either from a constructor
 * or from a PARAM node through loadXml, and writeXml turns it back into XML. Every getter except
 * getId reads the Vector elements, not the private fields. So setTypedValue and setInput change
 * what the getters return, while the fields keep whatever setAll last stored.
 */
package com.quaberix.flexcoder2.data;

import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.managers.CacheManager;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MethodParam extends Vector
{
	private int id;
	private String name;
	private String value;
	private String type;
	private boolean input;
	
	public MethodParam()
	{
		// Starts with id -1 and empty strings; setAll still wraps the empty value in an
		// ItemBinding, so index 2 is never a bare String here.
		setAll( -1, "", "", "", false);
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return (String)get(0);
	}
	
	public String getValue()
	{
		return getTypedValue().getTextValue();
	}
	
	public String getType()
	{
		return (String)get(1);
	}

	public boolean isInput()
	{
		return (Boolean) get(3);
	}

	/**
	 * Element 2 is normally an ItemBinding. If a String was placed there instead, each call builds
	 * a fresh ItemBinding, and changes to that result are not stored back.
	 */
	public ItemBinding getTypedValue(){
		Object valueObject = get(2);
		if(valueObject instanceof String)
			return new ItemBinding((String)valueObject);
		else
			return (ItemBinding)get(2);
	}
	public void setTypedValue(ItemBinding ib){
		// Removing and then inserting at index 2 keeps the input flag at index 3; an add without
		// the remove would shift it to index 4.
		remove(2);
		add(2,ib);
	}
	
	public void setInput(boolean value){
		remove(3);
		// The boolean is autoboxed to Boolean, which isInput casts back.
		add(3,value);
	}
	
	public MethodParam(MethodParam param)
	{
		// The value starts as an empty string and is then replaced by a new ItemBinding built from
		// the source's binding, so the copy does not share that binding object with the source.
		setAll( param.getId(), param.getName(), param.getType(), "", param.isInput());
		if(param.getTypedValue()!=null)
			setTypedValue(new ItemBinding(param.getTypedValue()));
	}


	public MethodParam( int id, String name, String type, String value, boolean input)
	{
		setAll( id, name, type, value, input);
	}
	
	// element order: name, type, typed value, input flag
	public void setAll( int id, String name, String type, String value, boolean input)
	{
		this.id = id;
		this.name = name;
		this.type = type;
		this.value = value;
		this.input = input;
		// Clearing first lets setAll be reused on an existing instance; the four adds then fix the
		// element order that the getters index into.
		this.removeAllElements();
		add(name);
		add(type);
		add(new ItemBinding(value));
		add(input);
	}
	
	public void loadXml( Node e)
	{
		// Id is required, and a missing or non-numeric Id throws. Name, Value and Type default to
		// empty strings, and the input flag is always loaded as false.
		this.id = Integer.parseInt( e.getAttributes().getNamedItem("Id").getNodeValue());
		String name = "";
		if ( e.getAttributes().getNamedItem("Name") != null)
			name = e.getAttributes().getNamedItem("Name").getNodeValue();
		String value = "";
		if ( e.getAttributes().getNamedItem("Value") != null)
			value = e.getAttributes().getNamedItem("Value").getNodeValue();
		String type = "";
		if ( e.getAttributes().getNamedItem("Type") != null)
			type = e.getAttributes().getNamedItem("Type").getNodeValue();
		setAll( id, name, type, value, false);
	}
	
	public Element writeXml( Document doc, Element parent)
	{
		Element eParam = doc.createElement( "PARAM");
		eParam.setAttribute( "Id", "" + getId());
		eParam.setAttribute( "Name", getName());
		eParam.setAttribute( "Type", getType());
		try{
			// Any exception while reading or registering the value is swallowed, so the PARAM
			// element is still appended but without a CDATA child.
			String value = getValue();
			// values with the "[*!" prefix are registered as attachments
			if (value != null && value.startsWith("[*!")){
				// Example: the value "[*!photo.jpg" gives fileName "photo.jpg", which is
				// registered under the key "[*!photo.jpg".
				String fileName = value.substring("[*!".length());
				CacheManager.getInstance().addAttachment("[*!" + fileName,fileName);
			}
			eParam.appendChild( doc.createCDATASection( value));
		}catch(Exception ex){}
		parent.appendChild( eParam);
		return eParam;
	}

}
