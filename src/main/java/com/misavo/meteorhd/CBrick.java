/*
 * Models one brick of a breakout-style level: its type, remaining hits (m_ucLife), image slot,
 * optional sliding movement and the bonus it may release. Init sets these from the type, and
 * SetOwnBonus then attaches the owning MeteorLevel, which almost every other method dereferences;
 * SetOwnBonus reads m_ucType, so it must follow Init. Ball and shot tests (CheckHit, CheckNextHit,
 * CheckHitPlasma and the shooter CheckHit) route each hit either through Destroy or through
 * UpdateState into BasicUpdate, which lowers life, adds score through the level and starts the
 * bonus of surprise bricks. StepBonus then moves that bonus down and tests it against the rocket.
 * A destroyed bomb keeps a countdown in m_ucBombExplode that draw or DrawEx turn into an explosion
 * striking neighbouring bricks, and brother bricks share the level's m_uiBrotherCount.
 */
package com.misavo.meteorhd;

import android.graphics.Bitmap;
import android.graphics.Canvas;

class CBrick
{
    /**
     * Per-call movement in pixels, set by Init (X at twice the Y speed) and negated by Move at the
     * range ends; the accumulators hold the fraction until it passes one pixel.
     */
    float m_fDeltaX, m_fDeltaY;
    float m_fAccumX, m_fAccumY;
    /**
     * Movement range endpoints in pixels, stored as ints; Move accepts either ordering of each
     * pair.
     */
    int m_fX, m_fX1;
    int m_fY, m_fY1;
    boolean m_bStatic;
    /**
     * Brick type, one of the constants below; types 0..15 (up to Partial1) are surprise bricks,
     * and StepBonus also reads this value as their bonus kind.
     */
    byte m_ucType;
    /**
     * Remaining hits; 0 means destroyed. Init gives 1, 2, 3 or 5 depending on type.
     */
    byte m_ucLife;
    /**
     * Image slot within the current episode's 21-image block of m_BrickImages, see draw.
     */
    byte m_ucDrawType;
    int m_uiScreenX, m_uiScreenY;

    /**
     * Shared tick counter: AnimateBrick counts it down to switch images, DrawBonus counts it up to
     * pick sparkle frames.
     */
    short m_ucFrame = 5;
    /**
     * Bomb countdown set by Destroy and lowered once per draw or DrawEx call on a dead bomb; 0
     * means nothing pending.
     */
    short m_ucBombExplode = 0;
    /**
     * Bonus image for this type, set by SetOwnBonus; m_pBonus points to it only while the bonus is
     * falling, and is null otherwise.
     */
    GLSprite m_pOwnBonus = null;
    public GLSprite m_pBonus = null;
    public int m_uiBonusX, m_uiBonusY;

    /**
     * Indexes into m_Neighbors. An entry other than -1 marks that side as covered by another
     * brick, so the ball is not bounced off it; Init resets all four to -1.
     */
    private static final int BRICK_LEFT = 0;
    private static final int BRICK_RIGHT = 1;
    private static final int BRICK_TOP = 2;
    private static final int BRICK_BOTTOM = 3;
    private final int NUM_NEXT = 4;
    int m_Neighbors[] = new int[NUM_NEXT];

    /**
     * Several names share a value because the same numbers serve three roles: brick types
     * (Surprise, Hard, Usual...), image slots for m_ucDrawType (Switch3, Usual0, dAlways...), and
     * bonus kinds read from a surprise brick's type (SmallSurprise to PlasmaBallSurprise). So
     * _3Switch and Partial2 are one type id, as are Hard and Partial3.
     */
    public static final int Surprise = 0;
    public static final int SmallSurprise = 0;
    public static final int BigSurprise = 1;
    public static final int EmptySurprise = 1;
    public static final int LifeSurprise = 2;
    public static final int _3Surprise = 3;
    public static final int Switch3 = 2;
    public static final int Switch2 = 3;
    public static final int Switch1 = 4;
    public static final int FastSurprise = 4;
    public static final int FireBallSurprise = 5;
    public static final int Usual0 = 6;
    public static final int UsualBallSurprise = 6;
    public static final int Usual1 = 7;
    public static final int SlowSurprise = 7;
    public static final int Usual2 = 8;
    public static final int MissileSurprise = 8;
    public static final int Usual3 = 9;
    public static final int WallSurprise = 9;
    public static final int BulletSurprise = 10;
    public static final int dAlways = 10;
    public static final int MagnetSurprise = 11;
    public static final int dBomb = 11;
    public static final int Brother1 = 12;
    public static final int ShieldSurprise = 12;
    public static final int Brother2 = 13;
    public static final int _7Surprise = 13;
    public static final int dTransparent = 14;
    public static final int SuperMissileSurprise = 14;
    public static final int Partial1 = 15;
    public static final int PlasmaBallSurprise = 15;
    public static final int Partial2 = 16;
    public static final int _3Switch = 16;
    public static final int Partial3 = 17;
    public static final int Hard = 17;
    public static final int dHard = 5;
    public static final int Usual = 18;
    public static final int Animated = 19;
    public static final int Animated2 = 19;
    public static final int Animated1 = 18;
    public static final int Animated3 = 20;
    public static final int Switch = 20;
    public static final int Always = 21;
    public static final int Partial = 22;
    public static final int Bomb = 23;
    public static final int Brother = 24;
    public static final int Transparent = 25;

    /**
     * 18 + 20 - 18 + 1 = 21, the same block size (Usual + 3) that draw uses to step between
     * episode image sets.
     */
    public static final int MaxDraws = Usual + Animated3 - Animated1 + 1;

    public CBrick()
    {
    }

    // the brick is set up later by Init
    public CBrick(float fX, float fY, float fDelta, byte ucType, byte ucColor, float fX1, float fY1)
    {
    }

    /**
     * True for a brother brick once the shared brother count has fallen to zero; draw, CheckHit
     * and CheckNextHit then zero its life, so the rest of the group vanishes.
     */
    public boolean IsZeroBrotherBrick() {
        return IsBrotherBrick() && m_pGameLevel.m_uiBrotherCount == 0;
    }

    /**
     * Cycles an animated brick's image Usual(18), 19, Animated3(20), back to 18. The first switch
     * comes when m_ucFrame reaches zero from its current value (5 after Init), later ones every 18
     * calls.
     */
    void AnimateBrick()
    {
        m_ucFrame--;
        if( m_ucFrame == 0 )
        {
            m_ucFrame = 18;
            if( m_ucDrawType == Animated3 )
                m_ucDrawType = Usual;
            else
                m_ucDrawType ++;
        }
    }

    /**
     * Owning level, set by SetOwnBonus; supplies brick size, images, score and the shared brother
     * count.
     */
    public MeteorLevel m_pGameLevel;

    /**
     * A fire ball destroys the brick outright, and every other ball type does an ordinary hit.
     */
    void UpdateState( CBall _Ball, boolean bVert )
    {
        if( _Ball.GetBallType() == MeteorLevel.FIRE_BALL )
        {
            _Ball.PlaySound(15);
            Destroy(0);
        }
        else
            BasicUpdate( bVert, _Ball.iSound );
    }

