/*
 * A page item with no bounds that fires ON_LOOP events from a PeriodicTimer. Delay and period are
 * kept as strings and are only parsed when onReady starts the timer. onDone fires ON_LOOP only
 * while the running flag is set. Changing Delay or Period through setPropertyValue fires
 * ON_PROPERTY_CHANGE but does not restart the timer.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;

import com.quaberix.flexcoder2.listeners.DoneListener;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TimerItem extends BaseItem implements DoneListener {


	/**
	 * Parsed with Integer.parseInt in onReady; a null or non-numeric value leaves the timer
	 * stopped.
	 */
	public String delay;
	public String period;
	private PeriodicTimer timer;
	/**
	 * Set after a successful start and cleared by stopTimer; onDone checks it before firing
	 * ON_LOOP.
	 */
	public boolean running=false;

	public TimerItem(Context context, PageContainer parent, int uniqueId) {
		super(context, parent, uniqueId);
		type=ItemTypes.TYPE_TIMER;
		timer=new PeriodicTimer();
	}

	public void setDelay(String value){
		this.delay=value;
	}
	public String getDelay(){
		return this.delay;
	}
	public void setPeriod(String value){
		this.period=value;
	}
	public String getPeriod(){
		return this.period;
	}
	@Override
	public void setBounds2(int left, int top, int right, int bottom)
	{
		//Do nothing; a timer has no bounds.
	}
	@Override
	public void onUnload(){
		performEvent(EventBinding.ON_UNLOAD);
	}

	public void stopTimer()
	{
		try {
			timer.stop();
			running=false;
		}catch(Exception ex) {

		}
	}

	public void onReady()
	{
		// Stops any earlier timer first, so calling onReady again restarts the timer instead of
		// running a second one. running becomes true only if start returns normally.
		stopTimer();
		try {
			timer.start(Integer.parseInt(delay), Integer.parseInt(period), this);
			running = true;
		}catch(Exception ex) {
			//Do nothing since the datas are perhaps null.
		}
	}

	@Override
	public void onDone() {
		// Callbacks that arrive after stopTimer has cleared running are dropped.
		if(running) {
			performEvent(EventBinding.ON_LOOP);
		}
	}

	@Override
	public void readPropertiesXML(Node propertiesNode) {
		// Read all properties from the XML file
		NodeList list = propertiesNode.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node child = (Node) list.item(i);
			if (child.getNodeName().compareTo("PROPERTY") == 0) {
				String nodeName = child.getAttributes().getNamedItem("Name").getNodeValue();
				String nodeValue = child.getAttributes().getNamedItem("Value").getNodeValue();
				if (nodeName.compareTo("Delay") == 0) {
					setDelay(nodeValue);
				}
				else if (nodeName.compareTo("Period") == 0) {
					setPeriod(nodeValue);
				}
				else {
					// Basic
					super.readPropertiesXML(child);
				}
			}
		}
	}

	@Override
	public boolean setPropertyValue(String name,String value){
		boolean isFound=super.setPropertyValue(name, value);
		if(!isFound){
			if(name.compareTo(PropertyKeys.Delay)==0){
				setDelay(value);
				performEvent(EventBinding.ON_PROPERTY_CHANGE);
				return true;
			}
			else if(name.compareTo(PropertyKeys.Period)==0){
				setPeriod(value);
				performEvent(EventBinding.ON_PROPERTY_CHANGE);
				return true;
			}
		}
		return isFound;
	}
	@Override
	public String getPropertyValue(String name){
		String value=super.getPropertyValue(name);
		if(value==null){
			if(name.compareTo(PropertyKeys.Delay)==0){
				return delay;
			}
			else if(name.compareTo(PropertyKeys.Period)==0){
				return period;
			}
		}
		return value;
	}

}
