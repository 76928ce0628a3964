/*
 * Tracks one ball's floating-point position and unit direction, moves it along that direction, and
 * records recent integer positions in a circular tail buffer. The limit and rocket checks clamp
 * the ball back inside the play area and change its direction. A bottom-limit crossing without the
 * safe flag calls Die, which takes a life and starts a 40-frame die counter. While snapped,
 * MoveSnapped puts the ball on the rocket's rim at the stored snap angle each frame. The tail
 * length m_uiUpper follows the ball type, but SetBallType changes it only while m_uiDieFrame is
 * zero, whereas InitBallOnRocket always sets it.
 */
package com.misavo.meteorhd;

/**
 * Game ball: position, unit direction and a ring of tail points. USUAL_BALL uses a 6-point tail,
 * any other type uses all 12.
 */
class CBall {
    public static final int N_MOTION = 20;
    public static final int USUAL_TAIL_NUM = 6;
    public static final int FIRE_TAIL_NUM = 12;
    public CSound iSound = null;
    public float m_uiScreenX;
    public float m_uiScreenY;
    /**
     * Unit direction; the default points toward smaller Y, which is where IsVerticalLimit puts the
     * top border.
     */
    public float m_fDirX = 0.0f;
    public float m_fDirY = -1.0f;
    /**
     * Cosine and sine of the rim angle used by MoveSnapped; the defaults 0 and 1 place the ball
     * directly above the rocket centre.
     */
    float m_fSnapCos = 0.0f;
    float m_fSnapSin = 1.0f;
    int m_ucBallType;
    int m_ucLife;
    // ball tails
    TPoint[] mBallPos = new TPoint[FIRE_TAIL_NUM];
    /**
     * Next tail slot to overwrite; it wraps to 0 at m_uiUpper, so only the first m_uiUpper slots
     * of mBallPos form the tail.
     */
    int m_uiCurPos = 0;
    int m_uiUpper = 0;
    int m_ucMotion;
    boolean m_bSnap2Rocket = false;
    /**
     * Set to 40 by Die; while it is nonzero, SetBallType stores the type but keeps the current
     * tail length.
     */
    int m_uiDieFrame = 0;
    boolean m_bVisible = true;
    float[] m_pMotion = new float[N_MOTION];
    CBall m_pNextBall = null;
    int iRandSeed;

    /**
     * All 12 tail points are allocated before SetBallType, because a non-usual type writes into
     * slots 6 to 11.
     */
    public CBall(float _uiScreenX, float _uiScreenY, int _ucLife) {
        m_uiScreenX = _uiScreenX;
        m_uiScreenY = _uiScreenY;
        m_ucLife = _ucLife;
        for (int i = 0; i < FIRE_TAIL_NUM; i++)
            mBallPos[i] = new TPoint();
        SetBallType(MeteorLevel.USUAL_BALL);
    }

    public final void Init(int _uiScreenX, int _uiScreenY) {
        m_uiScreenX = _uiScreenX;
        m_uiScreenY = _uiScreenY;
    }

    public final void SetLives(int _l) {
        m_ucLife = _l;
    }

    public final int GetBallType() {
        return m_ucBallType;
    }

    public final void SetBallType(int _bt) {
        m_ucBallType = _bt;

        if (m_uiDieFrame == 0) {
            if (_bt == MeteorLevel.USUAL_BALL) {
                m_uiUpper = USUAL_TAIL_NUM;
            } else {
                // init the extra tail points with the current position
                for (int i = USUAL_TAIL_NUM; i < FIRE_TAIL_NUM; i++) {
                    mBallPos[i].iX = (int) m_uiScreenX;
                    mBallPos[i].iY = (int) m_uiScreenY;
                }
                m_uiUpper = FIRE_TAIL_NUM;
            }
        }
    }

    public final int GetLives() {
        return m_ucLife;
    }

    /**
     * Places the ball on the rocket rim at the snap angle: with cos 0.6, sin 0.8 and radius 50, it
     * sits 30 right of and 40 above the centre. StepEx then advances it BALL_RADIUS along its
     * direction and records a tail point; X is not clamped while snapped.
     */
    public final void MoveSnapped(CMainRocket _Rocket) {
        m_uiScreenX = _Rocket.m_iCX + _Rocket.m_iRadius * m_fSnapCos;
        m_uiScreenY = _Rocket.m_iCY - _Rocket.m_iRadius * m_fSnapSin;

        StepEx(MeteorLevel.BALL_RADIUS, _Rocket.GetScreenW(), _Rocket.GetScreenH());
    }

