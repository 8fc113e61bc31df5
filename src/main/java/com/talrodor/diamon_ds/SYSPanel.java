package com.talrodor.diamon_ds;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

//**********************************************************************************************************
//class SYSPanel
//**********************************************************************************************************
	
/**
 * The SYSPanel class provides the main SurfaceView subclass of the program. It owns the main thread and
 * drives logic update and rendering of all application states (title, planets, game, options and the
 * transitions between them). GFX data is initialized by calling this class's methods. Panel receives the
 * following events: surfaces creation, changes and destruction, all user events (touch and keyboard).
 */
class SYSPanel extends SurfaceView implements SurfaceHolder.Callback
{
	
	//********************************************************************************************************
	//constants and other static data
	//********************************************************************************************************
	
	/**
     * The constant (value) defines PANEL_CLEAR_SCREEN state, which means that panel should clean its
     * canvases. Used for filling temporary bitmap in few different sceneries.
     */
	public static final int PANEL_CLEAR_SCREEN = 2;

	/**
     * The constant (values) defines standard (medium) display resolution of main buffer bitmap, with some 
     * optimized GFX operations default values.
     */
	public static final int STD_DISPLAY_WIDTH = 800;
	public static final int STD_DISPLAY_HEIGHT = 480;
	public static final int STD_TAIL_WIDTH = 48;
	public static final int STD_TAIL_HEIGHT = 48;
	public static final int STD_ROBOT_MOVE_V = STD_TAIL_WIDTH / 16;
	public static final int STD_ROBOT_TELEPORT_V = STD_TAIL_WIDTH;
	public static final int STD_ROBOT_MAGNES_V = STD_TAIL_WIDTH / 2;
	public static final int STD_ROBOT_MOVE_DELAY = 1;
	public static final int STD_ROBOT_TELEPORT_DELAY = 1;
	public static final int STD_LASER_RANDOM_MAX = 1600;
	public static final int STD_LASER_RANDOM_SET = 10;
	public static final int STD_LASER_MOVE_V = STD_TAIL_WIDTH / 16;
	public static final int STD_EXPLOSION_FRAME_DELAY = 1;
	public static final int STD_EXPLOSION_IMPACT_DELAY = 24;
	public static final int STD_DIAMOND_ANIMATION_DELAY_V1 = 24;
	public static final int STD_DIAMOND_ANIMATION_DELAY_V2 = 1;

	/**
     * The constant (values) defines HD (high) display resolution of main buffer bitmap, with some 
     * optimized GFX operations default values.
     */
	public static final int HD_DISPLAY_WIDTH = 1280;
	public static final int HD_DISPLAY_HEIGHT = 720;
	public static final int HD_TAIL_WIDTH = 72;
	public static final int HD_TAIL_HEIGHT = 72;
	public static final int HD_ROBOT_MOVE_V = HD_TAIL_WIDTH / 12;
	public static final int HD_ROBOT_TELEPORT_V = HD_TAIL_WIDTH;
	public static final int HD_ROBOT_MAGNES_V = HD_TAIL_WIDTH / 2;
	public static final int HD_ROBOT_MOVE_DELAY = 0;
	public static final int HD_ROBOT_TELEPORT_DELAY = 0;
	public static final int HD_LASER_RANDOM_MAX = 1200;
	public static final int HD_LASER_RANDOM_SET = 10;
	public static final int HD_LASER_MOVE_V = HD_TAIL_WIDTH / 12;
	public static final int HD_EXPLOSION_FRAME_DELAY = 1;
	public static final int HD_EXPLOSION_IMPACT_DELAY = 12;
	public static final int HD_DIAMOND_ANIMATION_DELAY_V1 = 24;
	public static final int HD_DIAMOND_ANIMATION_DELAY_V2 = 1;
	
	//********************************************************************************************************
	//variables
	//********************************************************************************************************
	
	/**
     * The main program thread which runs the update/render loop of this panel.
     */
	private SYSDiamonDSThread m_thread;
	
	/**
     * The flag turns TRUE after surfaceCreated event and tells that GFX buffers are already in proper state
     * and can be released or recycled.
     */
	private boolean m_isSurfaceCreated;
	
	/**
     * The flag turns TRUE after surfaceChanged event and tells that panel is now in landscape mode.
     */
	private boolean m_isSurfaceRotated;
	
	/**
     * The Canvas represents the main buffer of screen currently receiving your drawing.
     */
	private Canvas m_canvasMain;

	/**
     * The Canvas represents the temporary buffer of screen currently receiving your drawing.
     */
	private Canvas m_canvasTemp;
	
	/**
     * The MNGVolumeManager instance decides when to display a volume indicator on canvas and manage its return
     * to invisible state.
     */
	private MNGVolumeManager m_volumeManager = new MNGVolumeManager();
	
	/**
     * The MNGMainManager instance holds the current application state and all state managers (game, title,
     * planets and options).
     */
	private MNGMainManager m_mainManager = new MNGMainManager();
	
	/**
     * This fields contains real display width used in the graphic flow.
     */
	private int m_displayWidth;
	
	/**
     * This fields contains real display height used in the graphic flow.
     */
	private int m_displayHeight;
	
	/**
     * This field was put here so if there are some changes it has to be cleared before any render.
     */
	private int m_clsScr;
	
	/**
     * This fields containts source bitmap rectangle if there will be some changes in it prop.
     */
	private Rect m_srcRect;
	
	/**
     * This fields containts destination bitmap rectangle if there will be some changes in it prop.
     */
	private Rect m_dstRect;