    /**
     * Ordinary hit, by type after Init: a surprise brick (life 2) shows slot 1 and starts its
     * bonus on the first hit and dies on the second; switch bricks advance their image each hit;
     * Partial bricks weaken only on vertical hits; Always bricks never lose life; brother bricks
     * toggle between life 2 and 1.
     */
    void BasicUpdate( boolean bVertical, CSound aSound )
    {
        // Always, Partial and Brother bricks keep their life here; the blocks below handle the
        // last two.
        if( m_ucType != Always
        &&  m_ucType != Partial
        &&  m_ucType != Brother
        &&  m_ucLife != 0 )
        {
		// then decrement it's state
            m_ucLife--;
        }

        if( m_ucType == _3Switch
        ||  m_ucType == Switch )
        {
		// increase draw type
            m_ucDrawType++;
        }

        // Callers pass true only for a ball moving upward into the bottom face or for a bullet, so
        // a Partial brick (life 3) needs three such hits, its image going 15, 16, 17; other hits
        // only play a sound.
        if( bVertical
        &&  m_ucType == Partial )
        {
		// change  draw type to the stronger
		m_ucDrawType++;

		m_ucLife--;
        }

        // A brother at life 2 lowers the shared count and drops to life 1, or to 0 when the count
        // reaches zero; one at life 1 raises the count and returns to life 2. Example: count 2,
        // hit A (life 1, count 1), hit B (count 0, B gets life 0), and IsZeroBrotherBrick then
        // clears A.
        if( m_ucType == Brother )
        {
            if( m_ucLife == 2 )
            {
                if( -- m_pGameLevel.m_uiBrotherCount != 0 )
                    m_ucLife = 1;
                else
                    m_ucLife = 0;

                m_ucDrawType = (byte)(( m_ucDrawType == Brother1 )? Brother2: Brother1);
            }
            else
            if( m_ucLife == 1 )
            {
                m_pGameLevel.m_uiBrotherCount ++;
                m_ucLife = 2;
                m_ucDrawType = (byte)(( m_ucDrawType == Brother1 )? Brother2: Brother1);
            }
        }

        // Score is 5 for Usual and type-0 surprise bricks and 10 for all other types, the same
        // rule Destroy uses.
        if( m_ucLife == 0 )
        {	// brick is going to kill - change state
            if( m_ucType == Usual || m_ucType == Surprise )
            m_pGameLevel.AddScore(5);
            else
            m_pGameLevel.AddScore(10);
        }

        PlayBallBrick( aSound );

        // Surprise bricks switch from slot 0 to slot 1 once hit; Destroy checks this slot to know
        // whether the bonus was already released.
        if( m_ucType < Partial2 )
            m_ucDrawType = 1;

        // start bonus if necessary
        if( m_ucType < Partial2 && m_ucLife > 0 )
            StartBonus();
    }

    /**
     * Sound 2 for Always bricks, 6 for every other type; a null sound plays nothing.
     */
    public void PlayBallBrick( CSound aSound )
    {
        if( aSound != null )
        {
            if( m_ucType == Always )
                aSound.Play(2);
            else
                aSound.Play(6);
        }
    }

    /**
     * Contact test: first whether the ball centre lies within the brick's span on one axis and
     * within BALL_RADIUS of a face on the other (radius 5, brick X 100..140, Y 50..70: centre
     * (97,60) is 3 from the left face, so true), else whether a corner lies within the radius.
     * Only this band around the outline counts.
     */
    boolean IsIntersection( CBall _Ball )
    {
        boolean bInter1 = ((int)_Ball.m_uiScreenY >= m_uiScreenY &&
        (int)_Ball.m_uiScreenY <= m_uiScreenY + m_pGameLevel.BRICK_HEIGHT) &&
        (Math.abs((int)_Ball.m_uiScreenX-m_uiScreenX) <= MeteorLevel.BALL_RADIUS ||
        Math.abs((int)_Ball.m_uiScreenX-(m_uiScreenX+m_pGameLevel.BRICK_WIDTH)) <= MeteorLevel.BALL_RADIUS);
        boolean bInter2 = ((int)_Ball.m_uiScreenX >= m_uiScreenX &&
        _Ball.m_uiScreenX <= m_uiScreenX + m_pGameLevel.BRICK_WIDTH) &&
        (Math.abs(-(int)_Ball.m_uiScreenY+m_uiScreenY) <= MeteorLevel.BALL_RADIUS ||
        Math.abs((int)_Ball.m_uiScreenY-(m_uiScreenY+m_pGameLevel.BRICK_HEIGHT)) <= MeteorLevel.BALL_RADIUS);

        if( bInter1 || bInter2 )
            return true;

        // Corners are tried in the order (X,Y), (X+W,Y), (X,Y+H), (X+W,Y+H), comparing squared
        // distances to BALL_RADIUS_SQR so no square root is needed.
        int iDist = ((int)_Ball.m_uiScreenX-m_uiScreenX)*((int)_Ball.m_uiScreenX-m_uiScreenX) +
            ((int)_Ball.m_uiScreenY-m_uiScreenY)*((int)_Ball.m_uiScreenY-m_uiScreenY);

        if( iDist > MeteorLevel.BALL_RADIUS_SQR )
        {
            iDist = ((int)_Ball.m_uiScreenX-m_uiScreenX-m_pGameLevel.BRICK_WIDTH)*((int)_Ball.m_uiScreenX-m_uiScreenX-m_pGameLevel.BRICK_WIDTH) +
                ((int)_Ball.m_uiScreenY-m_uiScreenY)*((int)_Ball.m_uiScreenY-m_uiScreenY);
            if( iDist > MeteorLevel.BALL_RADIUS_SQR )
            {
                iDist = ((int)_Ball.m_uiScreenX-m_uiScreenX)*((int)_Ball.m_uiScreenX-m_uiScreenX) +
                    ((int)_Ball.m_uiScreenY-m_uiScreenY-m_pGameLevel.BRICK_HEIGHT)*((int)_Ball.m_uiScreenY-m_uiScreenY-m_pGameLevel.BRICK_HEIGHT);
                if( iDist > MeteorLevel.BALL_RADIUS_SQR )
                {
                    iDist = ((int)_Ball.m_uiScreenX-m_uiScreenX-m_pGameLevel.BRICK_WIDTH)*((int)_Ball.m_uiScreenX-m_uiScreenX-m_pGameLevel.BRICK_WIDTH) +
                        ((int)_Ball.m_uiScreenY-m_uiScreenY-m_pGameLevel.BRICK_HEIGHT)*((int)_Ball.m_uiScreenY-m_uiScreenY-m_pGameLevel.BRICK_HEIGHT);
                    if( iDist > MeteorLevel.BALL_RADIUS_SQR )
                        return false;
                }
            }
        }
        return true;
    }

