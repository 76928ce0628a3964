/*
 * Options screen: draws a back button, the sound slider and labels, and forwards touches to that
 * slider. The constructor builds music and sound sliders that share one ball sprite, but only the
 * sound slider takes input and is drawn. When the slider's ProcessUI returns true, AdjustSound
 * sends its percentage to iSound, which must be set by then. init writes static layout fields from
 * the screen width, so all instances share the last layout.
 */
package com.misavo.meteorhd;

import android.graphics.Bitmap;
import android.graphics.Canvas;

class OptionsMenu
{
	public Bitmap texButton;
	public Bitmap texSliders;
	
	private GLSprite sprButton = new GLSprite(0, 0, BTN_WIDTH, BTN_HEIGHT - 1, 0, 0, 256);  

	private CSlider sliderMusic;
	private CSlider sliderSound;
	
	/**
	 * This one sprite object is handed to both sliders.
	 */
	GLSprite sprBall = new GLSprite(0, 0, 27, 26, 0, 230, 256);
	GLSprite sprMusic = new GLSprite(34, 200, 256, 32, 0, 197, 256);
	GLSprite sprSound = new GLSprite(34, 100, 256, 32, 0, 197, 256);  
	
	private GLFont gameFont;
	
	public static final int BTN_WIDTH = 246;
	public static final int BTN_HEIGHT = 58;	

	private static final int TEXT_TITLE_Y = 2;

	// - back button -
	private static int BTN_BACK_X = 120;
	private static int BTN_BACK_Y = 740;

	private static int TEXT_BACK_X = 192;
	private static int TEXT_BACK_Y = BTN_BACK_Y + 17;
	
	// text coords
	private static int TEXT_TITLE_X = 154;
	
	// text coords
	private static final int SOUND_TXT_X = 5;
	private static final int SOUND_TXT_Y = 65;
	private static final int MUSIC_TXT_X = 5;
	private static final int MUSIC_TXT_Y = 165;
	
	/**
	 * Stays null until assigned from outside; AdjustSound calls it without a check.
	 */
	public CSound iSound = null;

	public void init(int aWidth)
	{
		boolean bHvga = false;	
		
		if (aWidth == 320)
			bHvga = true;
		
		if (bHvga)
		{
			TEXT_TITLE_X = 74;
			BTN_BACK_X = 40;
			BTN_BACK_Y = 420;
						
			TEXT_BACK_X = 112;
			TEXT_BACK_Y = 437;
		}
		else 
		{
			if (aWidth == 540)
			{
				TEXT_TITLE_X = 154 + 30;
				BTN_BACK_X = 120 + 30;				
				TEXT_BACK_X = 192 + 30;
			}
			else if (aWidth == 600)
			{
				TEXT_TITLE_X = 154 + 60;
				BTN_BACK_X = 120 + 60;				
				TEXT_BACK_X = 192 + 60;
			} 
			else if ((aWidth == 800) || (aWidth >= 1080))
			{
				TEXT_TITLE_X = 154 + 160;
				BTN_BACK_X = 120 + 160;				
				TEXT_BACK_X = 192 + 160;
			}	
			else if (aWidth == 720)
			{
				TEXT_TITLE_X = 154 + 120;
				BTN_BACK_X = 120 + 120;				
				TEXT_BACK_X = 192 + 120;
			}
			else
			{
				TEXT_TITLE_X = 154;
				BTN_BACK_X = 120;
				TEXT_BACK_X = 192;
			}
			
			TEXT_BACK_Y = 757;
			BTN_BACK_Y = 740;
		}
	}

	public OptionsMenu()
	{
		sliderMusic = new CSlider();	   
		sliderSound = new CSlider();
	  
		sliderMusic.m_sprSlider = sprMusic;
		sliderSound.m_sprSlider = sprSound;
	  
		sliderSound.m_sprBall = sprBall;
		sliderMusic.m_sprBall = sprBall;

		// These Y values match the y given to sprMusic (200) and sprSound (100) above.
		sliderMusic.SetY(200);
		sliderSound.SetY(100);
	}
	
	public void SetFont(GLFont aFont) 
	{
		gameFont = aFont;
	}
	
	/**
	 * Moves the slider only; iSound is not told until AdjustSound runs.
	 */
	public void SetSoundVolume(int nVolume)
	{
		sliderSound.SetSliderPercent(nVolume);
	}
	
	public final void AdjustSound()
	{
		iSound.SetSoundVolume(sliderSound.GetSliderPercent());
	}

	public final void ProcessUI(int nMsg, int nX, int nY)
	{
		if(sliderSound.ProcessUI(nMsg, nX, nY))
			AdjustSound();	      	  	
	}

	public void draw(Canvas canvas) 
    {
		// Draw sprites
		sprButton.SetPos(BTN_BACK_X, BTN_BACK_Y);
		sprButton.draw(canvas, texButton);
		
		sliderSound.draw(canvas, texSliders);
		
		// Draw text		
		gameFont.DrawText(canvas, "Options", TEXT_TITLE_X, TEXT_TITLE_Y);
		gameFont.DrawText(canvas, "Back", TEXT_BACK_X, TEXT_BACK_Y);	
		gameFont.DrawText(canvas, "Sound", SOUND_TXT_X, SOUND_TXT_Y);
    }			
}