	//********************************************************************************************************
	//constructor
	//********************************************************************************************************
	
	/**
	* Default class constructor. Requires the main manager and display dimensions.
	* @param context simple context for super.
	* @param mainManager main manager holding the current state.
	* @param width desired screen width.
	* @param height desired screen height.
	*/
	public SYSPanel(Context context, MNGMainManager mainManager, int width, int height)
	{
		super(context);
		
		//getting screen resolution and calculating dimensions
		m_displayWidth = width;
		m_displayHeight = height;
		
		//creating source and destination rectangles for render
		m_srcRect = new Rect(0,0,0,0);
		m_dstRect = new Rect(0,0,0,0);
		
		//initializing all static variables before any render starts
		ReinitDisplayVariables();
		
		//filling bitmap rectangles for future resize execution
		m_srcRect.set(0,0,SYSGlobal.VALUE_DISPLAY_WIDTH,SYSGlobal.VALUE_DISPLAY_HEIGHT);
		m_dstRect.set(0,0,m_displayWidth,m_displayHeight);
		
		//drop any drawing cache
		destroyDrawingCache();
		
		//Acquires reference to CNTLevelsProvider and initializes internal data
		CNTLevelsProvider.Acquire().Initialize(SYSPanel.this);

		//take over the main manager passed in
		m_mainManager = mainManager;
		// The game is reset when the panel is built while a game is under way.
		if(m_mainManager.GetCurrentState() == MNGMainManager.ENUM_MAIN_STATE_GAME) m_mainManager.GetGameManager().Reset(0);
		
		//register SurfaceHolder.Callback (listener to changes state events) - for resuming from pause
		m_isSurfaceCreated = false;
		getHolder().addCallback(this);

		//set proper panel variables
		setFocusable(true);
	}


	//********************************************************************************************************
	//public system methods
	//********************************************************************************************************
	/**
	 * Used to set all necessary variables required for render concerning actual display HW parameters. It
	 * just takes HD/STD parameter from option and sets all these numbers.
	 */
	public void ReinitDisplayVariables()
	{
		//Set all required variables and references to MNGGameManager
		if(CNTOptionsProvider.Acquire().IsQualityHD())
		{
			//resolution default values
			SYSGlobal.VALUE_DISPLAY_WIDTH = HD_DISPLAY_WIDTH;
			SYSGlobal.VALUE_DISPLAY_HEIGHT = HD_DISPLAY_HEIGHT;
			SYSGlobal.VALUE_TAIL_WIDTH = HD_TAIL_WIDTH;
			SYSGlobal.VALUE_TAIL_HEIGHT = HD_TAIL_HEIGHT;
    		SYSGlobal.FACTOR_ROBOT_MOVE_V = HD_ROBOT_MOVE_V;
    		SYSGlobal.FACTOR_ROBOT_TELEPORT_V = HD_ROBOT_TELEPORT_V;
    		SYSGlobal.FACTOR_ROBOT_MAGNES_V = HD_ROBOT_MAGNES_V;
    		SYSGlobal.FACTOR_ROBOT_MOVE_DELAY = HD_ROBOT_MOVE_DELAY;
    		SYSGlobal.FACTOR_ROBOT_TELEPORT_DELAY = HD_ROBOT_TELEPORT_DELAY;
			SYSGlobal.FACTOR_CANNON_RANDOM_MAX = HD_LASER_RANDOM_MAX;
			SYSGlobal.FACTOR_CANNON_RANDOM_SET = HD_LASER_RANDOM_SET;
			SYSGlobal.FACTOR_CANNON_LASER_V = HD_LASER_MOVE_V;
			SYSGlobal.FACTOR_EXPLOSION_FRAME_DELAY = HD_EXPLOSION_FRAME_DELAY;
			SYSGlobal.FACTOR_EXPLOSION_IMPACT_DELAY = HD_EXPLOSION_IMPACT_DELAY;
    		SYSGlobal.FACTOR_DIAMOND_ANIMATION_DELAY_V1 = HD_DIAMOND_ANIMATION_DELAY_V1;
    		SYSGlobal.FACTOR_DIAMOND_ANIMATION_DELAY_V2 = HD_DIAMOND_ANIMATION_DELAY_V2;
		}
		else
		{
			//resolution default values
			SYSGlobal.VALUE_DISPLAY_WIDTH = STD_DISPLAY_WIDTH;
			SYSGlobal.VALUE_DISPLAY_HEIGHT = STD_DISPLAY_HEIGHT;
			SYSGlobal.VALUE_TAIL_WIDTH = STD_TAIL_WIDTH;
			SYSGlobal.VALUE_TAIL_HEIGHT = STD_TAIL_HEIGHT;
			SYSGlobal.FACTOR_EXPLOSION_FRAME_DELAY = STD_EXPLOSION_FRAME_DELAY;
			SYSGlobal.FACTOR_EXPLOSION_IMPACT_DELAY = STD_EXPLOSION_IMPACT_DELAY;
    		SYSGlobal.FACTOR_ROBOT_MOVE_V = STD_ROBOT_MOVE_V;
    		SYSGlobal.FACTOR_ROBOT_TELEPORT_V = STD_ROBOT_TELEPORT_V;
    		SYSGlobal.FACTOR_ROBOT_MAGNES_V = STD_ROBOT_MAGNES_V;
    		SYSGlobal.FACTOR_ROBOT_MOVE_DELAY = STD_ROBOT_MOVE_DELAY;
    		SYSGlobal.FACTOR_ROBOT_TELEPORT_DELAY = STD_ROBOT_TELEPORT_DELAY;
			SYSGlobal.FACTOR_CANNON_RANDOM_MAX = STD_LASER_RANDOM_MAX;
			SYSGlobal.FACTOR_CANNON_RANDOM_SET = STD_LASER_RANDOM_SET;
			SYSGlobal.FACTOR_CANNON_LASER_V = STD_LASER_MOVE_V;
			// These two fields are already set a few lines above in this branch. Setting them
			// again does not change the result.
			SYSGlobal.FACTOR_EXPLOSION_FRAME_DELAY = STD_EXPLOSION_FRAME_DELAY;
			SYSGlobal.FACTOR_EXPLOSION_IMPACT_DELAY = STD_EXPLOSION_IMPACT_DELAY;
    		SYSGlobal.FACTOR_DIAMOND_ANIMATION_DELAY_V1 = STD_DIAMOND_ANIMATION_DELAY_V1;
    		SYSGlobal.FACTOR_DIAMOND_ANIMATION_DELAY_V2 = STD_DIAMOND_ANIMATION_DELAY_V2;
		}
		
		// Skipped when the constructor calls this method, because that call comes before the
		// passed-in manager is assigned. The field initializer then still holds the default
		// manager.
		if(m_mainManager != null)
		{
			//update references to MNGGameManager
		    m_mainManager.GetGameManager().ReinitDisplayVariables();

		    //update other managers like MNGTitleManager, etc.
		    m_mainManager.GetTitleManager().ReinitDisplayVariables();
		    m_mainManager.GetPlanetsManager().ReinitDisplayVariables();
		    m_mainManager.GetOptionsManager().ReinitDisplayVariables();

			//force change CNTEffectProvider's factor too
			CNTEffectProvider.Acquire().ReinitDisplayVariables();
		}
	}

