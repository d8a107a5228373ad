/*
 * Starts and stops Android method tracing into a trace named "aa_profiling", only when manifest
 * metadata sets profiling_enable to true. A static flag makes repeated starts or stops do nothing
 * until the opposite call runs.
 */
package com.lorsatia.app.framework.utils;

import android.content.Context;
import android.os.Debug;

import com.lorsatia.app.framework.model.ManifestMetadataUtil;

public class ProfilingHelper {
	private static boolean profilingStarted = false;

	private static boolean isProfilingEnabled(Context context) {
		return ManifestMetadataUtil.getBoolean(context, "profiling_enable", false);
	}

	public static void startProfiling(Context context) {
		if (!profilingStarted && isProfilingEnabled(context)) {
			Debug.startMethodTracing("aa_profiling");
			profilingStarted = true;
		}
	}

	public static void stopProfiling() {
		if (profilingStarted) {
			Debug.stopMethodTracing();
			profilingStarted = false;
		}
	}
}
