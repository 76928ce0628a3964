package com.misavo.meteorhd;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Horizontal slider of the options screen: a bar and a knob, holding a percent from 0 to 100.
 */
class CSlider
{
	// the bar's left edge, where OptionsMenu places both bars
	private static final int SLIDER_X = 34;

	public GLSprite m_sprSlider;
	public GLSprite m_sprBall;

	private int m_nY;
	private int m_nPercent;

	public final void SetY(int nY)
	{
		m_nY = nY;
	}

	public final void SetSliderPercent(int nPercent)
	{
		m_nPercent = nPercent;
	}

	public final int GetSliderPercent()
	{
		return m_nPercent;
	}

	/**
	 * A press or a move on the bar puts the knob under the finger. Returns true only when the
	 * percent changed.
	 */
	public final boolean ProcessUI(int nMsg, int nX, int nY)
	{
		if ((nMsg == GLThread.WM_LBUTTONDOWN || nMsg == GLThread.WM_MOUSEMOVE) &&
				nY >= m_nY && nY <= m_nY + m_sprSlider.GetHeight() &&
				nX >= SLIDER_X && nX <= SLIDER_X + m_sprSlider.GetWidth())
		{
			int nPercent = (nX - SLIDER_X) * 100 / m_sprSlider.GetWidth();
			if (nPercent != m_nPercent)
			{
				m_nPercent = nPercent;
				return true;
			}
		}
		return false;
	}

	public void draw(Canvas gl, Bitmap texture)
	{
		m_sprSlider.draw(gl, texture);
		m_sprBall.SetPos(SLIDER_X + m_nPercent * m_sprSlider.GetWidth() / 100 - m_sprBall.GetWidth2(),
				m_nY + m_sprSlider.GetHeight2() - m_sprBall.GetHeight2());
		m_sprBall.draw(gl, texture);
	}
}
