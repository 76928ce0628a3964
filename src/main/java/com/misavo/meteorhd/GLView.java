package com.misavo.meteorhd;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/** This class provides surface on which the game is drawn */
class GLView extends SurfaceView implements SurfaceHolder.Callback
{
	public GLThread glThread;
    public Windmill m_thread;
    private SurfaceHolder mSurfaceHolder = getHolder();
    
   
    
    
    /** Construct GLView */
    GLView(Context context)
    {
        super(context);
        
        
        //Add view as SurfaceHolder Callback interface. 
        //Use provided form for surface drawing in our world thread
        mSurfaceHolder.addCallback(this);
      
        //Turn on Screen keyboard for focus
        setFocusable(true);  
		setFocusableInTouchMode(true);
		
		//Create world with Context and View thread
		glThread = new GLThread(context, mSurfaceHolder);
	
    }

    @Override
    protected void finalize() 
    {
    }

	/**
	 * After this call the view must not be used. The callback is removed first so no new drawing
	 * thread is created during shutdown.
	 */
	public void release() 
	{
		// this object must not be used after release
		this.getHolder().removeCallback(this);
		
		// saves the game and settings, frees sounds
		glThread.requestExitAndWait();
		glThread = null;
	}

	/** Callback invoked when the Surface has been created and is ready to be used */
	public void surfaceCreated(SurfaceHolder holder) 
	{
		//Create and run thread
			
	    m_thread= new Windmill(glThread);
		m_thread.start();              
	}
   
	
	/** Callback invoked when the Surface has been destroyed */
	public void surfaceDestroyed(SurfaceHolder holder)
	{
                // Shut down the thread
            	m_thread.shutdown();
            	boolean bWait = true;
            	// Retries join until it succeeds, because the surface must not be released while
            	// the drawing thread can still lock it.
            	while (bWait)
            	{
            		try {
            			m_thread.join();
            			m_thread=null;
            			bWait = false;
            		} 
            		catch (InterruptedException e) 
            		{
            			// we will try it again and again...
            		}
            	}
	}

	/** Callback invoked when the Surface has been changed */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) 
	{
	}

	/** Passes key releases to the game */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) 
		{
		return glThread.ProcessKeyInput(glThread.WM_KEYUP, keyCode);         
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		// Back goes to the game first. Only when the game does not handle it (main menu) does the
		// system get it.
		if ( keyCode == KeyEvent.KEYCODE_BACK )
	    {
		
			if (glThread.HandleBack())
			{
			  return true;
		    }
		    return super.onKeyDown(keyCode, msg);
		}
		return glThread.ProcessKeyInput(glThread.WM_KEYDOWN, keyCode);         
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		//One argument - one function
		
		glThread.ProcessUI(event.getAction(), (int) event.getX(), (int) event.getY());
		
		// Every touch is consumed so the view keeps receiving the following move and up events.
		return true;
	}
    
	
	@Override
	public boolean onTrackballEvent (MotionEvent event)
	{
		boolean bRet = true;
		if (glThread.GetCurrentType() == glThread.GAME_LEVEL)
		{
			// Scales relative x by the device's x precision. For example, precision 1 with x 0.5
			// gives 9.5 × 0.5 = 4.75, truncated to a step of 4.
			glThread.ProcessTrackball( (int)(9.5 * event.getXPrecision() *  event.getX()) );
			//Press
			if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
			{
				glThread.GetGameLevel().BtnPressProcess();
			}
			
		}
		else
		{
			// Outside a level the trackball is left to the system.
			bRet = false;
		}
		return bRet; 
     }
	
	public void pause()
	{
		glThread.pause();
	}
	
	public void resume()
	{
		glThread.resume();
	}

	

}
