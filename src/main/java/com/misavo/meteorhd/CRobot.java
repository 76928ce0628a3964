/*
 * Models one enemy robot: it loops along a path of waypoints, collides with balls and with the
 * player's shots, loses lives, adds score when its life reaches zero and then plays an explosion.
 * StepPos moves it, the CheckHit overloads detect and resolve collisions, and Draw renders it and
 * advances the explosion. The collision methods share fx and fy, the box's top-left corner, which
 * GetTopLeft recomputes from the center and the current image. CheckHit's edge sweep shares t1 and
 * iFound with ClosestPoint. Once life is zero, movement stops and Draw counts explosion frames
 * until IsProcessed turns false.
 */
package com.misavo.meteorhd;

import android.graphics.Canvas;

class CRobot {
    public static final  int Robotb = 0;
    public static final  int Robots = 1;
    public static final  int RobotOkrb = 2;
    public static final int RobotOkrs = 3;
    public static final  int RobotFireb = 4;
    public static final int RobotFires = 5;
    public static final  int RobotBombb = 6;
    public static final int RobotBombs = 7;

     /**
      * Optional; when set, Draw stamps it once per remaining life above the robot.
      */
     GLSprite m_pLifeCounter = null;
     GLSprite m_pCurrentImage = new GLSprite();

    public MeteorLevel m_pGameLevel;

    /**
     * Waypoints as interleaved pairs, so point i sits at indices 2i (x) and 2i+1 (y); InitL sizes
     * it.
     */
    float[] m_pCoords;

    /**
     * Each segment between two waypoints is walked in N_STEPS equal steps.
     */
    float m_fInvSteps = 1f / N_STEPS;

    int m_uiCurrentPoint = 0;
    /**
     * Starts at N_STEPS so the first StepPos call opens a segment at once; with m_uiCurrentPoint
     * at 0, that first segment starts at waypoint 1.
     */
    int m_uiCurrentStep = N_STEPS;
    int m_uiFrame;
    int m_ucType;
    int m_ucMissileType;
    int m_ucLife;
    int m_uiNumPos;
    /**
     * Zero while alive; once life is zero it counts explosion frames, and IsProcessed stays true
     * until it equals ROBOT_EXPLODE.
     */
    int m_ucExplodeTime;

    float m_fX, m_fY;
    float m_fDeltaX, m_fDeltaY;

    /**
     * Edge chosen by ClosestPoint: 0 for a vertical side (fx or fx + m_fWidth), 1 for a horizontal
     * side (fy or fy + m_fHeight).
     */
    private int iFound;

    float m_fDX = 0.0f, m_fDY = 0.0f;
    /**
     * Collision box size read by every hit test; SetCollisionParams replaces it.
     */
    float m_fWidth = 60.0f, m_fHeight = 40.0f;
    float m_fTop, m_fLeft;

    /**
     * Top-left of the collision box; valid only right after GetTopLeft, since the robot keeps
     * moving.
     */
    float fx, fy;
    /**
     * Best sweep time found so far; exactly 1000 means no candidate yet.
     */
    private float t1;
    private static final int N_STEPS = 160;

    public CRobot() {
    }

    public final boolean IsShootingEnabled() {
        return m_ucMissileType != CEnemyShooter.ENEMY_MISSILE_NONE;
    }

    /**
     * Every call that ends with life at zero advances the explosion timer by one and adds score,
     * 30 for a robot with a missile type and 20 otherwise.
     */
    public final void DecreaseLife() {
        if (m_ucLife != 0)
            --m_ucLife;

        if (m_ucLife == 0) {
            ++m_ucExplodeTime;
            if (IsShootingEnabled())
                m_pGameLevel.AddScore(30);
            else
                m_pGameLevel.AddScore(20);
        }
    }

