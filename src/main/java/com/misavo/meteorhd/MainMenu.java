/*
 * Main menu screen: draws a background, five stacked buttons and their labels, and turns a press
 * and release into a command code. init chooses every position from the screen width and writes
 * static fields, so all instances share one layout that persists across calls until overwritten.
 * ProcessUI records the button under a press in m_nCurrentCmd and m_nButtonDown; draw reads
 * m_nButtonDown to show that button pressed, and the release returns the recorded command. SetFont
 * and init must run before draw.
 */
package com.misavo.meteorhd;

import android.graphics.Bitmap;
import android.graphics.Canvas;

class MainMenu
{	
	// new game
	private static int BTN_START_X = 122;
	private static int BTN_START_Y = 247;
	
	// options
	private static int BTN_OPTIONS_X = 122;
	private static int BTN_OPTIONS_Y = 468;

	// help
	private static int BTN_HELP_X = 122;
	private static int BTN_HELP_Y = 577;

	// score
	private static int BTN_SCORE_X = 122;
	private static int BTN_SCORE_Y = 688;
	
	// resume
	private static int BTN_RESUME_X = 122;
	private static int BTN_RESUME_Y = 357;

	public static int BTN_WIDTH = 246;
	public static int BTN_HEIGHT = 58;	

	private static int BTN_CONTINUE_X = 42;
	private static int BTN_CONTINUE_Y = 166;
	
	private static int BTN_ABORT_GAME_X = 42;
	private static int BTN_ABORT_GAME_Y = 257;	
	
	// text coords
	private static int TEXT_START_X = 145;
	/**
	 * Derived once at class load from the default button Y (247 + 16 = 263); any init branch that
	 * moves a button must reassign its text Y as well.
	 */
	private static int TEXT_START_Y = BTN_START_Y + 16;
	
	private static int TEXT_OPTIONS_X = 157;
	private static int TEXT_OPTIONS_Y = BTN_OPTIONS_Y + 16;

	private static int TEXT_HELP_X = 190;
	private static int TEXT_HELP_Y = BTN_HELP_Y + 16;

	private static int TEXT_SCORE_X = 158;
	private static int TEXT_SCORE_Y = BTN_SCORE_Y + 16;	
	
	private static int TEXT_RESUME_X = 167;
	private static int TEXT_RESUME_Y = BTN_RESUME_Y + 16;		
	
	// y buttons step
	private int m_nButtonDy;

	// current command
	private int m_nCurrentCmd = -1;
	
	public Bitmap texBg;
	public Bitmap texButton; 
	private GLSprite sprBg;
	private GLSprite sprButton = new GLSprite(0, 0, 246, 57, 0, 0, 256);
	private GLSprite sprButtonDown = new GLSprite(0, 0, 246, 62, 0, 194, 256);
	
	/**
	 * When false, the Resume button and label are still drawn but presses on it are ignored.
	 */
	private boolean m_bChoiceOfLevel = false;	
	/**
	 * Row of the pressed button, -1 when none: 0 Start, 1 Resume, 2 Options, 3 Help, 4 Score, the
	 * order in which draw stacks them.
	 */
	private int m_nButtonDown = -1;
	
	private GLFont gameFont;
	  
	public final void ActivateDlg(boolean bFlag)
	{
		m_bChoiceOfLevel = bFlag;
	}
	
	public final boolean IsChoiceDlg()
	{
		return m_bChoiceOfLevel;
	}
	
	public MainMenu(){	}

