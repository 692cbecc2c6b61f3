/*
 * Launch helper shared by the tests, plus a standalone run that prints the app's log. launch must
 * come before runBackground, because runBackground drains the static executor that launch
 * installs; each launch replaces it, so a test never sees an earlier test's tasks.
 */
package com.melvevio.games.junglebike;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app in Robolectric as a phone would, printing its log:
 * mvn test -Dtest=JungleBikeLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class JungleBikeLauncher {
	private static PausedExecutorService background;

	/** Launches the manifest's launcher activity, runs its background tasks and idles the main looper. */
	static ActivityController<JungleBikeActivity> launch() {
		// While paused, the executor holds AsyncTasks until runBackground, so tests decide when
		// background work finishes.
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup runs create, start, postCreate and resume and makes the window visible, so the
		// view tree exists when this returns.
		ActivityController<JungleBikeActivity> controller = Robolectric.buildActivity(JungleBikeActivity.class, intent).setup();
		runBackground();
		return controller;
	}

	/** Runs the pending background tasks, then what they posted to the main looper. */
	static void runBackground() {
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void run() {
		// Sends captured log lines to stdout so the run shows what the app logged.
		ShadowLog.stream = System.out;
		// Walks the full lifecycle so shutdown code runs too.
		launch().pause().stop().destroy();
	}
}