    /**
     * Handles near-axis motion, where a direction component lies within ±0.1. It reports a hit
     * only if the ball's span on the other axis overlaps the box. It then snaps the ball just
     * outside the face it was heading toward, reflects it and takes a life. Diagonal motion
     * returns false and is left to the sweep in CheckHit.
     */
    boolean CheckStraight(CBall ball) {
        GetTopLeft();
        if (ball.m_fDirX <=0.1 && ball.m_fDirX >=-0.1) {
            // For vertical travel, snapping to fy - radius or fy + height + radius keeps the ball
            // from staying inside the box after the reflection.
            if (ball.m_uiScreenX + MeteorLevel.BALL_RADIUS >= fx && ball.m_uiScreenX - MeteorLevel.BALL_RADIUS <= fx + m_fWidth) {
                if (ball.m_fDirY > 0) {
                    ball.m_uiScreenY = fy - MeteorLevel.BALL_RADIUS;
                } else {
                    ball.m_uiScreenY = fy + m_fHeight + MeteorLevel.BALL_RADIUS;
                }
                ball.ReflectYDir();
                this.DecreaseLife();
                return true;
            }
        } else if (ball.m_fDirY <=0.1 && ball.m_fDirY >=-0.1){
            if (ball.m_uiScreenY + MeteorLevel.BALL_RADIUS >= fy && ball.m_uiScreenY - MeteorLevel.BALL_RADIUS <= fy + m_fHeight) {
                if (ball.m_fDirX > 0) {
                    ball.m_uiScreenX = fx - MeteorLevel.BALL_RADIUS;
                } else {
                    ball.m_uiScreenX = fx + m_fWidth + MeteorLevel.BALL_RADIUS;
                }
                ball.ReflectXDir();
                this.DecreaseLife();
                return true;
            }
        }
        return false;
    }

    /**
     * Stays true while alive, or until the explosion timer reaches exactly ROBOT_EXPLODE. Draw
     * advances the timer one per call.
     */
    public final boolean IsProcessed() {
        return m_ucLife != 0 || m_ucExplodeTime != MeteorLevel.ROBOT_EXPLODE;
    }

    /**
     * Alive only; unlike IsProcessed it is already false while the explosion plays.
     */
    public final  boolean IsProcessedEx() {
        return m_ucLife != 0;
    }

    public final void SetGameLevel(MeteorLevel pLevel) {
        m_pGameLevel = pLevel;
    }

    /**
     * Moves the robot one step along its loop; it does nothing once life is zero. For example,
     * with 3 waypoints the first call picks segment 1→2, each delta is (p2 - p1)/160 per axis, and
     * after 160 calls the segment becomes 2→0.
     */
    public final void StepPos() {
        if (m_ucLife != 0) {
            if (m_uiCurrentStep == N_STEPS) {
                m_uiCurrentPoint++;
                m_uiCurrentPoint %= m_uiNumPos;
                m_uiCurrentStep = 0;
                // Wraps to waypoint 0 after the last, which makes the path a closed loop; the
                // shift doubles the point to its x index in m_pCoords.
                int uiNextPoint = m_uiCurrentPoint != (m_uiNumPos - 1) ? (m_uiCurrentPoint + 1) : 0;
                uiNextPoint <<= 1;
                m_fDeltaX = (m_pCoords[uiNextPoint] - m_pCoords[m_uiCurrentPoint << 1]) * m_fInvSteps;
                m_fDeltaY = (m_pCoords[uiNextPoint + 1] - m_pCoords[(m_uiCurrentPoint << 1) + 1]) * m_fInvSteps;
            }
            // Linear interpolation: at step 80 of 160 the robot is halfway between the two
            // waypoints.
            m_fX = m_pCoords[m_uiCurrentPoint << 1] + (m_uiCurrentStep * m_fDeltaX);
            m_fY = m_pCoords[(m_uiCurrentPoint << 1) + 1] + (m_uiCurrentStep * m_fDeltaY);

            m_uiCurrentStep++;
        }
    }

    /**
     * Converts the center (m_fX, m_fY) to the top-left by subtracting the current image's
     * GetWidth2 and GetHeight2, and stores it in fx and fy for the collision tests.
     */
    public final void GetTopLeft() {
        fy = m_fY - m_pCurrentImage.GetHeight2();
        fx = m_fX - m_pCurrentImage.GetWidth2();
    }

