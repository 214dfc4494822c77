package com.lanrevex.hskhero;

import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Timer;

import java.nio.IntBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * One headless application for the test JVM, on a mocked GL20. It renders the game under test;
 * tests run their steps on its thread through on(), as the backend runs the game's own code.
 */
final class Harness
{
	static volatile HSKHero game;
	static InputProcessor processor;
	/**
	 * Counts GL texture handles; each new texture gets a handle not used before.
	 */
	static int textureHandles;

	static
	{
		// Just enough GL for SpriteBatch's shaders to compile: a plain mock fails.
		Gdx.gl = Gdx.gl20 = mock(GL20.class, invocation -> {
			String name = invocation.getMethod().getName();
			// Nonzero ids for created shaders and programs.
			if (name.startsWith("glCreate"))
				return 1;
			// a handle of its own, so that a disposed texture leaves Texture.getNumManagedTextures()
			if (name.equals("glGenTexture"))
				return ++textureHandles;
			if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
			{
				// Writes 1 into the status buffer, so compile and link report success.
				invocation.<IntBuffer>getArgument(2).put(0, 1);
				return null;
			}
			return RETURNS_MOCKS.answer(invocation);
		});
		new HeadlessApplication(new ApplicationAdapter()
		{
			public void render()
			{
				// Null until restart creates the first game.
				if (game != null)
					game.render();
			}
		});
		// The headless input drops its processor; keep it, so keys reach the screen as on Android.
		Gdx.input = new MockInput()
		{
			public void setInputProcessor(InputProcessor p)
			{
				processor = p;
			}

			public InputProcessor getInputProcessor()
			{
				return processor;
			}
		};
	}

	static <T> T on(Callable<T> step)
	{
		CompletableFuture<T> result = new CompletableFuture<>();
		Gdx.app.postRunnable(() -> {
			try
			{
				result.complete(step.call());
			}
			catch (Throwable t)
			{
				result.completeExceptionally(t);
			}
		});
		try
		{
			// The 30-second limit ends a step that hangs on the app thread.
			return result.get(30, TimeUnit.SECONDS);
		}
		catch (Exception e)
		{
			// Rethrows the step's own failure, unwrapped from the ExecutionException, so the test
			// reports it.
			throw new AssertionError(e.getCause() != null ? e.getCause() : e);
		}
	}

	static void on(Runnable step)
	{
		on(() -> {
			step.run();
			return null;
		});
	}

	static Preferences prefs()
	{
		return Gdx.app.getPreferences("HSKPrefs");
	}

	static Preferences status()
	{
		return Gdx.app.getPreferences("HSKStatus");
	}

	/** What a flush wrote: the preferences read anew from their file. */
	static Preferences stored(String name)
	{
		// Reads the file anew instead of the app's cached preferences.
		return new HeadlessPreferences(name, ".prefs/");
	}

	/** Empty preferences and a freshly created game, as on a first start. */
	static void start()
	{
		on(() -> {
			// Drops tasks scheduled by an earlier game.
			Timer.instance().clear();
			prefs().clear();
			prefs().flush();
			status().clear();
			status().flush();
		});
		restart();
	}

	/** Starts the game again on the stored preferences, as when the app is reopened. */
	static void restart()
	{
		on(() -> {
			Timer.instance().clear();
			game = new HSKHero();
			game.create();
		});
	}

	/** Runs every task scheduled on libGDX's Timer now, instead of waiting for it. */
	static void fireTimers()
	{
		Timer timer = Timer.instance();
		// Moves every task 60 seconds earlier, so all are due now.
		timer.delay(-60000);
		timer.stop();
		timer.start();
		long end = System.currentTimeMillis() + 10000;
		// Waits at most 10 seconds for the timer thread to post them.
		while (!timer.isEmpty() && System.currentTimeMillis() < end)
			Thread.yield();
		// The tasks were posted before this step, so they have run when it does.
		on(() -> {});
	}

	/** A player's touch on the actor: a touchDown event fired on it. */
	static void tap(Actor actor)
	{
		InputEvent event = new InputEvent();
		event.setType(InputEvent.Type.touchDown);
		// Only touchDown is fired, which the listeners act on; no touchUp follows.
		actor.fire(event);
	}

	static Object screen()
	{
		return on(() -> game.getScreen());
	}
}
