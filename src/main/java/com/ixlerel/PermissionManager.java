/*
 * Static helpers that check and request one runtime permission on the current Unity activity,
 * using request code 0, so OverrideUnityActivity.onRequestPermissionsResult reports the outcome.
 */
package com.ixlerel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

public class PermissionManager
{
	public static final int REQ_CODE_REQUEST_SETTING = 20;
	
	public static void RequestPermission(String name)
	{
		if(HasPermission(name)== false)
		{
			// Below API 23 HasPermission returns true, so this call is reached only where
			// requestPermissions exists.
			UnityPlayer.currentActivity.requestPermissions(new String[]{ name }, 0);
		}	
	}


	
	public static boolean HasPermission(String name)
	{
		// Starts as true, so older devices that grant permissions at install report them as
		// granted.
		boolean result = true;
		
		// Runtime permissions only exist from API 23 on
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
		{
			Context context = UnityPlayer.currentActivity.getApplicationContext();

			if( context.checkCallingOrSelfPermission(name) != PackageManager.PERMISSION_GRANTED) 
				result = false;
		}
		
		return result;
	}
	
}
