/*
 * Drives MeteorLevel through a game started before each test and checks it against the raw mission
 * files. Level records are loaded by number, and brick coordinates come from the file scaled to
 * the screen width. A saved position must reload over a fresh level, cleared levels must advance,
 * and lost balls must take lives. FirstBrick reads the file directly so expected coordinates are
 * never hard-coded, and State flattens the changing parts of bricks and robots into one array so
 * two moments can be compared.
 */
package com.misavo.meteorhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;

/** MeteorLevel: loading levels, saving a position, the next level and mission, the last life. */
public class LevelTest extends GameTest
{
	@Before
	public void StartGame()
	{
		Start();
	}

	@Test
	public void LoadLevelSkipsTheRecordsBeforeItsLevel()
	{
		m_level.LoadLevelL(5);
		assertEquals(5, m_level.m_nLevel);
		// Loading 25 after 5 shows that a later load replaces the first, and level 25 reports
		// episode 2.
		m_level.LoadLevelL(25);
		assertEquals(25, m_level.m_nLevel);
		assertEquals(2, m_level.m_nEpisode);
	}

	/** x and y of level 1's first brick, as a mission file holds them. */
	private static float[] FirstBrick(int resId) throws Exception
	{
		DataInputStream ds = new DataInputStream(RuntimeEnvironment.getApplication().getResources().openRawResource(resId));
		// The first five bytes come before level 1's first brick; DataInputStream then reads the
		// two floats that follow in big-endian order.
		ds.skipBytes(5);
		return new float[] {ds.readFloat(), ds.readFloat()};
	}

	@Test
	@Config(qualifiers = "w540dp-h960dp")
	public void LoadLevelScalesTheLayoutToTheScreenWidth() throws Exception
	{
		m_level.LoadLevelL(1);
		float[] brick = FirstBrick(R.raw.mission1_droid);
		// Expected values are the file's floats times 1.125, truncated to int as the brick stores
		// them, so a brick at x 100.0 in the file would need 112.
		assertEquals((int) (brick[0] * 1.125f), m_level.m_pBricks[0].m_uiScreenX);
		assertEquals((int) (brick[1] * 1.125f), m_level.m_pBricks[0].m_uiScreenY);
	}

	@Test
	@Config(qualifiers = "w320dp-h480dp")
	public void At320WideTheLevelTakesTheSmallArtAndItsOwnMissionFile() throws Exception
	{
		m_level.LoadLevelL(1);
		// At this size the mission1_android file is used unscaled, the brick texture is 138 pixels
		// wide and BRICK_WIDTH is 23.
		assertEquals((int) FirstBrick(R.raw.mission1_android)[0], m_level.m_pBricks[0].m_uiScreenX);
		assertEquals(138, m_level.m_nBrickTexture.getWidth());
		assertEquals(23, MeteorLevel.BRICK_WIDTH);
	}

	private static int[] State(MeteorLevel level)
	{
		// Four ints per brick and five per robot; robot coordinates 0 and 7 are truncated to int
		// so the arrays compare exactly.
		int[] state = new int[level.m_pBricks.length * 4 + level.m_pRobots.length * 5];
		int i = 0;
		for (CBrick b : level.m_pBricks)
		{
			state[i++] = b.m_uiScreenX;
			state[i++] = b.m_ucType;
			state[i++] = b.m_ucLife;
			state[i++] = b.m_ucDrawType;
		}
		for (CRobot r : level.m_pRobots)
		{
			state[i++] = r.m_ucType;
			state[i++] = r.m_ucLife;
			state[i++] = r.m_ucMissileType;
			state[i++] = (int) r.m_pCoords[0];
			state[i++] = (int) r.m_pCoords[7];
		}
		return state;
	}

	@Test
	public void SavePositionThenLoadPositionGivesTheLevelBack()
	{
		NewGame(300, 130);
		// Damaging the first six bricks and draining robot 0's lives give the saved position
		// changes that a fresh level 1 does not have.
		for (int i = 0; i < 6; i++)
			m_level.m_pBricks[i].BasicUpdate(true, null);
		CRobot dead = m_level.m_pRobots[0];
		while (dead.m_ucLife != 0)
			dead.DecreaseLife();
		int[] saved = State(m_level);
		assertTrue(m_level.SavePosition());
		// Reloading level 1 resets the level, so equal arrays after LoadPosition can only come
		// from the saved data.
		m_level.LoadLevelL(1);
		assertTrue(m_level.LoadPosition());
		assertArrayEquals(saved, State(m_level));
		// The dead robot must come back as not processed rather than alive again.
		assertFalse(m_level.m_pRobots[0].IsProcessed());
	}