    /**
     * Scales the vector to unit length, e.g. (3, 4) becomes (0.6, 0.8); a (0, 0) input gives an
     * infinite inverse and NaN components.
     */
    public final void SetDir(float _x, float _y) {
        float invlen = (float) Math.sqrt(_x * _x + _y * _y);

        invlen = 1.0f / invlen;
        m_fDirX = _x * invlen;
        m_fDirY = _y * invlen;
    }

    public final void SetDirEx(float _x, float _y) {
        SetDir(_x, _y);
    }

    public final void StepLife() {
        m_ucLife++;
    }

    // processors
    public final boolean IsHorizontalLimit(int w) {
        float nx = 0.0f;

        // side borders
        if (m_uiScreenX <= MeteorLevel.BALL_RADIUS) {
            m_uiScreenX = MeteorLevel.BALL_RADIUS;

            if ((m_fDirX >= 1.0E-4f) || (m_fDirX <= -1.0E-4f)) {
                nx = 1.0f;
            }
        } else if (m_uiScreenX >= w - MeteorLevel.BALL_RADIUS) {
            m_uiScreenX = w - MeteorLevel.BALL_RADIUS;

            if ((m_fDirX >= 1.0E-4f) || (m_fDirX <= -1.0E-4f)) {
                nx = 1.0f;
            }
        }

        return nx == 1.0f;
    }

    public final void HitBallFromRocket() {
        EnableSnap(false);
    }

    /**
     * Returns 0 when the ball reached the bottom limit h - BALL_RADIUS - FINGER_BAR_H without
     * _bSafe (Die is called). Returns 1 when it sits on the top or bottom limit, including the
     * case where _bSafe clamped it there instead of dying, and 2 when it lies strictly between the
     * limits.
     */
    public final int IsVerticalLimit(boolean _bSafe, int h) {
        // top border
        if (m_uiScreenY <= MeteorLevel.BALL_RADIUS) {
            m_uiScreenY = MeteorLevel.BALL_RADIUS;
            // bottom border
        } else if ((_bSafe) && (m_uiScreenY >= h - MeteorLevel.BALL_RADIUS - CMainRocket.FINGER_BAR_H)) {
            m_uiScreenY = h - MeteorLevel.BALL_RADIUS - CMainRocket.FINGER_BAR_H;
        } else if (m_uiScreenY >= h - MeteorLevel.BALL_RADIUS - CMainRocket.FINGER_BAR_H) {
            m_uiScreenY = h - MeteorLevel.BALL_RADIUS - CMainRocket.FINGER_BAR_H;
            // dead
            Die();
            return 0;
        }
        return ((m_uiScreenY != MeteorLevel.BALL_RADIUS) && (m_uiScreenY != h - MeteorLevel.BALL_RADIUS - CMainRocket.FINGER_BAR_H) ? 2 : 1);
    }

    public final void Die() {
        // Lives never go below zero; the die counter and sound still run when lives are already
        // zero.
        if (m_ucLife != 0)
            m_ucLife--;
        m_uiDieFrame = 40;
        PlaySound(30);
    }

    public final void EnableSnap(boolean _ena) {
        m_bSnap2Rocket = _ena;
    }

    /**
     * Puts the ball at the top of the rocket circle pointing up. Step(-BALL_RADIUS) with direction
     * (0, -1) then moves it BALL_RADIUS further down before snapping. Step writes no tail point;
     * the whole tail is filled afterwards so the trail starts collapsed on the ball.
     */
    public final void InitBallOnRocket(CMainRocket _Rocket) {
        m_uiScreenX = _Rocket.m_iCX;
        m_uiScreenY = _Rocket.m_iCY - _Rocket.m_iRadius;
        if (_Rocket.GetScreenW() == 320)
            m_uiScreenY += 4;

        SetDir(0.0f, -1.0f);
        m_fSnapCos = 0.0f;
        m_fSnapSin = 1.0f;

        Step(-MeteorLevel.BALL_RADIUS, _Rocket.GetScreenW(), _Rocket.GetScreenH());
        EnableSnap(true);
        m_bVisible = true;
        m_uiCurPos = 0;
        for (int i = 0; i < FIRE_TAIL_NUM; i++) {
            mBallPos[i].iX = (int) m_uiScreenX;
            mBallPos[i].iY = (int) m_uiScreenY;
        }
        // Unlike SetBallType, this sets the tail length even while m_uiDieFrame is nonzero.
        if (m_ucBallType == MeteorLevel.USUAL_BALL)
            m_uiUpper = USUAL_TAIL_NUM;
        else
            m_uiUpper = FIRE_TAIL_NUM;
    }

