/*
 * Runs one game session. It owns the shared TData, the planet, the interface and the pad, and
 * turns touch and key input into a pending action code. Each logic tick applies that action, and
 * the class also draws each frame. Input handlers only write m_gameAction, m_btnMark and
 * m_buttonReleased; UpdateLogic reads them, moves the robot or opens the pause or reset dialog,
 * then advances the state machine held in m_data. Reset must run before play, because it loads the
 * level or a saved Bundle and copies the pad and interface hit rectangles into this class.
 * SaveInstance and SetBundle keep a Bundle that the next Reset restores from.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

/**
 *
 * Klasa odpowiedzialna za mietanie i predzial clas podrzednych
 * Dzieki tej klasie moga siie oneie komunikowaie miedzy soba.
 *
 */
class MNGGameManager
{
	/**
	 * Highlight codes passed to TInterface.Draw and TPad.Draw so the pressed control is drawn
	 * marked; NON means nothing is highlighted.
	 */
	public static final int 	ENUM_BTN_MARK_NON = 0; 
	public static final int 	ENUM_BTN_MARK_LEFT = 1; 
	public static final int 	ENUM_BTN_MARK_RIGHT = 2; 
	public static final int 	ENUM_BTN_MARK_UP = 3; 
	public static final int 	ENUM_BTN_MARK_DOWN = 4; 
	public static final int 	ENUM_BTN_MARK_SHOOT = 5; 
	public static final int 	ENUM_BTN_MARK_RESET = 6; 	

	/**
	 * Action codes held in m_gameAction between an input event and the next UpdateLogic; codes 21
	 * to 26 are produced only when SYSGlobal.DEBUG_ENABLE_TEST_BUTTONS is set.
	 */
	public static final int		ENUM_GAME_ACTION_NON        = 0;
	public static final int		ENUM_GAME_ACTION_MOVE_LEFT  = 1;
	public static final int		ENUM_GAME_ACTION_MOVE_RIGHT = 2;
	public static final int		ENUM_GAME_ACTION_MOVE_UP    = 3;
	public static final int		ENUM_GAME_ACTION_MOVE_DOWN  = 4;
	public static final int		ENUM_GAME_ACTION_SHOOT      = 5;
	public static final int		ENUM_GAME_ACTION_RESET      = 6;
	public static final int		ENUM_GAME_ACTION_PAUSE      = 7;
	public static final int		ENUM_GAME_ACTION_YES        = 8;
	public static final int		ENUM_GAME_ACTION_NO         = 9;
	public static final int		ENUM_GAME_ACTION_QUIT       = 10;	
	public static final int		ENUM_GAME_ACTION_TEST_LEFT_A   = 21;
	public static final int		ENUM_GAME_ACTION_TEST_LEFT_B   = 22;
	public static final int		ENUM_GAME_ACTION_TEST_LEFT_C   = 23;
	public static final int		ENUM_GAME_ACTION_TEST_RIGHT_A  = 24;
	public static final int		ENUM_GAME_ACTION_TEST_RIGHT_B  = 25;
	public static final int		ENUM_GAME_ACTION_TEST_RIGHT_C  = 26;		

	// predefiniowane stale do definicji potrzebnych wartosi
	public static final int GAME_STD_LABEL_TEXT_POS_X1 = 400;
	/**
	 * Standard-quality layout in pixels, copied into the m_label and m_btnGame fields by
	 * ReinitDisplayVariables. Labels are drawn centred on these points, and the pause, yes and no
	 * hit boxes extend from these centres by the half sizes below.
	 */
	public static final int GAME_STD_LABEL_TEXT_POS_Y1 = 150;
	public static final int GAME_STD_LABEL_TEXT_POS_X2 = 400;
	public static final int GAME_STD_LABEL_TEXT_POS_Y2 = 210;
	public static final int GAME_STD_LABEL_TEXT_POS_X3 = 400;
	public static final int GAME_STD_LABEL_TEXT_POS_Y3 = 270;
	public static final int GAME_STD_LABEL_TEXT_POS_X4 = 400;
	public static final int GAME_STD_LABEL_TEXT_POS_Y4 = 330;	
	public static final int GAME_STD_BTN_PAUSE_POS_X   = 400;
	public static final int GAME_STD_BTN_PAUSE_POS_Y   = 240;	
	public static final int GAME_STD_BTN_YES_POS_X     = 350;
	public static final int GAME_STD_BTN_YES_POS_Y     = 310;
	public static final int GAME_STD_BTN_NO_POS_X      = 450;
	public static final int GAME_STD_BTN_NO_POS_Y      = 310;

	/**
	 * HD-quality counterpart of the standard layout, chosen when CNTOptionsProvider reports HD
	 * quality.
	 */
	public static final int GAME_HD_LABEL_TEXT_POS_X1 = 640;
	public static final int GAME_HD_LABEL_TEXT_POS_Y1 = 270;
	public static final int GAME_HD_LABEL_TEXT_POS_X2 = 640;
	public static final int GAME_HD_LABEL_TEXT_POS_Y2 = 330;
	public static final int GAME_HD_LABEL_TEXT_POS_X3 = 640;
	public static final int GAME_HD_LABEL_TEXT_POS_Y3 = 390;
	public static final int GAME_HD_LABEL_TEXT_POS_X4 = 640;
	public static final int GAME_HD_LABEL_TEXT_POS_Y4 = 450;
	public static final int GAME_HD_BTN_PAUSE_POS_X   = 640;
	public static final int GAME_HD_BTN_PAUSE_POS_Y   = 360;	
	public static final int GAME_HD_BTN_YES_POS_X     = 590;
	public static final int GAME_HD_BTN_YES_POS_Y     = 445;
	public static final int GAME_HD_BTN_NO_POS_X      = 690;
	public static final int GAME_HD_BTN_NO_POS_Y      = 445;

	/**
	 * Half sizes of the pause box, so it is 160 by 160 pixels. With the standard centre (400,240),
	 * a touch counts when 320<x<480 and 160<y<320; the bounds are exclusive.
	 */
	public static final int GAME_BTN_PAUSE_WIDTH = 80;
	public static final int GAME_BTN_PAUSE_HEIGHT = 80;
	
	/**
	 * Half sizes of the yes and no boxes. With the standard centres, Yes covers 310<x<390 and No
	 * covers 410<x<490, both for 290<y<330, so the two boxes never overlap.
	 */
	public static final int GAME_BTN_YES_WIDTH  = 40;
	public static final int GAME_BTN_YES_HEIGHT = 20;
	public static final int GAME_BTN_NO_WIDTH   = 40;
	public static final int GAME_BTN_NO_HEIGHT  = 20;	

	// przyciski testowe
	public static final int TEST_BTN_DELTA_X = 220;
	/**
	 * The six debug buttons sit in two columns at screen centre minus and plus 220 pixels. Their
	 * rows are at centre minus 100, centre and centre plus 100, and each box reaches 40 pixels
	 * either side of its point.
	 */
	public static final int TEST_BTN_DELTA_Y = 100;
	public static final int TEST_BTN_WIDTH   = 40;
	public static final int TEST_BTN_HEIGHT  = 40;

	// teksty wyswietlane w grze
	public static final String KButtonTextYes  = "Yes";
	public static final String KButtonTextNo   = "No";
	public static final String KTextDoYouWant1 = "Do you really";
	public static final String KTextDoYouWant2 = "want to quit?";
	public static final String KTextDoYouWant3 = "want to reset?";
	public static final String KTextTheEnd1    = "CONGRATULATIONS";
	public static final String KTextTheEnd2    = "You have completed all";
	public static final String KTextTheEnd3    = "of the challenging levels";

