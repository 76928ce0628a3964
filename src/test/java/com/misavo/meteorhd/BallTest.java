/*
 * Tests CBall's collision calls against the level's own rocket. Each ball is built with three
 * lives and given the running level's CSound, so the sounds it plays can be read back from the
 * pool's shadow. Each ball gets a direction and then one limit or rocket call.
 */
package com.misavo.meteorhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** CBall: the screen's limits, the rocket's reflection and the magnet. */
public class BallTest extends GameTest
{
	@Before
	public void StartGame()
	{
		Start();
	}

	private CBall Ball(float x, float y, float dirX, float dirY)
	{
		// The 3 is the starting life count that GetLives later reports.
		CBall ball = new CBall(x, y, 3);
		ball.iSound = m_level.iSound;
		ball.SetDir(dirX, dirY);
		return ball;
	}

	@Test
	public void SideLimitsReflectOnlyABallMovingSideways()
	{
		CBall ball = Ball(5, 300, -0.6f, -0.8f);
		assertTrue(ball.IsHorizontalLimit(480));
		assertEquals(MeteorLevel.BALL_RADIUS, ball.m_uiScreenX, 0);
		CBall straight = Ball(475, 300, 0, -1);
		assertFalse(straight.IsHorizontalLimit(480));
		assertEquals(480 - MeteorLevel.BALL_RADIUS, straight.m_uiScreenX, 0);
	}

	@Test
	public void TheTopBouncesAndTheBottomKillsUnlessTheWallIsUp()
	{
		CBall ball = Ball(240, 5, 0, -1);
		// The codes the test expects from IsVerticalLimit are 1 for a bounce, 0 for a lost ball
		// and 2 when the ball touches neither limit.
		assertEquals(1, ball.IsVerticalLimit(false, 854));
		assertEquals(MeteorLevel.BALL_RADIUS, ball.m_uiScreenY, 0);
		// A y of 735 on an 854-high screen counts as the bottom. It loses a life only when the
		// wall flag is false.
		ball.m_uiScreenY = 735;
		assertEquals(1, ball.IsVerticalLimit(true, 854));
		assertEquals(3, ball.GetLives());
		ball.m_uiScreenY = 735;
		assertEquals(0, ball.IsVerticalLimit(false, 854));
		assertEquals(2, ball.GetLives());
		assertEquals(40, ball.m_uiDieFrame);
		assertTrue(Sounds().wasResourcePlayed(R.raw.sorry));
		ball.m_uiScreenY = 300;
		assertEquals(2, ball.IsVerticalLimit(false, 854));
	}

	@Test
	public void TheRocketReflectsTheBallByWhereItLands()
	{
		CMainRocket rocket = m_level.mRocket;
		CBall centre = Ball(240, 630, 0, 1);
		assertTrue(centre.IsRocketHit(rocket, false));
		assertEquals(0, centre.m_fDirX, 0.001f);
		assertEquals(-1, centre.m_fDirY, 0.001f);
		CBall right = Ball(270, 640, 0, 1);
		assertTrue(right.IsRocketHit(rocket, false));
		assertTrue(right.m_fDirX > 0 && right.m_fDirY < 0);
		assertFalse(Ball(400, 640, 0, 1).IsRocketHit(rocket, false));
		// nearly level, up against the cover's edge: it turns down where it touched
		CBall level = Ball(rocket.m_iCX, rocket.GetScreenH() - CMainRocket.ROCKET_MAIN_H, 1, -0.02f);
		assertTrue(level.IsRocketHit(rocket, true));
		assertEquals(rocket.m_iCX, level.m_uiScreenX, MeteorLevel.BALL_RADIUS);
		assertTrue(level.m_fDirY > 0);
		assertTrue(Sounds().wasResourcePlayed(R.raw.balldevice));
	}

	@Test
	public void AMagneticRocketHoldsTheBallWhereItLands()
	{
		CMainRocket rocket = m_level.mRocket;
		rocket.EnableMagnet(true);
		CBall ball = Ball(270, 640, 0, 1);
		assertTrue(ball.IsRocketHit(rocket, false));
		assertTrue(ball.m_bSnap2Rocket);
		// The ball lands 30 px right of the rocket's centre at 240, and the snap cosine kept is
		// that offset divided by 75.2.
		assertEquals(30 / 75.2f, ball.m_fSnapCos, 0.01f);
		rocket.SetX(300);
		ball.MoveSnapped(rocket);
		assertTrue(ball.m_uiScreenX > 300);
		assertTrue(Sounds().wasResourcePlayed(R.raw.balldevicemagnet));
	}
}
