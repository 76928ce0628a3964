/*
 * Lays out and draws a start screen of twelve episode tiles, three difficulty labels, a title and
 * a back button, and turns touch events into commands. init must run before draw or ProcessUI,
 * since it alone fills the tile and difficulty region arrays. It also rewrites static layout
 * coordinates chosen by screen width. draw reads the chosen difficulty, and ProcessUI maps tile
 * hits to episode commands and label presses to a new difficulty.
 */
package com.misavo.meteorhd;

import android.graphics.Bitmap;
import android.graphics.Canvas;

class StartMenu {
  public static final int BTN_WIDTH = 246;
  public static final int BTN_HEIGHT = 58;
  private static final int TEXT_TITLE_Y = 2;
  private static final int TEXT_Y = 30;
  private static final int TEXT_EASY_X = 5;
  private static final int TEXT_NORM_X = 110;
  private static final int TEXT_HARD_X = 215;
  public Bitmap texBg;
  public Bitmap texButton;
  private GLSprite sprButton;
  private GLFont gameFont;
  private GLSprite sprEpisodes[] = new GLSprite[12];
  private CHitRegion m_rgnEpisodes[] = new CHitRegion[12];
  private CHitRegion m_rgnDifficulty[] = new CHitRegion[3];
  private boolean m_bExtraInfo = false;
  /**
   * Starts at 2, which is GAME_HARD; draw highlights Hard for any value other than GAME_EASY or
   * GAME_NORMAL.
   */
  private int m_ucGameLevel = 2;     //< Game level can be Easy, Normal and hard.
  private int m_ucGameEpisode = 0;   //< Index of the selected episode.
  public static final int GAME_EASY = 0;
  public static final int GAME_NORMAL = 1;
  public static final int GAME_HARD = 2;

  /**
   * Static layout values shared by all instances; init overwrites them, and other classes can read
   * BTN_BACK_X and BTN_BACK_Y.
   */
  private static int EP_W = 115;
  private static int EP_H = 150;
  public static int BTN_BACK_X = 120;
  public static int BTN_BACK_Y = 740;
  private static int TEXT_BACK_X = 192;
  private static int TEXT_BACK_Y = BTN_BACK_Y + 17;
  private static int TEXT_TITLE_X = 160;



  public final int GetGameLevel() {
    return m_ucGameLevel;
  }

  public final void SetGameLevel(int aLevel) {
    m_ucGameLevel = aLevel;
  }

  public StartMenu() {
    sprButton = new GLSprite (0, 0, BTN_WIDTH, BTN_HEIGHT - 1, 0, 0, 256);
  }

  public void SetFont(GLFont aFont) {
    gameFont = aFont; 
  }

  public void init(int aWidth) {
    // set difficulty level regions
    m_rgnDifficulty[0] = new CHitRegion(TEXT_EASY_X, TEXT_Y-5, 100, 25);
    m_rgnDifficulty[1] = new CHitRegion(TEXT_NORM_X, TEXT_Y-5, 100, 25);
    m_rgnDifficulty[2] = new CHitRegion(TEXT_HARD_X, TEXT_Y-5, 100, 25);

    // Layout depends on the screen width
    if(aWidth == 240) {
      TEXT_TITLE_X = 40; 
      EP_W = 60; EP_H = 90;
      BTN_BACK_X = 0;
      BTN_BACK_Y = 344;
      TEXT_BACK_X = 72;
      TEXT_BACK_Y = BTN_BACK_Y + 17;

      for(int i=0; i!=12; i++) {
        int tX,tY;

        // The texture holds two columns of six frames: tiles 0 to 5 read down column X 0, and
        // tiles 6 to 11 read down column X EP_W.
        if(i < 6) {
          tX = 0;
          tY = EP_H*i;
        }
        else {
          tX = EP_W;
          tY = (i-6) * EP_H;
        }

        // Screen placement is a 4 by 3 grid; at width 240, tile 5 lands at (60, 155) and reads
        // texture (0, 450).
        int nX = EP_W * (i%4);
        int nY = (i/4)*95 + 60;

        sprEpisodes[i] = new GLSprite (nX, nY, EP_W, EP_H, tX, tY,600); 
        m_rgnEpisodes[i] = new CHitRegion(nX, nY, EP_W, EP_H);
      }
    }
    else if(aWidth == 320) {
      TEXT_TITLE_X = 80; EP_W = 67; EP_H = 100;
      BTN_BACK_X = 40;
      BTN_BACK_Y = 420;
      TEXT_BACK_X = 112;
      TEXT_BACK_Y = BTN_BACK_Y + 17;

      for(int i=0; i!=12; i++) {
        int tX,tY;

        if(i < 6) {
          tX = 0;
          tY = EP_H*i;
        }
        else {
          tX = EP_W;
          tY = (i-6) * EP_H ;
        }

        // At width 320, columns step 77 pixels from X 20 and rows step 110 pixels from Y 70, so
        // tile 11 sits at (251, 290).
        int nX = (10 + EP_W) * (i%4) + 20;
        int nY = (i/4)*110 + 70;

        sprEpisodes[i] = new GLSprite (nX, nY, EP_W, EP_H, tX, tY,600); 
        m_rgnEpisodes[i] = new CHitRegion(nX, nY, EP_W, EP_H);
      }
    }
    else {
      // default layout
      TEXT_TITLE_X = 160; EP_W = 115; EP_H = 150;
      BTN_BACK_X = 120;
      BTN_BACK_Y = 740;
      TEXT_BACK_X = 192;
      TEXT_BACK_Y = BTN_BACK_Y + 17;
      if(aWidth == 540) {
        TEXT_TITLE_X = 190; 
        BTN_BACK_X = 150;
        TEXT_BACK_X = 222;
      }
      if(aWidth == 600) {
        TEXT_TITLE_X = 220; 
        BTN_BACK_X = 180;
        TEXT_BACK_X = 252;
      }
      if(aWidth == 800 || aWidth >= 1080) {
        TEXT_TITLE_X = 320; 
        BTN_BACK_X = 280;
        TEXT_BACK_X = 352;
      }
      if(aWidth == 720) {
        TEXT_TITLE_X = 280; 
        BTN_BACK_X = 240;
        TEXT_BACK_X = 312;
      }


      for(int i=0; i!=12; i++) {
        int tX,tY;

        if(i < 6) {
          tX = 0;
          tY = EP_H*i;
        }
        else {
          tX = EP_W;
          tY = (i-6) * EP_H;
        }
        int nX;
        // Width 720 is not listed here, so it uses the fallback columns X 5, 125, 245 and 365.
        // Width 800 spaces columns 165 pixels apart from X 95.
        if(aWidth == 540)
          nX = (5 + EP_W) * (i%4) + 30 + 5;
        else if(aWidth == 600)
          nX = (5 + EP_W) * (i%4) + 60 + 5;
        else if(aWidth == 800 || aWidth >= 1080)
          nX = (50 + EP_W) * (i%4) + 90 + 5;
        else
          nX = (5 + EP_W) * (i%4) + 0 + 5;
        // Rows sit at Y 70, 240 and 410 for every width other than 240 and 320.
        int nY = (i/4)*170 + 70;

        sprEpisodes[i] = new GLSprite (nX, nY, EP_W, EP_H, tX, tY,512); 
        m_rgnEpisodes[i] = new CHitRegion(nX, nY, EP_W, EP_H);
      }
    }
  }

