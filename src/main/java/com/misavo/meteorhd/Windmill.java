/*
 * Runs a render loop on its own thread, calling the game's draw repeatedly until shutdown clears
 * the running flag.
 */
package com.misavo.meteorhd;

class Windmill extends Thread {
	// ===========================================================
	// Constants
	// ===========================================================

	private final static String TAG = "Windmill";

	// ===========================================================
	// Fields
	// ===========================================================

	private GLThread m_game;
	/**
	 * Volatile so that a shutdown call from another thread is seen by the loop in run.
	 */
	private volatile boolean m_running;

	// ===========================================================
	// Constructors
	// ===========================================================

	public Windmill(GLThread game) {
		m_game = game;
		m_running = true;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void run() {
		// Copies the reference once, so when shutdown nulls m_game the loop does not hold null.
		// The loop exits after the current draw returns.
		GLThread game = m_game;
		while (m_running) 
		  game.draw();
	}

	@Override
	protected void finalize() {
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void shutdown() {
		m_running = false;
		m_game = null;
	}


}