    public final void Draw(MeteorLevel pLevel, Canvas gl) {
        if (IsProcessed()) {
            int usW2;
            // While exploding, the first explosion frame's size is used to center every frame.
            if (m_ucLife != 0)
                usW2 = m_pCurrentImage.GetWidth2();
            else
                usW2 = pLevel.m_RobotExplode[0].GetWidth2();

            int usH2;
            if (m_ucLife != 0)
                usH2 = m_pCurrentImage.GetHeight2();
            else
                usH2 = pLevel.m_RobotExplode[0].GetHeight2();

            int usX = (int) m_fX - usW2;
            // Only the right edge is clamped; x may still be negative and y is not clamped.
            if (usX >= pLevel.GetScreenW())
                usX = pLevel.GetScreenW() - 1;
            int usY = (int) m_fY - usH2;

            if (m_ucLife != 0) {
                if (m_pLifeCounter != null)
                    for (int i = 0; i < m_ucLife; i++) {

                        // Pips sit 5 pixels apart, starting 4 left of the sprite and 5 above it,
                        // so with 3 lives they land at x-4, x+1 and x+6.
                        m_pLifeCounter.SetPos(usX - 4 + i * 5, usY - 5);
                        m_pLifeCounter.draw(gl, pLevel.m_nTextureElems);
                    }

                m_pCurrentImage.SetPos(usX, usY);
                m_pCurrentImage.draw(gl, pLevel.m_nTextureRobots);
            } else {
                // GetMulti maps the timer to a frame index; the increment after drawing is what
                // eventually ends the explosion.
                int iIndex= pLevel.m_RobotExplode[0].GetMulti(m_ucExplodeTime);
                pLevel.m_RobotExplode[iIndex].SetPos(usX, usY);
                pLevel.m_RobotExplode[iIndex].draw(gl, pLevel.m_nBrickExplode);
                ++m_ucExplodeTime;
            }
        }
    }

    // Check intersection
    public final void ClosestPoint(float t0, float cmp1, float cmp2, float pf, float pfd, int iRet) {
        // Accepts t0 if it is non-negative and earlier than the current best, or if no candidate
        // exists yet, or if it is non-negative while the best is negative. So forward times win
        // over backward ones. For example, a first call with -2 is taken against the 1000
        // sentinel, and a second call with 3 then replaces it.
        if (t0 >= 0 && t0 < t1 || t0 < 0 && t1 == 1000 || t0 >= 0 && t1 < 0) {
            float yi = pf + t0 * pfd;
            // The other coordinate at that time must fall on the edge widened by the ball radius,
            // or the candidate is ignored.
            if (yi >= cmp1 && yi <= cmp2) {
                t1 = t0;
                iFound = iRet;
            }
        }
    }

