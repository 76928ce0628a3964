/*
 * Runs the game's menus and level on one SurfaceHolder: it loads bitmaps and sounds, draws one
 * frame per draw() call, routes touch, key and trackball input by the current gameState, and keeps
 * settings in a private file of ints. The constructor runs init, which decodes the UI bitmaps and
 * hands them, the font and the screen size to the menus and the MeteorLevel. The first main-menu
 * frame reads the settings file, and the third one decodes the background bitmaps. Every menu and
 * the level read and write one shared gameState. SaveState copies the live values into iSettings,
 * and writeSettingsToFile calls it before writing them out.
 */
package com.misavo.meteorhd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.SurfaceHolder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/** This class provides game world loop and draw routines */
class GLThread  {

    private SurfaceHolder m_holder; //Surface Holder for world  
    private Context m_context; // Context for the game
    private Bitmap menuTexture, titleTexture, fontTexture, // ui textures
                   bgTexture1, bgTexture2, bgTexture3, elemTexture, devexTexture, 
                   nagTexture, helpTexture, robotTexture, brickexTexture,
                   sparkleTexture, appearTexture, fingerBar,
                   bricksTexture, shieldTexture, startTexture, dlgTexture;
	 
    private boolean done = false; 	
    /**
     * Set after the first MAIN_MENU frame has read the settings file, so the file is read only
     * once per object.
     */
    boolean m_bLoadFiles = false; //for loading saved params
    
    private Paint  m_paint = new Paint();//used for drawing to Canvas
    /**
     * Holds one of the menu code constants below; SetCurrentType is the setter that can also
     * reopen the choice dialog.
     */
    private int gameState; //current game state
    private long startTime;
    RenderStats m_renderStats = new RenderStats(30); //frame begin and end times
    /**
     * These three codes equal MotionEvent's ACTION_DOWN, ACTION_UP and ACTION_MOVE values, so
     * GLView passes event.getAction() straight into ProcessUI.
     */
    public static final int WM_LBUTTONDOWN  = 0; //captures screen down event
    public static final int WM_LBUTTONUP    = 1; //captures screen up event
    public static final int WM_MOUSEMOVE    = 2; //captures mouse move event
    /**
     * Shares the value 2 with WM_MOUSEMOVE, but key codes only reach ProcessKeyInput and touch
     * codes only reach ProcessUI, so the two never meet.
     */
    public static final int WM_KEYUP        = 2; //we will use analog of onKeyUp with the same code
    public static final int WM_KEYDOWN      = 3; //we will use analog of onKeyDown with the same code
    /**
     * Updated on each captured move, so Step gets the distance since the last event: a drag from x
     * 100 to 112 gives Step(12).
     */
    private int m_uiPosX; //last x coordinate while dragging the rocket
    
	
    //Menu Code definitions. Used to set for variable gameState
    public static final int MAIN_MENU = 0;
    public static final int OPTIONS_MENU = 1;
    public static final int HELP_MENU = 2;
    public static final int SCORE_MENU = 3;
    public static final int START_MENU = 4;
    /**
     * drawFrame's default branch draws the level, so GAME_LEVEL or any code outside 0 to 4 shows
     * the level.
     */
    public static final int GAME_LEVEL = 5;
            
    //Commands code definitions. MainMenu returns host command via MainMenuChoice function
    public static final int CMD_START_GAME = 0;
    public static final int CMD_OPTIONS    = 1;
    public static final int CMD_SCORE      = 2;
    public static final int CMD_HELP       = 3;
    public static final int CMD_EXIT       = 4;
    public static final int CMD_PAUSE      = 5;
    public static final int CMD_RESUME     = 6;
    public static final int CMD_ABORT_GAME = 7;
    public static final int CMD_BACK       = 8;
    public static final int CMD_LOAD_SAVED = 9;
    /**
     * StartMenu codes of 10 and above go to LoadGameEpisode, which hands the whole code to
     * SetMissionAndEpisode.
     */
    public static final int CMD_EP1        = 10;
    public static final int CMD_DIFF_EASY  = 20;
       
