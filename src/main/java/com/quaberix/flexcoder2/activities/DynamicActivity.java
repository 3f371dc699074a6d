/*
 * Runs the app's dynamic pages inside one Activity. onCreate picks the window mode and a phone or
 * tablet sliding-menu layout, hooks Facebook login results, registers a receiver for notification
 * extras and builds an image loader. It then starts a background thread that initializes services,
 * loads the configuration and handles the launch extras. Pages are laid into mainLayout and the
 * side panels through MenuController, with the page's orientation requested first. Static fields
 * (instance, selectedImage, selectedVideo, cameraFile) carry state from the media-picking methods
 * to onActivityResult, which routes results by request codes 0 to 3.
 */
package com.quaberix.flexcoder2.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.imageloader.bitmap.cache.util.ImageCache;
import com.imageloader.bitmap.cache.util.ImageFetcher;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.FacebookSdk;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.firebase.iid.FirebaseInstanceId;
import com.quaberix.flexcoder2.actions.AlertDialogAction;
import com.quaberix.flexcoder2.actions.ConfirmDialogAction;
import com.quaberix.flexcoder2.actions.FacebookLoginAction;
import com.quaberix.flexcoder2.actions.StatusAction;
import com.quaberix.flexcoder2.config.AppConfig;
import com.quaberix.flexcoder2.custom.LeftRightMenuLayout;
import com.quaberix.flexcoder2.data.ApiClient;
import com.quaberix.flexcoder2.data.DatabaseManager;
import com.quaberix.flexcoder2.data.TableRegistry;
import com.quaberix.flexcoder2.init.AppSetup;
import com.quaberix.flexcoder2.listeners.EventListener;
import com.quaberix.flexcoder2.listeners.MenuItemListener;
import com.quaberix.flexcoder2.listeners.TextListener;
import com.quaberix.flexcoder2.log.CommonUtils;
import com.quaberix.flexcoder2.log.ExceptionFormatter;
import com.quaberix.flexcoder2.log.Logger;
import com.quaberix.flexcoder2.items.ActivityResultListener;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.PageContainer;
import com.quaberix.flexcoder2.items.PhotoPickerItem;
import com.quaberix.flexcoder2.items.VideoCaptureItem;
import com.quaberix.flexcoder2.items.device.Device;
import com.quaberix.flexcoder2.items.device.MessageItem;
import com.quaberix.flexcoder2.items.device.ProfileItem;
import com.quaberix.flexcoder2.managers.ApplicationManager;
import com.quaberix.flexcoder2.managers.DataSourceStore;
import com.quaberix.flexcoder2.managers.CacheManager;
import com.quaberix.flexcoder2.managers.FileStore;
import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.quaberix.flexcoder2.managers.ItemStore;
import com.quaberix.flexcoder2.managers.PermissionManager;
import com.quaberix.flexcoder2.managers.SequenceCounter;
import com.quaberix.flexcoder2.managers.WebServiceManager;
import com.quaberix.flexcoder2.managers.pages.MenuPageManager;
import com.quaberix.flexcoder2.menu.MenuController;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * createItem, getBackgroundDrawable and onMainLayoutReady return null or do nothing here, so a
 * subclass overriding them changes item creation, the main background and post-layout setup.
 */
public class DynamicActivity extends Activity {
    /**
     * Set in onCreate to "Tablet" or "Phone" to match isTabletLayout; it holds "Phone" until then.
     */
    public static String				deviceType				= "Phone";
    /**
     * Target of the next image result. takeScreenshot, launchCamera and pickImageFromGallery set
     * it, and onActivityResult reads it. Being static, each new request replaces the previous
     * target.
     */
    public static PhotoPickerItem			selectedImage;
    public static VideoCaptureItem			selectedVideo;
    /**
     * Set in onCreate to "tablet/" or "phone/" together with deviceType; empty until then.
     */
    public static String				layoutFolder			= "";
    public static int					pendingRequestCode;

    public static final String			EXTRA_IMAGE				= "extra_image";
    /**
     * Folder name passed to the image cache parameters in onCreate.
     */
    private static final String			IMAGES_FOLDER			= "images";

    private ImageFetcher					imageLoader;

    /**
     * Assigned in onCreate to the activity being created; showWaitDialog, showProgress, openFile
     * and the dialog helpers use it as their Context.
     */
    public static DynamicActivity		instance;
    /**
     * Handed from showCustomDialog to onCreateDialog, which returns it to the framework.
     */
    private Dialog					pendingDialog;
    /**
     * The dialog opened by showProgress; showProgress dismisses the previous one before replacing
     * it, and hideProgress dismisses whatever this holds.
     */
    private static ProgressDialog		progressDialog;
    public ProfileItem.ProfileData		userProfile;
    private Handler				messageHandler;

    /**
     * ALIGN_MIDDLE has the same value as ALIGN_CENTER, so parseGravity treats both alike and
     * gravityToString only ever returns ALIGN_CENTER for a centred value.
     */
    public static final String			ALIGN_CENTER			= "Center";
    public static final String			ALIGN_MIDDLE			= "Center";
    public static final String			ALIGN_LEFT				= "Left";
    public static final String			ALIGN_RIGHT			= "Right";
    public static final String			ALIGN_TOP				= "Top";
    public static final String			ALIGN_BOTTOM			= "Bottom";

    public static final String			APP_STATE_KEY			= "ApplicationCurrentState";
    public static final String			APP_OPEN_CLOSE_KEY		= "ApplicationOpenClose";

    /**
     * onCreate sets isAlive true and isResumed false, onResume sets both true, onPause keeps
     * isAlive true with isResumed false, and releaseResources sets both false.
     */
    public static boolean				isAlive;
    public static boolean				isResumed;
    /**
     * onCreate calls onActivityReady right after super.onCreate, before the layout is inflated, so
     * the listener receives an activity without its views.
     */
    public static ActivityListener		activityListener;

    public static interface ActivityListener {
	void onActivityReady(Activity activity);

	void onNotification(JsonElement message);

	void onEvent(com.google.gson.JsonElement json);
    }