	/**
	 * Used to initialize and start program's main SYSDiamonDSThread.
	 */
	public void CreateThread(SurfaceHolder panelHolder)
	{
		//create the game loop thread with some graphics and its flags
		m_thread = new SYSDiamonDSThread(panelHolder, SYSPanel.this);

		//make interaction between SurfaceHolder and Thread (set sub-flags)
		m_thread.setRunning(true);
		m_thread.start();
	}

	/**
	 * Used to stop program's main SYSDiamonDSThread and wait until it ends its loop.
	 */
	public void TerminateThread()
	{
		// The thread exists only after surfaceCreated has run CreateThread. Before that, this
		// method does nothing.
		if(m_thread != null)
		{
			m_thread.setRunning(false);
			
			try
			{
				// Blocks the caller until the loop ends, so the buffers are not touched after it
				// returns. If the wait is interrupted it is given up silently.
				m_thread.join();
			}
			catch (InterruptedException e) {}
		}
	}

	/**
	 * The method tells whether the current (or transition) state is title or options.
	 * @return true if title or options state is shown, false otherwise.
	 */
	private boolean IsMain()
	{
		boolean ret = true;
		
		// This decides which bitmaps Setup prepares.
		if(m_mainManager.GetCurrentState() != MNGMainManager.ENUM_MAIN_STATE_TITLE && m_mainManager.GetCurrentState() != MNGMainManager.ENUM_MAIN_STATE_OPTIONS)
		{
			ret = false;
			
			//second chance - transition between managers
			if(m_mainManager.GetCurrentState() == MNGMainManager.ENUM_MAIN_STATE_EFFECT)
			{
				CNTEffectProvider p = CNTEffectProvider.Acquire();
				
				int tmp_state = p.GetSourceState();
				// During the reverse half of a fade the screen shows the target scene, so that
				// state decides which bitmap set is built.
				if(p.IsFade() && !p.IsForward()) tmp_state = p.GetTargetState();
				
				if(tmp_state == MNGMainManager.ENUM_MAIN_STATE_TITLE || tmp_state == MNGMainManager.ENUM_MAIN_STATE_OPTIONS)
					ret = true;
			}
		}
		
		return ret;
	}
	
	/**
	 * Used to validate graphics variables, so can be called without any harm by any way.
	 */
	public void ValidateGFX()
	{
		//bitmap creation
		if(!CNTBitmapProvider.Acquire().IsReady())
		{
			//initialize all bitmaps used for render graphic scene
			CNTBitmapProvider.Acquire().Setup(this,IsMain());
			
			//creating canvas on main screen buffer
			m_canvasMain = new Canvas(CNTBitmapProvider.Acquire().GetAreaMain());
			
			//creating canvas on temp screen buffer
			m_canvasTemp = new Canvas(CNTBitmapProvider.Acquire().GetAreaTemp());
			
			//indexing font textures
			CNTTextProvider.Acquire().FillFontArray();
		}
	}

	/**
	 * Used to re-initialize whole graphics.
	 */
	public void ReinitGFX()
	{
		//important - forcing canvases and bitmaps to be 100% created new
		m_canvasMain = null;
		m_canvasTemp = null;
		
		//recycle all bitmaps
		CNTBitmapProvider.Acquire().RecycleBitmaps();
		
		//remember that bitmaps must be recreated
		CNTBitmapProvider.Acquire().Setup(this,IsMain());
		
		//creating canvas on main screen buffer
		m_canvasMain = new Canvas(CNTBitmapProvider.Acquire().GetAreaMain());
		
		//creating canvas on temp screen buffer
		m_canvasTemp = new Canvas(CNTBitmapProvider.Acquire().GetAreaTemp());
		
		//indexing font textures
		CNTTextProvider.Acquire().FillFontArray();
	}