	// - obszar parametrow przycisku sterowania uchwytem
	private  int m_btnGameUpPosX1 = 0;   
	/**
	 * Hit rectangles as (X1,Y1)-(X2,Y2), filled by SetupControlVariables from the pad and
	 * interface. They stay at zero until Reset runs, and a zero box can match no touch because the
	 * tests need x>0 and x<0 at once.
	 */
	private  int m_btnGameUpPosY1 = 0;
	private  int m_btnGameUpPosX2 = 0;
	private  int m_btnGameUpPosY2 = 0;
	private  int m_btnGameDownPosX1 = 0;
	private  int m_btnGameDownPosY1 = 0;
	private  int m_btnGameDownPosX2 = 0;   
	private  int m_btnGameDownPosY2 = 0;
	private  int m_btnGameLeftPosX1 = 0;   
	private  int m_btnGameLeftPosY1 = 0;   
	private  int m_btnGameLeftPosX2 = 0; 
	private  int m_btnGameLeftPosY2 = 0; 
	private  int m_btnGameRightPosX1 = 0;
	private  int m_btnGameRightPosY1 = 0;
	private  int m_btnGameRightPosX2 = 0;
	private  int m_btnGameRightPosY2 = 0;
	private  int m_btnGameShootPosX1 = 0;
	private  int m_btnGameShootPosY1 = 0;
	private  int m_btnGameShootPosX2 = 0;
	private  int m_btnGameShootPosY2 = 0;	
	private  int m_btnGameResetPosX1 = 0;
	private  int m_btnGameResetPosY1 = 0;
	private  int m_btnGameResetPosX2 = 0;
	private  int m_btnGameResetPosY2 = 0;		

	// - obszar parametrow tekstu
	private  int m_labelGameTextPosX1 = 0;   
	/**
	 * Anchor points for the four dialog and end-screen text rows, set by ReinitDisplayVariables.
	 */
	private  int m_labelGameTextPosY1 = 0;
	private  int m_labelGameTextPosX2 = 0;   
	private  int m_labelGameTextPosY2 = 0;
	private  int m_labelGameTextPosX3 = 0;   
	private  int m_labelGameTextPosY3 = 0;
	private  int m_labelGameTextPosX4 = 0;   
	private  int m_labelGameTextPosY4 = 0;
	
	// - obszar parametrow przyciskow
	private  int m_btnGamePausePosX = 0;   
	/**
	 * Centres of the pause, yes and no controls, set by ReinitDisplayVariables from the STD or HD
	 * constants.
	 */
	private  int m_btnGamePausePosY = 0;
	private  int m_btnGameYesPosX = 0;
	private  int m_btnGameYesPosY = 0;
	private  int m_btnGameNoPosX = 0;
	private  int m_btnGameNoPosY = 0;

	// obszar zmiennych prywatnych
	private  int m_gameAction = ENUM_GAME_ACTION_NON;
	private  int m_btnMark = ENUM_BTN_MARK_NON;
	private TData m_data;
	private TPlanet m_planet;
	private TInterface m_interface;
	private TPad m_pad;
	/**
	 * Tells UpdateLogic whether the last input was a release or a confirming key. Pause, reset,
	 * yes and no take effect only while this is true, and move branches of UpdateButtonsState
	 * leave it unchanged.
	 */
	private boolean m_buttonReleased;
	/**
	 * Set after Yes is confirmed in the quit dialog, or once the end screen's delay runs out; it
	 * is read through IsCurrentGameBreak.
	 */
	private boolean m_breakCurrentGame;
	/**
	 * Set when a finished level is not the last uncompleted one; it is read through
	 * IsCurrentGameCompleted.
	 */
	private boolean m_overCurrentGame;
	/**
	 * While either m_gamePause or m_gameReset is true, a dialog is open. Touches and keys then
	 * choose between Yes and No instead of steering the robot, and the planet is not updated.
	 */
	private boolean m_gamePause;
	private boolean m_gameReset;
	/**
	 * Bundle that Reset restores from when it is not null. Level transitions set it to null first,
	 * so the next level starts from the level data instead of an old snapshot.
	 */
	private Bundle m_instance;

	// Konstruktor
	public MNGGameManager()
	{
		// Runs while m_interface, m_pad and m_planet are still null, so only this class's own
		// layout fields are set and the child refresh calls are skipped. The hit rectangles stay
		// zero because Reset is not called here.
		ReinitDisplayVariables();
		m_gameAction = ENUM_GAME_ACTION_NON;
		m_btnMark = ENUM_BTN_MARK_NON;
		m_data = null;
		m_planet = null;
		m_interface = null;
		m_pad = null;
		m_buttonReleased = false;
		m_breakCurrentGame = false;
		m_overCurrentGame = false;
		m_gamePause = false;
		m_gameReset = false;
		// The planet and the interface receive the same TData, which is also the object
		// UpdateState and DrawView query for game state.
		m_data = new TData();
		m_planet = new TPlanet(m_data);
		m_interface = new TInterface(m_data);
		m_pad = new TPad();
		m_instance = null;
	}
	
	/**
	 * Metoda pobiera i uaktualnia obszary ekranay dla obiektow w grze
	 */
	public void ReinitDisplayVariables()
	{
		// Picks one of the two layout tables. The child objects are told to refresh afterwards,
		// but the copied hit rectangles change only on the next SetupControlVariables call.
		if(CNTOptionsProvider.Acquire().IsQualityHD())
		{
			// obszar tekstu
			m_labelGameTextPosX1 = GAME_HD_LABEL_TEXT_POS_X1;
			m_labelGameTextPosY1 = GAME_HD_LABEL_TEXT_POS_Y1;
			m_labelGameTextPosX2 = GAME_HD_LABEL_TEXT_POS_X2;
			m_labelGameTextPosY2 = GAME_HD_LABEL_TEXT_POS_Y2;
			m_labelGameTextPosX3 = GAME_HD_LABEL_TEXT_POS_X3;
			m_labelGameTextPosY3 = GAME_HD_LABEL_TEXT_POS_Y3;	
			m_labelGameTextPosX4 = GAME_HD_LABEL_TEXT_POS_X4;
			m_labelGameTextPosY4 = GAME_HD_LABEL_TEXT_POS_Y4;		
			// obszar przyciskow
			m_btnGamePausePosX = GAME_HD_BTN_PAUSE_POS_X;
			m_btnGamePausePosY = GAME_HD_BTN_PAUSE_POS_Y;
			m_btnGameYesPosX = GAME_HD_BTN_YES_POS_X;
			m_btnGameYesPosY = GAME_HD_BTN_YES_POS_Y;
			m_btnGameNoPosX = GAME_HD_BTN_NO_POS_X;
			m_btnGameNoPosY = GAME_HD_BTN_NO_POS_Y;		
		}
		else
		{
			// obszar tekstu
			m_labelGameTextPosX1 = GAME_STD_LABEL_TEXT_POS_X1;
			m_labelGameTextPosY1 = GAME_STD_LABEL_TEXT_POS_Y1;
			m_labelGameTextPosX2 = GAME_STD_LABEL_TEXT_POS_X2;
			m_labelGameTextPosY2 = GAME_STD_LABEL_TEXT_POS_Y2;
			m_labelGameTextPosX3 = GAME_STD_LABEL_TEXT_POS_X3;
			m_labelGameTextPosY3 = GAME_STD_LABEL_TEXT_POS_Y3;
			m_labelGameTextPosX4 = GAME_STD_LABEL_TEXT_POS_X4;
			m_labelGameTextPosY4 = GAME_STD_LABEL_TEXT_POS_Y4;
			// obszar przyciskow
			m_btnGamePausePosX = GAME_STD_BTN_PAUSE_POS_X;   
			m_btnGamePausePosY = GAME_STD_BTN_PAUSE_POS_Y;
			m_btnGameYesPosX = GAME_STD_BTN_YES_POS_X;
			m_btnGameYesPosY = GAME_STD_BTN_YES_POS_Y;
			m_btnGameNoPosX = GAME_STD_BTN_NO_POS_X;
			m_btnGameNoPosY = GAME_STD_BTN_NO_POS_Y;		
		}
		
		// These null checks let the constructor call this method before the children are created.
		if(m_interface != null)
			m_interface.ReinitDisplayVariables();
		if(m_pad != null)
			m_pad.ReinitDisplayVariables();
		if(m_planet != null)
			m_planet.ReinitDisplayVariables();
	}	

