/*
 * Draws text with two Paints that share one set of text settings: the main paint is filled with a
 * repeating BitmapShader over the bitmap given to SetTexture, and the gray paint is a plain gray
 * copy. Load must come before SetTexture, because Load copies the main paint into the gray one,
 * and a shader set earlier would be copied as well.
 */
package com.misavo.meteorhd;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;

/**
 * The game's words: Android's default typeface, textured with font_all. Callers give the top-left
 * corner of the text.
 */
class GLFont
{
	private static final float TEXT_SIZE = 26.0f;

	private Paint m_paint = new Paint();
	private Paint m_grayPaint = new Paint();

	public GLFont()
	{
	}

	public final void Load()
	{
		m_paint.setTypeface(Typeface.DEFAULT);
		m_paint.setTextSize(TEXT_SIZE);
		m_paint.setAntiAlias(true);
		m_grayPaint.set(m_paint);
		m_grayPaint.setColor(Color.GRAY);
	}

	public final void SetTexture(Bitmap aTexture)
	{
		m_paint.setShader(new BitmapShader(aTexture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
	}

	public final void DrawText(Canvas gl, String szText, int nX, int nY)
	{
		// The ascent is negative, so subtracting it moves the baseline down below nY. With an
		// ascent of -24, text asked for at y 10 gets its baseline at 34.
		gl.drawText(szText, nX, nY - m_paint.ascent(), m_paint);
	}

	public final void DrawTextEx(Canvas gl, int nNumber, int nX, int nY)
	{
		DrawText(gl, "" + nNumber, nX, nY);
	}

	public final void DrawGrayText(Canvas gl, String szText, int nX, int nY)
	{
		gl.drawText(szText, nX, nY - m_grayPaint.ascent(), m_grayPaint);
	}
}
