/*
 * Axis-aligned rectangle given by its top-left corner and size, used for point hit tests and
 * centre lookups; Init reassigns all four values after construction.
 */
package com.misavo.meteorhd;

class CHitRegion {
    private int m_uiXPos;
    private int m_uiYPos;
    private int m_uiWidth;
    private int m_uiHeight;

    public final void Init(int _aX, int _aY, int _aW, int _aH) {
        m_uiXPos = _aX;
        m_uiYPos = _aY;
        m_uiWidth = _aW;
        m_uiHeight = _aH;
    }

    public CHitRegion(int _aX, int _aY, int _aW, int _aH) {
        m_uiXPos = _aX;
        m_uiYPos = _aY;
        m_uiWidth = _aW;
        m_uiHeight = _aH;
    }

    /**
     * Both edges are inclusive, so a region at X 0 with width 10 accepts X values 0 through 10,
     * eleven columns.
     */
    public final boolean IsHit(int _aX, int _aY) {
        if ((_aX >= m_uiXPos) && (_aY >= m_uiYPos) &&
                (_aX <= m_uiXPos + m_uiWidth) && (_aY <= m_uiYPos + m_uiHeight)) {
            return true;
        }

        return false;
    }

    public final int GetX() {
        return m_uiXPos;
    }

    public final int GetY() {
        return m_uiYPos;
    }

    public final int GetWidth() {
        return m_uiWidth;
    }

    public final int GetHeight() {
        return m_uiHeight;
    }

    public final int GetCenterX() {
        // Integer division rounds the half-size down: width 5 at X 10 gives a centre X of 12.
        return m_uiXPos + m_uiWidth / 2;
    }

    public final int GetCenterY() {
        return m_uiYPos + m_uiHeight / 2;
    }
}
