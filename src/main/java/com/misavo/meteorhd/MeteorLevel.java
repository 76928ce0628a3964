/*
 * Runs one level of a brick-breaking game on an Android Canvas. It sizes its constants for the
 * screen width, loads bricks and robots from a raw mission resource or a saved position file,
 * steps balls, shots, enemy bombs and falling bonuses, and draws the frame. Each draw call runs
 * Process once. Process moves bricks and, unless a level fade is running or the game is paused,
 * processes balls, enemy bombs, brick bonuses and rocket shots, then checks whether the level is
 * complete. Bricks sit in an array and link to their neighbours by index, and balls form a singly
 * linked list starting at m_pBalls. Set m_nScreenW and m_nScreenH first, then call PreInit, then
 * LoadSpritesL (which overwrites brick sizes and fills m_RobotImages), and only then LoadLevelL or
 * LoadPosition.
 */
package com.misavo.meteorhd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

class MeteorLevel
{
		/**
		 * Indexes into each brick's m_Neighbors array, used by InitNeighborBricks and
		 * BrickRemoved.
		 */
		private static final int BRICK_BOTTOM = 3;
		private static final int BRICK_LEFT = 0;
		private static final int BRICK_RIGHT = 1;
		private static final int BRICK_TOP = 2;
		private static final int BTN_BACK_X = 40;
		private static final int BTN_BACK_Y = 420;
		/**
		 * Same size as the literal 246 by 58 hit regions that PreInit builds for the pause-dialog
		 * buttons.
		 */
		public static final int BTN_HEIGHT = 58;
		public static final int BTN_WIDTH = 246;
		/**
		 * Codes 0 to 9 (INCREASE_LIFE through SURPRISE7) are the results of CBrick.StepBonus that
		 * ProcessBrickBonuses switches on; FIRE_BALL, PLASMA_BALL and USUAL_BALL also serve as
		 * ball types.
		 */
		public static final int BULLET = 2;
		private static final int BUTTON_SIZE = 16;
		public static final int FIRE_BALL = 6;
		public static final int INCREASE_LIFE = 0;
		/**
		 * Brick images per colour set; m_BrickImages holds three sets of 21, which is 63 slots.
		 */
		public static final int MAX_DRAW_BRICKS = 21;
		private static final int MAX_ROBOT_IMG = 8;
		/**
		 * Size of the mShooters pool, so at most nine rocket shots fly at once.
		 */
		public static final int MAX_SHOOTERS = 9;
		public static final int MAX_SURPRISE = 16;
		public static final int MISSILE = 3;
		/**
		 * Size of the gEnemyBombs pool; a robot fires only when a slot is free.
		 */
		private static final int NUM_BOMBS = 1;
		public static final int PLASMA_BALL = 5;
		/**
		 * Number of frames in the robot appear sequence that MoveBricks counts through.
		 */
		public static final int ROBOTAPPEAR = 24;
		/**
		 * CrashBomb adds (chain level << 3) to this base when testing a bomb's explode counter;
		 * LoadPosition also gives it to robots restored with zero life.
		 */
		public static final int ROBOT_EXPLODE = 45;
		public static final int SUPER_MISSILE = 4;
		public static final int SURPRISE3 = 8;
		public static final int SURPRISE7 = 9;
		public static final String TAG = "MeteorHD";
		public static final int USUAL_BALL = 7;
		public static final int WALL = 1;

		/**
		 * Mutable layout sizes: the defaults suit a 480-wide screen, and PreInit and LoadSpritesL
		 * overwrite them per width. The _EX values are the grid pitch (brick plus gap) that the
		 * neighbour tests compare against.
		 */
		public static int BRICK_WIDTH = 36;
		public static int BRICK_HEIGHT = 24;
		public static int BRICK_WIDTH_EX = 37;
		public static int BRICK_HEIGHT_EX = 25;
		private static int BTN_CONTINUE_X = 122;
		private static int BTN_CONTINUE_Y = 353;
		private static int BTN_ABORT_GAME_X = 122;
		private static int BTN_ABORT_GAME_Y = 444;
		/**
		 * Height of the touch strip at the bottom of the screen; PreInit copies it into
		 * CMainRocket.FINGER_BAR_H, which most layout code reads.
		 */
		private static int FINGER_BAR_H = 114;
		/**
		 * BALL_RADIUS_SQR is kept equal to BALL_RADIUS squared (8 gives 64, 12 gives 144).
		 */
		public static int BALL_RADIUS = 8;
		public static int BALL_RADIUS_SQR = 64;
		/**
		 * Per-frame step sizes that PreInit rescales for the screen width.
		 */
		public static int USUAL_SPEED = 11;
		public static int METEOR_FAST_SPEED = 14;
		public static int METEOR_SLOW_SPEED = 7;
		public static int METEOR_BONUS_SPEED = 7;
		public static int SHOOTER_SPEED = 9;

		/**
		 * Colour components as RGBA fractions in 0..1.
		 */
		private static final float[] fBlueColor = {0.0625f, 0.265625f, 0.83203125f, 1.0f};
		private static final float[] fTailColor = {0.44921875f, 0.6640625f, 0.8046875f, 0.5f};
		private static final float[] fFireColor = {0.99609375f, 0.6796875f, 0.03125f, 0.5f};
		private static final float[] fPlasmaColor = {0.12890625f, 0.96484375f, 0.12890625f, 0.5f};
		/**
		 * Pixel widths of the digit glyphs 0 to 9. LoadSpritesL places them side by side, so a
		 * digit's source x is the sum of the earlier widths; digit 2 starts at 13 + 13 = 26.
		 */
		public static final int[] g_nStatWidth = {13, 13, 12, 13, 13, 13, 12, 13, 13, 13};

		/**
		 * Set when play passes the last level; drawFadeLevel then shows the congratulation sprite
		 * instead of a level number.
		 */
		private boolean m_bGameComplete;
		/**
		 * False while paused or after StopGame; Process skips gameplay and BtnPressProcess ignores
		 * presses while it is false.
		 */
		private boolean m_bRunning;

		public Context m_context;
		public int m_nBallLives;
		public Bitmap m_nBallTail;
		public Bitmap m_nBrickExplode;
		public Bitmap m_nBrickTexture;
		public int m_nEpisode;
		/**
		 * Kept so ResetBonus can give the rocket its extra speed again after bonuses are cleared.
		 */
		private int m_nExtraSpeed;
		public Bitmap m_nFingerBar;
		private int m_nHitCount;
		public int m_nLastLevel;
		public int m_nLevel;
		public Bitmap m_nMagnetShield;
		public int m_nMission;
		public Bitmap m_nPauseDlg;
		public Bitmap m_nRobotAppear;
		public Bitmap m_nRocketExplode;
		public Bitmap m_nTextureBalls;
		public Bitmap m_nTextureElems;
		public Bitmap m_nTextureRobots;
		public Bitmap m_nTextureSparkle;
		/**
		 * Neighbour links store indices into this array, so bricks must not be reordered or
		 * removed while a level is live.
		 */
		CBrick[] m_pBricks;
		CRobot[] m_pRobots;
		public ScoreMenu m_pScoreMenu;
		private GLSprite m_sprFingerBar;
		
		/**
		 * Picks which robot fires in ProcessEnemyBombs.
		 */
		private Random mRand = new Random();
		/**
		 * Built by PreInit from the button positions; null until then.
		 */
		private CHitRegion m_rgnContinue = null;
		private CHitRegion m_rgnAbortGame = null;
		
		GLSprite sprWall;
		private GLSprite sprBg = new GLSprite(0, 0, 480, 740, 0, 0, 480);
    	private GLSprite m_sprDlgButton = new GLSprite(0, 0, 246, 57, 0, 0, 256);
    	private GLSprite m_sprDlgButtonOn = new GLSprite(0, 0, 246, 62, 0, 194, 256);

		private GLSprite sprPause = new GLSprite(0, 10, 34, 34, 0, 77, 256);
		private GLSprite m_Ball = null;
		private GLSprite m_FireBall = null;
		private GLSprite m_PlasmaBall = null;
		private GLSprite m_BallTail = new GLSprite(0, 0, 20, 20, 0, 0, 32, 32, 32);
		private GLSprite m_FireBallTail = new GLSprite(0, 0, 20, 20, 0, 0, 32, 32, 32);
		private GLSprite m_PlasmaTail = new GLSprite(0, 0, 20, 20, 0, 0, 32, 32, 32);
		private String szNextLevel = "1";
		private GLSprite m_sprPauseDlg = null;
		private GLSprite m_sprLevel = new GLSprite(190, 230, 61, 13, 134, 174, 256);
		private GLSprite m_sprCongrats = new GLSprite(155, 230, 166, 14, 46, 100, 256);
		private GLSprite m_sprTextScore;
		private GLSprite m_sprTextLives;
		private GLSprite[] m_sprStats = new GLSprite[10];
		private GLFont gameFont;
		private Paint m_BluePaint = new Paint();

		public GLThread m_pMeteorContainer;
		/**
		 * Raw resource ids of the three mission files, indexed by m_nMission and filled by
		 * SetMissionFileNames.
		 */
		private int[] m_szMissionFiles = new int[3];

		/**
		 * ROBOTAPPEAR means no robot appear sequence is pending.
		 */
		private int m_ucRobotAppear = ROBOTAPPEAR;

		/**
		 * -1 means no dialog button is held, 0 means Continue and 1 means Quit. A press sets it
		 * and the release acts on it.
		 */
		private int m_nPauseBtn = -1;
		private int m_nShoot = 0;
		public int m_nScore;
        private int m_nInitialBallLife;
		/**
		 * m_nFadeLevel below this means the between-level fade is running, and equal means the
		 * next level loads now. Above it no fade is running, which is why both the start value 171
		 * and FADE_LEVEL + 10 mean idle.
		 */
		private static final int FADE_LEVEL = 170;

		public int m_nScreenW = 480;
		public int m_nScreenH = 854;
		private int m_uiNumRobots = 0;
		private int m_uiNumBricks = 0;
		private int m_uiNumBalls = 0;
		/**
		 * Wall bonus: IsVerticalLimit receives it, and draw paints a blue bar above the finger bar
		 * while it is set.
		 */
		private boolean m_bWall = false;
		/**
		 * Set when the last ball dies with no lives left. LoadLevelL and LoadPosition then restore
		 * the starting lives, IsFadeLevel returns to the main menu, and drawPauseDlg draws
		 * nothing.
		 */
		private boolean m_bLostLife = false;
		/**
		 * Cached digit string for the life counter, rebuilt wherever lives change, because
		 * DrawLifeCounter draws from it.
		 */
		private String m_szBallLife = "";
		private int m_nFadeLevel = 171;
		/**
		 * Head of the linked list of balls in play, followed through m_pNextBall.
		 */
		CBall m_pBalls = null;
		public CSound iSound = new CSound();
		private GLSprite[] m_RobotAppear = new GLSprite[12];
		private GLSprite sprRobotLife = new GLSprite(0, 0, 6, 6, 28, 158, 256);
		private GLSprite m_EnemyBomb = null;
		private GLSprite[] m_ShooterImages = new GLSprite[3];
		public GLSprite[] m_RobotImages = new GLSprite[MAX_ROBOT_IMG];
		private CEnemyShooter[] gEnemyBombs = new CEnemyShooter[NUM_BOMBS];
		/**
		 * Rotation tables for AddBalls: fcos3/fsin3 hold 0, 120 and 240 degrees, and fcos7/fsin7
		 * hold steps of 50 degrees (0, 50, ... 300). AddBalls starts at index 1, so index 0 is not
		 * read.
		 */
		private final float[] fcos3 = {1.0f, -0.5f, -0.5f};
		private final float[] fsin3 = {0.0f, 0.866f, -0.866f};
		private final float[] fcos7 = {1.0f, 0.642f, -0.17f, -0.866f, -0.939f, -0.342f, 0.5f};
		private final float[] fsin7 = {0.0f, 0.766f, 0.984f, 0.5f, -0.342f, -0.939f, -0.866f};
		public Bitmap[] m_nTextureBg = new Bitmap[3];
		public GLSprite[] m_RobotExplode = new GLSprite[15];
		public GLSprite[] m_Sparkle = new GLSprite[2];
		public GLSprite[] m_BrickImages = new GLSprite[63];
		public GLSprite[] m_BonusImages = new GLSprite[MAX_SURPRISE];
		/**
		 * Count of Brother bricks in the loaded level.
		 */
		public int m_uiBrotherCount = 0;
		public CMainRocket mRocket = new CMainRocket();
		private CShooter[] mShooters = new CShooter[MAX_SHOOTERS];
		public boolean m_bExploded = false;
		private boolean m_bConfirmation = false;

		// Constructor
		public MeteorLevel() {
		}

		public final int GetScreenW() {
			return m_nScreenW;
		}

		public final int GetScreenH() {
			return m_nScreenH;
		}

		public void SetFont(GLFont aFont) {
			gameFont = aFont;
		}