    /**
     * Handles balls moving almost along an axis (the other direction component within ±0.1).
     * Returns true after parking the ball outside the struck face, bouncing it and updating the
     * brick; false when the ball is off-axis or misses the brick on the other axis, leaving
     * CheckHit to resolve it.
     */
    boolean CheckStraight( CBall _Ball )
    {
        // Ball is moving vertically
        if( _Ball.m_fDirX >= -0.1 && _Ball.m_fDirX <= 0.1 )
        {
            if( _Ball.m_uiScreenX + MeteorLevel.BALL_RADIUS >= m_uiScreenX &&
                _Ball.m_uiScreenX - MeteorLevel.BALL_RADIUS <= m_uiScreenX + m_pGameLevel.BRICK_WIDTH )
            {
                boolean bReflectX = false;

			    // if ball is moving up
                if( _Ball.m_fDirY < 0 )
                {
                    // Moving up means the bottom face was struck, so the ball is parked below it
                    // using BRICK_HEIGHT_EX; the downward case parks it one pixel above the top
                    // face.
                    _Ball.m_uiScreenY = m_uiScreenY + m_pGameLevel.BRICK_HEIGHT_EX + MeteorLevel.BALL_RADIUS;
                    if( m_Neighbors[BRICK_BOTTOM] != -1 )
                        bReflectX = true;
                }
                else
                {
                    _Ball.m_uiScreenY = m_uiScreenY - MeteorLevel.BALL_RADIUS - 1;
                    // if brick over this is reachable then we have to reflect(bounce) horizontally
                    if( m_Neighbors[BRICK_TOP] != -1 )
                        bReflectX = true;
                }

                // UpdateState runs before the bounce, so it sees the incoming direction; dirY <= 0
                // counts a bottom-face hit as vertical.
                UpdateState( _Ball, _Ball.m_fDirY <= 0);

                // With the struck face covered, the ball goes back sideways, placed beside the
                // left or right face by its X direction; an X direction of exactly 0 keeps its X.
                if( bReflectX )
                {   // the hit side is covered by a neighbor : reflect by X
                    if( _Ball.m_fDirX > 0.0f )
                    {
                        _Ball.m_uiScreenX = m_uiScreenX-MeteorLevel.BALL_RADIUS-1;
                    }
                    else if( _Ball.m_fDirX < 0.0f )
                    {
                        _Ball.m_uiScreenX = m_uiScreenX+m_pGameLevel.BRICK_WIDTH_EX+MeteorLevel.BALL_RADIUS;
                    }
                    _Ball.ReflectXDir();
                }
                else
                {
                    _Ball.ReflectYDir();
                }
                return true;
            }
        }   // Ball is moving horizontally
        else if( _Ball.m_fDirY <= 0.1 && _Ball.m_fDirY >= -0.1 )
        {
            if( _Ball.m_uiScreenY + MeteorLevel.BALL_RADIUS >= m_uiScreenY &&
                _Ball.m_uiScreenY - MeteorLevel.BALL_RADIUS <= m_uiScreenY + m_pGameLevel.BRICK_HEIGHT  )
            {
                // Unlike the vertical branch, here the bounce comes before UpdateState, and a ball
                // moving right is parked at X - BALL_RADIUS without the extra pixel.
                int bReflectY = 0;

			    // if ball is moving to the left
                if( _Ball.m_fDirX < 0.0f )
                {
                    if( m_Neighbors[BRICK_RIGHT] != -1 )
                        bReflectY = 1;
                    _Ball.m_uiScreenX = m_uiScreenX + m_pGameLevel.BRICK_WIDTH_EX + MeteorLevel.BALL_RADIUS;
                }
                else
                {			// ball is moving to the right
                    _Ball.m_uiScreenX = m_uiScreenX - MeteorLevel.BALL_RADIUS;
                    if( m_Neighbors[BRICK_LEFT] != -1 )
                        bReflectY = 1;
                }
			// the hit side is covered by a neighbor : reflect by Y
                if( bReflectY != 0 )
                {
                    _Ball.ReflectYDir();
                }
                else
                {
                    _Ball.ReflectXDir();
                }
                UpdateState( _Ball, false );
                return true;
            }
        }
        return false;
    }

    /**
     * Scratch results for ClosestPoint, reset by CheckHit: t1 is the chosen travel time (1000
     * means none yet), iFound the face kind, 0 for a left/right face, 1 for top/bottom, 10 for
     * none.
     */
    private int iFound;
    private float t1;

    /**
     * Offers a time t0 at which the ball's leading edge reaches a face line; p and pd are the
     * ball's position and direction on the other axis. It wins if non-negative and before t1, if
     * nothing is chosen yet, or if non-negative while t1 is negative, and only when the ball's
     * other coordinate then lies in [cmp1, cmp2] with 0.01 slack.
     */
    private final void ClosestPoint(	float t0, float cmp1, float cmp2, float p, float pd, int iRet )
    {
        if( t0 >= 0 && t0 < t1 || t0 < 0 && t1 == 1000 || t0 >= 0 && t1 < 0 )
        {
            float yi = p + t0*pd;
            if( yi >= cmp1 - 0.01f && yi <= cmp2+0.01f )
            {
                t1 = t0;
                iFound = iRet;
            }
        }
    }

    public void draw(MeteorLevel gameLevel, Canvas gl, Bitmap bmp)
    {
        // A dead brother group is zeroed here and not drawn.
        if( IsZeroBrotherBrick() )
        {
            m_ucLife = 0;
            return;
        }
        // On 480 or 540 pixel wide screens Partial bricks draw from m_nTextureElems instead of the
        // passed bitmap.
        if( m_ucType == Partial && (m_pGameLevel.m_nScreenW == 480 || m_pGameLevel.m_nScreenW == 540))
            bmp = m_pGameLevel.m_nTextureElems;

        // Each episode has a block of Usual + 3 = 21 images and the blocks repeat every three
        // episodes; episode 4 with slot 6 uses 1*21 + 6 = 27.
        int nBrickIndex = (gameLevel.m_nEpisode % 3)*( Usual + 3 ) + m_ucDrawType;
        GLSprite pBrickSprites = m_pGameLevel.m_BrickImages[nBrickIndex];
        // Transparent bricks start at life 2 and stay invisible until their first hit leaves life
        // 1.
        if( m_ucType == Transparent )
        {
            if( m_ucLife == 1 )
            {
                pBrickSprites.SetPos(m_uiScreenX,m_uiScreenY);
                pBrickSprites.draw(gl, bmp);
            }
        }
        else
        if( m_ucLife > 0 )
        {
            pBrickSprites.SetPos(m_uiScreenX, m_uiScreenY);
            pBrickSprites.draw(gl, bmp);
        }
        else if( m_ucType == Bomb && m_ucBombExplode != 0 )
        {
		// need to draw explosive
            if( m_ucBombExplode > MeteorLevel.ROBOT_EXPLODE )
            // just draw simple image
            {
                // While the countdown is above ROBOT_EXPLODE a destroyed bomb still shows its
                // brick image.
                pBrickSprites.SetPos(m_uiScreenX, m_uiScreenY);
                pBrickSprites.draw(gl, bmp);
            }
            else
            {
                // Only the exact ROBOT_EXPLODE tick strikes the neighbours, so this happens once
                // per bomb as the countdown passes it.
                if( m_ucBombExplode == MeteorLevel.ROBOT_EXPLODE )
                {   // strike neighbors
                    // m_bExploded is shared by the level, so several bombs reaching ROBOT_EXPLODE
                    // play the sound once until something clears the flag.
                    if( !gameLevel.m_bExploded )
                    {
                        gameLevel.iSound.Play(15);
                        gameLevel.m_bExploded = true;
                    }
                gameLevel.DestroyNeighboringBricks( m_uiScreenX, m_uiScreenY );
                }

                // The frame index comes from m_RobotExplode[0].GetMulti using the ticks elapsed
                // since ROBOT_EXPLODE.
                int iIndex = gameLevel.m_RobotExplode[0].GetMulti( MeteorLevel.ROBOT_EXPLODE - m_ucBombExplode );
                // The explosion sprite is placed around the brick's centre, offset by its
                // GetHeight2 on X and GetWidth2 on Y.
                gameLevel.m_RobotExplode[iIndex].SetPos( m_uiScreenX + m_pGameLevel.BRICK_WIDTH / 2 - gameLevel.m_RobotExplode[iIndex].GetHeight2(),
                    m_uiScreenY + m_pGameLevel.BRICK_HEIGHT / 2 - gameLevel.m_RobotExplode[iIndex].GetWidth2() );
                gameLevel.m_RobotExplode[iIndex].draw(gl, bmp);
            }
            // Counts down once per drawn frame; at 0 this branch stops drawing, as the bomb's life
            // is already 0.
            m_ucBombExplode--;
        }
    }

