/*
 * Keeps a table of ten best scores and draws it as a screen with a title, numbered rows and a back
 * button. init picks layout coordinates from the screen width, and SetValues or SetNewBestValue
 * fill the table. draw needs SetFont and texButton set beforehand.
 */
package com.misavo.meteorhd;

import android.graphics.Bitmap;
import android.graphics.Canvas;

class ScoreMenu {
  public static final int BTN_WIDTH = 246;
  public static final int BTN_HEIGHT = 58;
  private static final int TEXT_TITLE_Y = 2;
  /**
   * Static, so init rewrites the layout for every instance; these defaults match the fallback
   * width.
   */
  private static int BTN_BACK_X = 120;
  private static int BTN_BACK_Y = 740;
  private static int TEXT_BACK_X = 192;
  private static int TEXT_BACK_Y = BTN_BACK_Y + 17;
  private static int TEXT_TITLE_X = 122;
  public Bitmap texButton;
  private GLSprite sprButton;
  private GLFont gameFont;

  public int[] bestRecords;


  public ScoreMenu() {
    sprButton = new GLSprite (0, 0, BTN_WIDTH, BTN_HEIGHT - 1, 0, 0, 256);
    bestRecords = new int[10];

    for (int i = 0; i < 10; i++)
      bestRecords[i] = 0;
  }

  /**
   * Only widths 240 and 320 move the button up, to Y 344 and 420. Every other width keeps Y 740
   * and changes only X; for example, 720 gives button X 240.
   */
  public void init(int aWidth) {
    if(aWidth == 240) {
      TEXT_TITLE_X = 2; 
      BTN_BACK_X = 0;
      BTN_BACK_Y = 344;
      TEXT_BACK_X = 72;
      TEXT_BACK_Y = BTN_BACK_Y + 17;
    }
    else if(aWidth == 320) {
      TEXT_TITLE_X = 42; 
      BTN_BACK_X = 40;
      BTN_BACK_Y = 420;
      TEXT_BACK_X = 112;
      TEXT_BACK_Y = BTN_BACK_Y + 17;
    }
    else {
      if(aWidth == 540) {
        TEXT_TITLE_X = 152; 
        BTN_BACK_X = 150;
        TEXT_BACK_X = 222;
      }
      else if(aWidth == 600) {
        TEXT_TITLE_X = 214; 
        BTN_BACK_X = 180;
        TEXT_BACK_X = 252;
      }
      else if(aWidth == 800 || aWidth >= 1080) {
        TEXT_TITLE_X = 314; 
        BTN_BACK_X = 280;
        TEXT_BACK_X = 352;
      }
      else if(aWidth == 720) {
        TEXT_TITLE_X = 274; 
        BTN_BACK_X = 240;
        TEXT_BACK_X = 312;
      }										
      else {
        TEXT_TITLE_X = 122; 
        BTN_BACK_X = 120;
        TEXT_BACK_X = 192;
      }
      TEXT_BACK_Y = 757;
      BTN_BACK_Y = 740;
    }
  }




  public void SetFont(GLFont aFont) {
    gameFont = aFont; 
  }

  /**
   * Copies ten entries without sorting them, so values needs at least ten elements.
   */
  public void SetValues(int[] values) {
    for(int i=0; i!=10; i++) {
      bestRecords[i] = values[i];
    }
  }

  /**
   * Keeps the table descending: with [50,30,10,0,...] a score of 40 wins at index 1, giving
   * [50,40,30,10,...] and dropping the last entry. An equal score ends the scan with no change.
   */
  public final void SetNewBestValue(int aScore) {
    for(int i=0; i!=10; i++) {
      if ( bestRecords[i] < aScore) {  
        // shift the values
        for(int j=9; j>=i+1; j--) {
          bestRecords[j] = bestRecords[j-1];
        }
        bestRecords[i] = aScore;
        break;
      }
      else if ( bestRecords[i] == aScore)
        break;
    }
  }

  public void draw(Canvas gl) {
    // Draw back button
    sprButton.SetPos(BTN_BACK_X, BTN_BACK_Y);
    sprButton.draw(gl, texButton);
    // draw title and text for back button
    gameFont.DrawText(gl, "Best Scores", TEXT_TITLE_X, TEXT_TITLE_Y);
    gameFont.DrawText(gl, "Back", TEXT_BACK_X, TEXT_BACK_Y);

    // Draw score values
    for(int i=0; i!=10; i++) {
      // Rows step 30 pixels from Y 40, and each row is labelled with its index i.
      gameFont.DrawTextEx(gl, i, 5, 30*i+40);
      gameFont.DrawText(gl, "....", 30, 30*i+40);
      gameFont.DrawTextEx(gl, bestRecords[i], 160, 30*i+40);
    }
  }
}
