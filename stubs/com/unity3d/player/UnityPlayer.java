// Stand-in for Unity's UnityPlayer: holds the current activity and logs what is sent to the game.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		// Only logs; real Unity delivers the message to the game object.
		Log.d("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
