/*
 * Holds an integer position and an active flag for one falling object. StepY moves it down and
 * switches it off once Y exceeds _ScreenH minus twice BOMB_HEIGHT; for an 800-high screen that is
 * beyond 760.
 */
package com.misavo.meteorhd;

class CEnemyShooter {
    public static final int ENEMY_MISSILE_NONE = 0;
    public static final int ENEMY_MISSILE_BULLET = 1;
    public static final int ENEMY_MISSILE_ROCKET = 2;
    public static final int BOMB_HEIGHT = 20;
    private int m_usX;
    private int m_usY;
    private boolean m_bActive = false;

    public CEnemyShooter() {
    }

    public final boolean IsProcessed() {
        return m_bActive;
    }

    public final void SetPos(int _x, int _y) {
        this.m_usX = _x;
        this.m_usY = _y;
    }

    public int GetX() {
        return m_usX;
    }

    public int GetY() {
        return m_usY;
    }

    public final void StepY(int _dy, int _ScreenH) {
        m_usY += _dy;
        if (m_usY > _ScreenH - (BOMB_HEIGHT << 1))
            Enable(false);
    }

    public final void Enable(boolean _enable) {
        m_bActive = _enable;
    }
}