	/**
	 * Sets proper value to m_isSurfaceCreated field.
	 * @param create new value of the flag.
	 */
	public void SetSurfaceCreated(boolean create)
	{
		m_isSurfaceCreated = create;
	}
	
	/**
	 * Used to previous surface getter (if created).
	 * @return true or false if created.
	 */
	public boolean IsSurfaceCreated() {return m_isSurfaceCreated;}
	
	/**
	 * Used to change state to next one, so this includes also new values of the old ones. Call one not often.
	 * @param newState"next state" enum ID.
	 * @param fade if transition should perform some animation effects.
	 */
	private void ChangeContext(int newState, boolean fade)
	{
		m_volumeManager.ResetVisibility();
		
		switch(newState)
		{
			case MNGMainManager.ENUM_MAIN_STATE_TITLE: //intro
			{
				//reset states to the ones embedded in ChangeState
				m_mainManager.GetTitleManager().Reset();
				
				//start with the first step of fading
				CNTEffectProvider.Acquire().Reset(m_mainManager.GetCurrentState(),newState,false,fade);
				
				//from now on program know that we are in transition
	  			m_mainManager.SetCurrentState(MNGMainManager.ENUM_MAIN_STATE_EFFECT);
				break;
			}
			case MNGMainManager.ENUM_MAIN_STATE_PLANETS: //levels
			{
				//reset states to the ones embedded in ChangeState
				m_mainManager.GetPlanetsManager().Reset();
				
				//start with the first step of fading
				CNTEffectProvider.Acquire().Reset(m_mainManager.GetCurrentState(),newState,false,fade);
				
				//from now on program know that we are in transition
	  			m_mainManager.SetCurrentState(MNGMainManager.ENUM_MAIN_STATE_EFFECT);
				break;
			}
			case MNGMainManager.ENUM_MAIN_STATE_OPTIONS: //options
			{
				//reset states to the ones embedded in ChangeState
				m_mainManager.GetOptionsManager().Reset();
				
				//start with the first step of fading
				CNTEffectProvider.Acquire().Reset(m_mainManager.GetCurrentState(),newState,true,fade);
				
				//from now on program know that we are in transition
	  			m_mainManager.SetCurrentState(MNGMainManager.ENUM_MAIN_STATE_EFFECT);
				break;
			}
		}
	}

	/**
	 * Used to change state to next one, so this includes also new values of the old ones. Call one not often.
	 * Version used to call game with a level number.
	 * @param newState"next state" enum ID.
	 * @param level level number.
	 */
	private void ChangeContext(int newState, int level)
	{
		m_volumeManager.ResetVisibility();
		
		switch(newState)
		{
			case MNGMainManager.ENUM_MAIN_STATE_GAME: //game + level
			{
				//reset states to the ones embedded in ChangeState (do it firstly because it reboots)
				m_mainManager.GetGameManager().SetBundle(null);
				
				//changing level number (before anything else is performed)
				CNTLevelsProvider.Acquire().SetCurrentLevelNumber(level);
				m_mainManager.GetGameManager().Reset(0);
				
				//start with the first step of fading
				CNTEffectProvider.Acquire().Reset(m_mainManager.GetCurrentState(),newState,true,false);
				
				//from now on program know that we are in transition
	  			m_mainManager.SetCurrentState(MNGMainManager.ENUM_MAIN_STATE_EFFECT);
				break;
			}
		}
	}
	