	/**
	 * Only the exact widths 320, 240, 540, 600, 720 and 800, or any width of 1080 or more, get
	 * their own positions; any other width gets the 480x854 background and the default layout.
	 */
	public void init(int aWidth, int aHeight)
	{
		if (aWidth == 320)
		{
			sprBg = new GLSprite(0, 0, 320, 480, 0, 0, 320);

			// new game
			BTN_START_X = 42;
			BTN_START_Y = 147;
			
			// options
			BTN_OPTIONS_X = 42;
			BTN_OPTIONS_Y = 268;

			// help
			BTN_HELP_X = 42;
			BTN_HELP_Y = 327;

			// score
			BTN_SCORE_X = 42;
			BTN_SCORE_Y = 388;
			
			//resume
			BTN_RESUME_X = 42;
			BTN_RESUME_Y = 207;

			BTN_WIDTH = 246;
			BTN_HEIGHT = 58;	

			BTN_CONTINUE_X = 42;
			BTN_CONTINUE_Y = 166;
			
			BTN_ABORT_GAME_X = 42;
			BTN_ABORT_GAME_Y = 257;	

			// text coords
			TEXT_START_X = 65;
			TEXT_START_Y = 163;
			
			TEXT_OPTIONS_X = 77;
			TEXT_OPTIONS_Y = BTN_OPTIONS_Y + 15;
			
			TEXT_HELP_X = 110;
			TEXT_HELP_Y = BTN_HELP_Y + 16;

			TEXT_SCORE_X = 78;
			TEXT_SCORE_Y = BTN_SCORE_Y + 15;	
			
			TEXT_RESUME_X = 87;
			TEXT_RESUME_Y = BTN_RESUME_Y + 16;					

			m_nButtonDy = 60;
		}
		else if (aWidth == 240)
		{	
			// Only this branch sizes the background from aHeight instead of a fixed height.
			sprBg = new GLSprite(0, 0, aWidth, aHeight, 0, 0, 480, 480, 854);

			// new game
			BTN_START_X = -3;
			BTN_START_Y = 97;
			
			// options
			BTN_OPTIONS_X = BTN_START_X;
			BTN_OPTIONS_Y = 100 + 118;

			// help
			BTN_HELP_X = BTN_START_X;
			BTN_HELP_Y = 100 + 177;

			// score
			BTN_SCORE_X = BTN_START_X;
			BTN_SCORE_Y = 100 + 238;	
			
			//resume
			BTN_RESUME_X = BTN_START_X;
			BTN_RESUME_Y = 157;

			BTN_WIDTH = 246;
			BTN_HEIGHT = 58;	

			BTN_CONTINUE_X = 42;
			BTN_CONTINUE_Y = 166;
			
			BTN_ABORT_GAME_X = 42;
			BTN_ABORT_GAME_Y = 257;			
			
			// text coords
			TEXT_START_X = 20;
			TEXT_START_Y = 113;
			
			TEXT_OPTIONS_X = 32;
			TEXT_OPTIONS_Y = 100 + 133;
			
			
			TEXT_HELP_X = 65;
			TEXT_HELP_Y = 100 + 193;

			TEXT_SCORE_X = 33;
			TEXT_SCORE_Y = 100 + 253;	
			
			TEXT_RESUME_X = 42;
			TEXT_RESUME_Y = 173;			

			m_nButtonDy = 60;					
		}
		else if (aWidth == 540)
		{
			// Sets X positions and the row step only; Y positions stay as left by class load or by
			// an earlier init call.
			sprBg = new GLSprite(0, 0, 540, 960, 0, 0, 480, 480, 854);
			
			m_nButtonDy = 110;

			BTN_START_X = 152;
			
			BTN_OPTIONS_X = 152;

			BTN_HELP_X = 152;

			BTN_SCORE_X = 152;
			
			BTN_RESUME_X = 152;

			BTN_CONTINUE_X = 72;
			BTN_ABORT_GAME_X = 72;	

			// text coords
			TEXT_START_X = 175;
			
			TEXT_OPTIONS_X = 187;
			
			TEXT_HELP_X = 220;

			TEXT_SCORE_X = 188;
			
			TEXT_RESUME_X = 197;		
		}
		else if (aWidth == 600)
		{	
			sprBg = new GLSprite(0, 0, 600, 1024, 0, 0, 480, 480, 854);
			
			m_nButtonDy = 110;

			BTN_START_X = 182;
			
			BTN_OPTIONS_X = 182;

			BTN_HELP_X = 182;

			BTN_SCORE_X = 182;
			
			BTN_RESUME_X = 182;

			BTN_CONTINUE_X = 102;
			BTN_ABORT_GAME_X = 102;

			// text coords
			TEXT_START_X = 205;
			
			TEXT_OPTIONS_X = 217;
			
			TEXT_HELP_X = 250;

			TEXT_SCORE_X = 218;
			
			TEXT_RESUME_X = 227;		
			
			BTN_START_Y = 147 + 150;
			
			BTN_OPTIONS_Y = 268 + 250;

			BTN_HELP_Y = 327 + 300;

			BTN_SCORE_Y = 388 + 350;			
			
			BTN_RESUME_Y = 207 + 200;

			BTN_CONTINUE_Y = 166 + 50;
			BTN_ABORT_GAME_Y = 257 + 50;	

			// text coords
			TEXT_START_Y = BTN_START_Y + 16;			
			TEXT_OPTIONS_Y = BTN_OPTIONS_Y + 16;			
			TEXT_HELP_Y = BTN_HELP_Y + 16;
			TEXT_SCORE_Y = BTN_SCORE_Y + 16;	
			TEXT_RESUME_Y = BTN_RESUME_Y + 16;								
		}		
		else if ((aWidth == 800) || (aWidth == 720) || (aWidth >= 1080))
		{
			// Horizontal shift added to the base layout: 160 for 800 and wider screens, 120 for
			// 720, e.g. BTN_START_X = 120 + 122 = 242 at width 720.
			int nDx = 160; 
			
			if (aWidth == 720)
				nDx = 120;
			
			if (aWidth >= 1080)
				sprBg = new GLSprite(0, 0, aWidth, 1920, 0, 0, 480, 480, 854);
			else
				sprBg = new GLSprite(0, 0, aWidth, 1280, 0, 0, 480, 480, 854);

			m_nButtonDy = 110;

			BTN_START_X = nDx + 122;
			BTN_OPTIONS_X = nDx + 122;
			BTN_HELP_X = nDx + 122;
			BTN_SCORE_X = nDx + 122;
			BTN_RESUME_X = nDx + 122;

			BTN_CONTINUE_X = nDx + 42;
			BTN_ABORT_GAME_X = nDx + 42;

			// text coords
			TEXT_START_X = nDx + 145;		
			TEXT_OPTIONS_X = nDx + 157;		
			TEXT_HELP_X = nDx + 190;
			TEXT_SCORE_X = nDx + 158;	
			TEXT_RESUME_X = nDx + 167;	
			
			// Extra downward shift that goes with the 1920-high background, e.g. Start at 147 +
			// 250 + 150 = 547 when the width is 1080 or more.
			int nDel = 0;
			
			if (aWidth >= 1080)
				nDel = 150;
				
			BTN_START_Y = 147 + 250 + nDel;
			
			BTN_OPTIONS_Y = 268 + 350 + nDel;

			BTN_HELP_Y = 327 + 400 + nDel;

			BTN_SCORE_Y = 388 + 450 + nDel;			
			
			BTN_RESUME_Y = 207 + 300 + nDel;

			BTN_CONTINUE_Y = 166 + 150 + nDel;
			BTN_ABORT_GAME_Y = 257 + 150 + nDel;	

			// text coords
			TEXT_START_Y = BTN_START_Y + 16;			
			TEXT_OPTIONS_Y = BTN_OPTIONS_Y + 16;			
			TEXT_HELP_Y = BTN_HELP_Y + 16;
			TEXT_SCORE_Y = BTN_SCORE_Y + 16;	
			TEXT_RESUME_Y = BTN_RESUME_Y + 16;			
		}		
		else
		{
			// As in the 540 branch, positions stay as set at class load unless an earlier init
			// call changed them.
			sprBg = new GLSprite(0, 0, 480, 854, 0, 0, 480);
			
			m_nButtonDy = 110;
		}
	}		
		