	/**
	 *
	 * Metoda resetuje cala bibiloteke dzieki temu mozliwe bedzie wyndenie nowej grupy planet
	 *
	 */
	public void Reset(int fade)
	{
		// Restores the fields under the same keys SaveInstance writes. Without a bundle every flag
		// starts cleared, giving a fresh unpaused session.
		if(m_instance != null)
		{
			m_gameAction = m_instance.getInt("GameManager_m_gameAction");
			m_btnMark = m_instance.getInt("GameManager_m_btnMark");
			m_buttonReleased = m_instance.getBoolean("GameManager_m_buttonReleased");
			m_breakCurrentGame = m_instance.getBoolean("GameManager_m_breakCurrentGame");
			m_overCurrentGame = m_instance.getBoolean("GameManager_m_overCurrentGame");
			m_gamePause = m_instance.getBoolean("GameManager_m_gamePause");
			m_gameReset = m_instance.getBoolean("GameManager_m_gameReset");
		}
		else
		{
			// A fresh start clears both dialog flags and both session-end flags, so a level
			// restarted from UpdateState resumes normal play.
			m_gameAction = ENUM_GAME_ACTION_NON;
			m_btnMark = ENUM_BTN_MARK_NON;
			m_buttonReleased = false;
			m_breakCurrentGame = false;
			m_overCurrentGame = false;
			m_gamePause = false;
			m_gameReset = false;
		}
		
		// The order matters. Data and planet are reset from the same bundle, then the interface
		// and pad get each other. SetupControlVariables reads rectangles from both, so it runs
		// only after both are reset. The fade value goes only to the planet; UpdateState passes 40
		// and the debug level jumps pass 0.
		m_data.Reset(m_instance);
		m_planet.Reset(m_instance, fade);
		m_interface.Reset(m_pad);
		m_pad.Reset(m_interface);
		SetupControlVariables();
		// Diamond animations are set before the objects are filled in. Objects come from the
		// bundle when continuing a saved game, or otherwise from the current level through
		// CNTLevelsProvider; the wall setup comes last.
		m_planet.SetupDiamond(TBaseObject.DIAMOND_SETUP_LEVEL); // ustawienie domyslnych animacji
		// przy ustawieniu i kontynuacji gry
		if(m_instance != null)
			m_planet.LoadObjects(m_instance);
		else		
			CNTLevelsProvider.Acquire().SetupPlanet(m_planet); // wyladowanie z aktualnego poziomu 
																  // waznych danych nt. grywalnych obiektow

		m_planet.SetupWall(TBaseObject.WALL_SETUP_LEVEL); // ustawienie domyslnych animacji
	}
	
	/**
	 * 
	 * Metoda zbiera informacje o obszarach ekranowych do ktorych bedzie proba dostuu uzytkownika
	 * Dzieki tej metodzi uzytkownik moze wykonac w aplikacji dzialania na ekranie
	 * 
	 */
	public void SetupControlVariables()
	{
		// Copies the up, down, left and right boxes from the pad and the shoot and reset boxes
		// from the interface. UpdateButtonsState and DrawButtons read only these copies.
		m_btnGameUpPosX1 = m_pad.GetBtnUpPosX1();   
		m_btnGameUpPosY1 = m_pad.GetBtnUpPosY1();
		m_btnGameUpPosX2 = m_pad.GetBtnUpPosX2();
		m_btnGameUpPosY2 = m_pad.GetBtnUpPosY2();	
		m_btnGameDownPosX1 = m_pad.GetBtnDownPosX1();   
		m_btnGameDownPosY1 = m_pad.GetBtnDownPosY1();
		m_btnGameDownPosX2 = m_pad.GetBtnDownPosX2();
		m_btnGameDownPosY2 = m_pad.GetBtnDownPosY2();		
		m_btnGameLeftPosX1 = m_pad.GetBtnLeftPosX1();
		m_btnGameLeftPosY1 = m_pad.GetBtnLeftPosY1();
		m_btnGameLeftPosX2 = m_pad.GetBtnLeftPosX2();   
		m_btnGameLeftPosY2 = m_pad.GetBtnLeftPosY2();	
		m_btnGameRightPosX1 = m_pad.GetBtnRightPosX1();
		m_btnGameRightPosY1 = m_pad.GetBtnRightPosY1();
		m_btnGameRightPosX2 = m_pad.GetBtnRightPosX2();
		m_btnGameRightPosY2 = m_pad.GetBtnRightPosY2();
		m_btnGameShootPosX1 = m_interface.GetBtnShootPosX1();
		m_btnGameShootPosY1 = m_interface.GetBtnShootPosY1();
		m_btnGameShootPosX2 = m_interface.GetBtnShootPosX2();
		m_btnGameShootPosY2 = m_interface.GetBtnShootPosY2();	
		m_btnGameResetPosX1 = m_interface.GetBtnResetPosX1();
		m_btnGameResetPosY1 = m_interface.GetBtnResetPosY1();
		m_btnGameResetPosX2 = m_interface.GetBtnResetPosX2();
		m_btnGameResetPosY2 = m_interface.GetBtnResetPosY2();			
	}
	
