/*
 * Tests CBrick's rules on the level that Start loads. Most tests write their own bricks to the
 * saved-position file through Position, then hit them directly with balls, shots or BasicUpdate,
 * or run level frames with Steps. Results are checked through life, draw type, score, brother
 * count and the sounds played.
 */
package com.misavo.meteorhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** CBrick: hits on each kind, neighbours, bombs, brothers, moving bricks, and caught bonuses. */
public class BrickTest extends GameTest
{
	/**
	 * Position needs a robots list, and these tests want none.
	 */
	private static final int[][] NO_ROBOTS = new int[0][];

	@Before
	public void StartGame()
	{
		Start();
	}

	/**
	 * The small sideways drift keeps the ball from moving exactly straight up or down.
	 */
	private CBall Ball(float x, float y, float dirY)
	{
		CBall ball = new CBall(x, y, 3);
		ball.iSound = m_level.iSound;
		ball.SetDir(0.05f, dirY);
		return ball;
	}

	@Test
	public void AHitChangesLifeDrawTypeAndScoreByKind() throws Exception
	{
		Position(new int[][] {{20, 100, CBrick.Usual, 2}, {100, 100, CBrick.Hard, 0}, {180, 100, CBrick.Always, 0},
			{260, 100, CBrick.Switch, 0}, {340, 100, CBrick._3Switch, 0}, {420, 100, CBrick.MagnetSurprise, 0},
			{20, 200, CBrick.Transparent, 0}}, NO_ROBOTS);
		// life and draw type after one hit
		int[][] expected = {{0, CBrick.Usual2}, {2, CBrick.dHard}, {5, CBrick.dAlways}, {1, CBrick.Switch1},
			{2, CBrick.Switch2}, {1, 1}, {1, CBrick.dTransparent}};
		// One BasicUpdate per brick is one hit, and the row of expected with the same index gives
		// the life and draw type after it.
		for (int i = 0; i < expected.length; i++)
		{
			CBrick brick = m_level.m_pBricks[i];
			brick.BasicUpdate(false, m_level.iSound);
			assertEquals(expected[i][0], brick.m_ucLife);
			assertEquals(expected[i][1], brick.m_ucDrawType);
		}
		// Of all the first hits, only the Usual brick's adds to the score, giving 5.
		assertEquals(5, m_level.m_nScore);
		assertTrue(m_level.m_pBricks[5].IsBonusActive());
		assertTrue(Sounds().wasResourcePlayed(R.raw.ballalways));
	}

	@Test
	public void PartialBricksWeakenOnlyFromBelowAndAFireBallDestroysAnyBrick() throws Exception
	{
		Position(new int[][] {{100, 100, CBrick.Partial, 0}, {200, 100, CBrick.Always, 0}}, NO_ROBOTS);
		CBrick partial = m_level.m_pBricks[0];
		// A ball at y 92 moving down hits the brick from above and leaves its life at 3. The same
		// hit from below, next, weakens it to 2.
		assertTrue(partial.CheckHit(Ball(118, 92, 1)));
		assertEquals(3, partial.m_ucLife);
		assertTrue(partial.CheckHit(Ball(118, 132, -1)));
		assertEquals(2, partial.m_ucLife);
		assertEquals(CBrick.Partial2, partial.m_ucDrawType);
		CBall fire = Ball(0, 0, -1);
		fire.SetBallType(MeteorLevel.FIRE_BALL);
		m_level.m_pBricks[1].UpdateState(fire, false);
		assertEquals(0, m_level.m_pBricks[1].m_ucLife);
	}