    /**
     * Returns true for either of two collisions. The rim hit needs a ball moving down that
     * overlaps the ROCKET_COVER band above screenH - ROCKET_MAIN_H, lies within the rocket's
     * half-size horizontally, and is within BALL_RADIUS + radius of the centre. The wall hit needs
     * _bCover and a ball moving up that straddles the line screenH - ROCKET_MAIN_H, with its
     * centre inside the rocket's width.
     */
    public final boolean IsRocketHit(CMainRocket _Rocket, boolean _bCover) {
        boolean _bHit = false;
        // vector from rocket center to ball
        float vx = m_uiScreenX - _Rocket.m_iCX;
        float vy = m_uiScreenY - _Rocket.m_iCY;
        // distance to rocket center
        float dist = (float) Math.sqrt(vx * vx + vy * vy);

        // borders
        if ((m_fDirY >= 0) && ((m_uiScreenY - MeteorLevel.BALL_RADIUS) <= (_Rocket.GetScreenH() - CMainRocket.ROCKET_MAIN_H)) && ((m_uiScreenY + MeteorLevel.BALL_RADIUS) >= (_Rocket.GetScreenH() - CMainRocket.ROCKET_MAIN_H - CMainRocket.ROCKET_COVER)) &&
                ((m_uiScreenX + MeteorLevel.BALL_RADIUS) >= (_Rocket.m_iCX - _Rocket.m_usHalfSize)) && ((m_uiScreenX - MeteorLevel.BALL_RADIUS) <= (_Rocket.m_iCX + _Rocket.m_usHalfSize)) && (dist <= MeteorLevel.BALL_RADIUS + _Rocket.m_iRadius)) {
            // hit
            _bHit = true;

            // snap normal - [0;R] -> [0;90]
            m_fSnapCos = vx / dist;
            // The sine is taken as non-negative, so the snap angle stays on the upper half of the
            // rim; vx -30 with dist 50 gives cos -0.6 and sin 0.8.
            m_fSnapSin = (float) Math.sqrt(1.0f - m_fSnapCos * m_fSnapCos);
            // Backs the ball along its direction by the overlap depth (BALL_RADIUS + radius) -
            // dist.
            Step(-(((MeteorLevel.BALL_RADIUS + _Rocket.m_iRadius) - dist)), _Rocket.GetScreenW(), _Rocket.GetScreenH());

            // reflect
            m_fDirX = -m_fDirX;
            m_fDirY = -m_fDirY;
            // normalize vector from rocket center to the moved ball
            vx = m_uiScreenX - _Rocket.m_iCX;
            vy = m_uiScreenY - _Rocket.m_iCY;
            dist = (float) Math.sqrt(vx * vx + vy * vy);
            float dist_i = 1.0f / dist;
            vx *= dist_i;
            vy *= dist_i;
            // With d already negated, the new direction is the normalised 2n + d, where n is the
            // unit vector from the rocket centre to the ball. For d (0, 1) and n (0.6, -0.8), 2n +
            // d = (1.2, -0.6), which becomes (0.894, -0.447).
            SetDir(2.0f * vx - m_fDirX, 2.0f * vy - m_fDirY);

            // When snapping, the snap angle computed above is what MoveSnapped uses on later
            // frames.
            if (_Rocket.IsMagnetic()) {
                EnableSnap(true);
                _Rocket.PlaySound(5);
            } else
                _Rocket.PlaySound(3);
        } else if ((_bCover) && (m_fDirY <= 0) && ((m_uiScreenY - MeteorLevel.BALL_RADIUS) <= (_Rocket.GetScreenH() - CMainRocket.ROCKET_MAIN_H)) && ((m_uiScreenY + MeteorLevel.BALL_RADIUS) >= (_Rocket.GetScreenH() - CMainRocket.ROCKET_MAIN_H)) &&
                (m_uiScreenX >= (_Rocket.m_iCX - _Rocket.m_usHalfSize)) && (m_uiScreenX <= (_Rocket.m_iCX + _Rocket.m_usHalfSize))) {
            // hit to wall
            _bHit = true;
            // snap to wall
            if ((m_fDirY <= 0.06) && (m_fDirY >= -0.06)) {
                // For nearly horizontal motion (|dir Y| <= 0.06), the ball steps along its
                // direction by the gap from its centre to the wall line, then its Y direction
                // flips.
                Step(_Rocket.GetScreenH() - CMainRocket.ROCKET_MAIN_H - m_uiScreenY, _Rocket.GetScreenW(), _Rocket.GetScreenH());
                // reflect Y
                ReflectYDir();
                _Rocket.PlaySound(4);
            } else {
                // move the ball onto the wall edge and reflect
                float sDirY;
                // 1) roll back by one radius
                Step(-MeteorLevel.BALL_RADIUS, _Rocket.GetScreenW(), _Rocket.GetScreenH());

                // sDirY is the distance along the direction that brings the top edge onto the wall
                // line; |dir Y| > 0.06 here keeps it finite. With dir (0.6, -0.8) and the top edge
                // 16 below the line, the gap is -16, so sDirY is 20 and X shifts by 12.
                sDirY = (_Rocket.GetScreenH() - CMainRocket.ROCKET_MAIN_H - (m_uiScreenY - MeteorLevel.BALL_RADIUS)) / m_fDirY;
                // fix
                m_uiScreenY = _Rocket.GetScreenH() - CMainRocket.ROCKET_MAIN_H + MeteorLevel.BALL_RADIUS;
                m_uiScreenX += m_fDirX * sDirY;
                // reflect Y
                ReflectYDir();
                // sound
                _Rocket.PlaySound(4);
            }
        }
        return _bHit;
    }

