/*
 * Checks menu and helper classes on their own, without a running game. It covers the score table's
 * order, where the main and start menus put their hit areas at several widths, and how the sound
 * slider maps x to volume. It also covers inclusive region edges, sprite scaling and frame
 * wrapping, and which frames RenderStats counts.
 */
package com.misavo.meteorhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;

/** The menus' rules, the slider, hit regions, sprites and frame timing. */
public class MenusTest extends GameTest
{
	@Test
	public void TheScoreTableStaysInDescendingOrder()
	{
		ScoreMenu menu = new ScoreMenu();
		menu.SetValues(new int[] {90, 80, 70, 60, 50, 40, 30, 20, 10, 5});
		// 75 lands between 80 and 70 and pushes the last value, 5, out of the ten slots.
		menu.SetNewBestValue(75);
		int[] table = {90, 80, 75, 70, 60, 50, 40, 30, 20, 10};
		assertArrayEquals(table, menu.bestRecords);
		// A repeated 80 and a 1 below the lowest entry leave the table unchanged.
		menu.SetNewBestValue(80);
		menu.SetNewBestValue(1);
		assertArrayEquals(table, menu.bestRecords);
		menu.SetNewBestValue(100);
		assertArrayEquals(new int[] {100, 90, 80, 75, 70, 60, 50, 40, 30, 20}, menu.bestRecords);
	}

	private static int Click(MainMenu menu, int x, int y)
	{
		// A click is a press then a release; only the release's result is returned.
		menu.ProcessUI(GLThread.WM_LBUTTONDOWN, x, y);
		return menu.ProcessUI(GLThread.WM_LBUTTONUP, x, y);
	}

	@Test
	public void MainMenuHitTestsFollowTheLayoutOfTheWidth()
	{
		MainMenu menu = new MainMenu();
		menu.init(480, 854);
		// At 480 by 854 the point 240,385 answers -1 until ActivateDlg(true), then gives
		// CMD_LOAD_SAVED.
		assertEquals(-1, Click(menu, 240, 385));
		assertEquals(GLThread.CMD_OPTIONS, Click(menu, 240, 490));
		menu.ActivateDlg(true);
		assertEquals(GLThread.CMD_LOAD_SAVED, Click(menu, 240, 385));
		// At 320 by 480 the buttons move up: Options at y 290, Help at 350, and the top of the
		// screen hits nothing.
		menu.init(320, 480);
		assertEquals(GLThread.CMD_OPTIONS, Click(menu, 160, 290));
		assertEquals(GLThread.CMD_HELP, Click(menu, 160, 350));
		assertEquals(-1, Click(menu, 160, 20));
	}

	@Test
	public void StartMenuPicksTheDifficultyOnAPressAndTheEpisodeOnARelease()
	{
		StartMenu menu = new StartMenu();
		menu.init(480);
		assertEquals(StartMenu.GAME_HARD, menu.GetGameLevel());
		// The menu starts at GAME_HARD; a press at 120,35 switches to GAME_NORMAL yet returns -1,
		// since only a release returns an episode command.
		assertEquals(-1, menu.ProcessUI(GLThread.WM_LBUTTONDOWN, 120, 35));
		assertEquals(StartMenu.GAME_NORMAL, menu.GetGameLevel());
		assertEquals(-1, menu.ProcessUI(GLThread.WM_LBUTTONDOWN, 60, 130));
		assertEquals(GLThread.CMD_EP1, menu.ProcessUI(GLThread.WM_LBUTTONUP, 60, 130));
		// 400,450 gives CMD_EP1 + 11, while 400,700 further down gives -1.
		assertEquals(GLThread.CMD_EP1 + 11, menu.ProcessUI(GLThread.WM_LBUTTONUP, 400, 450));
		assertEquals(-1, menu.ProcessUI(GLThread.WM_LBUTTONUP, 400, 700));
		// wider than 1080, the tiles take the wide spacing of the title and Back
		menu.init(1200);
		assertEquals(GLThread.CMD_EP1 + 1, menu.ProcessUI(GLThread.WM_LBUTTONUP, 300, 100));
	}

