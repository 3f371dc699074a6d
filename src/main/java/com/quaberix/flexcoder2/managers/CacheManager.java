/*
 * Reads the application definition XML and hands each top-level section to the store that owns it:
 * pages, web services, data sources, style items, tables, fonts, resources and the model registry.
 * parseXml turns a string into DOM nodes, applies the root element to AppConfig, then routes its
 * children through parseNodes, while parseApplication does the same for the nested APPLICATION
 * element. The definition and the resource section are kept on disk through FileStore under the
 * keys xmlFile and resourceFile. loadApplicationIfNewer replays them when the saved version number
 * is higher than the bundled one. The single shared instance also collects attachment paths and
 * builds a QUERYPARAM document from item bindings.
 */
package com.quaberix.flexcoder2.managers;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.data.Base642;
import com.quaberix.flexcoder2.data.ItemHelper;
import com.quaberix.flexcoder2.data.MethodParam;
import com.quaberix.flexcoder2.data.TableRegistry;
import com.quaberix.flexcoder2.data.WebServiceMethod;
import com.quaberix.flexcoder2.init.AppSetup;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.log.CommonUtils;
import com.quaberix.flexcoder2.log.ExceptionFormatter;
import com.quaberix.flexcoder2.log.Logger;
import com.quaberix.flexcoder2.managers.pages.MenuPageManager;
import com.weltetor.core2.ServiceRegistry;
import com.weltetor.datasource.DataSource;
import com.weltetor.request.ModelRegistry;
import com.weltetor.util.XmlUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Lazily created singleton; most parse steps write into other singletons, so calling these methods
 * changes shared application state instead of returning it.
 */
public class CacheManager {
	
	/**
	 * Element names are compared with compareTo against getNodeName, so matching is exact and
	 * case-sensitive; only some of them are looked for in this class.
	 */
	public static final String EVENTS_TAG = "EVENTS";
	public static final String EVENT_TAG = "EVENT";
	public static final String ACTIONS_TAG = "ACTIONS";
	public static final String ACTION_TAG = "ACTION";
	public static final String PARAMS_TAG = "PARAMS";
	public static final String PARAM_TAG = "PARAM";
	public static final String SOURCE_TAG = "SOURCE";
	public static final String DESTINATION_TAG = "DESTINATION";
	public static final String POSITION_TAG = "POSITION";
	public static final String VERTICAL_TAG = "VERTICAL";
	public static final String HORIZONTAL_TAG = "HORIZONTAL";
	public static final String POSITION_X_TAG = "POSITIONX";
	public static final String POSITION_Y_TAG = "POSITIONY";
	public static final String WIDTH_TAG = "WIDTH";
	public static final String HEIGHT_TAG = "HEIGHT";
	public static final String DATASOURCE_TAG = "DATASOURCE";
	public static final String WEBSERVICE_METHOD_TAG = "WEBSERVICEMETHOD";
	public static final String OBJ_TAG = "OBJ";
	public static final String DATA_TAG = "DATA";
	public static final String NODE_TAG = "NODE";
	public static final String LEAF_TAG = "LEAF";
	public static final String SUBOBJECTS_TAG = "SUBOBJECTS";
	public static final String SUBOBJECTS_LAYOUT_TAG = "SUBOBJECTSLAYOUT";
	public static final String SUBOBJECTS_DATA_TAG = "SUBOBJECTSDATA";
	public static final String RESOURCES_TAG = "RESOURCES";
	public static final String RESOURCE_TAG = "RESOURCE";
	public static final String FONTS_TAG = "FONTS";
	
	public final static String MARKER_PREFIX = "[*!";
	public final static String ROW_TAG = "ROW";
	public final static String P_TAG = "P";
	public final static String V_TAG = "V";
	