	@Test
	public void NeighboursCoverFacesAndAnEnclosedBrickIsNeverHit() throws Exception
	{
		// The grid is 3 by 3, 37 px apart across and 25 px apart down, so b[4] is the centre
		// brick.
		int[][] block = new int[9][];
		for (int i = 0; i < 9; i++)
			block[i] = new int[] {100 + 37 * (i % 3), 100 + 25 * (i / 3), CBrick.Usual, 0};
		Position(block, NO_ROBOTS);
		CBrick[] b = m_level.m_pBricks;
		// The centre's neighbours are listed left, right, above, below: bricks 3, 5, 1 and 7.
		assertArrayEquals(new int[] {3, 5, 1, 7}, b[4].m_Neighbors);
		assertFalse(b[4].CheckHit(Ball(155, 137, -1)));
		// moving up into the top middle brick, whose lower face the centre brick covers
		CBall covered = Ball(155, 130, -1);
		assertTrue(b[1].CheckHit(covered));
		assertTrue(covered.m_fDirX < 0 && covered.m_fDirY < 0);
		CBall open = Ball(155, 180, -1);
		assertTrue(b[7].CheckHit(open));
		assertTrue(open.m_fDirY > 0);
	}

	@Test
	public void BombsGoOffInWavesAndBlowUpTheirNeighbours() throws Exception
	{
		Position(new int[][] {{100, 100, CBrick.Bomb, 0}, {137, 100, CBrick.Bomb, 0}, {174, 100, CBrick.Bomb, 0},
			{211, 100, CBrick.Usual, 0}, {400, 300, CBrick.Bomb, 0}}, NO_ROBOTS);
		CBrick[] b = m_level.m_pBricks;
		// Setting off the first bomb gives the touching bombs countdowns: 45 for the next one and
		// 53 for the one after it.
		m_level.CrashBomb(b[0], 0);
		assertEquals(45, b[1].m_ucBombExplode);
		assertEquals(53, b[2].m_ucBombExplode);
		assertTrue(b[3].IsProcessed());
		// Ten frames finish the Usual brick next to the chain. The distant bomb at 400, 300
		// touches no brick of the chain and stays in play.
		Steps(10);
		assertFalse(b[3].IsProcessed());
		assertTrue(b[4].IsProcessed());
		assertTrue(Sounds().wasResourcePlayed(R.raw.explode));
	}

	@Test
	public void BrothersLeaveTheGroupOnAHitAndGoTogether() throws Exception
	{
		Position(new int[][] {{100, 100, CBrick.Brother, 0}, {200, 100, CBrick.Brother, 0},
			{300, 100, CBrick.Brother, 0}}, NO_ROBOTS);
		CBrick[] b = m_level.m_pBricks;
		assertEquals(3, m_level.m_uiBrotherCount);
		// The first hit takes b[0] out of the group (3 to 2). A second hit brings it back to 3,
		// with one life less.
		b[0].BasicUpdate(false, null);
		assertEquals(2, m_level.m_uiBrotherCount);
		assertEquals(CBrick.Brother2, b[0].m_ucDrawType);
		b[0].BasicUpdate(false, null);
		assertEquals(3, m_level.m_uiBrotherCount);
		assertEquals(2, b[0].m_ucLife);
		// Once every brother has been hit, the count is 0, and b[0] can no longer be hit and is no
		// longer processed.
		for (CBrick brick : b)
			brick.BasicUpdate(false, null);
		assertEquals(0, m_level.m_uiBrotherCount);
		assertFalse(b[0].CheckNextHit(Ball(118, 112, -1)));
		assertFalse(b[0].IsProcessed());
	}

	@Test
	public void MobileBricksMoveEveryFrameAndTurnAtTheirEndPoints()
	{
		CBrick brick = new CBrick();
		// The brick is set to move from x 100 toward 105 at 0.4 per frame. Sixty frames give 24 px
		// of travel, enough for several turns, and it is seen to go one pixel past each end (99 to
		// 106).
		brick.Init(100, 50, 0.4f, (byte) CBrick.Usual, (byte) 0, 105, 50);
		int min = 100, max = 100;
		for (int i = 0; i < 60; i++)
		{
			assertTrue(brick.Move());
			min = Math.min(min, brick.m_uiScreenX);
			max = Math.max(max, brick.m_uiScreenX);
		}
		assertEquals(99, min);
		assertEquals(106, max);

		// Level 2 has at least one brick that is not static. The search stops at the first one,
		// which must move right over five frames.
		m_level.LoadLevelL(2);
		int moving = 0;
		while (m_level.m_pBricks[moving].m_bStatic)
			moving++;
		int x = m_level.m_pBricks[moving].m_uiScreenX;
		Steps(5);
		assertTrue(m_level.m_pBricks[moving].m_uiScreenX > x);
	}