		/**
		 * Sizes every width-dependent speed, button position, sprite and hit region from
		 * m_nScreenW and m_nScreenH, so both must be set before the call. Widths up to 320 get the
		 * small layout; 600, 720, 800 and 1080 or more get the tablet values; any other width
		 * keeps the 480-style speeds with its own dialog position. The static fields it writes are
		 * shared by every instance and by other classes that read them.
		 */
		public void PreInit() {
        	if(m_nScreenW <= 320) {
	        	USUAL_SPEED = 7;
	            METEOR_FAST_SPEED = 9;
	            METEOR_SLOW_SPEED = 4;
	            METEOR_BONUS_SPEED = 5;
	            SHOOTER_SPEED = 5;
	    		
	    		BALL_RADIUS = 8;
	    		BALL_RADIUS_SQR = 64;

	    		BTN_CONTINUE_X = 42;
	    		BTN_CONTINUE_Y = 166;
	    		BTN_ABORT_GAME_X = 42;
	    		BTN_ABORT_GAME_Y = 257;
	    		
    			BRICK_WIDTH = 23;
    			BRICK_HEIGHT = 14;
    			BRICK_WIDTH_EX = BRICK_WIDTH + 1;
    			BRICK_HEIGHT_EX = BRICK_HEIGHT + 1;

		    	FINGER_BAR_H = 64;
		    	// The rocket keeps its own copy of the bar height, and the rest of this class
		    	// reads that copy.
		    	CMainRocket.FINGER_BAR_H = 64;
		    	
	    		m_sprPauseDlg = new GLSprite(33, 145, 256, 189, 0, 0, 256);
	    		m_EnemyBomb = new GLSprite(0, 0, 23, 32, 23, 116, 256);
	    		m_Ball = new GLSprite();
	    		m_Ball.Init(0, 0, BALL_RADIUS * 2, BALL_RADIUS * 2, 0, 116, 256, 24, 24);
	    		m_FireBall = new GLSprite();
	    		m_FireBall.Init(0, 0, BALL_RADIUS * 2, BALL_RADIUS * 2, 48, 116, 256, 24, 24);
	    		m_PlasmaBall = new GLSprite();
	    		m_PlasmaBall.Init(0, 0, BALL_RADIUS * 2, BALL_RADIUS * 2, 24, 116, 256, 24, 24);
	    		m_sprFingerBar = new GLSprite();
	    		// The finger bar is stretched from its 480 by 114 source to full screen width at
	    		// the bottom.
	    		m_sprFingerBar.Init(0, m_nScreenH - CMainRocket.FINGER_BAR_H, m_nScreenW, CMainRocket.FINGER_BAR_H, 0, 0, 480, 480, 114);
        	} else {
	            BALL_RADIUS = 12;
	            BALL_RADIUS_SQR = 144;

    			BTN_CONTINUE_X = 122;
    			BTN_CONTINUE_Y = 353;
    			BTN_ABORT_GAME_X = 122;
    			BTN_ABORT_GAME_Y = 444;
	    		
	    		// Only speeds and dialog placement differ by width here; the ball sprites below
	    		// are shared by all wider layouts.
	    		if(m_nScreenW == 600) {
		            USUAL_SPEED = 14;
		            METEOR_FAST_SPEED = 16;
		    		METEOR_SLOW_SPEED = 11;
		    		METEOR_BONUS_SPEED = 9;
		    		SHOOTER_SPEED = 9;

	    			BTN_CONTINUE_X = 182;
	    			BTN_CONTINUE_Y = 453;
	    			BTN_ABORT_GAME_X = 182;
	    			BTN_ABORT_GAME_Y = 544;
		    		m_sprPauseDlg = new GLSprite(173, 432, 256, 189, 0, 0, 256);
	    		} else if((m_nScreenW == 800) || (m_nScreenW == 720) || (m_nScreenW >= 1080)) {
		            USUAL_SPEED = 14;
		            METEOR_FAST_SPEED = 16;
		    		METEOR_SLOW_SPEED = 11;
		    		METEOR_BONUS_SPEED = 9;
		    		SHOOTER_SPEED = 9;
			
					// Widths of 1080 or more override the speeds just set with larger ones, for
					// example 20 instead of 14 for USUAL_SPEED.
					if(m_nScreenW >= 1080) {
						USUAL_SPEED = 20;
			            METEOR_FAST_SPEED = 24;
			    		METEOR_SLOW_SPEED = 16;
			    		METEOR_BONUS_SPEED = 13;
			    		SHOOTER_SPEED = 13;
					}

	    			BTN_CONTINUE_X = 282;
	    			BTN_CONTINUE_Y = 453;
	    			BTN_ABORT_GAME_X = 282;
	    			BTN_ABORT_GAME_Y = 544;

		    		m_sprPauseDlg = new GLSprite(273, 432, 256, 189, 0, 0, 256);
	    		} else {
		    		m_sprPauseDlg = new GLSprite(113, 332, 256, 189, 0, 0, 256);
	    		}

		    	// These brick sizes hold until LoadSpritesL, which replaces them for 540, 600,
		    	// 720, 800, 1080 and 1200 and other tablet widths.
		    	BRICK_WIDTH = 36;
				BRICK_HEIGHT = 24;
				BRICK_WIDTH_EX = BRICK_WIDTH + 1;
				BRICK_HEIGHT_EX = BRICK_HEIGHT + 1;

		    	if(m_nScreenW == 600) {
		    		FINGER_BAR_H = 124;
		    	} else {
		    		FINGER_BAR_H = 114;
		    	}
		    	CMainRocket.FINGER_BAR_H = FINGER_BAR_H;
		    	
	    		m_EnemyBomb = new GLSprite(0, 0, 23, 32, 35, 116, 256);
	    		m_Ball = new GLSprite(0, 0, 24, 24, 0, 116, 256);
	    		m_FireBall = new GLSprite(0, 0, 24, 24, 48, 116, 256);
	    		m_PlasmaBall = new GLSprite(0, 0, 24, 24, 24, 116, 256);
	    		m_sprFingerBar = new GLSprite();
	    		m_sprFingerBar.Init(0, m_nScreenH - CMainRocket.FINGER_BAR_H, m_nScreenW, CMainRocket.FINGER_BAR_H, 0, 0, 480, 480, 114);
        	}
    		// The hit regions copy the positions chosen above, so they must be built after the
    		// width branches.
    		m_rgnContinue = new CHitRegion(BTN_CONTINUE_X, BTN_CONTINUE_Y, 246, 58);
    		m_rgnAbortGame = new CHitRegion(BTN_ABORT_GAME_X, BTN_ABORT_GAME_Y, 246, 58);
    		// The score and lives labels sit 14 pixels above the finger bar, at the left edge and
    		// 100 pixels from the right edge.
    		m_sprTextScore = new GLSprite(5, m_nScreenH - 14 - FINGER_BAR_H, 52, 12, 46, 84, 256);
    		m_sprTextLives = new GLSprite(m_nScreenW - 100, m_nScreenH - 14 - FINGER_BAR_H, 46, 12, 109, 84, 256);
    		// A 3-pixel strip just above the finger bar, the same band that draw paints when the
    		// wall bonus is active.
    		sprWall = new GLSprite(0, m_nScreenH - 3 - CMainRocket.FINGER_BAR_H, m_nScreenW, 3);
    		
            // The rocket's playfield height excludes the finger bar and must be set before init.
            mRocket.m_nScreenH = m_nScreenH - CMainRocket.FINGER_BAR_H;
            mRocket.init(m_nScreenW);

		}

		/**
		 * Chooses the three raw level resources by screen width: up to 320, the tablet widths, or
		 * everything else (including 540, whose coordinates LoadLevelL scales by 1.125). The
		 * boolean argument does not affect the choice.
		 */
		public final void SetMissionFileNames(boolean bHvga) {
			if(m_nScreenW <= 320) {
				m_szMissionFiles[0] = R.raw.mission1_android;
				m_szMissionFiles[1] = R.raw.mission2_android;
				m_szMissionFiles[2] = R.raw.mission3_android;
			} else if((m_nScreenW == 800) || (m_nScreenW == 600) || (m_nScreenW == 720) || (m_nScreenW >= 1080)) {
				m_szMissionFiles[0] = R.raw.mission1_tablet800;
				m_szMissionFiles[1] = R.raw.mission2_tablet800;
				m_szMissionFiles[2] = R.raw.mission3_tablet800;
			} else {
				m_szMissionFiles[0] = R.raw.mission1_droid;
				m_szMissionFiles[1] = R.raw.mission2_droid;
				m_szMissionFiles[2] = R.raw.mission3_droid;
			}
		}

		/**
		 * The container receives the menu switches, pause and abort requests, and settings saves
		 * made from this class.
		 */
		public final void SetWorld(GLThread pMeteor) {
			m_pMeteorContainer = pMeteor;
		}
		
		///////////////////////////////////////////////////////////////
		//
		// File-loading functions
		//
		///////////////////////////////////////////////////////////////
		
		public final boolean LoadLevelL(int uiLevel)
		{
			// Reads level uiLevel, or the current m_nLevel when uiLevel is 0, from the current
			// mission's resource. It resets the ball list and bonuses, then builds the brick and
			// robot arrays. Each level record is a byte level number, an unsigned short size that
			// counts itself, then size - 2 bytes of data. Data holds a short brick count with 22
			// bytes per brick (five floats, type, colour), then a short robot count with four
			// bytes per robot followed by its path floats.
			DataInputStream istream;
			try
			{
				istream = new DataInputStream( m_context.getResources().openRawResource(m_szMissionFiles[m_nMission]));
	    	
	    		if(uiLevel == 0) {
	    			uiLevel = m_nLevel;
	    		}
				// Ten levels per episode, capped at 3: level 25 gives (25 - 1) / 10 = 2, and level
				// 40 gives 3.
				m_nEpisode = (uiLevel - 1) / 10;
				if(m_nEpisode > 3) {
					m_nEpisode = 3;
				}
				
				// The first load creates the head ball; later loads drop every extra ball and
				// reset the head to a usual ball snapped to the rocket.
				if(m_pBalls == null) {
					m_pBalls = new CBall(80.f, m_nScreenW - 80, m_nInitialBallLife);
					m_pBalls.SetDir(0, -1.f);
					m_pBalls.iSound = iSound;
					m_pBalls.EnableSnap(true);
				} else {
					while(m_pBalls.m_pNextBall != null) {
						DeleteBall(m_pBalls.m_pNextBall);
					}
					m_pBalls.SetBallType(USUAL_BALL);
					m_pBalls.SetDir(0, -1.f);
					m_pBalls.EnableSnap(true);
				}
				// After a lost game the head ball gets its starting lives back before the new
				// level.
				if(m_bLostLife) {
					m_bLostLife = false;
					m_pBalls.m_ucLife = m_nInitialBallLife;
                    m_szBallLife = "" + m_pBalls.GetLives();
				}
				ResetBonus();
				ResetShooters();
				m_ucRobotAppear = ROBOTAPPEAR;
				m_uiBrotherCount = 0;
				m_uiNumRobots = 0;
				m_uiNumBricks = 0;
				m_uiNumBalls = 1;
				
				// Earlier records are skipped by their size; a size of 102 skips 100 bytes after
				// the size field.
				for(int i=1; i < uiLevel; i++) {
		    		m_nLevel = istream.readByte();
		    		int ucLSize = istream.readUnsignedShort();
		    		istream.skipBytes( ucLSize - 2 );
				}

	    		// m_nLevel takes the number stored in the record itself.
	    		m_nLevel = istream.readByte();
	    		m_nLastLevel = m_nLevel;
	    		istream.readUnsignedShort();
	    		
	    		m_uiNumBricks = istream.readShort();
	    		m_pBricks = new CBrick[m_uiNumBricks];
	    		int i;
	    		for(i=0; i < m_uiNumBricks; i++)
	    		{
	    			m_pBricks[i] = new CBrick();
	    			float fX, fY, fX1, fY1, fDeltaX;
	    			byte ucTypeBrick, ucColor;
	    			fX = istream.readFloat();
	    			fY = istream.readFloat();
	    			fX1 = istream.readFloat();
	    			fY1 = istream.readFloat();
	    			fDeltaX = istream.readFloat();
	    			// Coordinates are stored for one layout per resource set and scaled per width:
	    			// 540 times 1.125, 600 and 240 times 0.75, 720 times 0.9, 1200 times 1.5, 1080
	    			// times 1.35. An x of 100 on a 720-wide screen becomes 90. fDeltaX is not
	    			// scaled.
	    			if(m_nScreenW == 540) {
		    			fX *= 1.125f;
	    				fY *= 1.125f;
	    				fX1 *= 1.125f;
	    				fY1 *= 1.125f;
	        		}
	    			if((m_nScreenW == 600) || (m_nScreenW == 240)) {
		    			fX *= 0.75f;
	    				fY *= 0.75f;
	    				fX1 *= 0.75f;
	    				fY1 *= 0.75f;
	        		}
	    			if(m_nScreenW == 720) {
		    			fX *= 0.9f;
	    				fY *= 0.9f;
	    				fX1 *= 0.9f;
	    				fY1 *= 0.9f;
	        		}
	    			if(m_nScreenW == 1200) {
		    			fX *= 1.5f;
	    				fY *= 1.5f;
	    				fX1 *= 1.5f;
	    				fY1 *= 1.5f;
	        		}
	    			if(m_nScreenW == 1080) {
		    			fX *= 1.35f;
	    				fY *= 1.35f;
	    				fX1 *= 1.35f;
	    				fY1 *= 1.35f;
	        		}
	    			ucTypeBrick = istream.readByte();
	    			ucColor = istream.readByte();
	    			m_pBricks[i].Init(fX, fY, fDeltaX, ucTypeBrick, ucColor, fX1, fY1);
	    			m_pBricks[i].SetOwnBonus(this);
	    			// Brother bricks are tallied in m_uiBrotherCount.
	    			if( ucTypeBrick == CBrick.Brother ) {
	    				m_uiBrotherCount++;
	    			}
	    		}

	    		// Neighbour links need every brick created and the sizes from LoadSpritesL in
	    		// place.
	    		InitNeighborBricks();
	    		
	    		m_uiNumRobots = istream.readShort();

	    		m_pRobots = null;
	    		// With no robots the appear counter starts finished at ROBOTAPPEAR. Otherwise it
	    		// starts at 0 and MoveBricks runs the appear sequence.
	    		if(m_uiNumRobots == 0) {
	    			m_ucRobotAppear = ROBOTAPPEAR;
	    			istream.close();
	    		} else {
	    			// Appear counter at 0 starts the robot appear sequence, and the head ball is
	    			// placed on the rocket when the counter reaches ROBOTAPPEAR.
	    			m_ucRobotAppear = 0;
	    			byte[] byteBuffer = new byte[4]; // ucType, ucLife, ucMissileType, uiNumPos;
	    			m_pRobots = new CRobot[m_uiNumRobots];
		    		for(i=0; i < m_uiNumRobots; i++)
		    		{
		    			m_pRobots[i] = new CRobot();
		    			byteBuffer[0] = istream.readByte();
		    			byteBuffer[1] = istream.readByte();
		    			byteBuffer[2] = istream.readByte();
		    			byteBuffer[3] = istream.readByte();
		    			m_pRobots[i].InitL(byteBuffer[0], byteBuffer[1], byteBuffer[2], byteBuffer[3]);
		        		// The robot's type selects its image from m_RobotImages, so LoadSpritesL
		        		// must already have run.
		        		m_pRobots[i].SetCurrentImage(m_RobotImages[m_pRobots[i].GetType()]);
		        		m_pRobots[i].SetGameLevel(this);
	    	    		m_pRobots[i].SetLifeCounterSprite(sprRobotLife);
		        		// The fourth byte is the number of path points, each an x,y float pair,
		        		// scaled with the same factors as bricks.
		        		if(byteBuffer[3] != 0) {
		        			for(int j=0; j < byteBuffer[3] * 2; j++) {
				    			m_pRobots[i].m_pCoords[j] = istream.readFloat();
				    			if(m_nScreenW == 540) {
			    					m_pRobots[i].m_pCoords[j] *= 1.125f;
			    				}
				    			if((m_nScreenW == 600) || (m_nScreenW == 240)) {
			    					m_pRobots[i].m_pCoords[j] *= 0.75f;
			    				}
				    			if(m_nScreenW == 720) {
			    					m_pRobots[i].m_pCoords[j] *= 0.9f;
			    				}
				    			if(m_nScreenW == 1080) {
			    					m_pRobots[i].m_pCoords[j] *= 1.35f;
			    				}
				    			if(m_nScreenW == 1200) {
			    					m_pRobots[i].m_pCoords[j] *= 1.5f;
			    				}
			        		}
		        		}
		        		// The collision box is the full size of the image for the type byte, with
		        		// zero offset.
		        		m_pRobots[i].SetCollisionParams(0.f, 0.f, m_RobotImages[byteBuffer[0]].GetWidth(), 
	        					m_RobotImages[byteBuffer[0]].GetHeight());
		        		m_pRobots[i].StepPos();
		    		}
	
		    		istream.close();
	    		}
			} catch (IOException e) {
			}
			return true;
		}
		
