/*
 * Exposes a video-call endpoint as a page item. Properties carry the user, project and visible
 * names, and initialize starts a CallManager that connects to the signaling server. Connection
 * callbacks raise ON_SUCCESS or ON_ERROR on the listening action, and placeCall asks the manager
 * to call another user, reporting start, error or success on the calling action. The static names,
 * connected flag and pending callee are shared state, and CallManager reads projectId for every
 * message it sends.
 */
package com.quaberix.flexcoder2.items.signal;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.quaberix.flexcoder2.actions.PeerConnectAction;
import com.quaberix.flexcoder2.actions.PeerListenAction;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.PageContainer;
import com.quaberix.flexcoder2.items.properties.ItemTypes;

public class VoipItem extends BaseItem implements SignalingClient.ConnectionCallback {

    /**
     * These are static so CallManager can read visibleName and projectId without a reference to
     * this item. When pendingCallee is non-empty, it receives an ONLINE notice on the next
     * connect.
     */
    public static String visibleName = "",projectId = "",pendingCallee="";
    public static boolean connected = false;

    public CallManager call;
    private String userId = "";
    private PeerListenAction statusReporter;
    /**
     * These server settings default to empty and must be filled before initialize, which passes
     * them straight into the CallManager constructor.
     */
    public String signalingUrl = "", stunServer = "", turnServer = "", backupTurnServer = "", turnUsername = "", turnPassword = "";

    private static final String USER_ID_KEY = "UserId";
    private static final String PROJECT_ID_KEY = "ProjectID";
    private static final String VOIP_TOKEN_KEY = "VoipToken";
    private static final String VISIBLE_NAME_KEY = "VisibleName";
    private static final String IS_CONNECTED_KEY = "IsConnected";



    public VoipItem(Context context, PageContainer page_container, int instance_id)
    {
        super(context,page_container,instance_id);

        type = ItemTypes.TYPE_SYSTEM_VIDEO_CALL;
    }

    @Override
    public String getPropertyValue(String key) {
        String result = super.getPropertyValue(key);
        if (result == null) {
            if (key.compareTo(USER_ID_KEY) == 0) {
                return  userId;
            } else if (key.compareTo(PROJECT_ID_KEY) == 0) {
                return  projectId;
            }else if (key.compareTo(VOIP_TOKEN_KEY) == 0) {
                return  FirebaseInstanceId.getInstance().getToken();
            } else if (key.compareTo(VISIBLE_NAME_KEY) == 0) {
                return  visibleName;
            } else if (key.compareTo(IS_CONNECTED_KEY) == 0) {
                return  "" + connected;
            }
        }
        return result;
    }

    @Override
    public boolean setPropertyValue(String key, String value) {
        if(!super.setPropertyValue(key,value)){
            // Only UserId and VisibleName are writable here. ProjectID, VoipToken and IsConnected
            // are read-only through this method.
            if (key.compareTo(USER_ID_KEY) == 0) {
                userId = value;
                return true;
            } else if (key.compareTo(VISIBLE_NAME_KEY) == 0) {
                visibleName = value;
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    // start or set callbacks
    public void initialize(PeerListenAction statusReporter) {
        // Without a user id or a reporter nothing starts, so call stays null and placeCall later
        // reports ON_ERROR.
        if (userId.length() <= 0 || statusReporter == null) {
            return;
        }
        this.statusReporter = statusReporter;
        statusReporter.bindEvent(EventBinding.ON_START);

        call = new CallManager(stunServer, turnServer, backupTurnServer, turnUsername,turnPassword,signalingUrl,userId, this);
    }

    @Override
    public void onConnected() {
        this.connected = true;
        if(pendingCallee.length()>0)
        {
            call.sendOnline(pendingCallee);
            pendingCallee = "";
        }
        statusReporter.bindEvent(EventBinding.ON_SUCCESS);
        // Registration goes out on every connect, after any pending ONLINE notice, and carries the
        // current Firebase token as the push token.
        call.sendRegister(projectId, userId, visibleName,FirebaseInstanceId.getInstance().getToken());
    }

    @Override
    public void onReady() {
        // Clears the connected flag and reports ON_ERROR to the action given to initialize.
        this.connected = false;
        statusReporter.bindEvent(EventBinding.ON_ERROR);
    }

    public void placeCall(PeerConnectAction caller, String userId) {
        if (caller == null) {
            return;
        }
        caller.bindEvent(EventBinding.ON_START);
        // Calling one's own user id is refused before any signaling happens.
        if (userId.contentEquals(this.userId)) {
            caller.bindEvent(EventBinding.ON_ERROR);
            return;
        }
        if (call == null) {
            caller.bindEvent(EventBinding.ON_ERROR);
            return;
        }
        call.callPeer(userId);
        // Success here means only that the offer was started, not that the peer answered.
        caller.bindEvent(EventBinding.ON_SUCCESS);
    }

}