	@Test
	public void AShotSpendsTheSideThatHitTheBrick() throws Exception
	{
		Position(new int[][] {{100, 100, CBrick.Usual, 0}}, NO_ROBOTS);
		CShooter shot = new CShooter();
		// The shot sprite is 8 by 18. SetPos puts its two sides at x 95 and 300, with the shot at
		// y 110.
		shot.Load(new GLSprite[] {new GLSprite(0, 0, 8, 18), null, null});
		shot.iSound = m_level.iSound;
		shot.SetShooter(CShooter.SHOOTER_BULLET);
		// the left shot starts left of the brick and overlaps its edge
		shot.SetPos(95, 300, 110);
		assertTrue(m_level.m_pBricks[0].CheckHit(shot));
		assertEquals(CShooter.SHOOTER_EXPIRE, shot.m_uiX0);
		assertEquals(300, shot.m_uiX1);
	}

	@Test
	public void ACaughtBonusActsOnTheRocketOrReturnsItsCodeAndAMissedOneDrops() throws Exception
	{
		// The bonuses at x 222 fall onto the rocket, while the one at x 20 misses it. So the
		// rocket keeps the small half-width that the first bonus gave it, and the missile bonus
		// returns its code instead of acting.
		Position(new int[][] {{222, 590, CBrick.SmallSurprise, 0}, {222, 500, CBrick.MissileSurprise, 0},
			{20, 590, CBrick.BigSurprise, 0}}, NO_ROBOTS);
		CBrick[] b = m_level.m_pBricks;
		CMainRocket rocket = m_level.mRocket;
		for (CBrick brick : b)
			brick.BasicUpdate(false, null);
		while (b[0].IsBonusActive())
			assertEquals(-1, b[0].StepBonus(rocket));
		assertEquals(CMainRocket.ROCKET_SMALL_W2, rocket.m_usHalfSize);
		int code = -1;
		while (code == -1)
			code = b[1].StepBonus(rocket);
		assertEquals(MeteorLevel.MISSILE, code);
		while (b[2].IsBonusActive())
			assertEquals(-1, b[2].StepBonus(rocket));
		assertEquals(CMainRocket.ROCKET_SMALL_W2, rocket.m_usHalfSize);
	}

	@Test
	public void TheRunningLevelAppliesTheBonusesTheRocketCatches() throws Exception
	{
		// This runs a real level so that the frame loop, not the test, applies each caught bonus.
		NewGame(60, 130);
		Position(new int[][] {{222, 600, CBrick.LifeSurprise, 0}, {222, 575, CBrick._3Surprise, 0},
			{222, 550, CBrick.BulletSurprise, 0}, {222, 525, CBrick.WallSurprise, 0}}, NO_ROBOTS);
		int lives = m_level.GetLives();
		for (CBrick brick : m_level.m_pBricks)
			brick.BasicUpdate(false, null);
		// Twenty frames let all four bonuses, placed at y 525 to 600, reach the rocket: one life
		// more, three balls, shooting on and the wall sound.
		Steps(20);
		assertEquals(lives + 1, m_level.GetLives());
		int balls = 0;
		for (CBall ball = m_level.m_pBalls; ball != null; ball = ball.m_pNextBall)
			balls++;
		assertEquals(3, balls);
		assertTrue(m_level.mRocket.IsShootingEnabled());
		assertTrue(Sounds().wasResourcePlayed(R.raw.wall));
	}
}