		//////////////////////////////////////////////////////////////////////////////////////
		//
		//  Initialization of neighbor bricks
		//
		//////////////////////////////////////////////////////////////////////////////////////
		
		void InitNeighborBricks()
		{
			// Rebuilds the neighbour links of every live brick, indexed by BRICK_LEFT..BRICK_BOTTOM.
			// -1 means no neighbour. A brick's own index means it lies within a ball radius of that
			// screen edge. Call this only after every brick is created, because each brick is
			// compared against the whole array.
			for( int i = 0; i < m_uiNumBricks; i++)
			{
				// Destroyed bricks keep stale links; they are skipped both here and as candidate
				// neighbours.
				if( m_pBricks[i].IsProcessed() == false ) continue;
				m_pBricks[i].m_Neighbors[BRICK_LEFT] = m_pBricks[i].m_Neighbors[BRICK_RIGHT] = -1;
				m_pBricks[i].m_Neighbors[BRICK_TOP] = m_pBricks[i].m_Neighbors[BRICK_BOTTOM] = -1;
				// Edge tests run first, and a real neighbour found in the inner loop overwrites
				// the self-index edge mark.
				if( m_pBricks[i].m_uiScreenX < BALL_RADIUS ) {
					m_pBricks[i].m_Neighbors[BRICK_LEFT] = i;
				}
				if( m_pBricks[i].m_uiScreenX + BRICK_WIDTH >= m_nScreenW - BALL_RADIUS ) {
					m_pBricks[i].m_Neighbors[BRICK_RIGHT] = i;
				}
				if( m_pBricks[i].m_uiScreenY <= BALL_RADIUS ) {
					m_pBricks[i].m_Neighbors[BRICK_TOP] = i;
				}
				if( m_pBricks[i].m_uiScreenY + BRICK_HEIGHT >= m_nScreenH - BALL_RADIUS ) {
					m_pBricks[i].m_Neighbors[BRICK_BOTTOM] = i;
				}
				
				for( int j = 0; j < m_uiNumBricks; j++)
				{
					// Zero-brother bricks are never recorded as anyone's neighbour.
					if(	m_pBricks[j].IsProcessed() == false || m_pBricks[j].IsZeroBrotherBrick() ) continue;

					// Links need exactly equal row or column coordinates and exactly one pitch
					// apart: with pitch 37, a brick at x 10 gets the brick at x 47 in the same row
					// as its right neighbour.
					if( m_pBricks[i].m_uiScreenY == m_pBricks[j].m_uiScreenY )
					{
						if( m_pBricks[i].m_uiScreenX + BRICK_WIDTH_EX == m_pBricks[j].m_uiScreenX ) {
							m_pBricks[i].m_Neighbors[BRICK_RIGHT] = j;
						} else if( m_pBricks[i].m_uiScreenX - BRICK_WIDTH_EX == m_pBricks[j].m_uiScreenX ) {
							m_pBricks[i].m_Neighbors[BRICK_LEFT] = j;
						}
					} 
					else
					if( m_pBricks[i].m_uiScreenX == m_pBricks[j].m_uiScreenX ) 
					{
						if( m_pBricks[i].m_uiScreenY + BRICK_HEIGHT_EX == m_pBricks[j].m_uiScreenY ) {
							m_pBricks[i].m_Neighbors[BRICK_BOTTOM] = j;
						} else if( m_pBricks[i].m_uiScreenY - BRICK_HEIGHT_EX == m_pBricks[j].m_uiScreenY ) {
							m_pBricks[i].m_Neighbors[BRICK_TOP] = j;
						}
					}
				}
			}
		}
		
		//////////////////////////////////////////////////////////////////////////////////////
		//
		//  Public utility functions
		//  
		//////////////////////////////////////////////////////////////////////////////////////
		
		public final int GetLives()
		{
			// Returns 0 before the first level load creates the head ball.
			return ( m_pBalls == null ? 0 : m_pBalls.GetLives() );
		}
		
		private final void ReleaseSprites()
		{
		}

		public final void LoadSounds(Context context) {
			iSound.InitSounds(context);
		}

		public void FreeSounds() {
			iSound.UnloadSounds();
		}
		
