package com.misavo.meteorhd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A rectangle on the screen and the region of a texture bitmap that it shows, scaled to fit.
 * texSize was the texture's size for GL; Canvas does not need it.
 */
class GLSprite
{
	private Rect m_rcSrc = new Rect();
	private Rect m_rcDst = new Rect();
	private int m_nFrameTicks = 1;
	private int m_nFrameCount = 1;

	public GLSprite()
	{
	}

	public GLSprite(int x, int y, int w, int h)
	{
		m_rcDst.set(x, y, x + w, y + h);
	}

	public GLSprite(int x, int y, int w, int h, int tx, int ty, int texSize)
	{
		Init(x, y, w, h, tx, ty, texSize, w, h);
	}

	public GLSprite(int x, int y, int w, int h, int tx, int ty, int texSize, int srcW, int srcH)
	{
		Init(x, y, w, h, tx, ty, texSize, srcW, srcH);
	}

	public final void Init(int x, int y, int w, int h, int tx, int ty, int texSize, int srcW, int srcH)
	{
		m_rcDst.set(x, y, x + w, y + h);
		m_rcSrc.set(tx, ty, tx + srcW, ty + srcH);
	}

	public final void SetPos(int x, int y)
	{
		m_rcDst.offsetTo(x, y);
	}

	public void draw(Canvas gl, Bitmap texture)
	{
		gl.drawBitmap(texture, m_rcSrc, m_rcDst, null);
	}

	public final int GetWidth()
	{
		return m_rcDst.width();
	}

	public final int GetHeight()
	{
		return m_rcDst.height();
	}

	public final int GetWidth2()
	{
		return m_rcDst.width() / 2;
	}

	public final int GetHeight2()
	{
		return m_rcDst.height() / 2;
	}

	public final int GetXSize()
	{
		return m_rcDst.width();
	}

	public final void SetAnimation(int nFrameTicks, int nFrameCount)
	{
		m_nFrameTicks = nFrameTicks;
		m_nFrameCount = nFrameCount;
	}

	/** The frame index for a tick: tick / frameTicks, wrapping at the frame count. */
	public final int GetMulti(int nTick)
	{
		return (nTick / m_nFrameTicks) % m_nFrameCount;
	}
}
