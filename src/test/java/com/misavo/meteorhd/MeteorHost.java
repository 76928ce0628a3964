/*
 * Runs the real activity under Robolectric from system properties and saves the drawn screen as
 * numbered PNG files. The screen size comes from -Dsize. The game view is the first child of the
 * content view, and its shadow's holder supplies both the surface callbacks and the bitmap that
 * SavePng writes. Each -Dplay token becomes touch or key events, then a pause lets the game draw
 * before the next screenshot.
 */
package com.misavo.meteorhd;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.io.File;

/**
 * Runs the game in its host and writes the screen to target/screens/NN.png after the start and
 * after each input of -Dplay: "x,y" taps, "x,y-x,y" drags, "wait", or a key name such as BACK,
 * DPAD_LEFT or DPAD_CENTER. -Dsize picks the screen, for example w320dp-h480dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeteorHost
{
	@Test
	public void Play() throws Exception
	{
		RuntimeEnvironment.setQualifiers(System.getProperty("size", "w480dp-h854dp"));
		ActivityController<MeteorActivity> controller = Robolectric.buildActivity(MeteorActivity.class).setup();
		GLView view = (GLView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		// The shadow replaces the surface holder, so frames land in this holder's bitmap.
		ShadowGameSurface.Holder holder = ((ShadowGameSurface) Shadow.extract(view)).m_holder;
		File dir = new File("target/screens");
		dir.mkdirs();
		// Surface creation is announced by hand, and 1.5 s gives the first frames time to draw
		// before 00.png.
		holder.Create();
		Thread.sleep(1500);
		holder.SavePng(new File(dir, "00.png").getPath());
		int n = 1;
		// An empty -Dplay splits into one empty token, which is skipped.
		for (String input : System.getProperty("play", "").trim().split("\\s+"))
		{
			if (input.isEmpty())
				continue;
			if (input.matches("\\d+,\\d+-\\d+,\\d+"))
			{
				String[] p = input.split("[,-]");
				int x0 = Integer.parseInt(p[0]), y0 = Integer.parseInt(p[1]);
				int x1 = Integer.parseInt(p[2]), y1 = Integer.parseInt(p[3]);
				Touch(view, MotionEvent.ACTION_DOWN, x0, y0);
				for (int i = 1; i <= 10; i++)
				{
					// Ten moves 30 ms apart step evenly along the line: 0,0-100,50 passes through
					// 10,5 and 20,10 on its way to 100,50.
					Touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
					Thread.sleep(30);
				}
				Touch(view, MotionEvent.ACTION_UP, x1, y1);
			}
			else if (input.matches("\\d+,\\d+"))
			{
				String[] p = input.split(",");
				Touch(view, MotionEvent.ACTION_DOWN, Integer.parseInt(p[0]), Integer.parseInt(p[1]));
				Thread.sleep(100);
				Touch(view, MotionEvent.ACTION_UP, Integer.parseInt(p[0]), Integer.parseInt(p[1]));
			}
			else if (!input.equals("wait"))
			{
				// Any other token is a key name, turned into its KEYCODE_ constant and sent as a
				// press and a release.
				int code = KeyEvent.keyCodeFromString("KEYCODE_" + input);
				controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
				controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			}
			// wait only pauses, for 2 s; other inputs get 700 ms before their screenshot.
			Thread.sleep(input.equals("wait") ? 2000 : 700);
			holder.SavePng(new File(dir, String.format("%02d.png", n++)).getPath());
		}
		// The surface is destroyed before the activity is torn down.
		holder.Destroy();
		controller.pause().stop().destroy();
	}

	private static void Touch(GLView view, int action, int x, int y)
	{
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same uptime, and meta state is 0.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}
}
