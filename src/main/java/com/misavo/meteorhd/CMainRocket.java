/*
 * Models the player's rocket at the bottom of the screen. It tracks the rocket's horizontal
 * centre, the size of its top part, the hull sprite for the current weapon, shield and magnet
 * overlays, and a 16-frame explosion. init picks sprite rectangles and pixel sizes for narrow
 * (width ≤ 320) or wider screens, and it must run before LoadL, which sizes the overlays from the
 * statics init sets. draw runs each frame: it applies key and finger movement through Step, then
 * places each sprite relative to m_nScreenH, or plays the explosion and calls
 * MeteorLevel.ActivateRocket when it ends. Sounds go through the CSound given to SetSoundSystem,
 * so that must be set before any call that plays one.
 */
package com.misavo.meteorhd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;

class CMainRocket {

	public static final int EStdKeyRightArrow				=  0x00000000;
	public static final int EStdKeyLeftArrow				=  0x00000001;


	
	public static final int ROCKETEXPLODE					=  32;

	/**
	 * These statics are shared by every instance and overwritten by init for the screen width;
	 * each _W2 is half of its _W, and the defaults equal the wide-screen values.
	 */
	public static  int ROCKET_LARGE_W2				=  66;
	public static  int ROCKET_LARGE_W					=  132;

	public static  int ROCKET_SMALL_W2					=  42;
	public static  int ROCKET_SMALL_W					=  84;

	public static  int ROCKET_STANDARD_W2				=  54;
	public static  int ROCKET_STANDARD_W				=  108;

	public static  int ROCKET_MAIN_H					=  80;
	public static  int ROCKET_MAIN_W					=  132;


	public static  int ROCKET_COVER					=  24;

	/**
	 * Collision radii for the three top sizes; EnableShield and EnableMagnet compare m_iRadius
	 * against them to decide which overlay size to show.
	 */
	public static  int ROCKET_LARGE					=  102;
	public static  int ROCKET_SMALL					=  49;
	public static  int ROCKET_STANDARD				=  73;
	
	public static  int ROCKET_BASE_W					=  96;
	
	public static  int ROCKET_UP_SPEED				=  14;
	public static  int ROCKET_MOVEMENT				=  6;
	public static int FINGER_BAR_H						=  114;

	GLSprite m_sprLarge						= null;	
	GLSprite m_sprSmall						= null;	
	GLSprite m_sprStandard				= null;

	GLSprite m_pTop								= null;			// top part of rocket
	
	GLSprite m_sprBulletRocket		= null;		
	GLSprite m_sprMissileRocket		= null;
	GLSprite m_sprSMissileRocket		= null;
	GLSprite m_sprRocket					= null;		// sample of rocket

	GLSprite m_pRocket						= null;	//	pointer to the above sample of the rocket
	GLSprite	m_sprContour							= new GLSprite( 0, 0, 55, 55, 201, 201, 256 );
	public Bitmap m_nRocketTexture;
	public Bitmap m_nExplodeTexture;
	public Bitmap m_nShieldTexture;
	public int m_nScreenH;
	
	int m_fOrigDelta;
	int m_fDelta;
	
	GLSprite m_pCurShield = null;
	GLSprite m_pCurMagnet = null;
	
	GLSprite[] m_sprAllShield = new GLSprite[3];
	GLSprite[] m_sprAllMagnet = new GLSprite[3];

	/**
	 * Frames are cut in LoadL from a 4x4 grid of 64-pixel tiles.
	 */
	GLSprite[] m_RocketExplode = new GLSprite[16];
	
	/**
	 * 0 means normal, 1 to 31 means an explosion is playing, and ROCKETEXPLODE means it has
	 * finished; IsProcessed treats both 0 and ROCKETEXPLODE as normal.
	 */
	int m_ucRocketExplode;

	int m_usHalfSize;			// corresponds to the top part of the rocket
	int m_usStepUp;				// the distance by which the rocket is moved up
	int m_uiDelta = MeteorLevel.USUAL_SPEED;
	
	int m_iCX;	//	coordinates of horizontal and vertical centers
	int m_iCY;
	int m_iRadius;				// to check on intersection with a falling rock
	
	boolean m_bShield;
	boolean m_bMagnet;
	
	int m_ucShooterType;
	
	private int m_nScreenW = 480;
	int m_nSpeed;
	int m_nExtraSpeed = 0;
	
	boolean m_bMoveToFinger = false;
	int m_nDstX;
	boolean m_bKeyDown;