		/**
		 * Builds every sprite from the texture bitmaps in the public fields, so those must be
		 * assigned first. It also resets brick sizes for the wider layouts, which is why it must
		 * run after PreInit and before any level load.
		 */
		public void LoadSpritesL()
		{
			m_BluePaint.setColor(Color.BLUE);
			
			// The rocket loads its own sprites and shares this class's sound system.
			mRocket.LoadL(m_nTextureElems, m_nMagnetShield, m_nRocketExplode);
	    	mRocket.SetSoundSystem(iSound);
			
			// The 480 by 740 background source is stretched to the screen width with a matching
			// height, for example 720 by 1170.
			if(m_nScreenW == 540) {
				sprBg = new GLSprite(0, 0, 540, 850, 0, 0, 480, 480, 740);
			}
			if(m_nScreenW == 600) {
				sprBg = new GLSprite(0, 0, 600, 925, 0, 0, 480, 480, 740);
			}
			if(m_nScreenW == 800) {
				sprBg = new GLSprite(0, 0, 800, 1233, 0, 0, 480, 480, 740);
			}
			if(m_nScreenW == 720) {
				sprBg = new GLSprite(0, 0, 720, 1170, 0, 0, 480, 480, 740);
			}
			if(m_nScreenW == 1080) {
				sprBg = new GLSprite(0, 0, 1080, 1806, 0, 0, 480, 480, 740);
			}
			if(m_nScreenW == 1200) {
				sprBg = new GLSprite(0, 0, 1200, 1850, 0, 0, 480, 480, 740);
			}
			if(m_nScreenW == 240) {
				sprBg = new GLSprite(0, 0, 240, 370, 0, 0, 480, 480, 740);
			}

			// The small and large layouts read the shooter images from columns 12 pixels apart in
			// the elements texture.
			if(m_nScreenW <= 320) {
				m_ShooterImages[0] = new GLSprite(0, 0, 8, 18, 24, 42, 256);
				m_ShooterImages[1] = new GLSprite(0, 0, 12, 22, 25, 68, 256);
				m_ShooterImages[2] = new GLSprite(0, 0, 15, 23, 23, 91, 256);
	         } else {
 				m_ShooterImages[0] = new GLSprite(0, 0, 8, 18, 36, 42, 256);
				m_ShooterImages[1] = new GLSprite(0, 0, 12, 22, 37, 68, 256);
				m_ShooterImages[2] = new GLSprite(0, 0, 15, 23, 35, 91, 256);
			}

			int i;
			int nX = 0;
			m_Sparkle[1] = new GLSprite( 0, 0, 40, 40, 0, 0, 64, 64, 64 );
			m_Sparkle[0] = new GLSprite( 0, 0, 64, 64, 0, 0, 64 );
			m_Sparkle[0].SetAnimation( 8, 2 );
			m_Sparkle[1].SetAnimation( 8, 2 );

			// Indices are robot types; types 2 and 3, and types 6 and 7, share the same source
			// rectangle.
			m_RobotImages[0] = new GLSprite(0, 0, 61, 44, 0, 1, 128);
			m_RobotImages[1] = new GLSprite(0, 0, 61, 44, 0, 46, 128);
			m_RobotImages[4] = new GLSprite(0, 0, 61, 45, 64, 1, 128);
			m_RobotImages[5] = new GLSprite(0, 0, 61, 45, 64, 46, 128);
			m_RobotImages[2] = new GLSprite(0, 0, 64, 34, 0, 91, 128);
			m_RobotImages[3] = new GLSprite(0, 0, 64, 34, 0, 91, 128);
			m_RobotImages[6] = new GLSprite(0, 0, 63, 34, 65, 92, 128);
			m_RobotImages[7] = new GLSprite(0, 0, 63, 34, 65, 92, 128);

			// Digit glyph i starts where glyph i - 1 ends in the 15-pixel-high strip.
			for(i = 0; i < 10; i++) {
				m_sprStats[i] = new GLSprite(0, 0, g_nStatWidth[i], 15, nX, 173, 256);
				nX += g_nStatWidth[i];
			}
			for(i = 0; i < NUM_BOMBS; i++) {
				gEnemyBombs[i] = new CEnemyShooter();
			}
			// Each pooled shot gets the three shooter images and the sound system once;
			// BtnPressProcess only repositions and enables them.
			for(i = 0; i < MAX_SHOOTERS; i++) {
    			mShooters[i] = new CShooter();
    			mShooters[i].Load(m_ShooterImages);
    			mShooters[i].iSound = iSound;
			}

			
	   		// Frames come from a 4-column grid of 64-pixel cells: frame i is at column i % 4, row
	   		// i / 4, so frame 6 is at (128, 64).
	   		for(i = 0; i < 15; i++) {						
				m_RobotExplode[i] = new GLSprite( 0, 0, 64, 64, (i % 4) * 64, (i / 4) * 64, 256 );
				m_RobotExplode[i].SetAnimation( 3, 15 );
			}

    		// Permutation of 0..20 from sheet position to image slot within a colour set; each
    		// value appears once, so all 21 slots of every set are filled.
    		int[] nBrickMap = new int[MAX_DRAW_BRICKS];
    		nBrickMap[0] = 0xA;
    		nBrickMap[1] = 0x12;
     		nBrickMap[2] = 0x13;
    		nBrickMap[3] = 0x14;
    		nBrickMap[4] = 0xB;
    		nBrickMap[5] = 0xC;
    		nBrickMap[6] = 0xD;
    		nBrickMap[7] = 0x1;
    		nBrickMap[8] = 0x5;
    		nBrickMap[9] = 0xF;
    		nBrickMap[0xA] = 0x10;
    		nBrickMap[0xB] = 0x11;
    		nBrickMap[0xC] = 0x0;
    		nBrickMap[0xD] = 0x4;
    		nBrickMap[0xE] = 0x3;
    		nBrickMap[0xF] = 0x2;
    		nBrickMap[0x10] = 0xE;
    		nBrickMap[0x11] = 0x6;
    		nBrickMap[0x12] = 0x7;
    		nBrickMap[0x13] = 0x8;
    		nBrickMap[0x14] = 0x9;
    		// Tablet widths use the 59 by 32 source cells, so the sizes must change before the
    		// images are cut.
    		if(
	    				(m_nScreenW == 800) ||
	    				(m_nScreenW == 600) ||
	    				(m_nScreenW == 720) ||
	    				(m_nScreenW >= 1080)
	    				) {
    			BRICK_WIDTH = 59;
    			BRICK_HEIGHT = 32;
    			BRICK_WIDTH_EX = BRICK_WIDTH + 2;
    			BRICK_HEIGHT_EX = BRICK_HEIGHT + 2;
    		}
    		int j;
    		// Set j fills slots j*21 to j*21+20. Sheet positions 0 to 17 stack down column 2j and
    		// 18 to 20 down column 2j+1; at width 480, i = 19 and j = 1 give x = 2*36 + 36 = 108
    		// and y = 24.
    		for( j = 0; j < 3; j++ ) {
	    		for( i = 0; i < MAX_DRAW_BRICKS; i++ ) {
	    			int nX1, nY;
	    			if( i < 18 ) {
		    			nX1 = j * 2 * BRICK_WIDTH;
	    			} else {
		    			nX1 = j * 2 * BRICK_WIDTH + BRICK_WIDTH;
	    			}
	    			if( i < 18 ) nY = i * BRICK_HEIGHT; else nY = ( i - 18 ) * BRICK_HEIGHT;
	    			// On 480 and 540 screens, positions 9 to 11 come from column j instead.
	    			if( (m_nScreenW == 480) || (m_nScreenW == 540) ) {
		    			if( (i == 9) || (i == 10) || (i == 11) ) {
			    			nX1 = j * BRICK_WIDTH;
		    			}
	    			}
	    			// Each width gets its own on-screen brick size, while tablet widths read from
	    			// the 59 by 32 cells of a 59-wide texture.
	    			if(m_nScreenW == 240) {
	    				m_BrickImages[nBrickMap[i] + j * MAX_DRAW_BRICKS] = new GLSprite(0, 0, 17, 10, nX1, nY, BRICK_WIDTH, BRICK_WIDTH, BRICK_HEIGHT);
		    		} else if(m_nScreenW == 540) {
	    				m_BrickImages[nBrickMap[i] + j * MAX_DRAW_BRICKS] = new GLSprite(0, 0, 40, 27, nX1, nY, BRICK_WIDTH, BRICK_WIDTH, BRICK_HEIGHT);
		    		} else if(m_nScreenW == 600) {
	    				m_BrickImages[nBrickMap[i] + j * MAX_DRAW_BRICKS] = new GLSprite(0, 0, 44, 24, nX1, nY, 59, 59, 32);
		    		} else if(m_nScreenW == 1200) {
	    				m_BrickImages[nBrickMap[i] + j * MAX_DRAW_BRICKS] = new GLSprite(0, 0, 88, 48, nX1, nY, 59, 59, 32);
		    		} else if(m_nScreenW == 1080) {
	    				m_BrickImages[nBrickMap[i] + j * MAX_DRAW_BRICKS] = new GLSprite(0, 0, 79, 43, nX1, nY, 59, 59, 32);
		    		} else if(m_nScreenW == 720) {
	    				m_BrickImages[nBrickMap[i] + j * MAX_DRAW_BRICKS] = new GLSprite(0, 0, 53, 29, nX1, nY, 59, 59, 32);
		    		} else {
	    				m_BrickImages[nBrickMap[i] + j * MAX_DRAW_BRICKS] = new GLSprite(0, 0, BRICK_WIDTH, BRICK_HEIGHT, nX1, nY, 256);
		    		}
	    		}
    		}
	    	// After the images are cut, the brick sizes become the on-screen sizes, which the
	    	// neighbour and collision code then uses; on 1200 the row pitch is 12 pixels more than
	    	// the height.
	    	if(m_nScreenW == 540) {
	    		BRICK_WIDTH = 40;
	    		BRICK_HEIGHT = 27;
    			BRICK_WIDTH_EX = BRICK_WIDTH + 2;
    			BRICK_HEIGHT_EX = BRICK_HEIGHT + 1;
    	    }
	    	if(m_nScreenW == 600) {
	    		BRICK_WIDTH = 44;
	    		BRICK_HEIGHT = 24;
    			BRICK_WIDTH_EX = BRICK_WIDTH + 2;
    			BRICK_HEIGHT_EX = BRICK_HEIGHT + 2;
    	    }
	    	if(m_nScreenW == 720) {
	    		BRICK_WIDTH = 53;
	    		BRICK_HEIGHT = 29;
    			BRICK_WIDTH_EX = BRICK_WIDTH + 2;
    			BRICK_HEIGHT_EX = BRICK_HEIGHT + 1;
    	    }
	    	if(m_nScreenW == 1200) {
	    		BRICK_WIDTH = 88;
	    		BRICK_HEIGHT = 48;
    			BRICK_WIDTH_EX = BRICK_WIDTH + 2;
    			BRICK_HEIGHT_EX = BRICK_HEIGHT + 12;
    	    }
	    	if(m_nScreenW == 1080) {
	    		BRICK_WIDTH = 79;
	    		BRICK_HEIGHT = 43;
    			BRICK_WIDTH_EX = BRICK_WIDTH + 2;
    			BRICK_HEIGHT_EX = BRICK_HEIGHT + 2;
    	    }
	    	if(m_nScreenW == 240) {
	    		BRICK_WIDTH = 17;
	    		BRICK_HEIGHT = 10;
    			BRICK_WIDTH_EX = BRICK_WIDTH + 1;
    			BRICK_HEIGHT_EX = BRICK_HEIGHT + 1;
    	    }
	        // Bonus images are stacked vertically with widths cx and heights cy, and each one's y
	        // is the sum of the heights above it. In this small layout image 2 starts at 14 + 10 =
	        // 24 in a single column at x 138. nBonusMap is a permutation of 0..15 from sheet order
	        // to bonus index.
	        if(m_nScreenW <= 320) {
				int[] cx = new int[MAX_SURPRISE];
				cx[0] = 18;
				cx[1] = 21;
				cx[2] = 16;
				cx[3] = 18;
				cx[4] = 19;
				cx[5] = 15;
				cx[6] = 19;
				cx[7] = 16;
				cx[8] = 22;
				cx[9] = 14;
				cx[10] = 17;
				cx[11] = 17;
				cx[12] = 20;
				cx[13] = 24;
				cx[14] = 15;
				cx[15] = 26;
				int[] cy = new int[MAX_SURPRISE];
    			cy[0] = 14;
    			cy[1] = 10;
    			cy[2] = 16;
    			cy[3] = 11;
    			cy[4] = 16;
    			cy[5] = 16;
    			cy[6] = 11;
    			cy[7] = 16;
    			cy[8] = 13;
    			cy[9] = 16;
    			cy[10] = 6;
    			cy[11] = 11;
    			cy[12] = 13;
    			cy[13] = 13;
    			cy[14] = 14;
    			cy[15] = 14;
    			int[] nBonusMap = new int[MAX_SURPRISE];
    			nBonusMap[0] = 0xA;
        		nBonusMap[1] = 0x4;
         		nBonusMap[2] = 0x5;
        		nBonusMap[3] = 0x1;
        		nBonusMap[4] = 0x2;
        		nBonusMap[5] = 0xB;
        		nBonusMap[6] = 0x8;
        		nBonusMap[7] = 0xF;
        		nBonusMap[8] = 0xD;
        		nBonusMap[9] = 0xC;
        		nBonusMap[0xA] = 0x7;
        		nBonusMap[0xB] = 0x0;
        		nBonusMap[0xC] = 0xE;
        		nBonusMap[0xD] = 0x3;
        		nBonusMap[0xE] = 0x6;
        		nBonusMap[0xF] = 0x9;
        		int nY = 0;
    			for(i = 0; i < MAX_SURPRISE; i++) {
    	    		m_BonusImages[nBonusMap[i]] = new GLSprite(0, 0, cx[i], cy[i], 138, nY, 256);
    	    		nY += cy[i];
    	        }
	    	} else {
				int[] cx = new int[MAX_SURPRISE];
    			cx[0] = 24;
    			cx[1] = 30;
    			cx[2] = 24;
    			cx[3] = 25;
    			cx[4] = 27;
    			cx[5] = 20;
    			cx[6] = 27;
    			cx[7] = 24;
    			cx[8] = 27;
    			cx[9] = 20;
    			cx[10] = 24;
    			cx[11] = 23;
    			cx[12] = 21;
    			cx[13] = 27;
    			cx[14] = 24;
    			cx[15] = 29;
    			int[] cy = new int[MAX_SURPRISE];
    			cy[0] = 18;
    			cy[1] = 13;
    			cy[2] = 24;
    			cy[3] = 16;
    			cy[4] = 23;
    			cy[5] = 21;
    			cy[6] = 16;
    			cy[7] = 24;
    			cy[8] = 15;
    			cy[9] = 21;
    			cy[10] = 8;
    			cy[11] = 16;
    			cy[12] = 13;
    			cy[13] = 15;
    			cy[14] = 24;
    			cy[15] = 16;
    			int[] nBonusMap = new int[MAX_SURPRISE];
    			nBonusMap[0] = 0xA;
        		nBonusMap[1] = 0x4;
         		nBonusMap[2] = 0x5;
        		nBonusMap[3] = 0x1;
        		nBonusMap[4] = 0x2;
        		nBonusMap[5] = 0xB;
        		nBonusMap[6] = 0x8;
        		nBonusMap[7] = 0xF;
        		nBonusMap[8] = 0xD;
        		nBonusMap[9] = 0xC;
        		nBonusMap[0xA] = 0x7;
        		nBonusMap[0xB] = 0x0;
        		nBonusMap[0xC] = 0xE;
        		nBonusMap[0xD] = 0x3;
        		nBonusMap[0xE] = 0x6;
        		nBonusMap[0xF] = 0x9;
        		int nY = 0;
    			// In the wider layout the first 12 images stack at x 0 and the last 4 start again
    			// at y 0 at x 60.
    			for(i = 0; i < 12; i++) {
    	    		m_BonusImages[nBonusMap[i]] = new GLSprite(0, 0, cx[i], cy[i], 0, nY, 256);
    	    		nY += cy[i];
    	        }
    			nY = 0;
    			for(i = 12; i < MAX_SURPRISE; i++) {
    	    		m_BonusImages[nBonusMap[i]] = new GLSprite(0, 0, cx[i], cy[i], 60, nY, 256);
    	    		nY += cy[i];
    	        }
	    	}

			// Appear frames use the same 4-column 64-pixel grid as the robot explosion.
			for( i = 0; i < 12; i++) {
	    		m_RobotAppear[i] = new GLSprite( 0, 0, 64, 64, (i % 4) * 64, (i / 4) * 64, 256 );
	    		m_RobotAppear[i].SetAnimation( 2, 12 );
			}
		}
		