    /**
     * Runs one explosion frame with no type or countdown checks. Unlike draw, it also calls
     * UpdateNeighborBricks at ROBOT_EXPLODE.
     */
    public void DrawEx(MeteorLevel gameLevel, Canvas gl, Bitmap bmp)
    {
        if( m_ucBombExplode == MeteorLevel.ROBOT_EXPLODE)
        {   // strike neighbors
            if( !gameLevel.m_bExploded )
            {
                gameLevel.iSound.Play(15);
                gameLevel.m_bExploded = true;
            }
            gameLevel.UpdateNeighborBricks(this );
            gameLevel.DestroyNeighboringBricks( m_uiScreenX, m_uiScreenY );
        }

        // The tick given to GetMulti is 0 at the strike and one more on each later call.
        int iIndex = gameLevel.m_RobotExplode[0].GetMulti( MeteorLevel.ROBOT_EXPLODE - m_ucBombExplode );
        gameLevel.m_RobotExplode[iIndex].SetPos( m_uiScreenX + m_pGameLevel.BRICK_WIDTH / 2 - gameLevel.m_RobotExplode[iIndex].GetHeight2(),
            m_uiScreenY + m_pGameLevel.BRICK_HEIGHT / 2 - gameLevel.m_RobotExplode[iIndex].GetWidth2() );
        gameLevel.m_RobotExplode[iIndex].draw(gl, bmp);
        m_ucBombExplode--;
    }

    /**
     * Slides a moving brick at most one pixel per axis per call and reverses an axis when it
     * leaves the range between its endpoints. Example: range 100..110, m_fDeltaX 0.6: accumulator
     * 0.6, then 1.2 moves X to 101 leaving 0.2; at X 111 the delta turns negative. Returns false
     * only for static bricks.
     */
    public boolean Move()
    {
        if( m_bStatic )
            return false;
        m_fAccumX += m_fDeltaX;
        m_fAccumY += m_fDeltaY;
        // if delta is positive
        if( m_fAccumX > 1.0f )
        {   // increase state
            m_uiScreenX++;
            // decrease delta
            m_fAccumX--;

            // The step that goes one pixel past the range flips the direction, so the brick
            // briefly stands one pixel outside it.
            if( !( m_uiScreenX >= m_fX && m_uiScreenX <= m_fX1 ) &&
                !( m_uiScreenX <= m_fX && m_uiScreenX >= m_fX1 ) )
            {   // simply change direction
                m_fDeltaX = -m_fDeltaX;
            }
        }   // if delta is negative
        else if( m_fAccumX < -1.0f )
        {   // decrease state
            m_uiScreenX--;
            // increase delta
            m_fAccumX++;
            if( !( m_uiScreenX >= m_fX && m_uiScreenX <= m_fX1 ) &&
                !( m_uiScreenX <= m_fX && m_uiScreenX >= m_fX1 ) )
            {
                m_fDeltaX = -m_fDeltaX;
            }
        }

        if( m_fAccumY > 1.0f )
        {   // increase state
            m_uiScreenY++;
            // decrease delta
            m_fAccumY--;

            if( !( m_uiScreenY >= m_fY && m_uiScreenY <= m_fY1 ) &&
                !( m_uiScreenY <= m_fY && m_uiScreenY >= m_fY1 ) )
            {   // simply change direction
                m_fDeltaY = -m_fDeltaY;
            }
        }   // if delta is negative
        else if( m_fAccumY < -1.0f )
        {   // decrease state
            m_uiScreenY--;
            // increase delta
            m_fAccumY++;
            if( !( m_uiScreenY >= m_fY && m_uiScreenY <= m_fY1 ) &&
                !( m_uiScreenY <= m_fY && m_uiScreenY >= m_fY1 ) )
            {
                m_fDeltaY = -m_fDeltaY;
            }
        }
        return true;
    }

    /**
     * Moves the ball by its own Step within the level's screen size; CheckHit passes a negative
     * count to back the ball up.
     */
    public void StepBall(CBall _Ball, int iStep )
    {
        _Ball.Step(iStep, m_pGameLevel.GetScreenW(), m_pGameLevel.GetScreenH() );
    }

    /**
     * Resets the brick: neighbours cleared, no pending explosion or bonus, position at (fX, fY).
     * fDelta 0 makes it static; otherwise X moves at 2*fDelta and Y at fDelta, each signed toward
     * (fX1, fY1), and an axis whose endpoints coincide does not move.
     */
    public void Init(float fX, float fY, float fDelta, byte ucType, byte ucColor, float fX1, float fY1)
    {
        for( int i=0;i<NUM_NEXT;i++ )
            m_Neighbors[i] = -1;

        m_ucBombExplode = 0;

        m_bStatic = (fDelta == 0.0f);
        m_ucType = ucType;

        m_ucFrame = 5;
        m_pBonus = null;
        m_fX = m_uiScreenX = (int)fX;
        m_fY = m_uiScreenY = (int)fY;
        m_fX1 = (int)fX1;
        m_fY1 = (int)fY1;

        if( !m_bStatic )
        {
            if( m_fX1 == m_fX ) m_fDeltaX = 0.0f;
            else m_fDeltaX =(m_fX1 > m_fX)?(2.0f*fDelta):(-2.0f*fDelta);
            if( m_fY1 == m_fY) m_fDeltaY = 0.0f;
            else m_fDeltaY =(m_fY1 > m_fY)?fDelta:(-fDelta);
        }

        // Life by type: Always 5; Partial2/_3Switch, Partial3/Hard and Partial 3; other types
        // above Partial1 except Switch, Brother and Transparent 1; surprise types, Switch, Brother
        // and Transparent 2.
        if( m_ucType == Always )
            m_ucLife = 5;
        else if( m_ucType > Partial1 && m_ucType != Switch &&
            m_ucType != Brother && m_ucType != Transparent )
        {
            if( m_ucType == Partial2 || m_ucType == Partial3 ||
                m_ucType == Partial )
                m_ucLife = 3;	// stronger brick
            else
                m_ucLife = 1;	// usual brick
        }
        else
            m_ucLife = 2;

        // set brick appearance
        if( m_ucType <= Partial1 )
            m_ucDrawType = 0;

        // Usual bricks take slot 6..9 from ucColor (color 2 gives Usual2 = 8); surprise types keep
        // the slot 0 set just above.
        switch( m_ucType )
        {
        case Usual:
        {
            m_ucDrawType = (byte)(ucColor+Usual0);
            break;
        }
        case Animated: m_ucDrawType = Animated1; break;
        case _3Switch: m_ucDrawType = Switch3; break;
        case Hard: m_ucDrawType = dHard; break;
        case Partial: m_ucDrawType = Partial1; break;
        case Switch: m_ucDrawType = Switch2; break;
        case Always: m_ucDrawType = dAlways; break;
        case Bomb: m_ucDrawType = dBomb; break;
        case Brother: m_ucDrawType = Brother1; break;
        case Transparent: m_ucDrawType = dTransparent; break;
        }
    }