    /**
     * Reports a hit in three cases: the center lies within the box's vertical span and within a
     * radius of a vertical side, or within the horizontal span and within a radius of a horizontal
     * side, or within a radius of a corner.
     */
    boolean IsIntersection(CBall ball) {
        GetTopLeft();

        boolean bInter1 = false;
        boolean bInter2 = false;
        if (ball.m_uiScreenY >= fy && ball.m_uiScreenY <= fy + m_fHeight)
            if ((Math.abs(ball.m_uiScreenX - fx) <= MeteorLevel.BALL_RADIUS) || (Math.abs(ball.m_uiScreenX - (fx + m_fWidth)) <= MeteorLevel.BALL_RADIUS))
                bInter1 = true;

        if (ball.m_uiScreenX >= fx && ball.m_uiScreenX <= fx + m_fWidth)
            if ((Math.abs(-ball.m_uiScreenY + fy) <= MeteorLevel.BALL_RADIUS) || (Math.abs(ball.m_uiScreenY - (fy + m_fHeight)) <= MeteorLevel.BALL_RADIUS))
                bInter2 = true;


        // The corners are tested with squared distances against BALL_RADIUS_SQR, so no square root
        // is needed.
        if (!bInter1 && !bInter2) {
            float fDist = (ball.m_uiScreenX - fx) * (ball.m_uiScreenX - fx) + (ball.m_uiScreenY - fy) * (ball.m_uiScreenY - fy);
            if (fDist <= MeteorLevel.BALL_RADIUS_SQR)
                bInter1 = true;
            else {
                fDist = (ball.m_uiScreenX - fx - m_fWidth) * (ball.m_uiScreenX - fx - m_fWidth) + (ball.m_uiScreenY - fy) * (ball.m_uiScreenY - fy);
                if (fDist <= MeteorLevel.BALL_RADIUS_SQR)
                    bInter1 = true;
                else {
                    fDist = (ball.m_uiScreenX - fx) * (ball.m_uiScreenX - fx) + (ball.m_uiScreenY - fy - m_fHeight) * (ball.m_uiScreenY - fy - m_fHeight);
                    if (fDist <= MeteorLevel.BALL_RADIUS_SQR)
                        bInter1 = true;
                    else {
                        fDist = (ball.m_uiScreenX - fx - m_fWidth) * (ball.m_uiScreenX - fx - m_fWidth) + (ball.m_uiScreenY - fy - m_fHeight) * (ball.m_uiScreenY - fy - m_fHeight);
                        if (fDist <= MeteorLevel.BALL_RADIUS_SQR)
                            bInter1 = true;
                    }
                }
            }
            return bInter1;
        }
        return true;
    }