		/**
		 * Advances one ball by a frame. A dying ball (m_uiDieFrame nonzero) counts down; a snapped
		 * ball follows the rocket. A free ball moves, bounces off the screen limits, and then
		 * tests the rocket, robots and bricks in that order. The first hit ends the step.
		 */
		private final void ProcessBall(CBall mBall)
		{
			if(mBall.m_uiDieFrame != 0) {
				// Game over needs the dying ball to have no lives and be the only ball: play
				// stops, the lost flag is set, and the fade restarts from FADE_LEVEL so
				// IsFadeLevel handles it next frame.
				if((mBall.GetLives() == 0) && (m_pBalls != null) && (m_pBalls.m_pNextBall == null)) {
					mBall.m_uiDieFrame = 0;
					StopGame(true);
					iSound.Play(30);
	            	iSound.Play(19);
					m_bLostLife = true;
					m_nFadeLevel = FADE_LEVEL;
				} else {
					mBall.m_uiDieFrame--;
					// A dying ball near the bottom edge is pushed away by 10 each frame.
					if( mBall.m_uiScreenY > m_nScreenH - BALL_RADIUS * 2 ) {
						mBall.StepAway(10);
					}
					// When the countdown ends on the only remaining ball, bonuses are cleared and
					// it is put back on the rocket.
					if( mBall.m_uiDieFrame == 0 && m_pBalls != null && m_pBalls.m_pNextBall == null) {
						ResetBonus();
						mBall.InitBallOnRocket(mRocket);
					}
				}
			} else {
				if(mBall.m_bSnap2Rocket) {
					mBall.MoveSnapped(mRocket);
				} else {
					mBall.StepEx(mRocket.m_uiDelta, m_nScreenW, m_nScreenH);
					boolean bLimit = false;
					if( mBall.IsHorizontalLimit(m_nScreenW) ) {
	            		iSound.Play(8);
						mBall.ReflectXDir();
						bLimit = true;
					}
					
					// A result of 1 means a bounce. A result of 0 gives this ball one life if
					// other balls are in play, then refreshes the life string from the head ball.
					int iRet = mBall.IsVerticalLimit( m_bWall, m_nScreenH );
					if( 1 == iRet ) {
	            		iSound.Play(8);
						mBall.ReflectYDir();
						bLimit = true;
					} else if( iRet == 0 ) {
						if(m_pBalls.m_pNextBall != null) {
							mBall.m_ucLife++;
						}
                        m_szBallLife = "" + m_pBalls.GetLives();
					}
					// A wall bounce or a rocket hit ends the step, so bricks are not tested in the
					// same frame.
					if( bLimit || ( mRocket.IsProcessed() && mBall.IsRocketHit( mRocket, m_bWall ) ) ) return;
						
					for(int i=0; i < m_uiNumRobots; i++)
					{
						if( m_pRobots[i].IsProcessedEx() && m_pRobots[i].CheckHit(mBall) ) {
							return;
						}
					}
					int ucBallType = mBall.GetBallType();
					// Usual ball: after the first brick hit, the post-hit state is saved and the
					// ball is rewound to its pre-hit state. At most one later brick is tested with
					// CheckNextHit, so a ball touching two bricks at once can break both, then the
					// first hit's result is restored.
					if( ucBallType == USUAL_BALL )
					{
						float oldX = mBall.m_uiScreenX, oldY = mBall.m_uiScreenY;
						float oldDirX = mBall.m_fDirX, oldDirY = mBall.m_fDirY;
						int i;
						for( i = 0; i < m_uiNumBricks; i++)
						{
							if( m_pBricks[i].IsProcessed() == false ) continue;
							if(m_pBricks[i].CheckHit(mBall)) {
								// Neighbours are unlinked only if CheckHit actually destroyed the
								// brick.
								if( m_pBricks[i].IsProcessed() == false ) UpdateNeighborBricks(i);
								float newX = mBall.m_uiScreenX, newY = mBall.m_uiScreenY;
								float newDirX = mBall.m_fDirX, newDirY = mBall.m_fDirY;
								mBall.RestoreState(oldX, oldY, oldDirX, oldDirY);
								for(int j = i + 1; j < m_uiNumBricks; j++)
								{
									if( m_pBricks[j].IsProcessed() == false ) continue;
									if(m_pBricks[j].CheckNextHit(mBall)) {
										if( m_pBricks[j].IsProcessed() == false ) UpdateNeighborBricks(j);
										if( m_pBricks[j].IsBomb() ) {
											CrashBomb( m_pBricks[j], 0 );
										}
										break;
									}
								}
								mBall.RestoreState(newX, newY, newDirX, newDirY);
								if( m_pBricks[i].IsBomb() ) {
									CrashBomb( m_pBricks[i], 0 );
								}
								break;
							}
						}
					} else if( ucBallType == FIRE_BALL ) {
						// Fire ball: the first brick hit and every live brick within one pitch of
						// it, a 3 by 3 block, are destroyed; bombs in the block start a chain
						// explosion instead of a plain Destroy.
						for( int i = 0; i < m_uiNumBricks; i++)
						{
							if( m_pBricks[i].IsProcessed() == false ) continue;
							if(m_pBricks[i].CheckHit(mBall)) {
								UpdateNeighborBricks(i);
								if( m_pBricks[i].IsBomb() ) {
									CrashBomb( m_pBricks[i], 0 );
								}
								for(int j = 0; j < m_uiNumBricks; j++)
								{
									if( m_pBricks[j].IsProcessed() == false ) continue;
									if( IsNeighborBrick(j, m_pBricks[i].m_uiScreenX, m_pBricks[i].m_uiScreenY) ) {
										UpdateNeighborBricks(j);
										if( m_pBricks[j].IsBomb() ) {
											CrashBomb( m_pBricks[j], 0 );
										} else {
											m_pBricks[j].Destroy(0);
										}
									}
								}
								break;
							}
						}
					} else {	// Plasma ball
						// Plasma ball follows the same rewind and second-hit pattern as the usual
						// ball, but always unlinks the bricks it hits.
						float oldX = mBall.m_uiScreenX, oldY = mBall.m_uiScreenY;
						float oldDirX = mBall.m_fDirX, oldDirY = mBall.m_fDirY;
						for( int i = 0; i < m_uiNumBricks; i++)
						{
							if( m_pBricks[i].IsProcessed() == false ) continue;
							if( m_pBricks[i].CheckHitPlasma(mBall) ) {
								float newX = mBall.m_uiScreenX, newY = mBall.m_uiScreenY;
								float newDirX = mBall.m_fDirX, newDirY = mBall.m_fDirY;
								mBall.RestoreState(oldX, oldY, oldDirX, oldDirY);
								UpdateNeighborBricks(i);
								for(int j = i + 1; j < m_uiNumBricks; j++)
								{
									if( m_pBricks[j].IsProcessed() == false ) continue;
									if(	m_pBricks[j].CheckNextHit(mBall) ) {
										UpdateNeighborBricks(j);
										break;
									}
								}
								mBall.RestoreState(newX, newY, newDirX, newDirY);
								if( m_pBricks[i].IsBomb() ) {
									CrashBomb( m_pBricks[i], 0 );
								}
								break;
							}
						}
					}
				}
			}
		}

		/**
		 * Destroys _Brick unless it is already exploding, then destroys every bomb brick within
		 * one pitch that is live or whose explode counter is above (nLevel << 3) + ROBOT_EXPLODE;
		 * at nLevel 2 that limit is 61. Recursion runs only after the scan, one level deeper for
		 * each bomb found, so a chain spreads outward a ring at a time.
		 */
		public void CrashBomb(CBrick _Brick, int nLevel) {
			if(_Brick.m_ucBombExplode == 0) {
				_Brick.Destroy(nLevel);
			}
			int[] iNeighbors = new int[10];
			int iIndex = 0;
			int ucCurExplode = (nLevel << 3) + MeteorLevel.ROBOT_EXPLODE;
			for(int i=0; i < m_uiNumBricks; i++) {
				if((m_pBricks[i].IsProcessed())
						|| (m_pBricks[i].m_ucBombExplode > ucCurExplode)) {
					if(m_pBricks[i].IsBomb()) {
						if(IsNeighborBrick(i, _Brick.m_uiScreenX, _Brick.m_uiScreenY)) {
							m_pBricks[i].Destroy(nLevel);
							iNeighbors[iIndex] = i;
							iIndex++;
						}
					}
				}
			}
			for(int i=0; i < iIndex; i++) {
				CrashBomb(m_pBricks[iNeighbors[i]], nLevel + 1);
			}
		}
		
		private final void MoveBricks()
		{
			// Bricks move and animate on every Process call, including during a fade or while
			// paused, because Process calls this before those checks.
			for(int i = 0; i < m_uiNumBricks; i++) {
				if(m_pBricks[i].m_ucType == CBrick.Animated) {
					m_pBricks[i].AnimateBrick();
				}
				m_pBricks[i].Move();
			}
			
	    	// m_ucRobotAppear counts 0 to ROBOTAPPEAR. A sound plays at 0, the head ball goes onto
	    	// the rocket at ROBOTAPPEAR, and ROBOTAPPEAR means no appear sequence is running.
	    	if( m_ucRobotAppear != ROBOTAPPEAR ) // if it's not ready - do processing
	    	{
	    		if( m_ucRobotAppear == 0 ) {
	    			iSound.Play(26);
	    		}
	    		m_ucRobotAppear++;
	    		if( m_ucRobotAppear == ROBOTAPPEAR ) {
	    			m_pBalls.InitBallOnRocket(mRocket);
	    		}
	    	}
		}
		
		/**
		 * Adds nNum - 1 balls at the head ball's position with its lives and type, appended to the
		 * list. Each new ball's direction is turned by the i-th table angle with a 2 by 2 rotation
		 * matrix. Any count other than 3 reads the seven-entry tables, so nNum must not exceed 7.
		 */
		private final void AddBalls(int nNum)
		{
			for(int i = 1; i < nNum; i++) {
				CBall pBall = new CBall(m_pBalls.m_uiScreenX, m_pBalls.m_uiScreenY, m_pBalls.GetLives());
				pBall.iSound = iSound;
				// Calculate by rotation matrix
				float fcos;
				float fsin;
				if(nNum == 3) {
					fcos = fcos3[i];
					fsin = fsin3[i];
				} else {
					fcos = fcos7[i];
					fsin = fsin7[i];
				}
				float fx = pBall.m_fDirX * fcos - pBall.m_fDirY * fsin; 
				float fy = pBall.m_fDirX * fsin + pBall.m_fDirY * fcos;
				pBall.SetDirEx(fx, fy);
				// Every tail slot starts at the spawn point, so the first tail drawn does not
				// streak from stale positions.
				for(int j = 0; j < CBall.FIRE_TAIL_NUM; j++) {
					pBall.mBallPos[j].iX = (int) pBall.m_uiScreenX;
					pBall.mBallPos[j].iY = (int) pBall.m_uiScreenY;
				}
				if(m_pBalls != null) pBall.SetBallType(m_pBalls.GetBallType());
				BallPushBack(pBall);
			}
		}

		/**
		 * Walks to the last ball and links pBall after it; m_pBalls must not be null.
		 */
		private final void BallPushBack(CBall pBall)
		{
			CBall pTmpBall = m_pBalls;
			while(pTmpBall.m_pNextBall != null) {
				pTmpBall = pTmpBall.m_pNextBall;
			}
			pTmpBall.m_pNextBall = pBall;
		}

		/**
		 * Unlinks pDeleted from the list, moving the head forward if it was first; does nothing if
		 * the ball is not in the list.
		 */
		private final void DeleteBall(CBall pDeleted)
		{
			CBall pBall = m_pBalls;
			if(pBall == pDeleted) {
				m_pBalls = pDeleted.m_pNextBall;
				return;
			}
			for(; pBall != null; pBall = pBall.m_pNextBall) {
				if(pBall.m_pNextBall == pDeleted) {
					pBall.m_pNextBall = pDeleted.m_pNextBall;
					return;
				}
			}
		}
		
		/**
		 * Returns rocket speed, ball type and rocket bonuses to their defaults and turns the wall
		 * off; the stored extra speed is applied again.
		 */
		public final void ResetBonus()
		{
			m_bWall = false;
			mRocket.SetExtraSpeed(m_nExtraSpeed);
			mRocket.SetDelta(USUAL_SPEED);
			SetBallsType(USUAL_BALL);
			mRocket.ResetBonuses();
		}
		
		public final void SetShooter(int ucType)
		{
			mRocket.SetShooter(ucType);
		}

		/**
		 * Destroys every non-bomb brick within one pitch of (nX, nY), unlinking each one before
		 * Destroy; bricks already destroyed are not skipped.
		 */
		void DestroyNeighboringBricks( int nX, int nY )
		{
			for( int i = 0; i < m_uiNumBricks; i++)
			{
				if( m_pBricks[i].IsBomb() ) continue;
				if( IsNeighborBrick( i, nX, nY ) ) {
					UpdateNeighborBricks(i);
					m_pBricks[i].Destroy( 0 );
				}
			}
		}
		
		/**
		 * Inclusive box one pitch wide in each direction, so a brick at (nX, nY) itself matches.
		 * With pitch 37 and nX 100, x from 63 to 137 passes.
		 */
		private boolean IsNeighborBrick( int nBrick, int nX, int nY ) {
			return m_pBricks[nBrick].m_uiScreenX >= nX - BRICK_WIDTH_EX
				&& m_pBricks[nBrick].m_uiScreenX <= nX + BRICK_WIDTH_EX
				&& m_pBricks[nBrick].m_uiScreenY >= nY - BRICK_HEIGHT_EX
				&& m_pBricks[nBrick].m_uiScreenY <= nY + BRICK_HEIGHT_EX;
		}
		
		/**
		 * Steps every falling bonus against the rocket, applies any caught bonus by its code, and
		 * counts the bricks still needed to finish the level. A StepBonus result of -1 means
		 * nothing was caught.
		 */
		private int ProcessBrickBonuses() {
			int uiGameBrickCount = 0;
			for(int i=0; i < m_uiNumBricks; i++) {
				if( m_pBricks[i].IsBonusActive() == true )
				{
					int iRet = m_pBricks[i].StepBonus(mRocket);
					if( -1 != iRet )
					{
						switch(iRet) {
							case INCREASE_LIFE:
								// An extra life goes to every ball in the list, not just the head.
								for(CBall pTmpBall = m_pBalls; pTmpBall != null; pTmpBall = pTmpBall.m_pNextBall) {
									pTmpBall.StepLife();
								}
								iSound.Play(21);
								m_szBallLife = "" + m_pBalls.GetLives();
								break;
							case WALL:
								m_bWall = true;
								iSound.Play(34);
								break;
							case BULLET:
								SetShooter(CShooter.SHOOTER_BULLET);
								iSound.Play(11);
								break;
							case MISSILE:
								SetShooter(CShooter.SHOOTER_MISSILE);
								iSound.Play(24);
								break;
							case SUPER_MISSILE:
								SetShooter(CShooter.SHOOTER_SUPER_MISSILE);
								iSound.Play(32);
								break;
							case PLASMA_BALL:
								SetBallsType(PLASMA_BALL);
								iSound.Play(25);
								break;
							case FIRE_BALL:
								SetBallsType(FIRE_BALL);
								iSound.Play(17);
		        				break;
							case USUAL_BALL:
								SetBallsType(USUAL_BALL);
								iSound.Play(33);
		        				break;
							case SURPRISE3:
								AddBalls(3);
								iSound.Play(0);
		        				break;
							case SURPRISE7:
			            		AddBalls(7);
				            	iSound.Play(1);
				            	break;
						}
					}
				}
				// Since && binds tighter than ||, a brick counts if it is a live game brick or a
				// bomb whose explosion is still running, so the level does not end mid-explosion.
				if( ( m_pBricks[i].IsGameBrick() == true ) && ( m_pBricks[i].IsProcessed() )
				    	|| m_pBricks[i].IsBomb() && m_pBricks[i].m_ucBombExplode != 0) {
					uiGameBrickCount++;
				}
			}
			return uiGameBrickCount;
		}