    /**
     * Full ball collision with bounce. After cheap rejections (dead brother group, brick covered
     * on all sides, no contact), near-axis balls go to CheckStraight; others are backed up with
     * StepBall(-19) and resolved by direction quadrant, ruling out faces covered by neighbours.
     * Returns true whenever the ball was bounced.
     */
    public boolean CheckHit( CBall _Ball )
    {
        boolean bResult = false;

        if( IsZeroBrotherBrick() )
        {
            m_ucLife = 0;
            return false;
        }
        // if all neighboring bricks are reachable
        if( m_Neighbors[BRICK_LEFT] != -1 &&
            m_Neighbors[BRICK_RIGHT]  != -1 &&
            m_Neighbors[BRICK_TOP] != -1 &&
            m_Neighbors[BRICK_BOTTOM] != -1 )
        {
            return( false );
        }

        if( !IsIntersection( _Ball ) )
            return false;

        if( CheckStraight( _Ball ) )
            return( true );

        // return to previous state
        t1 = 1000;
        iFound = 10;

        StepBall(_Ball, -19);

        // The ball's box after the rewind, used to time when each edge meets a face.
        int ballTop = (int)_Ball.m_uiScreenY - MeteorLevel.BALL_RADIUS;
        int ballBottom = (int)_Ball.m_uiScreenY + MeteorLevel.BALL_RADIUS;
        int ballLeft = (int)_Ball.m_uiScreenX - MeteorLevel.BALL_RADIUS;
        int ballRight = (int)_Ball.m_uiScreenX + MeteorLevel.BALL_RADIUS;

        // cases are distirbuted depend on direction and available neighbors
        if( _Ball.m_fDirX > 0 && _Ball.m_fDirY > 0 )
        {
            // Both candidate faces covered means the ball met the corner, so it is stepped 18
            // forward and reversed on both axes.
            if( m_Neighbors[BRICK_LEFT] != -1 && m_Neighbors[BRICK_TOP] != -1 )
            {
                StepBall(_Ball, 18);
                _Ball.ReflectXDir();
                _Ball.ReflectYDir();
            }
            else
            if( m_Neighbors[BRICK_LEFT] != -1 )
            {
                // Only the top face is open: t1 is the time for the ball's bottom edge to reach
                // it, X advances by that time and Y is parked one pixel above.
                t1 = (m_uiScreenY - ballBottom)/_Ball.m_fDirY;
                _Ball.m_uiScreenX += t1*_Ball.m_fDirX;
                _Ball.m_uiScreenY = m_uiScreenY-MeteorLevel.BALL_RADIUS-1;
                _Ball.ReflectYDir();
            }
            else
            if( m_Neighbors[BRICK_TOP] != -1 )
            {
                // Only the left face is open: t1 times the right edge reaching it, and Y advances
                // by that time.
                t1 = (m_uiScreenX - ballRight)/_Ball.m_fDirX;
                _Ball.m_uiScreenX = m_uiScreenX-MeteorLevel.BALL_RADIUS-1;
                _Ball.m_uiScreenY += t1*_Ball.m_fDirY;
                _Ball.ReflectXDir();
            }
            else
            {
                // Neither face covered: ClosestPoint picks the face met first within its span.
                // Radius 5, 40×20 brick at (100,50), ball (90,40), direction (0.6,0.8): left face
                // t ≈ 8.33 with Y ≈ 46.7 inside 45..75, so iFound 0; top face t 6.25 gives X 93.75
                // outside 95..145, rejected; the ball goes to X 94 and reflects on X.
                float t = (m_uiScreenX - ballRight)/_Ball.m_fDirX ;
                float spanMin = m_uiScreenY-MeteorLevel.BALL_RADIUS;
                float spanMax = m_uiScreenY+m_pGameLevel.BRICK_HEIGHT+MeteorLevel.BALL_RADIUS;
                ClosestPoint( t, spanMin, spanMax,
                    _Ball.m_uiScreenY, _Ball.m_fDirY, 0);

                t = (m_uiScreenY - ballBottom)/_Ball.m_fDirY ;
                spanMin = m_uiScreenX-MeteorLevel.BALL_RADIUS;
                spanMax = m_uiScreenX+m_pGameLevel.BRICK_WIDTH+MeteorLevel.BALL_RADIUS;
                ClosestPoint( t, spanMin, spanMax,
                    _Ball.m_uiScreenX, _Ball.m_fDirX, 1);
                if( iFound == 0 )
                {
                    _Ball.m_uiScreenX = m_uiScreenX-MeteorLevel.BALL_RADIUS-1;
                    _Ball.m_uiScreenY += t1*_Ball.m_fDirY;
                    _Ball.ReflectXDir();
                }
                else if( iFound == 1 )
                {
                    _Ball.m_uiScreenX += t1*_Ball.m_fDirX;
                    _Ball.m_uiScreenY = m_uiScreenY-MeteorLevel.BALL_RADIUS-1;
                    _Ball.ReflectYDir();
                }
                if( t1 == 1000 )
                {   // if t1 is equal to 1000 then we were not able to intersect with rectangle sides
                    StepBall(_Ball, 19);
                    _Ball.ReflectXDir();
                    _Ball.ReflectYDir();
                }
            }

            // One UpdateState for every outcome here, never vertical, since the ball is moving
            // down.
            UpdateState( _Ball, false );
            bResult = true;
        }
        else if( _Ball.m_fDirX > 0 && _Ball.m_fDirY < 0 )
        {
            // Moving right and up: the left face and the bottom face are candidates, and each
            // outcome calls UpdateState itself so that bottom-face hits count as vertical.
            if( m_Neighbors[BRICK_LEFT] != -1 && m_Neighbors[BRICK_BOTTOM] != -1 )
            {
                StepBall(_Ball, 18);
                _Ball.ReflectXDir();
                _Ball.ReflectYDir();
                UpdateState( _Ball, false );
            }
            else
            if( m_Neighbors[BRICK_LEFT] != -1 )
            {
                // ballTop reaches the bottom face at m_uiScreenY + BRICK_HEIGHT; with dirY
                // negative, t1 is positive while the ball is below it.
                t1 = (m_uiScreenY+m_pGameLevel.BRICK_HEIGHT - ballTop)/_Ball.m_fDirY;
                _Ball.m_uiScreenX += t1*_Ball.m_fDirX;
                _Ball.m_uiScreenY = m_uiScreenY+m_pGameLevel.BRICK_HEIGHT_EX+MeteorLevel.BALL_RADIUS;
                _Ball.ReflectYDir();
                UpdateState( _Ball, true );
            }
            else
            if( m_Neighbors[BRICK_BOTTOM] != -1 )
            {
                t1 = (m_uiScreenX - ballRight)/_Ball.m_fDirX;
                _Ball.m_uiScreenX = m_uiScreenX-MeteorLevel.BALL_RADIUS-1;
                _Ball.m_uiScreenY += t1*_Ball.m_fDirY;
                _Ball.ReflectXDir();
                UpdateState( _Ball, false );
            }
            else
            {
                float t = (m_uiScreenX - ballRight)/_Ball.m_fDirX ;
                float spanMin = m_uiScreenY-MeteorLevel.BALL_RADIUS;
                float spanMax = m_uiScreenY+m_pGameLevel.BRICK_HEIGHT+MeteorLevel.BALL_RADIUS;
                ClosestPoint( t, spanMin, spanMax,
                    _Ball.m_uiScreenY, _Ball.m_fDirY, 0);

                t = (m_uiScreenY+m_pGameLevel.BRICK_HEIGHT - ballTop)/_Ball.m_fDirY ;
                spanMin = m_uiScreenX-MeteorLevel.BALL_RADIUS;
                spanMax = m_uiScreenX+m_pGameLevel.BRICK_WIDTH+MeteorLevel.BALL_RADIUS;
                ClosestPoint( t, spanMin, spanMax,
                    _Ball.m_uiScreenX, _Ball.m_fDirX, 1);
                if( iFound == 0 )
                {
                    _Ball.m_uiScreenX = m_uiScreenX-MeteorLevel.BALL_RADIUS-1;
                    _Ball.m_uiScreenY += t1*_Ball.m_fDirY;
                    _Ball.ReflectXDir();
                }
                else if( iFound == 1 )
                {
                    _Ball.m_uiScreenX += t1*_Ball.m_fDirX;
                    _Ball.m_uiScreenY = m_uiScreenY+m_pGameLevel.BRICK_HEIGHT_EX+MeteorLevel.BALL_RADIUS;
                    _Ball.ReflectYDir();
                }
                if( t1 == 1000 )
                {
                    StepBall(_Ball, 19);
                    _Ball.ReflectXDir();
                    _Ball.ReflectYDir();
                }
                // Vertical only when the bottom face won; the corner fallback leaves iFound at 10
                // and counts as a side hit.
                UpdateState( _Ball, (iFound == 1) );
            }

            bResult = true;
        }
        else if( _Ball.m_fDirX < 0 && _Ball.m_fDirY > 0 )
        {
            // Moving left and down: the right face and the top face are candidates, with one
            // UpdateState at the end.
            if( m_Neighbors[BRICK_RIGHT] != -1 && m_Neighbors[BRICK_TOP] != -1 )
            {
                StepBall(_Ball, 18);
                _Ball.ReflectXDir();
                _Ball.ReflectYDir();
            }
            else
            if( m_Neighbors[BRICK_RIGHT] != -1 )
            {
                t1 = (m_uiScreenY - ballBottom)/_Ball.m_fDirY;
                _Ball.m_uiScreenX += t1*_Ball.m_fDirX;
                _Ball.m_uiScreenY = m_uiScreenY-MeteorLevel.BALL_RADIUS-1;
                _Ball.ReflectYDir();
            }
            else
            if( m_Neighbors[BRICK_TOP] != -1 )
            {
                // ballLeft reaches the right face at X + BRICK_WIDTH; dirX is negative, so t1 is
                // positive while the ball is to the right.
                t1 = (m_uiScreenX+m_pGameLevel.BRICK_WIDTH - ballLeft)/_Ball.m_fDirX;
                _Ball.m_uiScreenX = m_uiScreenX+m_pGameLevel.BRICK_WIDTH_EX+MeteorLevel.BALL_RADIUS;
                _Ball.m_uiScreenY += t1*_Ball.m_fDirY;
                _Ball.ReflectXDir();
            }
            else
            {
                float t = (m_uiScreenX+m_pGameLevel.BRICK_WIDTH - ballLeft)/_Ball.m_fDirX ;
                float spanMin = m_uiScreenY-MeteorLevel.BALL_RADIUS;
                float spanMax = m_uiScreenY+m_pGameLevel.BRICK_HEIGHT+MeteorLevel.BALL_RADIUS;
                ClosestPoint( t, spanMin, spanMax,
                    _Ball.m_uiScreenY, _Ball.m_fDirY,0);

                t = (m_uiScreenY - ballBottom)/_Ball.m_fDirY ;
                spanMin = m_uiScreenX-MeteorLevel.BALL_RADIUS;
                spanMax = m_uiScreenX+m_pGameLevel.BRICK_WIDTH+MeteorLevel.BALL_RADIUS;
                ClosestPoint( t, spanMin, spanMax,
                    _Ball.m_uiScreenX, _Ball.m_fDirX, 1);
                if( iFound == 0 )
                {
                    _Ball.m_uiScreenX = m_uiScreenX+m_pGameLevel.BRICK_WIDTH_EX+MeteorLevel.BALL_RADIUS;
                    _Ball.m_uiScreenY += t1*_Ball.m_fDirY;
                    _Ball.ReflectXDir();
                }
                else if( iFound == 1 )
                {
                    _Ball.m_uiScreenX += t1*_Ball.m_fDirX;
                    _Ball.m_uiScreenY = m_uiScreenY-MeteorLevel.BALL_RADIUS-1;
                    _Ball.ReflectYDir();
                }
                if( t1 == 1000 )
                {
                    StepBall(_Ball, 19);
                    _Ball.ReflectXDir();
                    _Ball.ReflectYDir();
                }
            }

            UpdateState( _Ball, false );
            bResult = true;
        }
        else
        {
            // This last branch takes moving left and up, and also any direction with a zero
            // component that reached here, treating it the same way.
            if( m_Neighbors[BRICK_RIGHT] != -1 && m_Neighbors[BRICK_BOTTOM] != -1 )
            {
                StepBall(_Ball, 18);
                _Ball.ReflectXDir();
                _Ball.ReflectYDir();
                UpdateState( _Ball, false );
            }
            else
            if( m_Neighbors[BRICK_RIGHT] != -1 )
            {
                t1 = (m_uiScreenY+m_pGameLevel.BRICK_HEIGHT - ballTop)/_Ball.m_fDirY;
                _Ball.m_uiScreenX += t1*_Ball.m_fDirX;
                _Ball.m_uiScreenY = m_uiScreenY+m_pGameLevel.BRICK_HEIGHT_EX+MeteorLevel.BALL_RADIUS;
                _Ball.ReflectYDir();
                UpdateState( _Ball, true );
            }
            else
            if( m_Neighbors[BRICK_BOTTOM] != -1 )
            {
                t1 = (m_uiScreenX+m_pGameLevel.BRICK_WIDTH - ballLeft)/_Ball.m_fDirX;
                _Ball.m_uiScreenX = m_uiScreenX+m_pGameLevel.BRICK_WIDTH_EX+MeteorLevel.BALL_RADIUS;
                _Ball.m_uiScreenY += t1*_Ball.m_fDirY;
                _Ball.ReflectXDir();
                UpdateState( _Ball, false );
            }
            else
            {
                float t = (m_uiScreenX+m_pGameLevel.BRICK_WIDTH - ballLeft)/_Ball.m_fDirX ;
                float spanMin = m_uiScreenY-MeteorLevel.BALL_RADIUS;
                float spanMax = m_uiScreenY+m_pGameLevel.BRICK_HEIGHT+MeteorLevel.BALL_RADIUS;
                ClosestPoint( t, spanMin, spanMax,
                    _Ball.m_uiScreenY, _Ball.m_fDirY,0);

                t = (m_uiScreenY+m_pGameLevel.BRICK_HEIGHT - ballTop)/_Ball.m_fDirY ;
                spanMin = m_uiScreenX-MeteorLevel.BALL_RADIUS;
                spanMax = m_uiScreenX+m_pGameLevel.BRICK_WIDTH+MeteorLevel.BALL_RADIUS;
                ClosestPoint( t, spanMin, spanMax,
                    _Ball.m_uiScreenX, _Ball.m_fDirX, 1);
                if( iFound == 0 )
                {
                    _Ball.m_uiScreenX = m_uiScreenX+m_pGameLevel.BRICK_WIDTH_EX+MeteorLevel.BALL_RADIUS;
                    _Ball.m_uiScreenY += t1*_Ball.m_fDirY;
                    _Ball.ReflectXDir();
                }
                else if( iFound == 1 )
                {
                    _Ball.m_uiScreenX += t1*_Ball.m_fDirX;
                    _Ball.m_uiScreenY = m_uiScreenY+m_pGameLevel.BRICK_HEIGHT_EX+MeteorLevel.BALL_RADIUS;
                    _Ball.ReflectYDir();
                }
                if( t1 == 1000 )
                {
                    StepBall(_Ball, 19);
                    _Ball.ReflectXDir();
                    _Ball.ReflectYDir();
                }
                UpdateState( _Ball, iFound == 1 );
            }

            bResult = true;
        }

        return( bResult );
    }