    /**
     * Keeps state tags under rising integer ids in insertion order. A tag may be stored several
     * times, and removing a tag drops every entry holding it. Example: addState(APP_OPEN) returns
     * 0, addState(APP_FOREGROUND) returns 1 and addState(APP_OPEN) returns 2; removeOpen then
     * deletes ids 0 and 2, leaving only id 1.
     */
    public static class AppStateTracker {
	public static String								APP_OPEN				= "APP_OPEN";
	public static String								APP_CLOSE				= "APP_CLOSE";
	public static String								APP_FOREGROUND			= "APP_FOREGROUND";
	public static String								APP_BACKGROUND			= "APP_BACKGROUND";

	/**
	 * clear does not reset this counter, so ids keep rising across clears.
	 */
	private static AtomicInteger					    idCounter					= new AtomicInteger();
	/**
	 * addState, removeState and clear synchronize on this map itself.
	 */
	private static Map<Integer, String>				entries					= new LinkedHashMap<Integer, String>();

	public static void removeOpen() {
	    removeState(APP_OPEN);
	}

	public static void removeForeground() {
	    removeState(APP_FOREGROUND);
	}

	public static void removeBackground() {
	    removeState(APP_BACKGROUND);
	}

	public static void removeClose() {
	    removeState(APP_CLOSE);
	}

	public static void clear() {
	    synchronized (entries) {
		entries.clear();
	    }
	}

	/**
	 * Matching keys are gathered in a first pass and removed in a second, because removing from
	 * the map while iterating its keySet would throw ConcurrentModificationException. Matching
	 * ignores case.
	 */
	private static void removeState(String state) {
	    synchronized (entries) {
		List<Integer> withIdList = new ArrayList<Integer>();
		for (Integer key : entries.keySet()) {
		    String value = entries.get(key);
		    if (value.equalsIgnoreCase(state)) {
			withIdList.add(key);
		    }
		}
		for (Integer id : withIdList) {
		    entries.remove(id);
		}
	    }
	}

	/**
	 * The id is taken inside the lock, so the map's insertion order matches id order.
	 */
	public static int addState(String state) {
	    synchronized (entries) {
		int id = idCounter.getAndIncrement();
		entries.put(id, state);
		return id;
	    }
	}

	/**
	 * Uses exact equality, unlike removeState's case-insensitive match; a tag stored as "app_open"
	 * is found by containsState("app_open") but not by containsState(APP_OPEN).
	 */
	public static boolean containsState(String state) {
	    return entries.containsValue(state);
	}
    }

    /**
     * Page host found by id after setContentView; displayPage empties and refills it.
     */
    public RelativeLayout					mainLayout;

    /**
     * One-shot: onActivityResult passes the next result to it and then sets it to null.
     */
    public ActivityResultListener				activityResultHandler;
    /**
     * Receives the path from openFile when AppConfig.showSplash is true, instead of the file being
     * opened here.
     */
    TextListener						fileOpenHandler;

    /**
     * Created in initFacebookLogin; onActivityResult hands every result to it before any other
     * handling.
     */
    CallbackManager						callbackManager;
    /**
     * Receives ON_SUCCESS, ON_CANCEL or ON_ERROR from the login callback.
     */
    FacebookLoginAction						stateListener;

    /**
     * Last page passed to displayPage; reloadPage shows it again and getCurrentPageId reads its
     * id.
     */
    private PageContainer					currentPage;
    private LeftRightMenuLayout				menuLayout;
    private MenuController					pageManager;
    private MenuItemListener					menuListener;

    /**
     * Cancelled by releaseResources when set.
     */
    AsyncTask<Void, Void, Void>				backgroundTask;
    /**
     * File path chosen by launchCamera; given to selectedImage when request code 0 returns
     * RESULT_OK.
     */
    public File							cameraFile				= null;

    /**
     * Window flags are applied first, then the layout, login hook, image cache and background
     * load, with isAlive and isResumed set last.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
	// With AppConfig.loggingEnabled false the window goes fullscreen; otherwise the status bar is
	// shown in its default style.
	if (!AppConfig.loggingEnabled) {
	    enterFullscreen();
	} else {
	    setWindowStyle(StatusAction.defaultValue);
	}

	super.onCreate(savedInstanceState);

	if (activityListener != null) {
	    activityListener.onActivityReady(this);
	}

	// The application id is set before sdkInitialize so the SDK starts with it.
	FacebookSdk.setApplicationId(AppConfig.lastMessage);
	FacebookSdk.sdkInitialize(getApplicationContext());

	// Receives notification extras while the activity is running.
	registerReceiver(appStateReceiver, new IntentFilter(AppConfig.DISPLAY_MESSAGE_ACTION));

	// instance is assigned before the layout work and the background thread, so code reached from
	// either already sees this activity.
	instance = this;
	AppSetup.getInstance().getScreenSizer().orientDimensions();

	// Both branches inflate a LeftRightMenuLayout, so MenuController gets the same type whichever
	// size class applies.
	if (isTabletLayout()) {
	    menuLayout = (LeftRightMenuLayout) getLayoutInflater().inflate(ResourceIds.Layout.dynamic_tablet_slidingmenu, null);
	    layoutFolder = "tablet/";
	    deviceType = "Tablet";
	} else {
	    menuLayout = (LeftRightMenuLayout) getLayoutInflater().inflate(ResourceIds.Layout.dynamic_phone_slidingmenu, null);
	    layoutFolder = "phone/";
	    deviceType = "Phone";
	}
	setContentView(menuLayout);
	initFacebookLogin();

	// Looked up only after setContentView, since findViewById searches the content view set there.
	mainLayout = (RelativeLayout) this.findViewById(ResourceIds.Id.MainLinearLayout);
	pageManager = new MenuController(menuLayout);

	// getBackgroundDrawable returns null here, which leaves mainLayout with no background unless a
	// subclass supplies one.
	mainLayout.setBackground(getBackgroundDrawable());
	onMainLayoutReady(mainLayout);

	CommonUtils.ensureFolder("/sdcard/quaberix/", "/quaberix/");
	String path = CommonUtils.getStoragePath(this);
	// The disk cache size is derived from the storage path, and 0.1F below sets the memory cache
	// share to a tenth.
	int imageCacheSize = CommonUtils.getCacheSize(path);
	ImageCache.CacheParams cacheParams = new ImageCache.CacheParams(this, IMAGES_FOLDER);
	cacheParams.setMemCacheSizePercent(this, 0.1F);

	imageLoader = new ImageFetcher(this, imageCacheSize);
	imageLoader.addImageCache(getFragmentManager(), cacheParams);

	// The background load starts only after the image loader exists, so pages built by it can use
	// getImageLoader.
	loadInBackground();
	isAlive = true;
	isResumed = false;
    }

    /**
     * Looks in one page only: if the page's own id matches, the page's JSON is returned; otherwise
     * only its direct children are searched. Example: page 5 with children 7 and 9 gives child 9's
     * JSON for (5, 9) and an empty JsonObject for (5, 11) or for an unknown page id.
     */
    public JsonObject findPropertyJson(int pageId, int itemId) {
	PageContainer pc = MenuPageManager.instance.getPage(pageId);
	if (pc != null && pc.id == itemId) {
	    return pc.getPropertyJson();
	}
	if (pc != null && pc.children != null && pc.children.size() > 0) {
	    for (int i = 0; i < pc.children.size(); i++) {
		BaseItem item = pc.children.get(i);
		if (item.getId() == itemId) {
		    return item.getPropertyJson();
		}
	    }
	}
	return new JsonObject();
    }