    public final void PlaySound(int _id) {
        // iSound starts null and must be assigned before Die or any other sound call.
        iSound.Play(_id);
    }

    public final void ReflectXDir() {
        m_fDirX = -m_fDirX;
    }

    public final void ReflectYDir() {
        m_fDirY = -m_fDirY;
    }

    /**
     * Moves with no clamping and records a tail point.
     */
    public final void StepAway(float dt) {
        m_uiScreenX += m_fDirX * dt;
        m_uiScreenY += m_fDirY * dt;

        mBallPos[m_uiCurPos].iX = (int) m_uiScreenX;
        mBallPos[m_uiCurPos].iY = (int) m_uiScreenY;
        m_uiCurPos++;
        if (m_uiCurPos >= m_uiUpper)
            m_uiCurPos = 0;
    }

    /**
     * A negative dt moves the ball backward. X is clamped to [0, w] only when not snapped; Y is
     * always clamped to [0, h]. The position is then written to the tail ring.
     */
    public final void StepEx(float dt, int w, int h) {
        m_uiScreenX += m_fDirX * dt;

        if (!m_bSnap2Rocket) {
            if (m_uiScreenX < 0) {
                m_uiScreenX = 0;

            } else if (m_uiScreenX > w)
                m_uiScreenX = w;
        }

        m_uiScreenY += m_fDirY * dt;

        if (m_uiScreenY < 0)
            m_uiScreenY = 0;
        else if (m_uiScreenY > h)
            m_uiScreenY = h;

        mBallPos[m_uiCurPos].iX = (int) m_uiScreenX;
        mBallPos[m_uiCurPos].iY = (int) m_uiScreenY;
        m_uiCurPos++;
        if (m_uiCurPos >= m_uiUpper)
            m_uiCurPos = 0;
    }

    /**
     * Same movement and clamping as StepEx but without a tail point; the placement and collision
     * corrections above use it.
     */
    public final void Step(float dt, int w, int h) {
        m_uiScreenX += m_fDirX * dt;

        if (!m_bSnap2Rocket) {
            if (m_uiScreenX < 0) {
                m_uiScreenX = 0;

            } else if (m_uiScreenX > w)
                m_uiScreenX = w;
        }

        m_uiScreenY += m_fDirY * dt;

        if (m_uiScreenY < 0)
            m_uiScreenY = 0;
        else if (m_uiScreenY > h)
            m_uiScreenY = h;
    }

    // Save&Load
    // *********
    public final void RestoreState(float x, float y, float xd, float yd) {
        // Position and direction are taken as given: the direction is not normalised, and the
        // tail, snap and life state are left untouched.
        m_uiScreenX = x;
        m_uiScreenY = y;

        m_fDirX = xd;
        m_fDirY = yd;
    }
}
