/*
 * Goes through each job of the game with the real activity, screen holder and sound pool.
 * Starting, drawing, menus, playing, pausing, saving and resuming, options, records, help, sounds
 * and frame timing are each checked through screen pixels, saved files or level state.
 */
package com.misavo.meteorhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.DataInputStream;

/** One test for each job of the game, through the activity as the host starts it. */
public class JobsTest extends GameTest
{
	@Test
	public void StartShowsMainMenuAndLeavingSavesSettings() throws Exception
	{
		// The settings file says volume 30, and Start must pass it to the sound player.
		WriteSettings(30, new int[10]);
		Start();
		assertEquals(GLThread.MAIN_MENU, m_game.GetCurrentType());
		assertEquals(30, m_level.iSound.GetSoundVolume());
		assertEquals(TexturePixel(R.drawable.title, 5, 5), m_holder.m_screen.getPixel(130, 255));
		int frames = m_holder.m_nFrames;
		// Creating the surface starts drawing frames, and destroying it stops them. No frames may
		// come in the next 100 ms.
		m_holder.Create();
		Thread.sleep(300);
		m_holder.Destroy();
		assertTrue(m_holder.m_nFrames > frames);
		frames = m_holder.m_nFrames;
		Thread.sleep(100);
		assertEquals(frames, m_holder.m_nFrames);

		m_level.iSound.SetSoundVolume(70);
		// Back on the main menu finishes the activity. Closing writes the settings, whose first
		// int is the volume 70.
		Key(KeyEvent.KEYCODE_BACK);
		assertTrue(m_controller.get().isFinishing());
		Close();
		DataInputStream ds = new DataInputStream(new java.io.FileInputStream(GameFile("meteorsettings.txt")));
		assertEquals(70, ds.readInt());
		ds.close();
	}

	@Test
	public void MainMenuHighlightsPressOpensOnReleaseAndBackReturns()
	{
		Start();
		// Pressing on Options only highlights it with another region of the title texture. The
		// screen changes on release.
		Touch(MotionEvent.ACTION_DOWN, 240, 490);
		Frames(1);
		assertEquals(TexturePixel(R.drawable.title, 5, 199), m_holder.m_screen.getPixel(130, 475));
		Touch(MotionEvent.ACTION_UP, 240, 490);
		assertEquals(GLThread.OPTIONS_MENU, m_game.GetCurrentType());
		Tap(180, 775);
		assertEquals(GLThread.MAIN_MENU, m_game.GetCurrentType());
		Tap(240, 600);
		assertEquals(GLThread.HELP_MENU, m_game.GetCurrentType());
		Key(KeyEvent.KEYCODE_BACK);
		assertEquals(GLThread.MAIN_MENU, m_game.GetCurrentType());
	}

