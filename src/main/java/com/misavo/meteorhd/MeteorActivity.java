/*
 * Shows a GLView as the activity's whole content and passes the lifecycle on to it: pause and
 * resume after the superclass call, and release before onDestroy's superclass call.
 */
package com.misavo.meteorhd;

import android.app.Activity;
import android.os.Bundle;

/** Starts the game: its view is the whole screen. */
public class MeteorActivity extends Activity
{
	private GLView m_view;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_view = new GLView(this);
		setContentView(m_view);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		m_view.pause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		m_view.resume();
	}

	@Override
	protected void onDestroy()
	{
		m_view.release();
		super.onDestroy();
	}
}