	public CMainRocket( ) {
		m_pRocket	= m_sprRocket;
		m_pTop	= m_sprStandard;
		m_ucShooterType = CShooter.SHOOTER_NONE;	// so we don't shoot right away
		m_nSpeed = 5;
		m_bMoveToFinger = false;
	} 
	
	public CSound iSound = null;
	public void init(int aWidth)
	{
		boolean bHvga = aWidth <= 320;
		m_nScreenW = aWidth;	  
		if( bHvga )
		{
		  m_sprLarge					= new GLSprite( 0, 0, 88, 16, 115, 220, 256 );
		  m_sprSmall						= new GLSprite( 0, 0, 56, 16, 189, 236, 256 );
		  m_sprStandard				= new GLSprite( 0, 0, 72, 16, 115, 236, 256 );
		  m_sprBulletRocket		= new GLSprite( 0, 0, 87, 55, 164, 110, 256 );// sample of the rocket
		  m_sprMissileRocket		= new GLSprite( 0, 0, 87, 55, 164, 55, 256 );// sample of the rocket
		  m_sprSMissileRocket		= new GLSprite( 0, 0, 87, 55, 164, 0, 256 );// sample of the rocket
		  m_sprRocket					= new GLSprite( 0, 0, 87, 55, 164, 165, 256 );// sample of the rocket
		  
        ROCKET_LARGE_W2		= 44;
        ROCKET_LARGE_W		= 88;

        ROCKET_SMALL_W2		= 28;
        ROCKET_SMALL_W		= 56;

        ROCKET_STANDARD_W2	= 36;
        ROCKET_STANDARD_W	= 72;

        ROCKET_MAIN_H		= 55;
        ROCKET_MAIN_W		= 87;

        ROCKET_COVER		= 16;

        ROCKET_LARGE			= 68;
        ROCKET_SMALL			= 33;
        ROCKET_STANDARD		= 48;
        
        ROCKET_BASE_W		= 64;
        
        ROCKET_UP_SPEED		= 7;
        ROCKET_MOVEMENT	= 4;

		}
		else
		{
			  m_sprLarge					= new GLSprite( 0, 0, 132, 24, 0, 315, 256 );
			  m_sprSmall					= new GLSprite( 0, 0, 84, 24, 33, 184, 256 );
			  m_sprStandard				= new GLSprite( 0, 0, 108, 24, 0, 291, 256 );
			  m_sprBulletRocket			= new GLSprite( 0, 0, 131, 82, 125, 166, 256 );// sample of the rocket
			  m_sprMissileRocket		= new GLSprite( 0, 0, 131, 82, 125, 83, 256 );// sample of the rocket
			  m_sprSMissileRocket		= new GLSprite( 0, 0, 131, 82, 125, 0, 256 );// sample of the rocket
			  m_sprRocket				= new GLSprite( 0, 0, 131, 82, 125, 249, 256 );// sample of the rocket
		      ROCKET_LARGE_W2		= 66;
		      ROCKET_LARGE_W		= 132;

		      ROCKET_SMALL_W2		= 42;
		      ROCKET_SMALL_W		= 84;

		      ROCKET_STANDARD_W2	= 54;
		      ROCKET_STANDARD_W	= 108;

		      ROCKET_MAIN_H		= 80;
		      ROCKET_MAIN_W		= 132;


		      ROCKET_COVER		= 24;

		      ROCKET_LARGE			= 102;
		      ROCKET_SMALL			= 49;
		      ROCKET_STANDARD		= 73;
		      
		      ROCKET_BASE_W		= 96;
		      
		      ROCKET_UP_SPEED		= 14;
		      ROCKET_MOVEMENT	= 6;
			
		}
		// SetStandard derives m_iCY from m_nScreenH, so that value must already be set for m_iCY
		// to be right.
		SetStandard();
		SetX( m_nScreenW / 2 );
	}
	
	/**
	 * Starts a move at 15 pixels per frame toward nX, which draw finishes. Example: with m_iCX 240
	 * and nX 100, draw steps 225, 210 … 105, then 90, which passes the target and is snapped to
	 * 100. If nX equals m_iCX, no move starts.
	 */
	public final void MoveToFinger(int nX)
	{
		m_nDstX = nX;
		if( nX > m_iCX )
			m_nSpeed = 15;
		else if( nX < m_iCX )
			m_nSpeed = -15;

		m_bMoveToFinger = nX != m_iCX;
	}
	
