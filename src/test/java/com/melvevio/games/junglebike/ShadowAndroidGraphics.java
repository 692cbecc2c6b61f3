/*
 * Robolectric shadow whose two methods replace AndroidGraphics' own in any test that registers it.
 */
package com.melvevio.games.junglebike;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the phone's GPU: Robolectric has no OpenGL ES. libGDX's check is told that
 * OpenGL ES 2.0 is there, and destroy returns at once instead of waiting for a last frame that
 * no GL thread draws here.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		// Without true here, libGDX stops before creating its graphics.
		return true;
	}

	@Implementation
	protected void destroy() {
	}
}
