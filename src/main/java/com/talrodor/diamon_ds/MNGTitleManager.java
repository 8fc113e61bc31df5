/*
 * Runs the title screen menu: it places five targets (Play, Options, About, Info, Exit), turns
 * touches and D-pad keys into a highlighted button and a pending press, and slides the title
 * background down to reveal an About or Info panel above it. The input methods only record state
 * in m_btnMark and m_btnPressed. Update must then be called each frame to consume About/Info
 * presses and advance the slide offset m_delta, and DrawView renders from that same state. Callers
 * read Play, Options and Exit through the IsBtn...Pressed methods, each of which consumes the
 * press so it fires once.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.view.KeyEvent;

import com.talrodor.diamon_ds.CNTTextProvider.ETextAlign;

class MNGTitleManager {

	public final static String KTitle = "Diamon DS";
	public final static String KTitlePlay = "Play";
	public final static String KTitleOptions = "Options";
	public final static String KTitleAbout = "About";
	public final static String KTitleExit = "Exit";
	public final static String KInfo1 = "If you like this game,";
	public final static String KInfo2 = "please recommend to your friends";
	public final static String KInfo3 = "also try some";
	public final static String KInfo4 = "of our other free games:";
	
	
	/**
	 * Selects which panel DrawView paints in the strip above the background. It is kept apart from
	 * m_showAbout/m_showInfo so the panel stays drawn while it slides closed.
	 */
	public static final int TITLE_DRAW_BELOW_NON = 0;
	public static final int TITLE_DRAW_BELOW_ABOUT = 1;
	public static final int TITLE_DRAW_BELOW_INFO = 2;
	
	/**
	 * TITLE_ABOUT_HEIGHT and TITLE_INFO_HEIGHT are the final slide offsets in pixels. Both are
	 * multiples of the 20-pixel step, so opening lands exactly on them and closing lands exactly
	 * on 0.
	 */
	public static final int TITLE_ABOUT_WIDTH = 800;
	public static final int TITLE_ABOUT_HEIGHT = 200;
	public static final int TITLE_ABOUT_BMP_WIDTH_A = 206;
	public static final int TITLE_ABOUT_BMP_WIDTH_B = 369;
	public static final int TITLE_ABOUT_DELTA_V = 20;
	public static final int TITLE_ABOUT_DELTA_Y1 = 40;
	public static final int TITLE_ABOUT_DELTA_Y2 = 74;
	public static final int TITLE_ABOUT_DELTA_Y3 = 116;
	
	public static final int TITLE_INFO_WIDTH = 800;
	public static final int TITLE_INFO_HEIGHT = 340;
	public static final int TITLE_INFO_DELTA_V = 20;

	
	/**
	 * Anchor points of the button boxes: Play's is its left edge, Exit's its right edge, and
	 * Options, About and Info's their horizontal center. Y is the vertical center of a box
	 * extending BTN_TITLE_HEIGHT up and down.
	 */
	public static final int BTN_TITLE_PLAY_STD_POS_X = 15;
	public static final int BTN_TITLE_PLAY_STD_POS_Y = 452;
	public static final int BTN_TITLE_PLAY_HD_POS_X = 34;
	public static final int BTN_TITLE_PLAY_HD_POS_Y = 677;
	public static final int BTN_TITLE_OPTIONS_STD_POS_X = 290;
	public static final int BTN_TITLE_OPTIONS_STD_POS_Y = 452;
	public static final int BTN_TITLE_OPTIONS_HD_POS_X = 440;
	public static final int BTN_TITLE_OPTIONS_HD_POS_Y = 677;
	public static final int BTN_TITLE_ABOUT_STD_POS_X = 530;
	public static final int BTN_TITLE_ABOUT_STD_POS_Y = 452;
	public static final int BTN_TITLE_ABOUT_HD_POS_X = 840;
	public static final int BTN_TITLE_ABOUT_HD_POS_Y = 677;
	public static final int BTN_TITLE_INFO_STD_POS_X = 640;
	public static final int BTN_TITLE_INFO_STD_POS_Y = 35;
	public static final int BTN_TITLE_INFO_HD_POS_X = 1120;
	public static final int BTN_TITLE_INFO_HD_POS_Y = 35;
	public static final int BTN_TITLE_EXIT_STD_POS_X = 785;
	public static final int BTN_TITLE_EXIT_STD_POS_Y = 452;
	public static final int BTN_TITLE_EXIT_HD_POS_X = 1246;
	public static final int BTN_TITLE_EXIT_HD_POS_Y = 677;

	/**
	 * Play and Exit use these as full widths, but Options, About and Info extend this far on each
	 * side of the anchor, so the Options box spans 210 pixels.
	 */
	public static final int BTN_TITLE_PLAY_WIDTH = 105;
	public static final int BTN_TITLE_OPTIONS_WIDTH = 105;
	public static final int BTN_TITLE_ABOUT_WIDTH = 85;
	public static final int BTN_TITLE_INFO_WIDTH = 150;
	public static final int BTN_TITLE_EXIT_WIDTH = 115;
	public static final int BTN_TITLE_HEIGHT = 26;
	
	/**
	 * While either panel flag is set, touch input only closes panels, and it also does so while
	 * m_delta is above 0. Key input checks only the two flags.
	 */
	private boolean m_showAbout = false;
	private boolean m_showInfo = false;
	private int m_drawBelow = TITLE_DRAW_BELOW_NON;
	/**
	 * Current slide offset in pixels: the height of the black panel strip and the y at which the
	 * background is drawn.
	 */
	private int m_delta = 0;

	private int m_btnTitlePlayPosX = 0;
	private int m_btnTitlePlayPosY = 0;
	private int m_btnTitleOptionsPosX = 0;
	private int m_btnTitleOptionsPosY = 0;
	private int m_btnTitleAboutPosX = 0;
	private int m_btnTitleAboutPosY = 0;
	private int m_btnTitleInfoPosX = 0;
	private int m_btnTitleInfoPosY = 0;
	private int m_btnTitleExitPosX = 0;
	private int m_btnTitleExitPosY = 0;
	
	/**
	 * m_btnPressed is a one-shot press waiting to be consumed; m_btnMark is the highlighted button
	 * used when drawing labels.
	 */
	private ETitleButton m_btnPressed = ETitleButton.eTitleButtonNon;
	private ETitleButton m_btnMark = ETitleButton.eTitleButtonNon;

	public static enum ETitleButton {
		eTitleButtonNon,
		eTitleButtonPlay,
		eTitleButtonOptions,
		eTitleButtonAbout,
		eTitleButtonInfo,
		eTitleButtonExit
	}
	 
	public MNGTitleManager() {
		ReinitDisplayVariables();
	}

	/**
	 * Caches button positions for the current quality setting. Nothing else re-reads the option,
	 * so this must be called again after the HD setting changes.
	 */
	public void ReinitDisplayVariables() {
		if (CNTOptionsProvider.Acquire().IsQualityHD()) {
			m_btnTitlePlayPosX = BTN_TITLE_PLAY_HD_POS_X;
			m_btnTitlePlayPosY = BTN_TITLE_PLAY_HD_POS_Y;
			m_btnTitleOptionsPosX = BTN_TITLE_OPTIONS_HD_POS_X;
			m_btnTitleOptionsPosY = BTN_TITLE_OPTIONS_HD_POS_Y;
			m_btnTitleAboutPosX = BTN_TITLE_ABOUT_HD_POS_X;
			m_btnTitleAboutPosY = BTN_TITLE_ABOUT_HD_POS_Y;
			m_btnTitleInfoPosX = BTN_TITLE_INFO_HD_POS_X;
			m_btnTitleInfoPosY = BTN_TITLE_INFO_HD_POS_Y;
			m_btnTitleExitPosX = BTN_TITLE_EXIT_HD_POS_X;
			m_btnTitleExitPosY = BTN_TITLE_EXIT_HD_POS_Y;
		}
		else {
			m_btnTitlePlayPosX = BTN_TITLE_PLAY_STD_POS_X;
			m_btnTitlePlayPosY = BTN_TITLE_PLAY_STD_POS_Y;
			m_btnTitleOptionsPosX = BTN_TITLE_OPTIONS_STD_POS_X;
			m_btnTitleOptionsPosY = BTN_TITLE_OPTIONS_STD_POS_Y;
			m_btnTitleAboutPosX = BTN_TITLE_ABOUT_STD_POS_X;
			m_btnTitleAboutPosY = BTN_TITLE_ABOUT_STD_POS_Y;
			m_btnTitleInfoPosX = BTN_TITLE_INFO_STD_POS_X;
			m_btnTitleInfoPosY = BTN_TITLE_INFO_STD_POS_Y;
			m_btnTitleExitPosX = BTN_TITLE_EXIT_STD_POS_X;
			m_btnTitleExitPosY = BTN_TITLE_EXIT_STD_POS_Y;
		}
	}

	/**
	 * Returns to the plain menu at once, without the closing slide, and drops any unconsumed
	 * press.
	 */
	public void Reset() {
		m_showAbout = false;
		m_showInfo = false;
		m_drawBelow = TITLE_DRAW_BELOW_NON;
		m_delta = 0;
		m_btnMark = ETitleButton.eTitleButtonNon;
		m_btnPressed = ETitleButton.eTitleButtonNon;
	}
	
	/**
	 * Hit-tests a touch point against the five boxes in order, and the first match wins. Bounds
	 * are strict, so with standard positions Play accepts x 16..119 and y 427..477. A press
	 * records the button as pending; a plain move only changes the highlight.
	 */
	public void UpdateButtonsState(int A_x, int A_y, boolean A_pressed) {

		// While a panel is open or still sliding, any press clears both flags (Update then slides
		// back) and a move changes nothing.
		if(!(m_showAbout || m_showInfo || (m_delta > 0))) {
			if ((A_x > m_btnTitlePlayPosX) && (A_y > m_btnTitlePlayPosY - BTN_TITLE_HEIGHT) && 
				(A_x < (m_btnTitlePlayPosX + BTN_TITLE_PLAY_WIDTH)) && (A_y < (m_btnTitlePlayPosY + BTN_TITLE_HEIGHT))) {
				m_btnMark = ETitleButton.eTitleButtonPlay;
				if(A_pressed)
					m_btnPressed = ETitleButton.eTitleButtonPlay;
			}
			else if ((A_x > (m_btnTitleOptionsPosX - BTN_TITLE_OPTIONS_WIDTH)) && (A_y > (m_btnTitleOptionsPosY - BTN_TITLE_HEIGHT)) &&
			    (A_x < (m_btnTitleOptionsPosX + BTN_TITLE_OPTIONS_WIDTH)) && (A_y < (m_btnTitleOptionsPosY + BTN_TITLE_HEIGHT))) {
				m_btnMark = ETitleButton.eTitleButtonOptions;
				if(A_pressed)
					m_btnPressed = ETitleButton.eTitleButtonOptions;
			}
			else if ((A_x > (m_btnTitleAboutPosX - BTN_TITLE_ABOUT_WIDTH)) && (A_y > (m_btnTitleAboutPosY - BTN_TITLE_HEIGHT)) &&
				    (A_x < (m_btnTitleAboutPosX + BTN_TITLE_ABOUT_WIDTH)) && (A_y < (m_btnTitleAboutPosY + BTN_TITLE_HEIGHT))) {
				m_btnMark = ETitleButton.eTitleButtonAbout;
				if(A_pressed)
					m_btnPressed = ETitleButton.eTitleButtonAbout;
			}
			else if ((A_x > (m_btnTitleInfoPosX - BTN_TITLE_INFO_WIDTH)) && (A_y > (m_btnTitleInfoPosY - BTN_TITLE_HEIGHT)) &&
			    (A_x < (m_btnTitleInfoPosX + BTN_TITLE_INFO_WIDTH)) && (A_y < (m_btnTitleInfoPosY + BTN_TITLE_HEIGHT))) {
				m_btnMark = ETitleButton.eTitleButtonInfo;
				if(A_pressed)
					m_btnPressed = ETitleButton.eTitleButtonInfo;
			}
			else if ((A_x > (m_btnTitleExitPosX - BTN_TITLE_EXIT_WIDTH)) && (A_y > (m_btnTitleExitPosY - BTN_TITLE_HEIGHT)) &&
			    (A_x < m_btnTitleExitPosX) && (A_y < (m_btnTitleExitPosY + BTN_TITLE_HEIGHT))) {
				m_btnMark = ETitleButton.eTitleButtonExit;
				if(A_pressed)
					m_btnPressed = ETitleButton.eTitleButtonExit;
			}
			else {
				m_btnMark = ETitleButton.eTitleButtonNon;
				m_btnPressed = ETitleButton.eTitleButtonNon;
			}
		}
		else {
			if(A_pressed) {
				m_showAbout = false;
				m_showInfo = false;
			}
		}
	}
	
	/**
	 * While a panel is open, every handled key just closes it. Right walks Play, Options, About,
	 * Exit and Left walks the reverse, each stopping at the end; from no highlight or from Info,
	 * Right jumps to Exit and Left to Play.
	 */
	public void UpdateButtonsState(int A_key) {
		switch (A_key) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if(m_showAbout || m_showInfo) {
				m_showAbout = false;
				m_showInfo = false;
			}
			else if (m_btnMark == ETitleButton.eTitleButtonNon)
				m_btnMark = ETitleButton.eTitleButtonOptions;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if(m_showAbout || m_showInfo) {
				m_showAbout = false;
				m_showInfo = false;
			}
			else {
				if(m_btnMark == ETitleButton.eTitleButtonPlay) {
					m_btnMark = ETitleButton.eTitleButtonOptions;
				}
				else if(m_btnMark == ETitleButton.eTitleButtonOptions) {
					m_btnMark = ETitleButton.eTitleButtonAbout;
				}
				else if(m_btnMark == ETitleButton.eTitleButtonAbout) {
					m_btnMark = ETitleButton.eTitleButtonExit;
				}
				else {
					m_btnMark = ETitleButton.eTitleButtonExit;
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if(m_showAbout || m_showInfo) {
				m_showAbout = false;
				m_showInfo = false;
			}
			else {
				if(m_btnMark == ETitleButton.eTitleButtonExit) {
					m_btnMark = ETitleButton.eTitleButtonAbout;
				}
				else if(m_btnMark == ETitleButton.eTitleButtonAbout) {
					m_btnMark = ETitleButton.eTitleButtonOptions;
				}
				else if(m_btnMark == ETitleButton.eTitleButtonOptions) {
					m_btnMark = ETitleButton.eTitleButtonPlay;
				}
				else {
					m_btnMark = ETitleButton.eTitleButtonPlay;
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_SPACE:
		case KeyEvent.KEYCODE_ENTER:
			if(m_showAbout || m_showInfo) {
				m_showAbout = false;
				m_showInfo = false;
			}
			else {
				// Confirm turns the highlighted button into a pending press; a highlighted Info or
				// no highlight produces nothing.
				if(m_btnMark == ETitleButton.eTitleButtonPlay)
					m_btnPressed = ETitleButton.eTitleButtonPlay;
				else if(m_btnMark == ETitleButton.eTitleButtonOptions)
					m_btnPressed = ETitleButton.eTitleButtonOptions;
				else if(m_btnMark == ETitleButton.eTitleButtonAbout)
					m_btnPressed = ETitleButton.eTitleButtonAbout;
				else if(m_btnMark == ETitleButton.eTitleButtonExit)
					m_btnPressed = ETitleButton.eTitleButtonExit;
			}
			break;
		}
	}

	/**
	 * Only Play, Options and Exit are read by callers; About and Info presses are consumed inside
	 * Update.
	 */
	public boolean IsBtnPlayPressed() {
		return IsButtonPressed(ETitleButton.eTitleButtonPlay);
	};
	
	public boolean IsBtnOptionsPressed() {
		return IsButtonPressed(ETitleButton.eTitleButtonOptions);
	};
	
	public boolean IsBtnExitPressed() {
		return IsButtonPressed(ETitleButton.eTitleButtonExit);
	};
	
	/**
	 * Returns true at most once per press because a match clears m_btnPressed, so a second check
	 * of the same button in one frame returns false.
	 */
	private boolean IsButtonPressed(ETitleButton A_aButton) {
		if(m_btnPressed == A_aButton) {
			m_btnPressed = ETitleButton.eTitleButtonNon;
			return true;
		}
		else
			return false;
	};

	/**
	 * Consumes About and Info presses to open a panel, then moves m_delta 20 pixels toward the
	 * open panel's height or back toward 0. Opening About takes 10 calls (0, 20 ... 200) and Info
	 * 17. Closing from 340 takes 17 calls plus one more that clears m_drawBelow.
	 */
	public void Update() {

		if(IsButtonPressed(ETitleButton.eTitleButtonAbout)) {
			m_btnMark = ETitleButton.eTitleButtonNon;
			m_showAbout = true;
			m_drawBelow = TITLE_DRAW_BELOW_ABOUT;
		}
		if(IsButtonPressed(ETitleButton.eTitleButtonInfo)) {
			m_btnMark = ETitleButton.eTitleButtonNon;
			m_showInfo = true;
			m_drawBelow = TITLE_DRAW_BELOW_INFO;
		}
		
		if(m_showAbout) {
			if(m_delta < TITLE_ABOUT_HEIGHT)
				m_delta += TITLE_ABOUT_DELTA_V;
			else
				m_delta = TITLE_ABOUT_HEIGHT;
		}
		else if(m_showInfo) {
			if(m_delta < TITLE_INFO_HEIGHT)
				m_delta += TITLE_INFO_DELTA_V;
			else
				m_delta = TITLE_INFO_HEIGHT;
		}
		else {
			// Closing always uses the About step size; the else branch also snaps any value below
			// 0 back to 0.
			if(m_delta > 0)
				m_delta -= TITLE_ABOUT_DELTA_V;
			else {
				m_delta = 0;
				// m_drawBelow is cleared only once the slide is fully closed, so the panel content
				// stays visible while the background covers it again.
				m_drawBelow = TITLE_DRAW_BELOW_NON;
			}
		}
	}
	
	/**
	 * Debug outline of the exact hit boxes tested in UpdateButtonsState, drawn only when
	 * SYSGlobal.DEBUG_DRAW_BUTTONS_RECT is set.
	 */
	private void DrawButtons(Canvas A_canvas) {
		Paint paint = new Paint();
		paint.setStyle(Style.STROKE);
		paint.setColor(Color.WHITE);
		Rect rect = new Rect();
		
		rect.set(m_btnTitlePlayPosX, m_btnTitlePlayPosY - BTN_TITLE_HEIGHT, m_btnTitlePlayPosX + BTN_TITLE_PLAY_WIDTH, m_btnTitlePlayPosY + BTN_TITLE_HEIGHT);
		A_canvas.drawRect(rect, paint);
		rect.set(m_btnTitleOptionsPosX - BTN_TITLE_OPTIONS_WIDTH, m_btnTitleOptionsPosY - BTN_TITLE_HEIGHT, m_btnTitleOptionsPosX + BTN_TITLE_OPTIONS_WIDTH, m_btnTitleOptionsPosY + BTN_TITLE_HEIGHT);
		A_canvas.drawRect(rect, paint);
		rect.set(m_btnTitleAboutPosX - BTN_TITLE_ABOUT_WIDTH, m_btnTitleAboutPosY - BTN_TITLE_HEIGHT, m_btnTitleAboutPosX + BTN_TITLE_ABOUT_WIDTH, m_btnTitleAboutPosY + BTN_TITLE_HEIGHT);
		A_canvas.drawRect(rect, paint);
		rect.set(m_btnTitleInfoPosX - BTN_TITLE_INFO_WIDTH, m_btnTitleInfoPosY - BTN_TITLE_HEIGHT, m_btnTitleInfoPosX + BTN_TITLE_INFO_WIDTH, m_btnTitleInfoPosY + BTN_TITLE_HEIGHT);
		A_canvas.drawRect(rect, paint);
		rect.set(m_btnTitleExitPosX - BTN_TITLE_EXIT_WIDTH, m_btnTitleExitPosY - BTN_TITLE_HEIGHT, m_btnTitleExitPosX, m_btnTitleExitPosY + BTN_TITLE_HEIGHT);
		A_canvas.drawRect(rect, paint);
		
	}

	public void DrawView(Canvas A_canvas) {
		
		// Draws nothing until the main bitmaps report ready.
		if(CNTBitmapProvider.Acquire().IsReadyMain()) {
			
			// The strip from y 0 to m_delta is filled black and the panel is drawn at fixed y
			// positions. The background is drawn afterwards at y = m_delta and covers whatever
			// part of the panel lies below the strip, which gives the reveal effect.
			if(m_delta > 0) {
				final int tx = SYSGlobal.VALUE_DISPLAY_WIDTH / 2;

				Rect rect = new Rect(0, 0, SYSGlobal.VALUE_DISPLAY_WIDTH, m_delta);
				Paint paint = new Paint();
				paint.setStyle(Style.FILL_AND_STROKE);
				paint.setColor(Color.BLACK);
				A_canvas.drawRect(rect, paint);
				
				if(m_drawBelow == TITLE_DRAW_BELOW_ABOUT) {
					CNTTextProvider.Acquire().DrawLarge(A_canvas, KTitle , tx, TITLE_ABOUT_DELTA_Y1, ETextAlign.eTextAlignCenter, false);
					// The About bitmaps are placed with their left edges TITLE_ABOUT_BMP_WIDTH_A
					// and TITLE_ABOUT_BMP_WIDTH_B pixels left of the screen center.
					A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetAboutA(), tx - TITLE_ABOUT_BMP_WIDTH_A, TITLE_ABOUT_DELTA_Y2, null);
	            	A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetAboutB(), tx - TITLE_ABOUT_BMP_WIDTH_B, TITLE_ABOUT_DELTA_Y3, null);
				}
				if(m_drawBelow == TITLE_DRAW_BELOW_INFO) {
					CNTTextProvider.Acquire().DrawLarge(A_canvas, KInfo1 , tx, 32, ETextAlign.eTextAlignCenter, false);
					CNTTextProvider.Acquire().DrawLarge(A_canvas, KInfo2 , tx, 73, ETextAlign.eTextAlignCenter, false);
					CNTTextProvider.Acquire().DrawLarge(A_canvas, KInfo3 , tx, 114, ETextAlign.eTextAlignCenter, false);
					CNTTextProvider.Acquire().DrawLarge(A_canvas, KInfo4 , tx, 155, ETextAlign.eTextAlignCenter, false);
					
					// Three screenshots in a row: with d = 20 and s = 40, their left edges land at
					// tx - 380, tx - 120 and tx + 140, which is 260 pixels apart.
					final int d = 20;
					final int s = 40;
					A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetScreenL(), tx - 400 + d + 0, 186, null);
					A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetScreenC(), tx - 400 + 2 * d + 200 + s, 186, null);
					A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetScreenR(), tx - 400 + 3 * d + 400 + 2 * s, 186, null);
				}
			}
			
			A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetBackgroundTitle(), 0, m_delta, null);
			
			// Labels appear only when the menu is fully closed, and the Info box gets no label
			// here. The last argument highlights the marked button.
			if(!(m_showAbout || m_showInfo || (m_delta != 0))) {
				CNTTextProvider.Acquire().DrawLarge(A_canvas, KTitlePlay , m_btnTitlePlayPosX, m_btnTitlePlayPosY, ETextAlign.eTextAlignLeft, (m_btnMark == ETitleButton.eTitleButtonPlay));
				CNTTextProvider.Acquire().DrawLarge(A_canvas, KTitleOptions , m_btnTitleOptionsPosX, m_btnTitleOptionsPosY, ETextAlign.eTextAlignCenter, (m_btnMark == ETitleButton.eTitleButtonOptions));
				CNTTextProvider.Acquire().DrawLarge(A_canvas, KTitleAbout , m_btnTitleAboutPosX, m_btnTitleAboutPosY, ETextAlign.eTextAlignCenter, (m_btnMark == ETitleButton.eTitleButtonAbout));
				CNTTextProvider.Acquire().DrawLarge(A_canvas, KTitleExit , m_btnTitleExitPosX, m_btnTitleExitPosY, ETextAlign.eTextAlignRight, (m_btnMark == ETitleButton.eTitleButtonExit));
				
				if(SYSGlobal.DEBUG_DRAW_BUTTONS_RECT)
					DrawButtons(A_canvas);
			}
		}
	}
}