	//attribute ids
	public static final String ATTR_ID = "Id";
	/**
	 * Attribute names, in mixed case as they appear in the XML, unlike the upper-case element
	 * names.
	 */
	public static final String ATTR_NAME = "Name";
	public static final String ATTR_VERSION = "Version";
	public static final String ATTR_DESIGN_WIDTH = "DesignWidth";
	public static final String ATTR_DESIGN_HEIGHT = "DesignHeight";
	public static final String ATTR_URL = "Url";
	public static final String ATTR_VALUE = "Value";
	public static final String ATTR_CSS_ID = "CssId";
	public static final String ATTR_VISIBLE = "Visible";
	public static final String ATTR_ENABLE = "Enable";
	public static final String ATTR_DATASOURCE_ID = "DataSourceId";
	public static final String ATTR_TYPE = "Type";
	public static final String ATTR_OBJECT_ID = "ObjectId";
	public static final String ATTR_MARGIN = "Margin";
	public static final String ATTR_OBJECT_PROPERTY = "ObjectProperty";
	public static final String ATTR_PERCENT_VALUE = "PercentValue";
	public static final String ATTR_SUBOBJECT_MODE = "SubObjectMode";
	public static final String ATTR_EXPIRE_TIME = "ExpireTime";
	public static final String ATTR_LAST_LOAD_TIME = "LastLoadTime";
	public static final String ATTR_FACEBOOK_APP_ID = "FacebookAppId";
	public static final String ATTR_FACEBOOK_SECRET = "FacebookSecret";
	public static final String ATTR_TWITTER_CONSUMER_KEY = "TwitterConsumerKey";
	public static final String ATTR_TWITTER_SECRET = "TwitterSecret";
	public static final String ATTR_TWITTER_GO_BACK_URL = "TwitterGoBackUrl";
	public static final String ATTR_SIGNALING_PROJECT_ID = "SignalingProjectId";
	public static final String ATTR_SIGNALING_SERVER = "SignalingServerIpPort";
	public static final String ATTR_STUN_SERVER = "StunServerIpPort";
	public static final String ATTR_TURN_SERVER_TCP = "TurnServerTcpIpPort";
	public static final String ATTR_TURN_SERVER_UDP = "TurnServerUdpIpPort";
	public static final String ATTR_TURN_USERNAME = "TurnServerUsername";
	public static final String ATTR_TURN_PASSWORD = "TurnServerPassword";
	public static final String ATTR_DISTINCT = "Distinct";
	public static final String ATTR_DEVICE_TYPE = "DeviceType";
	public static final String ATTR_TEXT_COLOR = "TextColor";
	public static final String ATTR_PAGING_ENABLE = "PagingEnable";
	public static final String ATTR_PRIMARY_KEY = "PrimaryKey";
	public static final String ATTR_ORDER_VALUE = "OrderValue";
	public static final String ATTR_ORDER_TYPE = "OrderType";
	public static final String ATTR_RESOURCE_ID = "ResourceId";
	public static final String ATTR_MAX_WIDTH = "MaxWidth";
	public static final String ATTR_MAX_HEIGHT = "MaxHeight";
	public static final String ATTR_USE_CAMERA = "UseCamera";
	public static final String ATTR_USE_GALLERY = "UseGallery";
	public static final String ATTR_CAMERA_STRING = "CameraString";
	public static final String ATTR_GALLERY_STRING = "GalleryString";
	public static final String ATTR_DURATION_LIMIT = "DurationLimit";
	public static final String ATTR_VIDEO_QUALITY = "VideoQuality";
	
	
	public final static String DEVICE_IPHONE = "iPhone";
	public final static String INDEXED_COLUMNS_ATTR = "indexedColumns";
	
	public static final String CSS_LIST_TAG = "CSSLIST";
	public static final String CSS_ITEM_TAG = "CSSITEM";
	public static final String BACKUPS_TAG = "BACKUPS";
	public static final String ICONS_TAG = "ICONS";
	public static final String ICON_TAG = "ICON";
	
	public static final String MESSAGE_TAG = "MESSAGE";
	