	/**
	 * Used to get reference to MNGVolumeManager object.
	 * @return reference to ready-to-use MNGVolumeManager object.
	 */
	public MNGVolumeManager GetVolumeIndicator() {return m_volumeManager;}

	
	//********************************************************************************************************
	//public system methods
	//********************************************************************************************************
	/**
	 * Used to update logic and draw the current state into the main buffer.
	 */
	public void LogicUpdate()
	{
		//first step before anything else
		if(m_isSurfaceCreated && m_isSurfaceRotated)
		{
			//always ensure that graphics is created
			ValidateGFX();

			//now just mutual-exclusive update sequence of gaming (switch)
			switch(m_mainManager.GetCurrentState())
			{
				//Intro
				case MNGMainManager.ENUM_MAIN_STATE_EFFECT:
				{
					CNTEffectProvider p = CNTEffectProvider.Acquire();
					
					//Fading
					if(p.IsFade())
					{
						//initial source/target state
						int tmp_state = p.GetSourceState();
						if(!p.IsForward()) tmp_state = p.GetTargetState();
					  	
						//displaying old menu only
				    	switch(tmp_state)
				    	{
				    		case MNGMainManager.ENUM_MAIN_STATE_GAME: //Game
				    		{
								m_mainManager.GetGameManager().DrawView(m_canvasMain);
				    			break;
				    		}
				    		case MNGMainManager.ENUM_MAIN_STATE_TITLE: //Title
				    		{
				    			m_mainManager.GetTitleManager().DrawView(m_canvasMain);
				    			break;
				    		}
				    		case MNGMainManager.ENUM_MAIN_STATE_PLANETS: //Levels
				    		{
				    			m_mainManager.GetPlanetsManager().DrawView(m_canvasMain);
					  			break;
				    		}
				    		case MNGMainManager.ENUM_MAIN_STATE_OPTIONS: //Options
				    		{
				    			m_mainManager.GetOptionsManager().DrawBackground(m_canvasTemp);
				    			m_mainManager.GetOptionsManager().DrawView(m_canvasMain);
				    			break;
				    		}
				    	}
	
						//clamp the fade value to a valid alpha
						int fade_brightness = p.GetAnimation();
						// Paint alpha takes values from 0 to 255, so larger animation values are
						// capped and the overlay becomes fully black.
						if(fade_brightness > 255) fade_brightness = 255;
						
						//draw black rectangle
						Rect fadeRect = new Rect();
	
	          			Paint paint = new Paint();
	          			paint.setStyle(Paint.Style.FILL);
	  	           		paint.setColor(Color.BLACK);
	    	    		paint.setAlpha(fade_brightness);
	        			paint.setStrokeWidth(0);
	
		        		if(p.UpdateFade())
		        		{
		        			if(p.IsForward())
		        			{
		        				//prepare for reverse flow
		        				p.SetForward(false);
		        				
		        				// At the fully black midpoint of the fade, the quality setting is
		        				// applied again, so the resolution can change without a visible
		        				// jump. The bitmaps are rebuilt at the new size, the scaling
		        				// rectangles are refreshed, and the buffers are cleared for the
		        				// next frames.
		        				ReinitDisplayVariables();
		        				ReinitGFX();
		    					//change resolution actuality
		    					m_srcRect.set(0,0,SYSGlobal.VALUE_DISPLAY_WIDTH,SYSGlobal.VALUE_DISPLAY_HEIGHT);
		    					m_dstRect.set(0,0,m_displayWidth,m_displayHeight);
		    					
		    					//request clearing of canvases before next renders
		    					m_clsScr = PANEL_CLEAR_SCREEN;
		        			}
		        			else
		        			{
		        				//set switch state
					  			m_mainManager.SetCurrentState(p.GetTargetState());
		        			}
		        		}
		
		           		fadeRect.set(0,0,SYSGlobal.VALUE_DISPLAY_WIDTH,SYSGlobal.VALUE_DISPLAY_HEIGHT);
		           		m_canvasMain.drawRect(fadeRect, paint);
					}
					//Fading-Zooming
					else
					{
						//DrawView new menu fragment if not only
						if(!p.GetInitialization())
						{
							//restore temporary clean canvas (world map) 
							m_mainManager.GetGameManager().SetClearScreen();
							m_mainManager.GetGameManager().DrawView(m_canvasTemp);
							
							//Reset map
							m_mainManager.GetGameManager().Reset(0);
							
							//ResetBackground of options view
							m_mainManager.GetOptionsManager().ResetBackground();
							
							//change state
							p.SetInitialization(true);
						}
			    	
						//Draw previous Planets menu state as the basis of zooming
						m_mainManager.GetPlanetsManager().DrawView(m_canvasMain);
	
						//proper zooming with intro calculations
						int zoom_value = p.GetAnimation();
			            int zoom_crop_x1 = p.GetZoomX();
			            int zoom_crop_y1 = p.GetZoomY();
	
						int half_zoom = SYSGlobal.VALUE_DISPLAY_WIDTH / 2;
			           	// The left crop edge moves from the zoom point toward 0 as the animation
			           	// value grows and is clamped at 0. Example: with an 800 wide buffer, the
			           	// half width is 400, so with x = 200 and a value of 200 the edge becomes
			           	// 200 - (200*200)/400 = 100.
			           	zoom_crop_x1 -= (zoom_value * zoom_crop_x1) / half_zoom;
			          	if(zoom_crop_x1 < 0) zoom_crop_x1 = 0;
			           	// The vertical edges also divide by half the width, not half the height,
			           	// so both axes share one rate and may hit their clamps at different
			           	// animation values.
			           	zoom_crop_y1 -= (zoom_value * zoom_crop_y1) / half_zoom;
			           	if(zoom_crop_y1 < 0) zoom_crop_y1 = 0;
	
						int zoom_crop_x2 = p.GetZoomX();
			           	// The right edge moves from the zoom point toward the buffer width at the
			           	// same rate and is clamped there. Example: with x = 200, a value of 200
			           	// and a width of 800, the edge becomes 200 + (600*200)/400 = 500.
			           	zoom_crop_x2 += ((SYSGlobal.VALUE_DISPLAY_WIDTH - zoom_crop_x2) * zoom_value) / half_zoom;
						if(zoom_crop_x2 > SYSGlobal.VALUE_DISPLAY_WIDTH) zoom_crop_x2 = SYSGlobal.VALUE_DISPLAY_WIDTH;
			           	int zoom_crop_y2 = p.GetZoomY();
			          	zoom_crop_y2 += ((SYSGlobal.VALUE_DISPLAY_HEIGHT - zoom_crop_y2) * zoom_value) / half_zoom;
						if(zoom_crop_y2 > SYSGlobal.VALUE_DISPLAY_HEIGHT) zoom_crop_y2 = SYSGlobal.VALUE_DISPLAY_HEIGHT;
					
			           	Rect rFullRect = new Rect(0,0,SYSGlobal.VALUE_DISPLAY_WIDTH,SYSGlobal.VALUE_DISPLAY_HEIGHT);
					    Rect rZoomRect = new Rect(zoom_crop_x1,zoom_crop_y1,zoom_crop_x2,zoom_crop_y2);
					    
			           	// Stretches the whole temporary buffer into the growing crop rectangle,
			           	// which draws the zoom over the planets view already in the main buffer.
			           	m_canvasMain.drawBitmap(CNTBitmapProvider.Acquire().GetAreaTemp(),rFullRect,rZoomRect,null);
	
						//check if should procced with flow change
			          	if(p.UpdateAnimation())
			          	{
			          		//distinguish between new forward/reverse begin
			          		if(p.IsForward())
			          		{
			          			//restore previous clean canvas
			          			m_mainManager.GetGameManager().SetClearScreen();
			          			// A forward zoom ends by redrawing and resetting the game map, so
			          			// the game starts from a clean view.
			          			m_mainManager.GetGameManager().DrawView(m_canvasTemp);
			          			
			          			//Reset map
			          			m_mainManager.GetGameManager().Reset(0);
			          		}
			          		
			          		//change state
				  			m_mainManager.SetCurrentState(p.GetTargetState());
			          	}
					}
					
					break;
				}
				//Game
				case MNGMainManager.ENUM_MAIN_STATE_GAME:
				{
					//check visibility time 'update' before gaming
					if(m_volumeManager.UpdateVisibility())
						m_mainManager.GetGameManager().SetClearScreen();

					//update graphics array if there was a change of it
					m_mainManager.GetGameManager().UpdateLogic();
					
					//displaying main game's layer
					m_mainManager.GetGameManager().DrawView(m_canvasMain);
					
				    //DrawView volume indicator if necessary
		        	m_volumeManager.Draw(m_canvasMain,MNGVolumeManager.VOLUME_INDICATOR_GAME_POS_X,MNGVolumeManager.VOLUME_INDICATOR_GAME_POS_Y);
					
					//check for breaking or developing the game - these if's should be exclusive
					if(m_mainManager.GetGameManager().IsCurrentGameBreak())
					{
						CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_OPTION);
						
						//flush into levels file (the last level ends here, after the congratulations)
						CNTFileProvider.Acquire().WriteLevelsStateToFile(SYSPanel.this);
						
						//start to fade to title scene (without levels)
						ChangeContext(MNGMainManager.ENUM_MAIN_STATE_TITLE,true);
					}
					else if(m_mainManager.GetGameManager().IsCurrentGameCompleted())
					{
						//flush into levels file
						CNTFileProvider.Acquire().WriteLevelsStateToFile(SYSPanel.this);
						//start to fade to levels scene (without game)
						ChangeContext(MNGMainManager.ENUM_MAIN_STATE_PLANETS,false);
					}
					
					break;
				}
				//Title
				case MNGMainManager.ENUM_MAIN_STATE_TITLE:
				{
					//check visibility time of volume indicator
					m_volumeManager.UpdateVisibility();
					
					//update title animation etc.
					m_mainManager.GetTitleManager().Update();
				    	
					//displaying main title's layer
					m_mainManager.GetTitleManager().DrawView(m_canvasMain);
					
			        //DrawView volume indicator if necessary
		        	m_volumeManager.Draw(m_canvasMain,MNGVolumeManager.VOLUME_INDICATOR_TITLE_POS_X,MNGVolumeManager.VOLUME_INDICATOR_TITLE_POS_Y);
				    	
			      	//check buttons' states and decide what to do next
					if(m_mainManager.GetTitleManager().IsBtnPlayPressed())
					{
						CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_OPTION);
						
						//change state-based information and start to fade
						ChangeContext(MNGMainManager.ENUM_MAIN_STATE_PLANETS,true);
					}
					else if(m_mainManager.GetTitleManager().IsBtnOptionsPressed())
					{
						CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_OPTION);
						
						//change state-based information and start to fade
						ChangeContext(MNGMainManager.ENUM_MAIN_STATE_OPTIONS,true);
					}
					
					break;
				}
				//Planets
				case MNGMainManager.ENUM_MAIN_STATE_PLANETS:
				{
					//check visibility time of volume indicator
					m_volumeManager.UpdateVisibility();
					
					//displaying main planets' layer
					m_mainManager.GetPlanetsManager().DrawView(m_canvasMain);
					
			        //DrawView volume indicator if necessary
		        	m_volumeManager.Draw(m_canvasMain,MNGVolumeManager.VOLUME_INDICATOR_PLANETS_POS_X,MNGVolumeManager.VOLUME_INDICATOR_PLANETS_POS_Y);

					//check buttons' states and decide what to do next
					if(m_mainManager.GetPlanetsManager().IsBtnBackPressed())
					{
						CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_OPTION);
						
						//change state-based information and start to fade
						ChangeContext(MNGMainManager.ENUM_MAIN_STATE_TITLE,true);
					}
					else if(m_mainManager.GetPlanetsManager().IsBtnItemPressed())
					{
						CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_OPTION);
						