	@Test
	public void TheSoundSliderFollowsAPressOrAMoveOnItsBarOnly()
	{
		OptionsMenu menu = new OptionsMenu();
		menu.iSound = new CSound();
		// The bar starts at x 34: a press 192 pixels in gives volume 75, that is 192 of 256, and a
		// move 256 pixels in gives 100.
		menu.ProcessUI(GLThread.WM_LBUTTONDOWN, 34 + 192, 116);
		assertEquals(75, menu.iSound.GetSoundVolume());
		menu.ProcessUI(GLThread.WM_MOUSEMOVE, 34 + 256, 116);
		assertEquals(100, menu.iSound.GetSoundVolume());
		// A move off the bar and a release at its left end both leave 100, so a release does not
		// set the volume.
		menu.ProcessUI(GLThread.WM_MOUSEMOVE, 300, 200);
		menu.ProcessUI(GLThread.WM_LBUTTONUP, 34, 116);
		assertEquals(100, menu.iSound.GetSoundVolume());
	}

	@Test
	public void HitRegionEdgesAreInclusive()
	{
		// Arguments 10, 20, 20, 10 cover x 10 to 30 and y 20 to 30; both corners hit, and one
		// pixel past any side misses.
		CHitRegion region = new CHitRegion(10, 20, 20, 10);
		assertTrue(region.IsHit(10, 20));
		assertTrue(region.IsHit(30, 30));
		assertFalse(region.IsHit(9, 25));
		assertFalse(region.IsHit(31, 25));
		assertFalse(region.IsHit(20, 19));
		assertFalse(region.IsHit(20, 31));
	}

	@Test
	public void ASpriteScalesItsRegionAndWrapsItsFrames()
	{
		Bitmap texture = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
		texture.eraseColor(Color.RED);
		// The right half of the 8 by 4 texture is blue, so blue pixels show the sprite took its
		// image from x 4 on.
		for (int x = 4; x < 8; x++)
			for (int y = 0; y < 4; y++)
				texture.setPixel(x, y, Color.BLUE);
		Bitmap screen = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		// Drawn 20 by 20 at 10,10, it covers 10 to 29 and leaves 30,30 transparent.
		GLSprite sprite = new GLSprite(10, 10, 20, 20, 4, 0, 8, 4, 4);
		sprite.draw(new Canvas(screen), texture);
		assertEquals(Color.BLUE, screen.getPixel(10, 10));
		assertEquals(Color.BLUE, screen.getPixel(29, 29));
		assertEquals(0, screen.getPixel(30, 30));
		// After SetAnimation(3, 15), 44 gives 14 and 45 wraps to 0, consistent with 44 / 3 = 14
		// and 45 / 3 = 15 wrapping at 15 frames.
		sprite.SetAnimation(3, 15);
		assertEquals(14, sprite.GetMulti(44));
		assertEquals(0, sprite.GetMulti(45));
	}

	@Test
	public void RenderStatsRingWrapsAndCountsOnlyRecordedFrames() throws Exception
	{
		RenderStats stats = new RenderStats(10);
		// Nothing is counted before a frame ends: no frames, or a begun but unfinished one, give
		// 0.
		assertEquals(0, stats.overallTimeMillis(1));
		stats.beginFrame();
		assertEquals(0, stats.overallTimeMillis(1));
		for (int i = 0; i < 32; i++)
		{
			stats.beginFrame();
			Thread.sleep(1);
			stats.endFrame();
		}
		// Each of the 32 frames sleeps at least 1 ms, so 30 frames span at least 30 ms; asking for
		// 31 gives 0 here, and after reset one frame gives 0 again.
		assertTrue(stats.deltaTimeMillis(30) >= 30);
		assertTrue(stats.overallTimeMillis(29) >= 29);
		assertEquals(0, stats.overallTimeMillis(31));
		stats.reset();
		assertEquals(0, stats.deltaTimeMillis(1));
	}
}