	public static final String ROOT_TAG = "FLEXCODER";
	public static final String APPLICATION_TAG = "APPLICATION";
	
	public static final String PROJECT_TAG = "PROJECT";
	public static final String SYSTEM_TAG = "SYSTEM";
	public static final String SERVICES_TAG = "SERVICES";
	public static final String WEBSERVICES_TAG = "WEBSERVICES";
	public static final String WEBSERVICE_TAG = "WEBSERVICE";
	public static final String TEST_WS_METHOD_TAG = "TESTWSMETHOD";
	public static final String ITEM_TAG = "ITEM";
	public static final String ITEMS_TAG = "ITEMS";
	public static final String WEATHER_TAG = "WEATHER";
	public static final String SERVICE_DETAIL_TAG = "SERVICE_DETAIL";
	public static final String PAGES_TAG = "PAGES";
	public static final String PAGE_TAG = "PAGE";
	public static final String LAYOUTS_TAG = "LAYOUTS";
	public static final String LAYOUT_TAG = "LAYOUT";
	public static final String PROPERTY_TAG = "PROPERTY";
	public static final String PROPERTIES_TAG = "PROPERTIES";
	public static final String SCREENS_TAG = "SCREENS";
	public static final String SCREEN_TAG = "SCREEN";
	
	public static final String SQL_TAG = "SQL";
	public static final String WHERE_TAG = "WHERE";
	public static final String SET_TAG = "SET";
		
	/**
	 * Reset to false at the start of each parseNodes run and set when an APPLICATION element is
	 * seen, even when that element is not parsed; parseXml reads it afterwards to decide whether
	 * to store the XML.
	 */
	boolean applicationFound = false;
	/**
	 * Held until releaseInstance or setInstance replaces it.
	 */
	private static CacheManager instance;
	
	public static final String TABLES_TAG = "TABLES";
	public static final String LOCAL_TABLES_TAG = "LOCALTABLES";
	public static final String WS_TABLES_TAG = "WSTABLES";
	public static final String WS_RESULT_TABLES_TAG = "WSRESULTTABLES";
	public static final String FILTERS_TAG = "FILTERS";
	public static final String JOIN_FILTERS_TAG = "JOINFILTERS";
	public static final String FILTER_ITEM_TAG = "FILTERITEM";
	public static final String JOIN_FILTER_ITEM_TAG = "JOINFILTERITEM";
	public static final String VIRTUAL_COLUMNS_TAG = "XML_VIRTUALCOLUMNS";
	public static final String VIRTUAL_COLUMN_ITEM_TAG = "XML_VIRTUALCOLUMNITEM";
	public static final String DATASOURCES_TAG = "DATASOURCES";
	
	public static final String CHECK_UPDATE_TAG = "CHECKUPDATE";
	
	public static final String WS_TABLE_TAG = "WSTABLE";
	public static final String USED_COLUMNS_TAG = "USEDCOLUMNS";
	public static final String INPUT_PARAMS_TAG = "INPUTPARAMS";
	public static final String INDEXED_COLUMNS_TAG = "INDEXEDCOLUMNS";
	public static final String TABLE_TAG = "TABLE";
	public static final String COLUMNS_TAG = "COLUMNS";
	public static final String COLUMN_TAG = "COLUMN";
	public static final String ROWS_TAG = "ROWS";
	
	/**
	 * Set by loadApplicationIfNewer from the result of loadResourceFile; once true, parseNodes
	 * applies a RESOURCES section only on a forced parse.
	 */
	boolean resourceFileLoaded = false;
	/**
	 * Maps attachment id to file path; Hashtable rejects null keys and values, so put throws
	 * NullPointerException for a null id or path. Emptied at the start of every buildQueryParams
	 * call.
	 */
	private Hashtable attachments = new Hashtable();
	
	private CacheManager(){
	}


