/*
 * Robolectric tests that launch the app's launcher activity and check how it works with Unity. A
 * permission is requested from the activity only while it is missing. Request results become
 * messages to the MacaronPermission object. The app-details settings screen sends a callback when
 * it returns. Messages are read back from the log lines that UnityPlayer.UnitySendMessage writes.
 */
package com.ixlerel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PluginTest
{
	private static final String CAMERA = "android.permission.CAMERA";

	private static OverrideUnityActivity launch()
	{
		// Resolving through the package manager checks that the manifest makes
		// OverrideUnityActivity this package's launcher entry before the activity is built
		// directly.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.ixlerel");
		var found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertEquals(OverrideUnityActivity.class.getName(), found.activityInfo.name);
		// setup() runs create, start and resume, so onCreate has already filled the static
		// activity fields the tests check.
		return Robolectric.buildActivity(OverrideUnityActivity.class, intent).setup().get();
	}

	private static List<String> sent()
	{
		// Each UnitySendMessage call is logged under tag Unity as object.method(message). Keeping
		// only the MacaronPermission entries gives the calls in order, such as
		// MacaronPermission.AllowPermission().
		return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).filter(msg -> msg.startsWith("MacaronPermission.")).toList();
	}

	@Test
	public void start()
	{
		var activity = launch();
		assertSame(activity, UnityPlayer.currentActivity);
		assertSame(activity, OverrideUnityActivity.mContext);
	}

	@Test
	public void permissionIsAskedUntilGranted()
	{
		var activity = launch();
		assertFalse(PermissionManager.HasPermission(CAMERA));
		// While the permission is missing, a runtime request goes out with request code 0.
		PermissionManager.RequestPermission(CAMERA);
		var request = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[]{ CAMERA }, request.requestedPermissions);
		assertEquals(0, request.requestCode);
		shadowOf(activity.getApplication()).grantPermissions(CAMERA);
		assertTrue(PermissionManager.HasPermission(CAMERA));
		// Once the permission is granted, this issues no new request, so the last recorded request
		// stays the same object.
		PermissionManager.RequestPermission(CAMERA);
		assertSame(request, shadowOf(activity).getLastRequestedPermission());
	}

	@Test
	public void permissionResultIsReported()
	{
		var activity = launch();
		String[] asked = { CAMERA };
		// 0 and -1 are the values of PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED.
		int[] granted = { 0 }, denied = { -1 };
		// Only two of these five results send a message. The empty result and the one for request
		// code 1 send nothing. The grant gives AllowPermission. Only one of the two denials, which
		// differ just in whether a rationale should be shown, gives DenyPermission.
		activity.onRequestPermissionsResult(0, new String[0], new int[0]);
		activity.onRequestPermissionsResult(0, asked, granted);
		activity.onRequestPermissionsResult(0, asked, denied);
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
		activity.onRequestPermissionsResult(0, asked, denied);
		activity.onRequestPermissionsResult(1, asked, granted);
		assertEquals(List.of("MacaronPermission.AllowPermission()", "MacaronPermission.DenyPermission()"), sent());
	}

	@Test
	public void detailSettingsOpenAndCallBack()
	{
		var activity = launch();
		activity.ShowDetailSettings("com.ixlerel");
		var started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
		assertEquals("package:com.ixlerel", started.intent.getDataString());
		assertEquals(20, started.requestCode);
		// The result is cancelled and has no data, yet the callback is still sent.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertEquals(List.of("MacaronPermission.DetailSettingCallback()"), sent());
	}
}