    /**
     * Filled by loadSettingsFromFile, refreshed from the menus and level by SaveState, and written
     * by writeSettingsToFile.
     */
    public CSettings iSettings = new CSettings();
    public GLFont gameFont = new GLFont();
    private MainMenu  menuMain = new MainMenu();
    private HelpMenu    menuHelp = new HelpMenu();
    private StartMenu menuStart = new StartMenu();
    private OptionsMenu  menuOptions = new OptionsMenu();
    private ScoreMenu menuScore = new ScoreMenu();
    private MeteorLevel gameLevel = new MeteorLevel();//MeteorLevel object - master child
    /**
     * Counts main-menu frames, so the background bitmaps are decoded on the third one.
     */
    private int nCounter = 0;
    /**
     * Keeps LoadBgTextures to one decode; init resets it to false.
     */
    private boolean bTexLoaded = false; //are all the textures lodaded?
    /**
     * Set when a touch lands within 15 px of the rocket's sides and cleared on WM_LBUTTONUP; while
     * set, moves drag the rocket by their delta.
     */
    private boolean m_bRocketCapture = false; //do we have finger on rocket

    //Construct GLThread
    GLThread(Context aApp, SurfaceHolder holder)
    {
        //save SurfaceHolder object for drawing routines
        m_holder = holder;
        m_context = aApp;
        //first we start main menu
    	gameState = MAIN_MENU;
    	// Screen size is stored first because menuMain.init reads the height and LoadBgTextures
    	// picks bitmaps by the width.
    	gameLevel.m_nScreenH = aApp.getResources().getDisplayMetrics().heightPixels;
    	gameLevel.m_nScreenW = aApp.getResources().getDisplayMetrics().widthPixels;
    	init(gameLevel.m_nScreenW); 
    	
    }
    
    public final int GetCurrentType()
    {
    	return gameState;
    }
               
    /**
     * lockCanvas can return null while the surface is unavailable, and then the frame is skipped.
     * The finally block posts the canvas even if drawFrame throws, so the holder is not left
     * locked.
     */
    public void draw() 
    {
    	    Canvas cnv = null;
    		try {
		    cnv = m_holder.lockCanvas(null);
		    if (cnv != null)
		    {
		      m_renderStats.beginFrame();
		      drawFrame(cnv); 
		      m_renderStats.endFrame();
		    }
		  	
			} 	finally 
			{
			    if (cnv != null) 
			    {
			      m_holder.unlockCanvasAndPost(cnv);
			    }
		
			}
    		
}
    