    /**
     * Synchronized so two first callers cannot both create an instance; CommonUtils.isNull decides
     * whether one exists yet.
     */
    public synchronized static CacheManager getInstance() {
    	if (CommonUtils.isNull(CacheManager.instance))
    		CacheManager.instance = new CacheManager();
        return CacheManager.instance;
    }
    
    /**
     * Replaces the shared instance without synchronization and without clearing the old one;
     * passing null makes the next getInstance create a new one.
     */
    public static void setInstance(CacheManager in){
    	CacheManager.instance = in;
    }

	/**
	 * Lets CommonUtils.clear act on the old instance, then drops it, so the next getInstance
	 * builds a fresh one with empty attachments and both flags false.
	 */
	public synchronized static void releaseInstance() {
    	CommonUtils.clear(instance);
    	instance = null;
    }
    
    /**
	 * Parse XML nodes to load configuration, screens and layouts
	 * @param nodes top level nodes of the application xml
     * @param force true when the nodes come from a fresh download
	 */
	public void parseNodes(NodeList nodes, boolean force)
	{
		// Any exception stops the loop at the failing section, skips openPendingPage and is only
		// printed, so later sections are not applied. A null list, which parseXml passes when
		// parsing failed, ends here at getLength.
		try
		{
			applicationFound = false;
			int nodeSize = nodes.getLength();
			
			for (int i=0; i<nodeSize; i++) {
				Node item = nodes.item(i);
				String nodeName = item.getNodeName();
				
				// APPLICATION content is applied only on a non-forced parse, yet the found flag is
				// set either way; parseXml then uses it to decide whether to save forced XML.
				if (nodeName.compareTo(APPLICATION_TAG) == 0) {
					if(!force)
						parseApplication(item);					
					applicationFound = true;
				}
				else if (nodeName.compareTo(PAGES_TAG) == 0) {
					MenuPageManager.instance.restorePages(item);					
				}
				else if (nodeName.compareTo(WEBSERVICES_TAG) == 0) {
					WebServiceManager.getInstance().loadFromXml(item);		
				}
				else if (nodeName.compareTo(RESOURCES_TAG) == 0) {
					// Resources are applied and persisted when none were restored from disk, or
					// when the parse is forced; a RESOURCES section on a non-forced parse after a
					// disk restore is ignored.
					if (!resourceFileLoaded) {
						
						AppSetup.getInstance().getMenuLayout().loadFromXml(item);
						
						String resourceXMl = serializeResources();
						saveResourceFile(resourceXMl);
					}
					else if (force)
					{
						AppSetup.getInstance().getMenuLayout().loadFromXml(item);
						
						String resourceXMl = serializeResources();
						saveResourceFile(resourceXMl);
					}
				}
				else if (nodeName.compareTo(FONTS_TAG) == 0) {
					
					NodeList child = item.getChildNodes();
					
					for (int f=0; f<child.getLength(); f++)
					{
						Node fontNode = child.item(f);
						if (fontNode.getNodeType() != Node.ELEMENT_NODE)
							continue;
						// Every element child must carry a Name attribute; a missing one throws
						// NullPointerException and ends the whole parse.
						String fontName = fontNode.getAttributes().getNamedItem("Name").getNodeValue();
						
						// Only fonts with text content and a relative name without a .. segment
						// are written, others are skipped silently. The text is Base64, and the
						// decoded bytes are stored under the font name itself.
						if (fontNode.getFirstChild() != null && isRelativeFileName(fontName))
						{
							byte[] fontBytes = Base642.decode(fontNode.getFirstChild().getNodeValue().getBytes());
							FileStore.getInstance(DynamicActivity.instance).writeBytes(fontName, fontBytes);
						}
					}
				} 
				else if (nodeName.compareTo(DATASOURCES_TAG) == 0) {
					DataSourceStore.getInstance().loadFromXml(item);				
				}
				else if (nodeName.compareTo(CSS_LIST_TAG) == 0) {
					ItemStore.getInstance().loadFromXml(item);
				}
				else if (nodeName.compareTo(TABLES_TAG) == 0) {
					TableRegistry.getInstance().loadTables(item);
				}
				else if (nodeName.compareTo(CHECK_UPDATE_TAG) == 0) {
					this.parseTypeAttribute(item);
				}
				else if (nodeName.compareTo(MESSAGE_TAG) == 0) {
					this.showMessage(item);
				}
				else if (nodeName.compareTo("CONNECTION_MODEL_REGISTRY") == 0) {
					// The element is serialized back to a string so ModelRegistry.fromXml can
					// build the registry that is handed to ServiceRegistry.
					ServiceRegistry.getInstance().setWebJsonDataModelRegistry(ModelRegistry.fromXml(XmlUtils.serialize(item)));
				}
			}	
			
			// Runs once after all sections, so the pending page opens with the pages, data sources
			// and tables from this parse already loaded.
			MenuPageManager.instance.openPendingPage(MenuPageManager.instance.contentContainer);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Parse application information from XML, configure Pages, Webservices
	 * and configuration data
	 * @param app the application node
	 */
	@SuppressWarnings({ "unused", "static-access" })
	public void parseApplication(Node app)
	{
		Logger.logTrace(CacheManager.class.getName(), "parseApplication", "", 0);
		
		// Unlike parseNodes, SYSTEM children are applied to AppConfig here, and FONTS, RESOURCES
		// and MESSAGE children are not handled. A failure stops at the failing child and is only
		// printed.
		try 
		{
			
			NodeList items = app.getChildNodes();
			int itemSize = items.getLength();
			for (int i=0; i<itemSize; i++)
			{
				Node item = items.item(i);
				String nodeName = item.getNodeName();
				if (nodeName.compareTo(SYSTEM_TAG) == 0)
				{
					
					AppConfig.getInstance().applyXmlConfig(item);
					
				}
				else if (nodeName.compareTo(PAGES_TAG) == 0) {
					MenuPageManager.instance.restorePages(item);	
				}
				else if (nodeName.compareTo(DATASOURCES_TAG) == 0) {
					DataSourceStore.getInstance().loadFromXml(item);
				}
				else if (nodeName.compareTo(CSS_LIST_TAG) == 0) {
					ItemStore.getInstance().loadFromXml(item);
				}
				else if (nodeName.compareTo(TABLES_TAG) == 0) {
					TableRegistry.getInstance().loadTables(item);
				}
				else if (nodeName.compareTo(WEBSERVICES_TAG) == 0) {
					WebServiceManager.getInstance().loadFromXml(item);		
				}
				else if (nodeName.compareTo(CHECK_UPDATE_TAG) == 0) {
					this.parseTypeAttribute(item);
				}
				else if (nodeName.compareTo("CONNECTION_MODEL_REGISTRY") == 0) {
					ServiceRegistry.getInstance().setWebJsonDataModelRegistry(ModelRegistry.fromXml(XmlUtils.serialize(item)));
				}
			}						
		}
		catch (Exception ex)
		{
			ex.printStackTrace();			
		}
						
	}
	
	/**
	 * Returns false for null, empty or absolute names and for any name with a .. segment,
	 * splitting on either slash. Example: fonts/a.ttf passes, while ../a.ttf, a/../b.ttf and
	 * /a.ttf fail.
	 */
	private static boolean isRelativeFileName(String name)
	{
		if (name == null || name.length() == 0 || new File(name).isAbsolute())
			return false;
		for (String part : name.split("[/\\\\]"))
		{
			if (part.equals(".."))
				return false;
		}
		// The leading-separator checks also catch a name rooted with a backslash, which
		// File.isAbsolute does not treat as absolute on non-Windows systems.
		return !name.startsWith("/") && !name.startsWith("\\");
	}
	
	public void parseTypeAttribute(Node node)
	{
		try
		{
			// The attribute read is lower-case type, not the Type constant. A missing attribute or
			// non-numeric value throws and is swallowed, leaving the pending code as it was.
			// Example: type="0" also leaves it unchanged, and type="5" sets it to 5.
			String value = node.getAttributes().getNamedItem("type").getNodeValue();
			int requestCode = Integer.parseInt(value);
			if (requestCode != 0)
			{
				DynamicActivity.pendingRequestCode = requestCode;
			}
		}
		catch (Exception ex)
		{}
	}
	
	/**
	 * Save xml file on disk
	 * @param xml
	 */
	public void saveXmlFile(String xml) {
		try
		{
			// Stored under the xmlFile key that loadApplicationIfNewer reads back; write failures
			// are ignored.
			FileStore.getInstance(DynamicActivity.instance).writeObject("xmlFile", xml);
		} 
		catch (Exception e)
		{}
	}
	
	/**
	 * try to load application info from disk when the saved version is newer
	 * than the bundled one
	 * return true if success, false otherwise
	 * @return boolean
	 */
	@SuppressWarnings("unused")
	public boolean loadApplicationIfNewer() {
		Logger.logTrace(CacheManager.class.getName(), "readApplicationFile", "system.dat file", 0);
				
		try
		{
			String version = "";
			InputStream	sysIs = null;
			
			// The bundled version text comes from an assets path built from layoutFolder and
			// deviceType; if open throws, the catch logs it and the method returns false.
			sysIs = DynamicActivity.instance.getAssets().open(DynamicActivity.layoutFolder + "resources" + DynamicActivity.deviceType + "/system.dat");
			
			if (sysIs != null)
			{
				byte[] buffer = new byte[sysIs.available()];
				sysIs.read(buffer);
				version =  new String(buffer);
				sysIs.close();
			}
			// A null or non-numeric saved version makes parseFloat throw, so the method returns
			// false and nothing is restored.
			String savedVersion = (String) FileStore.getInstance(DynamicActivity.instance).readObject("version");		
			
			float versionFloat = Float.parseFloat(version);
			float savedVersionFloat = Float.parseFloat(savedVersion);
			
			// Restores only when the saved version is strictly higher. Example: bundled 1.2 with
			// saved 1.3 restores, while 1.3 with 1.3 does not.
			if (versionFloat >= savedVersionFloat)
				return false;
			else {
				//Load resource file
				
				resourceFileLoaded =loadResourceFile();
				
				//Load application
				String xml = (String) FileStore.getInstance(DynamicActivity.instance).readObject("xmlFile");
				// Resources are restored first, so resourceFileLoaded is already set when the
				// queued parse reaches a RESOURCES section. The parse is queued on the UI thread,
				// so true is returned before the XML has been applied.
				if (xml != null) {
					// shown on the main thread, as the served definition is
					DynamicActivity.instance.runOnUiThread(new Runnable() {
						public void run() {
							parseXml(xml, false);
						}
					});
					return true;
				}
				else
					return false;
					
			}	
		}
		catch (Exception e)
		{
			Logger.logDebug("exception => ", ExceptionFormatter.format(e));
		}
		
		return false;
	}
	
	/**
	 * save resource file on disk
	 * @param xml
	 */
	public void saveResourceFile(String xml) {
		try
		{
			// Key resourceFile is read back by loadResourceFile; failures are ignored and show up
			// later only as nothing to restore.
			FileStore.getInstance(DynamicActivity.instance).writeObject("resourceFile", xml);
		} 
		catch (Exception e)
		{}
		
	}
	
	/**
	 * read resource file from disk, return true if exists, false otherwise
	 * @return boolean
	 */
	public boolean loadResourceFile(){
		try
		{
			// A parse failure in parseResourcesXml arrives as a RuntimeException and is caught
			// below, so a corrupt saved file reports false.
			String xml = (String) FileStore.getInstance(DynamicActivity.instance).readObject("resourceFile");
			if (xml != null) {
				parseResourcesXml(xml);
				return true;
			}
			else
				return false;
		}
		catch (Exception e)
		{
			return false;
		}
	}
	
	/**
	 * parse app xml data
	 */
	public void parseXml(String xml, boolean force) {
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();			
	    DocumentBuilder db;
	    org.w3c.dom.Document doc = null;
	    NodeList nodes = null;
	    
		try {
			// The first child of the document is taken as the root and applied to AppConfig before
			// its children go to parseNodes. On any parse failure nodes stays null, parseNodes
			// still runs and fails inside its own catch.
			InputStream	xis = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			db = dbf.newDocumentBuilder();
			
		    doc = db.parse(xis);
		    Node appData = doc.getChildNodes().item(0);
		    AppConfig.getInstance().applyXmlConfig(appData);	            
		    	    
		    nodes = appData.getChildNodes();
		} catch (Exception e) {
			e.printStackTrace();
		}
	    parseNodes(nodes, force);	
	    
	    // The raw string is saved only when the parse was forced and contained an APPLICATION
	    // element, and only after parseNodes has run.
	    if (this.applicationFound) {
	    	if (force)
	    		saveXmlFile(xml);
	    }
	}
	
	
	/**
	 * parse resources xml data
	 */
	public void parseResourcesXml(String xml) {
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();			
	    DocumentBuilder db;
	    org.w3c.dom.Document doc = null;
	    NodeList nodes = null;
	    
		try {
			InputStream	xis = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			db = dbf.newDocumentBuilder();
			
		    doc = db.parse(xis);
		    Node appData = doc.getChildNodes().item(0);
		    AppConfig.getInstance().applyXmlConfig(appData);	            
		    
		    nodes = appData.getChildNodes();	
		} catch (Throwable e) {
			e.printStackTrace();		
			// Unlike parseXml, a parse failure is rethrown, so loadResourceFile can report false.
			throw new RuntimeException(e);
		}
		
		try
		{
			// Only RESOURCES children are used here; other saved sections are skipped, and errors
			// while applying them are swallowed.
			int nodeSize = nodes.getLength();
			
			for (int i=0; i<nodeSize; i++) {
				Node item = nodes.item(i);
				String nodeName = item.getNodeName();
				
				if (nodeName.compareTo(RESOURCES_TAG) == 0) {
					AppSetup.getInstance().getMenuLayout().loadFromXml(item);
				}
			}
		}
		catch (Exception ex)
		{
		}
		
		
	}
	
	public void showMessage(Node node)
	{
		// HEADER and TEXT are required; a missing one throws NullPointerException, which ends the
		// parse when called from parseNodes.
		String header = node.getAttributes().getNamedItem("HEADER").getNodeValue();
		String message = node.getAttributes().getNamedItem("TEXT").getNodeValue();
		DynamicActivity.instance.showMessageDialog(header, message);
		
	}
	
	
	public String serializeResources() {
		String returnValue = null;
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();			
		    DocumentBuilder db = dbf.newDocumentBuilder();
		    org.w3c.dom.Document doc = db.newDocument();	
		    
		    // The FLEXCODER root becomes the first child that parseResourcesXml later takes as its
		    // root, and the menu layout writes beneath it.
		    Element root = doc.createElement(ROOT_TAG);
		    doc.appendChild(root);
		    
		    AppSetup.getInstance().getMenuLayout().writeXml(doc, root);

	        Transformer transformer = TransformerFactory.newInstance().newTransformer();
	        DOMSource source = new DOMSource(doc);
	        
	        StringWriter strWriter = new StringWriter();
	        StreamResult result = new StreamResult(strWriter);
	        Transformer t = TransformerFactory.newInstance().newTransformer();
	        t.transform(source, result);
	        
	        returnValue = strWriter.toString();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		// Null on any failure; parseNodes passes that result straight to saveResourceFile.
		return returnValue;
	}

	
	/**
	 * Returns an empty string for a null vector. For each binding whose item has an allowed data
	 * source, or every item when all is set, each input parameter of the payload method is
	 * appended. Example: params a=1 and b=2 give " | a = 1 | b = 2". An exception returns what was
	 * built so far.
	 */
	public String buildDebugInfo(Vector itemBindings, boolean all) {
		if (itemBindings != null)
		{
			BaseItem item = null;
			ItemBinding binding = null;
			String info = "";
			try
			{
				for (int i=0; i<itemBindings.size(); i++)
				{
					binding = (ItemBinding) itemBindings.elementAt(i);
					item = binding.getComponent();
					
					if (item != null)
					{
					
						if ((item.getDataSource() != null && ItemHelper.isAllowed(item.getDataSource())) || all)
						{
							DataSource source = item.getDataSource();
						    if (ItemHelper.hasPayload(source))
						    {
						    	WebServiceMethod method = ItemHelper.getPayload(source).method;
						    	if (method != null && method.inputParams != null && method.inputParams.size() > 0)
								{
									MethodParam param = null;
									for (int j=0; j<method.inputParams.size(); j++)
									{
										param = (MethodParam) method.inputParams.elementAt(j);
										String name = param.getName();
										param.getType();
										info += " | " + name + " = " + param.getValue(); 
									}
								}
						    }
						}
					}
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			
			return info;
		}
		
		return "";
	}
	
	@SuppressWarnings("rawtypes")
	public String buildQueryParams(Vector items, boolean all) {
		
		org.w3c.dom.Document doc = null;
		boolean hasParam = false;
		
		try
		{
			// Attachments are cleared first, so any added before this call are gone even when null
			// is returned.
			this.clearAttachments();
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();			
		    DocumentBuilder db = dbf.newDocumentBuilder();
		    doc = db.newDocument();	
		    
		    Element root = doc.createElement("QUERYPARAM");
		    root.setAttribute("EventId", "11");
		    root.setAttribute("ActionId", "111");
		    doc.appendChild(root);
		    
		    
		    if (items != null)
			{
				
				ItemBinding binding = null;
				BaseItem item = null;
				for (int i=0; i<items.size(); i++)
				{
					binding = (ItemBinding) items.elementAt(i);
					item = binding.getComponent();
					
					if (item != null)
					{
						// Same selection rule as buildDebugInfo: an allowed data source, or any
						// item with a component when all is true; each selected source writes its
						// own part under root.
						if ((item.getDataSource() != null && ItemHelper.isAllowed(item.getDataSource())) || all)
						{
							ItemHelper.writeToXml(item.getDataSource(), doc, root);
							hasParam = true;
						}
					}
				}
			}
		    
		    // Three results to tell apart: null when nothing was selected, an empty string on any
		    // exception, otherwise the serialized document.
		    if (!hasParam)
		    	return null;
		    
	    	Transformer transformer = TransformerFactory.newInstance().newTransformer();
	        DOMSource source = new DOMSource(doc);
	        StringWriter strWriter = new StringWriter();
	        StreamResult result = new StreamResult(strWriter);
	        transformer.transform(source, result);
	        
	        return strWriter.toString();
		}
		catch (Exception ex)
		{
			return "";
		}
	}

	public void addAttachment(String id, String path) {
		
		Logger.logDebug("adding new attach", "key => " + id, "filePath => " + path);
		
		// Recreates the table if it was ever set to null; the field initializer already creates
		// one.
		if (attachments == null)
			attachments = new Hashtable();
		
		attachments.put(id, path);
		
	}
	
	public void clearAttachments() {
		if (attachments == null)
			attachments = new Hashtable();
		
		attachments.clear();
	}
	
	/**
	 * Returns the live table, not a copy, so callers see later additions and the clear done by
	 * buildQueryParams.
	 */
	public Hashtable getAttachments() {
		return attachments;
	}
}