	public final int GetScreenH()
	{
		return m_nScreenH;
	}
	
	public final int GetScreenW()
	{
		return m_nScreenW;
	}

	
	public void draw(Canvas gl, MeteorLevel gameLevel) {
		if( m_ucRocketExplode == 0 || m_ucRocketExplode == ROCKETEXPLODE )
		{
			if( m_bKeyDown )
			{
				Step( m_fDelta );
			}
			
			if( m_bMoveToFinger )
			{
				Step( m_nSpeed );
				// A step can overshoot the target, so the centre is snapped back to it once it is
				// reached or passed.
				if( (m_nSpeed > 0 && m_iCX >= m_nDstX) ||
						(m_nSpeed < 0 && m_iCX <= m_nDstX))
				{
					m_iCX = m_nDstX;
					m_bMoveToFinger = false;
				}
			}

			// The hull's bottom sits on the screen bottom, raised by m_usStepUp.
			m_pRocket.SetPos( m_iCX - m_pRocket.GetWidth2(), m_nScreenH - ROCKET_MAIN_H - m_usStepUp );
			m_pRocket.draw(gl, m_nRocketTexture);
				
			// The top part sits ROCKET_COVER above the hull and is centred using the current
			// size's half width.
			m_pTop.SetPos( m_iCX - m_usHalfSize, m_nScreenH - ROCKET_MAIN_H - ROCKET_COVER - m_usStepUp );
			m_pTop.draw(gl, m_nRocketTexture);
					
			if( m_pCurShield != null )
			{
				// Overlays are not raised by m_usStepUp; Up removes them when the rocket rises.
				m_pCurShield.SetPos( m_iCX - m_pCurShield.GetWidth2(), m_nScreenH - ROCKET_MAIN_H - m_pCurShield.GetHeight() );
				m_pCurShield.draw(gl, m_nShieldTexture);
			}
			if( m_pCurMagnet != null )
			{
				m_pCurMagnet.SetPos( m_iCX - m_pCurMagnet.GetWidth2(), m_nScreenH - ROCKET_MAIN_H - m_pCurMagnet.GetHeight() );
				m_pCurMagnet.draw(gl, m_nShieldTexture);
			}
			
		}
		else
		{
			// GetMulti picks the frame from the counter; the explosion is bottom-aligned to the
			// screen.
			int j = m_RocketExplode[0].GetMulti( m_ucRocketExplode );
			m_RocketExplode[j].SetPos( m_iCX - m_RocketExplode[j].GetWidth2(), m_nScreenH - m_RocketExplode[j].GetHeight() );
			m_RocketExplode[j].draw(gl, m_nExplodeTexture);

			// The counter runs from 1 up to ROCKETEXPLODE, so ActivateRocket is called only once;
			// after that, the normal branch runs again.
			m_ucRocketExplode++;
			if (m_ucRocketExplode == ROCKETEXPLODE)
			{
				gameLevel.ActivateRocket();
			}
		}

	}

	/**
	 * Overlay index 0, 1 and 2 hold the small, standard and large widths used by SetSmall,
	 * SetStandard and SetLarge. ROCKET_COVER and the width statics must already hold init's
	 * values.
	 */
	public void LoadL( Bitmap nRocket, Bitmap nShield, Bitmap nRocketExplode ) {
		m_nRocketTexture = nRocket;
		m_nShieldTexture = nShield;
		m_nExplodeTexture = nRocketExplode;
		m_sprAllMagnet[0]	= new GLSprite( 0, 0, ROCKET_SMALL_W, ROCKET_COVER, 0, 84, 128, 120, 44 );
		m_sprAllShield[0]	= new GLSprite( 0, 0, ROCKET_SMALL_W, ROCKET_COVER, 0, 0, 128, 115, 48 );
		m_sprAllMagnet[1]	= new GLSprite( 0, 0, ROCKET_STANDARD_W, ROCKET_COVER, 0, 84, 128, 120, 44 );
		m_sprAllShield[1]	= new GLSprite( 0, 0, ROCKET_STANDARD_W, ROCKET_COVER, 0, 0, 128, 115, 48 );
		m_sprAllMagnet[2]	= new GLSprite( 0, 0, ROCKET_LARGE_W, ROCKET_COVER, 0, 84, 128, 120, 44 );
		m_sprAllShield[2]	= new GLSprite( 0, 0, ROCKET_LARGE_W, ROCKET_COVER, 0, 0, 128, 115, 48 );

		for( int i = 0; i < 16; i++ )
		{
			// Tile origin is column i % 4 and row i / 4, 64 pixels each; for example, i = 6 gives
			// (128, 64).
			m_RocketExplode[i] = new GLSprite( 0, 0, 85, 85, i % 4 * 64, i / 4 * 64, 256, 64, 64 );
			m_RocketExplode[i].SetAnimation( 2, 16 );
		}
	}
	