	/**
	 *
	 * Metoda aktualizuje stan przyciskow na ekranie w zaleznosci od tego co sie zdradzi na ekranie.
	 *
	 * @param x
	 *            wspolrzedna X gdzie uzytkownik kliknal
	 * @param y
	 *            wspolrzedna Y gdzie uzytkownik kliknal
	 * @param buttonReleased
	 *            okresla czy uzytkownik puscil przycisk czy nacisnol.
	 */
	public void UpdateButtonsState(int x, int y, boolean buttonReleased)
	{
		// Normal play tests the regions in a fixed order: left, right, up, down, shoot, pause,
		// reset, then the debug buttons. The first match wins, so overlapping boxes resolve in
		// that order. When the dialog is open, only Yes and No are tested. Any release, wherever
		// it lands, also calls ScrollStop on the planet at the end.
		if(!m_gamePause && !m_gameReset)
		{
			// Press starts a move and highlights the arrow; releasing inside the same box clears
			// both. A release outside every box also ends up as NON through the final else branch.
			if(x>m_btnGameLeftPosX1 && y>m_btnGameLeftPosY1 && 
			   x<m_btnGameLeftPosX2 && y<m_btnGameLeftPosY2)
			{
				 if(buttonReleased)
				 {
					m_gameAction = ENUM_GAME_ACTION_NON;
					m_btnMark = ENUM_BTN_MARK_NON;
				 }
				 else
				 {
					m_gameAction = ENUM_GAME_ACTION_MOVE_LEFT;
					m_btnMark = ENUM_BTN_MARK_LEFT;
				 }
			}
			else if(x>m_btnGameRightPosX1 && y>m_btnGameRightPosY1 && 
				    x<m_btnGameRightPosX2 && y<m_btnGameRightPosY2)
			{
				if(buttonReleased)
				{
				    m_gameAction = ENUM_GAME_ACTION_NON;
				    m_btnMark = ENUM_BTN_MARK_NON;
				}
				else
				{
				    m_gameAction = ENUM_GAME_ACTION_MOVE_RIGHT;
				    m_btnMark = ENUM_BTN_MARK_RIGHT;
				}
			}
			else if(x>m_btnGameUpPosX1 && y>m_btnGameUpPosY1 &&
				    x<m_btnGameUpPosX2 && y<m_btnGameUpPosY2)
			{
				if(buttonReleased)
				{
					m_gameAction = ENUM_GAME_ACTION_NON;
					m_btnMark = ENUM_BTN_MARK_NON;
				}
				else
				{
					m_gameAction = ENUM_GAME_ACTION_MOVE_UP;
					m_btnMark = ENUM_BTN_MARK_UP;
				}
			}
			else if(x>m_btnGameDownPosX1 && y>m_btnGameDownPosY1 &&
				    x<m_btnGameDownPosX2 && y<m_btnGameDownPosY2)
			{
				if(buttonReleased)
				{
					m_gameAction = ENUM_GAME_ACTION_NON;
					m_btnMark = ENUM_BTN_MARK_NON;
				}
				else
				{
					m_gameAction = ENUM_GAME_ACTION_MOVE_DOWN;
					m_btnMark = ENUM_BTN_MARK_DOWN;
				}
			}
			else if(x>m_btnGameShootPosX1 && y>m_btnGameShootPosY1 &&
					x<m_btnGameShootPosX2 && y<m_btnGameShootPosY2)
			{
				// Shoot works the other way round: a press only highlights the button, and the
				// release sets SHOOT, which UpdateLogic fires once and then clears.
				if(buttonReleased)
				{
					m_gameAction = ENUM_GAME_ACTION_SHOOT;
					m_btnMark = ENUM_BTN_MARK_NON;	
				}
				else
				{
					m_gameAction = ENUM_GAME_ACTION_NON;
					m_btnMark = ENUM_BTN_MARK_SHOOT;					
				}
			}
			else if(x>(m_btnGamePausePosX - GAME_BTN_PAUSE_WIDTH) && y>(m_btnGamePausePosY-GAME_BTN_PAUSE_HEIGHT) &&
					x<(m_btnGamePausePosX + GAME_BTN_PAUSE_WIDTH) && y<(m_btnGamePausePosY+GAME_BTN_PAUSE_HEIGHT))
			{
				// Only a release arms the pause. The sound plays only when the action was not
				// PAUSE already, so repeated release events do not replay it.
				if(buttonReleased)
				{
					// czy trzeba zmienic stan odtwarzacza dzwieku
					if(m_gameAction != ENUM_GAME_ACTION_PAUSE)
						CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_OPTION);							
					m_gameAction = ENUM_GAME_ACTION_PAUSE;
				}
				else
					m_gameAction = ENUM_GAME_ACTION_NON;	

				// Stored so UpdateLogic sees a release and opens the pause dialog; a press here
				// stores false and clears the action.
				m_buttonReleased = buttonReleased;
				m_btnMark = ENUM_BTN_MARK_NON;				
			}
			else if(x>m_btnGameResetPosX1 && y>m_btnGameResetPosY1 &&
				    x<m_btnGameResetPosX2 && y<m_btnGameResetPosY2)
			{
				// Same scheme as pause: a press highlights the reset button, and the release arms
				// RESET and plays the sound once.
				if(buttonReleased)
				{
					// czy trzeba zmienic stan odtwarzacza dzwieku
					if(m_gameAction != ENUM_GAME_ACTION_RESET)
						CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_OPTION);						
					m_gameAction = ENUM_GAME_ACTION_RESET;		
					m_btnMark = ENUM_BTN_MARK_NON;	
				}
				else
				{
					m_gameAction = ENUM_GAME_ACTION_NON;
					m_btnMark = ENUM_BTN_MARK_RESET;
				}

				m_buttonReleased = buttonReleased;
			}
			else 
			{
				// A touch outside every control drags the planet view while held. The debug
				// buttons take priority over dragging only when test buttons are enabled.
				if(SYSGlobal.DEBUG_ENABLE_TEST_BUTTONS)
				{
					// With an 800 by 480 display, x_pos is 400 and y_pos is 240. The top-left
					// debug box would then accept 140<x<220 and 100<y<180.
					int x_pos = SYSGlobal.VALUE_DISPLAY_WIDTH/2;
					int y_pos = SYSGlobal.VALUE_DISPLAY_HEIGHT/2;

					if(x>(x_pos - TEST_BTN_DELTA_X - TEST_BTN_WIDTH) && y>(y_pos-TEST_BTN_DELTA_Y - TEST_BTN_HEIGHT) &&
						x<(x_pos - TEST_BTN_DELTA_X + TEST_BTN_WIDTH) && y<(y_pos-TEST_BTN_DELTA_Y + TEST_BTN_HEIGHT))
					{
						if(buttonReleased)
							m_gameAction = ENUM_GAME_ACTION_TEST_LEFT_A;
						else
							m_gameAction = ENUM_GAME_ACTION_NON;
					}
					else if(x>(x_pos - TEST_BTN_DELTA_X - TEST_BTN_WIDTH) && y>(y_pos - TEST_BTN_HEIGHT) &&
							x<(x_pos - TEST_BTN_DELTA_X + TEST_BTN_WIDTH) && y<(y_pos + TEST_BTN_HEIGHT))
					{
						if(buttonReleased)
							m_gameAction = ENUM_GAME_ACTION_TEST_LEFT_B;
						else
							m_gameAction = ENUM_GAME_ACTION_NON;
					}
					else if(x>(x_pos - TEST_BTN_DELTA_X - TEST_BTN_WIDTH) && y>(y_pos+TEST_BTN_DELTA_Y - TEST_BTN_HEIGHT) &&
							x<(x_pos - TEST_BTN_DELTA_X + TEST_BTN_WIDTH) && y<(y_pos+TEST_BTN_DELTA_Y + TEST_BTN_HEIGHT))
					{
						if(buttonReleased)
							m_gameAction = ENUM_GAME_ACTION_TEST_LEFT_C;
						else
							m_gameAction = ENUM_GAME_ACTION_NON;
					}
					else if(x>(x_pos + TEST_BTN_DELTA_X - TEST_BTN_WIDTH) && y>(y_pos-TEST_BTN_DELTA_Y - TEST_BTN_HEIGHT) &&
							x<(x_pos + TEST_BTN_DELTA_X + TEST_BTN_WIDTH) && y<(y_pos-TEST_BTN_DELTA_Y + TEST_BTN_HEIGHT))
					{
						if(buttonReleased)
							m_gameAction = ENUM_GAME_ACTION_TEST_RIGHT_A;
						else
							m_gameAction = ENUM_GAME_ACTION_NON;
					}
					else if(x>(x_pos + TEST_BTN_DELTA_X - TEST_BTN_WIDTH) && y>(y_pos - TEST_BTN_HEIGHT) &&
							x<(x_pos + TEST_BTN_DELTA_X + TEST_BTN_WIDTH) && y<(y_pos + TEST_BTN_HEIGHT))
					{					
						if(buttonReleased)
							m_gameAction = ENUM_GAME_ACTION_TEST_RIGHT_B;
						else
							m_gameAction = ENUM_GAME_ACTION_NON;
					}
					else if(x>(x_pos + TEST_BTN_DELTA_X - TEST_BTN_WIDTH) && y>(y_pos+TEST_BTN_DELTA_Y - TEST_BTN_HEIGHT) &&
							x<(x_pos + TEST_BTN_DELTA_X + TEST_BTN_WIDTH) && y<(y_pos+TEST_BTN_DELTA_Y + TEST_BTN_HEIGHT))
					{
						if(buttonReleased)
							m_gameAction = ENUM_GAME_ACTION_TEST_RIGHT_C;
						else
							m_gameAction = ENUM_GAME_ACTION_NON;
					}
					else
					{
						// Same drag handling as the non-debug path below: a press scrolls to (x,y)
						// and any event clears the action and the highlight.
						if(!buttonReleased)
							m_planet.ScrollMove(x, y);				

						m_gameAction = ENUM_GAME_ACTION_NON;	
						m_buttonReleased = buttonReleased;
						m_btnMark = ENUM_BTN_MARK_NON;
					}
				}
				else
				{
					if(!buttonReleased)
						m_planet.ScrollMove(x, y);				

					m_gameAction = ENUM_GAME_ACTION_NON;	
					m_buttonReleased = buttonReleased;
					m_btnMark = ENUM_BTN_MARK_NON;
				}
			}
		}
		else 
		{
			// The dialog branch only records a selection. Touching Yes or No sets that action, and
			// touching elsewhere resets it to NON. The choice is carried out by UpdateLogic only
			// if m_buttonReleased is true.
			if(x>(m_btnGameYesPosX - GAME_BTN_YES_WIDTH) && y>(m_btnGameYesPosY-GAME_BTN_YES_HEIGHT) &&
			   x<(m_btnGameYesPosX + GAME_BTN_YES_WIDTH) && y<(m_btnGameYesPosY+GAME_BTN_YES_HEIGHT))			
				m_gameAction = ENUM_GAME_ACTION_YES;
			else if(x>(m_btnGameNoPosX - GAME_BTN_NO_WIDTH) && y>(m_btnGameNoPosY-GAME_BTN_NO_HEIGHT) &&
					x<(m_btnGameNoPosX + GAME_BTN_NO_WIDTH) && y<(m_btnGameNoPosY+GAME_BTN_NO_HEIGHT))			
			{
				// czy trzeba zmienic stan odtwarzacza dzwieku
				if(m_gameAction != ENUM_GAME_ACTION_NO && m_gameAction != ENUM_GAME_ACTION_YES)
					CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_OPTION);								
				m_gameAction = ENUM_GAME_ACTION_NO;
			}
			else
				m_gameAction = ENUM_GAME_ACTION_NON;
			
			// A press inside Yes or No therefore only highlights it. The release over the same box
			// confirms it on the next tick.
			m_buttonReleased = buttonReleased;
			m_btnMark = ENUM_BTN_MARK_NON;
		}
		
		// czy aktualny przycisk bedzie przychwycony
		if(buttonReleased)
			m_planet.ScrollStop();
	}
	
	/**
	 * Metoda aktualizuje stan przyciskow na urzadzeniu w zaleznosci od wcisnietego klawisza.
	 *
	 * @param key
	 * 		Dzieki temu argumentowi button handler moze zdecycowac jaka akcje wykonac w aktualnoej grze
	 */
	public void UpdateButtonsStateDown(int key)
	{
		// D-pad keys start a held move with m_buttonReleased false. Space, clear and back count as
		// finished presses, with the flag set to true, so shoot, reset and pause happen on the
		// next UpdateLogic without waiting for a key-up. Any other key clears the action.
		if(!m_gamePause && !m_gameReset)
		{
			if(key==android.view.KeyEvent.KEYCODE_DPAD_UP)
			{
     			m_gameAction = ENUM_GAME_ACTION_MOVE_UP;
				m_buttonReleased = false;
			}
			else if(key==android.view.KeyEvent.KEYCODE_DPAD_DOWN)
			{
				m_gameAction = ENUM_GAME_ACTION_MOVE_DOWN;
				m_buttonReleased = false;
			}
			else if(key==android.view.KeyEvent.KEYCODE_DPAD_LEFT)
			{
				m_gameAction = ENUM_GAME_ACTION_MOVE_LEFT;
				m_buttonReleased = false;
			}
			else if(key==android.view.KeyEvent.KEYCODE_DPAD_RIGHT)
			{
				m_gameAction = ENUM_GAME_ACTION_MOVE_RIGHT;
				m_buttonReleased = false;
			}			
			else if(key==android.view.KeyEvent.KEYCODE_SPACE)
			{
				m_gameAction = ENUM_GAME_ACTION_SHOOT;
				m_buttonReleased = true;
			}
			else if(key==android.view.KeyEvent.KEYCODE_CLEAR)
			{
				// czy trzeba zmienic stan odtwarzacza dzwieku
				if(m_gameAction != ENUM_GAME_ACTION_RESET)
					CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_OPTION);								
				m_gameAction = ENUM_GAME_ACTION_RESET;
				m_buttonReleased = true;
			}
			else if(key==android.view.KeyEvent.KEYCODE_BACK)
			{
				// czy trzeba zmienic stan odtwarzacza dzwieku
				if(m_gameAction != ENUM_GAME_ACTION_PAUSE)
					CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_OPTION);							
				m_gameAction = ENUM_GAME_ACTION_PAUSE;
				m_buttonReleased = true;
			}			
			else
			{
				m_gameAction = ENUM_GAME_ACTION_NON;
				m_buttonReleased = false;
			}
			
		}
		else
		{
			// Inside the dialog, any d-pad key toggles the selection. From NON it goes to NO
			// first, then alternates NO, YES, NO. The flag stays false, so nothing is confirmed
			// yet.
			if(key==android.view.KeyEvent.KEYCODE_DPAD_UP ||
			   key==android.view.KeyEvent.KEYCODE_DPAD_DOWN ||
			   key==android.view.KeyEvent.KEYCODE_DPAD_LEFT ||
			   key==android.view.KeyEvent.KEYCODE_DPAD_RIGHT)
			{
				m_buttonReleased = false;
				if(m_gameAction == ENUM_GAME_ACTION_NON)
					m_gameAction = ENUM_GAME_ACTION_NO;
				else if(m_gameAction == ENUM_GAME_ACTION_NO)
					m_gameAction = ENUM_GAME_ACTION_YES;
				else if(m_gameAction == ENUM_GAME_ACTION_YES)
					m_gameAction = ENUM_GAME_ACTION_NO;
			}
			else if(key==android.view.KeyEvent.KEYCODE_BACK)
			{
				// czy trzeba zmienic stan odtwarzacza dzwieku
				if(m_gameAction != ENUM_GAME_ACTION_NO && m_gameAction != ENUM_GAME_ACTION_YES)
					CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_OPTION);							
				// Back in the dialog selects No and confirms it at once, which closes the dialog
				// on the next tick.
				m_gameAction = ENUM_GAME_ACTION_NO;
				m_buttonReleased = true;
			}
			else if(key==android.view.KeyEvent.KEYCODE_ENTER)
			{
				// Enter confirms whichever of Yes or No is selected; with nothing selected it does
				// nothing.
				if(m_gameAction==ENUM_GAME_ACTION_YES)
					m_buttonReleased = true;
				else if(m_gameAction==ENUM_GAME_ACTION_NO)
				{
					// czy trzeba zmienic stan odtwarzacza dzwieku
					if(m_gameAction != ENUM_GAME_ACTION_NO && m_gameAction != ENUM_GAME_ACTION_YES)
						CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_OPTION);											
					m_buttonReleased = true;
				}
			}			
		}
	}
	
	/**
	 * Any key release during play stops the current action, which ends a d-pad move. In the dialog
	 * it is ignored, so the selection survives the key-up.
	 */
	public void UpdateButtonsStateUp(int key)
	{
		if(!m_gamePause && !m_gameReset)
		{
			m_gameAction = ENUM_GAME_ACTION_NON;
			m_buttonReleased = true;
		}
	}	

	/**
	 * Same outcome as the back key in UpdateButtonsStateDown, pause during play and a confirmed No
	 * in the dialog, but without playing the option sound.
	 */
	public void HandleBackButton()
	{
		if(!m_gamePause && !m_gameReset)
			m_gameAction = ENUM_GAME_ACTION_PAUSE;
		else
			m_gameAction = ENUM_GAME_ACTION_NO;
		
		m_buttonReleased = true;
	}

	public void HandleMenuButton()
	{
	}	

	/**
	 * 
	 * Metoda sprawdza czy aktualna gra zostala przewana przed jej zakonczeniem
	 * 
	 * @return czy gra zarzadzlna przez menadzer gry zostala zakonczona przed czasem
	 */
	public boolean IsCurrentGameBreak()
	{
		// True after quitting through the pause dialog or after the end screen has finished;
		// UpdateState and UpdateLogic are the only places that set it.
		return m_breakCurrentGame;
	}
	
	/**
	 * 
	 * Metoda sprawdza czy aktualna gra zostala zakonczona pozytywnie
	 * 
	 * @return czy gra zarzadzlna przez menadzer gry zostala zakonczona pozytywnie
	 */	
	public boolean IsCurrentGameCompleted()
	{
		// True only after UpdateState marks a finished level that was not the last one remaining.
		return m_overCurrentGame;
	}
	
	/**
	 *
	 * Metoda ustawia zmienna od wykonania nastempnego wyczyszczenia 
	 *
	 */	
	public void SetClearScreen()
	{
		// Passes the request to the interface, which DrawView also uses on the end screen before
		// clearing.
		m_interface.SetClearScreen();
	}
	
	/**
	 *
	 * Metoda sprawdza w jakim stanie jest aktualnie gra
	 *
	 */	
	private void UpdateState()
	{
		// Steps the m_data state machine once per unpaused tick. RESET counts its delay down and
		// then switches to DARK with a new delay. DARK counts down and then restarts the current
		// level. COMPLETED counts down and then either ends the session or moves to THE_END, and
		// THE_END counts down and then ends the session. NON does nothing.
		if(m_data.GetStateValue() == TData.ENUM_GAME_STATE_NON)
			;
		else if(m_data.GetStateValue() == TData.ENUM_GAME_STATE_RESET)
		{
			m_data.UpdateStateDelay();
			// The delay is read after it is decremented, so the switch happens on the tick it
			// reaches zero.
			if(m_data.GetStateDelay() == 0)
			{
				m_data.SetStateValue(TData.ENUM_GAME_STATE_DARK);
				m_data.SetStateDelay(TData.GAME_STATE_DELAY_DARK);
			}
		}
		else if(m_data.GetStateValue() == TData.ENUM_GAME_STATE_DARK)
		{
			m_data.UpdateStateDelay();
			if(m_data.GetStateDelay() == 0)
			{
				// Dropping the bundle makes Reset load the level fresh through CNTLevelsProvider
				// instead of restoring an earlier snapshot; the fade value 40 goes to the planet.
				m_instance = null;
				Reset(40);
			}
		}
		else if(m_data.GetStateValue() == TData.ENUM_GAME_STATE_COMPLETED)
		{
			m_data.UpdateStateDelay();
			if(m_data.GetStateDelay() == 0)
			{
				// The level is marked completed before the check, so when the last uncompleted
				// level is finished AreAllLevelsCompleted returns true and the end screen follows
				// instead of m_overCurrentGame.
				m_instance = null;
				// oboslogowac ze poziom zostal skonczony
				CNTLevelsProvider.Acquire().MarkCurrentLevelAsCompleted();
				// sprawdzic czy wszystkie poziomy przeszly
				if(!CNTLevelsProvider.Acquire().AreAllLevelsCompleted())
					m_overCurrentGame = true;
				else
				{
					// zakonczenie gry
					m_gameAction = ENUM_GAME_ACTION_NON;
					// to jest koniec gry, gratulacje
					m_data.SetStateValue(TData.ENUM_GAME_STATE_THE_END);
					// gracz zasluguje na brawa
					m_data.SetStateDelay(TData.GAME_STATE_DELAY_THE_END);
				}
			}
		}
		else if(m_data.GetStateValue() == TData.ENUM_GAME_STATE_THE_END)	
		{
			// After the end delay only the break flag is set. DrawView keeps showing the end text
			// until the caller leaves.
			m_data.UpdateStateDelay();
			if(m_data.GetStateDelay() == 0)
			{
				// Cleared so a later Reset cannot restore the finished session.
				m_instance = null;
				// gracz juz zasluzyl na brawa
				m_breakCurrentGame = true;
			}			
		}
	}
	
	/**
	 * 
	 * Metoda uaktualnia calos logikie gry, dzikie temu animacje gry sa plynne
	 * 
	 */
	public void UpdateLogic()
	{
		// One game tick. During play, a released pause or reset opens its dialog and skips the
		// planet update on that tick. A press without release waits. During a dialog, only a
		// confirmed Yes or No changes anything.
		if(!m_gamePause && !m_gameReset)
		{
			// czy uzytkownik chce zapauzowac
			if(m_gameAction == ENUM_GAME_ACTION_PAUSE)
			{
				// Clearing the action keeps the dialog from opening with Yes or No already
				// selected.
				if(m_buttonReleased)
				{
					// zapauzuj swiat
					m_gamePause = true;
					// zabowcz ostatnia akcie ktora chcial zrobic uzytkownik
					m_gameAction = ENUM_GAME_ACTION_NON;
				}
			}
			else if(m_gameAction == ENUM_GAME_ACTION_RESET)
			{
				if(m_buttonReleased)
				{
					// zapauzuj swiat
					m_gameReset = true;
					// zabowcz ostatnia akcie ktora chcial zrobic uzytkownik
					m_gameAction = ENUM_GAME_ACTION_NON;
				}
			}				
			else
			{
				// Move actions run on every tick while held, and shoot runs once. After that, and
				// after the optional debug actions, planet.Update and UpdateState run on every
				// play tick, including ticks with no action.
				if(m_gameAction == ENUM_GAME_ACTION_MOVE_UP) 
					m_planet.MoveRobotUp(); 
				else if(m_gameAction == ENUM_GAME_ACTION_MOVE_DOWN) 
					m_planet.MoveRobotDown();
				else if(m_gameAction == ENUM_GAME_ACTION_MOVE_LEFT) 
					m_planet.MoveRobotLeft(); 
				else if(m_gameAction == ENUM_GAME_ACTION_MOVE_RIGHT) 
					m_planet.MoveRobotRight(); 			
				else if(m_gameAction == ENUM_GAME_ACTION_SHOOT)
				{
					m_planet.RobotActivateShoot();
					m_gameAction = ENUM_GAME_ACTION_NON;
				}
				
				if(SYSGlobal.DEBUG_ENABLE_TEST_BUTTONS)
				{
					if(m_gameAction == ENUM_GAME_ACTION_TEST_LEFT_A)
					{
						m_instance = null;
						// Debug level step down, clamped at 1. From level 1 the value becomes 0
						// and is clamped back to 1, so Reset(0) reloads the same level.
						int level = CNTLevelsProvider.Acquire().GetCurrentLevelNumber() - 1;
						if(level < 1)
							level = 1;
						CNTLevelsProvider.Acquire().SetCurrentLevelNumber(level);
						Reset(0);
						m_gameAction = ENUM_GAME_ACTION_NON;						
					}
					else if(m_gameAction == ENUM_GAME_ACTION_TEST_RIGHT_A)
					{
						m_instance = null;
						// Debug level step up, clamped at LEVEL_COUNT; at the last level it
						// reloads that level.
						int level = CNTLevelsProvider.Acquire().GetCurrentLevelNumber() + 1;
						if(level > CNTLevelsProvider.LEVEL_COUNT)
							level = CNTLevelsProvider.LEVEL_COUNT;
						CNTLevelsProvider.Acquire().SetCurrentLevelNumber(level);
						Reset(0);
						m_gameAction = ENUM_GAME_ACTION_NON;						
					}
					else if(m_gameAction == ENUM_GAME_ACTION_TEST_LEFT_B)
					{
						// The remaining debug actions cycle wall or diamond setups in place
						// without reloading the level, each firing once.
						m_planet.SetupWall(TBaseObject.WALL_SETUP_PREVIOUS);
						m_gameAction = ENUM_GAME_ACTION_NON;						
					}
					else if(m_gameAction == ENUM_GAME_ACTION_TEST_RIGHT_B)
					{
						m_planet.SetupWall(TBaseObject.WALL_SETUP_NEXT);
						m_gameAction = ENUM_GAME_ACTION_NON;						
					}		
					else if(m_gameAction == ENUM_GAME_ACTION_TEST_LEFT_C)
					{
						m_planet.SetupDiamond(TBaseObject.DIAMOND_SETUP_PREVIOUS);
						m_gameAction = ENUM_GAME_ACTION_NON;						
					}
					else if(m_gameAction == ENUM_GAME_ACTION_TEST_RIGHT_C)
					{
						m_planet.SetupDiamond(TBaseObject.DIAMOND_SETUP_NEXT);
						m_gameAction = ENUM_GAME_ACTION_NON;
					}					
				}				
				
				// uaktualnienie logiki ruchu planety
				m_planet.Update();
				// sprawdzic czy po uaktualnionej logice sie co zmienilo w silniku gry
				UpdateState();
			}
		}
		else
		{
			// czy uzytkownik kliknal przycisk
			if(m_buttonReleased)
			{
				// Yes in the pause dialog sets the break flag and leaves m_gamePause true, so the
				// dialog stays up. Yes in the reset dialog closes it and destroys the robot. No
				// closes either dialog.
				switch(m_gameAction)
				{
				case ENUM_GAME_ACTION_YES:
					// czy uzytkownik jest w trakcie pauzy
					if(m_gamePause)
					{
						//zatrzymaj rozgrywke
						m_breakCurrentGame = true;
					}
					else if(m_gameReset)
					{
						// Closing the dialog before RobotDestroy means the next tick is normal
						// play again, so planet.Update and UpdateState run.
						m_gameReset = false;
						m_gameAction = ENUM_GAME_ACTION_NON;
						m_planet.RobotDestroy();
					}
					break;
				case ENUM_GAME_ACTION_NO:
					m_gamePause = false;
					m_gameReset = false;
					m_gameAction = ENUM_GAME_ACTION_NON;					
					break;
				}
			}
		}
	}	
	
	
	/**
	 * 
	 * Metoda uaktualnia przyciski gry jak i pole do przestrajania w zaleznosci od aktualnego stanu gry
	 * 
	 * @param canvas
	 * 		Aplikacja do wyrysowania obiektow na ekranie
	 * 
	 */	
	private void DrawButtons(Canvas canvas)
	{
		// Debug outlines matching the hit boxes UpdateButtonsState tests: the four arrows in
		// white, pause in dark grey, shoot in red and reset in green. When the dialog is open,
		// only the Yes and No boxes are outlined.
		if(SYSGlobal.DEBUG_DRAW_BUTTONS_RECT)
		{
			Rect dest = new Rect();
			Paint rect_paint = new Paint();
			rect_paint.setStyle(Paint.Style.STROKE);			
			if(!m_gamePause && !m_gameReset)
			{
				rect_paint.setColor(Color.WHITE);		
				dest.set(m_btnGameLeftPosX1, m_btnGameLeftPosY1, m_btnGameLeftPosX2, m_btnGameLeftPosY2);
				canvas.drawRect(dest, rect_paint);
				dest.set(m_btnGameRightPosX1, m_btnGameRightPosY1, m_btnGameRightPosX2, m_btnGameRightPosY2);
				canvas.drawRect(dest, rect_paint);
				dest.set(m_btnGameUpPosX1, m_btnGameUpPosY1, m_btnGameUpPosX2, m_btnGameUpPosY2);
				canvas.drawRect(dest, rect_paint);
				dest.set(m_btnGameDownPosX1, m_btnGameDownPosY1, m_btnGameDownPosX2, m_btnGameDownPosY2);
				canvas.drawRect(dest, rect_paint);				
				// obszar pause
				rect_paint.setColor(Color.DKGRAY);				
				// The pause outline is built from the centre and half sizes, the same bounds the
				// touch test uses.
				dest.set(m_btnGamePausePosX - GAME_BTN_PAUSE_WIDTH, m_btnGamePausePosY - GAME_BTN_PAUSE_HEIGHT, 
						 m_btnGamePausePosX + GAME_BTN_PAUSE_WIDTH, m_btnGamePausePosY + GAME_BTN_PAUSE_HEIGHT);
				canvas.drawRect(dest, rect_paint);				
				// obszar shoot
				rect_paint.setColor(Color.RED);				
				dest.set(m_btnGameShootPosX1, m_btnGameShootPosY1, m_btnGameShootPosX2, m_btnGameShootPosY2);
				canvas.drawRect(dest, rect_paint);
				// obszar reset
				rect_paint.setColor(Color.GREEN);
				dest.set(m_btnGameResetPosX1, m_btnGameResetPosY1, m_btnGameResetPosX2, m_btnGameResetPosY2);
				canvas.drawRect(dest, rect_paint);				
			}
			else 
			{
				rect_paint.setColor(Color.WHITE);				
				// obszar button yes
				dest.set(m_btnGameYesPosX - GAME_BTN_YES_WIDTH, m_btnGameYesPosY - GAME_BTN_YES_HEIGHT, 
						 m_btnGameYesPosX + GAME_BTN_YES_WIDTH, m_btnGameYesPosY + GAME_BTN_YES_HEIGHT);
				canvas.drawRect(dest, rect_paint);
				// obszar button no
				dest.set(m_btnGameNoPosX - GAME_BTN_NO_WIDTH, m_btnGameNoPosY - GAME_BTN_NO_HEIGHT, 
						 m_btnGameNoPosX + GAME_BTN_NO_WIDTH, m_btnGameNoPosY + GAME_BTN_NO_HEIGHT);
				canvas.drawRect(dest, rect_paint);				
			}			
		}		

		// Outlines the six debug buttons: the top row in green, the middle row in red and the
		// bottom row in blue. Each box is centre plus or minus 40 pixels, the same bounds
		// UpdateButtonsState checks.
		if(SYSGlobal.DEBUG_ENABLE_TEST_BUTTONS)
		{
			Rect dest = new Rect();
			Paint rect_paint = new Paint();
			
			rect_paint.setStyle(Paint.Style.STROKE);
			rect_paint.setColor(Color.WHITE);

			int x_pos = SYSGlobal.VALUE_DISPLAY_WIDTH/2;
			int y_pos = SYSGlobal.VALUE_DISPLAY_HEIGHT/2;
			
			rect_paint.setStyle(Paint.Style.STROKE);
			rect_paint.setStrokeWidth(2);
							
			rect_paint.setColor(Color.GREEN);		
			dest.set(x_pos - TEST_BTN_DELTA_X - TEST_BTN_WIDTH, y_pos - TEST_BTN_DELTA_Y - TEST_BTN_HEIGHT, 
					x_pos - TEST_BTN_DELTA_X + TEST_BTN_WIDTH, y_pos - TEST_BTN_DELTA_Y + TEST_BTN_HEIGHT);
			canvas.drawRect(dest, rect_paint);	
			dest.set(x_pos + TEST_BTN_DELTA_X - TEST_BTN_WIDTH, y_pos - TEST_BTN_DELTA_Y - TEST_BTN_HEIGHT, 
					x_pos + TEST_BTN_DELTA_X + TEST_BTN_WIDTH, y_pos - TEST_BTN_DELTA_Y + TEST_BTN_HEIGHT);
			canvas.drawRect(dest, rect_paint);		

			rect_paint.setColor(Color.RED);
			dest.set(x_pos - TEST_BTN_DELTA_X - TEST_BTN_WIDTH, y_pos - TEST_BTN_HEIGHT, 
					x_pos - TEST_BTN_DELTA_X + TEST_BTN_WIDTH, y_pos + TEST_BTN_HEIGHT);
			canvas.drawRect(dest, rect_paint);	
			dest.set(x_pos + TEST_BTN_DELTA_X - TEST_BTN_WIDTH, y_pos - TEST_BTN_HEIGHT, 
					x_pos + TEST_BTN_DELTA_X + TEST_BTN_WIDTH, y_pos + TEST_BTN_HEIGHT);
			canvas.drawRect(dest, rect_paint);
			
			rect_paint.setColor(Color.BLUE);
			dest.set(x_pos - TEST_BTN_DELTA_X - TEST_BTN_WIDTH, y_pos + TEST_BTN_DELTA_Y - TEST_BTN_HEIGHT, 
					x_pos - TEST_BTN_DELTA_X + TEST_BTN_WIDTH, y_pos + TEST_BTN_DELTA_Y + TEST_BTN_HEIGHT);
			canvas.drawRect(dest, rect_paint);
			dest.set(x_pos + TEST_BTN_DELTA_X - TEST_BTN_WIDTH, y_pos + TEST_BTN_DELTA_Y - TEST_BTN_HEIGHT, 
					x_pos + TEST_BTN_DELTA_X + TEST_BTN_WIDTH, y_pos + TEST_BTN_DELTA_Y + TEST_BTN_HEIGHT);
			canvas.drawRect(dest, rect_paint);				
		}
	}
	
	/**
	 * 
	 * Metoda uaktualnia teksty gry jak: "Do you really want to quit?"
	 * 
	 * @param canvas
	 * 		Aplikacja do wyrysowania obiektow na ekranie
	 * 
	 */	
	private void DrawTextQuery(Canvas canvas)
	{
		// The first dialog line is shared by both dialogs, and the second line depends on which
		// flag is set, with pause taking precedence. The last argument highlights Yes or No when
		// it is the current selection.
		if(m_gamePause || m_gameReset)
		{
			// Do you really want to quit?
			CNTTextProvider.Acquire().DrawLarge(canvas, KTextDoYouWant1, 
					m_labelGameTextPosX1, m_labelGameTextPosY1, CNTTextProvider.ETextAlign.eTextAlignCenter, false);
			CNTTextProvider.Acquire().DrawLarge(canvas, m_gamePause ? KTextDoYouWant2 : KTextDoYouWant3, 
					m_labelGameTextPosX2, m_labelGameTextPosY2, CNTTextProvider.ETextAlign.eTextAlignCenter, false);
			// Yes
			CNTTextProvider.Acquire().DrawLarge(canvas, KButtonTextYes, 
					m_btnGameYesPosX, m_btnGameYesPosY, CNTTextProvider.ETextAlign.eTextAlignCenter, m_gameAction == ENUM_GAME_ACTION_YES);
			// No
			CNTTextProvider.Acquire().DrawLarge(canvas, KButtonTextNo, 
					m_btnGameNoPosX, m_btnGameNoPosY, CNTTextProvider.ETextAlign.eTextAlignCenter, m_gameAction == ENUM_GAME_ACTION_NO);
		}

		// Debug readouts drawn at the debug button positions: the current level above the right
		// top button, the remap level above the left top button, the wall type and wall colour on
		// the middle row, and the diamond schema on the left bottom row.
		if(SYSGlobal.DEBUG_ENABLE_TEST_BUTTONS)
		{
			int x_pos = SYSGlobal.VALUE_DISPLAY_WIDTH/2;
			int y_pos = SYSGlobal.VALUE_DISPLAY_HEIGHT/2;
			int level_current_value = CNTLevelsProvider.Acquire().GetCurrentLevelNumber();
			int level_remap_value = CNTLevelsProvider.Acquire().GetRemapLevel();
			
			CNTTextProvider.Acquire().DrawSmall(canvas, String.format("%d", level_current_value), 
					x_pos + TEST_BTN_DELTA_X, y_pos - TEST_BTN_DELTA_Y, CNTTextProvider.ETextAlign.eTextAlignCenter, CNTTextProvider.TEXT_COLOR_GREEN);
			
			CNTTextProvider.Acquire().DrawSmall(canvas, String.format("%d", level_remap_value),
					x_pos - TEST_BTN_DELTA_X, y_pos - TEST_BTN_DELTA_Y, CNTTextProvider.ETextAlign.eTextAlignCenter, CNTTextProvider.TEXT_COLOR_GREEN);	
			
			CNTTextProvider.Acquire().DrawSmall(canvas, String.format("%d", m_planet.GetWallType()), 
					x_pos - TEST_BTN_DELTA_X, y_pos, CNTTextProvider.ETextAlign.eTextAlignCenter, CNTTextProvider.TEXT_COLOR_RED);
			
			CNTTextProvider.Acquire().DrawSmall(canvas, String.format("%d", m_planet.GetWallColor()),
					x_pos + TEST_BTN_DELTA_X, y_pos, CNTTextProvider.ETextAlign.eTextAlignCenter, CNTTextProvider.TEXT_COLOR_RED);

			CNTTextProvider.Acquire().DrawSmall(canvas, String.format("%d", m_planet.GetDiamondSchema()), 
					x_pos - TEST_BTN_DELTA_X, y_pos + TEST_BTN_DELTA_Y, CNTTextProvider.ETextAlign.eTextAlignCenter, CNTTextProvider.TEXT_COLOR_BLUE);
		}		
	}	
	
	/**
	 *
	 * Metoda wywietlajaca telbice podsumowujaca prawidlowe zakonczenie calej gry, comu tu nie pogratulowac!
	 *
	 * @param canvas 
	 *    Wskanzik na interfejs pod ktorym znajdue sie aktywny ekran gry
	 *
	 *
	 */
	private void DrawTextTheEnd(Canvas canvas)
	{
		// Uses rows 1, 3 and 4 and skips row 2, leaving a blank line under the heading.
		CNTTextProvider.Acquire().DrawLarge(canvas, KTextTheEnd1, 
				m_labelGameTextPosX1, m_labelGameTextPosY1, CNTTextProvider.ETextAlign.eTextAlignCenter, false);
		
		CNTTextProvider.Acquire().DrawLarge(canvas, KTextTheEnd2, 
				m_labelGameTextPosX3, m_labelGameTextPosY3, CNTTextProvider.ETextAlign.eTextAlignCenter, false);
		
		CNTTextProvider.Acquire().DrawLarge(canvas, KTextTheEnd3, 
				m_labelGameTextPosX4, m_labelGameTextPosY4, CNTTextProvider.ETextAlign.eTextAlignCenter, false);		
	}	
	
	/**
	 * 
	 * Metoda uaktualnia grafie na ekranie
	 * 
	 * @param canvas
	 * 		Aplikacja do wyrysowania obiektow na ekranie
	 * 
	 */	
	public void DrawView(Canvas canvas)
	{
		// czy mozna juz zaczac zbierac informacje ze ekranu
		if(CNTBitmapProvider.Acquire().IsReadyGame())
		{
			// Nothing is drawn until the bitmap provider reports the game bitmaps ready. During
			// play the layers are drawn from back to front: background clear, planet, interface,
			// pad, debug outlines, then the dialog text on top.
			if(!m_data.IsTheEnd())
			{			
				m_interface.ClearScreen(canvas);
				m_planet.Draw(canvas);
				m_interface.Draw(canvas, m_btnMark);		
				m_pad.Draw(canvas, m_btnMark);
				DrawButtons(canvas);
				DrawTextQuery(canvas);
			}
			else
			{
				// The end screen clears the screen and shows only the congratulation text, without
				// the planet or controls.
				m_interface.SetClearScreen();
				m_interface.ClearScreen(canvas);
				DrawTextTheEnd(canvas);
			}
		}
	}
	
	public void SetBundle(Bundle instance)
	{
		// The bundle is only stored here; it takes effect on the next Reset.
		m_instance = instance;
	}
	
	public void SaveInstance(Bundle instance)
	{
		// A null bundle is ignored. Otherwise the keys match those Reset reads, and data and
		// planet add their own entries. The interface and pad are not saved and are rebuilt by
		// Reset.
		if(instance != null)
		{
		    instance.putInt("GameManager_m_gameAction", m_gameAction);
			instance.putInt("GameManager_m_btnMark", m_btnMark);
			instance.putBoolean("GameManager_m_buttonReleased", m_buttonReleased);
			instance.putBoolean("GameManager_m_breakCurrentGame", m_breakCurrentGame);
			instance.putBoolean("GameManager_m_overCurrentGame", m_overCurrentGame);
			instance.putBoolean("GameManager_m_gamePause", m_gamePause);
			instance.putBoolean("GameManager_m_gameReset", m_gameReset);
			
			if(m_data != null)
				m_data.SaveInstance(instance);
			if(m_planet != null)
				m_planet.SaveInstance(instance);
			
			// Keeping the bundle means a later Reset restores this snapshot even if SetBundle is
			// never called.
			m_instance = instance;
		}
	}
}