		/**
		 * A zero count starts the fade only when none is running (the fade counter is above
		 * FADE_LEVEL); FadeLevel then counts it up to FADE_LEVEL.
		 */
		private final void LevelComplete(int uiGameBrickCount) {
			if( uiGameBrickCount == 0 && m_nFadeLevel > FADE_LEVEL )
			{
				m_nFadeLevel = 0;
				ResetBallTail();
	    		iSound.Play(20);
				// Finishing level 40 of a mission above index 1 marks the whole game complete.
				if(m_nLevel >= 40 && m_nMission > 1) {
					m_bGameComplete = true;
	            	iSound.Play(18);
				}
	    	}
		}

		/**
		 * Each sprite is placed at the ball's centre minus BALL_RADIUS; hidden balls are skipped.
		 */
		private final void drawBalls(Canvas gl) {
			for(CBall pBall = m_pBalls; pBall != null; pBall = pBall.m_pNextBall) {
				if(!pBall.m_bVisible) continue;
				if(pBall.GetBallType() == USUAL_BALL) {
					m_Ball.SetPos((int)pBall.m_uiScreenX - BALL_RADIUS, (int)pBall.m_uiScreenY - BALL_RADIUS);
					m_Ball.draw(gl, m_nTextureBalls);
				} else if(pBall.GetBallType() == FIRE_BALL) {
					m_FireBall.SetPos((int)pBall.m_uiScreenX - BALL_RADIUS, (int)pBall.m_uiScreenY - BALL_RADIUS);
					m_FireBall.draw(gl, m_nTextureBalls);
				} else {
					m_PlasmaBall.SetPos((int)pBall.m_uiScreenX - BALL_RADIUS, (int)pBall.m_uiScreenY - BALL_RADIUS);
					m_PlasmaBall.draw(gl, m_nTextureBalls);
				}
			}
		}
		
		private final void SetBallsType(int ucType) {
			for(CBall pBall = m_pBalls; pBall != null; pBall = pBall.m_pNextBall) {
				pBall.SetBallType(ucType);
			}
		}
		
		private final void ResetShooters() {
			for(int i=0; i < MAX_SHOOTERS; i++) {
				mShooters[i].Reset();
			}
		}
		
    	private final void drawFadeLevel(Canvas gl) {
    		if(m_nFadeLevel < FADE_LEVEL) {
    			if(m_bGameComplete) {
    				m_sprCongrats.draw(gl, m_nTextureBalls);
    			} else {
    				// Shows the number of the coming level, mission * 40 + level + 1: mission 1 at
    				// level 5 shows 46. Each character minus 48 ('0') picks its glyph.
    				szNextLevel = "" + (m_nMission * 40 + m_nLevel + 1);
					m_sprLevel.draw(gl, m_nTextureBalls);
					int nX = 271;
					for(int i = 0; i < szNextLevel.length(); i++) {
						int j = szNextLevel.charAt(i) - 48;
                		m_sprStats[j].SetPos(nX, 230);
                		m_sprStats[j].draw(gl, m_nTextureBalls);
                    	nX += g_nStatWidth[j];
					}
				}
    		}
    	}
    	
		private final void drawControls(Canvas gl) {
    		m_sprFingerBar.draw(gl, m_nFingerBar);
			mRocket.DrawContour(gl);
		}
		
		private final void drawPauseDlg(Canvas gl) {
			if(m_bLostLife) {
				return;
			}
			// While running, only the pause button shows at the top left; while paused, the dialog
			// shows with the held button highlighted.
			if(IsRunning()) {  // pauseButton
				sprPause.draw(gl, m_nTextureBalls);
				gameFont.DrawText(gl, "II", 10, 14);
		    } else if(!IsRunning()) {
				m_sprPauseDlg.draw(gl, m_nPauseDlg);
				// Continue & Abort buttons
				if(m_nPauseBtn == 0) {
					m_sprDlgButtonOn.SetPos(BTN_CONTINUE_X, BTN_CONTINUE_Y);
					m_sprDlgButtonOn.draw(gl, m_nTextureBalls);
				} else {
					m_sprDlgButton.SetPos(BTN_CONTINUE_X, BTN_CONTINUE_Y);
					m_sprDlgButton.draw(gl, m_nTextureBalls);
				}
				if(m_nPauseBtn == 1) {
					m_sprDlgButtonOn.SetPos(BTN_ABORT_GAME_X, BTN_ABORT_GAME_Y);
					m_sprDlgButtonOn.draw(gl, m_nTextureBalls);
				} else {
					m_sprDlgButton.SetPos(BTN_ABORT_GAME_X, BTN_ABORT_GAME_Y);
					m_sprDlgButton.draw(gl, m_nTextureBalls);
				}
				// Label positions follow the same width groups as the button positions in PreInit.
				if(m_nScreenW <= 320) {
					gameFont.DrawText(gl, "Quit", 112, 272);
					gameFont.DrawText(gl, "Continue", 66, 182);
				} else {
					if(m_nScreenW == 600) {
						gameFont.DrawText(gl, "Quit", 252, 559);
						gameFont.DrawText(gl, "Continue", 206, 469);
					}else if((m_nScreenW == 800) || (m_nScreenW == 720) || (m_nScreenW >= 1080)) {
						gameFont.DrawText(gl, "Quit", 352, 559);
						gameFont.DrawText(gl, "Continue", 306, 469);
					} else {
						gameFont.DrawText(gl, "Quit", 192, 459);
						gameFont.DrawText(gl, "Continue", 146, 369);
					}
				}
			}
		}

		/**
		 * Score digits start at x 76, just right of the score label, on the same row as the life
		 * digits.
		 */
		private final void drawScore(Canvas gl) {
			m_sprTextScore.draw(gl, m_nTextureBalls);
			int nX = 76;
			for(int i = 0; i < m_szScore.length(); i++) {
				int j = m_szScore.charAt(i) - 48;
				if( j > 10 ) {
					continue;
				}
				m_sprStats[j].SetPos(nX, m_nScreenH - 17 - CMainRocket.FINGER_BAR_H);
				m_sprStats[j].draw(gl, m_nTextureBalls);
            	nX += g_nStatWidth[j];
			}
		}
		
		/**
		 * Runs one game step before drawing, so game speed follows the drawing rate. Drawing
		 * order: background, bricks, exploding bombs on top, score and lives. During the robot
		 * appear sequence only the appear frames and controls follow; otherwise balls, robots,
		 * rocket, shots, enemy bombs, bonuses, overlays and controls.
		 */
		public void draw(Canvas gl)
		{
			Process();
			m_nFrame++;
	    	
			// draw bg
			sprBg.draw(gl, m_nTextureBg[m_nEpisode % 3]);

	    	// draw bricks
	    	int i;
	    	for(i = 0; i < m_uiNumBricks; i++) {
	    		if( ( m_pBricks[i].IsBomb() == false ) 
	    				|| ( ( m_pBricks[i].IsBomb() == true ) 
	    						&& ( m_pBricks[i].IsExplosion() == false ) ) ) {
	    			m_pBricks[i].draw(this, gl, m_nBrickTexture);
	    		}
        	}  
	    	for(i = 0; i < m_uiNumBricks; i++) {
	    		if( ( m_pBricks[i].IsBomb() == true ) 
	    				&& ( m_pBricks[i].IsExplosion() == true ) ) {
	    			m_pBricks[i].draw(this, gl, m_nBrickExplode);
	    		}
        	}
			drawScore(gl);
			DrawLifeCounter(gl);
	    	
			// While robots appear, balls and the rocket are not drawn; the check on the fade
			// counter keeps the between-level overlay in the other branch.
			if( m_ucRobotAppear != ROBOTAPPEAR && m_nFadeLevel >= FADE_LEVEL) // draw Robots' appear
	    	{
				// One frame index, taken from the appear counter, is shared by every robot so
				// their animations stay in step.
				int j = m_RobotAppear[0].GetMulti( m_ucRobotAppear );
				for(i = 0; i < m_uiNumRobots; i++)
	    		{
					m_RobotAppear[j].SetPos( (int)m_pRobots[i].m_fX - m_RobotAppear[j].GetWidth2(),
						(int)m_pRobots[i].m_fY - m_RobotAppear[j].GetHeight2() );
					m_RobotAppear[j].draw(gl, m_nRobotAppear);
	    		}
				drawControls(gl);
	    	} else {
				drawBalls(gl);
				for(i=0; i < m_uiNumRobots; i++) {
					m_pRobots[i].Draw(this, gl);
				}
				mRocket.draw(gl, this);
				// draw special shooters
				for(i = 0; i < MAX_SHOOTERS; i++) 
				{		
					if(mShooters[i].IsProcessed()) {
						mShooters[i].Draw(gl, m_nTextureElems);
					}
				}
	    		
				if( m_uiNumRobots != 0 ) {
					for(i = 0; i < NUM_BOMBS; i++) 
					{		
						if(gEnemyBombs[i].IsProcessed()) {
							m_EnemyBomb.SetPos(gEnemyBombs[i].GetX(), gEnemyBombs[i].GetY());
							m_EnemyBomb.draw(gl, m_nTextureElems);
						}
					}
				}

				for(i = 0; i < m_uiNumBricks; i++) {
					m_pBricks[i].DrawBonus(this, gl);
				}
				
				drawFadeLevel(gl);
				drawPauseDlg(gl);
				drawControls(gl);
				if( m_bWall ) {
					gl.drawRect(0, m_nScreenH - 3 - CMainRocket.FINGER_BAR_H, m_nScreenW, m_nScreenH - CMainRocket.FINGER_BAR_H, m_BluePaint);
				}
	    	}
		}
		
		private int m_nFrame = 0;
		private String m_szScore = "0";
		
		void Process()
		{
			// Nothing happens until a level or saved position has been loaded.
			if( m_pBalls == null && m_uiNumBricks == 0 ) return;

			MoveBricks();
			// A fade or level change takes the whole step, so no ball moves during it.
			if(IsFadeLevel()) return;
			if(IsRunning()) {
////////////////////////////////////////////////////////////////////
//			Process Balls
///////////////////////////////////////////////////////////////////
				ProcessAllBalls();
////////////////////////////////////////////////////////////////////
//			Process Bombs
///////////////////////////////////////////////////////////////////
				ProcessEnemyBombs();
////////////////////////////////////////////////////////////////////
//			Process brick bonuses
///////////////////////////////////////////////////////////////////
				int uiGameBrickCount = ProcessBrickBonuses();

				
///////////////////////////////////////////////////////////////////
//		Process Shooter positions
///////////////////////////////////////////////////////////////////
				ProcessRocketShooters();
			
///////////////////////////////////////////////////////////////////
//			   Check if level is completed
///////////////////////////////////////////////////////////////////
				LevelComplete(uiGameBrickCount);
			}
		}
		
		/**
		 * Moves each live shot by SHOOTER_SPEED and tests it against bricks that are live or
		 * waiting to explode, then against live robots. A missile hit also destroys the live
		 * bricks within one pitch of the brick it struck, starting chains for bombs among them.
		 */
		private final void ProcessRocketShooters() {
			for( int i = 0; i < MAX_SHOOTERS; i++) {
				if(!mShooters[i].IsProcessed()) continue;
				mShooters[i].StepY(SHOOTER_SPEED);
				for(int k=0; k < m_uiNumBricks; k++) 
				{
					if(( m_pBricks[k].IsProcessed() || m_pBricks[k].Is2Explode() )
							 && m_pBricks[k].CheckHit(mShooters[i]) ) {
						if( m_pBricks[k].IsProcessed() == false ) UpdateNeighborBricks(k);
						if( mShooters[i].GetType() == CShooter.SHOOTER_MISSILE) { // Missile destroys the bricks around it
							for( int j = 0; j < m_uiNumBricks; j++)
							{
								if(	m_pBricks[j].IsProcessed() == false ) continue;
								if(IsNeighborBrick(j, m_pBricks[k].m_uiScreenX, m_pBricks[k].m_uiScreenY)) {
									m_pBricks[j].Destroy(0);
									UpdateNeighborBricks(j);
									if(m_pBricks[j].IsBomb()) {
										CrashBomb( m_pBricks[j], 0 );
									}
								}
							}
						} else {
							if( m_pBricks[k].IsBomb() ) {
								CrashBomb( m_pBricks[k], 0 );
							}
						}
					}
				}
				
				for(int k=0; k < m_uiNumRobots; k++)
				{
					if( m_pRobots[k].IsProcessed() )
					{
						m_pRobots[k].CheckHit(mShooters[i]);
					}
				}
			}
		}
		
		/**
		 * Frame counter for robot fire; a robot may drop a bomb when it reaches 300, then it
		 * restarts.
		 */
		private int iShoot = 0;

