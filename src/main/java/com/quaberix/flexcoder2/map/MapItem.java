/*
 * Hosts a Google map in a page widget, turns the rows of a table data source into markers, and
 * shows an annotation panel as the info window of the touched marker. Setup runs on the main
 * thread and inflates a content layout. After its first layout pass a MapFragment is added, whose
 * map comes back through onMapReady, which wires listeners, buttons and the info window adapter
 * and then reloads the markers through release(). loadItems fills itemRegistry with one MarkerItem
 * per row and then either feeds the cluster manager, filtered by the bounds saved on camera idle,
 * or draws every marker itself, and finally moves the camera according to zoomOption. Properties
 * are read from XML, set and queried by name, and written back to XML with the same names. Follow
 * mode is shared by location updates, the follow button, user camera gestures and the camera
 * helpers.
 */
package com.quaberix.flexcoder2.map;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.activities.ResourceIds;
import com.quaberix.flexcoder2.directions.Route;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ImageSource;
import com.quaberix.flexcoder2.items.PageContainer;
import com.quaberix.flexcoder2.items.ScrollItem;
import com.quaberix.flexcoder2.items.XmlPage;
import com.quaberix.flexcoder2.items.device.LocationItem;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.quaberix.flexcoder2.items.properties.RelativeLayoutRules;
import com.quaberix.flexcoder2.log.Logger;
import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.quaberix.flexcoder2.managers.SequenceCounter;
import com.quaberix.flexcoder2.managers.pages.MenuPageManager;
import com.weltetor.core2.Column;
import com.weltetor.core2.TableModel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Of the map listener interfaces, onMapReady registers only camera idle and camera move-started on
 * the map itself; the other callbacks run only where the map is given this object as their
 * listener.
 */
public class MapItem extends BaseItem implements GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerClickListener, com.google.android.gms.maps.OnMapReadyCallback {
	
	/**
	 * mapType is compared against this value in onMapReady; any other string, including
	 * roadmapMapType or an empty one, gives the normal map.
	 */
	public static String satelliteMapType 			= "SATELLITE";
	public static String roadmapMapType 			= "ROADMAP";
	
	/**
	 * The three zoom options are matched by exact string comparison in zoomToItems, refreshZoom
	 * and getZoomingPoint; any other value matches none of them.
	 */
	public static String currentLocationOption 		= "Current Location";
	public static String centerOption 				= "Center";
	public static String customOption 				= "Custom";
	/**
	 * The cluster colour names are both read and written as PROPERTY names, so renaming one breaks
	 * the loading of saved layouts.
	 */
	public static String clusterBackgroundColorProperty 			= "Cluster Background Color";
	public static String clusterBorderColorProperty 				= "Cluster Border Color";
	public static String clusterEnableProperty 				= "Cluster Enable";
	/**
	 * Serves both as the rootPanel name and as the SubObjectMode value in readSubObjects, where
	 * "Annotation" creates a widget inside the panel and "AnnotationPage" configures the panel
	 * itself.
	 */
	public static String annotationType = "Annotation";
	
	/**
	 * These strings are the Name attributes of PROPERTY nodes and the keys of setPropertyValue and
	 * getPropertyValue, so each must match saved XML exactly as spelled, including this file's
	 * spelling of the toggle key.
	 */
	public static String itemLatitudeProperty	    = "ItemLatitude";
	public static String itemLongitudeProperty	    = "ItemLongitude";
	public static String zoomLevelProperty	        = "ZoomLevel";
	public static String markerResourceProperty	    = "MarkerResource";
	public static String markerWidthProperty	    = "MarkerWidth";
	public static String markerHeightProperty	    = "MarkerHeight";
	public static String windowCloseResourceProperty = "WindowCloseResource";
	public static String windowWidthProperty		= "WindowWidth";
	public static String windowHeightProperty		= "WindowHeight";
	public static String windowAlignmentProperty	= "WindowAlignment";
	public static String closeIconWidthProperty		= "CloseIconWidth";
	public static String zoomPointProperty          = "ZoomPoint";
	public static String zoomLatitudeProperty       = "ZoomLatitude";
	public static String zoomLongitudeProperty      = "ZoomLongitude";
	public static String boxTypeProperty            = "Box Type";
	public static String fallowImageVisibleProperty = "FallowImageVisible";
	public static String typeToggleVisibleProperty = "TypeToogleVisible";
	
	/**
	 * Stays null until clustering is enabled while a map exists, either in onMapReady or in the
	 * Cluster Enable branch of setPropertyValue; onCameraIdle reclusters only when it is non-null.
	 */
	private com.google.maps.android.clustering.ClusterManager<MarkerItem> clusterManager;
	/**
	 * The int colours are handed to ClusterIconRenderer when it is built, and the strings are kept
	 * only so they can be saved and returned as property values; the ints stay 0 until a colour
	 * property is read.
	 */
	private int clusterBackgroundColorValue;
	private String clusterBackgroundColor;
	private int clusterBorderColorValue;
	private String clusterBorderColor;
	private boolean clusterEnabled = false;
	private Route itemSource;
	
	/**
	 * This is the google map object which the marker belongs
	 * and contains several properties
	 */
	private GoogleMap googleMap;

	/**
	 * These constant Strings define the some needed geographic values
	 */
	private final String defaultLatitude  = "41.046314";
	/**
	 * The center getters return these values when there is no map or map view yet.
	 */
	private final String defaultLongitude = "29.007246";
	private final String defaultCenter	  = "41.046314;29.007246";
	
	/**
	 * Static, so every MapItem shares one tracker, created by the first initialize() and started
	 * with the current item in onMapReady.
	 */
	private static LocationTracker mapManager;
	/**
	 * Last non-null location passed to updateCurrentLocation; drawMarkers redraws the
	 * current-location marker from it.
	 */
	private Location currentLocation;

	/**
	 * Holds the camera target that getZoomingPoint picks for the current zoomOption.
	 */
	private class ZoomTarget {
		public float 	zoom;
		public double	latitude;
		public	double	longitude;
	}
	

	/**
	 * The map type, two types are defined, either SATELLITE or ROADMAP
	 */
	public String mapType = satelliteMapType;
	
	/**
	 * Coordinate templates passed with each row to getReplacedString in loadItems to get that
	 * row's marker coordinates.
	 */
	public String itemLatitude = "";
	public String itemLongitude = "";
	/**
	 * Used as the camera target only when zoomOption is customOption.
	 */
	public Double zoomLatitude = 0.0d;
	public Double zoomLongitude = 0.0d;
	public ImageSource markerResourceItem;
	/**
	 * Dimension strings; getMarkerWidth and getMarkerHeight fall back to 64 when they do not parse
	 * to a positive size.
	 */
	public String markerWidth 	  = "";
	public String markerHeight	  = "";
	
	/**
	 * An int value for the zoom level on the map view
	 */
	private int zoomLevel  		  = 8;
	/**
	 * When this equals currentLocationOption at button creation, follow mode starts switched on.
	 */
	public String zoomOption = currentLocationOption;
	
	/**
	 * Annotation panel whose children get the touched marker's row and are laid out into
	 * infoWindowLayout.
	 */
	public XmlPage rootPanel;
	public MarkerItem focusedItem;
	/**
	 * Keyed by the row index as a string, so keys can skip numbers where the table had null rows.
	 */
	private MarkerRegistry itemRegistry;
	