						//change state-based information and start to fade
						int level = m_mainManager.GetPlanetsManager().GetSelection();
						ChangeContext(MNGMainManager.ENUM_MAIN_STATE_GAME,level);
					}
					
					break;
				}
				case MNGMainManager.ENUM_MAIN_STATE_OPTIONS:
				{
					//check visibility time of volume indicator
					m_volumeManager.UpdateVisibility();
					
					//drawing background
					m_mainManager.GetOptionsManager().DrawBackground(m_canvasTemp);
					
					//drawing options on 'surface' of that
					m_mainManager.GetOptionsManager().DrawView(m_canvasMain);
					
			        //DrawView volume indicator if necessary
		        	m_volumeManager.Draw(m_canvasMain,MNGVolumeManager.VOLUME_INDICATOR_OPTIONS_POS_X,MNGVolumeManager.VOLUME_INDICATOR_OPTIONS_POS_Y);
				    	
					//check button' states and decide what to do next
					if(m_mainManager.GetOptionsManager().IsBtnBackPressed())
					{
						CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_OPTION);
						
						//flush into file
						CNTFileProvider.Acquire().WriteOptionsToFile(SYSPanel.this);
						
						//change state-based information and start to fade
						ChangeContext(MNGMainManager.ENUM_MAIN_STATE_TITLE,true);
					}
					
					break;
				}
			}
		}
	}
	
	/**
	 * Used to force re-render frame content when focus has been lost but program should be visible.
	 */
	public void ForceViewRefreshIfNeeded()
	{
		//now just mutual-exclusive update sequence of gaming (switch)
		switch(m_mainManager.GetCurrentState())
		{
			case MNGMainManager.ENUM_MAIN_STATE_GAME:
			{
				//only one action - view refresh while game suspension
				m_mainManager.GetGameManager().SetClearScreen();
				break;
			}
		}		
	}
	
	/**
	 * Used to handle device's "back" button event. 
	 * @return true if the event has been handled by the panel, false on the title screen.
	 */
	public boolean HandleBackButton()
	{
		//default behavior to be more robust
		boolean ret = true;
		
		//switch through states
		switch(m_mainManager.GetCurrentState())
		{
			//Intro
			case MNGMainManager.ENUM_MAIN_STATE_EFFECT:
				break;
			//Game
			case MNGMainManager.ENUM_MAIN_STATE_GAME:
				m_mainManager.GetGameManager().HandleBackButton();
		    	ret = true;
				break;
			//Title
			case MNGMainManager.ENUM_MAIN_STATE_TITLE:
				ret = false;
				break;
			//Planets
			case MNGMainManager.ENUM_MAIN_STATE_PLANETS:
				m_mainManager.GetPlanetsManager().HandleBackButton();
				ret = true;
				break;
			//Options
			case MNGMainManager.ENUM_MAIN_STATE_OPTIONS:
				m_mainManager.GetOptionsManager().HandleBackButton();
				ret = true;
				break;
		}
		
		return ret;
	}

	/**
	 * Used to handle device's "menu" button event.
	 * @return true if key has been handled.
	 */
	public boolean HandleMenuButton()
	{
		//default behavior to be more robust
		boolean ret = true;
		
		//switch through states
		switch(m_mainManager.GetCurrentState())
		{
			//Intro
			case MNGMainManager.ENUM_MAIN_STATE_EFFECT:
				break;
			//Game
			case MNGMainManager.ENUM_MAIN_STATE_GAME:
				m_mainManager.GetGameManager().HandleMenuButton();
				break;
			//Title
			case MNGMainManager.ENUM_MAIN_STATE_TITLE:
				break;
			//Planets
			case MNGMainManager.ENUM_MAIN_STATE_PLANETS:
				break;
			//Options
			case MNGMainManager.ENUM_MAIN_STATE_OPTIONS:
				break;
			// This method returns true in every state. Only the game state does anything with the
			// key.
			default:
				ret = true;
		}
		
		return ret;
	}

	
	//********************************************************************************************************
	//SurfaceHolder.Callback methods
	//********************************************************************************************************
	/**
	 * Used to perform message that changing surface occured according to display 'rotation'.
	 * @param holder surface holder.
	 * @param encoding surface format.
	 * @param width surface width.
	 * @param height surface height.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int encoding, int width, int height)
	{
		//compare current theoretical dimension parameters
		if(width > height)
		{
			//landscape mode
			m_isSurfaceRotated = true;
		}
		else
		{
			//portrait mode
			m_isSurfaceRotated = false;
		}
	}
	
	/**
	 * Used to perform message that creating surface just occured (first time or new).
	 * @param holder surface holder.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		//check if creation takes place or not
		if(!m_isSurfaceCreated)
		{
			//Reading options and levels state files
			CNTFileProvider.Acquire().ReadOptionsFromFile(SYSPanel.this);
			CNTFileProvider.Acquire().ReadLevelsStateFromFile(SYSPanel.this);
			
			//initialize all static variables before any game starts
			ReinitDisplayVariables();
			
			//filling bitmap rectangles for future resize execution
			m_srcRect.set(0,0,SYSGlobal.VALUE_DISPLAY_WIDTH,SYSGlobal.VALUE_DISPLAY_HEIGHT);
			m_dstRect.set(0,0,m_displayWidth,m_displayHeight);
			
			//initialize audio
			Activity act = (Activity)getContext();
			// This assumes the view's context is an Activity, and the cast throws if it is not.
			CNTAudioProvider.Acquire().InitAudio(act.getBaseContext());

			//initialize thread - puts thread in loop and begins it
			CreateThread(holder);

			//setting flag
			m_isSurfaceCreated = true;
		}
	}

	/**
	 * Used to perform message that surface will be destroyed.
	 * @param holder surface holder.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		//re-initialization flag
		m_isSurfaceCreated = false;
			
		//in order to prevent from gaming after quit
		CNTAudioProvider.Acquire().Stop();
		
		CNTBitmapProvider.Acquire().RecycleBitmaps();
	}
	
	
	//********************************************************************************************************
	//touch and keyboard events
	//********************************************************************************************************
	/**
	 * Here are handled only touches and its results on GUI states.
	 * @param event touch event as MotionEvent so we can get coordinates out of it.
	 */
	@Override
    public boolean onTouchEvent(MotionEvent event)
	{
    	//touch coordinates and state
    	int xCoord = 0;
    	int yCoord = 0;
		boolean state = false;
		
		//get coordinates and touch state (pressed or not) by extract MotionEvent data
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Maps the touch from real screen pixels into buffer coordinates, because the managers
			// hit-test against the fixed buffer size. Example: with an 800x480 buffer on a
			// 1600x960 display, a touch at (1000, 600) becomes (500, 300). The float division
			// keeps the fraction until the final truncation.
			xCoord = (int)(SYSGlobal.VALUE_DISPLAY_WIDTH * event.getX() / m_displayWidth);
			yCoord = (int)(SYSGlobal.VALUE_DISPLAY_HEIGHT * event.getY() / m_displayHeight);
		}
		else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			xCoord = (int)(SYSGlobal.VALUE_DISPLAY_WIDTH * event.getX() / m_displayWidth);
			yCoord = (int)(SYSGlobal.VALUE_DISPLAY_HEIGHT * event.getY() / m_displayHeight);
			state = true;
		}
		else if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			xCoord = (int)(SYSGlobal.VALUE_DISPLAY_WIDTH * event.getX() / m_displayWidth);
			yCoord = (int)(SYSGlobal.VALUE_DISPLAY_HEIGHT * event.getY() / m_displayHeight);
		}
		else return true;

        //now just mutual-exclusive update sequence of gaming
      	switch(m_mainManager.GetCurrentState())
      	{
      		//wait until image fading is done
      		case MNGMainManager.ENUM_MAIN_STATE_EFFECT:
      		{
      			break;
      		}
      		case MNGMainManager.ENUM_MAIN_STATE_GAME:
      		{
      			m_mainManager.GetGameManager().UpdateButtonsState(xCoord,yCoord,state);
      			break;
      		}
      		case MNGMainManager.ENUM_MAIN_STATE_TITLE:
      		{
      			m_mainManager.GetTitleManager().UpdateButtonsState(xCoord,yCoord,state);

      			// The exit button on the title screen ends the activity directly from inside the
      			// touch handler.
      			if(m_mainManager.GetTitleManager().IsBtnExitPressed())
      			{
      				Activity act = (Activity)getContext();
      				act.finish();
      			}
      			
      			break;
      		}
      		case MNGMainManager.ENUM_MAIN_STATE_PLANETS:
      		{
      			m_mainManager.GetPlanetsManager().UpdateButtonsState(xCoord,yCoord,state);
      			break;
      		}
      		case MNGMainManager.ENUM_MAIN_STATE_OPTIONS:
      		{
      			m_mainManager.GetOptionsManager().UpdateButtonsState(xCoord,yCoord,state);
      			break;
      		}
      	}

      	//everything went fine
        return true;
	}

	/**
	 * This method calls suitable action to compose with hardware key returning pressed state.
	 * @param key pressed hardware key taken from onKeyDown.
	 */
	public void HandleKeyDown(int key)
	{
        //now just mutual-exclusive update sequence of gaming
      	switch(m_mainManager.GetCurrentState())
      	{
      		//wait until image fading is done
      		case MNGMainManager.ENUM_MAIN_STATE_EFFECT:
      			break;
      		case MNGMainManager.ENUM_MAIN_STATE_GAME:
      			m_mainManager.GetGameManager().UpdateButtonsStateDown(key);
      			break;
      		case MNGMainManager.ENUM_MAIN_STATE_TITLE:
      			m_mainManager.GetTitleManager().UpdateButtonsState(key);
      			break;
      		case MNGMainManager.ENUM_MAIN_STATE_PLANETS:
      			m_mainManager.GetPlanetsManager().UpdateButtonsState(key);
      			break;
      		case MNGMainManager.ENUM_MAIN_STATE_OPTIONS:
      			m_mainManager.GetOptionsManager().UpdateButtonsState(key);
      			break;
      	}
	}

	/**
	 * This method calls suitable action to compose with hardware key returning released state.
	 * @param key released hardware key taken from onKeyUp.
	 */
	public void HandleKeyUp(int key)
	{
        //now just mutual-exclusive update sequence of gaming
      	switch(m_mainManager.GetCurrentState())
      	{
      		//wait until image fading is done
      		case MNGMainManager.ENUM_MAIN_STATE_EFFECT:
      			// Key releases matter only in the game. All other states ignore them.
      			break;
      		case MNGMainManager.ENUM_MAIN_STATE_GAME:
      			m_mainManager.GetGameManager().UpdateButtonsStateUp(key);
      			break;
      	}
	}

	//********************************************************************************************************
	//rendering
	//********************************************************************************************************
	/**
     * Used to perform frame rendering. It stretches the main buffer into the display.
     * @param canvas passed by operating system's evenet loop.
     */
	@Override
	public void onDraw(Canvas canvas)
	{
   		//preparation - LEAVE THIS SO VALIDATION
	  	if(m_isSurfaceCreated && m_isSurfaceRotated &&
	  	   CNTBitmapProvider.Acquire().IsReady() && m_clsScr <= 0)
	  	{
	   	   	//displaying the main buffer - resizing
	  		canvas.drawBitmap(CNTBitmapProvider.Acquire().GetAreaMain(),m_srcRect,m_dstRect,null);
		}
		else
		{
			//prevent canvas from additional messing during render (remember that field)
			if(canvas != null)
			{
        		canvas.drawColor(Color.BLACK);
        		
	  	   	   	//prevent canvases from additional messing during render
				if(m_canvasMain != null) m_canvasMain.drawColor(Color.BLACK);
				if(m_canvasTemp != null) m_canvasTemp.drawColor(Color.BLACK);
			}
  	   	   	
  	   	   	// Each onDraw call that finds a clear pending uses up one step, so PANEL_CLEAR_SCREEN
  	   	   	// gives two black frames before the stretched buffer is shown again. onDraw blanks the
  	   	   	// frame while m_clsScr is above zero.
  	   	   	if(m_clsScr > 0)
  	   	   	{
				//count down pending screen clears
  	   	   		m_clsScr--;
  	   	   		
				//ResetBackground of options view
				m_mainManager.GetOptionsManager().ResetBackground();
  	   	   	}
		}
	}
}