    /**
     * Contact test with no bounce or repositioning: on contact the brick takes a hit (vertical
     * when the ball moves up) and the ball keeps its path.
     */
    public boolean CheckNextHit( CBall _Ball )
    {
        if( IsZeroBrotherBrick() )
        {
            m_ucLife = 0;
            return false;
        }
        if( IsIntersection( _Ball ) )
        {
            UpdateState( _Ball, (_Ball.m_fDirY < 0));
            return true;
        }
        return false;
    }

    /**
     * A shot pair at X0 and X1, each m_usCurrentWidth wide; SHOOTER_EXPIRE marks a shot as spent.
     */
    public boolean CheckHit(CShooter _Shooter)
    {
        // Shot columns X0 and X1 are each tested for horizontal overlap; the single shot Y must
        // then lie within the brick's height.
        if( (m_uiScreenX <= _Shooter.m_uiX0 + _Shooter.m_usCurrentWidth &&
            _Shooter.m_uiX0 <= m_uiScreenX + m_pGameLevel.BRICK_WIDTH) ||
            (m_uiScreenX <= _Shooter.m_uiX1 + _Shooter.m_usCurrentWidth &&
            _Shooter.m_uiX1 <= m_uiScreenX + m_pGameLevel.BRICK_WIDTH) )
        {	// process the state only if brick is reachable !!!
            if( _Shooter.m_uiY <= m_uiScreenY + m_pGameLevel.BRICK_HEIGHT &&
                _Shooter.m_uiY >= m_uiScreenY )
            {
				// check first shooter type
                if( _Shooter.m_ucType != CShooter.SHOOTER_BULLET )
                {
                    // A missile destroys the brick outright instead of doing an ordinary hit.
                    _Shooter.PlaySound(15);
                    Destroy( 0 );
                }
                else
                BasicUpdate( true, _Shooter.iSound );
                // Super missiles go on through bricks and are never spent.
                if( _Shooter.m_ucType != CShooter.SHOOTER_SUPER_MISSILE )
                {
                    // set shooter new states
                    if( m_uiScreenX <= _Shooter.m_uiX0 + _Shooter.m_usCurrentWidth &&
                    _Shooter.m_uiX0 <= m_uiScreenX + m_pGameLevel.BRICK_WIDTH)
                    {
                        // X0 is spent if it overlaps, otherwise X1, so a brick touched by both
                        // shots spends only X0 per call.
                        _Shooter.m_uiX0 = CShooter.SHOOTER_EXPIRE;
                    }
                    else
                        _Shooter.m_uiX1 = CShooter.SHOOTER_EXPIRE;
                }
                // Once both shots are spent the shooter is marked unprocessed; super missiles
                // never reach this.
                if( _Shooter.m_ucType != CShooter.SHOOTER_SUPER_MISSILE && _Shooter.m_uiX1 >= CShooter.SHOOTER_EXPIRE && _Shooter.m_uiX0 >= CShooter.SHOOTER_EXPIRE )
                    _Shooter.SetProcessed(false);
                return true;
            }
        }
        return false;
    }