	public void SetFont(GLFont aFont) 
	{
		gameFont = aFont;
	}
	
	/**
	 * Bounds are inclusive on both edges. A press returns -1, and where button rectangles overlap
	 * the check that runs last wins. Any release returns the recorded command wherever it lands
	 * and clears it, so a second release, or any other message, returns -1.
	 */
	public int ProcessUI(int nMsg, int nX, int nY)
	{		
		if (nMsg == GLThread.WM_LBUTTONDOWN)
		{
			if( (nX >= BTN_START_X) && (nX <= (BTN_START_X + BTN_WIDTH)) &&
					(nY >= BTN_START_Y) && (nY <= (BTN_START_Y + BTN_HEIGHT)) )			
		    {
		    	m_nButtonDown = 0;
		    	m_nCurrentCmd = GLThread.CMD_START_GAME;
		    }

			if( (nX >= BTN_OPTIONS_X) && (nX <= (BTN_OPTIONS_X + BTN_WIDTH)) &&
					(nY >= BTN_OPTIONS_Y) && (nY <= (BTN_OPTIONS_Y + BTN_HEIGHT)) )			
		    {
		    	m_nButtonDown = 2;
		    	m_nCurrentCmd = GLThread.CMD_OPTIONS;
		    }				

			if( (nX >= BTN_SCORE_X) && (nX <= (BTN_SCORE_X + BTN_WIDTH)) &&
					(nY >= BTN_SCORE_Y) && (nY <= (BTN_SCORE_Y + BTN_HEIGHT)) )			
		    {
		    	m_nButtonDown = 4;
		    	m_nCurrentCmd = GLThread.CMD_SCORE;
		    }			

			if( (nX >= BTN_HELP_X) && (nX <= (BTN_HELP_X + BTN_WIDTH)) &&
					(nY >= BTN_HELP_Y) && (nY <= (BTN_HELP_Y + BTN_HEIGHT)) )			
		    {
		    	m_nButtonDown = 3;
		    	m_nCurrentCmd = GLThread.CMD_HELP;
		    }			

			// Resume can only be chosen while the level dialog flag is on.
			if( m_bChoiceOfLevel && (nX >= BTN_RESUME_X) && (nX <= (BTN_RESUME_X + BTN_WIDTH)) &&
					(nY >= BTN_RESUME_Y) && (nY <= (BTN_RESUME_Y + BTN_HEIGHT)) )			
		    {
		    	m_nButtonDown = 1;
		    	m_nCurrentCmd = GLThread.CMD_LOAD_SAVED;
		    }			
		}
		else if (nMsg == GLThread.WM_LBUTTONUP)
		{
			m_nButtonDown = -1;
			
			int nCurrentCmd = m_nCurrentCmd;
			
			m_nCurrentCmd = -1;
			
			return 	nCurrentCmd;
		}
		
		return -1;
	}

