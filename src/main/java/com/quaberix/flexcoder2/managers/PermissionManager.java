package com.quaberix.flexcoder2.managers;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

/**
 * Runtime permission requests. A caller sets callback, then calls start; the answer arrives in
 * callback.onResult with the request code given to start.
 */
public class PermissionManager
{
	public interface PermissionCallback
	{
		void onResult(boolean granted, int requestCode, String[] permissions);
	}

	public static PermissionCallback callback;

	public static boolean areAllGranted(Activity activity, String[] permissions)
	{
		for (String permission : permissions)
		{
			if (activity.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED)
				return false;
		}
		return true;
	}

	/**
	 * Asks the user through a headless fragment added to the activity. Before API 23 permissions
	 * are granted at install, so the answer is given at once.
	 */
	public static void start(Activity activity, int requestCode, String[] permissions)
	{
		if (Build.VERSION.SDK_INT < 23)
		{
			notifyResult(areAllGranted(activity, permissions), requestCode, permissions);
			return;
		}
		RequestFragment fragment = new RequestFragment();
		Bundle args = new Bundle();
		args.putInt("requestCode", requestCode);
		args.putStringArray("permissions", permissions);
		fragment.setArguments(args);
		activity.getFragmentManager().beginTransaction().add(fragment, "permission" + requestCode).commitAllowingStateLoss();
	}

	private static void notifyResult(boolean granted, int requestCode, String[] permissions)
	{
		if (callback != null)
			callback.onResult(granted, requestCode, permissions);
	}

	public static class RequestFragment extends Fragment
	{
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			if (savedInstanceState == null)
				requestPermissions(getArguments().getStringArray("permissions"), getArguments().getInt("requestCode"));
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
		{
			boolean granted = grantResults.length > 0;
			for (int result : grantResults)
			{
				if (result != PackageManager.PERMISSION_GRANTED)
					granted = false;
			}
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			notifyResult(granted, requestCode, permissions);
		}
	}
}