	private void ClearLevel() throws Exception
	{
		// One Usual brick and no robots; destroying it and running 175 steps gives the level time
		// to end and move on.
		Position(new int[][] {{20, 100, CBrick.Usual, 0}}, new int[0][]);
		m_level.m_pBricks[0].Destroy(0);
		Steps(175);
	}

	@Test
	public void AClearedLevelLeadsToTheNextAndLevel40ToTheNextMission() throws Exception
	{
		NewGame(60, 130);
		ClearLevel();
		assertEquals(2, m_level.m_nLevel);
		assertTrue(m_level.IsRunning());
		// With first argument 0 at level 40, clearing must give mission 1 at level 1; with 2 it
		// ends at the main menu and plays gc.
		m_level.SetMissionAndEpisode(0, 3, 40);
		ClearLevel();
		assertEquals(1, m_level.m_nMission);
		assertEquals(1, m_level.m_nLevel);
		m_level.SetMissionAndEpisode(2, 3, 40);
		ClearLevel();
		assertEquals(GLThread.MAIN_MENU, m_game.GetCurrentType());
		assertTrue(Sounds().wasResourcePlayed(R.raw.gc));
	}

	@Test
	public void ClearingTheLastLevelShowsTheCongratulationsThenRecordsTheScore() throws Exception
	{
		NewGame(60, 130);
		m_level.SetMissionAndEpisode(2, 3, 40);
		m_level.AddScore(90);
		Position(new int[][] {{20, 100, CBrick.Usual, 0}}, new int[0][]);
		m_level.m_pBricks[0].Destroy(0);
		Frames(10);
		// Ten frames after the last brick goes, screen pixel 160,236 must match pixel 51,106 of
		// the title texture, so the congratulations picture is on screen.
		assertEquals(TexturePixel(R.drawable.title, 51, 106), m_holder.m_screen.getPixel(160, 236));
		int score = m_level.m_nScore;
		// 175 steps in all, as in ClearLevel, before the score must sit at the top of the table.
		Steps(165);
		assertEquals(GLThread.MAIN_MENU, m_game.GetCurrentType());
		assertEquals(score, m_level.m_pScoreMenu.bestRecords[0]);
	}

	private void DropBall()
	{
		CBall ball = m_level.m_pBalls;
		ball.EnableSnap(false);
		// Snap is off so the ball leaves the rocket; placed at y 720 and aimed straight down, it
		// is lost within a step.
		ball.m_uiScreenY = 720;
		ball.SetDir(0, 1);
	}

	@Test
	public void ALostBallCostsALifeAndTheLastRecordsTheScore()
	{
		NewGame(60, 130);
		m_level.SetBallLife(2);
		m_level.AddScore(77);
		DropBall();
		Steps(1);
		assertEquals(1, m_level.GetLives());
		// After 40 steps the next ball sits on the rocket again; losing it with one life left ends
		// the game.
		Steps(40);
		assertTrue(m_level.m_pBalls.m_bSnap2Rocket);
		DropBall();
		Steps(3);
		assertEquals(GLThread.MAIN_MENU, m_game.GetCurrentType());
		assertEquals(77, m_level.m_pScoreMenu.bestRecords[0]);
		assertTrue(Sounds().wasResourcePlayed(R.raw.go));
	}

	@Test
	public void AfterALostGameTheNextGameStartsAtItsFirstLevel() throws Exception
	{
		NewGame(60, 130);
		m_level.SetBallLife(1);
		DropBall();
		Steps(3);
		assertEquals(GLThread.MAIN_MENU, m_game.GetCurrentType());
		// A second game right after the loss must restart at level 1 with bricks at the file's
		// unscaled coordinates, with nothing carried over from the lost game.
		NewGame(60, 130);
		Steps(1);
		assertEquals(1, m_level.m_nLevel);
		float[] brick = FirstBrick(R.raw.mission1_droid);
		assertEquals((int) brick[0], m_level.m_pBricks[0].m_uiScreenX);
		assertEquals((int) brick[1], m_level.m_pBricks[0].m_uiScreenY);
	}
}