    /** Loads UI textures, sounds and sets up menus and level */
    private void init( int aWidth)
    {
    	// Widths of 320 or less use the HVGA menu background and elements bitmaps: 320 gives HVGA,
    	// 480 gives the normal ones.
    	boolean bHvga = false;
    	bTexLoaded = false;
    	if (aWidth <=320 )
    	{
    		bHvga = true;
    	}
    	nCounter  =  0; //reset load textures counter
    	gameLevel.PreInit();
    	gameLevel.LoadSounds(m_context);
    	BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 has no alpha channel, so it is only used for these opaque backgrounds; title,
        // font, explosions and the dialog decode with default options and keep their alpha.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        //create bitmaps for UI textures 
        if(bHvga)
        {
        	menuTexture = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.menu_bghvga, opt);
        }
        else
        {
        	menuTexture = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.menu_bg, opt);
        }
        titleTexture = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.title);
        fontTexture = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.font_all);
        if(bHvga)
        {
        	elemTexture = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.elementshvga);
        }
        else
        {
        	elemTexture = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.elements);
        }
        
        devexTexture = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.deviceexplosion);
        shieldTexture = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.shield_magnet);
        dlgTexture = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.dlg);
        // The font is loaded and textured before any menu or the level receives it through
        // SetFont.
        gameFont.Load();
    	gameFont.SetTexture(fontTexture);
        //bitmaps are loaded from res 
        //setting UI textures to menus
        menuMain.texBg = menuTexture;
        menuMain.texButton = titleTexture; 
        // The main menu also needs the screen height, so the constructor must set m_nScreenH
        // before init runs.
        menuMain.init(aWidth, gameLevel.m_nScreenH);
        menuMain.SetFont(gameFont);
        menuHelp.SetFont(gameFont);
        menuHelp.init(aWidth);
        menuHelp.texButton = titleTexture; 
        
        
        menuStart.SetFont(gameFont);
        menuStart.texButton = titleTexture;
        menuStart.init(aWidth);
        
        menuScore.SetFont(gameFont);
        menuScore.texButton = titleTexture;
        menuScore.init(aWidth);
        
        menuOptions.SetFont(gameFont);
        menuOptions.texButton = titleTexture;
        menuOptions.texSliders = dlgTexture;
        menuOptions.init(aWidth);
        
      
        //setting bitmaps to level
        
        gameLevel.m_nTextureBalls = titleTexture;
        gameLevel.m_nMagnetShield = shieldTexture;
        gameLevel.m_nRocketExplode = devexTexture ;
        gameLevel.m_nTextureElems = elemTexture;
        gameLevel.m_nPauseDlg = dlgTexture;
        gameLevel.m_pScoreMenu = menuScore;
        gameLevel.m_context = m_context;
        gameLevel.SetMissionFileNames(bHvga);
        gameLevel.LoadSpritesL(); //loading other files
        gameLevel.SetFont(gameFont);
        
        gameLevel.SetWorld(this);
        // The options menu shares the level's sound object, so a volume change in options is heard
        // in the game. At construction iSettings still holds its initial values, because the file
        // is read on the first frame.
        menuOptions.iSound = gameLevel.iSound;
        menuOptions.iSound.SetSoundVolume(iSettings.m_uiSoundVolume);
        menuOptions.SetSoundVolume(iSettings.m_uiSoundVolume);
        
    }
    
    /**
     * Called from the third main-menu frame, so the first two frames draw the menu with only the
     * bitmaps from init.
     */
    private void LoadBgTextures()
    {
    	if (!bTexLoaded)
    	{
	    	BitmapFactory.Options opt = new BitmapFactory.Options();
	        opt.inPreferredConfig = Bitmap.Config.RGB_565;
	    	bgTexture1 = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.bg1, opt);
	    	bgTexture2 = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.bg2, opt);
	    	bgTexture3 = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.bg3, opt);
	    	nagTexture = null;
	    	helpTexture = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.help, opt);
	    	robotTexture = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.robots);
            brickexTexture = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.brickexplosion);
            sparkleTexture = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.sparkle);
            appearTexture = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.robotappear_alpha);
            // Bricks bitmap by width: 320 or less gives the HVGA one; exactly 600, 720 or 800, or
            // 1080 and up, give the HD one; others such as 480 or 540 give the default.
            if (gameLevel.m_nScreenW <= 320)
            {
            	bricksTexture = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.brickshvga, opt);
            }
            else
            	if ( gameLevel.m_nScreenW == 600 || 
            			gameLevel.m_nScreenW == 800 || 
            			gameLevel.m_nScreenW == 720 || 
            			gameLevel.m_nScreenW >= 1080 )
            	{
            		bricksTexture = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.brickshd, opt);
            	}
            	else
            	{
            		bricksTexture = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.bricks, opt);
            	}
            fingerBar = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.fingerbar, opt);
            // Only widths of exactly 240 or 320 get their own start screen; a width of 300 falls
            // through to the default one.
            if (gameLevel.m_nScreenW == 240)
            {
            	startTexture = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.start240, opt);
            }
            else if (gameLevel.m_nScreenW == 320)
            {
            	startTexture = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.starthvga, opt);
            }
            else
            {
            	startTexture = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.start, opt);
            }
            
            // The level's background array must have at least three slots.
            gameLevel.m_nTextureBg[0] = bgTexture1;
            gameLevel.m_nTextureBg[1] = bgTexture2;
            gameLevel.m_nTextureBg[2] = bgTexture3;
            gameLevel.m_nTextureRobots = robotTexture;
            gameLevel.m_nBrickExplode = brickexTexture;
            gameLevel.m_nTextureSparkle = sparkleTexture;
            gameLevel.m_nRobotAppear = appearTexture;
            gameLevel.m_nFingerBar = fingerBar;
            gameLevel.m_nBrickTexture = bricksTexture;
            menuStart.texBg = startTexture;
            menuHelp.texBg = helpTexture;
    		// Set only after every bitmap is assigned, so later calls do nothing.
    		bTexLoaded = true;
    	}
    }
    
    /**
     * Opens the main menu's choice dialog when the saved game has lives left.
     */
    public void LoadSettings()
    {
    	// Pushes iSettings into the sound, options, start and score menus. Because
    	// ActivateChoiceDlg takes the test result, zero saved lives also closes the dialog.
    	if (menuOptions.iSound != null) menuOptions.iSound.SetSoundVolume(iSettings.m_uiSoundVolume);
    	menuOptions.SetSoundVolume(iSettings.m_uiSoundVolume);
    	menuStart.SetGameLevel(iSettings.m_nDifficulty);
        menuScore.SetValues(iSettings.GetBestRecords());
        ActivateChoiceDlg(GetLivesFromPreviousGame() != 0);
    }
    
    /**
     * Copies the volume, the ten best records, the progress, lives, score and difficulty into
     * iSettings. m_uiMusicVolume is not touched, so its loaded value is written back as it was. It
     * reads menuOptions.iSound, so it needs the sound object that init attaches.
     */
    public void SaveState()
    {
    	//sync settings lite
    	iSettings.m_uiSoundVolume = menuOptions.iSound.GetSoundVolume();
    	for (int i = 0;i<10;i++)
    	{
    		iSettings.m_dwBestRecords[i] = menuScore.bestRecords[i];
    	}
    	iSettings.m_uiLevel = gameLevel.m_nLevel;
    	iSettings.m_uiMission = gameLevel.m_nMission;
    	iSettings.m_uiEpisode = gameLevel.m_nEpisode;
    	iSettings.m_uiNumLives = gameLevel.m_nBallLives;
    	iSettings.m_uiScore = gameLevel.m_nScore;
    	iSettings.m_nDifficulty = menuStart.GetGameLevel();
    }

    public void pause()
    {
    	if ( (gameState == GAME_LEVEL) && gameLevel.IsRunning())
    	{
    		gameLevel.StopGame(false);//quick stop
    	}
    }
	         
    public void resume()
    {
    	if ( (gameState == GAME_LEVEL) && !gameLevel.IsRunning())
    	{
    		gameLevel.StartGame(false);
    	}
    }
    
    /**
     * Reads 18 ints in the same order writeSettingsToFile writes them. With no file, iSettings
     * keeps its values. A short file raises EOFException, an IOException, so the ints read so far
     * stay set and LoadSettings is skipped.
     */
    private void loadSettingsFromFile()
    {
    	try (FileInputStream is = m_context.openFileInput("meteorsettings.txt");
            DataInputStream ds = new DataInputStream(is))
        {
            iSettings.m_uiSoundVolume = ds.readInt();
            iSettings.m_uiMusicVolume = ds.readInt();
            iSettings.m_uiLevel = ds.readInt();
            iSettings.m_uiMission = ds.readInt();
            iSettings.m_uiEpisode = ds.readInt();
            iSettings.m_uiScore = ds.readInt();
            iSettings.m_uiNumLives = ds.readInt();
            iSettings.m_nDifficulty = ds.readInt();
            for (int i = 0;i < 10; i++)
            {
            	iSettings.m_dwBestRecords[i] = ds.readInt();
            }
            LoadSettings();
        } catch (FileNotFoundException e)
        {
        	return ;
        }
        catch (IOException e)
        {
        	return ;
        }
    
    }
    
	/**
	 * Sub-menus first fill the whole canvas with the default Paint and then draw themselves; the
	 * main menu and the level draw over the canvas directly.
	 */
	private void drawFrame(Canvas cnv) {
		long currentTime = System.currentTimeMillis();
		switch (gameState)
        {
        	case MAIN_MENU:
        		if (!m_bLoadFiles)
        		{
        			loadSettingsFromFile();
        			m_bLoadFiles = true;
        		}
        		// Trace from nCounter 0: frame one makes it 1, frame two makes it 2, frame three
        		// makes it 3 and loads the bitmaps; after that neither branch runs.
        		if (nCounter == 2)
        		{
        			nCounter++;
        			LoadBgTextures();
        		}        		
        		else 
        			if (nCounter < 2)
        			{
        				nCounter++;
        			}
        		menuMain.draw(cnv);
        		break;
        	case OPTIONS_MENU:
        		cnv.drawPaint(m_paint);
        		menuOptions.draw(cnv);
                break;
    	    case HELP_MENU:
    	    	cnv.drawPaint(m_paint);
    	    	menuHelp.draw(cnv);
    		    break;
    	    case SCORE_MENU:
    	    	cnv.drawPaint(m_paint);
    	    	menuScore.draw(cnv);
    	    	break;
    	    case START_MENU:
    	    	cnv.drawPaint(m_paint);
    			menuStart.draw(cnv);
    			break;
    		default:
        		gameLevel.draw(cnv);
        		break;
        	
        }
        
        //keep at least 25 ms per frame
        long time = System.currentTimeMillis() - currentTime;
        // Paces frames to at least 25 ms, about 40 per second: a 10 ms frame sleeps 15 ms, and a
        // frame of 25 ms or more does not sleep. An interrupt ends the sleep early.
        if (time < 25)
        {
        	try{Thread.sleep(25 - time);}
        	catch(InterruptedException e){} 
        }
        
	}
	
	/**
	 * Order matters: the level position is saved first, then writeSettingsToFile runs SaveState,
	 * which reads menuOptions.iSound, and only then are the sounds freed. Afterwards the level's
	 * iSound is null, so PauseResumeGame and AbortCurrentGame cannot play through it.
	 */
	public void requestExitAndWait() {
		//save the game
		if (gameState == GAME_LEVEL)
		{
			gameLevel.SavePosition();
		}
		writeSettingsToFile();

		gameLevel.m_pMeteorContainer = null;
		gameLevel.FreeSounds();
		
		gameLevel.iSound = null;
	}
	
	
	public void writeSettingsToFile() {
		// Save game state...
		try (FileOutputStream os = m_context.openFileOutput("meteorsettings.txt", Context.MODE_PRIVATE);
            DataOutputStream ds = new DataOutputStream(os))
        {
            // MODE_PRIVATE replaces the previous file. If writing fails it may be left short,
            // which the loader tolerates.
            // Syncs iSettings before anything is written, so the file reflects the current game.
            SaveState();
            // 18 big-endian ints, 72 bytes: eight values and then ten best records;
            // loadSettingsFromFile reads them back by position.
            ds.writeInt(iSettings.m_uiSoundVolume);
            ds.writeInt(iSettings.m_uiMusicVolume);
            ds.writeInt(iSettings.m_uiLevel);
            ds.writeInt(iSettings.m_uiMission);
            ds.writeInt(iSettings.m_uiEpisode);
            ds.writeInt(iSettings.m_uiScore);
            ds.writeInt(iSettings.m_uiNumLives);
            ds.writeInt(iSettings.m_nDifficulty);
            for (int i = 0;i < 10; i++)
            {
            	ds.writeInt(iSettings.m_dwBestRecords[i]);
            }
        } catch (FileNotFoundException e)
        {
        }
        catch (IOException e)
        {
        }
	}

	/**
	 * Acts only while the level is shown. A D-pad center, up or down press fires the level button;
	 * left and right presses and releases go to the rocket. Returns true only for these, so GLView
	 * reports other keys as not handled.
	 */
	public boolean ProcessKeyInput(int aWmKeyType, int uiKey) {
		
	    if (gameState == GAME_LEVEL)
	    {
	    	if (aWmKeyType == WM_KEYDOWN)
	    	{
		    	if (uiKey == KeyEvent.KEYCODE_DPAD_CENTER || uiKey == KeyEvent.KEYCODE_DPAD_UP || uiKey == KeyEvent.KEYCODE_DPAD_DOWN)
		    	{
		    		gameLevel.BtnPressProcess();
		    		return true;
		    	}
		    	if (uiKey == KeyEvent.KEYCODE_DPAD_LEFT || uiKey == KeyEvent.KEYCODE_DPAD_RIGHT)
		    	{
		    		gameLevel.mRocket.ProcessKeyInput(aWmKeyType, uiKey);
		    		return true;
		    	}
	    	}
	    	if (aWmKeyType == WM_KEYUP && (uiKey == KeyEvent.KEYCODE_DPAD_LEFT || uiKey == KeyEvent.KEYCODE_DPAD_RIGHT))
	    	{
	    		gameLevel.mRocket.ProcessKeyInput(aWmKeyType, uiKey);
	    		return true;
	    	}
	    }
	    return false;
	    
	}

	public final boolean IsChoiceDlg()
	{
		return menuMain.IsChoiceDlg();
	}
	
	public final void ActivateChoiceDlg(boolean bFlag)
	{
		menuMain.ActivateDlg(bFlag);
	}
	
	/**
	 * Returns 1 when it switched to a sub-menu, and 0 after loading a saved game or for any other
	 * code such as -1, which changes nothing. ProcessUI ignores the result.
	 */
	private int MainMenuChoice(int iRet) 
	{
		
		int bCorrect = 1;
		if (iRet == CMD_OPTIONS)
		{
			SetCurrentType(OPTIONS_MENU);
		}
		else if (iRet == CMD_START_GAME)
		{
			//Making a dialog
			ActivateChoiceDlg(false);
			SetCurrentType(START_MENU);
		}
		else if (iRet == CMD_LOAD_SAVED)
		{
			LoadSavedGame();
			SetCurrentType(GAME_LEVEL);
			bCorrect = 0;
		}
		else if (iRet == CMD_SCORE)
		{
			 SetCurrentType(SCORE_MENU);
		}
		else if (iRet == CMD_HELP)
		{
			 SetCurrentType(HELP_MENU);
		}
		else
		{
			bCorrect = 0;
		}
	    return bCorrect;
	}
	
	/**
	 * Difficulty sets extra speed 0, 1 or 2 as in LoadGameEpisode, but lives come from the saved
	 * game. Mission, episode and level are set before LoadPosition; if no position loads, level 0
	 * of that mission is loaded.
	 */
	public final void LoadSavedGame()
	{
		ActivateChoiceDlg(false);
		switch (menuStart.GetGameLevel())
		{
		case StartMenu.GAME_EASY:
			
			gameLevel.SetExtraSpeed(0);
			break;
		case StartMenu.GAME_NORMAL:
			
			gameLevel.SetExtraSpeed(1);
			break;
		default:
			
			gameLevel.SetExtraSpeed(2);
			break;
		}	
		gameLevel.SetMissionAndEpisode(GetSaveMission(), GetSaveEpisode(), GetSaveLevel());
		if (!gameLevel.LoadPosition())
		{
			gameLevel.LoadLevelL(0);
		}
		gameLevel.SetBallLife(GetLivesFromPreviousGame());
		// Restarts with the saved score.
		gameLevel.StartGameLite(GetSaveScore());
	}
	
	private final int GetSaveMission()
	{
		return iSettings.m_uiMission;
	}
	private final int GetSaveEpisode()
	{
		return iSettings.m_uiEpisode;
	}
	private final int GetSaveLevel()
	{
		return iSettings.m_uiLevel;
	}
	private final int GetSaveScore()
	{
		return iSettings.m_uiScore;
	}
	
	/**
	 * Only codes of CMD_EP1 and above start an episode. Difficulty 0, 1 and other give 18, 14
	 * and 10 lives and extra speed 0, 1 and 2.
	 */
	public int LoadGameEpisode(int iRet)
	{
		int bCorrect = 1;
		if (iRet >= CMD_EP1)
		{
			switch (menuStart.GetGameLevel())
			{
			case StartMenu.GAME_EASY:
				gameLevel.SetInitialBallLife(18);
				gameLevel.SetExtraSpeed(0);
				break;
			case StartMenu.GAME_NORMAL:
				gameLevel.SetInitialBallLife(14);
				gameLevel.SetExtraSpeed(1);
				break;
			default:
				gameLevel.SetInitialBallLife(10);
				gameLevel.SetExtraSpeed(2);
				break;
			}
			 // Level 0 of the chosen episode is loaded and started before the state switch, so the
			 // next frame draws the running level. A code below CMD_EP1, for example 9, returns 0
			 // and changes nothing.
			 gameLevel.SetMissionAndEpisode(iRet);
			 gameLevel.LoadLevelL(0);
			 gameLevel.StartGame(true);
			 SetCurrentType(GAME_LEVEL);
		}
		else
		{
			bCorrect = 0;
		}
	    return bCorrect;
	}
	
    /**
     * Each return to the main menu reopens the resume-or-new choice when the saved game still has
     * lives and the dialog is not already open.
     */
    public void SetCurrentType(int aType)
    {
    	gameState = aType;
    	if (gameState == MAIN_MENU)
    	{
    		if (GetLivesFromPreviousGame() != 0 && !IsChoiceDlg())
    		{
    			ActivateChoiceDlg(true);
    		}
    	}
    }
    
    public final int GetLivesFromPreviousGame()
    {
    	return iSettings.m_uiNumLives;
    }

    
    /**
     * Trackball deltas move the rocket only while the level is running.
     */
    public final void ProcessTrackball(int nDelta)
	{
		if (gameLevel.IsRunning())
		{
			gameLevel.mRocket.Step(nDelta);
		}
	}

	public MeteorLevel GetGameLevel() {
		return gameLevel;
	}

	/**
	 * Plays sound 12 and then toggles the level between quick-stopped and running.
	 */
	void PauseResumeGame()//pauses or resumes game after switch
    {
		gameLevel.iSound.Play(12);
    	if (gameLevel.IsRunning())
    	{
           gameLevel.StopGame(false);
    	}
    	else
    	{
    		gameLevel.StartGame(false);
    	}
    }
    
    void AbortCurrentGame()//aborts current game and returns to main menu
    {
    	// Settings are synced from the level before it is stopped. Switching to MAIN_MENU then
    	// reopens the choice dialog when lives remain.
    	SaveState();
    	gameLevel.StopGame(true);
    	gameLevel.iSound.Play(12);
    	SetCurrentType(MAIN_MENU);
        
    }


	public void ProcessUI(int msgCode, int unX, int unY) {
		int nKey = -1;
		//Back button area returns to main menu from sub menus
		if (gameState == OPTIONS_MENU || gameState == START_MENU ||
				gameState == SCORE_MENU || gameState == HELP_MENU)
		{
			if (msgCode == WM_LBUTTONUP)
			{
				// All four sub-menus share the start menu's back area, 240 px wide from BTN_BACK_X
				// and from BTN_BACK_Y down. A release inside it returns early, so the sub-menu
				// never sees that release.
				if (unY >= menuStart.BTN_BACK_Y && unX >= menuStart.BTN_BACK_X && unX <= menuStart.BTN_BACK_X + 240)
				{
					SetCurrentType(MAIN_MENU);
					return;
				}				
			}
		}
		
		switch ( gameState )
	    {
        	case MAIN_MENU:
        		nKey = menuMain.ProcessUI(msgCode, unX, unY);
        		MainMenuChoice(nKey);
        		break;
        	case GAME_LEVEL:
        		// Touches below nRocketY steer the rocket: screen height minus rocket height minus
        		// 35. At width 480 the fixed values 660 and 740 are used instead, so presses
        		// between them both steer and fire.
        		int nRocketY = gameLevel.GetScreenH() - CMainRocket.ROCKET_MAIN_H - 35;
        		int nMaxY = nRocketY;
        		if (gameLevel.m_nScreenW == 480)
        		{
        		    nRocketY = 660;
        		    nMaxY = 740;
        		}
        		// The pause dialog sees each touch first; only a result of 0 lets it reach the
        		// rocket.
        		nKey = gameLevel.ProcessPauseDlg(msgCode, unX, unY);
        		if ( nKey == 0)
        		{
        			if (msgCode == WM_MOUSEMOVE && m_bRocketCapture)
                	{
            			if (gameLevel.IsRunning())
            			{
            				gameLevel.mRocket.Step(unX - m_uiPosX);
                    		m_uiPosX = unX;
                		}
                	}
            		else
            		{
            			if (msgCode == WM_MOUSEMOVE && unY > nRocketY)
            			{
            				gameLevel.mRocket.MoveToFinger(unX);
            			}
            			// A press above nMaxY fires the level button, for example to launch.
            			if ( unY < nMaxY && msgCode == WM_LBUTTONDOWN )
                		{
                			gameLevel.BtnPressProcess();
                		}
            			if (msgCode == WM_LBUTTONDOWN && unY > nRocketY)
            			{
            				// Pressing within 15 px of either side of the rocket grabs it for
            				// dragging; a press elsewhere in the band moves the rocket to the
            				// finger.
            				if (unX < gameLevel.GetRocketRight() + 15 && unX > gameLevel.GetRocketLeft() - 15 )
                    		{
                        		m_bRocketCapture = true;
                        		m_uiPosX = unX;
                    		}
            				else
            				{
            					gameLevel.mRocket.MoveToFinger(unX);
            				}
            			}
            			if (msgCode == WM_LBUTTONUP)
                		{
            				m_bRocketCapture = false;
                		}
            			
            		}
        		}
        		break;
        	case OPTIONS_MENU:
        		menuOptions.ProcessUI(msgCode, unX, unY);
        		break;
            case START_MENU:
            	// -1 means no episode was chosen; other codes go to LoadGameEpisode, which ignores
            	// codes below CMD_EP1.
            	nKey = menuStart.ProcessUI(msgCode, unX, unY);
            	if (nKey != -1)
            	{
            		LoadGameEpisode(nKey);
            	}
            	break;
            // The help and score menus react only to the back area handled above.
            default:
            	break;
	    }
		return;
	}

	/**
	 * Returns false in the main menu so GLView passes the back key to the default handling. In the
	 * level it saves the position and aborts to the main menu; any other state returns to the main
	 * menu.
	 */
	public boolean HandleBack() {
		boolean bRet = false;
		switch (gameState)
	    {
        	case MAIN_MENU:
        		break;
        	case GAME_LEVEL:
	        	gameLevel.SavePosition();
	        	AbortCurrentGame();
	        	bRet = true;
        		break;
        	case OPTIONS_MENU:
        	case HELP_MENU:
            case SCORE_MENU:	
            case START_MENU:
            default:
            	SetCurrentType(MAIN_MENU);
            	bRet = true;
            	break;
	    }
		return bRet;
	}


}