    boolean CheckHit(CBall ball) {
        if (IsIntersection(ball)) {
            // Sound 15 is chosen when this hit can finish the robot (a fire ball at 2 lives or
            // fewer, a usual ball at 1); any other hit plays 7.
            if (ball.GetBallType() == MeteorLevel.FIRE_BALL && m_ucLife <= 2
                    || (ball.GetBallType() == MeteorLevel.USUAL_BALL && m_ucLife == 1))
                ball.PlaySound(15);
            else
                ball.PlaySound(7);

            // A fire ball takes one extra life on top of the DecreaseLife below.
            if (ball.GetBallType() == MeteorLevel.FIRE_BALL)
                m_ucLife--;
            else if (ball.GetBallType() == MeteorLevel.PLASMA_BALL) {
                ball.PlaySound(15);
                // A plasma ball destroys the robot outright and does not bounce.
                m_ucLife = 1;
                this.DecreaseLife();
                return true;
            }

            // Non-axis motion is resolved by moving the ball along its direction to the chosen box
            // edge, then reflecting it.
            if (!CheckStraight(ball)) {
                // 1000 is the exact value ClosestPoint tests for "none yet"; a passing candidate
                // overwrites iFound with 0 or 1.
                t1 = 1000;
                iFound = 10;

                GetTopLeft();

                float ballTop = ball.m_uiScreenY - MeteorLevel.BALL_RADIUS;
                float ballBottom = ball.m_uiScreenY + MeteorLevel.BALL_RADIUS;
                float ballLeft = ball.m_uiScreenX - MeteorLevel.BALL_RADIUS;
                float ballRight = ball.m_uiScreenX + MeteorLevel.BALL_RADIUS;

                // Direction (+ +)
                if (ball.m_fDirX > 0 && ball.m_fDirY > 0) {
                    // Time for the ball's right side to reach the edge at fx; it is usually
                    // negative because the ball already overlaps. For example, with fx 100, center
                    // x 95, radius 8 and dirX 0.5: (100-103)/0.5 = -6.
                    float t = (fx - ballRight) / ball.m_fDirX;
                    ClosestPoint(t, fy - MeteorLevel.BALL_RADIUS, fy + m_fHeight + MeteorLevel.BALL_RADIUS, ball.m_uiScreenY, ball.m_fDirY, 0);
                    t = (fy - ballBottom) / ball.m_fDirY;
                    ClosestPoint(t, fx - MeteorLevel.BALL_RADIUS, fx + m_fWidth + MeteorLevel.BALL_RADIUS, ball.m_uiScreenX, ball.m_fDirX, 1);

                    if (iFound == 0) {
                        // Places the center so the ball's right side lies on fx (95 - 6·0.5 = 92
                        // in the example), then flips horizontal direction.
                        ball.m_uiScreenX = ballRight + t1 * ball.m_fDirX - MeteorLevel.BALL_RADIUS;
                        ball.m_uiScreenY += t1 * ball.m_fDirY;
                        ball.ReflectXDir();
                    } else {
                        ball.m_uiScreenX += t1 * ball.m_fDirX;
                        // Otherwise the ball's side facing fy is placed on that edge and the
                        // vertical direction flips.
                        ball.m_uiScreenY = ballBottom + t1 * ball.m_fDirY - MeteorLevel.BALL_RADIUS;
                        ball.ReflectYDir();
                    }

                    this.DecreaseLife();
                    return true;
                } else if (ball.m_fDirX > 0.0f && ball.m_fDirY < 0.0f) {
                    float t = (fx - ballRight) / ball.m_fDirX;
                    ClosestPoint(t, fy - MeteorLevel.BALL_RADIUS, fy + m_fHeight + MeteorLevel.BALL_RADIUS, ball.m_uiScreenY, ball.m_fDirY, 0);
                    t = (fy + m_fHeight - ballTop) / ball.m_fDirY;
                    ClosestPoint(t, fx - MeteorLevel.BALL_RADIUS, fx + m_fWidth + MeteorLevel.BALL_RADIUS, ball.m_uiScreenX, ball.m_fDirX, 1);

                    if (iFound == 0) {
                        ball.m_uiScreenX = ballRight + t1 * ball.m_fDirX - MeteorLevel.BALL_RADIUS;
                        ball.m_uiScreenY += t1 * ball.m_fDirY;
                        ball.ReflectXDir();
                    } else {
                        ball.m_uiScreenX += t1 * ball.m_fDirX;
                        ball.m_uiScreenY = ballTop + t1 * ball.m_fDirY + MeteorLevel.BALL_RADIUS;
                        ball.ReflectYDir();
                    }
                    this.DecreaseLife();
                    return true;
                } else if (ball.m_fDirX < 0.0f && ball.m_fDirY > 0.0f) {
                    float t = (fx + m_fWidth - ballLeft) / ball.m_fDirX;
                    ClosestPoint(t, fy - MeteorLevel.BALL_RADIUS, fy + m_fHeight + MeteorLevel.BALL_RADIUS, ball.m_uiScreenY, ball.m_fDirY, 0);
                    t = (fy - ballBottom) / ball.m_fDirY;
                    ClosestPoint(t, fx - MeteorLevel.BALL_RADIUS, fx + m_fWidth + MeteorLevel.BALL_RADIUS, ball.m_uiScreenX, ball.m_fDirX, 1);

                    if (iFound == 0) {
                        ball.m_uiScreenX = ballLeft + t1 * ball.m_fDirX + MeteorLevel.BALL_RADIUS;
                        ball.m_uiScreenY += t1 * ball.m_fDirY;
                        ball.ReflectXDir();
                    } else {
                        ball.m_uiScreenX += t1 * ball.m_fDirX;
                        ball.m_uiScreenY = ballBottom + t1 * ball.m_fDirY - MeteorLevel.BALL_RADIUS;
                        ball.ReflectYDir();
                    }
                    this.DecreaseLife();
                } else {
                    float t = (fx + m_fWidth - ballLeft) / ball.m_fDirX;
                    ClosestPoint(t, fy - MeteorLevel.BALL_RADIUS, fy + m_fHeight + MeteorLevel.BALL_RADIUS, ball.m_uiScreenY, ball.m_fDirY, 0);
                    t = (fy + m_fHeight - ballTop) / ball.m_fDirY;
                    ClosestPoint(t, fx - MeteorLevel.BALL_RADIUS, fx + m_fWidth + MeteorLevel.BALL_RADIUS, ball.m_uiScreenX, ball.m_fDirX, 1);

                    if (iFound == 0) {
                        ball.m_uiScreenX = ballLeft + t1 * ball.m_fDirX + MeteorLevel.BALL_RADIUS;
                        ball.m_uiScreenY += t1 * ball.m_fDirY;
                        ball.ReflectXDir();
                    } else {
                        ball.m_uiScreenX += t1 * ball.m_fDirX;
                        ball.m_uiScreenY = ballTop + t1 * ball.m_fDirY + MeteorLevel.BALL_RADIUS;
                        ball.ReflectYDir();
                    }

                    this.DecreaseLife();

                }
            }
            // Any intersection returns true, whether the ball bounced here or in CheckStraight.
            return true;
        }
        return false;
    }

