/*
 * Drives GLThread only through the activity, touches on the 480-wide layout and key events. It
 * checks how a short settings file is read, which main-menu points open which screens, Back from
 * each screen, the lives and speed of each difficulty, and steering by keys, touch and trackball.
 */
package com.misavo.meteorhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;

import java.io.DataOutputStream;
import java.io.FileOutputStream;

/** GLThread: the settings file, the main menu's choices, Back, difficulties and the controls. */
public class GameThreadTest extends GameTest
{
	@Test
	public void AShortSettingsFileKeepsWhatWasReadAndLoadsNothingMore() throws Exception
	{
		// Only the volume, 33, and one zero are written. The thread keeps the volume it read, but
		// the sound player keeps its default and no saved game is offered.
		DataOutputStream ds = new DataOutputStream(new FileOutputStream(GameFile("meteorsettings.txt")));
		ds.writeInt(33);
		ds.writeInt(0);
		ds.close();
		Start();
		assertEquals(33, m_game.iSettings.m_uiSoundVolume);
		assertEquals(CSettings.DEFAULT_SOUND, m_level.iSound.GetSoundVolume());
		assertFalse(m_game.IsChoiceDlg());
	}

	@Test
	public void MainMenuButtonsOpenTheirScreensAndResumeNeedsASavedGame()
	{
		Start();
		// x, y, the screen it opens
		int[][] buttons = {{30, 30, GLThread.MAIN_MENU}, {240, 385, GLThread.MAIN_MENU}, {240, 270, GLThread.START_MENU},
			{240, 490, GLThread.OPTIONS_MENU}, {240, 600, GLThread.HELP_MENU}, {240, 715, GLThread.SCORE_MENU}};
		for (int[] b : buttons)
		{
			Tap(b[0], b[1]);
			assertEquals(b[2], m_game.GetCurrentType());
			// Each opened screen is left through the point at 180, 775 before the next button is
			// tried.
			Tap(180, 775);
		}
		// settings saved with no game in play leave Resume off after a restart
		Close();
		Start();
		Tap(240, 385);
		assertEquals(GLThread.MAIN_MENU, m_game.GetCurrentType());
	}

	@Test
	public void BackReturnsToTheMainMenuFromEveryScreenAndSavesALevel()
	{
		Start();
		for (int y : new int[] {270, 490, 600, 715})
		{
			Tap(240, y);
			Key(KeyEvent.KEYCODE_BACK);
			assertEquals(GLThread.MAIN_MENU, m_game.GetCurrentType());
		}
		NewGame(60, 130);
		Key(KeyEvent.KEYCODE_BACK);
		assertEquals(GLThread.MAIN_MENU, m_game.GetCurrentType());
		assertTrue(GameFile("mdposition.txt").exists());
		assertTrue(m_game.IsChoiceDlg());
		assertFalse(m_game.HandleBack());
	}

	@Test
	public void EachDifficultyGivesItsLivesAndSpeed()
	{
		Start();
		// the difficulty's x on the new game screen, lives, extra speed
		int[][] difficulties = {{250, 10, 2}, {150, 14, 1}};
		for (int[] d : difficulties)
		{
			Tap(240, 270);
			Tap(d[0], 35);
			Tap(60, 130);
			assertEquals(d[1], m_level.GetLives());
			assertEquals(d[2], m_level.mRocket.m_nExtraSpeed);
			Key(KeyEvent.KEYCODE_BACK);
		}
	}

	@Test
	public void ResumeAfterARestartKeepsTheSavedDifficulty()
	{
		Start();
		Tap(240, 270);
		Tap(150, 35);
		Tap(60, 130);
		Key(KeyEvent.KEYCODE_BACK);
		Close();
		Start();
		// Resume rebuilds the saved game, so the speed-1 difficulty chosen before the restart must
		// come back.
		Tap(240, 385);
		assertEquals(1, m_level.mRocket.m_nExtraSpeed);
	}

	@Test
	public void KeysAndTheTrackballSteerTheRocketAndLaunchTheBall()
	{
		Start();
		NewGame(60, 130);
		CMainRocket rocket = m_level.mRocket;
		m_controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		Steps(5);
		m_controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
		Steps(5);
		// Holding Left for five frames moves the rocket 5 × 3 × ROCKET_MOVEMENT. The five frames
		// after release must move it no further.
		assertEquals(240 - 5 * 3 * CMainRocket.ROCKET_MOVEMENT, rocket.m_iCX);
		Tap(400, 800);
		Steps(20);
		assertEquals(400, rocket.m_iCX);
		long t = SystemClock.uptimeMillis();
		// A trackball move of -2 takes the rocket from 400 to 381.
		m_view.dispatchTrackballEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, -2, 0, 0));
		assertEquals(381, rocket.m_iCX);
		// A trackball press launches the ball held on the rocket.
		m_view.dispatchTrackballEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertFalse(m_level.m_pBalls.m_bSnap2Rocket);
	}
}