		/**
		 * Moves any falling enemy bomb and checks it against the rocket, then on every 300th frame
		 * lets one robot fire. Robot positions step every frame here, so robots move only while
		 * the game runs.
		 */
		private final void ProcessEnemyBombs() {
			int j;
			for(j = 0; j < NUM_BOMBS; j++) 
			{		
				if(gEnemyBombs[j].IsProcessed()) {
					gEnemyBombs[j].StepY(SHOOTER_SPEED, m_nScreenH);
					// The bomb hits when its lower part (Y + BOMB_HEIGHT) lies in the rocket band
					// just above the finger bar and it overlaps the rocket horizontally.
					if((gEnemyBombs[j].GetY() + CEnemyShooter.BOMB_HEIGHT <= m_nScreenH - CMainRocket.FINGER_BAR_H)
							&& (gEnemyBombs[j].GetY() + CEnemyShooter.BOMB_HEIGHT >= (m_nScreenH - CMainRocket.ROCKET_MAIN_H - CMainRocket.ROCKET_COVER - CMainRocket.FINGER_BAR_H))
							&& (gEnemyBombs[j].GetX() + m_EnemyBomb.GetWidth() >= GetRocketLeft())
							&& (gEnemyBombs[j].GetX() <= GetRocketRight())) {
						gEnemyBombs[j].Enable(false);
						// With no shield, every extra ball is removed, the head ball loses a life
						// or starts dying, it is hidden, and the rocket explodes.
						if(!mRocket.m_bShield) {
							// Remove all extra balls, only the first one stays
							CBall pBall = m_pBalls.m_pNextBall;
							while(pBall != null) {
								CBall pTmpBall = pBall.m_pNextBall;
								CBall pBall1 = m_pBalls;
								if(pBall1 == pBall) {
									m_pBalls = pBall.m_pNextBall;
									return;
								} else {
									while(pBall1 != null) {
										if(pBall1.m_pNextBall == pBall) {
											pBall1.m_pNextBall = pBall.m_pNextBall;
											break;
										}
										pBall1 = pBall1.m_pNextBall;
									}
								}
								pBall = pTmpBall;
							}
							// A visible head ball with lives left loses one and all bonuses. With
							// no lives, a 20-frame death countdown starts, which ProcessBall turns
							// into game over.
							if((m_pBalls.m_ucLife != 0) && m_pBalls.m_bVisible) {
								m_pBalls.m_ucLife--;
	                            m_szBallLife = "" + m_pBalls.GetLives();
								ResetBonus();
								SetBallsType(USUAL_BALL);
							} else if(m_pBalls.m_ucLife == 0) {
								m_pBalls.m_uiDieFrame = 20;
							}
							m_pBalls.m_bVisible = false;
							mRocket.RocketExplode();
						}
					}
				}
			}

			int iRobot = 0;
			if(++iShoot >= 300) {
				if( m_uiNumRobots != 0 ) {
					int k;
					for( k = 0; k < 5; k++ ) {
						// nextInt can be negative, so the remainder can be negative and such picks
						// are discarded. Up to five tries look for a robot that is live and
						// allowed to shoot, and robot 0 is the fallback.
						iRobot = mRand.nextInt() % m_uiNumRobots;
						if( iRobot >= 0 && iRobot < m_uiNumRobots) {
							if( ( m_pRobots[iRobot].IsShootingEnabled() )
							&& m_pRobots[iRobot].IsProcessedEx() ) {
								break;
							}
						}
					}
					if( k == 5 ) {
						iRobot = 0;
					}
				}
			}

			for( int i = 0; i < m_uiNumRobots; i++ ) {
				m_pRobots[i].StepPos();

				// Only the chosen robot fires, and only into a free bomb slot; the bomb starts
				// centred under the robot.
				if(m_pRobots[i].IsProcessedEx() && iShoot == 300) {
					if (m_pRobots[i].IsShootingEnabled() ) {
						if( i == iRobot )
						{
							for(j = 0; j < NUM_BOMBS; j++) 
							{		
								if(gEnemyBombs[j].IsProcessed() == false) {
									gEnemyBombs[j].SetPos((int)m_pRobots[i].m_fX - m_EnemyBomb.GetXSize() / 2,
																(int)m_pRobots[i].m_fY);
									gEnemyBombs[j].Enable(true);
									iSound.Play(14);
								}
							}
						}
					}
				}
			}
			if(iShoot >= 300) {
				iShoot = 0;
			}
		}
		
		/**
		 * After each ball is processed, a dying ball is unlinked at once if more than one ball is
		 * in play, so only the last ball runs the death countdown. If the head itself is removed,
		 * the loop stops and the remaining balls move on the next frame.
		 */
		private final void ProcessAllBalls() {
			CBall pBall = m_pBalls;
			while(pBall != null) {
				ProcessBall(pBall);
				if((pBall.m_uiDieFrame != 0) && (m_pBalls.m_pNextBall != null)) {
					CBall pTmpBall = pBall.m_pNextBall;
					CBall pBall1 = m_pBalls;
					if(pBall1 == pBall) {
						m_pBalls = pBall.m_pNextBall;
						break;
					} else {
						while(pBall1 != null) {
							if(pBall1.m_pNextBall == pBall) {
								pBall1.m_pNextBall = pBall.m_pNextBall;
								break;
							}
							pBall1 = pBall1.m_pNextBall;
						}
					}
					pBall = pTmpBall;
				} else {
					pBall = pBall.m_pNextBall;
				}
			}
		}
		
		/**
		 * Returns true while a fade runs or a level change happens, so Process skips gameplay. At
		 * FADE_LEVEL the level number advances, wrapping past 40 into the next mission (41 becomes
		 * level 1 of the next mission). Completion is flagged after mission index 2. The counter
		 * is then parked at FADE_LEVEL + 10.
		 */
		private final boolean IsFadeLevel() {
			if(m_nFadeLevel < FADE_LEVEL) {
				FadeLevel();
				return true;
			} else if(m_nFadeLevel == FADE_LEVEL) { // Load next level
				m_nLevel++;
				if(m_nLevel >= 40 && m_nMission > 1) {
					m_bGameComplete = true;
	            	iSound.Play(18);
				}
    			if(m_nLevel > 40) {
    				m_nMission++;
    				m_nLevel -= 40;
    				if(m_nMission> 2) {
    					m_bGameComplete = true;
    					iSound.Play(18);
    				}
    			}
    			// After a lost game the container switches back to the main menu instead of
    			// loading the next level.
    			if(m_bLostLife) {
                   	m_pMeteorContainer.SetCurrentType(GLThread.MAIN_MENU);
                   	m_nFadeLevel = FADE_LEVEL + 10;
				} else {
    				m_nFadeLevel = FADE_LEVEL + 10;
    				ResetBonus();
    				ResetShooters();
    				if(m_pBalls != null) {
    					m_pBalls.InitBallOnRocket(mRocket);
    				}
    				if(m_nMission > 2) {
                        m_pMeteorContainer.SetCurrentType(GLThread.MAIN_MENU);
    				}
					// Only when the container is in GAME_LEVEL does play continue directly: settings
					// are written, the level file is read and the game restarts without reset.
					if(m_pMeteorContainer.GetCurrentType() == GLThread.GAME_LEVEL) {
    					StopGame(false);
                        m_pMeteorContainer.writeSettingsToFile();
    					LoadLevelL(0);
    					StartGame(false);
    				} else {
    					StopGame(true);
    				}
    			}
    			return true;
			}
			return false;
		}
		
    	/**
    	 * Advances the fade by one frame; from FADE_LEVEL / 2 (85) the rocket moves up unless the
    	 * game was lost. On the last frame the episode is recomputed as m_nLevel / 10, capped at
    	 * 3.
    	 */
    	public final void FadeLevel() {
    		m_nFadeLevel ++;
    		if ( !m_bLostLife && m_nFadeLevel >= FADE_LEVEL / 2 ) {
	    		mRocket.Up();
	    	}
    		if(m_nFadeLevel == FADE_LEVEL) {
    			m_nEpisode = m_nLevel / 10;
    			if(m_nEpisode > 3) {
    				m_nEpisode = 3;
    			}
    		}
    	}
    	
    	/**
    	 * Restores a level from "mdposition.txt" in app-private storage, in the layout
    	 * SavePosition writes. Coordinates are read as saved, already scaled for the screen, and
    	 * each brick also restores its life and draw type. It returns false if the file is missing
    	 * or a read fails, and true once everything is read.
    	 */
    	public final boolean LoadPosition() {
    		FileInputStream is = null;
    		DataInputStream istream;
    		try {
				is = m_context.openFileInput( "mdposition.txt" );
				istream = new DataInputStream( is );

				if(m_pBalls == null) {
					m_pBalls = new CBall(80.f, m_nScreenW - 80, m_nInitialBallLife);
					m_pBalls.SetDir(0, -1.f);
					m_pBalls.iSound = iSound;
					m_pBalls.EnableSnap(true);
				} else {
					while(m_pBalls.m_pNextBall != null) {
						DeleteBall(m_pBalls.m_pNextBall);
					}
					m_pBalls.SetBallType(USUAL_BALL);
					m_pBalls.SetDir(0, -1.f);
					m_pBalls.EnableSnap(true);
				}
				if(m_bLostLife) {
					m_bLostLife = false;
					m_pBalls.m_ucLife = m_nInitialBallLife;
				}
				ResetBonus();
				ResetShooters();
				m_ucRobotAppear = ROBOTAPPEAR;
				m_uiBrotherCount = 0;
				m_uiNumRobots = 0;
				m_uiNumBricks = 0;
				m_uiNumBalls = 1;
				
				// The saved ball type is applied after ResetBonus, so the ball type survives the
				// reset.
				int ballType = istream.readInt();
				m_pBalls.SetBallType(ballType);
	
	    		m_uiNumBricks = istream.readInt();
	    		m_pBricks = new CBrick[m_uiNumBricks];
	    		int i;
	    		for(i=0; i < m_uiNumBricks; i++)
	    		{
	    			m_pBricks[i] = new CBrick();
	    			float fX, fY, fX1, fY1, fDeltaX;
	    			byte ucTypeBrick, ucColor;
	    			fX = istream.readFloat();
	    			fY = istream.readFloat();
	    			fX1 = istream.readFloat();
	    			fY1 = istream.readFloat();
	    			fDeltaX = istream.readFloat();
	    			ucTypeBrick = istream.readByte();
	    			ucColor = istream.readByte();
	    			m_pBricks[i].Init(fX, fY, fDeltaX, ucTypeBrick, ucColor, fX1, fY1);
	    			m_pBricks[i].SetOwnBonus(this);
	    			m_pBricks[i].m_ucLife = istream.readByte();
	    			// Unlike a fresh level, a brother brick counts toward m_uiBrotherCount only
	    			// when its saved life is 2.
	    			if( ucTypeBrick == CBrick.Brother && m_pBricks[i].m_ucLife == 2) {
	    				m_uiBrotherCount++;
	    			}
	    			m_pBricks[i].m_ucDrawType = istream.readByte();
	    		}

	    		InitNeighborBricks();
	    		
	    		m_uiNumRobots = istream.readInt();

	    		m_pRobots = null;
	    		if(m_uiNumRobots == 0) {
	    			m_ucRobotAppear = ROBOTAPPEAR;
	    			istream.close();
	    			is.close();
	    		} else {
	    			m_ucRobotAppear = 0;
	    			byte[] byteBuffer = new byte[4]; // ucType, ucLife, ucMissileType, uiNumPos;
	    			m_pRobots = new CRobot[m_uiNumRobots];
		    		for(i=0; i < m_uiNumRobots; i++)
		    		{
		    			m_pRobots[i] = new CRobot();
		    			byteBuffer[0] = istream.readByte();
		    			byteBuffer[1] = istream.readByte();
		    			byteBuffer[2] = istream.readByte();
		    			byteBuffer[3] = istream.readByte();
		    			m_pRobots[i].InitL(byteBuffer[0], byteBuffer[1], byteBuffer[2], byteBuffer[3]);
		    			// A robot saved with zero life gets its explode time set to ROBOT_EXPLODE
		    			// as it is restored.
		    			if(byteBuffer[1] == 0) {
		    				m_pRobots[i].m_ucExplodeTime = ROBOT_EXPLODE;
		    			}
		        		m_pRobots[i].SetCurrentImage(m_RobotImages[m_pRobots[i].GetType()]);
		        		m_pRobots[i].SetGameLevel(this);
	    	    		m_pRobots[i].SetLifeCounterSprite(sprRobotLife);
		        		if(byteBuffer[3] != 0) {
		        			for(int j=0; j < byteBuffer[3] * 2; j++) {
				    			m_pRobots[i].m_pCoords[j] = istream.readFloat();
			        		}
		        		}
		        		m_pRobots[i].SetCollisionParams(0.f, 0.f, m_RobotImages[byteBuffer[0]].GetWidth(), 
	        					m_RobotImages[byteBuffer[0]].GetHeight());
		        		m_pRobots[i].StepPos();
		    		}
	
		    		istream.close();
		    		is.close();
	    		}
	    		return true;
			} catch (FileNotFoundException e2) {
			} catch (IOException e) {
			}
			return false;
    	}
    	
