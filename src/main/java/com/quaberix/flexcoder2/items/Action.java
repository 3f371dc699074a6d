/*
 * Represents one configurable action and maps type names to concrete action classes. The static
 * create method compares a type string against the public name constants and returns a new
 * subclass instance, or null when nothing matches. Each instance draws a sequence id and lets
 * subclasses fill its event list in initialize. It then links those events back to itself.
 * Properties and events are read from and written to DOM nodes (ACTION, EVENTS, PROPERTIES), and
 * setParent hands the owning item to every binding so that lookups and event runs resolve against
 * it; perform is the hook subclasses override to do their work.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;

import com.quaberix.flexcoder2.actions.AlertDialogAction;
import com.quaberix.flexcoder2.actions.AssignPropertyAction;
import com.quaberix.flexcoder2.actions.BlackboardFlagAction;
import com.quaberix.flexcoder2.actions.BlackboardReleaseAction;
import com.quaberix.flexcoder2.actions.CalculateAction;
import com.quaberix.flexcoder2.actions.CapitalizeAction;
import com.quaberix.flexcoder2.actions.CheckDigitValidationAction;
import com.quaberix.flexcoder2.actions.CloseFrameAction;
import com.quaberix.flexcoder2.actions.ConcatenateAction;
import com.quaberix.flexcoder2.actions.ConditionAction;
import com.quaberix.flexcoder2.actions.ConfirmDialogAction;
import com.quaberix.flexcoder2.actions.DateAddAction;
import com.quaberix.flexcoder2.actions.DateDifferenceAction;
import com.quaberix.flexcoder2.actions.DateTypeAction;
import com.quaberix.flexcoder2.actions.EncodeValueAction;
import com.quaberix.flexcoder2.actions.EndsWithAction;
import com.quaberix.flexcoder2.actions.ExitAction;
import com.quaberix.flexcoder2.actions.FacebookLoginAction;
import com.quaberix.flexcoder2.actions.FacebookLogoutAction;
import com.quaberix.flexcoder2.actions.FocusAccessibilityAction;
import com.quaberix.flexcoder2.actions.HideKeyboardAction;
import com.quaberix.flexcoder2.actions.HttpRequestAction;
import com.quaberix.flexcoder2.actions.IndexOfAction;
import com.quaberix.flexcoder2.actions.IsNumericAction;
import com.quaberix.flexcoder2.actions.ItemHideAction;
import com.quaberix.flexcoder2.actions.ItemMethodAction;
import com.quaberix.flexcoder2.actions.ItemNotifyAction;
import com.quaberix.flexcoder2.actions.ItemOpenAction;
import com.quaberix.flexcoder2.actions.ItemRegisterAction;
import com.quaberix.flexcoder2.actions.LaunchActivityAction;
import com.quaberix.flexcoder2.actions.LowerCaseAction;
import com.quaberix.flexcoder2.actions.MapPlotAction;
import com.quaberix.flexcoder2.actions.MapPointsAction;
import com.quaberix.flexcoder2.actions.NavigateAction;
import com.quaberix.flexcoder2.actions.NavigationTabAction;
import com.quaberix.flexcoder2.actions.NumberFormatAction;
import com.quaberix.flexcoder2.actions.OpenPageAction;
import com.quaberix.flexcoder2.actions.OpenUrlAction;
import com.quaberix.flexcoder2.actions.OpenWaitingAction;
import com.quaberix.flexcoder2.actions.PeerConnectAction;
import com.quaberix.flexcoder2.actions.PeerListenAction;
import com.quaberix.flexcoder2.actions.PhoneCallAction;
import com.quaberix.flexcoder2.actions.PlayVideoUrlAction;
import com.quaberix.flexcoder2.actions.PointDistanceAction;
import com.quaberix.flexcoder2.actions.PrepareContentAction;
import com.quaberix.flexcoder2.actions.PrintScreenAction;
import com.quaberix.flexcoder2.actions.ProgressToggleAction;
import com.quaberix.flexcoder2.actions.RandomAction;
import com.quaberix.flexcoder2.actions.RemoveOverlayAction;
import com.quaberix.flexcoder2.actions.ReloadAction;
import com.quaberix.flexcoder2.actions.ReloadAction2;
import com.quaberix.flexcoder2.actions.ReloadAction3;
import com.quaberix.flexcoder2.actions.ReloadPageAction;
import com.quaberix.flexcoder2.actions.ReplaceStringAction;
import com.quaberix.flexcoder2.actions.RestartAction;
import com.quaberix.flexcoder2.actions.RunAllAction;
import com.quaberix.flexcoder2.actions.ScreenCaptureAction;
import com.quaberix.flexcoder2.actions.SendSmsAction;
import com.quaberix.flexcoder2.actions.ShareAction;
import com.quaberix.flexcoder2.actions.ShowMessageAction;
import com.quaberix.flexcoder2.actions.SourceDisableAction;
import com.quaberix.flexcoder2.actions.SourceEnableAction;
import com.quaberix.flexcoder2.actions.SourceRefreshAction;
import com.quaberix.flexcoder2.actions.SourceResetAction;
import com.quaberix.flexcoder2.actions.SourceTriggerAction;
import com.quaberix.flexcoder2.actions.SourceTypeResetAction;
import com.quaberix.flexcoder2.actions.StartAnimationAction;
import com.quaberix.flexcoder2.actions.StartGpsAction;
import com.quaberix.flexcoder2.actions.StartProgressAction;
import com.quaberix.flexcoder2.actions.StartTimerAction;
import com.quaberix.flexcoder2.actions.StartsWithAction;
import com.quaberix.flexcoder2.actions.StatusAction;
import com.quaberix.flexcoder2.actions.StopAnimationAction;
import com.quaberix.flexcoder2.actions.StopProgressAction;
import com.quaberix.flexcoder2.actions.StopTimerAction;
import com.quaberix.flexcoder2.actions.StringLengthAction;
import com.quaberix.flexcoder2.actions.SubscriptionAction;
import com.quaberix.flexcoder2.actions.SubstringAction;
import com.quaberix.flexcoder2.actions.TranslateAnimationAction;
import com.quaberix.flexcoder2.actions.TreeRefreshAction;
import com.quaberix.flexcoder2.actions.ToUpperCaseAction;
import com.quaberix.flexcoder2.actions.TrimSourceAction;
import com.quaberix.flexcoder2.actions.UpdateCheckAction;
import com.quaberix.flexcoder2.actions.UpdateCheckAction2;
import com.quaberix.flexcoder2.actions.VideoListenerAction;
import com.quaberix.flexcoder2.actions.VideoRecordStartAction;
import com.quaberix.flexcoder2.actions.WebViewQueryAction;
import com.quaberix.flexcoder2.actions.WhileConditionAction;
import com.quaberix.flexcoder2.actions.AudioRecordStartAction;
import com.quaberix.flexcoder2.actions.QrCodeAction;
import com.quaberix.flexcoder2.actions.data.AssignAction;
import com.quaberix.flexcoder2.actions.data.CommitAllAction;
import com.quaberix.flexcoder2.actions.data.LoadAction;
import com.quaberix.flexcoder2.actions.data.RefreshAction;
import com.quaberix.flexcoder2.actions.data.ResetAction;
import com.quaberix.flexcoder2.actions.data.SaveIndexedAction;
import com.quaberix.flexcoder2.actions.data.SaveKeyedAction;
import com.quaberix.flexcoder2.actions.data.SaveSimpleAction;
import com.quaberix.flexcoder2.actions.data.SerializeAction;
import com.quaberix.flexcoder2.actions.data.ToggleAction;
import com.quaberix.flexcoder2.actions.data.ValueQueryAction;
import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.managers.SequenceCounter;
import com.weltetor.xmlprops.PropertyNode;

import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Action {

	/**
	 * Drawn from SequenceCounter.slotFour in the constructor, so each instance gets the next
	 * counter value; writeXml emits it as the Id attribute.
	 */
	public int actionId;
	public Context context;
	/**
	 * Target passed to EventBinding.execute by bindEvent, separate from parent, which is the owner
	 * given to property and event bindings.
	 */
	public BaseItem view;
	/**
	 * Owner of this action: setParent pushes it into every binding, and findProperty, readEvents
	 * and readProperties use whatever value it holds at call time.
	 */
	public BaseItem parent;
	/**
	 * Created empty in the constructor; entries added during initialize are linked back to this
	 * action by attachEvents, findEvent searches it by name, and readEvents only fills events
	 * already listed here.
	 */
	public Vector<EventBinding> events;
	public EventBinding event;
	/**
	 * Null until addProperty, readProperties or clearProperties creates a list; while null,
	 * writeProperties emits no PROPERTIES element. Entries are cast to ItemBinding wherever they
	 * are read.
	 */
	public Vector<PropertyNode> properties;
	/**
	 * Assigned from keyType only after initialize has run, so an override of initialize sees it as
	 * null; writeXml writes it as the Type attribute and toString starts with it.
	 */
	public String type;
	public String label = null;
	public String lastValue;
	
	/**
	 * Type names that create compares against; each string selects one Action subclass there.
	 * Matching is exact and case-sensitive, so "Move Next" is found but "move next" yields null.
	 */
	public static String moveNext ="Move Next";
	public static String movePrevious ="Move Previous";
	public static String moveFirst ="Move First";
	public static String moveLast ="Move Last";
	public static String rowCount ="Row Count";
	public static String insert ="Insert";
	public static String delete ="Delete";
	public static String update ="Update";
	public static String dataSourceToJson ="DataSource To Json";

	//Communication 
	public static String call="Call";
	public static String sendSms="Send SMS";
	public static String openUrl="Open Url";
	public static String openFileUrl="Open File Url";
	
	//computing
	public static String screenCapture="Screen Capture";
	
	//time
	public static String startTimer="Start Timer";
	public static String stopTimer="Stop Timer";
	public static String closeApplication="Close Application";
	public static String startGps="Start GPS";
	public static String videoConnect="Video Connect";
	public static String videoCall="Video Call";
	public static String startAudio="Start Audio";
	public static String stopAudio="Stop Audio";
	public static String audioPause="Audio Pause";
	public static String audioResume="Audio Resume";
	public static String startVideo="Start Video";
	public static String stopVideo="Stop Video";
	public static String openApplication="Open Application";
	public static String clearBlackboard="Clear Blackboard";
	public static String checkUpdate="Check Update";
	public static String generateBarcode="Generate Barcode";
	public static String changeAccessibilityFocus="Change Accessibility Focus";
	
	//map commands
	public static String drawRoute="Draw Route";
	public static String drawPolyline="Draw Polyline";
	public static String calculateDistance="Calculate Distance";

	//date
	public static String date="Date";
	public static String dateAdd="Date Add";
	public static String dateDiff="Date Diff";

	public static String isContentUpdateAvailable="Is Content Update Available";
	public static String restart="Restart";

	public static String openMenu="Open Menu";
	public static String closeMenu="Close Menu";
	public static String getUrlQueryParameter="Get Url Query Parameter";

	public static String navigate="Navigate";
	public static String clearComponent="Clear Component";

	public static String facebookLogin="Facebook Login";
	public static String facebookLogout="Facebook Logout";
	public static String formatNumber="Format Number";
	public static String changeStatusBar="Change Status Bar";
	public static String dismissKeyboard="Dismiss Keyboard";
	public static String startAnimation="Start Animation";
	public static String stopAnimation="Stop Animation";
	public static String openWaiting="Open Waiting";
	public static String openPage="Open Page";
	public static String videoPause="Video Pause";
	public static String videoResume="Video Resume";
	public static String audioRecordStart="Audio Record Start";
	public static String audioRecordStop="Audio Record Stop";
	public static String videoRecordStart="Video Record Start";
	public static String videoRecordStop="Video Record Stop";
	public static String systemUpdate="SystemUpdate";
	public static String prepareContent="Prepare Content";
	public static String startProgress="Start Progress";
	public static String stopProgress="Stop Progress";
	public static String share="Share";
	public static String openDialogOk="Open Dialog Ok";
	public static String openDialogYesNo="Open Dialog Yes No";
	public static String playVideoUrl="Play Video Url";
	public static String goStore="Go Store";
	public static String backFrame="Back Frame";
	public static String openFrame="Open Frame";
	public static String clearFrame="Clear Frame";
	public static String clearTable="Clear Table";
	public static String random="Random";
	public static String changePosition="Change Position";
	public static String checkTcNo="CheckTCNo";
	public static String touch="Touch";
	public static String notificationValue="Notification Value";
	public static String videoCapture="Video Capture";
	public static String printScreen="Print Screen";
	public static String reloadPage="Reload Page";
	public static String backWaiting="Back Waiting";
	public static String backPage="Back Page";

	public static String loadData="Load Data";
	public static String resetObject="Reset Object";
	public static String databindObject="Databind Object";
	public static String changeValue="Change Value";
	public static String condition="Condition";
	public static String loop="Loop";
	public static String arithmetic="Arithmetic";
	public static String concatenate="Concatenate";
	public static String replaceString="Replacestring";
	public static String substring="Substring";
	public static String indexOfString="IndexOfString";
	public static String trimString="Trim String";
	public static String stringLength="StringLength";
	public static String upperCase="UpperCase";
	public static String lowerCase="LowerCase";
	public static String capitalize="Capitalize";
	public static String isNumber="IsNumber";
	public static String startWith="StartWith";
	public static String endWith="EndWith";
	public static String move="Move";

	
	
	public Action(Context context, String keyType){
		super();
		this.context=context;
		actionId=SequenceCounter.getInstance().nextCounter(SequenceCounter.slotFour);
		events = new Vector<EventBinding>();
		// initialize must precede attachEvents: only bindings present in events at that moment get
		// currentAction set to this action, and any added later stay unlinked.
		initialize();
		attachEvents();
		type=keyType;
	}
	
	private void attachEvents(){
		Iterator<EventBinding> it = events.iterator();
		while(it.hasNext()){
			EventBinding wt = it.next();
			wt.currentAction=this;
		}
	}

	
	/**
	 * The base class does nothing and returns null.
	 */
	public String perform(){
		return null;
	};

	/**
	 * Rebinds every existing property and event to owner, so calling it after readXml replaces any
	 * null owner those bindings got while parent was unset.
	 */
	public void setParent(BaseItem owner){
		parent=owner;
		
		if(properties!=null){
			Iterator<PropertyNode> iterator = properties.iterator();
			while(iterator.hasNext()){
				// Each entry is cast to ItemBinding, so a list holding another PropertyNode type
				// throws ClassCastException here.
				ItemBinding current=(ItemBinding) iterator.next();
				current.setSelfComponent(owner);
			}
		}
		
		// No null check on events, which the constructor always creates.
		for(int ct=0; ct <events.size(); ct++){
			EventBinding current2=events.elementAt(ct);
			current2.setOwner(owner);
		}
	}

	/**
	 * Empty in the base class; an override runs inside the superclass constructor, so a subclass's
	 * own field initializers and constructor body have not run yet when it executes.
	 */
	public void initialize(){
	};

	// Creates the action implementation matching the given type name
	public static Action create(Context context, int actionid, String actionType){
		// A null context is replaced by DynamicActivity.instance before any subclass is built.
		if(context==null){
			context=DynamicActivity.instance;
		}
		// Branches are tried top to bottom and the first exact match wins; a null actionType
		// throws NullPointerException here. For example, "Load Data" returns an HttpRequestAction
		// and "Back Page" a ProgressToggleAction.
		if(actionType.compareTo(openPage)==0){
			return new OpenPageAction(context);
		}else if(actionType.compareTo(reloadPage)==0){
			return new ReloadPageAction(context);
		}else if (actionType.compareTo(backPage)==0){
			return new ProgressToggleAction(context);
		}else if (actionType.compareTo(changeValue)==0){
			return new AssignPropertyAction(context);
		}else if (actionType.compareTo(loadData)==0){
			return new HttpRequestAction(context);
		}else if (actionType.compareTo(databindObject)==0){
			return new CommitAllAction(context);
		}else if (actionType.compareTo(condition)==0){
			return new ConditionAction(context);
		}else if (actionType.compareTo(loop)==0){
			return new WhileConditionAction(context);
		}else if (actionType.compareTo(arithmetic)==0){
			return new CalculateAction(context);
		} else if (actionType.compareTo(concatenate)==0){
			return new ConcatenateAction(context);
		} else if (actionType.compareTo(indexOfString)==0){
			return new IndexOfAction(context);
		} else if (actionType.compareTo(substring)==0){
			return new SubstringAction(context);
		} else if (actionType.compareTo(replaceString)==0){
			return new ReplaceStringAction(context);
		} else if (actionType.compareTo(trimString)==0){
			return new TrimSourceAction(context);
		} else if (actionType.compareTo(stringLength)==0){
			return new StringLengthAction(context);
		} else if (actionType.compareTo(upperCase)==0){
			return new ToUpperCaseAction(context);
		} else if (actionType.compareTo(lowerCase)==0){
			return new LowerCaseAction(context);
		} else if (actionType.compareTo(capitalize)==0){
			return new CapitalizeAction(context);
		} else if (actionType.compareTo(isNumber)==0){
			return new IsNumericAction(context);
		} else if (actionType.compareTo(startWith)==0){
			return new StartsWithAction(context);
		} else if (actionType.compareTo(endWith)==0){
			return new EndsWithAction(context);
		} else if (actionType.compareTo(rowCount)==0){
			return new ValueQueryAction(context);
		} else if (actionType.compareTo(move)==0){
			return new AssignAction(context);
		} else if (actionType.compareTo(moveFirst)==0){
			return new ToggleAction(context);
		} else if (actionType.compareTo(moveLast)==0){
			return new ResetAction(context);
		} else if (actionType.compareTo(moveNext)==0){
			return new LoadAction(context);
		} else if (actionType.compareTo(movePrevious)==0){
			return new RefreshAction(context);
		} else if (actionType.compareTo(insert)==0){
			return new SaveSimpleAction(context);
		} else if (actionType.compareTo(delete)==0){
			return new SaveIndexedAction(context);
		} else if (actionType.compareTo(update)==0){
			return new SaveKeyedAction(context);
		} else if (actionType.compareTo(dataSourceToJson)==0){
			return new SerializeAction(context);
		} else if (actionType.compareTo(call)==0){
			return new PhoneCallAction(context);
		} else if (actionType.compareTo(sendSms)==0){
			return new SendSmsAction(context);
		} else if (actionType.compareTo(openUrl)==0){
			return new OpenUrlAction(context);
		} else if (actionType.compareTo(openFileUrl)==0){
			return new ShowMessageAction(context);
		} else if (actionType.compareTo(screenCapture)==0){
			return new ScreenCaptureAction(context);
		} else if (actionType.compareTo(videoCapture)==0){
			return new ItemRegisterAction(context);
		} else if (actionType.compareTo(startTimer)==0){
			return new StartTimerAction(context);
		} else if (actionType.compareTo(stopTimer)==0){
			return new StopTimerAction(context);
		} else if (actionType.compareTo(drawRoute)==0){
			return new MapPointsAction(context);
		} else if (actionType.compareTo(drawPolyline)==0){
			return new MapPlotAction(context);
		} else if (actionType.compareTo(calculateDistance)==0){
			return new PointDistanceAction(context);
		}else if (actionType.compareTo(date)==0){
			return new DateTypeAction(context);					
		}else if (actionType.compareTo(dateAdd)==0){
			return new DateAddAction(context);
		}else if (actionType.compareTo(dateDiff)==0){
			return new DateDifferenceAction(context);					
		}else if (actionType.compareTo(closeApplication)==0){
			return new ExitAction(context);
		}else if (actionType.compareTo(startGps)==0){
			return new StartGpsAction(context);
		}else if (actionType.compareTo(startAudio)==0){
			return new SourceDisableAction(context);
		}else if (actionType.compareTo(stopAudio)==0){
			return new SourceResetAction(context);
		}else if (actionType.compareTo(audioPause)==0){
			return new ReloadAction2(context);
		}else if (actionType.compareTo(audioResume)==0){
			return new SourceEnableAction(context);
		}else if (actionType.compareTo(startVideo)==0){
			return new ItemHideAction(context);
		}else if (actionType.compareTo(stopVideo)==0){
			return new ItemOpenAction(context);
		}else if (actionType.compareTo(videoPause)==0){
			return new ItemMethodAction(context);
		}else if (actionType.compareTo(videoResume)==0){
			return new ItemNotifyAction(context);
		}else if (actionType.compareTo(audioRecordStart)==0){
			return new AudioRecordStartAction(context);
		}else if (actionType.compareTo(audioRecordStop)==0){
			return new SourceRefreshAction(context);
		}else if (actionType.compareTo(videoRecordStart)==0){
			return new VideoRecordStartAction(context);
		}else if (actionType.compareTo(videoRecordStop)==0){
			return new VideoListenerAction(context);
		}else if (actionType.compareTo(systemUpdate)==0){
			return new SubscriptionAction(context);					
		}else if (actionType.compareTo(prepareContent)==0){
			return new PrepareContentAction(context);					
		}else if (actionType.compareTo(startProgress)==0){
			return new StartProgressAction(context);					
		}else if (actionType.compareTo(stopProgress)==0){
			return new StopProgressAction(context);					
		}else if (actionType.compareTo(share)==0){
			return new ShareAction(context);					
		}else if (actionType.compareTo(openDialogOk)==0){
			return new AlertDialogAction(context);					
		}else if (actionType.compareTo(openDialogYesNo)==0){
			return new ConfirmDialogAction(context);					
		}else if (actionType.compareTo(playVideoUrl)==0){
			return new PlayVideoUrlAction(context);					
		}else if (actionType.compareTo(goStore)==0){
			return new ReloadAction(context);										
		}else if (actionType.compareTo(openFrame)==0){
			return new CloseFrameAction(context);
		}else if (actionType.compareTo(backFrame)==0){
			return new SourceTypeResetAction(context);										
		}else if (actionType.compareTo(clearFrame)==0){
			return new BlackboardFlagAction(context);										
		}else if (actionType.compareTo(clearTable)==0){
			return new TreeRefreshAction(context);										
		}else if (actionType.compareTo(random)==0){
			return new RandomAction(context);										
		}else if (actionType.compareTo(changePosition)==0){
			return new TranslateAnimationAction(context);										
		}else if (actionType.compareTo(checkTcNo)==0){
			return new CheckDigitValidationAction(context);					
		}else if (actionType.compareTo(touch)==0){
			return new SourceTriggerAction(context);										
		}else if (actionType.compareTo(notificationValue)==0){
			return new EncodeValueAction(context);										
		}else if (actionType.compareTo(printScreen)==0){
			return new PrintScreenAction(context);										
		}else if (actionType.compareTo(restart)==0){
			return new RestartAction(context);										
		}else if (actionType.compareTo(openApplication)==0){
			return new LaunchActivityAction(context);
		}else if (actionType.compareTo(clearBlackboard)==0){
			return new BlackboardReleaseAction(context);
		}else if (actionType.compareTo(checkUpdate)==0){
			return new UpdateCheckAction2(context);			
		}else if (actionType.compareTo(generateBarcode)==0){
			return new QrCodeAction(context);			
		}else if (actionType.compareTo(isContentUpdateAvailable)==0){
			return new UpdateCheckAction(context);			
		}else if (actionType.compareTo(openMenu)==0){
			return new NavigationTabAction(context);			
		}else if (actionType.compareTo(closeMenu)==0){
			return new ReloadAction3(context);			
		}else if (actionType.compareTo(getUrlQueryParameter)==0){
			return new WebViewQueryAction(context);			
		}else if (actionType.compareTo(navigate)==0){
			return new NavigateAction(context);			
		}else if (actionType.compareTo(clearComponent)==0){
			return new RunAllAction(context);			
		}else if (actionType.compareTo(facebookLogin)==0){
			return new FacebookLoginAction(context);			
		}else if (actionType.compareTo(facebookLogout)==0){
			return new FacebookLogoutAction(context);			
		}else if (actionType.compareTo(formatNumber)==0){
			return new NumberFormatAction(context);			
		}else if (actionType.compareTo(changeStatusBar)==0){
			return new StatusAction(context);			
		}else if (actionType.compareTo(dismissKeyboard)==0){
			return new HideKeyboardAction(context);			
		}else if (actionType.compareTo(dismissKeyboard)==0){
			return new HideKeyboardAction(context);			
		}else if (actionType.compareTo(startAnimation)==0){
			return new StartAnimationAction(context);			
		}else if (actionType.compareTo(stopAnimation)==0){
			return new StopAnimationAction(context);			
		}else if (actionType.compareTo(openWaiting)==0){
			return new OpenWaitingAction(context);			
		}else if (actionType.compareTo(backWaiting)==0){
			return new RemoveOverlayAction(context);			
		}else if (actionType.compareTo(changeAccessibilityFocus)==0){
			return new FocusAccessibilityAction(context);			
		}else if (actionType.compareTo(videoConnect)==0){
			return new PeerListenAction(context);			
		}else if (actionType.compareTo(videoCall)==0){
			return new PeerConnectAction(context);			
		}else {
			// Any name not listed, including a different capitalisation, ends here, so callers get
			// null rather than an exception.
			return null;
		}
	}

	/**
	 * Creates the list on first use, so the first call after construction turns properties from
	 * null into a one-element list; duplicate names are appended, and findProperty then returns
	 * the earliest.
	 */
	public void addProperty(ItemBinding property){
		if(properties==null){
			properties = new Vector<PropertyNode>();
		}
		properties.add(property);
	}
	
	/**
	 * Leaves an empty, non-null list, so writeProperties afterwards emits an empty PROPERTIES
	 * element rather than none.
	 */
	public void clearProperties(){
		properties = new Vector<PropertyNode>();
	}

	public void setEvent(EventBinding key){
		event=key;
	}

	public void setView(BaseItem comp){
		view=comp;
	}
	
	/**
	 * Each binding scanned has its self component reset to parent as a side effect. Bindings
	 * without a name are skipped, and with duplicate names the first one wins. This never returns
	 * null: on a miss, a new binding under the asked name is appended and returned, so a later
	 * lookup of that name finds it.
	 */
	public ItemBinding findProperty(String propertyName){
		if(properties!=null){
			for(int ct=0; ct <properties.size(); ct++){
				ItemBinding binding=(ItemBinding) properties.elementAt(ct);
				binding.setSelfComponent(parent);
				
				if(binding.getName()!=null){
					// Exact, case-sensitive match: asking for "text" does not find a binding named
					// "Text" and appends a new one.
					if(binding.getName().compareTo(propertyName)==0){
						return binding;
					}
				}
			}
		}

		// With parent still null, the new binding carries a null owner until setParent rebinds it.
		ItemBinding newBind = new ItemBinding();
		newBind.selfComponent=parent;
		newBind.setName(propertyName);
		addProperty(newBind);
		return newBind;
	}


	/**
	 * Only direct children named EVENTS or PROPERTIES are acted on; everything else, including
	 * whitespace text nodes, is ignored. Because readProperties replaces the list, a second
	 * PROPERTIES child discards the bindings from the first.
	 */
	public void readXml(Node node){
		NodeList nodeList;
		Node currentNode;

		nodeList = node.getChildNodes();
		for (int ct=0; ct< nodeList.getLength(); ct++) {
			currentNode = nodeList.item(ct);
			ItemBinding bind=new ItemBinding();

			if(currentNode.getNodeName().compareTo("EVENTS")==0){
				readEvents(currentNode);
			} else if(currentNode.getNodeName().compareTo("PROPERTIES")==0){
				readProperties(currentNode);
			} 

		}
	}
	
	/**
	 * An EVENT child updates an existing binding of the same Type; types not already in events are
	 * ignored, since findEvent returns null and nothing is created. An EVENT without a Type
	 * attribute makes getNamedItem return null and throws NullPointerException.
	 */
	public void readEvents(Node node){
		NodeList nodeList;
		Node currentNode;
		nodeList = node.getChildNodes();
		for (int ct=0; ct< nodeList.getLength(); ct++) {
			currentNode = nodeList.item(ct);
			if(currentNode.getNodeName().compareTo("EVENT")==0){
				String currentType = currentNode.getAttributes().getNamedItem("Type").getNodeValue();
				EventBinding ev= findEvent(currentType);
				if(ev!=null){
					// Owner is set before actions are loaded from the node; if parent is still
					// null here, a later setParent overwrites it.
					ev.setOwner(parent);
					ev.loadActions(currentNode);
				}
			}
		}
	}
	
	/**
	 * Runs the named event against view, not parent; an unknown name does nothing.
	 */
	public void bindEvent(String evName){
		EventBinding bind = findEvent(evName);
		if(bind!=null){
			bind.execute(view);
		}
	}
	
	/**
	 * Linear scan returning the first binding whose event name matches exactly; null entries are
	 * skipped, and a miss returns null instead of creating a binding, unlike findProperty.
	 */
	public EventBinding findEvent(String keyName){
		
		if(events!=null){
			for(int ct=0; ct <events.size(); ct++){
				EventBinding binding=events.elementAt(ct);
				if(binding!=null){
					if(binding.getEventName().compareTo(keyName)==0){
						return binding;
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * True only when the event exists and holds at least one action, so an event that is declared
	 * but empty counts as absent.
	 */
	public boolean hasEvent(String keyName){
		EventBinding bind = findEvent(keyName);
		if(bind!=null){
			if(bind.getActionCount()>0){
				return true;
			}
		}
		return false;
	}

	/**
	 * Discards any earlier bindings. It then turns every child node, whatever its name, into a
	 * binding owned by parent and loaded from that node, kept in document order.
	 */
	public void readProperties(Node node){
		properties = new Vector<PropertyNode>();
		NodeList nodeList;
		Node currentNode;

		nodeList = node.getChildNodes();
		for (int ct=0; ct< nodeList.getLength(); ct++) {
			currentNode = nodeList.item(ct);
			ItemBinding bind=new ItemBinding();
			bind.selfComponent=parent;
			bind.load(currentNode);
			properties.add(bind);
		}
	}

	/**
	 * Appends an ACTION element to r, then gives it EVENTS and PROPERTIES children in that order,
	 * and returns it; for actionId 42 and type "Random" the element carries Id="42" and
	 * Type="Random".
	 */
	public Element writeXml(Document document, Element r){

		Element actionElement=document.createElement("ACTION");
		actionElement.setAttribute("Id", ""+actionId);
		actionElement.setAttribute("Type", type);
		r.appendChild(actionElement);

		writeEvents(document, actionElement);
		writeProperties(document, actionElement);
		
		
		return actionElement;
	}

	/**
	 * Returns null and writes nothing when properties is null; otherwise one PROPERTIES element is
	 * appended, holding one PROPERTY element per binding in list order.
	 */
	public Element writeProperties(Document document, Element r){
		Element propsElement = null;

		if(properties!=null){
			propsElement=document.createElement("PROPERTIES");
			r.appendChild(propsElement);

			for(int ct=0; ct < properties.size(); ct++){
				Element propElement=document.createElement("PROPERTY");
				propsElement.appendChild(propElement);
				ItemBinding current=(ItemBinding) properties.elementAt(ct);
				// The binding fills the already-attached PROPERTY element itself.
				current.buildElement(document, propElement);
			}
		}

		return propsElement;
	}

	/**
	 * EVENTS is appended even when no events exist, so every ACTION written by writeXml has one;
	 * each binding serializes itself into it.
	 */
	public void writeEvents(Document document, Element r){
		
		Element eventsElement=document.createElement("EVENTS");
		r.appendChild(eventsElement);

		if(events!=null){
			for(int ct=0; ct < events.size(); ct++){
				EventBinding current=events.elementAt(ct);
				current.appendXml(document, eventsElement);
			}
		}
	}
	
	/**
	 * Concatenates type with each binding's own toString, with no separator: type "Random" with
	 * bindings rendering as "a" and "b" gives "Randomab". With no properties, type alone is
	 * returned.
	 */
	@Override
	public String toString(){
		String rep = type;
		
		if(properties==null)
			return rep;
		
		Iterator<PropertyNode> it = properties.iterator();
		while(it.hasNext()){
			ItemBinding bind = (ItemBinding) it.next();
			rep+=bind.toString();
		}
		return rep;
	}


}