    /**
     * Tests the shot's two projectiles against the box. x0 is treated as the right end of a span
     * m_usCurrentWidth wide, and x1 as a single point. The projectile's y must lie within the box
     * height.
     */
    boolean CheckHit(CShooter pShooter) {
        GetTopLeft();
        if ((fx <= pShooter.m_uiX0 && pShooter.m_uiX0 - pShooter.m_usCurrentWidth <= fx + m_fWidth)
                || (fx <= pShooter.m_uiX1 && pShooter.m_uiX1 <= (fx + m_fWidth)))
            if (pShooter.m_uiY <= (fy + m_fHeight) && pShooter.m_uiY >= fy) {
                m_pGameLevel.iSound.Play(7);

                // A super missile sets life to 1 so the next call kills; a missile takes one extra
                // life, so 3 lives become 1. A bullet only loses the one life taken by
                // DecreaseLife.
                if (pShooter.m_ucType == CShooter.SHOOTER_SUPER_MISSILE)
                    m_ucLife = 1;
                else if (pShooter.m_ucType == CShooter.SHOOTER_MISSILE && m_ucLife != 0)
                    --m_ucLife;

                this.DecreaseLife();

                // A projectile other than a super missile is removed by parking it at
                // SHOOTER_EXPIRE, x0 first by the same test; super missiles keep flying.
                if (pShooter.m_ucType != CShooter.SHOOTER_SUPER_MISSILE) {
                    if (fx <= pShooter.m_uiX0 && pShooter.m_uiX0 - pShooter.m_usCurrentWidth <= fx + m_fWidth)
                        pShooter.m_uiX0 = CShooter.SHOOTER_EXPIRE;
                    else
                        pShooter.m_uiX1 = CShooter.SHOOTER_EXPIRE;
                }

                // Once both projectiles are parked, the shot is switched off; passing false plays
                // no sound.
                if (pShooter.m_ucType != CShooter.SHOOTER_SUPER_MISSILE && pShooter.m_uiX1 >= CShooter.SHOOTER_EXPIRE && pShooter.m_uiX0 >= CShooter.SHOOTER_EXPIRE)
                    pShooter.SetProcessed(false);

                return true;
            }

        return false;
    }

    /**
     * The width and height become the box that every collision test uses; dx and dy are only
     * stored here.
     */
    public final void SetCollisionParams(float dx, float dy, float w, float h) {
        m_fDX = dx;
        m_fDY = dy;

        m_fWidth = w;
        m_fHeight = h;
    }

    public final int GetType() {
        return m_ucType;
    }

    public final void SetCurrentImage(GLSprite pSprite) {
        m_pCurrentImage = pSprite;
    }

    public final void SetLifeCounterSprite(GLSprite pLifeCounter) {
        m_pLifeCounter = pLifeCounter;
    }

    /**
     * Bytes widen to int with sign. The coordinate array holds two floats per waypoint and is
     * allocated only when uiNum is nonzero.
     */
    public final void InitL(byte ucType, byte ucLife, byte ucMissile, byte uiNum) {
        m_ucType = ucType;
        m_ucLife = ucLife;
        m_uiNumPos = uiNum;
        m_ucMissileType = ucMissile;

        if (m_uiNumPos != 0)
            m_pCoords = new float[m_uiNumPos << 1];
    }
}
