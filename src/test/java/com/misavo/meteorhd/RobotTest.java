/*
 * Checks how CRobot moves, takes damage and dies, and how a robot's bomb hits the rocket. Position
 * places one brick so the level is not empty. Ball and Shot build projectiles aimed at a robot
 * standing at 200,300 and share the level's sound, so the effects they play can be checked.
 */
package com.misavo.meteorhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** CRobot: its path, hits by balls and shots, its explosion; and the enemy bomb. */
public class RobotTest extends GameTest
{
	private static final int[][] ONE_BRICK = {{20, 100, CBrick.Usual, 0}};
	// three robots of type 0 with 3 lives, standing at 200, 300: the image spans 170..231, 278..322
	private static final int[][] THREE_ROBOTS = {{0, 3, 0, 200, 300}, {0, 3, 0, 200, 300}, {0, 3, 0, 200, 300}};

	@Before
	public void StartGame()
	{
		Start();
	}

	/** A ball of the given kind moving up into the robot's lower edge. */
	private CBall Ball(int type)
	{
		// Starts at 200,330 below the robot, moving up with a slight drift to the right.
		CBall ball = new CBall(200, 330, 3);
		ball.iSound = m_level.iSound;
		ball.SetDir(0.05f, -1);
		ball.SetBallType(type);
		return ball;
	}

	private CShooter Shot(int type)
	{
		CShooter shot = new CShooter();
		// Three sprites of growing size, one per shot kind, are loaded before SetShooter picks the
		// kind.
		shot.Load(new GLSprite[] {new GLSprite(0, 0, 8, 18), new GLSprite(0, 0, 12, 22), new GLSprite(0, 0, 15, 23)});
		shot.iSound = m_level.iSound;
		shot.SetShooter(type);
		shot.SetPos(200, CShooter.SHOOTER_EXPIRE, 300);
		shot.SetProcessed(true);
		return shot;
	}

	@Test
	public void ARobotStepsAlongItsPathAndWraps()
	{
		CRobot robot = new CRobot();
		robot.InitL((byte) 0, (byte) 3, (byte) 0, (byte) 4);
		float[] path = {100, 100, 260, 100, 260, 260, 100, 260};
		System.arraycopy(path, 0, robot.m_pCoords, 0, path.length);
		// The first step lands on the second corner, 260,100; the robot then moves one unit per
		// step, so 80 more steps give y 180.
		robot.StepPos();
		assertEquals(260, robot.m_fX, 0.01f);
		assertEquals(100, robot.m_fY, 0.01f);
		for (int i = 0; i < 80; i++)
			robot.StepPos();
		assertEquals(180, robot.m_fY, 0.01f);
		// 480 steps after 260,100 cover three 160-unit edges and bring the robot back to its first
		// corner, 100,100.
		for (int i = 0; i < 400; i++)
			robot.StepPos();
		assertEquals(100, robot.m_fX, 0.01f);
		assertEquals(100, robot.m_fY, 0.01f);
	}

	@Test
	public void BallsCostARobotLivesByTheirKind() throws Exception
	{
		Position(ONE_BRICK, THREE_ROBOTS);
		CRobot[] r = m_level.m_pRobots;
		CBall usual = Ball(MeteorLevel.USUAL_BALL);
		// A usual ball takes one life and turns down, a fire ball takes two, and a plasma ball
		// takes all three and keeps rising, as the sign of m_fDirY shows.
		assertTrue(r[0].CheckHit(usual));
		assertEquals(2, r[0].m_ucLife);
		assertTrue(usual.m_fDirY > 0);
		assertTrue(r[1].CheckHit(Ball(MeteorLevel.FIRE_BALL)));
		assertEquals(1, r[1].m_ucLife);
		CBall plasma = Ball(MeteorLevel.PLASMA_BALL);
		assertTrue(r[2].CheckHit(plasma));
		assertEquals(0, r[2].m_ucLife);
		assertTrue(plasma.m_fDirY < 0);
		// The three hits together add 20 to the score.
		assertEquals(20, m_level.m_nScore);
		assertTrue(Sounds().wasResourcePlayed(R.raw.ballrobot));
	}

	@Test
	public void ShotsCostARobotLivesByTheirKind() throws Exception
	{
		Position(ONE_BRICK, THREE_ROBOTS);
		CRobot[] r = m_level.m_pRobots;
		CShooter bullet = Shot(CShooter.SHOOTER_BULLET);
		// A bullet takes one life and is used up, a missile takes two, and a super missile takes
		// three and stays processed.
		assertTrue(r[0].CheckHit(bullet));
		assertEquals(2, r[0].m_ucLife);
		assertFalse(bullet.IsProcessed());
		assertTrue(r[1].CheckHit(Shot(CShooter.SHOOTER_MISSILE)));
		assertEquals(1, r[1].m_ucLife);
		CShooter superMissile = Shot(CShooter.SHOOTER_SUPER_MISSILE);
		assertTrue(r[2].CheckHit(superMissile));
		assertEquals(0, r[2].m_ucLife);
		assertTrue(superMissile.IsProcessed());
	}

	@Test
	public void ADeadRobotScoresAndIsGoneAfterItsExplosion() throws Exception
	{
		Position(ONE_BRICK, new int[][] {{0, 1, 1, 200, 300}});
		CRobot robot = m_level.m_pRobots[0];
		robot.DecreaseLife();
		// Losing the last life adds 30 at once.
		assertEquals(30, m_level.m_nScore);
		// The robot stays processed through 43 draws of its explosion; the 44th removes it.
		for (int i = 0; i < 43; i++)
			robot.Draw(m_level, Scratch());
		assertTrue(robot.IsProcessed());
		robot.Draw(m_level, Scratch());
		assertFalse(robot.IsProcessed());
	}

	@Test
	public void TheEnemyBombBlowsUpTheRocketUnlessItIsShielded() throws Exception
	{
		NewGame(60, 130);
		// One robot with four lives at 240,300; 350 steps give its bomb time to hit the unshielded
		// rocket.
		Position(ONE_BRICK, new int[][] {{0, 4, 1, 240, 300}});
		int lives = m_level.GetLives();
		Steps(350);
		assertEquals(lives - 1, m_level.GetLives());
		assertTrue(Sounds().wasResourcePlayed(R.raw.enemybomb));
		assertTrue(Sounds().wasResourcePlayed(R.raw.deviceexplode));
		// With the shield on, 300 more steps cost no further life.
		m_level.mRocket.EnableShield(true);
		Steps(300);
		assertEquals(lives - 1, m_level.GetLives());
	}
}
