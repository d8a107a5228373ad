/*
 * Builds one process-wide snapshot of device and app facts as strings: platform, SDK level, app
 * version name, locale country and language, model, manufacturer, display size and total memory.
 * The first getInstance call fills it from its context; later calls ignore their argument and
 * return the same object.
 */
package com.lorsatia.app.framework.utils;

import app.storage.MemInfo;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

import com.lorsatia.app.framework.model.ManifestHelper;

public class DeviceInfo {

	public String os;
	public String os_version;
	public String app_build;
	public String memory;
	public String hardware;
	public String local_country;
	public String local_language;
	public String screen_size;
	public String brand;

	private static DeviceInfo instance;


	private DeviceInfo(Context context) {
		os = "android";
		os_version = Integer.toString(Build.VERSION.SDK_INT);
		app_build = ManifestHelper.getVersionName(context);
		local_country = context.getResources().getConfiguration().locale.getCountry();
		local_language = context.getResources().getConfiguration().locale.getLanguage();
		hardware = Build.MODEL;
		brand = Build.MANUFACTURER;
		WindowManager wm =
			(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Point size = new Point();
		wm.getDefaultDisplay().getSize(size);
		// Width first, in pixels, e.g. "1080*1920".
		screen_size = String.valueOf(size.x)+"*"+String.valueOf(size.y);
		memory = Long.toString(MemInfo.getTotalMemory());
	}

	public static DeviceInfo getInstance(Context context) {
		if(instance == null) {
			instance = new DeviceInfo(context);
		}
		return instance;
	}
}