    /**
     * Posts to the main looper, so it can be called from any thread. The dialog it opens is not
     * kept in progressDialog, so hideProgress does not dismiss it.
     */
    public static void showWaitDialog() {
	new Handler(Looper.getMainLooper()).post(new Runnable() {
	    @Override
	    public void run() {
		ProgressDialog.show(DynamicActivity.instance, "", "Waiting for spx...", true);
	    }
	});
    }

    /**
     * Builds this package's launch intent carrying the session id and IP, schedules it with
     * AlarmManager 100 ms ahead, then ends the process with System.exit(0) so the alarm starts a
     * new one. FLAG_CANCEL_CURRENT replaces an earlier pending intent with the same id, so the
     * newest extras are used.
     */
    public static void restartApplication(Activity activity, String sessionId, String ip) {
	Intent mStartActivity = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
	mStartActivity.putExtra("autoStartSessionID", sessionId);
	mStartActivity.putExtra("autoStartIP", ip);
	int mPendingIntentId = 123456;
	PendingIntent mPendingIntent = PendingIntent.getActivity(activity, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
	mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
	System.exit(0);
    }

    /**
     * StatusAction.noneValue selects fullscreen; any other value is handed to setWindowStyle.
     * value must not be null, as contentEquals is called on it.
     */
    public void setStatusBarMode(String value) {
	if (value.contentEquals(StatusAction.noneValue)) {
	    enterFullscreen();
	} else {
	    setWindowStyle(value);
	}
    }

    public void enterFullscreen() {
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Clears fullscreen and translucent status, then lets the window draw the bar background. From
     * API 21 the bar is transparent. From API 23 the default style sets the light-status-bar flag,
     * giving dark icons, and every other style resets the system UI flags to 0.
     */
    public void setWindowStyle(String style) {
	Window window = getWindow();
	window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	if (Build.VERSION.SDK_INT >= 21) {
	    window.setStatusBarColor(Color.TRANSPARENT);
	}
	if (Build.VERSION.SDK_INT >= 23) {
	    if (style.contentEquals(StatusAction.defaultValue)) {
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	    } else {
		window.getDecorView().setSystemUiVisibility(0);
	    }
	}
    }

    public void setStateListener(FacebookLoginAction listener) {
	stateListener = listener;
    }

    /**
     * Registers with the shared LoginManager; login results come back through onActivityResult,
     * which forwards them to callbackManager.
     */
    private void initFacebookLogin() {
	callbackManager = CallbackManager.Factory.create();
	LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
	    @Override
	    public void onSuccess(LoginResult loginResult) {
		Profile.fetchProfileForCurrentAccessToken();

		// userProfile is marked ready as soon as login succeeds, before the Graph response fills
		// its fields, so readers in between see ready with old or empty values.
		if (userProfile == null) {
		    userProfile = new ProfileItem.ProfileData();
		}

		userProfile.ready = true;

		// The profile fields are filled in this callback, and stateListener hears ON_SUCCESS only
		// after they are set.
		GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
		    @Override
		    public void onCompleted(JSONObject object, GraphResponse response) {
			Log.v("LoginActivity Response ", "LoginActivity Response " + response.toString());
			// getJsonString returns "" for any field missing from the response, so absent values
			// become empty strings rather than errors.
			String id = getJsonString(object, "id");
			String fname = getJsonString(object, "first_name");
			String mname = getJsonString(object, "middle_name");
			String lname = getJsonString(object, "last_name");
			String name = getJsonString(object, "name");
			String key = "facebook.com/app_scoped_user_id/" + id;
			String gender = getJsonString(object, "gender");
			String birthday = getJsonString(object, "birthday");
			String picture = "https://graph.facebook.com/" + id + "/picture?type=large";
			String email = getJsonString(object, "email");

			// ProfileData's generic fields carry, in order: id, first, middle and last name, full
			// name, the id-based key, gender, birthday, the large picture address built from the
			// id, and email.
			userProfile.label = id;
			userProfile.detail = fname;
			userProfile.extra = mname;
			userProfile.flag = lname;
			userProfile.code = name;
			userProfile.key = key;
			userProfile.group = gender;
			userProfile.hint = birthday;
			userProfile.info = picture;
			userProfile.json = email;

			if (stateListener != null) {
			    stateListener.bindEvent(EventBinding.ON_SUCCESS);
			}
		    }
		});
		Bundle parameters = new Bundle();
		// This field list decides what the Graph request returns and therefore what the callback
		// can read.
		parameters.putString("fields", "id,name,first_name,middle_name,last_name,email,gender,birthday");
		request.setParameters(parameters);
		request.executeAsync();
	    }

	    @Override
	    public void onCancel() {
		if (stateListener != null) {
		    stateListener.bindEvent(EventBinding.ON_CANCEL);
		}
	    }

	    @Override
	    public void onError(FacebookException exception) {
		if (stateListener != null) {
		    stateListener.bindEvent(EventBinding.ON_ERROR);
		}
	    }
	});
    }

    /**
     * Unpauses image loading and invokes the current page's onDestroy hook on every resume. Any
     * exception, such as a null MenuPageManager.instance or current page, is logged and does not
     * stop the flags being set.
     */
    @Override
    public void onResume() {
	super.onResume();
	if (imageLoader != null) {
	    imageLoader.setPaused(false);
	}
	try {
	    MenuPageManager.instance.getCurrentPage().onDestroy();
	} catch (Exception e) {
	    Logger.logDebug(ExceptionFormatter.format(e));
	}

	isAlive = true;
	isResumed = true;
    }

    @Override
    protected void onPause() {
	super.onPause();

	// Pauses image loading and flushes the cache before the activity leaves the foreground.
	if (imageLoader != null) {
	    imageLoader.setPaused(true);
	    imageLoader.flushCache();
	}
	try {
	    // The current page's onDetach hook runs on each pause; exceptions are dropped silently.
	    MenuPageManager.instance.getCurrentPage().onDetach();
	} catch (Exception e) {

	}
	isAlive = true;
	isResumed = false;
	// Drops every APP_FOREGROUND entry from the tracker.
	AppStateTracker.removeForeground();
    }

    /**
     * The page's onPrepare hook runs first while MenuPageManager.instance is still set, because
     * releaseResources then sets it to null.
     */
    @Override
    public void onDestroy() {
	try {
	    MenuPageManager.instance.getCurrentPage().onPrepare();
	} catch (Exception e) {

	}
	releaseResources();
	super.onDestroy();
    }

    /**
     * All steps share one try block, so an exception in one skips the rest; unregisterReceiver,
     * for example, throws if the receiver is not registered, leaving the cache open and the
     * managers held.
     */
    public void releaseResources() {
	try {
	    if (backgroundTask != null) {
		backgroundTask.cancel(true);
	    }

	    unregisterReceiver(appStateReceiver);

	    if (imageLoader != null) {
		imageLoader.closeCache();
	    }

	    clearManagers();

	    isAlive = false;
	    isResumed = false;
	    AppStateTracker.removeOpen();
	    AppStateTracker.clear();
	    // After this, lifecycle hooks that reach MenuPageManager.instance fail inside their own
	    // catch blocks.
	    MenuPageManager.instance = null;

	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Returns "" when the key is missing or obj is null, since both exceptions are caught.
     */
    private String getJsonString(JSONObject obj, String key) {
	String res = "";
	try {
	    res = obj.getString(key);
	} catch (Exception e) {

	}
	return res;
    }

    /**
     * Only the sensor, landscape and portrait values change the requested orientation; any other
     * value keeps the current request. It runs on the caller's thread, before the page is posted.
     */
    private void applyOrientation(PageContainer page) {
	if (page.orientationType.compareTo(PageContainer.ORIENTATION_SENSOR) == 0) {
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	} else if (page.orientationType.compareTo(PageContainer.ORIENTATION_LANDSCAPE) == 0) {
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	} else if (page.orientationType.compareTo(PageContainer.ORIENTATION_PORTRAIT) == 0) {
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
    }

    /**
     * A null page is ignored. The orientation is requested right away, and the layout work goes
     * through runOnUiThread, which runs at once when already on the UI thread.
     */
    public void showPage(final PageContainer page) {
	if (page != null) {
	    applyOrientation(page);
	    runOnUiThread(new Runnable() {
		@Override
		public void run() {
		    displayPage(page);
		}
	    });
	}
    }

    public void showLeftPanel(final PageContainer page) {
	if (page != null) {
	    applyOrientation(page);
	    runOnUiThread(new Runnable() {
		@Override
		public void run() {
		    // The panel width is set before the panel item, so the page is placed at its own
		    // relative width.
		    int width = page.getRelativeWidth();
		    pageManager.setLeftWidth(width);
		    pageManager.setLeftItem(page);
		}
	    });
	}
    }

    public void showRightPanel(final PageContainer page) {
	if (page != null) {
	    applyOrientation(page);
	    runOnUiThread(new Runnable() {
		@Override
		public void run() {
		    int width = page.getRelativeWidth();
		    pageManager.setRightWidth(width);
		    pageManager.setRightItem(page);
		}
	    });
	}
    }

    public MenuController getPageManager() {
	return pageManager;
    }

    /**
     * Re-shows the main page and both panels; any that is null is skipped by the null checks in
     * the show methods.
     */
    public void reloadPage() {
	Logger.logDebug("Dynamic Activity, reloadPage method");
	showPage(currentPage);
	showLeftPanel(pageManager.getLeftItem());
	showRightPanel(pageManager.getRightItem());
    }

    /**
     * Touches views, so it must run on the UI thread; showPage arranges that. mainLayout is
     * emptied before the page lays out its children, and only then is the page recorded as
     * current.
     */
    public void displayPage(PageContainer page) {
	if (page != null) {
	    if (mainLayout != null) {
		mainLayout.removeAllViews();
	    }
	    page.layoutChildren(mainLayout, false);
	    currentPage = page;
	}
    }

    public int getCurrentPageId() {
	if (currentPage != null) {
	    return currentPage.id;
	}
	// -1 means no page has been displayed yet.
	return -1;
    }

    public void openMainMenu() {
	new Device(this, 1);
    }

    /**
     * Captures mainLayout's drawing cache as a bitmap, lets the item transform it, then stores the
     * result in the media library titled with today's date and time. The item receives the bitmap
     * and the returned content address. Any exception clears the item instead.
     */
    public void takeScreenshot(PhotoPickerItem screenshotItem) {
	selectedImage = screenshotItem;
	runOnUiThread(new Runnable() {
	    @Override
	    public void run() {
		if (mainLayout != null) {

		    try {
			mainLayout.setDrawingCacheEnabled(true);
			Bitmap bitmap = mainLayout.getDrawingCache();

			if (selectedImage != null) {
			    bitmap = selectedImage.onImageLoaded(bitmap);
			    String output = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, GeneralUtils.getTodayString() + " " + GeneralUtils.getCurrentTimeString(), "print screen");
			    selectedImage.setImageBitmap(bitmap, output);
			}
			mainLayout.setDrawingCacheEnabled(false);
		    } catch (Exception e) {
			if (selectedImage != null) {
			    selectedImage.clear();
			}
		    }
		}
	    }
	});
    }

    /**
     * A notification counts only when the bundle holds both "body" and "title", but MessageItem
     * gets the values in every case. A null bundle throws at the key check, outside the try.
     */
    public void handleBundle(Bundle nofiyBundle, boolean stateRestore) {
	boolean hasNotification = false;
	if (nofiyBundle.keySet() != null && nofiyBundle.keySet().size() > 0 && nofiyBundle.keySet().contains("body") && nofiyBundle.keySet().contains("title")) {
	    hasNotification = true;
	}

	try {
	    MessageItem.instance.setValues(nofiyBundle);

	    // stateRestore true, as sent by the receiver, fires ON_PUSH_ACTIVE_STATE on the content
	    // page at once. false, as from launch extras, posts ON_PUSH_PASSIVE_STATE to the main
	    // thread 2000 ms later.
	    if (hasNotification) {
		if (stateRestore) {
		    MenuPageManager.instance.getPage(MenuPageManager.instance.contentPageId).performEvent(com.quaberix.flexcoder2.items.EventBinding.ON_PUSH_ACTIVE_STATE);
		} else {
		    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
			    MenuPageManager.instance.getPage(MenuPageManager.instance.contentPageId).performEvent(com.quaberix.flexcoder2.items.EventBinding.ON_PUSH_PASSIVE_STATE);
			}
		    }, 2000);
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * AppConfig.deviceType "Universal" follows the screen: size class LARGE or XLARGE gives true
     * and NORMAL gives false. "Tablet" always gives true, and any other value gives false.
     */
    public boolean isTabletLayout() {
	int deviceSize = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
	boolean useTabLayout = deviceSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	if (AppConfig.deviceType.compareTo("Universal") == 0) {
	    return useTabLayout;
	} else if (AppConfig.deviceType.compareTo("Tablet") == 0) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Returns "" when no token is available yet or the call throws.
     */
    public String getFirebaseToken() {
	try {
	    String token = FirebaseInstanceId.getInstance().getToken();
	    if (token != null) {
		return token;
	    }
	} catch (Exception e) {
	}
	return "";
    }

    /**
     * Receives notification extras sent while the activity is running.
     */
    private final BroadcastReceiver	appStateReceiver		= new BroadcastReceiver() {
					   @Override
					   public void onReceive(Context context, Intent intent) {
					       Bundle nofiyBundle = intent.getExtras();
					       // Passes stateRestore true, so the active-state event fires without
					       // delay.
					       handleBundle(nofiyBundle, true);
					   }
				     };

    public ImageFetcher getImageLoader() {
	return imageLoader;
    }

    /**
     * Runs when the system delivers a configuration change to this activity instead of recreating
     * it. The current page and its relative layout are resized to the screen sizer's dimensions
     * and the children refreshed; errors are dropped.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
	super.onConfigurationChanged(config);
	try {
	    MenuPageManager.instance.getCurrentPage().setBounds2(0, 0, getScreenWidth(), getScreenHeight());
	    MenuPageManager.instance.getCurrentPage().getRelativeLayout().setBounds2(0, 0, getScreenWidth(), getScreenHeight());
	    MenuPageManager.instance.getCurrentPage().refreshChildren();
	} catch (Exception e) {

	}
    }

    /**
     * Releases the shared managers one by one; it is called only from releaseResources.
     */
    private void clearManagers() {
	ApplicationManager.clearInstance();
	ApiClient.releaseInstance();
	CacheManager.releaseInstance();
	ItemStore.release();
	SequenceCounter.release();
	TableRegistry.releaseInstance();
	DataSourceStore.release();
	DatabaseManager.release();
	FileStore.release();
	WebServiceManager.release();
    }

    /**
     * Errors are dropped, so a null view or a missing service does nothing.
     */
    public void hideKeyboard(EditText view) {
	try {
	    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	} catch (Exception e) {
	}
    }

    /**
     * Returns -1 for a value not known on the requested axis, e.g. ("Top", false) gives -1 while
     * ("Top", true) gives Gravity.TOP. Because -1 has every bit set, callers must check for it
     * before using the result as a gravity.
     */
    public int parseGravity(String value, boolean isVertical) {
	if (isVertical) {
	    if (value.compareTo(ALIGN_CENTER) == 0) {
		return Gravity.CENTER_VERTICAL;
	    } else if (value.compareTo(ALIGN_TOP) == 0) {
		return Gravity.TOP;
	    } else if (value.compareTo(ALIGN_BOTTOM) == 0) {
		return Gravity.BOTTOM;
	    }

	} else {
	    if (value.compareTo(ALIGN_CENTER) == 0) {
		return Gravity.CENTER_HORIZONTAL;
	    } else if (value.compareTo(ALIGN_LEFT) == 0) {
		return Gravity.LEFT;
	    } else if (value.compareTo(ALIGN_RIGHT) == 0) {
		return Gravity.RIGHT;
	    }
	}
	return -1;
    }

    /**
     * The framework calls onCreateDialog only the first time an id is shown, so later calls reuse
     * the dialog created for id 1 rather than the newly passed one.
     */
    public void showCustomDialog(Dialog dlg) {
	pendingDialog = dlg;
	showDialog(1);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
	return pendingDialog;
    }

    public void showProgress(final String message) {
	runOnUiThread(new Runnable() {
	    @Override
	    public void run() {
		// On the UI thread hideProgress's runnable runs at once, so the old dialog is dismissed
		// before the new one opens.
		hideProgress();
		progressDialog = ProgressDialog.show(DynamicActivity.instance, "", message, true);
		// A null or empty message swaps in the custom progress layout over a transparent
		// background.
		if (message == null || message.compareTo("") == 0) {
		    progressDialog.setContentView(ResourceIds.Layout.progress_dialog);
		    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		// Not cancelable by the user, so the cancel listener runs only when cancel() is called on
		// the dialog.
		progressDialog.setCancelable(false);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		    @Override
		    public void onCancel(DialogInterface dialog) {
			ApplicationManager.getInstance().cancelRequests();
		    }
		});
	    }
	});
    }

    public void hideProgress() {
	runOnUiThread(new Runnable() {
	    @Override
	    public void run() {
		if (progressDialog != null) {
		    progressDialog.dismiss();
		}
	    }
	});
    }

    public void setFileOpenHandler(TextListener handler) {
	this.fileOpenHandler = handler;
    }

    /**
     * With AppConfig.showSplash the path only goes to fileOpenHandler, and nothing happens if none
     * is set. Otherwise, on the UI thread, an existing file is offered to a viewer through
     * FileProvider, and a missing file is ignored.
     */
    public void openFile(final String path) {
	if (AppConfig.showSplash) {
	    if (fileOpenHandler != null) {
		fileOpenHandler.onTextAvailable(path);
	    }
	} else {
	    DynamicActivity.instance.runOnUiThread(new Runnable() {
		@Override
		public void run() {
		    File f = new File(path);
		    if (f.exists()) {
			Uri uri = FileProvider.getUriForFile(DynamicActivity.instance, getPackageName() + ".provider", f);

			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The type comes from the lowercase path, checked in order; "Report.XLSX" matches the
			// spreadsheet pattern and "notes.docx" gives msword. For an extension not listed, no
			// data or type is attached.
			if (path.toLowerCase().endsWith(("pdf"))) {
			    intent.setDataAndType(uri, "application/pdf");
			} else if (path.toLowerCase().matches(".*\\.xl[a-z]*")) {
			    intent.setDataAndType(uri, "application/vnd.ms-excel");
			} else if (path.toLowerCase().endsWith("pot") || path.toLowerCase().endsWith("pps") || path.toLowerCase().endsWith("ppt")) {
			    intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
			} else if (path.toLowerCase().endsWith("doc") || path.toLowerCase().endsWith("docx") || path.toLowerCase().endsWith("dot")) {
			    intent.setDataAndType(uri, "application/msword");
			} else if (path.toLowerCase().endsWith("rtf")) {
			    intent.setDataAndType(uri, "application/rtf");
			} else if (path.toLowerCase().endsWith("rar") || path.toLowerCase().endsWith("zip")) {
			    intent.setDataAndType(uri, "application/zip");
			}

			// setFlags replaces any earlier flags, then the read grant is added so the viewer can
			// open the content address.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			try {
			    instance.startActivity(intent);
			} catch (ActivityNotFoundException e) {
			    Toast.makeText(instance.getBaseContext(), "program to view the file could not be found", Toast.LENGTH_SHORT).show();
			}
		    }
		}
	    });
	}

    }

    /**
     * Rebuilds the address from protocol, host, port and path only, dropping any query or
     * fragment. Each path segment is decoded, re-encoded as UTF-8 with "+" turned into "%20", and
     * followed by "/", and the final "/" is then removed. Example: protocol http, host h, port
     * 8080, path /a%20b/c.doc rebuilds to the same path with "a%20b" kept. A malformed address is
     * passed on unchanged.
     */
    public void openOfficeViewer(final String fileUrl) {
	DynamicActivity.instance.runOnUiThread(new Runnable() {
	    @Override
	    public void run() {
		DynamicActivity.instance.runOnUiThread(new Runnable() {
		    @Override
		    public void run() {

			Intent intent = new Intent(DynamicActivity.instance, OfficeFileDownloaderActivity.class);
			String str = fileUrl;
			Bundle b = new Bundle();
			try {
			    URL url = new URL(fileUrl);
			    String[] arr = url.getPath().split("/");
			    StringBuilder builder = new StringBuilder();
			    builder.append(url.getProtocol());
			    builder.append("://");
			    builder.append(url.getHost());
			    if (url.getPort() != -1) {
				builder.append(":");
				builder.append(url.getPort());
			    }
			    for (String child : arr) {
				child = URLEncoder.encode(Uri.decode(child), "UTF-8").replace("+", "%20");
				builder.append(child).append("/");
			    }

			    try {
				builder = builder.delete(builder.toString().length() - 1, builder.toString().length());
			    } catch (Exception e) {
				e.printStackTrace();
			    }
			    Log.e("builder str ", builder.toString());
			    str = builder.toString();

			} catch (MalformedURLException e) {
			    e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
			    e.printStackTrace();
			}

			b.putString("url", str);
			intent.putExtras(b);
			DynamicActivity.instance.startActivity(intent);
		    }
		});
	    }
	});
    }

    /**
     * The chooser caption is fixed; the text is shared as plain text.
     */
    public void shareText(String title, String text) {
	Intent sendIntent = new Intent();
	sendIntent.setAction(Intent.ACTION_SEND);
	sendIntent.putExtra(Intent.EXTRA_TEXT, text);
	sendIntent.setType("text/plain");
	startActivity(Intent.createChooser(sendIntent, "Share using"));
    }

    /**
     * Returns null here.
     */
    public BaseItem createItem(int type, String name, PageContainer parent) {
	return null;
    }

    protected Drawable getBackgroundDrawable() {
	return null;
    }

    /**
     * Called from onCreate after the background is set and before the image cache and background
     * load are created.
     */
    protected void onMainLayoutReady(RelativeLayout mainLayout) {

    }

    @Override
    public void onBackPressed() {
	// Back handling is left entirely to MenuPageManager; super is not called, so the activity does
	// not finish on its own.
	MenuPageManager.instance.handleBack();
    }

    /**
     * Maps exact gravity values back to alignment names and returns "" for anything else, e.g.
     * Gravity.CENTER with isVertical true gives "" because it differs from CENTER_VERTICAL.
     */
    public String gravityToString(int value, boolean isVertical) {
	if (isVertical) {
	    if (value == Gravity.CENTER_VERTICAL) {
		return ALIGN_CENTER;
	    } else if (value == Gravity.TOP) {
		return ALIGN_TOP;
	    } else if (value == Gravity.BOTTOM) {
		return ALIGN_BOTTOM;
	    }

	} else {
	    if (value == Gravity.CENTER_HORIZONTAL) {
		return ALIGN_CENTER;
	    } else if (value == Gravity.LEFT) {
		return ALIGN_LEFT;
	    } else if (value == Gravity.RIGHT) {
		return ALIGN_RIGHT;
	    }
	}
	return "";
    }

    /**
     * Runs on a plain thread separate from backgroundTask. Services are set up, then the
     * configuration is loaded, then the launch extras are handled; an exception at any step stops
     * the rest and is only printed.
     */
    public void loadInBackground() {
	Thread thread = new Thread() {
	    public void run() {
		try {
		    initServices();
		    ApplicationManager.getInstance().loadConfig();
		    Bundle extras = getIntent().getExtras();
		    handleBundle(extras, false);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    };
	};
	thread.start();
    }

    /**
     * Services are set up with this activity and managers with the application context, in that
     * order.
     */
    protected void initServices() {
	AppSetup.getInstance().initServices(this);
	AppSetup.getInstance().initManagers(getApplicationContext());
    }

    /**
     * The path is passed to the player under the "url" key.
     */
    public void openVideoPlayer(String path) {
	Intent intent = new Intent(this, VideoPlayerActivity.class);
	Bundle b = new Bundle();
	b.putString("url", path);
	intent.putExtras(b);
	this.startActivity(intent);
    }

    public void rateApp() {
	String packageToRate = CommonUtils.getAppPackage(this);
	openMarket(packageToRate);
    }

    /**
     * Opens the store page for the given package through the market scheme, kept out of the back
     * stack.
     */
    public void openMarket(String package_name) {
	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name));
	intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
	startActivity(intent);
    }

    /**
     * The listener receives the chosen index and its label.
     */
    public void showOptionsDialog(final String[] options, String caption, final EventListener listener, boolean fullWidth) {
	AlertDialog.Builder dlg = new AlertDialog.Builder(this);
	dlg.setTitle(caption);
	dlg.setItems(options, new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int item) {
		listener.onEvent(item, options[item]);
	    }
	});
	dlg.create();
	dlg.show();
    }

    /**
     * If item is not a PhotoPickerItem, the cast error is logged and selectedImage keeps its
     * previous target. The photo path is built from the current time under /quaberix/ on external
     * storage. Request code 0 is matched in onActivityResult.
     */
    public void launchCamera(BaseItem item) {
	try {
	    selectedImage = (PhotoPickerItem) item;
	} catch (Exception e) {
	    Logger.logDebug(ExceptionFormatter.format(e));
	}
	String imageUrl = Environment.getExternalStorageDirectory() + "/quaberix/" + (GeneralUtils.getCurrentTimeMillis()) + ".jpg";
	cameraFile = new File(imageUrl);

	Intent intent = new Intent(this, ImageCaptureActivity.class);
	Bundle b = new Bundle();
	b.putInt("requestCode", item.getId());
	b.putString("url", imageUrl);
	intent.putExtras(b);
	startActivityForResult(intent, 0);
    }

    public void requestImageFromGallery(final BaseItem item) {
	// With the permission already granted the gallery opens at once. Otherwise a static callback
	// is stored, and it acts only when the result carries request code 1007 and succeeded.
	if (PermissionManager.areAllGranted(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" })) {
	    pickImageFromGallery(item);
	} else {
	    PermissionManager.callback = new PermissionManager.PermissionCallback() {
		@Override
		public void onResult(boolean succeeded, int permissionRequestCode, String[] permissionStrings) {
		    if (permissionRequestCode == 1007 && succeeded) {
			pickImageFromGallery(item);
		    }
		}
	    };
	    PermissionManager.start(this, 1007, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" });
	}
    }

    private void pickImageFromGallery(BaseItem item) {
	try {
	    selectedImage = (PhotoPickerItem) item;
	} catch (Exception e) {
	    Logger.logDebug(ExceptionFormatter.format(e));
	}
	Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	intent.setType("image/*");
	// Request code 1 is matched in onActivityResult.
	startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
    }

    public void recordVideo(BaseItem item, String timeoutStr) {
	try {
	    selectedVideo = (VideoCaptureItem) item;
	} catch (Exception e) {
	    Logger.logDebug(ExceptionFormatter.format(e));
	}
	// The duration limit defaults to 30 seconds when timeoutStr is not an integer, e.g. "45" gives
	// 45 and "abc" gives 30.
	int timeout = 30;
	try {
	    timeout = Integer.parseInt(timeoutStr);
	} catch (Exception e) {
	    Logger.logDebug(ExceptionFormatter.format(e));
	}

	Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
	// Quality 0 requests low quality; request code 2 is matched in onActivityResult.
	intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
	intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, timeout);
	intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 2048);
	startActivityForResult(intent, 2);
    }

    public void pickVideoFromGallery(BaseItem item) {
	try {
	    selectedVideo = (VideoCaptureItem) item;
	} catch (Exception e) {
	    Logger.logDebug(ExceptionFormatter.format(e));
	}
	Intent intent = new Intent();
	intent.setType("video/*");
	intent.setAction(Intent.ACTION_GET_CONTENT);
	// Request code 3 is matched in onActivityResult together with code 2.
	startActivityForResult(Intent.createChooser(intent, "Select Video"), 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Every result goes first to the login callbackManager, then to the one-shot handler, and then
	// through the built-in request codes; the built-in cases run even when the handler took the
	// result.
	callbackManager.onActivityResult(requestCode, resultCode, data);

	if (activityResultHandler != null) {
	    activityResultHandler.onActivityResult(requestCode, resultCode, data);
	    activityResultHandler = null;
	}

	if (resultCode == RESULT_OK) {
	    if (requestCode == 0) {
		try {
		    // A null selectedImage throws here and is only logged, so no media broadcast is sent.
		    selectedImage.setCameraImage(cameraFile);
		    // let the media scanner pick up the new camera image
		    sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		} catch (Exception e) {
		    Logger.logDebug(ExceptionFormatter.format(e));
		}
	    } else if (requestCode == 1) {
		try {
		    Uri selectedImageUri = data.getData();
		    // The gallery result is turned into a file path; on any failure the target image is
		    // cleared.
		    String tempPath = GeneralUtils.getPathFromUri(selectedImageUri);
		    File imgFile = new File(tempPath);
		    selectedImage.setCameraImage(imgFile);
		} catch (Exception e) {
		    Logger.logDebug(ExceptionFormatter.format(e));
		    if (selectedImage != null) {
			selectedImage.clear();
		    }
		}
	    } else if ((requestCode == 2 || requestCode == 3) && data != null) {
		Uri thisUri = data.getData();
		selectedVideo.onVideoSelected(thisUri);
	    }
	} else if (resultCode == RESULT_CANCELED) {
	    // A cancelled result clears selectedImage whatever the request code, including the video
	    // codes.
	    try {
		selectedImage.clear();
	    } catch (Exception e) {
	    }
	}
    }

    /**
     * The worker thread only creates a main-looper Handler and sends it one message, so the dialog
     * is built and shown on the main thread whatever thread calls this. The dialog cannot be
     * cancelled, so only its button dismisses it.
     */
    public void showMessageDialog(final String title, final String messageText) {
	try {
	    Thread thread = new Thread(new Runnable() {
		@Override
		public void run() {
		    messageHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
			    AlertDialog.Builder builder = new AlertDialog.Builder(DynamicActivity.instance);
			    builder.setMessage(messageText).setCancelable(false).setTitle(title).setNeutralButton("Tamam", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				    dialog.dismiss();
				}
			    });

			    AlertDialog dialog = builder.create();
			    dialog.show();
			}

			// dispatchMessage calls handleMessage directly, so any callback set on the message is
			// bypassed.
			@Override
			public void dispatchMessage(Message msg) {
			    handleMessage(msg);
			}
		    };
		    messageHandler.sendMessage(messageHandler.obtainMessage());
		}
	    });
	    thread.start();
	} catch (Exception e) {
	}
    }

    public void showConfirmDialog(final ConfirmDialogAction action, String title, String message, String positiveText, String negativeText) {

	AlertDialog.Builder dlg = new AlertDialog.Builder(this);
	dlg.setTitle(title);
	dlg.setMessage(message);
	dlg.setCancelable(false);
	dlg.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int item) {
		action.onPositive();
	    }
	});
	dlg.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int item) {
		action.onNegative();
	    }
	});
	AlertDialog alert = dlg.create();
	alert.show();

	// The buttons exist only after show(). When the positive button comes first in their parent,
	// the two views are swapped. Example: children [a, P, b, N] become [a, N, b, P], so the
	// negative button ends up first.
	Button btnPositive = (Button) alert.findViewById(android.R.id.button1);
	Button btnNegative = (Button) alert.findViewById(android.R.id.button2);
	ViewGroup layout = (ViewGroup) btnPositive.getParent();

	int position = layout.indexOfChild(btnPositive);
	int position2 = layout.indexOfChild(btnNegative);
	if (position < position2) {
	    layout.removeView(btnPositive);
	    layout.removeView(btnNegative);
	    layout.addView(btnNegative, position);
	    layout.addView(btnPositive, position2);
	}
    }

    /**
     * Cannot be cancelled, so the single button is the only way out.
     */
    public void showSimpleDialog(final AlertDialogAction action, String title, String message, String buttonText) {

	AlertDialog.Builder dlg = new AlertDialog.Builder(this);
	dlg.setTitle(title);
	dlg.setMessage(message);
	dlg.setCancelable(false);
	dlg.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int item) {
		action.onPositive();
	    }
	});
	AlertDialog alert = dlg.create();
	alert.show();
    }

    public void setMenuListener(MenuItemListener listener) {
	menuListener = listener;
    }

    /**
     * While a listener is set, every context item is passed to it and reported as consumed.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
	if (menuListener != null) {
	    menuListener.onMenuItemClick(item);
	    return true;
	}
	return false;
    }

    /**
     * Screen width, height, the percent helpers and scaling all go to the shared screen sizer,
     * whose values recalculateLayout refreshes.
     */
    public int getScreenWidth() {
	return AppSetup.getInstance().getScreenSizer().getScreenWidth();
    }

    public int getScreenHeight() {
	return AppSetup.getInstance().getScreenSizer().getScreenHeight();
    }

    public void recalculateLayout() {
	AppSetup.getInstance().getScreenSizer().refreshSize();
    }

    /**
     * A plain integer is returned as is. Otherwise the suffixes "%w", "%h", "%dw" and "%dh" select
     * a percentage of width, height, device width or device height, e.g. "25%h" gives
     * percentOfHeight(25). Any other form, such as "10px" or null, gives 0.
     */
    public int parseDimension(String value) {
	try {
	    return Integer.parseInt(value);
	} catch (Exception e) {
	    try {
		if (value.endsWith("%w")) {
		    return percentOfWidth(Integer.parseInt(value.substring(0, value.length() - 2)));
		} else if (value.endsWith("%h")) {
		    return percentOfHeight(Integer.parseInt(value.substring(0, value.length() - 2)));
		} else if (value.endsWith("%dw")) {
		    return percentOfDeviceWidth(Integer.parseInt(value.substring(0, value.length() - 3)));
		} else if (value.endsWith("%dh")) {
		    return percentOfDeviceHeight(Integer.parseInt(value.substring(0, value.length() - 3)));
		}
	    } catch (Exception ex) {
		ex.printStackTrace();
	    }
	}
	return 0;
    }

    public int percentOfWidth(int percent) {
	return (AppSetup.getInstance().getScreenSizer().percentOfWidth(percent));
    }

    public int percentOfHeight(int percent) {
	return (AppSetup.getInstance().getScreenSizer().percentOfHeight(percent));
    }

    public int percentOfDeviceWidth(int percent) {
	return (AppSetup.getInstance().getScreenSizer().percentOfDeviceWidth(percent));
    }

    public int percentOfDeviceHeight(int percent) {
	return (AppSetup.getInstance().getScreenSizer().percentOfDeviceHeight(percent));
    }

    /**
     * Converts a size through the screen sizer's scaleToBase.
     */
    public int scaleDimension(int size) {
	return AppSetup.getInstance().getScreenSizer().scaleToBase(size);
    }
}
