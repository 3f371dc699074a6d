/*
 * Checks whether a content update is available, with how often it runs set by the Run Mode
 * binding. When the mode allows a run, this action is handed to AppConfig as the DownloadListener.
 * Its callbacks then turn the reply into events: onResult fires ON_START, and onBytes parses the
 * XML into an UpdateResponse and fires ON_TRUE, ON_FALSE or ON_ERROR. The two run-once modes rely
 * on static state in DynamicActivity.AppStateTracker. Once a state is recorded, later calls skip
 * the check while that state stays recorded.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;
import android.util.Log;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.listeners.DownloadListener;
import com.quaberix.flexcoder2.managers.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UpdateCheckAction extends Action implements DownloadListener {
	private final String runModeName = "Run Mode";

	enum RunMode {NONE, ALWAYS, ONCE_ON_GO_FOREGROUND, ONCE_ON_OPEN_APPLICATION}
	public UpdateCheckAction(Context con) {
		super(con, isContentUpdateAvailable);
	}

	@Override
	public String perform() {

		try {
			ItemBinding runModeBinder = findProperty(runModeName);
			// A missing Run Mode binding throws here, so no check is requested and perform returns
			// null.
			String runModeStr = runModeBinder .getTextValue();
			RunMode runMode = parseRunMode(runModeStr);

			boolean canRun;
			switch (runMode){
				case ALWAYS:
					canRun = true;
					break;
				case ONCE_ON_OPEN_APPLICATION:
					// Runs only while the activity is alive and APP_OPEN has not been recorded. It
					// records APP_OPEN so the next perform does not run.
					canRun = DynamicActivity.isAlive && !DynamicActivity.AppStateTracker.containsState(DynamicActivity.AppStateTracker.APP_OPEN);
					if (canRun)
						DynamicActivity.AppStateTracker.addState(DynamicActivity.AppStateTracker.APP_OPEN);
					break;
				case ONCE_ON_GO_FOREGROUND:
					// The same pattern as above, using the resumed flag and the APP_FOREGROUND
					// state.
					canRun = DynamicActivity.isResumed && !DynamicActivity.AppStateTracker.containsState(DynamicActivity.AppStateTracker.APP_FOREGROUND);
					if (canRun)
						DynamicActivity.AppStateTracker.addState(DynamicActivity.AppStateTracker.APP_FOREGROUND);
					break;
				case NONE:
				default:
					canRun = false;
					break;

			}

			if (canRun){
                AppConfig.getInstance().requestContentUpdateCheck(this);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	RunMode parseRunMode(String runModeString){
		RunMode runMode = RunMode.NONE;
		try{
			// Spaces become underscores, so "ONCE ON OPEN APPLICATION" maps to
			// ONCE_ON_OPEN_APPLICATION. valueOf is case-sensitive, so "Always" or a null string
			// falls back to NONE.
			runMode = RunMode.valueOf(runModeString.replaceAll(" ", "_"));
		} catch (Exception e){
		}
		return runMode;
	}

	@Override
	public void onResult(String result) {
		bindEvent(EventBinding.ON_START);
	}

	@Override
	public void onBytes(byte[] response) {
		// A null or empty reply fires no event at all.
		if (response != null && response.length > 0) {
			final UpdateResponse updateResponse = UpdateResponse.parse2(response);
			Log.e("IsConUpdateAva-onReturn","Status => "+(updateResponse.status != null ? updateResponse.status : "null"));
			// parse2 never leaves status null. For example, <FLEXCODER><CONTENTAVAILABLE
			// Status="1" .../></FLEXCODER> fires ON_TRUE, "0" fires ON_FALSE, and "-1" or any
			// other value fires ON_ERROR.
			if(updateResponse.status.equalsIgnoreCase(UpdateResponse.STATUS_AVAILABLE))
				bindEvent(EventBinding.ON_TRUE);
			else if (updateResponse.status.equalsIgnoreCase(UpdateResponse.STATUS_NOT_AVAILABLE))
				bindEvent(EventBinding.ON_FALSE);
			else
				bindEvent(EventBinding.ON_ERROR);
		}
	}

	@Override
	public void onError(Exception e, boolean isCanceled) {
			bindEvent(EventBinding.ON_ERROR);
	}
	
	@Override
	public void initialize() {
		EventBinding binding;

		binding = new EventBinding(context, EventBinding.ON_TRUE);
		events.add(binding);
		binding = new EventBinding(context, EventBinding.ON_FALSE);
		events.add(binding);
		binding = new EventBinding(context, EventBinding.ON_ERROR);
		events.add(binding);
		binding = new EventBinding(context, EventBinding.ON_START);
		events.add(binding);
	}

	@Override
	public void onProgress(int progress) {
	}


	public String getRunModeParamName() {
		return runModeName;
	}

	/**
	 * Holds the Status, ErrorPublicDesc and ErrorCode attributes read from a CONTENTAVAILABLE
	 * element.
	 */
	static class UpdateResponse implements Serializable {
		final String contentAvailableTag = "CONTENTAVAILABLE";
		final static String ERROR_VALUE = "-1";
		final static String STATUS_AVAILABLE = "1";
		final static String STATUS_NOT_AVAILABLE = "0";

		public String status;
		public String errorDescription;
		public String errorCode;

		private UpdateResponse() {
		}

		static UpdateResponse parse2(byte[] response) {
			UpdateResponse res = new UpdateResponse();
			res.status = null;
			res.errorCode = null;
			res.errorDescription = null;

			// parseInto writes into the res object it is given, which here is the same new
			// instance.
			res.parseInto(res, response);

			return res;
		}

		private void parseInto(UpdateResponse res, byte[] bytes){
			boolean hasError = true;

			if (bytes != null && bytes.length > 0) {
				DocumentBuilder db = null;
				try {
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					try {
						// Turns off resolution of external general and parameter entities before
						// parsing.
						dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
						dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (Exception ignored) {
						// not every parser supports these features
					}
					db = dbf.newDocumentBuilder();
					Document dom = db.parse(new ByteArrayInputStream(bytes));
					// Only the first FLEXCODER element is read. If it is absent, item(0) is null
					// and the exception leads to the error status.
					Element root = (Element) dom.getElementsByTagName("FLEXCODER").item(0);
					NodeList updateResults = root.getChildNodes();

					int len = updateResults.getLength();
					for (int i = 0; i < len; i++) {
						Node item = updateResults.item(i);
						// When several CONTENTAVAILABLE children exist, the last one wins. If an
						// attribute is missing, the exception leaves hasError true, so status
						// becomes "-1" even when Status had already been read.
						if (item.getNodeName().compareTo(contentAvailableTag) == 0){
							res.status = item.getAttributes().getNamedItem("Status").getNodeValue();
							res.errorDescription = item.getAttributes().getNamedItem("ErrorPublicDesc").getNodeValue();
							res.errorCode = item.getAttributes().getNamedItem("ErrorCode").getNodeValue();

							hasError = false;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Empty input, any parse failure, or the lack of a matching child gives "-1".
			res.status = (hasError || res.status == null) ? ERROR_VALUE : res.status;
		}
	}
}