	public void draw(Canvas canvas) 
    {
		// Draw sprites
		sprBg.draw(canvas, texBg);
		
		// Start is drawn at its own position; the loop places rows 1 to 4 at BTN_START_Y +
		// m_nButtonDy * row, so row numbers must match the m_nButtonDown codes set in ProcessUI.
		if (m_nButtonDown == 0)
		{
			sprButtonDown.SetPos(BTN_START_X, BTN_START_Y);
			sprButtonDown.draw(canvas, texButton);				
		}
		else
		{
			sprButton.SetPos(BTN_START_X, BTN_START_Y);
			sprButton.draw(canvas, texButton);			
		}			
				
		for (int i = 0; i < 4; i++)
		{
			if ((i+1) == m_nButtonDown)
			{			
				sprButtonDown.SetPos(BTN_START_X, BTN_START_Y + m_nButtonDy*(i+1));
				sprButtonDown.draw(canvas, texButton);			
			}
			else
			{
				sprButton.SetPos(BTN_START_X, BTN_START_Y + m_nButtonDy*(i+1));
				sprButton.draw(canvas, texButton);
			}
		}
		
		gameFont.DrawText(canvas, "1.5", 80, 20);
		
		// Draw text
		gameFont.DrawText(canvas, "New Game", TEXT_START_X, TEXT_START_Y);
		gameFont.DrawText(canvas, "Options", TEXT_OPTIONS_X, TEXT_OPTIONS_Y);
		gameFont.DrawText(canvas, "Help", TEXT_HELP_X, TEXT_HELP_Y);
		gameFont.DrawText(canvas, "Records", TEXT_SCORE_X, TEXT_SCORE_Y);
		gameFont.DrawText(canvas, "Resume", TEXT_RESUME_X, TEXT_RESUME_Y);
    }
}
