/*
 * Extends the Unity player activity so that Android permission and settings results reach the
 * Unity object "MacaronPermission" through UnitySendMessage. A result for request code 0, which
 * PermissionManager.RequestPermission uses, becomes AllowPermission, or DenyPermission when the
 * user has chosen not to be asked again. ShowDetailSettings opens the app details screen under
 * code 20, and returning from it sends DetailSettingCallback.
 */
package com.ixlerel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class OverrideUnityActivity extends UnityPlayerActivity
{
	/**
	 * Static handle to the activity, assigned in onCreate; it stays null until the activity has
	 * been created.
	 */
	public static Context mContext;
	
	public static final int REQ_CODE_REQUEST_SETTING = 20;
	
	protected void onCreate(Bundle savedInstanceState) 
	{ 
		 
		super.onCreate(savedInstanceState);     
		mContext = this;
		
		Log.d("Unity", "Plugin : onCreate()");
		
    } 
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults )
	{
		Log.d("Unity", "Plugin : onRequestPermissionsResult()");
		
		switch(requestCode)
		{
			case 0:
				// Only the first entry is checked, since RequestPermission asks for one permission
				// per request.
				if (grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) 
					{
						Log.d("Unity", "Plugin : Allow Permission");
						UnityPlayer.UnitySendMessage("MacaronPermission", "AllowPermission", "");
					}
				else if (permissions.length>0)
					{
						Log.d("Unity", "Plugin : Deny Permission");
						
						// Only report a denial when the user chose not to be asked again
						if(shouldShowRequestPermissionRationale(permissions[0]) == false)
							UnityPlayer.UnitySendMessage("MacaronPermission", "DenyPermission", "");
					}
					
				break;
		}
		
	}
	
	public void ShowDetailSettings(String name)
	{
		// name must be a package name, because the "package:" URI selects which app's details page
		// opens.
		Intent intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS ).setData( Uri.parse( "package:" + name ));
		// The result comes back to onActivityResult under code 20.
		UnityPlayer.currentActivity.startActivityForResult(intent, REQ_CODE_REQUEST_SETTING);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
        switch (requestCode) 
		{
            case REQ_CODE_REQUEST_SETTING:
                Log.d("Unity", "Plugin : Finish Detail Settings");
					UnityPlayer.UnitySendMessage("MacaronPermission", "DetailSettingCallback", "");
                break;  

            // Any other request code is passed on to the Unity base activity.
            default:  
                super.onActivityResult(requestCode, resultCode, data);
                break;  
        }
	}
}