	/**
	 * Growing from small only reaches standard, so each call changes the size by at most one step;
	 * the sound plays either way.
	 */
	public final void SetLarge() {
		if (m_pTop == m_sprSmall) 
		{
			SetStandard();
		}
		else			  
		{
			m_iRadius			= ROCKET_LARGE;
			// Centre Y is the screen bottom minus hull and cover heights plus the radius; on wide
			// screens 80 + 24 - 102 = 2, so m_iCY = m_nScreenH - 2.
			m_iCY	= m_nScreenH - (ROCKET_MAIN_H + ROCKET_COVER - m_iRadius);
			m_usHalfSize	= ROCKET_LARGE_W2;
			m_pTop			= m_sprLarge;
			if( m_bShield )
				m_pCurShield = m_sprAllShield[2];
			if( m_bMagnet )
				m_pCurMagnet = m_sprAllMagnet[2];
		}
		PlaySound(9);

	}	     

	public final void SetStandard() {
		m_iRadius					= ROCKET_STANDARD;
		m_iCY			= m_nScreenH - (ROCKET_MAIN_H + ROCKET_COVER - m_iRadius);
		m_usHalfSize			= ROCKET_STANDARD_W2;
		m_pTop					= m_sprStandard;		 
		if( m_bShield )
			m_pCurShield =  m_sprAllShield[1];
		if( m_bMagnet )
			m_pCurMagnet = m_sprAllMagnet[1];
	}

	/**
	 * Shrinking from large only reaches standard, mirroring SetLarge.
	 */
	public final void SetSmall() {
		if (m_pTop == m_sprLarge) 
		{
			SetStandard();
		}
		else			  
		{
			m_iRadius		= ROCKET_SMALL;
			m_iCY	= m_nScreenH - (ROCKET_MAIN_H  + ROCKET_COVER - m_iRadius);
			m_usHalfSize	= ROCKET_SMALL_W2;
			m_pTop			= m_sprSmall;
			if( m_bShield )
				m_pCurShield = m_sprAllShield[0];
			if( m_bMagnet )
				m_pCurMagnet = m_sprAllMagnet[0];
		}
		PlaySound(29);
	}

	public final void SetX( int x ) {
		m_iCX = x;
	}

	/**
	 * The overlay size follows the current radius, and any radius other than small or standard
	 * gets the large overlay. Turning the shield off clears the sprite without a sound.
	 */
	public final void EnableShield(boolean bFlag ) {
		m_bShield = bFlag;
		if (m_bShield) 
		{
			if (m_iRadius == ROCKET_SMALL) 
				m_pCurShield = m_sprAllShield[0];
			else if (m_iRadius == ROCKET_STANDARD) 
				m_pCurShield = m_sprAllShield[1];
			else
				m_pCurShield = m_sprAllShield[2];
			PlaySound(27);
		} 
		else
			m_pCurShield = null;
	}	    
	
	public final void EnableMagnet(boolean bFlag )
	{
		m_bMagnet = bFlag;
		if( m_bMagnet )
		{
			PlaySound(22);

			if( m_iRadius == ROCKET_SMALL )
				m_pCurMagnet = m_sprAllMagnet[0];
			else if( m_iRadius == ROCKET_STANDARD )
				m_pCurMagnet = m_sprAllMagnet[1];
			else
				m_pCurMagnet = m_sprAllMagnet[2];
		}
		else
			m_pCurMagnet = null;
	}

	
	public final boolean IsMagnetic()
	{
		return m_bMagnet;
	}
	
