package com.misavo.meteorhd;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the game as the host does and drives it with touches, keys and frames; every test class
 * shares this one sandbox configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class, qualifiers = "w480dp-h854dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest
{
	ActivityController<MeteorActivity> m_controller;
	GLView m_view;
	GLThread m_game;
	MeteorLevel m_level;
	ShadowGameSurface.Holder m_holder;
	private Canvas m_canvas;

	// The layout lives in static fields set once per screen width, as a device has one width;
	// every test starts from the values the classes load with.
	private static final Class<?>[] LAYOUT_CLASSES = {MainMenu.class, HelpMenu.class, OptionsMenu.class,
		ScoreMenu.class, StartMenu.class, MeteorLevel.class, CMainRocket.class};
	private static Map<Field, Object> s_layout;

	@Before
	public void ResetLayout() throws IllegalAccessException
	{
		if (s_layout == null)
		{
			s_layout = new HashMap<>();
			for (Class<?> c : LAYOUT_CLASSES)
				for (Field f : c.getDeclaredFields())
					if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()))
					{
						f.setAccessible(true);
						s_layout.put(f, f.get(null));
					}
		}
		for (Map.Entry<Field, Object> e : s_layout.entrySet())
			e.getKey().set(null, e.getValue());
	}

	/** Starts the activity and draws the main menu's first frames, which load the settings and art. */
	void Start()
	{
		m_controller = Robolectric.buildActivity(MeteorActivity.class).setup();
		m_view = (GLView) ((ViewGroup) m_controller.get().findViewById(android.R.id.content)).getChildAt(0);
		m_game = m_view.glThread;
		m_level = m_game.GetGameLevel();
		m_holder = ((ShadowGameSurface) Shadow.extract(m_view)).m_holder;
		Frames(3);
	}

	/** Closes the app as a device does: pause, stop, destroy. */
	void Close()
	{
		m_controller.pause().stop().destroy();
	}

	void Frames(int n)
	{
		for (int i = 0; i < n; i++)
			m_game.draw();
	}

	/** Game frames without the drawing loop's 25 ms wait. */
	void Steps(int n)
	{
		for (int i = 0; i < n; i++)
			m_level.draw(Scratch());
	}

	/** A canvas the size of the screen that nobody looks at. */
	Canvas Scratch()
	{
		if (m_canvas == null)
			m_canvas = new Canvas(Bitmap.createBitmap(m_level.GetScreenW(), m_level.GetScreenH(), Bitmap.Config.ARGB_8888));
		return m_canvas;
	}

	void Touch(int action, int x, int y)
	{
		long t = SystemClock.uptimeMillis();
		m_view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	void Tap(int x, int y)
	{
		Touch(MotionEvent.ACTION_DOWN, x, y);
		Touch(MotionEvent.ACTION_UP, x, y);
	}

	void Key(int code)
	{
		m_controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		m_controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	/** From the main menu: New Game, then the episode tile at x, y (480 layout). */
	void NewGame(int x, int y)
	{
		Tap(240, 270);
		Tap(x, y);
	}

	ShadowSoundPool Sounds()
	{
		return Shadow.extract(m_level.iSound.m_pool);
	}

	static File GameFile(String name)
	{
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
	}

	/** The colour of a texture's pixel, as the screen shows it. */
	static int TexturePixel(int resId, int x, int y)
	{
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), resId).getPixel(x, y);
	}

	/**
	 * Puts bricks {x, y, type, colour} and robots {type, life, missile, x, y} (standing at x, y) into
	 * the level through mdposition.txt, as a resumed game gets them.
	 */
	void Position(int[][] bricks, int[][] robots) throws IOException
	{
		DataOutputStream ds = new DataOutputStream(new FileOutputStream(GameFile("mdposition.txt")));
		ds.writeInt(MeteorLevel.USUAL_BALL);
		ds.writeInt(bricks.length);
		for (int[] b : bricks)
		{
			CBrick brick = new CBrick();
			brick.Init(b[0], b[1], 0, (byte) b[2], (byte) b[3], b[0], b[1]);
			for (int f : new int[] {b[0], b[1], b[0], b[1], 0})
				ds.writeFloat(f);
			ds.write(new byte[] {(byte) b[2], (byte) b[3], brick.m_ucLife, brick.m_ucDrawType});
		}
		ds.writeInt(robots.length);
		for (int[] r : robots)
		{
			ds.write(new byte[] {(byte) r[0], (byte) r[1], (byte) r[2], 4});
			for (int i = 0; i < 8; i++)
				ds.writeFloat(r[3 + i % 2]);
		}
		ds.close();
		assertTrue(m_level.LoadPosition());
	}

	/** meteorsettings.txt as GLThread writes it: volumes, saved game, then ten records. */
	static void WriteSettings(int volume, int[] records) throws IOException
	{
		DataOutputStream ds = new DataOutputStream(new FileOutputStream(GameFile("meteorsettings.txt")));
		ds.writeInt(volume);
		for (int i = 0; i < 7; i++)
			ds.writeInt(0);
		for (int i = 0; i < 10; i++)
			ds.writeInt(records[i]);
		ds.close();
	}
}