  public void draw(Canvas gl) {
    // Draw episodes
    for( int i=0; i!=12; i++) {
      sprEpisodes[i].draw(gl, texBg);
      // Labels the tiles 1 to 12, offset 8 pixels into each hit region.
      gameFont.DrawTextEx(gl, i + 1, m_rgnEpisodes[i].GetX() + 8, m_rgnEpisodes[i].GetY() + 8);
    }

    // Draw back button
    sprButton.SetPos(BTN_BACK_X, BTN_BACK_Y);
    sprButton.draw(gl, texButton);
    gameFont.DrawText (gl, "Welcome", TEXT_TITLE_X, TEXT_TITLE_Y);
    gameFont.DrawText(gl, "Back", TEXT_BACK_X, TEXT_BACK_Y);

    // Draw 3 difficulty levels.
    // draw selected values as normal and unselected ones as grayed
    if(m_ucGameLevel == GAME_EASY) {
      gameFont.DrawText (gl, "Easy", TEXT_EASY_X, TEXT_Y);
      gameFont.DrawGrayText (gl, "Norm", TEXT_NORM_X, TEXT_Y);
      gameFont.DrawGrayText (gl, "Hard", TEXT_HARD_X, TEXT_Y);
    }
    else if(m_ucGameLevel == GAME_NORMAL)	{
      gameFont.DrawGrayText (gl, "Easy", TEXT_EASY_X, TEXT_Y);
      gameFont.DrawText (gl, "Norm", TEXT_NORM_X, TEXT_Y);
      gameFont.DrawGrayText (gl, "Hard", TEXT_HARD_X, TEXT_Y);
    }
    else {
      gameFont.DrawGrayText (gl, "Easy", TEXT_EASY_X, TEXT_Y);
      gameFont.DrawGrayText (gl, "Norm", TEXT_NORM_X, TEXT_Y);
      gameFont.DrawText (gl, "Hard", TEXT_HARD_X, TEXT_Y);
    }
  }

  /**
   * With nMsg 1, a tap on a tile returns CMD_EP1 plus its index (10..21). With nMsg 0, the
   * difficulty updates and -1 is returned. Every other case returns -1.
   */
  int ProcessUI(int nMsg, int nX, int nY) {
    // Tiles are tested in index order, and the first hit returns at once after storing its index
    // in m_ucGameEpisode.
    if (nMsg == GLThread.WM_LBUTTONUP) {
      for(int i=0; i!=12; i++)
        if( m_rgnEpisodes[i].IsHit(nX, nY) ) {
          m_ucGameEpisode = i;
          return GLThread.CMD_EP1 + m_ucGameEpisode;
        }
    }
    // Check difficulty buttons
    if (nMsg == GLThread.WM_LBUTTONDOWN) {
      // The loop has no return on a hit, so the method still returns -1 and callers get no command
      // for a difficulty change.
      for(int i=0; i!=3; i++)
        if( m_rgnDifficulty[i].IsHit(nX, nY) ) {
          if (i != m_ucGameLevel)
          {
            m_ucGameLevel = i;
          }
        }
    }

    return -1;
  }

}