    /**
     * A plasma ball destroys any brick it overlaps without bouncing: each axis passes when either
     * extreme of the ball (centre ± BALL_RADIUS) is inside the brick's span. Radius 5, brick X
     * 100..140: ball X 97 has right edge 102 inside, so X passes.
     */
    public boolean CheckHitPlasma( CBall _Ball )
    {
        boolean bInterX=(_Ball.m_uiScreenX - MeteorLevel.BALL_RADIUS >= m_uiScreenX &&
            _Ball.m_uiScreenX - MeteorLevel.BALL_RADIUS <= m_uiScreenX + m_pGameLevel.BRICK_WIDTH) ||
            (_Ball.m_uiScreenX + MeteorLevel.BALL_RADIUS >= m_uiScreenX &&
            _Ball.m_uiScreenX + MeteorLevel.BALL_RADIUS <= m_uiScreenX + m_pGameLevel.BRICK_WIDTH);
        boolean bInterY=(_Ball.m_uiScreenY - MeteorLevel.BALL_RADIUS >= m_uiScreenY &&
            _Ball.m_uiScreenY - MeteorLevel.BALL_RADIUS <= m_uiScreenY + m_pGameLevel.BRICK_HEIGHT) ||
            (_Ball.m_uiScreenY + MeteorLevel.BALL_RADIUS >= m_uiScreenY &&
            _Ball.m_uiScreenY + MeteorLevel.BALL_RADIUS <= m_uiScreenY + m_pGameLevel.BRICK_HEIGHT);
        if( bInterX && bInterY )
        {
            PlayBallBrick( _Ball.iSound);
            Destroy( 0 );
        }
        else
            return false;
        return true;
    }

    /**
     * True while the brick has life; false after its last hit, Destroy or a cleared brother group.
     */
    public final boolean IsProcessed()
    {
        return( m_ucLife != 0 );
    }

    public final boolean IsBomb()
    {
        return(m_ucType == Bomb);
    }