    	/**
    	 * Writes the current bricks and robots to "mdposition.txt" in private mode, replacing any
    	 * earlier save. The layout is: int ball type, int brick count, per brick five floats then
    	 * type, colour, life and draw-type bytes, int robot count, per robot four bytes then its
    	 * path floats. It returns false on any file error.
    	 */
    	public final boolean SavePosition() {
    		FileOutputStream os;
    		DataOutputStream ostream;
    		try {
				os = m_context.openFileOutput( "mdposition.txt", Context.MODE_PRIVATE );
				ostream = new DataOutputStream( os );
				int ballType = USUAL_BALL;
				if(m_pBalls != null) {
					ballType = m_pBalls.GetBallType();
				}
				ostream.writeInt(ballType);
	    		ostream.writeInt( m_uiNumBricks );
	    		int i;
	    		for(i=0; i < m_uiNumBricks; i++)
	    		{
	    			ostream.writeFloat( m_pBricks[i].m_fX );
	    			ostream.writeFloat( m_pBricks[i].m_fY );
	    			ostream.writeFloat( m_pBricks[i].m_fX1 );
	    			ostream.writeFloat( m_pBricks[i].m_fY1 );
	    			ostream.writeFloat( m_pBricks[i].m_fDeltaX );
	    			ostream.writeByte( m_pBricks[i].m_ucType );
	    			byte ucColor = 0;
	    			// The color byte is only derived for Usual bricks, as draw type minus Usual0,
	    			// so draw type 9 gives 3. Every other type writes 0.
	    			if(m_pBricks[i].m_ucType == CBrick.Usual) {
	    				ucColor = (byte) (m_pBricks[i].m_ucDrawType - CBrick.Usual0);
	    			}
	    			ostream.writeByte( ucColor );
	    			ostream.writeByte(  m_pBricks[i].m_ucLife );
	    			ostream.writeByte(  m_pBricks[i].m_ucDrawType );
	    		}

	    		ostream.writeInt( m_uiNumRobots );

	    		if(m_uiNumRobots == 0) {
	    			ostream.flush();
	    			ostream.close();
	    			os.close();
	    		} else {
	    			for(i=0; i < m_uiNumRobots; i++)
	    			{
	    				ostream.writeByte(  m_pRobots[i].m_ucType	);
	    				ostream.writeByte(  m_pRobots[i].m_ucLife		);
	    				ostream.writeByte( m_pRobots[i].m_ucMissileType );
	    				ostream.writeByte( m_pRobots[i].m_uiNumPos );
	    				if( m_pRobots[i].m_uiNumPos != 0 ) {
	    					for(int j=0; j < m_pRobots[i].m_uiNumPos * 2; j++) {
	    						ostream.writeFloat( m_pRobots[i].m_pCoords[j] );
	    					}
	    				}
	    			}
	
	    			ostream.flush();
	    			ostream.close();
	    			os.close();
	    		}
			} catch (FileNotFoundException e2) {
				return false;
			} catch (IOException e) {
				return false;
			}
			return true;
    	}

    	/**
    	 * Ignored while paused. Otherwise it launches every ball snapped to the rocket, then, if
    	 * the rocket can shoot, arms the first idle shot. Its left and right x come from the
    	 * rocket centre offset by shooter type: type 1 on a wide screen gives cx - 56 and cx + 50.
    	 * One shot is armed per press.
    	 */
    	void BtnPressProcess() {
    		if(!m_bRunning) return;
	    	for(CBall pBall = m_pBalls; pBall != null; pBall = pBall.m_pNextBall) {
	    		if(pBall.m_bSnap2Rocket) pBall.HitBallFromRocket();
	    	}
			for(int i=0; i < MAX_SHOOTERS; i++) 
			{		
				if( mRocket.IsShootingEnabled() && mShooters[i].IsProcessed() == false)
				{
					if ( m_nScreenW == 320 ) {
						mShooters[i].SetPos( mRocket.m_iCX - 34 - ( mRocket.m_ucShooterType + 1 ) * 3, mRocket.m_iCX + 34 - ( mRocket.m_ucShooterType + 1 ) * 3, mRocket.m_iCY - mRocket.m_iRadius);
					} else {
						mShooters[i].SetPos( mRocket.m_iCX - 46 - ( mRocket.m_ucShooterType + 1 ) * 5, mRocket.m_iCX + 46 + ( mRocket.m_ucShooterType + 1 ) * 2, mRocket.m_iCY - mRocket.m_iRadius);
					}
					mShooters[i].SetShooter(mRocket.m_ucShooterType);
					mShooters[i].SetProcessed(true);
					return;
				}
			}
    	}  	
    	
		/**
		 * Unlinks brick j from the neighbour graph. Zero-brother bricks force a full rebuild.
		 * Otherwise each neighbour loses its link back to j: the left neighbour loses its right
		 * link, the right loses its left, the top loses its bottom, and the bottom loses its top.
		 */
		void UpdateNeighborBricks( int j )
		{
			if( m_pBricks[j].IsZeroBrotherBrick() ) {
				InitNeighborBricks(); 
			} else {
				BrickRemoved( j, BRICK_LEFT, BRICK_RIGHT );
				BrickRemoved( j, BRICK_RIGHT, BRICK_LEFT );
				BrickRemoved( j, BRICK_TOP, BRICK_BOTTOM );
				BrickRemoved( j, BRICK_BOTTOM, BRICK_TOP );
			}
		}
		/**
		 * If the brick has a neighbour in direction nNext, that neighbour's link in the opposite
		 * direction nPrev is cleared; the removed brick's own links are left as they are.
		 */
		private void BrickRemoved( int nBrick, int nNext, int nPrev )
		{
			if( m_pBricks[nBrick].m_Neighbors[nNext] != -1 ) {
				m_pBricks[m_pBricks[nBrick].m_Neighbors[nNext]].m_Neighbors[nPrev] = -1;
			}
		}
		/**
		 * Same unlinking as the index version, for callers that hold the brick object rather than
		 * its index.
		 */
		public void UpdateNeighborBricks( CBrick j )
		{
			if( j.IsZeroBrotherBrick() ) {
				InitNeighborBricks(); 
			} else {
				BrickRemoved( j, BRICK_LEFT, BRICK_RIGHT );
				BrickRemoved( j, BRICK_RIGHT, BRICK_LEFT );
				BrickRemoved( j, BRICK_TOP, BRICK_BOTTOM );
				BrickRemoved( j, BRICK_BOTTOM, BRICK_TOP );
			}
		}
		private void BrickRemoved( CBrick nBrick, int nNext, int nPrev )
		{
			if( nBrick.m_Neighbors[nNext] != -1 ) {
				m_pBricks[nBrick.m_Neighbors[nNext]].m_Neighbors[nPrev] = -1;
			}
		}

		/**
		 * Sets the lives of every ball and refreshes the life string from the head, so a ball must
		 * exist.
		 */
		public final void SetBallLife(int uiLives)
		{
			for(CBall pBall = m_pBalls; pBall != null; pBall = pBall.m_pNextBall) {
				pBall.SetLives(uiLives);
			}
			m_szBallLife = "" + m_pBalls.GetLives();
		}

		//////////////////////////////////////////////////////////////
		//
		//  Inits
		//
		//////////////////////////////////////////////////////////////

		
		public final void ActivateRocket()
		{
			// Puts the head ball on the rocket and shows it again, for example after the rocket
			// exploded.
			m_pBalls.InitBallOnRocket(mRocket);
			m_pBalls.m_bVisible = true;
		}
		
		//////////////////////////////////////////////////////////////
		//
		//  Access to sprites
		//
		//////////////////////////////////////////////////////////////

		
		public final GLSprite GetBallSprite()
		{
			return m_Ball;
		}
		
		public final GLSprite GetBallTailSprite()
		{
			return m_BallTail;
		}

		/**
		 * Restarts each ball's tail history at its current position, so no tail is drawn across
		 * the jump to the next level.
		 */
		void ResetBallTail()
		{
			for(CBall pBall = m_pBalls; pBall != null; pBall = pBall.m_pNextBall) {
				pBall.m_uiCurPos = 0;
				pBall.m_uiUpper = 1;
				pBall.mBallPos[0].iX = (int) pBall.m_uiScreenX;
				pBall.mBallPos[0].iY = (int) pBall.m_uiScreenY;
			}
		}

		//////////////////////////////////////////////////////////////
		//
		//  Access to game internals
		//
		//////////////////////////////////////////////////////////////
		
		public void SetInitialBallLife(int aStartLife) {
            // Sets the lives used when a game starts or restarts after a loss, and the life string
            // shown until a ball exists.
            m_nInitialBallLife = aStartLife;
            m_nBallLives = m_nInitialBallLife;
            m_szBallLife = "" + m_nBallLives;
		}

        /**
         * Resumes play with a given score without touching balls or lives.
         */
        public void StartGameLite(int aScore) {
			m_bRunning = true;
			mRocket.SetX(m_nScreenW / 2);
            m_nScore = aScore;
            m_szScore = "" + m_nScore;
			m_bGameComplete = false;
        }

		/**
		 * With bReset the rocket is centred, the head ball's lives are restored and it goes onto
		 * the rocket, and the score returns to 0. The life string is read from m_pBalls in every
		 * case, so a ball must exist.
		 */
		public void StartGame(boolean bReset) {
			m_bRunning = true;
			if(bReset) {
				mRocket.SetX(m_nScreenW / 2);
				if(m_pBalls != null) {
					m_pBalls.m_ucLife = m_nInitialBallLife;
					m_pBalls.InitBallOnRocket(mRocket);
				}
				m_nScore = 0;
                m_szScore = "" + m_nScore;
			}
            m_szBallLife = "" + m_pBalls.GetLives();
			m_bGameComplete = false;
		}

		public boolean IsRunning() {
			return m_bRunning;
		}

		/**
		 * Stopping with an update clears enemy bombs, records the score as a possible best, and
		 * parks the fade counter in its idle state. Sound 14, which starts when a robot drops a
		 * bomb, is stopped in both cases.
		 */
		void StopGame(boolean bNeedUpdate) {
			m_bRunning = false;
			if(bNeedUpdate) {
				for(int i = 0; i < NUM_BOMBS; i++) {
					gEnemyBombs[i].Enable(false);
				}
			}
			if(bNeedUpdate) {
				m_pScoreMenu.SetNewBestValue(m_nScore);
				m_nFadeLevel = FADE_LEVEL + 10;
			}
			if(iSound.IsPlaying(14)) {
				iSound.Stop(14);
			}
		}

		public void AddScore(int aUp) {
			m_nScore += aUp;
            m_szScore = "" + m_nScore;
		}

		/**
		 * Rocket edges are its centre x minus or plus half its size.
		 */
		public float GetRocketLeft() {
			return ( mRocket.m_iCX - mRocket.m_usHalfSize );
		}

		public float GetRocketRight() {
			return ( mRocket.m_iCX + mRocket.m_usHalfSize );
		}
		
		/**
		 * Decodes a menu number from 10 upward into four episodes per mission: 17 gives mission 1,
		 * episode 3 and level 31, shown as 71.
		 */
		public void SetMissionAndEpisode(int aNum) {
			m_nMission = (aNum - 10) / 4;
			m_nEpisode = (aNum - 10) % 4;
			m_nLevel = m_nEpisode * 10 + 1;
			szNextLevel = "" + (m_nMission * 40 + m_nLevel);
		}

		public void SetMissionAndEpisode(int aMission, int aEpisode, int aLevel) {
			m_nMission = aMission;
			m_nEpisode = aEpisode;
			m_nLevel = aLevel;
			szNextLevel = "" + (m_nMission * 40 + m_nLevel);
		}

		public final void SetExtraSpeed(int nExtra) {
			m_nExtraSpeed = nExtra;
			mRocket.SetExtraSpeed(nExtra);
		}
		
		/**
		 * Returns 1 when the touch is handled. While running, a touch within 35 pixels of the left
		 * edge and 44 of the top toggles pause. While paused, a press on a button marks it, and a
		 * release over Continue resumes or over Quit saves the position and aborts, whichever
		 * button was marked. A release elsewhere clears the mark.
		 */
		public final int ProcessPauseDlg(int nMsg, int nX, int nY) {
			if(IsRunning()) {
                if( ( nY <= 44 )
			   		   		&& ( nX < 35 )) {
                    m_pMeteorContainer.PauseResumeGame();
	            	return 1;
	    		}
			}
			if(!IsRunning() && (nMsg == GLThread.WM_LBUTTONDOWN)) {
				if(m_rgnContinue.IsHit(nX, nY)) {
					m_nPauseBtn = 0;
					return 1;
				}
				if(m_rgnAbortGame.IsHit(nX, nY)) {
					m_nPauseBtn = 1;
					return 1;
				}
			}
			if(!IsRunning() && (nMsg == GLThread.WM_LBUTTONUP) && (m_nPauseBtn != -1)) {
				if(m_rgnContinue.IsHit(nX, nY)) {
					m_nPauseBtn = -1;
                    m_pMeteorContainer.PauseResumeGame();
					return 1;
				}
				if(m_rgnAbortGame.IsHit(nX, nY)) {
					m_nPauseBtn = -1;
					SavePosition();
                    m_pMeteorContainer.AbortCurrentGame();
					return 1;
				}
				m_nPauseBtn = -1;
			}
			return 0;
		}
		
		/**
		 * Life digits are drawn 40 pixels from the right edge above the finger bar, and the level
		 * number 60 pixels from the right edge at the top; the head ball's lives are also copied
		 * into m_nBallLives.
		 */
		private final void DrawLifeCounter(Canvas gl) {
			int nPos = m_nScreenW - 40;
			m_sprTextLives.draw(gl, m_nTextureBalls);
            m_nBallLives = m_pBalls.GetLives();
			int i;
			for(i = 0; i < m_szBallLife.length(); i++) {
				int j = m_szBallLife.charAt(i) - '0';
				m_sprStats[j].SetPos(nPos, m_nScreenH - 17 - CMainRocket.FINGER_BAR_H);
				m_sprStats[j].draw(gl, m_nTextureBalls);
            	nPos += g_nStatWidth[j];
			}
			nPos = m_nScreenW - 60;
				for(i = 0; i < szNextLevel.length(); i++) {
					int j = szNextLevel.charAt(i) - '0';
					m_sprStats[j].SetPos(nPos, 5);
					m_sprStats[j].draw(gl, m_nTextureBalls);
					nPos += g_nStatWidth[j];
				}
		}
}
