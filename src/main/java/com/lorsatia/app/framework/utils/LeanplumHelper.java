/*
 * Configures the Leanplum SDK at application start and reports a user-type attribute per user.
 * start sets the context, registers the annotated variable, hooks activity lifecycle tracking,
 * sets the app id and key from manifest metadata and installs a notification icon customizer,
 * opening the session last. setUserAttributes sends an identifier derived from the user id, not
 * the raw id.
 */
package com.lorsatia.app.framework.utils;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.model.ManifestMetadataUtil;
import com.lorsatia.app.framework.model.UserProfileModel;
import com.leanplum.Leanplum;
import com.leanplum.LeanplumActivityHelper;
import com.leanplum.LeanplumPushNotificationCustomizer;
import com.leanplum.LeanplumPushService;
import com.leanplum.annotations.Parser;
import com.leanplum.annotations.Variable;

import crypto.AesHelper;

import encoding.ByteEncoder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LeanplumHelper {
	/**
	 * Keeps the value true until Leanplum supplies one for this named variable.
	 */
	@Variable(name = "show new home screen")
	public static boolean showNewHomeScreen = true;

	private static String getAccessKey(Context context) {
		return ManifestMetadataUtil.getString(context, "leanplum_access_key", "");
	}

	private static String getAppId(Context context) {
		return ManifestMetadataUtil.getString(context, "leanplum_app_id", "");
	}

	/**
	 * Two flags give four labels: a free user with the collection gets "An", a paid one without it
	 * "Int". setUserAttributes passes isAnalyticsUser as the second flag.
	 */
	private static String getUserTypeLabel(boolean isFreeUser, boolean hasAnnieMindCollection) {
		if (hasAnnieMindCollection) {
			return isFreeUser ? "An" : "An+Int";
		} else {
			return isFreeUser ? "Free" : "Int";
		}
	}

	public static void start(Application application) {
		Leanplum.setApplicationContext(application);
		//Register variables
		Parser.parseVariablesForClasses(LeanplumHelper.class);
		// LeanplumActivityHelper is used to track your current activity.
		LeanplumActivityHelper.enableLifecycleCallbacks(application);
		// App ID and access key are read from the manifest metadata.
		Leanplum.setAppIdForProductionMode(getAppId(application), getAccessKey(application));

		// Both overloads set the same small icon, covering compat and platform notification
		// builders.
		LeanplumPushService.setCustomizer(new LeanplumPushNotificationCustomizer() {

			@Override
			public void customize(androidx.core.app.NotificationCompat.Builder notificationBuilder, Bundle bundle) {
				notificationBuilder.setSmallIcon(R.drawable.ic_notification_small);
			}

			@Override
			public void customize(Notification.Builder notificationBuilder, Bundle bundle, Notification.Style leanplumNotificationStyle) {
				notificationBuilder.setSmallIcon(R.drawable.ic_notification_small);
			}

		});
		// Starts a new session.
		Leanplum.start(application);
	}

	public static void setUserAttributes(String userId, UserProfileModel userProfileModel) {
		// The user id goes through AesHelper.encrypt and ByteEncoder.encode, then is lowercased in
		// the ENGLISH locale so case folding does not depend on device language.
		String leanPlumId = new String(ByteEncoder.encode(AesHelper.encrypt(userId))).toLowerCase(Locale.ENGLISH);
		Map<String, String> attributes = new HashMap<>();
		attributes.put("User type", getUserTypeLabel(userProfileModel.isFreeUser(), userProfileModel.isAnalyticsUser()));
		Leanplum.setUserAttributes(leanPlumId, attributes);
	}
}