	/**
	 * The default case covers SHOOTER_NONE and unknown types with the plain hull, but
	 * m_ucShooterType still stores iType as passed.
	 */
	public final void SetShooter(int iType ) {
		switch( iType )
		{
		case CShooter.SHOOTER_BULLET:
			m_pRocket = m_sprBulletRocket;
			break;
		case CShooter.SHOOTER_MISSILE:
			m_pRocket = m_sprMissileRocket;
			break;

		case CShooter.SHOOTER_SUPER_MISSILE:
			m_pRocket = m_sprSMissileRocket;
			break;
		default:
			m_pRocket = m_sprRocket;
			break;
		}
		m_ucShooterType = iType;
	}

	
	public final void SetDelta( int usDelta ) {
		// The stored speed includes the extra speed, while the sound choice compares only the raw
		// usDelta with the level's fast and slow speeds.
		m_uiDelta = m_nExtraSpeed + usDelta;
		if( usDelta == MeteorLevel.METEOR_FAST_SPEED )
			PlaySound(16);
		else if( usDelta == MeteorLevel.METEOR_SLOW_SPEED )
			PlaySound(28);
	}

	public final void DrawContour(Canvas gl) {
		// Narrow screens use fixed Y positions; wider ones place the contour at m_nScreenH plus
		// FINGER_BAR_H minus 110.
		if( m_nScreenW < 320 )
			m_sprContour.SetPos( m_iCX - m_sprContour.GetWidth2(), 340);
		else 	if( m_nScreenW == 320 )
			m_sprContour.SetPos( m_iCX - m_sprContour.GetWidth2(), 420);
		else
			m_sprContour.SetPos( m_iCX - m_sprContour.GetWidth2(), m_nScreenH - 110  + FINGER_BAR_H);

		m_sprContour.draw(gl, m_nExplodeTexture);
	}

	
	public final boolean IsShootingEnabled() {
		// The constructor and ResetBonuses both set no weapon.
		return m_ucShooterType != CShooter.SHOOTER_NONE;
	}

	
	
	public final void ResetBonuses() {
		EnableShield(false);
		EnableMagnet(false);
		SetStandard();
		m_usStepUp = 0;	// rocket goes back to the ground
		m_ucRocketExplode = 0;
		m_pRocket = m_sprRocket;
		m_ucShooterType = CShooter.SHOOTER_NONE;
	}
	
	/**
	 * Movement is ignored while an explosion plays, and the centre is clamped to the range 0 to
	 * m_nScreenW.
	 */
	public final void Step( int iDelta ) {
		if (IsProcessed()) 
		{
			m_iCX			+= iDelta;
			if (m_iCX < 0)
				m_iCX = 0;
			else if (m_iCX > m_nScreenW )
				m_iCX = m_nScreenW;
		}
	}

	
	public final boolean IsProcessed() {
		return m_ucRocketExplode == 0 || m_ucRocketExplode == ROCKETEXPLODE;
	}

	
	/**
	 * Each call raises the rocket by ROCKET_UP_SPEED and hides the overlays, but it leaves
	 * m_bShield and m_bMagnet set, so a later size change shows them again.
	 */
	public final void Up() {
		m_usStepUp		+= ROCKET_UP_SPEED;
		m_pCurShield	 = null;
		m_pCurMagnet	 = null;
	}

	
	
	
	/**
	 * Setting the counter to 1 makes draw switch to the explosion and makes Step stop moving the
	 * rocket.
	 */
	public final void RocketExplode() {
		m_ucRocketExplode = 1;
		PlaySound(13);
	}

	public final void SetExtraSpeed( int nExtraSpeed) {
		m_nExtraSpeed = nExtraSpeed;
	}

	public final void PlaySound(int nSound)
	{
		iSound.Play(nSound);
	}
	
	public final void ProcessKeyInput( int uiMsg, int uiKeyCode ) {
	
		// Repeated presses while the key is held are ignored, so the speed is fixed at the first
		// press.
		if (uiMsg == GLThread.WM_KEYUP) 
		{
			// Releasing any key stops the held-key movement that draw applies through Step.
			m_bKeyDown	 = false;
		} 
		else if(uiMsg == GLThread.WM_KEYDOWN && !m_bKeyDown ) 
		{
			// Any other key still marks a key as held, so draw keeps stepping with the previous
			// m_fDelta.
			m_bKeyDown = true;
			// assign speed
			if( uiKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT )
			{
				// For example, with extra speed 2 on a wide screen, the speed is (2 + 1) × 6 = 18
				// pixels per frame.
				m_fDelta = (m_nExtraSpeed + 1) * ROCKET_MOVEMENT;
			}
			else if( uiKeyCode == KeyEvent.KEYCODE_DPAD_LEFT )
				m_fDelta = -(m_nExtraSpeed + 1) * ROCKET_MOVEMENT;
			
			m_fOrigDelta = m_fDelta;
		}
	}

	public final void SetSoundSystem(CSound aSound) {
		iSound = aSound;
	}

}
