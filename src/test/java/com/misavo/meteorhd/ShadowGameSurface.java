package com.misavo.meteorhd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Semaphore;

/**
 * The host's part: Robolectric gives a SurfaceView no surface, so this holder keeps the callbacks
 * and draws each frame on a Bitmap the size of the display.
 */
@Implements(SurfaceView.class)
public class ShadowGameSurface extends ShadowSurfaceView
{
	final Holder m_holder = new Holder();

	@Implementation
	protected SurfaceHolder getHolder()
	{
		return m_holder;
	}

	public static class Holder extends FakeSurfaceHolder
	{
		public Bitmap m_screen;
		public volatile int m_nFrames;
		// held from lockCanvas to unlockCanvasAndPost, so a screenshot never sees half a frame
		private final Semaphore m_frameLock = new Semaphore(1);

		@Override
		public Canvas lockCanvas(Rect dirty)
		{
			m_frameLock.acquireUninterruptibly();
			if (m_screen == null)
			{
				DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
				m_screen = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
			}
			return new Canvas(m_screen);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas)
		{
			m_nFrames++;
			m_frameLock.release();
		}

		public void Create()
		{
			for (SurfaceHolder.Callback cb : getCallbacks())
				cb.surfaceCreated(this);
		}

		public void Destroy()
		{
			for (SurfaceHolder.Callback cb : getCallbacks())
				cb.surfaceDestroyed(this);
		}

		public void SavePng(String path) throws IOException
		{
			m_frameLock.acquireUninterruptibly();
			try (FileOutputStream os = new FileOutputStream(path))
			{
				m_screen.compress(Bitmap.CompressFormat.PNG, 100, os);
			}
			finally
			{
				m_frameLock.release();
			}
		}
	}
}
