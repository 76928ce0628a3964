/*
 * Tracks the player's shot: up to two projectiles at x0 and x1 that share one y, each drawn with
 * the current type's sprite. StepY moves both by a delta and switches the shot off once y would
 * pass zero. CRobot.CheckHit parks a projectile that hit at SHOOTER_EXPIRE, which Draw then skips.
 * Reset parks both and sets the type to SHOOTER_NONE.
 */
package com.misavo.meteorhd;

import android.graphics.Bitmap;
import android.graphics.Canvas;

class CShooter {

    private GLSprite[] m_pImages = new GLSprite[3];
    public CSound iSound = null;

    public static final int SHOOTER_BULLET = 0;
    public static final int SHOOTER_MISSILE = 1;
    public static final int SHOOTER_SUPER_MISSILE = 2;
    public static final int SHOOTER_NONE = 3;

    int m_uiX0, m_uiX1, m_uiY;
    public int m_nTexture;
    int m_usCurrentWidth = 0;

    int m_ucType = SHOOTER_NONE;
    boolean m_bProcessed = false;

    /**
     * An x at or above this value marks that projectile as gone.
     */
    public static final int SHOOTER_EXPIRE = 1000;

    public final int GetType() {
        return m_ucType;
    }

    public final void SetSoundSystem(CSound aSound) {
        iSound = aSound;
    }

    public final void SetPos(int uiX0, int uiX1, int uiY) {
        m_uiX0 = uiX0;
        m_uiX1 = uiX1;
        m_uiY = uiY;
    }

    public final void SetShooter(int ucType) {
        m_ucType = ucType;
        // The type indexes the three images; SHOOTER_NONE keeps the previous width.
        if (ucType != SHOOTER_NONE)
            m_usCurrentWidth = m_pImages[m_ucType].GetHeight();
    }

    public final void SetProcessed(boolean bFlag) {
        m_bProcessed = bFlag;
        // Only switching on plays a type-specific sound; switching off is silent.
        if (bFlag)
            if (m_ucType == SHOOTER_BULLET)
                iSound.Play(10);
            else if (m_ucType == SHOOTER_MISSILE)
                iSound.Play(23);
            else if (m_ucType == SHOOTER_SUPER_MISSILE)
                iSound.Play(31);
    }

    public final void PlaySound(int nSound) {
        iSound.Play(nSound);
    }

    public final boolean IsProcessed() {
        return m_bProcessed;
    }

    public final void Load(GLSprite[] aImages) {
        // Needs at least three sprites, one per shot type; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 3; i++) {
            this.m_pImages[i] = aImages[i];
        }
    }

    public final void Draw(Canvas gl, Bitmap hTex) {
        if (m_ucType != SHOOTER_NONE) {
            if (m_uiX0 < SHOOTER_EXPIRE) {
                m_pImages[m_ucType].SetPos(m_uiX0, m_uiY);
                m_pImages[m_ucType].draw(gl, hTex);
            }
            if (m_uiX1 < SHOOTER_EXPIRE) {
                m_pImages[m_ucType].SetPos(m_uiX1, m_uiY);
                m_pImages[m_ucType].draw(gl, hTex);
            }
        }
    }

    public final void Reset() {
        m_ucType = SHOOTER_NONE;
        m_bProcessed = false;

        SetPos(SHOOTER_EXPIRE, SHOOTER_EXPIRE, 240);
    }

    public final void StepY(int uiDelta) {
        if (m_ucType != SHOOTER_NONE) {
            // Checked before subtracting, so y still drops below zero on this last call.
            if (m_uiY < uiDelta)
                SetProcessed(false);

            m_uiY -= uiDelta;
        }
    }
}