	@Test
	public void NewGameLoadsTheEpisodeOfTheTileWithTheDifficultysLives() throws Exception
	{
		Start();
		Tap(240, 270);
		assertEquals(GLThread.START_MENU, m_game.GetCurrentType());
		// The difficulty at x 30 and the tile at 60, 300 start mission 1, level 1, with 18 lives
		// and no extra speed.
		Tap(30, 35);
		Tap(60, 300);
		assertEquals(GLThread.GAME_LEVEL, m_game.GetCurrentType());
		assertEquals(1, m_level.m_nMission);
		assertEquals(1, m_level.m_nLevel);
		assertEquals(18, m_level.GetLives());
		assertEquals(0, m_level.mRocket.m_nExtraSpeed);
		DataInputStream ds = new DataInputStream(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.mission2_droid));
		ds.readByte();
		ds.readUnsignedShort();
		// After one byte and one unsigned short, mission2_droid holds the brick count as a short.
		assertEquals(ds.readShort(), m_level.m_pBricks.length);
	}

	@Test
	public void PlayingMovesTheRocketAndTheBallBreaksBricks()
	{
		Start();
		NewGame(60, 130);
		// Dragging the finger moves the rocket's centre to the finger's x, 270.
		Touch(MotionEvent.ACTION_DOWN, 240, 800);
		Touch(MotionEvent.ACTION_MOVE, 270, 800);
		Touch(MotionEvent.ACTION_UP, 270, 800);
		assertEquals(270, m_level.mRocket.m_iCX);
		Tap(240, 400);
		assertFalse(m_level.m_pBalls.m_bSnap2Rocket);
		Steps(80);
		assertTrue(m_level.m_nScore > 0);
	}

	@Test
	public void PauseContinueQuitAndTheActivityPausingTheGame()
	{
		Start();
		NewGame(60, 130);
		// The point at 10, 20 pauses, 240, 375 continues and 240, 470 quits. Quitting saves the
		// position and records the score of 40 as the best.
		Tap(10, 20);
		assertFalse(m_level.IsRunning());
		Tap(240, 375);
		assertTrue(m_level.IsRunning());
		m_controller.pause();
		assertFalse(m_level.IsRunning());
		m_controller.resume();
		assertTrue(m_level.IsRunning());

		m_level.AddScore(40);
		Tap(10, 20);
		Tap(240, 470);
		assertEquals(GLThread.MAIN_MENU, m_game.GetCurrentType());
		assertTrue(GameFile("mdposition.txt").exists());
		assertEquals(40, m_level.m_pScoreMenu.bestRecords[0]);
	}

	@Test
	public void ResumeRestoresTheQuitGameAfterARestart()
	{
		Start();
		NewGame(300, 130);
		Steps(30);
		// The centre key launches the ball, so the eighty frames that follow can change bricks,
		// score and lives before the game is saved.
		Key(KeyEvent.KEYCODE_DPAD_CENTER);
		Steps(80);
		int score = m_level.m_nScore;
		int lives = m_level.GetLives();
		byte[] bricks = new byte[m_level.m_pBricks.length];
		for (int i = 0; i < bricks.length; i++)
			bricks[i] = m_level.m_pBricks[i].m_ucLife;
		int robots = m_level.m_pRobots.length;
		Key(KeyEvent.KEYCODE_BACK);
		Close();

		Start();
		Tap(240, 385);
		assertEquals(GLThread.GAME_LEVEL, m_game.GetCurrentType());
		assertEquals(0, m_level.m_nMission);
		assertEquals(21, m_level.m_nLevel);
		assertEquals(score, m_level.m_nScore);
		assertEquals(lives, m_level.GetLives());
		byte[] restored = new byte[m_level.m_pBricks.length];
		for (int i = 0; i < restored.length; i++)
			restored[i] = m_level.m_pBricks[i].m_ucLife;
		assertArrayEquals(bricks, restored);
		assertEquals(robots, m_level.m_pRobots.length);
	}

	@Test
	public void OptionsSliderSetsTheVolumeKeptAcrossRestarts()
	{
		Start();
		Tap(240, 490);
		Frames(1);
		int knob = TexturePixel(R.drawable.dlg, 5, 235);
		// The tap that follows gives 25 because (98 - 34) × 100 / 256 = 25, which makes the bar
		// 256 px wide. The knob found at 34 + 128 is therefore half-way along it.
		assertEquals(knob, m_holder.m_screen.getPixel(34 + 128, 116));
		Touch(MotionEvent.ACTION_DOWN, 34 + 64, 116);
		assertEquals(25, m_level.iSound.GetSoundVolume());
		Key(KeyEvent.KEYCODE_BACK);
		NewGame(60, 130);
		Tap(10, 20);
		// Sounds play at the volume divided by 100, so 25 gives 0.25.
		assertEquals(0.25f, Sounds().getResourcePlaybacks(R.raw.change).get(0).leftVolume, 0.001f);
		Close();

		Start();
		assertEquals(25, m_level.iSound.GetSoundVolume());
		Tap(240, 490);
		Frames(1);
		assertEquals(knob, m_holder.m_screen.getPixel(34 + 64, 116));
	}

	@Test
	public void RecordsInsertTheNewScoreInOrderAndKeepThem() throws Exception
	{
		// 200 falls between 300 and 100, so it is inserted third and the last zero drops off.
		WriteSettings(50, new int[] {500, 300, 100, 0, 0, 0, 0, 0, 0, 0});
		Start();
		NewGame(60, 130);
		m_level.AddScore(200);
		Tap(10, 20);
		Tap(240, 470);
		Close();

		Start();
		assertArrayEquals(new int[] {500, 300, 200, 100, 0, 0, 0, 0, 0, 0}, m_level.m_pScoreMenu.bestRecords);
		Tap(240, 715);
		assertEquals(GLThread.SCORE_MENU, m_game.GetCurrentType());
	}

	@Test
	public void HelpShowsItsScreenAndItsBackButtonReturns()
	{
		Start();
		Tap(240, 600);
		Frames(1);
		assertEquals(GLThread.HELP_MENU, m_game.GetCurrentType());
		assertNotEquals(Color.BLACK, m_holder.m_screen.getPixel(5, 30));
		// The help screen's own back button is at 200, 770.
		Tap(200, 770);
		assertEquals(GLThread.MAIN_MENU, m_game.GetCurrentType());
	}

	@Test
	public void SoundsPlayAtTheSetVolumeAndTheEnemyBombStops()
	{
		Start();
		m_level.iSound.SetSoundVolume(40);
		NewGame(60, 130);
		Tap(10, 20);
		ShadowSoundPool.Playback played = Sounds().getResourcePlaybacks(R.raw.change).get(0);
		assertEquals(0.4f, played.leftVolume, 0.001f);
		// Sound 14 is the enemy bomb in CSound's list. Quitting the game must stop it, which
		// clears its stream.
		m_level.iSound.Play(14);
		assertTrue(m_level.iSound.IsPlaying(14));
		Tap(240, 470);
		assertFalse(m_level.iSound.IsPlaying(14));
	}

	@Test
	public void RenderStatsTimeTheDrawnFrames()
	{
		Start();
		Frames(6);
		// Each drawn frame waits 25 ms, so five intervals take at least 125 ms, which is more than
		// the 100 asserted.
		assertTrue(m_game.m_renderStats.deltaTimeMillis(5) >= 100);
		assertTrue(m_game.m_renderStats.overallTimeMillis(5) >= 100);
	}
}
