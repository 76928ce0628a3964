/*
 * Draws the help screen: a background sprite, one button sprite and the "Help" and "Back" labels
 * through a GLFont. init picks label and button positions from the screen width and writes them
 * into static fields, so every instance shares one layout and the latest init call wins. SetFont
 * must run before draw, which calls gameFont with no null check.
 */
package com.misavo.meteorhd;

import android.graphics.Bitmap;
import android.graphics.Canvas;

class HelpMenu
{
	public Bitmap texBg;
	public Bitmap texButton; 
	private GLSprite sprBg = new GLSprite(0, 25, 310, 390, 0, 0, 390);
	private GLSprite sprButton = new GLSprite(0, 0, BTN_WIDTH, BTN_HEIGHT - 1, 0, 0, 256);   
	
	private GLFont gameFont;

	public static final int BTN_WIDTH = 246;
	public static final int BTN_HEIGHT = 58;	

	private static final int TEXT_TITLE_Y = 2;

	// Back button	
	private static int BTN_BACK_X = 120;
	private static int BTN_BACK_Y = 740;

	private static int TEXT_BACK_X = 192;
	/**
	 * Set from BTN_BACK_Y only at class load (740 + 17 = 757); init later assigns the two values
	 * separately.
	 */
	private static int TEXT_BACK_Y = BTN_BACK_Y + 17;
	
	// text coords
	private static int TEXT_TITLE_X = 192;
	  
	public HelpMenu(){}

	public void init(int aWidth)
	{
		boolean bHvga = false;	
		
		if (aWidth == 320)
			bHvga = true;
		
		if (bHvga)
		{
			TEXT_TITLE_X = 112;
			BTN_BACK_X = 40;
			BTN_BACK_Y = 420;
						
			TEXT_BACK_X = 112;
			TEXT_BACK_Y = 437;
		}
		else
		{
			if (aWidth == 540)
			{
				TEXT_TITLE_X = 192 + 30;
				BTN_BACK_X = 120 + 30;
				TEXT_BACK_X = 192 + 30;
			}
			else if (aWidth == 600)
			{
				TEXT_TITLE_X = 192 + 22;
				BTN_BACK_X = 120 + 60;
				TEXT_BACK_X = 192 + 60;
			}
			else if ((aWidth == 800) || (aWidth >= 1080))
			{
				TEXT_TITLE_X = 192 + 122;
				BTN_BACK_X = 120 + 160;
				TEXT_BACK_X = 192 + 160;
			}		
			else if (aWidth == 720)
			{
				TEXT_TITLE_X = 192 + 82;
				BTN_BACK_X = 120 + 120;
				TEXT_BACK_X = 192 + 120;
			}
			else
			{
				TEXT_TITLE_X = 192;
				BTN_BACK_X = 120;
				TEXT_BACK_X = 192;
			}
						
			TEXT_BACK_Y = 757;
			BTN_BACK_Y = 740;				
		}
	}
		
	public void SetFont(GLFont aFont) 
	{
		gameFont = aFont;
	}
		
	public void draw(Canvas canvas) 
    {
		// Draw sprites
		sprBg.draw(canvas, texBg);
		sprButton.SetPos(BTN_BACK_X, BTN_BACK_Y);
		sprButton.draw(canvas, texButton);
		
		// Draw text		
		gameFont.DrawText(canvas, "Help", TEXT_TITLE_X, TEXT_TITLE_Y);
		gameFont.DrawText(canvas, "Back", TEXT_BACK_X, TEXT_BACK_Y);		
    }	
}
