/*
 * libGDX listener that keeps the callback given by the activity and clears every frame to one dark
 * green; render is its only per-frame work.
 */
package com.melvevio.games.junglebike;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

/**
 * The game. It talks to the activity only through its callback. No art exists, so each frame is
 * one plain colour.
 */
public class JungleBike extends ApplicationAdapter {
	/**
	 * Package-private so the activity test can take it from the application listener and send
	 * codes exactly as the game would.
	 */
	final GameCallback callback;

	public JungleBike(GameCallback callback) {
		this.callback = callback;
	}

	@Override
	public void render() {
		// Components run from 0 to 1, and alpha 1 makes the cleared frame opaque.
		Gdx.gl.glClearColor(0.1f, 0.45f, 0.15f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}
}