    /**
     * ucFrame * 8 delays the countdown; for a bomb, ucFrame 2 gives 16 + ROBOT_EXPLODE (45) = 61.
     * Above ROBOT_EXPLODE the brick image stays, at exactly ROBOT_EXPLODE neighbours are struck,
     * and ROBOT_EXPLODE..1 plays the explosion.
     */
    public final void Destroy(int ucFrame)
    {
        // Non-bombs get a countdown too, but draw only acts on it for Bomb bricks.
        m_ucBombExplode = (short)(ucFrame << 3);
        if( IsBomb() )
            m_ucBombExplode += MeteorLevel.ROBOT_EXPLODE;
        m_ucLife = 0;
	
        if( m_ucType == Usual || m_ucType == Surprise )
		    m_pGameLevel.AddScore(5 );
        else
            m_pGameLevel.AddScore(10 );

	// destroying one brother brick clears the whole group
        if( m_ucType == Brother )
            m_pGameLevel.m_uiBrotherCount = 0;

        // Releases the bonus only for a surprise brick still at slot 0, i.e. never hit; a hit one
        // released it already.
        if( m_ucType < Partial2 && m_ucDrawType != 1 )
            StartBonus();
    }

    /**
     * True during the animated part of the countdown, ROBOT_EXPLODE..1.
     */
    public final boolean IsExplosion()
    {
        return( IsBomb() &&
            m_ucBombExplode <= MeteorLevel.ROBOT_EXPLODE && m_ucBombExplode > 0 );
    }

    /**
     * True while a destroyed bomb is still in the delay part of its countdown, before the
     * explosion.
     */
    public final boolean Is2Explode()
    {
        return( IsBomb() &&
            m_ucBombExplode > MeteorLevel.ROBOT_EXPLODE);
    }

    /**
     * False only for Always bricks, the one type BasicUpdate never wears down.
     */
    public boolean IsGameBrick()
    {
        return m_ucType != Always;
    }

    public boolean IsBrotherBrick()
    {
        return m_ucType == Brother;
    }

    public boolean IsBonusActive()
    {
        return (m_pBonus != null);
    }

// brick bonus definition part
    public void SetOwnBonus(MeteorLevel gameLevel)
    {
        // Sets m_pGameLevel, which almost every method dereferences, so this must run before the
        // brick is used. Only types 0..15 get a bonus image.
        m_pGameLevel = gameLevel;

        // Types above Partial1 leave m_pOwnBonus as it was.
        if( m_ucType <= Partial1 )
            m_pOwnBonus = gameLevel.m_BonusImages[m_ucType];
    }

    /**
     * Starts at most one falling bonus at a time; its callers here reach it only for surprise
     * bricks, which get m_pOwnBonus from SetOwnBonus.
     */
    public void StartBonus()
    {
        if( !IsBonusActive() )
        {
            m_pBonus = m_pOwnBonus;
            // place the bonus at the brick centre
            m_uiBonusX = m_uiScreenX + m_pGameLevel.BRICK_WIDTH / 2 - m_pBonus.GetXSize() / 2;
            // Y starts at the brick's vertical centre, and StepBonus moves it down from there.
            m_uiBonusY = m_uiScreenY + m_pGameLevel.BRICK_HEIGHT / 2;
        }
    }

    public void DrawBonus(MeteorLevel gameLevel, Canvas gl )
    {
        if( m_pBonus != null )
        {
            // Advancing the shared m_ucFrame picks the sparkle frame; sparkle and bonus are
            // centred on each other through their half sizes, and the bonus is drawn last so it
            // sits on top.
            int iIndex = gameLevel.m_Sparkle[0].GetMulti( ++m_ucFrame );
            int usX = m_uiBonusX + m_pBonus.GetWidth2() - gameLevel.m_Sparkle[iIndex].GetWidth2();
            int usY = m_uiBonusY + m_pBonus.GetHeight2() - gameLevel.m_Sparkle[iIndex].GetHeight2();
            gameLevel.m_Sparkle[iIndex].SetPos(usX, usY);
            gameLevel.m_Sparkle[iIndex].draw(gl, gameLevel.m_nTextureSparkle);
            m_pBonus.SetPos( m_uiBonusX, m_uiBonusY );
            m_pBonus.draw(gl, gameLevel.m_nTextureElems);
        }
    }

    /**
     * Moves the falling bonus down and tests it against the rocket; needs an active bonus, as
     * m_pBonus is dereferenced. Returns -1 when nothing is left to the caller, including effects
     * applied to the rocket here, or a MeteorLevel code the caller must act on.
     */
    public final int StepBonus( CMainRocket _Rocket )
    {
        int lRet = -1;
        m_uiBonusY+=MeteorLevel.METEOR_BONUS_SPEED;

        // Caught when the bonus overlaps the rocket's m_iCX ± m_usHalfSize horizontally and its Y
        // lies between ScreenH - ROCKET_MAIN_H - ROCKET_COVER and ScreenH.
        if( m_uiBonusX + m_pBonus.GetWidth() >= _Rocket.m_iCX - _Rocket.m_usHalfSize &&
            m_uiBonusX <= _Rocket.m_iCX + _Rocket.m_usHalfSize &&
            m_uiBonusY >= _Rocket.GetScreenH() - CMainRocket.ROCKET_MAIN_H - CMainRocket.ROCKET_COVER &&
            m_uiBonusY <= _Rocket.GetScreenH())
        {
            // Clearing m_pBonus first ends the bonus for rocket effects and returned codes alike;
            // each surprise type 0..15 has its own case.
            m_pBonus = null;
            switch(m_ucType)
            {
            case SmallSurprise:	// Promenyti rakete i maza
            _Rocket.SetSmall();
            break;
            case BigSurprise:	// Promenyti raket i didel
            _Rocket.SetLarge();
            break;
            case FastSurprise:	// Paspartinti
            _Rocket.SetDelta( m_pGameLevel.METEOR_FAST_SPEED );
            break;
            case SlowSurprise:	// Sulestinti
            _Rocket.SetDelta( m_pGameLevel.METEOR_SLOW_SPEED );
            break;
            case MissileSurprise:
            return MeteorLevel.MISSILE;
            case BulletSurprise:
            return MeteorLevel.BULLET;
            case SuperMissileSurprise:
            return MeteorLevel.SUPER_MISSILE;
            case FireBallSurprise:
            return MeteorLevel.FIRE_BALL;
            case PlasmaBallSurprise:
            return MeteorLevel.PLASMA_BALL;
            case MagnetSurprise:
            _Rocket.EnableMagnet(true);
            break;
            case ShieldSurprise:
            _Rocket.EnableShield(true);
            break;
            case WallSurprise:
            return MeteorLevel.WALL;
            case UsualBallSurprise:
            return MeteorLevel.USUAL_BALL;
            case _7Surprise:
            return MeteorLevel.SURPRISE7;
            case LifeSurprise:
            return MeteorLevel.INCREASE_LIFE;
            case _3Surprise:
            return MeteorLevel.SURPRISE3;
            default:
            break;
            }
        }
        else
        {
            // A missed bonus is dropped once its Y passes ScreenH minus its width.
            if( m_uiBonusY > _Rocket.GetScreenH() - m_pBonus.GetWidth() )
                m_pBonus = null;
        }

        return lRet;
    }
}
