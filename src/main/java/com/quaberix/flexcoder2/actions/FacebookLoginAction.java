/*
 * Starts a Facebook login that asks for the public_profile and email read permissions. Before the
 * login starts, the action registers itself as the activity's state listener and fires ON_START.
 * initialize declares the start, success, cancel and error events that this action exposes.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.facebook.login.LoginManager;
import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.EventBinding;

import java.util.Arrays;

public class FacebookLoginAction extends Action {

	public FacebookLoginAction(Context con) {
		super(con, facebookLogin);
	}
	
	@Override
	public String perform() {
		DynamicActivity.instance.setStateListener(this);
		bindEvent(EventBinding.ON_START);
		try
		{
			// Login failures raised here are only printed, and perform still returns the base
			// result.
			LoginManager.getInstance().logInWithReadPermissions(DynamicActivity.instance, Arrays.asList("public_profile", "email"));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return super.perform();
	}

	
	@Override
	public void initialize() {
		EventBinding binding;
		binding = new EventBinding(context, EventBinding.ON_START);
		events.add(binding);
		binding = new EventBinding(context, EventBinding.ON_SUCCESS);
		events.add(binding);
		binding = new EventBinding(context, EventBinding.ON_CANCEL);
		events.add(binding);
		binding = new EventBinding(context, EventBinding.ON_ERROR);
		events.add(binding);
		
	}

}