	/**
	 * Holds the MapFragment; replaced on every clear().
	 */
	private RelativeLayout contentLayout;
	public boolean fallowButtonEnabled = true;
	public boolean fallowCurrentLocation = false;
	public boolean fallowImageVisible = true;
	public boolean typeToggleVisible = true;
	public MapFragment mapFragment= null;
	private ImageView 	fallowButton;
	private ImageView 	mapTypeButton;
	/**
	 * Only this marker is added without a title, which onMarkerClick uses to tell it from data
	 * markers.
	 */
	com.google.android.gms.maps.model.Marker currentLocationMarker = null;
	private RelativeLayout infoWindowLayout;
	
	/**
	 * When built off the main thread, initialize() is posted, so rootPanel, itemRegistry and
	 * contentLayout stay null until the posted task runs.
	 */
	public MapItem(Context context, PageContainer container, int id) 
	{
		super(context, container, id);
		if (Looper.myLooper() == Looper.getMainLooper())
			initialize();
		else
			new Handler(Looper.getMainLooper()).post(new Runnable() {				
				@Override
				public void run() {
					initialize();					
				}
			});
	}
	
	/**
	 * Order matters: rootPanel and itemRegistry must exist before clear() starts the map, because
	 * onMapReady and loadItems use both.
	 */
	private void initialize(){
		type = ItemTypes.TYPE_MAP;
		
		// Wraps content by default; the width and height fields then size contentLayout in
		// clear().
		setBounds2(0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setGravity(Gravity.CENTER);
		if( mapManager == null )
			mapManager = new LocationTracker(appContext);
		
		// -1 is the "no resource" id; setMarkerResourceId ignores -1 and getMarkerResourceId
		// returns it for a null image.
		markerResourceItem = new ImageSource(-1);
		
		rootPanel = createPanel(annotationType, 100, 100);
		itemRegistry = new MarkerRegistry();
				
		//Draw Map
		clear();
	}


	/**
	 * Reloads markers from the data source's view; a missing data source leaves the map unchanged.
	 */
	@Override
	public void load() {
		if( getDataSource() != null )
			loadItems(getDataSource().getView());
	}
	
	/**
	 * Same reload as load(); the property setters that affect markers and onMapReady call this to
	 * redraw.
	 */
	@Override
	public void release(){
		if( getDataSource() != null )
			loadItems(getDataSource().getView());
	}
	
	/**
	 * The fragment is removed before the views, so the fragment manager does not keep a fragment
	 * whose container has left the hierarchy.
	 */
	public void clearContent()
	{
        if( mapFragment != null && mapFragment.isAdded()){
        	removeMapFragment();
        }		
        contentLayout.removeAllViews();
				
		removeView(contentLayout);		
	}
	
	/**
	 * Drops the old buttons so createMapTypeButton and createFallowButton, which build only when
	 * their field is null, build new ones for the new map.
	 */
	public void onReady(){
		removeView(fallowButton);
		removeView(mapTypeButton);
		fallowButton = mapTypeButton = null;
	}
	/**
	 * Each call inflates a new content layout with a fresh id from SequenceCounter slot two, sized
	 * by the item's current width and height.
	 */
	public void clear(){
		contentLayout = (RelativeLayout) LayoutInflater.from(appContext).inflate(ResourceIds.Layout.mapfragment_contentview, null);
		
		contentLayout.setId(SequenceCounter.getInstance().nextCounter(SequenceCounter.slotTwo));		
		ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(width, height);
		
		contentLayout.setLayoutParams(contentParams);
		contentLayout.setBackgroundColor(Color.GRAY);
		contentLayout.setContentDescription("LinearLayout id => R.id.mapfragment_contentview_container");
		
		addView(contentLayout);
		
		// The fragment is added only after a layout pass, so that the container with this id is in
		// the view hierarchy when the fragment manager looks it up.
		contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout() {
						// Removing the listener makes the fragment get added once per clear(), not
						// on every later layout pass.
						contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						
						if( contentLayout.getChildCount() > 0 )
							contentLayout.removeAllViews();
						
				        // Removing any earlier fragment first keeps one map per item.
				        if( mapFragment != null && mapFragment.isAdded()){
				        	removeMapFragment();
				        }
				        showMapFragment(contentLayout.getId());
					}
				});

	}
	
	/**
	 * Null locations are ignored, so the previous location and marker stay. In follow mode the
	 * camera jumps without animation to the new fix at zoomLevel, and the current-location marker
	 * is always removed and added again so only one exists. Any failure is printed and swallowed.
	 */
	public void updateCurrentLocation(Location location)
	{		
		if( location != null ){
			currentLocation = location;
			try
			{
				Log.e("gpsobject", "location finded on map...");
				
				// Stores the fix in the shared LocationItem, which setFallowMode reads back when
				// follow mode is switched on.
				LocationItem.instance.setCurrentLocation(location);
				
				if( googleMap != null ){					
					if( fallowCurrentLocation ){						
						CameraPosition.Builder posBuilder = new CameraPosition.Builder();
						posBuilder.target(new LatLng(location.getLatitude(), location.getLongitude()));
						posBuilder.zoom((float)zoomLevel);
						googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(posBuilder.build()));
					}
					
					if( currentLocationMarker != null )
						currentLocationMarker.remove();
					
					if( currentLocation != null ){
						currentLocationMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude())).icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(ResourceIds.DrawableResources.current_loc)).anchor(0.5f, 0.5f));
					}					
				}
			}catch(Exception exc)
			{
				exc.printStackTrace();
			}
		}
	}

	/**
	 * Only the flag changes; unlike setFallowMode, the button icon and the camera are left as they
	 * are.
	 */
	public void setFallowCurrentLocation(boolean fallow)
	{
		fallowCurrentLocation = fallow;		
	}
	/**
	 * Construct and add a MapFragment to the parent Activity
	 * 
	 * @param containerId
	 *            The container ID which is going to contain the
	 *            MapFragment 
	 */
		
	private void showMapFragment(int containerId)
	{
		// Each call makes a new MapFragment bound to this item and tags it with
		// MapFragment.nextMapId(); commit() is asynchronous, so the map arrives later through
		// onMapReady.
		FragmentManager fragmentManager = DynamicActivity.instance.getFragmentManager();
		// Turns on the fragment manager's debug logging, which is a static switch affecting every
		// fragment manager in the process.
		FragmentManager.enableDebugLogging(true);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Keeps the map fragment off the back stack, so the back button does not remove the map.
		fragmentTransaction.disallowAddToBackStack();
		mapFragment  = new MapFragment(this);
		
		synchronized( mapFragment ){
			fragmentTransaction
				.add(containerId, mapFragment, MapFragment.nextMapId())
				.commit();
		}
	}
	
	@Override
	public void setEnable(boolean enabled) {
		super.setEnable(enabled);
		if(mapFragment!=null)
			mapFragment.getView().setClickable(enabled);
	}
	
	/**
	 * Failures of the remove transaction, such as one committed after the activity state was
	 * saved, are printed and ignored.
	 */
	private void removeMapFragment(){
		try{
			FragmentManager fragmentManager = DynamicActivity.instance.getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

			synchronized( mapFragment ){
				fragmentTransaction.remove(mapFragment).commit();
			}
		}catch(Exception exc){exc.printStackTrace();}
	}

    /**
     * When the map is ready, this method is triggered.
     * The passed map argument is configured here, e.g.
     * the map type, listeners and the info window adapter
     */
	@Override
	public void onMapReady(GoogleMap map) 
	{
		// googleMap is assigned first because createFallowButton calls setFallowMode, which can
		// move the camera through updateCurrentLocation.
		googleMap = map;
		
		if (clusterEnabled)
		{
			// Built here when clusterEnabled is already true once the map is ready; a later
			// Cluster Enable builds it in setPropertyValue.
			clusterManager = new com.google.maps.android.clustering.ClusterManager<MarkerItem>(appContext, map);    	
	    	clusterManager.setRenderer(new ClusterIconRenderer(appContext, map, clusterManager, clusterBackgroundColorValue, clusterBorderColorValue));
		}
		// Old buttons are removed and new ones built before the map type is applied, since the map
		// type branch below sets the icon on mapTypeButton.
		onReady();
		createMapTypeButton();
		createFallowButton();
		map.setOnCameraIdleListener(this);
		map.setOnCameraMoveStartedListener(this);
		
		map.getUiSettings().setZoomControlsEnabled(true);
		map.getUiSettings().setMapToolbarEnabled(false);

		if( mapManager != null )
			mapManager.start(this);
		
		// For example mapType "SATELLITE" gives the satellite map, while "ROADMAP" or any other
		// text gives the normal one.
		if( mapType.compareTo(satelliteMapType) == 0 ){
			 // satellite
			 map.setMapType(2);
			 if( mapTypeButton != null )
				 mapTypeButton.setImageResource(ResourceIds.DrawableResources.harita);
		} 
		else{
			// normal
			map.setMapType(1);
			 if( mapTypeButton != null )
				 mapTypeButton.setImageResource(ResourceIds.DrawableResources.uydu);
		}
		
		// A single RelativeLayout is reused for every info window. It is emptied and refilled from
		// rootPanel, whose children received the touched marker's row in onMarkerClick() through setLineType.
		map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter()
		{
			// Returning a full view from getInfoWindow replaces the default window frame, so
			// getInfoContents is not used and returns null.
			@Override
            public View getInfoWindow(final com.google.android.gms.maps.model.Marker marker) 
			{				
				if( infoWindowLayout == null )
					infoWindowLayout = new RelativeLayout(getContext());		
				 else
					 infoWindowLayout.removeAllViews();
				 
				 infoWindowLayout = rootPanel.layoutChildren(infoWindowLayout, true);
				 
				 return infoWindowLayout;
			}
			
			@Override
			public View getInfoContents(com.google.android.gms.maps.model.Marker marker) 
			{
				return null;
			}
		});
		
		setTrafficEnabled(false);
		setBuildingsEnable(false);
				
		// loadItems draws nothing while googleMap is null, so rows bound before the map was ready
		// are loaded here.
		release();
		performEvent(EventBinding.ON_MAP_READY);
	}
	
	/**
	 * The current-location marker has no title, so its window is hidden again and true stops the
	 * map's default handling. For data markers the title is used as the itemRegistry key, the
	 * panel gets the marker's row, focus moves to it and ON_TOUCH fires. Returning false lets the
	 * map carry on with its default marker click handling; exceptions are printed and still return
	 * false.
	 */
	@Override
	public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker)
	{
		try
		{			
			marker.showInfoWindow();
			
			if( marker.getTitle() == null ){
				marker.hideInfoWindow();
				return true;
			}
			
			// get selected marker item
			MarkerItem innerItem = itemRegistry.getMarker( marker.getTitle() );
			
			setLineType(innerItem);
			setFocusedItem(innerItem);
			performEvent(EventBinding.ON_TOUCH);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Hides the window and fires ON_TOUCH on every widget that was laid out into the shared info
	 * window layout.
	 */
	@Override
	public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker)
	{
		marker.hideInfoWindow();
		applyStateToChildren(infoWindowLayout, EventBinding.ON_TOUCH);
	}

	/**
	 * Built only when enabled and not already present: a 64-unit scaled square at the bottom left
	 * with a 10 px margin.
	 */
	public void createFallowButton(){
		if( fallowButtonEnabled ){
			if( fallowButton == null ){		
				fallowButton = new ImageView(appContext);
				RelativeLayout.LayoutParams fallowParams = new RelativeLayout.LayoutParams(DynamicActivity.instance.scaleDimension(64), DynamicActivity.instance.scaleDimension(64));
				boolean fallow = zoomOption.compareTo(currentLocationOption) == 0;
				// Called after fallowButton is assigned, because setFallowMode sets that button's
				// icon.
				setFallowMode( fallow );
				fallowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				fallowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				fallowParams.setMargins(10, 0,0,10);
				fallowButton.bringToFront();
				addView(fallowButton, fallowParams);
				
				if(!fallowImageVisible){
					fallowButton.setVisibility(View.GONE);
				}
				
				fallowButton.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						// The null check covers a click that arrives after onReady has dropped the
						// button.
						if( fallowButton != null )
							setFallowMode(!fallowCurrentLocation);
					}
				});
			}
		}
	}
	/**
	 * Needs a non-null fallowButton, since both branches set its icon. Switching on recentres at
	 * once on the last location stored in LocationItem; updateCurrentLocation ignores a null
	 * location.
	 */
	public void setFallowMode(boolean fallow){
		this.fallowCurrentLocation = fallow;
		if (fallowCurrentLocation != fallow)
			setFallowCurrentLocation(fallow);
		if( fallowCurrentLocation ){
			fallowButton.setImageResource(ResourceIds.DrawableResources.fallow);
			updateCurrentLocation(LocationItem.instance.getCurrentLocation());
		}
		else
			fallowButton.setImageResource(ResourceIds.DrawableResources.notfallow);
	}
	
	/**
	 * Built once per map as a 128-unit scaled square at the top right; setMapType(mapType) stores
	 * the field unchanged, and the icon is set afterwards in onMapReady.
	 */
	public void createMapTypeButton()
	{
		if( mapTypeButton == null ){			
			 mapTypeButton = new ImageView(appContext);
			 RelativeLayout.LayoutParams mapTypeParams = new RelativeLayout.LayoutParams(DynamicActivity.instance.scaleDimension(128), DynamicActivity.instance.scaleDimension(128));
			 setMapType(mapType);
			 mapTypeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			 mapTypeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			 addView(mapTypeButton, mapTypeParams);
			 if(!typeToggleVisible)
				 mapTypeButton.setVisibility(View.GONE);

			 mapTypeButton.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						if( mapTypeButton != null )
							toggleMapType();
					}
				});
		}
	}

	/**
	 * Flips the displayed type and the icon only; the mapType field, which is saved and returned
	 * as a property, keeps its configured value.
	 */
	public void toggleMapType(){
		if( googleMap != null ){
			// 2 = satellite, 1 = normal
			if( googleMap.getMapType() == 2 ){
				googleMap.setMapType(1);
				mapTypeButton.setImageResource(ResourceIds.DrawableResources.uydu);
			}else{
				googleMap.setMapType(2);
				mapTypeButton.setImageResource(ResourceIds.DrawableResources.harita);	
			}
		}
	}

	/**
	 * A null type is ignored and the previous value is kept.
	 */
	public void setMapType(String mapTypeString)
	{
		if( mapTypeString != null )
			mapType = mapTypeString;
	}
	/**
	 * Enables or disables the traffic layer
	 */
	public void setTrafficEnabled(boolean trafficEnable){
		if(googleMap != null )
			googleMap.setTrafficEnabled(trafficEnable);
	}
	/**
	 * Enables or disables the buildings layer
	 */
	public void setBuildingsEnable(boolean buldingsEnable){
		if(googleMap != null )
			googleMap.setBuildingsEnabled(buldingsEnable);
	}
	
	/**
	 * Null until the first camera idle; refreshClusters adds no items while it is null.
	 */
	LatLngBounds visibleBounds;
	@Override
	public void onCameraIdle(){
		// Saved on every camera stop so refreshClusters can keep only the items that are visible
		// now.
		visibleBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
		
		if( clusterManager != null )
			refreshClusters();
	}
	
	/**
	 * Rebuilds the cluster set from scratch: for example, with 50 registered items of which 12 lie
	 * inside visibleBounds, 12 are added and then clustered. Items outside the view join only when
	 * the camera stops over them.
	 */
	private void refreshClusters(){
		if( clusterManager != null ){
			clusterManager.clearItems();
			for( MarkerItem item : itemRegistry.entries.values() ){					
				if (visibleBounds != null && visibleBounds.contains(item.getPosition()) )
					clusterManager.addItem(item);
			}
			clusterManager.cluster();
		}
	}
		
	/**
	 * This method gets the items from the data source of this control and it
	 * draws the marker on the map and it also positions the camera to the zoom
	 * level that the representation can be seen
	 */
	public void loadItems(TableModel table)
	{	 
		
		// check if dataSource exists
		if( table == null )
			return;
		
		// A final copy is needed for the anonymous Runnable to read the table.
		final TableModel lastTable = table;
		DynamicActivity.instance.runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				if( googleMap != null ){
					// Clearing the map also removes polylines and the current-location marker, and
					// the registry is emptied so keys from the previous table do not remain.
					googleMap.clear();
					itemRegistry.clear();
					
					int rows = lastTable.getRowCount();

					Column column = null;
					MarkerItem item = null;
					// Null rows are skipped but their index is still used, so rows 0, 1 and 3 give
					// keys "0", "1" and "3".
					for(int i=0; i< rows; i++){
						column = lastTable.getRow(i);
						if( column != null ){

							item = new MarkerItem(MapItem.this, -1, getReplacedString(column, itemLatitude),
									getReplacedString(column, itemLongitude) , ""+i, "", "");

							item.setRow(column);
							itemRegistry.putMarker("" + i, item);
						}
					}
					
					// With clustering the cluster manager draws the markers; otherwise drawMarkers
					// adds each marker and then zooms itself.
					if (clusterEnabled)
					{
						refreshClusters();
						zoomToItems();
					}
					else
						drawMarkers();
				}
			}
		});
	}

	/**
	 * The current-location marker is added before the data markers, then each registry item is
	 * added with the bitmap from getIcon(), and the camera is moved by zoomToItems.
	 */
	public void drawMarkers()
	{		
		if( googleMap != null ){
			if( currentLocationMarker != null )
				currentLocationMarker.remove();
			
			if( currentLocation != null ){
				currentLocationMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude())).icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(ResourceIds.DrawableResources.current_loc)).anchor(0.5f, 0.5f));
			}
			
			// draw items
			synchronized(itemRegistry ){
				if( itemRegistry.entries != null ){
					for( MarkerItem item: itemRegistry.entries.values() ){
						
						MarkerOptions options = item.getMarkerOptions();
						options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(item.getIcon()));
						googleMap.addMarker(options);
						
					}	
				}
			}
			
			zoomToItems();
		}
	}
	
	/**
	 * Exactly one item moves to it at zoomLevel. With zero or two or more items only "Center"
	 * acts, fitting all items; "Current Location" and "Custom" leave the camera alone here.
	 */
	private void zoomToItems()
	{
		if( itemRegistry.entries.size() < 2 && itemRegistry.entries.size() > 0 )
			moveToPoint(itemRegistry.entries.entrySet().iterator().next().getValue().getLatLng(), this.zoomLevel);
		else if( zoomOption != null && zoomOption.compareTo(MapItem.currentLocationOption) != 0){
			if( zoomOption.compareTo(MapItem.centerOption) == 0 ){
				zoomToFitItems();
			}
		}
	}
	
	/**
	 * Passes the row of the given marker to the children of the
	 * annotation panel
	 */
	public void setLineType(MarkerItem markerItem){		
		if( markerItem != null && rootPanel != null ){
			Column column = markerItem.row;
			
			if( column != null && rootPanel.children != null ){
				
				Enumeration<BaseItem> elem = rootPanel.children.elements();
				BaseItem itemChild = null;
				while(elem.hasMoreElements()){					
					itemChild = elem.nextElement();
					if( itemChild != null )
						itemChild.setLineType(column);
				}
			}			
		}
	}
	
	/**
	 * Builds the XmlPage with id 0 at the given size and no default focus.
	 */
	public XmlPage createPanel(String name, int width, int height){
		XmlPage panel = new XmlPage(appContext, 0);
		MenuPageManager.instance.removePage(panel);
		panel.setBounds2(0,0, width, height);
		panel.setDefaultFocus(null);
		return panel;
	}

	/**
	 * Sets a click listener that runs this item's ON_TOUCH event.
	 */
	public void onUnload() 
	{	
		
		setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				getEvent(EventBinding.ON_TOUCH).execute(MapItem.this);
			}
		});
	}
	
	public int getMarkerResourceId(ImageSource image)
	{
		if( image != null )
			return image.resourceId;
		return -1;
	}
	
	public void setMarkerResourceId(ImageSource image, int markerResource)
	{
		if( image != null && markerResource != -1 )
			image.setResourceId(markerResource);
	}
	
	/**
	 * For example a width that parses to 48 gives 48, while one that parses to 0 or less gives 64.
	 */
	public int getMarkerWidth()
	{
		int markerWidthValue 	= DynamicActivity.instance.parseDimension(markerWidth);
		// turn back default value if the parsed value is not positive
		
		return markerWidthValue <= 0 ? 64 : markerWidthValue;
	}
	
	public int getMarkerHeight()
	{
		int markerHeightValue 	= DynamicActivity.instance.parseDimension(markerHeight);
		// turn back default value if the parsed value is not positive
		
		return markerHeightValue <= 0 ? 64 : markerHeightValue;
	}
	
	// find widget by given id
	public MarkerItem getItemById(int childId){
		
		if( itemRegistry.entries != null ){
			
			List<MarkerItem> items = new ArrayList<MarkerItem>(itemRegistry.entries.values());
			MarkerItem item = null;
			for( int i=0; i<items.size(); i++ ){
				item = items.get(i);
				if( item != null && item.id == childId )
					return item;
			}
		}
		
		return null;
	}

	public void setFocusedItem(int index){		
		setFocusedItem(getItemById(index));
	}
	
	/**
	 * For example, touching A twice fires ITEM_SELECTED and then ANNOTATION_OPEN, while going from
	 * A to B fires ANNOTATION_CLOSE and then ANNOTATION_OPEN. A null item deselects, fires
	 * ANNOTATION_CLOSE if something was focused, and leaves no focus. Each event reaches the info
	 * window widgets first and then this item.
	 */
	public void setFocusedItem(MarkerItem item){
		if (focusedItem != null) {
			focusedItem.setSelected(false);
			
			if(focusedItem.equals(item)){
				applyStateToChildren(infoWindowLayout, EventBinding.ON_ITEM_SELECTED);
				performEvent(EventBinding.ON_ITEM_SELECTED);
			}
			else {
				applyStateToChildren(infoWindowLayout, EventBinding.ON_ANNOTATION_CLOSE);
				performEvent(EventBinding.ON_ANNOTATION_CLOSE);
			}
		}
		
		if( item != null){
			item.setSelected(true);
			focusedItem = item;
			applyStateToChildren(infoWindowLayout, EventBinding.ON_ANNOTATION_OPEN);
			performEvent(EventBinding.ON_ANNOTATION_OPEN);
		}
		
		focusedItem = item;
	}
	
	/**
	 * RouteDrawer returns the polyline through the callback; it is added only if a map exists, and
	 * the camera is then fitted to the markers, not to the route. The next loadItems clears the
	 * line along with the markers.
	 */
	public void drawRoute(String pointStart, String pointStop){
		Logger.logDetail(MapItem.class.getName(), "drawRoute", new String[]{"pointStart = " + pointStart, "pointStop = "+ pointStop});
		RouteDrawer.drawRoute(new RouteDrawer.RouteCallback(){
			@Override
			public void onPolylineReady(PolylineOptions lineOptions) {
				if( googleMap != null ){
					googleMap.addPolyline(lineOptions);
					zoomToFitItems();
				}
			}
		}, pointStart, pointStop);
	}

	/**
	 * The table must not be null, since the log line reads its row count before the request is
	 * made.
	 */
	public void drawPolyline(TableModel table, String pointStart, String pointStop){
		Logger.logDetail(MapItem.class.getName(), "drawPolyline", new String[]{"source count = " + table.getRowCount() + ", columns["+ pointStart + pointStop +"]"});
		RouteDrawer.requestRoute(new RouteDrawer.RouteCallback(){
			@Override
			public void onPolylineReady(PolylineOptions lineOptions) {
				if( googleMap != null ){
					googleMap.addPolyline(lineOptions);
					zoomToFitItems();
				}
			}			
		}, table, pointStart, pointStop);
	}
	
	/**
	 * Walks the layout tree: a ScrollItem fires the event and is then walked itself, a ScrollView
	 * is walked through its single content child, other BaseItems only fire, and any other views
	 * are skipped. An exception ends the walk at that level and is printed.
	 */
	private void applyStateToChildren(RelativeLayout parentLayout, String eventName){
		if( parentLayout != null )
			try{
				for (int i=0; i<parentLayout.getChildCount(); i++){
					if( parentLayout.getChildAt(i) instanceof ScrollItem ){
						BaseItem childItem = (BaseItem)parentLayout.getChildAt(i);
						childItem.performEvent(eventName);
						
						applyStateToChildren((ScrollItem)parentLayout.getChildAt(i), eventName);
					}
					else if( parentLayout.getChildAt(i) instanceof ScrollView ){
						// A ScrollView holds one child, its content layout.
						if(((ScrollView)parentLayout.getChildAt(i)).getChildCount()>0)
							applyStateToChildren((RelativeLayout)((ScrollView)parentLayout.getChildAt(i)).getChildAt(0), eventName);									
					}
					else if( parentLayout.getChildAt(i) instanceof BaseItem){
						BaseItem childItem = (BaseItem)parentLayout.getChildAt(i);
						childItem.performEvent(eventName);
					}
				}
			}catch(Exception exc){
				exc.printStackTrace();
			}
	}
	
	/**
	 * Second XML pass over the annotation widgets: each child node needs an Id attribute, which
	 * SequenceCounter slot two maps to the runtime id. The widget is found in rootPanel, or is
	 * rootPanel itself, and reads the rest of its XML. A missing data source makes setDataSourceId
	 * fail silently, and relations are reset once after all nodes.
	 */
	@Override
	public void readChildObjects(Node node)
	{
		NodeList nodeChilds = node.getChildNodes();
		
		for(int i=0; i< nodeChilds.getLength();i++){
			
			Node subNode = nodeChilds.item(i);
			
			int widgetId = Integer.parseInt( subNode.getAttributes().getNamedItem("Id").getNodeValue() );
			
			widgetId = SequenceCounter.getInstance().getValue(SequenceCounter.slotTwo,widgetId);
			BaseItem widget = rootPanel.findChildById(widgetId);
			if( widget == null && rootPanel.getId() == widgetId )
				widget = rootPanel;
			
			if( widget != null ){
				widget.readXml2(subNode);
				try{
					widget.setDataSourceId(getDataSource().id);
				}catch(Exception exc){}
			}
		}
		
		rootPanel.resetRelations();
	}
	
	/**
	 * First XML pass: each child node needs Id, Name, RelativeLayoutId, Type and SubObjectMode
	 * attributes, and ids are mapped through SequenceCounter slot two. "Annotation" creates a
	 * widget in rootPanel, "AnnotationPage" gives rootPanel the node's id and layout, and other
	 * modes are skipped.
	 */
	@Override
	public void readSubObjects(Node node)
	{
		NodeList nodeChilds = node.getChildNodes();
		
		int relativeLayoutId = -1;
		for(int i=0; i< nodeChilds.getLength();i++){
			
			Node subNode = nodeChilds.item(i);
			
			int widgetId = Integer.parseInt( subNode.getAttributes().getNamedItem("Id").getNodeValue() );
			
			widgetId = SequenceCounter.getInstance().getValue(SequenceCounter.slotTwo,widgetId);
			
			String widgetName = subNode.getAttributes().getNamedItem("Name").getNodeValue();
			int rlayoutId = Integer.parseInt( subNode.getAttributes().getNamedItem("RelativeLayoutId").getNodeValue() );
			relativeLayoutId = SequenceCounter.getInstance().getValue(SequenceCounter.slotTwo, rlayoutId);
			
			String widgetType = subNode.getAttributes().getNamedItem("Type").getNodeValue();
			
			XmlPage selectedPanel = null;
			String selectedMode = subNode.getAttributes().getNamedItem("SubObjectMode").getNodeValue();
		
			if( selectedMode.compareTo(annotationType) == 0 ){
				selectedPanel = rootPanel;
				
				BaseItem widget = selectedPanel.createWidget(widgetId, widgetType, subNode);
				
				
				if( widget != null){
					widget.setRelativeLayoutId(relativeLayoutId);
					widget.readXml(subNode);
				}
			}
			else if( selectedMode.compareTo(annotationType+"Page") == 0 ){
			
				selectedPanel = rootPanel;
				selectedPanel.id = widgetId;
				selectedPanel.readXml(subNode);
				configurePanel(selectedPanel);
			}
		}
	}
	
	
	/**
	 * Sizes the panel's inner layout to the panel and pins it at 0,0 with custom left and top
	 * rules, so the info window content starts at the corner.
	 */
	public void configurePanel(XmlPage panel){
		panel.refreshGeometry();
		panel.relativeLayout.setBounds2(0, 0, panel.width, panel.height);
		
		panel.relativeLayout.setLeftRelation(RelativeLayoutRules.CUSTOM, null, "0", 0, "");
		panel.relativeLayout.setTopRelation(RelativeLayoutRules.CUSTOM, null, "0", 0, "");
	}
	
	/**
	 * Only PROPERTY nodes are read; known names set the fields and unknown ones go to the base
	 * class. ZoomLevel is parsed without a range check. Zoom coordinates accept a comma decimal,
	 * so "41,05" becomes 41.05 and unparsable text becomes 0.0. Cluster Enable only sets the flag,
	 * and onMapReady builds the manager.
	 */
	@Override
	public void readPropertiesXML(Node node)
	{
		NodeList nodeChilds = node.getChildNodes();
		for(int i=0; i< nodeChilds.getLength();i++){

			Node subNode = nodeChilds.item(i);
			
			if( subNode.getNodeName().compareTo("PROPERTY") == 0 ){
				
				String propName = subNode.getAttributes().getNamedItem("Name").getNodeValue();
				String propValue= subNode.getAttributes().getNamedItem("Value").getNodeValue();
				
				if( propName.compareTo( PropertyKeys.MapType ) == 0 ){
					setMapType(propValue);
				}else if( propName.compareTo( itemLatitudeProperty ) == 0 ){
					itemLatitude = propValue;
				}else if( propName.compareTo( itemLongitudeProperty ) == 0 ){
					itemLongitude = propValue;
				}else if( propName.compareTo( zoomLevelProperty ) == 0 ){
					zoomLevel = Integer.parseInt(propValue);
				}else if( propName.compareTo( zoomPointProperty ) == 0 ){
					zoomOption = propValue;
				}else if( propName.compareTo( markerResourceProperty ) == 0 ){
					// The id is applied first, with -1 ignored, and then the image source reads
					// the rest of its settings from the same node.
					setMarkerResourceId(markerResourceItem, Integer.parseInt(propValue));
					markerResourceItem.readXml(subNode);
				}else if( propName.compareTo( markerWidthProperty ) == 0 ){
					markerWidth = propValue;
				}else if( propName.compareTo( markerHeightProperty ) == 0 ){
					markerHeight = propValue;
				}else if( propName.compareTo( fallowImageVisibleProperty ) == 0 ){
					fallowImageVisible = Boolean.parseBoolean(propValue);
				}else if( propName.compareTo( typeToggleVisibleProperty ) == 0 ){
					typeToggleVisible = Boolean.parseBoolean(propValue);
				}else if( propName.compareTo( zoomLatitudeProperty ) == 0 ){
					try{
						zoomLatitude = Double.parseDouble(propValue.replace(",", "."));
					}catch(Exception exc){ zoomLatitude = 0.0d;}
				}else if( propName.compareTo( zoomLongitudeProperty ) == 0 ){
					try{
						zoomLongitude = Double.parseDouble(propValue.replace(",", "."));
					}catch(Exception exc){ zoomLongitude = 0.0d;}
				}else if( propName.compareTo( clusterEnableProperty ) == 0 ){
					clusterEnabled = Boolean.parseBoolean(propValue);
				}else if( propName.compareTo( clusterBackgroundColorProperty ) == 0 ){
					setBackgroundColor(propValue);
				}else if( propName.compareTo( clusterBorderColorProperty ) == 0 ){
					setBorderColor(propValue);				}
				else{
					super.readPropertiesXML(subNode);
				}
			}			
		}
	}
	
	/**
	 * The text is stored even when it is invalid, and the int falls back to red for it;
	 * Color.parseColor accepts forms such as "#00FF00" or "green". A renderer already built keeps
	 * the colour it was given.
	 */
	private void setBackgroundColor(String colorValue)
	{
		try {
			clusterBackgroundColor=colorValue;
			clusterBackgroundColorValue = Color.parseColor(colorValue);

		} catch (Exception e) {
			clusterBackgroundColorValue = Color.RED;
		}
    }
	/**
	 * Same as the background colour, with white as the fallback.
	 */
	private void setBorderColor(String colorValue)
	{
		try {
			clusterBorderColor=colorValue;
			clusterBorderColorValue = Color.parseColor(colorValue);

		} catch (Exception e) {
			clusterBorderColorValue = Color.WHITE;
		}
    }
	
	/**
	 * Writes each map property as a PROPERTY node after the base properties; every name written
	 * here has a matching branch in readPropertiesXML, so a save and load restores them. Doubles
	 * are written with a dot, for example "41.05", which the reader parses.
	 */
	@Override
	public Element createPropertiesXML(Document doc, Element rootElement)
	{
		Element itemProperties = super.createPropertiesXML(doc, rootElement);
		
		Element itemTypeNode = doc.createElement("PROPERTY");
		itemTypeNode.setAttribute("Name", PropertyKeys.MapType );
		itemTypeNode.setAttribute("Value", mapType);
		itemProperties.appendChild(itemTypeNode);
		
		itemTypeNode = doc.createElement("PROPERTY");
		itemTypeNode.setAttribute("Name", itemLatitudeProperty );
		itemTypeNode.setAttribute("Value", itemLatitude);
		itemProperties.appendChild(itemTypeNode);
		
		itemTypeNode = doc.createElement("PROPERTY");
		itemTypeNode.setAttribute("Name", itemLongitudeProperty );
		itemTypeNode.setAttribute("Value", itemLongitude);
		itemProperties.appendChild(itemTypeNode);
		
		itemTypeNode = doc.createElement("PROPERTY");
		itemTypeNode.setAttribute("Name", markerResourceProperty );
		itemTypeNode.setAttribute("Value", ""+getMarkerResourceId(markerResourceItem));
		// The image source writes its own settings inside this node, which readPropertiesXML hands
		// back to it through readXml.
		markerResourceItem.writeXml(doc, itemTypeNode);
		itemProperties.appendChild(itemTypeNode);
		
		itemTypeNode = doc.createElement("PROPERTY");
		itemTypeNode.setAttribute("Name", zoomLevelProperty );
		itemTypeNode.setAttribute("Value", ""+zoomLevel);
		itemProperties.appendChild(itemTypeNode);
		
		itemTypeNode = doc.createElement("PROPERTY");
		itemTypeNode.setAttribute("Name", zoomPointProperty );
		itemTypeNode.setAttribute("Value", zoomOption);
		itemProperties.appendChild(itemTypeNode);
		
		itemTypeNode = doc.createElement("PROPERTY");
		itemTypeNode.setAttribute("Name", markerWidthProperty );
		itemTypeNode.setAttribute("Value", markerWidth);
		itemProperties.appendChild(itemTypeNode);
		
		itemTypeNode = doc.createElement("PROPERTY");
		itemTypeNode.setAttribute("Name", markerHeightProperty );
		itemTypeNode.setAttribute("Value", markerHeight);
		itemProperties.appendChild(itemTypeNode);
		
		itemTypeNode = doc.createElement("PROPERTY");
		itemTypeNode.setAttribute("Name", fallowImageVisibleProperty );
		itemTypeNode.setAttribute("Value", ""+fallowImageVisible);
		itemProperties.appendChild(itemTypeNode);
		
		itemTypeNode = doc.createElement("PROPERTY");
		itemTypeNode.setAttribute("Name", typeToggleVisibleProperty );
		itemTypeNode.setAttribute("Value", ""+typeToggleVisible);
		itemProperties.appendChild(itemTypeNode);
		
		itemTypeNode = doc.createElement("PROPERTY");
		itemTypeNode.setAttribute("Name", zoomLatitudeProperty );
		itemTypeNode.setAttribute("Value", ""+zoomLatitude);
		itemProperties.appendChild(itemTypeNode);
		
		itemTypeNode = doc.createElement("PROPERTY");
		itemTypeNode.setAttribute("Name", zoomLongitudeProperty );
		itemTypeNode.setAttribute("Value", ""+zoomLongitude);
		itemProperties.appendChild(itemTypeNode);
		
		itemTypeNode = doc.createElement("PROPERTY");
		itemTypeNode.setAttribute("Name", clusterEnableProperty );
		itemTypeNode.setAttribute("Value", ""+clusterEnabled);
		itemProperties.appendChild(itemTypeNode);
		
		itemTypeNode = doc.createElement("PROPERTY");
		itemTypeNode.setAttribute("Name", clusterBackgroundColorProperty );
		itemTypeNode.setAttribute("Value", clusterBackgroundColor);
		itemProperties.appendChild(itemTypeNode);
		
		itemTypeNode = doc.createElement("PROPERTY");
		itemTypeNode.setAttribute("Name", clusterBorderColorProperty );
		itemTypeNode.setAttribute("Value", clusterBorderColor);
		itemProperties.appendChild(itemTypeNode);
		
		return itemProperties;
	}
	
	@Override
	public boolean setPropertyValue(String propertyName, String propValue)
	{
		// The base class gets the first chance. Of the branches here only those up to the zoom
		// level return true; the ones after it apply their change and then reach return false.
		if(super.setPropertyValue(propertyName, propValue))
			return true;
		if( propertyName.compareTo( PropertyKeys.SelectedIndex ) == 0 ){
			// The value is parsed as an integer and matched against MarkerItem ids by getItemById;
			// a non-number throws.
			this.setFocusedItem(Integer.parseInt(propValue));
			return true;
		}
		if( propertyName.equalsIgnoreCase( PropertyKeys.SelectedText ) | propertyName.equalsIgnoreCase( PropertyKeys.SelectedDescription ) | propertyName.equalsIgnoreCase( PropertyKeys.SelectedValue )) {
			// The selected text, description and value are accepted without any effect.
			return true;
		}
		else if( propertyName.compareTo( PropertyKeys.SelectedCoordinate ) == 0 ){
			// With no focused marker the coordinates are dropped but the call still counts as
			// handled.
			if( focusedItem != null )
				focusedItem.parseCoordinates(propValue);
			return true;
		}
		// Only the field changes here; the map's displayed type is set from it in onMapReady(GoogleMap).
		if( propertyName.compareTo( PropertyKeys.MapType) == 0){
			this.mapType = propValue;
			return true;
		}
		if( propertyName.compareTo( zoomLevelProperty) == 0){
			// Levels 0 to 20 animate around the current camera target, and others are ignored; the
			// zoomLevel field is not changed, so later moves still use the configured level.
			int zLevel = Integer.parseInt(propValue);
			if(zLevel >= 0 && zLevel <= 20)
				setZoomLevel( (float)zLevel);
			return true;
		}
		if( propertyName.compareTo( fallowImageVisibleProperty) == 0){
			fallowImageVisible = Boolean.parseBoolean(propValue);
			// A button that is not built yet reads the field when it is created.
			if( fallowButton != null ){
				if( fallowImageVisible )
					fallowButton.setVisibility(View.VISIBLE);
				else
					fallowButton.setVisibility(View.GONE);
			}
		}else if( propertyName.compareTo( typeToggleVisibleProperty) == 0){
			typeToggleVisible = Boolean.parseBoolean(propValue);
			if( mapTypeButton != null ){
				if( typeToggleVisible )
					mapTypeButton.setVisibility(View.VISIBLE);
				else
					mapTypeButton.setVisibility(View.GONE);
			}
		}else if( propertyName.compareTo( markerResourceProperty) == 0){
			// The marker image changes, so the markers are reloaded to pick it up.
			markerResourceItem.parseSpec(propValue);
			release();
		}else if( propertyName.compareTo( markerWidthProperty) == 0){
			markerWidth = propValue;
			release();
		}else if( propertyName.compareTo( markerHeightProperty) == 0){
			markerHeight = propValue;
			release();
		}else if( propertyName.compareTo( zoomPointProperty ) == 0){
			zoomOption = propValue;
			// For "Center" the markers are reloaded, which refits them; other options move to a
			// point now.
			refreshZoom();
		}else if( propertyName.compareTo( itemLatitudeProperty) == 0){
			itemLatitude = propValue;
		}else if( propertyName.compareTo( itemLongitudeProperty) == 0){
			itemLongitude = propValue;
		}else if( propertyName.compareTo( zoomLatitudeProperty) == 0){
			try{
				zoomLatitude = Double.parseDouble(propValue.replace(",", "."));
			}catch(Exception exc){ zoomLatitude = 0.0d;}
			refreshZoom();
		}else if( propertyName.compareTo( zoomLongitudeProperty) == 0){
			try{
				zoomLongitude = Double.parseDouble(propValue.replace(",", "."));
			}catch(Exception exc){ zoomLongitude = 0.0d;}
			refreshZoom();
		}else if( propertyName.compareTo( clusterEnableProperty ) == 0 ){
			clusterEnabled = Boolean.parseBoolean(propValue);
			// The manager is built once, when clustering is on and a map exists; switching it off
			// leaves the manager in place, which onCameraIdle still reclusters.
			if( clusterEnabled && clusterManager == null && googleMap != null ){
				clusterManager = new com.google.maps.android.clustering.ClusterManager<MarkerItem>(appContext, googleMap);
				clusterManager.setRenderer(new ClusterIconRenderer(appContext, googleMap, clusterManager, clusterBackgroundColorValue, clusterBorderColorValue));
			}
			release();
		}else if( propertyName.compareTo( clusterBackgroundColorProperty ) == 0 ){
			setBackgroundColor(propValue);
		}else if( propertyName.compareTo( clusterBorderColorProperty ) == 0 ){
			setBorderColor(propValue);
		}
		
		return false;
	}
	
	@Override
	public String getPropertyValue(String propertyName)
	{
		// Local names are looked up only when the base class returns null; an unknown name returns
		// null.
		String value = super.getPropertyValue(propertyName);
		if( value == null ){
			if( propertyName.compareTo( PropertyKeys.SelectedIndex ) == 0 ){
				if( this.focusedItem != null ){
					return String.valueOf(focusedItem.id);
				}
			}else if( propertyName.startsWith(PropertyKeys.SelectedTableRow) ){
				MarkerItem lastItem = focusedItem;
				if( lastItem == null )
					lastItem = getFirstItem();
				
				if( lastItem != null && lastItem.row != null ){
					String [] parsedParam = GeneralUtils.splitString(propertyName, '|');
					if( parsedParam.length == 2 ){
						return lastItem.row.getValue(parsedParam[1]);
					}
				}
			}else if( propertyName.compareTo( PropertyKeys.SelectedCoordinate ) == 0 ){
				if( this.focusedItem != null ){
					return focusedItem.toCoordinateString();
				}
			}else if( propertyName.compareTo( PropertyKeys.MapType ) == 0 ){
				return this.mapType ;
			}else if( propertyName.compareTo( PropertyKeys.CenterCoordinate ) == 0 ){
				return getCenterCoordinate();
			}else if( propertyName.compareTo( PropertyKeys.CenterLatitude ) == 0 ){
				return getCenterLatitude();
			}else if( propertyName.compareTo( PropertyKeys.CenterLongitude ) == 0 ){
				return getCenterLongitude();
			}else if( propertyName.compareTo( fallowImageVisibleProperty) == 0){
				return ""+fallowImageVisible;
			}else if( propertyName.compareTo( typeToggleVisibleProperty) == 0){
				return ""+typeToggleVisible;
			}else if( propertyName.compareTo( markerResourceProperty) == 0){
				return markerResourceItem.serialize();
			}else if( propertyName.compareTo( markerWidthProperty) == 0){
				return markerWidth;
			}else if( propertyName.compareTo( markerHeightProperty) == 0){
				return markerHeight;
			}else if( propertyName.compareTo( zoomPointProperty) == 0){
				return zoomOption;
			}else if( propertyName.compareTo( zoomLatitudeProperty ) == 0){
				// zoomLatitude and zoomLongitude start at 0.0, so before they are set this
				// returns "0.0".
				return String.valueOf(zoomLatitude);
			}else if( propertyName.compareTo( zoomLongitudeProperty ) == 0 ){
				return String.valueOf(zoomLongitude);
			}else if( propertyName.compareTo( itemLatitudeProperty ) == 0 ){
				return itemLatitude;
			}else if( propertyName.compareTo( itemLongitudeProperty ) == 0 ){
				return itemLongitude;
			}else if( propertyName.compareTo( clusterEnableProperty ) == 0 ){
				return "" + clusterEnabled;
			}else if( propertyName.compareTo( clusterBackgroundColorProperty ) == 0 ){
				return clusterBackgroundColor;
			}else if( propertyName.compareTo( clusterBorderColorProperty ) == 0 ){
				return clusterBorderColor;
			}
		}
		
		return value;
	}
	
	/**
	 * This gets the coordinates of the center of the screen 
	 */
	public String getCenterCoordinate()
	{
		// Projects the middle pixel of the map view to a coordinate; a 1080×1920 view uses point
		// (540, 960). The result is "lat;lon".
		if( googleMap != null ){
			View mview = mapFragment.getMapView();
			if( mview != null ){
				Point point = new Point();
			    point.x = mview.getWidth() / 2;
			    point.y = mview.getHeight() / 2;
			    
			    LatLng center = googleMap.getProjection().fromScreenLocation(point);
			    double latitude = center.latitude;
			    double longitude = center.longitude;
			    
			    return String.valueOf(latitude) + ";" + String.valueOf(longitude);
			}
		}
		
		return defaultCenter;
	}
	public String getCenterLatitude()
	{
		if( googleMap != null ){
			View mview = mapFragment.getMapView();
			if( mview != null ){
				Point point = new Point();
			    point.x = mview.getWidth() / 2;
			    point.y = mview.getHeight() / 2;
			    
			    LatLng center = googleMap.getProjection().fromScreenLocation(point);
			    return String.valueOf(center.latitude);
			}
		}
		
		return defaultLatitude;
	}
	public String getCenterLongitude()
	{
		if( googleMap != null ){
			View mview = mapFragment.getMapView();
				if( mview != null ){
					Point point = new Point();
				    point.x = mview.getWidth() / 2;
				    point.y = mview.getHeight() / 2;
				    
				    LatLng center = googleMap.getProjection().fromScreenLocation(point);
				    return String.valueOf(center.longitude);
			}
		}
		
		return defaultLongitude;
	}
	
	/**
	 * Returns the first value the registry's iteration yields, or null when it is empty.
	 */
	public MarkerItem getFirstItem(){
		if( itemRegistry.entries != null && itemRegistry.entries.size()>0 ){
			return itemRegistry.entries.entrySet().iterator().next().getValue();
		}
		
		return null;
	}
	
	/**
	 * A user gesture ends follow mode and resets the icon, so the next location fix does not pull
	 * the camera back; fallowButton must exist while follow mode is on.
	 */
	@Override
	public void onCameraMoveStarted(int reason) {
		
		// 1 = camera moved by a user gesture
		if( reason == 1 )
			if( fallowCurrentLocation ){
				fallowCurrentLocation = false;
				fallowButton.setImageResource(ResourceIds.DrawableResources.notfallow);
			}
	}
	
	/**
	 * "Center" reloads markers, whose zoomToItems fits them; other options go to zoomToPoint.
	 */
	private void refreshZoom(){
		if( zoomOption.compareTo(MapItem.centerOption) == 0 )
			release();
		else
			zoomToPoint();
	}
	
	private void zoomToPoint(){		
		MapItem.ZoomTarget target = getZoomingPoint();
		if( target != null )
			moveToPoint( new LatLng(target.latitude, target.longitude), target.zoom );
	}
	
	/**
	 * Returns null when there is no map. An option other than the three known ones keeps the
	 * target's default fields, so the camera goes to 0,0 at zoom 0.
	 */
	private ZoomTarget getZoomingPoint(){
		ZoomTarget target = new ZoomTarget();
		
		if( googleMap != null ){
			if( zoomOption.compareTo(MapItem.currentLocationOption) == 0 )
			{
				target.zoom = zoomLevel;
				target.latitude = googleMap.getMyLocation().getLatitude();
				target.longitude = googleMap.getMyLocation().getLongitude();
			}
			else if( zoomOption.compareTo(MapItem.customOption) == 0 ){
				target.zoom = zoomLevel;
				target.latitude = zoomLatitude;
				target.longitude = zoomLongitude;
			}
			else if( zoomOption.compareTo(MapItem.centerOption) == 0 )
			{
				target.zoom = zoomLevel;
				target.latitude = googleMap.getCameraPosition().target.latitude;
				target.longitude = googleMap.getCameraPosition().target.longitude;				
			}
			return target;
		}
		
		return null;
	}
	
	/**
	 * Skipped in follow mode so the tracked position is not moved; failures are printed.
	 */
	private void setZoomLevel(float level){
		try
		{
			if( !fallowCurrentLocation ){
				if( googleMap != null ){
					com.google.android.gms.maps.CameraUpdate zoomUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(googleMap.getCameraPosition().target, level);
					googleMap.animateCamera(zoomUpdate);
				}
			}
		}catch(Exception exc)
		{
			exc.printStackTrace();
		}
	}
	
	/**
	 * In follow mode the mode is switched off first so the next location fix does not pull the
	 * camera away from this point.
	 */
	private void moveToPoint(LatLng point, float zoomLevel){
		try
		{
			if( !fallowCurrentLocation ){
				if( googleMap != null ){
					com.google.android.gms.maps.CameraUpdate zoomUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(point, zoomLevel);
					googleMap.animateCamera(zoomUpdate);
				}
			}else{				
				fallowCurrentLocation = false;
				fallowButton.setImageResource(ResourceIds.DrawableResources.notfallow);
				com.google.android.gms.maps.CameraUpdate zoomUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(point, zoomLevel);
				googleMap.animateCamera(zoomUpdate);
			}
		}catch(Exception exc)
		{
			exc.printStackTrace();
		}
	}
	
	/**
	 * Fits all markers with a 20 dp border, for example 60 px at density 3; skipped in follow mode
	 * or with no items. newLatLngBounds throws if the map has not been laid out yet, and the
	 * exception is printed while the camera stays put.
	 */
	private void zoomToFitItems(){
		try
		{
			if( !fallowCurrentLocation ){
				if( itemRegistry.entries.size() > 0 && googleMap != null){
					LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
					for( MarkerItem item : itemRegistry.entries.values() ){
						boundsBuilder.include(item.getPosition());
					}
					int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getContext().getResources().getDisplayMetrics());
					com.google.android.gms.maps.CameraUpdate zoomUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), padding);
					googleMap.animateCamera(zoomUpdate);
				}
			}
		}catch(Exception exc)
		{
			exc.printStackTrace();
		}
	}

	/**
	 * Map clicks and long clicks are ignored.
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		
	}
	@Override
	public void onMapLongClick(LatLng latLng) {
		
	}
}
