/*
 * Runs the options screen. It lays out, draws and handles input for five option rows (audio,
 * control type, horizontal and vertical control position, display quality) and for the OK, Cancel
 * and Defaults buttons. ReinitDisplayVariables picks the 480p or 720p coordinate set from the
 * stored quality flag, and both the touch hit tests and the drawing read those coordinates. Touch
 * and key input move the highlighted entry in m_btnMark, and DoAction applies that entry to the
 * shared options provider. When a control setting changes, DoAction also resets the preview
 * interface and pad. OK and Cancel only raise a flag that the caller polls through
 * IsBtnBackPressed.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.view.KeyEvent;

class MNGOptionsManager
{
	/**
	 * Preview interface and pad drawn under the options text; after each control change they are
	 * reset against each other so the preview follows the new settings.
	 */
	private TInterface      m_interface;
	private TPad            m_pad;

	// consts display position main
	public static final int OPTIONS_ALPHA_HD_FACTOR        = 48;
	public static final int OPTIONS_ALPHA_STD_FACTOR       = 30;
	/**
	 * Base alpha of the black overlay on every background tile; the distance terms in
	 * DrawBackground are added on top of it.
	 */
	public static final int OPTIONS_ALPHA_VALUE            = 180;
	public static final int OPTIONS_BG_WIDTH				= 32;
	public static final int OPTIONS_BG_HEIGHT				= 32;
	public static final int OPTIONS_BTN_STD_TITLE_POS_X     = 400;
	public static final int OPTIONS_BTN_STD_TITLE_POS_Y     = 50;
	public static final int OPTIONS_BTN_HD_TITLE_POS_X     = 640;
	public static final int OPTIONS_BTN_HD_TITLE_POS_Y     = 70;
	/**
	 * Button widths are half-widths: a button's hit box and debug rectangle extend this far to
	 * each side of its position, so OK is 80 pixels wide in total.
	 */
	public static final int OPTIONS_BTN_OK_WIDTH           = 40;
	public static final int OPTIONS_BTN_CANCEL_WIDTH       = 150;
	public static final int OPTIONS_BTN_DEFAULT_WIDTH      = 180;
	/**
	 * Half-height shared by every row and button: each hit box spans from Y minus this value to Y
	 * plus this value, 36 pixels in all.
	 */
	public static final int OPTIONS_BTN_HEIGHT             = 18;
	public static final int OPTIONS_BTN_STD_OK_POS_X        = 400;
	public static final int OPTIONS_BTN_STD_OK_POS_Y        = 430;
	public static final int OPTIONS_BTN_HD_OK_POS_X        = 640;
	public static final int OPTIONS_BTN_HD_OK_POS_Y        = 650;
	public static final int OPTIONS_BTN_STD_CANCEL_POS_X    = 40;
	public static final int OPTIONS_BTN_STD_CANCEL_POS_Y    = 430;
	public static final int OPTIONS_BTN_HD_CANCEL_POS_X    = 225;
	public static final int OPTIONS_BTN_HD_CANCEL_POS_Y    = 650;
	public static final int OPTIONS_BTN_STD_DEFAULT_POS_X   = 760;
	public static final int OPTIONS_BTN_STD_DEFAULT_POS_Y   = 430;
	public static final int OPTIONS_BTN_HD_DEFAULT_POS_X   = 1055;
	public static final int OPTIONS_BTN_HD_DEFAULT_POS_Y   = 650;
	/**
	 * Option rows are not centered like the buttons; their hit box runs from X1 to X2, the label
	 * is left-aligned at X1 and the value is right-aligned at X2.
	 */
	public static final int OPTIONS_BTN_STD_SOUND_POS_X1     = 160;
	public static final int OPTIONS_BTN_STD_SOUND_POS_X2    = 640;
	public static final int OPTIONS_BTN_STD_SOUND_POS_Y      = 120;
	public static final int OPTIONS_BTN_HD_SOUND_POS_X1    = 225;
	public static final int OPTIONS_BTN_HD_SOUND_POS_X2    = 1055;
	public static final int OPTIONS_BTN_HD_SOUND_POS_Y     = 240;
	public static final int OPTIONS_BTN_STD_CONTROL_TYPE_POS_X1      = 160;
	public static final int OPTIONS_BTN_STD_CONTROL_TYPE_POS_X2     = 640;
	public static final int OPTIONS_BTN_STD_CONTROL_TYPE_POS_Y       = 180;
	public static final int OPTIONS_BTN_HD_CONTROL_TYPE_POS_X1     = 225;
	public static final int OPTIONS_BTN_HD_CONTROL_TYPE_POS_X2     = 1055;
	public static final int OPTIONS_BTN_HD_CONTROL_TYPE_POS_Y      = 300;
	public static final int OPTIONS_BTN_STD_HORIZONTAL_POS_X1   = 160;
	public static final int OPTIONS_BTN_STD_HORIZONTAL_POS_X2  = 640;
	public static final int OPTIONS_BTN_STD_HORIZONTAL_POS_Y    = 240;
	public static final int OPTIONS_BTN_HD_HORIZONTAL_POS_X1  = 225;
	public static final int OPTIONS_BTN_HD_HORIZONTAL_POS_X2  = 1055;
	public static final int OPTIONS_BTN_HD_HORIZONTAL_POS_Y   = 360;
	public static final int OPTIONS_BTN_STD_VERTICAL_POS_X1     = 160;
	public static final int OPTIONS_BTN_STD_VERTICAL_POS_X2    = 640;
	public static final int OPTIONS_BTN_STD_VERTICAL_POS_Y      = 300;
	public static final int OPTIONS_BTN_HD_VERTICAL_POS_X1    = 225;
	public static final int OPTIONS_BTN_HD_VERTICAL_POS_X2    = 1055;
	public static final int OPTIONS_BTN_HD_VERTICAL_POS_Y     = 420;
	public static final int OPTIONS_BTN_STD_QUALITY_HD_POS_X1  = 160;
	public static final int OPTIONS_BTN_STD_QUALITY_HD_POS_X2 = 640;
	public static final int OPTIONS_BTN_STD_QUALITY_HD_POS_Y   = 360;
	public static final int OPTIONS_BTN_HD_QUALITY_HD_POS_X1 = 225;
	public static final int OPTIONS_BTN_HD_QUALITY_HD_POS_X2 = 1055;
	public static final int OPTIONS_BTN_HD_QUALITY_HD_POS_Y  = 480;

	// consts options text
	public static final String KTextOptionTitle            = "Options";
	public static final String KButtonTextOK               = "OK";
	public static final String KButtonTextCancel           = "Cancel";
	public static final String KButtonTextBack             = "Back";
	public static final String KButtonTextDefault          = "Defaults";
	public static final String KTextOptionAudioTitle       = "Audio";
	public static final String KTextOptionAudioEnabled     = "Enabled";
	public static final String KTextOptionAudioDisabled    = "Disabled";
	public static final String KTextOptionControlTypeTitle = "Control type";
	public static final String KTextOptionControlTypeTouchLarge   = "Large";
	public static final String KTextOptionControlTypeTouchSmall   = "Small";
	public static final String KTextOptionControlHorizontalTitle         = "Horizontal";
	public static final String KTextOptionControlHorizontalLeft           = "Left";
	public static final String KTextOptionControlHorizontalCenter         = "Center";
	public static final String KTextOptionControlHorizontalRight          = "Right";
	public static final String KTextOptionControlVerticalTitle = "Vertical";
	public static final String KTextOptionControlVerticalTop        = "Top";
	public static final String KTextOptionControlVerticalCenter     = "Center";
	public static final String KTextOptionControlVerticalBottom      = "Bottom";
	public static final String KTextOptionQualityHDTitle        = "Display";
	public static final String KTextOptionQualityHD             = "720p";
	public static final String KTextOptionQualityStandard       = "480p";
	public static final String KTextOptionShowButtonsTitle         = "Show buttons...";

	/**
	 * Identifies the entry that is highlighted and that DoAction acts on; eOptionsButtonNon means
	 * nothing is selected, and DoAction ignores it.
	 */
	public enum EOptionsButton
	{
		eOptionsButtonNon,
		eOptionsButtonSound,
		eOptionsButtonControlType,
		eOptionsButtonControlHorizontal,
		eOptionsButtonControlVertical,
		eOptionsButtonQualityHD,
		eOptionsButtonOK,
		eOptionsButtonCancel,
		eOptionsButtonDefault,
		eOptionsButtonSubMenuBack,
	}

	// vars
	private EOptionsButton m_btnMark = EOptionsButton.eOptionsButtonNon;
	/**
	 * Set by OK, Cancel or HandleBackButton and cleared only by Reset; the caller reads it to
	 * leave the screen.
	 */
	private boolean	m_btnBackPressed = false;
	/**
	 * Caches the tiled background: DrawBackground paints only while this is false, and
	 * ResetBackground or Reset force a repaint.
	 */
	private boolean bGBackgroundCreated = false;

	// vars
	private int m_btnTitlePosX = OPTIONS_BTN_STD_TITLE_POS_X;
	private int m_btnTitlePosY = OPTIONS_BTN_STD_TITLE_POS_Y;
	private int m_btnOKPosX = OPTIONS_BTN_STD_OK_POS_X;
	private int m_btnOKPosY = OPTIONS_BTN_STD_OK_POS_Y;
	private int m_btnCancelPosX = OPTIONS_BTN_STD_CANCEL_POS_X;
	private int m_btnCancelPosY = OPTIONS_BTN_STD_CANCEL_POS_Y;
	private int m_btnDefaultPosX = OPTIONS_BTN_STD_DEFAULT_POS_X;
	private int m_btnDefaultPosY = OPTIONS_BTN_STD_DEFAULT_POS_Y;
	/**
	 * Placeholder layout, replaced by one of the two constant sets as soon as
	 * ReinitDisplayVariables runs.
	 */
	private int m_btnSoundPosX1 = 100;
	private int m_btnSoundPosX2 = 700;
	private int m_btnSoundPosY = 160;
	private int m_btnControlTypePosX1 = 100;
	private int m_btnControlTypePosX2 = 700;
	private int m_btnControlTypePosY = 210;
	private int m_btnControlHorizontalPosX1 = 100;
	private int m_btnControlHorizontalPosX2 = 700;
	private int m_btnControlHorizontalPosY = 270;
	private int m_btnControlVerticalPosX1 = 100;
	private int m_btnControlVerticalPosX2 = 700;
	private int m_btnControlVerticalPosY = 270;
	private int m_btnQualityHDPosX1 = 100;
	private int m_btnQualityHDPosX2 = 700;
	private int m_btnQualityHDPosY = 320;
	/**
	 * Divisor for the background darkening; it stays 0 until ReinitDisplayVariables sets 30 or 48,
	 * so DrawBackground needs that call to have run first.
	 */
	private int m_optionsAlphaFactor = 0;

	/**
	 * Creates the preview objects only; positions keep their initial field values until Reset or
	 * ReinitDisplayVariables runs.
	 */
	public MNGOptionsManager()
	{
		m_interface = new TInterface(null);
		m_pad = new TPad();
	}

	/**
	 * Copies the 720p or 480p constants into the position fields, depending on the quality flag in
	 * the options provider. Toggling quality in DoAction does not call this method, so this
	 * screen's own layout changes only on the next Reset or explicit call.
	 */
	public void ReinitDisplayVariables()
	{
		if (CNTOptionsProvider.Acquire().IsQualityHD())
		{
			m_btnTitlePosX = OPTIONS_BTN_HD_TITLE_POS_X;
			m_btnTitlePosY = OPTIONS_BTN_HD_TITLE_POS_Y;
			m_btnOKPosX = OPTIONS_BTN_HD_OK_POS_X;
			m_btnOKPosY = OPTIONS_BTN_HD_OK_POS_Y;
			m_btnCancelPosX = OPTIONS_BTN_HD_CANCEL_POS_X;
			m_btnCancelPosY = OPTIONS_BTN_HD_CANCEL_POS_Y;
			m_btnDefaultPosX = OPTIONS_BTN_HD_DEFAULT_POS_X;
			m_btnDefaultPosY = OPTIONS_BTN_HD_DEFAULT_POS_Y;
			m_btnSoundPosX1 = OPTIONS_BTN_HD_SOUND_POS_X1;
			m_btnSoundPosX2 = OPTIONS_BTN_HD_SOUND_POS_X2;
			m_btnSoundPosY = OPTIONS_BTN_HD_SOUND_POS_Y;
			m_btnControlTypePosX1 = OPTIONS_BTN_HD_CONTROL_TYPE_POS_X1;
			m_btnControlTypePosX2 = OPTIONS_BTN_HD_CONTROL_TYPE_POS_X2;
			m_btnControlTypePosY = OPTIONS_BTN_HD_CONTROL_TYPE_POS_Y;
			m_btnControlHorizontalPosX1 = OPTIONS_BTN_HD_HORIZONTAL_POS_X1;
			m_btnControlHorizontalPosX2 = OPTIONS_BTN_HD_HORIZONTAL_POS_X2;
			m_btnControlHorizontalPosY = OPTIONS_BTN_HD_HORIZONTAL_POS_Y;
			m_btnControlVerticalPosX1 = OPTIONS_BTN_HD_VERTICAL_POS_X1;
			m_btnControlVerticalPosX2 = OPTIONS_BTN_HD_VERTICAL_POS_X2;
			m_btnControlVerticalPosY = OPTIONS_BTN_HD_VERTICAL_POS_Y;
			m_btnQualityHDPosX1 = OPTIONS_BTN_HD_QUALITY_HD_POS_X1;
			m_btnQualityHDPosX2 = OPTIONS_BTN_HD_QUALITY_HD_POS_X2;
			m_btnQualityHDPosY = OPTIONS_BTN_HD_QUALITY_HD_POS_Y;
			m_optionsAlphaFactor = OPTIONS_ALPHA_HD_FACTOR;
		}
		else
		{
			m_btnTitlePosX = OPTIONS_BTN_STD_TITLE_POS_X;
			m_btnTitlePosY = OPTIONS_BTN_STD_TITLE_POS_Y;
			m_btnOKPosX = OPTIONS_BTN_STD_OK_POS_X;
			m_btnOKPosY = OPTIONS_BTN_STD_OK_POS_Y;
			m_btnCancelPosX = OPTIONS_BTN_STD_CANCEL_POS_X;
			m_btnCancelPosY = OPTIONS_BTN_STD_CANCEL_POS_Y;
			m_btnDefaultPosX = OPTIONS_BTN_STD_DEFAULT_POS_X;
			m_btnDefaultPosY = OPTIONS_BTN_STD_DEFAULT_POS_Y;
			m_btnSoundPosX1 = OPTIONS_BTN_STD_SOUND_POS_X1;
			m_btnSoundPosX2 = OPTIONS_BTN_STD_SOUND_POS_X2;
			m_btnSoundPosY = OPTIONS_BTN_STD_SOUND_POS_Y;
			m_btnControlTypePosX1 = OPTIONS_BTN_STD_CONTROL_TYPE_POS_X1;
			m_btnControlTypePosX2 = OPTIONS_BTN_STD_CONTROL_TYPE_POS_X2;
			m_btnControlTypePosY = OPTIONS_BTN_STD_CONTROL_TYPE_POS_Y;
			m_btnControlHorizontalPosX1 = OPTIONS_BTN_STD_HORIZONTAL_POS_X1;
			m_btnControlHorizontalPosX2 = OPTIONS_BTN_STD_HORIZONTAL_POS_X2;
			m_btnControlHorizontalPosY = OPTIONS_BTN_STD_HORIZONTAL_POS_Y;
			m_btnControlVerticalPosX1 = OPTIONS_BTN_STD_VERTICAL_POS_X1;
			m_btnControlVerticalPosX2 = OPTIONS_BTN_STD_VERTICAL_POS_X2;
			m_btnControlVerticalPosY = OPTIONS_BTN_STD_VERTICAL_POS_Y;
			m_btnQualityHDPosX1 = OPTIONS_BTN_STD_QUALITY_HD_POS_X1;
			m_btnQualityHDPosX2 = OPTIONS_BTN_STD_QUALITY_HD_POS_X2;
			m_btnQualityHDPosY = OPTIONS_BTN_STD_QUALITY_HD_POS_Y;
			m_optionsAlphaFactor = OPTIONS_ALPHA_STD_FACTOR;
		}
		// Lets the preview interface and pad switch to the same quality layout as this screen.
		if (m_interface != null)
			m_interface.ReinitDisplayVariables();
		if (m_pad != null)
			m_pad.ReinitDisplayVariables();
	}

	/**
	 * Prepares the screen for a fresh visit: sets the layout, clears the back flag, the highlight
	 * and the cached background, then saves the current options so Cancel can bring them back
	 * through Restore.
	 */
	public void Reset()
	{
		ReinitDisplayVariables();
		m_btnBackPressed = false;
		bGBackgroundCreated = false;
		m_btnMark = EOptionsButton.eOptionsButtonNon;
		// Save runs before the preview resets, so the snapshot holds the options as they were on
		// entry.
		CNTOptionsProvider.Acquire().Save();
		// The interface is reset with the pad and then the pad with the interface, the same order
		// DoAction uses after each control change.
		m_interface.Reset(m_pad);
		m_pad.Reset(m_interface);
	}

	public void ResetBackground()
	{
		bGBackgroundCreated = false;
	}

	/**
	 * Hit-tests a touch point against the rows and buttons in a fixed order; the first box that
	 * contains the point wins. Comparisons are strict, so a point exactly on an edge misses that
	 * box.
	 */
	public void UpdateButtonsState(int A_x, int A_y, boolean A_pressed)
	{
		boolean bUpdate = false;
		// In 480p the audio row accepts x from 161 to 639 and y from 103 to 137.
		if ((A_x > m_btnSoundPosX1) && (A_y > m_btnSoundPosY - OPTIONS_BTN_HEIGHT) && (A_x < m_btnSoundPosX2) && (A_y < m_btnSoundPosY + OPTIONS_BTN_HEIGHT))
		{
			m_btnMark = EOptionsButton.eOptionsButtonSound;
			bUpdate = true;
		}
		else if ((A_x > m_btnControlTypePosX1) && (A_y > m_btnControlTypePosY - OPTIONS_BTN_HEIGHT) &&
				(A_x < m_btnControlTypePosX2) && (A_y < m_btnControlTypePosY + OPTIONS_BTN_HEIGHT))
		{
			m_btnMark = EOptionsButton.eOptionsButtonControlType;
			bUpdate = true;
		}
		else if ((A_x > m_btnControlHorizontalPosX1) && (A_y > m_btnControlHorizontalPosY - OPTIONS_BTN_HEIGHT) &&
				(A_x < m_btnControlHorizontalPosX2) && (A_y < m_btnControlHorizontalPosY + OPTIONS_BTN_HEIGHT))
		{
			m_btnMark = EOptionsButton.eOptionsButtonControlHorizontal;
			bUpdate = true;
		}
		else if ((A_x > m_btnControlVerticalPosX1) && (A_y > m_btnControlVerticalPosY - OPTIONS_BTN_HEIGHT) &&
				(A_x < m_btnControlVerticalPosX2) && (A_y < m_btnControlVerticalPosY + OPTIONS_BTN_HEIGHT))
		{
			m_btnMark = EOptionsButton.eOptionsButtonControlVertical;
			bUpdate = true;
		}
		else if ((A_x > m_btnQualityHDPosX1) && (A_y > m_btnQualityHDPosY - OPTIONS_BTN_HEIGHT) &&
				(A_x < m_btnQualityHDPosX2) && (A_y < m_btnQualityHDPosY + OPTIONS_BTN_HEIGHT))
		{
			m_btnMark = EOptionsButton.eOptionsButtonQualityHD;
			bUpdate = true;
		}
		else if ((A_x > m_btnOKPosX - OPTIONS_BTN_OK_WIDTH) && (A_y > m_btnOKPosY - OPTIONS_BTN_HEIGHT) &&
				(A_x < m_btnOKPosX + OPTIONS_BTN_OK_WIDTH) && (A_y < m_btnOKPosY + OPTIONS_BTN_HEIGHT))
		{
			// The OK box is centered on its position; in 480p it accepts x from 361 to 439 and y
			// from 413 to 447.
			m_btnMark = EOptionsButton.eOptionsButtonOK;
			bUpdate = true;
		}
		else if ((A_x > m_btnCancelPosX - OPTIONS_BTN_CANCEL_WIDTH) && (A_y > m_btnCancelPosY - OPTIONS_BTN_HEIGHT) &&
				(A_x < m_btnCancelPosX + OPTIONS_BTN_CANCEL_WIDTH) && (A_y < m_btnCancelPosY + OPTIONS_BTN_HEIGHT))
		{
			// With a half-width of 150 around x 40, the 480p Cancel box starts left of the screen
			// edge, so any touch with x below 190 on that line selects it.
			m_btnMark = EOptionsButton.eOptionsButtonCancel;
			bUpdate = true;
		}
		else if ((A_x > m_btnDefaultPosX - OPTIONS_BTN_DEFAULT_WIDTH) && (A_y > m_btnDefaultPosY - OPTIONS_BTN_HEIGHT) &&
				(A_x < m_btnDefaultPosX + OPTIONS_BTN_DEFAULT_WIDTH) && (A_y < m_btnDefaultPosY + OPTIONS_BTN_HEIGHT))
		{
			// The Defaults box is centered on its position, while its text is right-aligned there,
			// so in 480p the box reaches 180 pixels past the end of the word.
			m_btnMark = EOptionsButton.eOptionsButtonDefault;
			bUpdate = true;
		}
		else
		{
			// A touch outside every box clears the highlight; if the finger was pressed, DoAction
			// then finds nothing to apply.
			m_btnMark = EOptionsButton.eOptionsButtonNon;
			bUpdate = true;
		}
		// Every branch sets bUpdate, so a press always runs DoAction on the new mark and then
		// clears the highlight.
		if (bUpdate && A_pressed)
			DoAction(false, false);
	}

	/**
	 * Key navigation: up and down step through the rows and the button line, left and right move
	 * along the button line, and Enter, Space or D-pad center applies the highlighted entry while
	 * keeping it highlighted.
	 */
	void UpdateButtonsState(int A_key)
	{
		switch (A_key)
		{
			case KeyEvent.KEYCODE_DPAD_UP:
				// From any of the three buttons, up returns to the display row; at the audio row,
				// up leaves the mark unchanged.
				if (m_btnMark == EOptionsButton.eOptionsButtonNon)
					m_btnMark = EOptionsButton.eOptionsButtonOK;
				else if ((m_btnMark == EOptionsButton.eOptionsButtonCancel) ||
					(m_btnMark == EOptionsButton.eOptionsButtonOK) ||
					(m_btnMark == EOptionsButton.eOptionsButtonDefault))
					m_btnMark = EOptionsButton.eOptionsButtonQualityHD;
				else if (m_btnMark == EOptionsButton.eOptionsButtonQualityHD)
					m_btnMark = EOptionsButton.eOptionsButtonControlVertical;
				else if (m_btnMark == EOptionsButton.eOptionsButtonControlVertical)
					m_btnMark = EOptionsButton.eOptionsButtonControlHorizontal;
				else if (m_btnMark == EOptionsButton.eOptionsButtonControlHorizontal)
					m_btnMark = EOptionsButton.eOptionsButtonControlType;
				else if (m_btnMark == EOptionsButton.eOptionsButtonControlType)
					m_btnMark = EOptionsButton.eOptionsButtonSound;
				break;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Down stops once it reaches OK; from Cancel or Defaults it leaves the mark
				// unchanged.
				if (m_btnMark == EOptionsButton.eOptionsButtonNon)
					m_btnMark = EOptionsButton.eOptionsButtonSound;
				else if (m_btnMark == EOptionsButton.eOptionsButtonSound)
					m_btnMark = EOptionsButton.eOptionsButtonControlType;
				else if (m_btnMark == EOptionsButton.eOptionsButtonControlType)
					m_btnMark = EOptionsButton.eOptionsButtonControlHorizontal;
				else if (m_btnMark == EOptionsButton.eOptionsButtonControlHorizontal)
					m_btnMark = EOptionsButton.eOptionsButtonControlVertical;
				else if (m_btnMark == EOptionsButton.eOptionsButtonControlVertical)
					m_btnMark = EOptionsButton.eOptionsButtonQualityHD;
				else if (m_btnMark == EOptionsButton.eOptionsButtonQualityHD)
					m_btnMark = EOptionsButton.eOptionsButtonOK;
				break;

			case KeyEvent.KEYCODE_DPAD_LEFT:
				// On the button line, left walks Defaults, OK, Cancel and stops at Cancel. On an
				// option row, left applies that row's action and keeps the highlight.
				if (m_btnMark == EOptionsButton.eOptionsButtonNon)
					m_btnMark = EOptionsButton.eOptionsButtonDefault;
				else if (m_btnMark == EOptionsButton.eOptionsButtonDefault)
					m_btnMark = EOptionsButton.eOptionsButtonOK;
				else if (m_btnMark == EOptionsButton.eOptionsButtonOK)
					m_btnMark = EOptionsButton.eOptionsButtonCancel;
				else if (m_btnMark == EOptionsButton.eOptionsButtonCancel)
					m_btnMark = EOptionsButton.eOptionsButtonCancel;
				else
					DoAction(true, true);
				break;

			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Mirror of the left key: Cancel, OK, Defaults, stopping at Defaults. On an option
				// row, right applies the row's action with the highlight kept.
				if (m_btnMark == EOptionsButton.eOptionsButtonNon)
					m_btnMark = EOptionsButton.eOptionsButtonCancel;
				else if (m_btnMark == EOptionsButton.eOptionsButtonCancel)
					m_btnMark = EOptionsButton.eOptionsButtonOK;
				else if (m_btnMark == EOptionsButton.eOptionsButtonOK)
					m_btnMark = EOptionsButton.eOptionsButtonDefault;
				else if (m_btnMark == EOptionsButton.eOptionsButtonDefault)
					m_btnMark = EOptionsButton.eOptionsButtonDefault;
				else
					DoAction(true, false);
				break;

			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_SPACE:
			case KeyEvent.KEYCODE_ENTER:
				// Applies whatever is highlighted; with nothing selected, DoAction does nothing.
				DoAction(true, false);
				break;

			default:
				break;
		}
	}

	/**
	 * Tiles the background bitmap over the whole display in 32 by 32 cells and lays a black
	 * rectangle over each tile. The result is drawn only once per cache cycle.
	 */
	public void DrawBackground(Canvas A_canvas)
	{
		if (!bGBackgroundCreated)
		{
			// Only the top-left 32 by 32 area of the source bitmap is used for each tile.
			Rect rectSrc = new Rect(0, 0, OPTIONS_BG_WIDTH, OPTIONS_BG_HEIGHT);
			Rect rectDst = new Rect();
			Paint paint = new Paint();
			paint.setStyle(Style.FILL);
			paint.setColor(Color.BLACK);
			int controlX = 0;
			int controlY = 0;
			int halfWidth = SYSGlobal.VALUE_DISPLAY_WIDTH / 2;
			int halfHeight = SYSGlobal.VALUE_DISPLAY_HEIGHT / 2;
			// Tiles start at 0 and step by 32 in each direction; on a display whose size is not a
			// multiple of 32, the last row and column overrun the edge.
			while (controlX < SYSGlobal.VALUE_DISPLAY_WIDTH)
			{
				controlY = 0;
				while (controlY < SYSGlobal.VALUE_DISPLAY_HEIGHT)
				{
					rectDst.set(controlX, controlY, controlX + OPTIONS_BG_WIDTH, controlY + OPTIONS_BG_HEIGHT);
					A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetBackgroundOptions(), rectSrc, rectDst, null);
					// darken tiles more the farther they are from the screen center
					paint.setAlpha(OPTIONS_ALPHA_VALUE + Math.round(Math.abs(controlX - halfWidth) / m_optionsAlphaFactor) +
						Math.round(Math.abs(controlY - halfHeight) / m_optionsAlphaFactor));
					// The overlay uses the alpha just computed. With factor 30, a tile 300 pixels
					// from the center horizontally and 60 vertically gets 180 + 10 + 2 = 192. Each
					// integer division truncates before Math.round sees it.
					A_canvas.drawRect(rectDst, paint);
					controlY += OPTIONS_BG_HEIGHT;
				}
				controlX += OPTIONS_BG_WIDTH;
			}
			// Marks the background as drawn so later frames skip the tiling until a reset.
			bGBackgroundCreated = true;
		}
	}

	/**
	 * Draws a full frame of the screen, and only once the main bitmaps are ready. Each layer
	 * covers the previous one in this order: the saved temporary area, the preview interface and
	 * pad, the title, the five rows, then the three buttons. Each entry is highlighted when it
	 * matches m_btnMark.
	 */
	public void DrawView(Canvas A_canvasMain)
	{
		if (CNTBitmapProvider.Acquire().IsReadyMain())
		{
			// get temp background
			Rect rect = new Rect(0, 0, SYSGlobal.VALUE_DISPLAY_WIDTH, SYSGlobal.VALUE_DISPLAY_HEIGHT);
			// Source and destination are the same display-sized rectangle, so the temporary area
			// is copied one to one.
			A_canvasMain.drawBitmap(CNTBitmapProvider.Acquire().GetAreaTemp(), rect, rect, null);
			m_interface.Draw(A_canvasMain);
			m_pad.Draw(A_canvasMain);
			String text = KTextOptionTitle;
			CNTTextProvider.Acquire().DrawLarge(A_canvasMain, text, m_btnTitlePosX, m_btnTitlePosY, CNTTextProvider.ETextAlign.eTextAlignCenter, false);
			DrawOptionSound(A_canvasMain);
			DrawOptionControlType(A_canvasMain);
			DrawOptionControlHorizontal(A_canvasMain);
			DrawOptionControlVertical(A_canvasMain);
			DrawOptionQualityHD(A_canvasMain);
			text = KButtonTextOK;
			CNTTextProvider.Acquire().DrawLarge(A_canvasMain, text, m_btnOKPosX, m_btnOKPosY, CNTTextProvider.ETextAlign.eTextAlignCenter,
				m_btnMark == EOptionsButton.eOptionsButtonOK);
			text = KButtonTextCancel;
			// Cancel is left-aligned and Defaults right-aligned at their positions, while OK is
			// centered; their hit boxes are all centered on the position.
			CNTTextProvider.Acquire().DrawLarge(A_canvasMain, text, m_btnCancelPosX, m_btnCancelPosY, CNTTextProvider.ETextAlign.eTextAlignLeft,
				m_btnMark == EOptionsButton.eOptionsButtonCancel);
			text = KButtonTextDefault;
			CNTTextProvider.Acquire().DrawLarge(A_canvasMain, text, m_btnDefaultPosX, m_btnDefaultPosY, CNTTextProvider.ETextAlign.eTextAlignRight,
				m_btnMark == EOptionsButton.eOptionsButtonDefault);
			// Debug aid that outlines every hit box so it can be checked against the drawn text.
			if (SYSGlobal.DEBUG_DRAW_BUTTONS_RECT)
				DrawButtons(A_canvasMain);
		}
	}

	public boolean IsBtnBackPressed()
	{
		return m_btnBackPressed;
	}

	/**
	 * Applies the highlighted entry. Option rows change the stored setting and play the option
	 * sound. Control-related changes also reset the preview. OK and Cancel raise the back flag.
	 * Unless A_keepHighlight is set, the mark is cleared afterwards.
	 */
	public void DoAction(boolean A_keepHighlight, boolean A_backward)
	{
		switch (m_btnMark)
		{
			case eOptionsButtonSound:
				// Audio is changed before the sound plays; other rows play the sound first.
				CNTOptionsProvider.Acquire().SetAudioEnabled();
				CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_OPTION);
				break;
			case eOptionsButtonControlType:
				CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_OPTION);
				CNTOptionsProvider.Acquire().SetControlType();
				// Each row that changes control layout or quality resets both preview objects so
				// the preview redraws with the new values.
				if (m_interface != null)
					m_interface.Reset(m_pad);
				if (m_pad != null)
					m_pad.Reset(m_interface);
				break;
			case eOptionsButtonControlHorizontal:
				CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_OPTION);
				CNTOptionsProvider.Acquire().SetControlHorizontal();
				if (m_interface != null)
					m_interface.Reset(m_pad);
				if (m_pad != null)
					m_pad.Reset(m_interface);
				break;
			case eOptionsButtonControlVertical:
				CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_OPTION);
				CNTOptionsProvider.Acquire().SetControlVertical();
				if (m_interface != null)
					m_interface.Reset(m_pad);
				if (m_pad != null)
					m_pad.Reset(m_interface);
				break;
			case eOptionsButtonQualityHD:
				CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_OPTION);
				CNTOptionsProvider.Acquire().SetQualityHD();
				if (m_interface != null)
					m_interface.Reset(m_pad);
				if (m_pad != null)
					m_pad.Reset(m_interface);
				break;

			case eOptionsButtonOK:
				// OK keeps the changed options as they are; only the back flag is raised.
				m_btnBackPressed = true;
				break;
			case eOptionsButtonCancel:
				// Cancel restores the options before leaving.
				CNTOptionsProvider.Acquire().Restore();
				m_btnBackPressed = true;
				break;
			case eOptionsButtonDefault:
				CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_OPTION);
				// Defaults changes the options but keeps the screen open; the back flag is not
				// set.
				CNTOptionsProvider.Acquire().Default();
				if (m_interface != null)
					m_interface.Reset(m_pad);
				if (m_pad != null)
					m_pad.Reset(m_interface);
				break;

			default:;
		}
		// Touch presses clear the highlight after acting; key presses keep it so navigation can
		// continue from the same entry.
		if (!A_keepHighlight)
			m_btnMark = EOptionsButton.eOptionsButtonNon;
	}

	/**
	 * Draws the row label left-aligned at X1 and the current value right-aligned at X2, both
	 * highlighted together.
	 */
	private void DrawOptionSound(Canvas A_canvas)
	{
		String text = KTextOptionAudioTitle;
		CNTTextProvider.Acquire().DrawLarge(A_canvas, text, m_btnSoundPosX1, m_btnSoundPosY,
			CNTTextProvider.ETextAlign.eTextAlignLeft, m_btnMark == EOptionsButton.eOptionsButtonSound);
		if (CNTOptionsProvider.Acquire().IsAudioEnabled())
			text = KTextOptionAudioEnabled;
		else
			text = KTextOptionAudioDisabled;
		CNTTextProvider.Acquire().DrawLarge(A_canvas, text, m_btnSoundPosX2, m_btnSoundPosY,
			CNTTextProvider.ETextAlign.eTextAlignRight, m_btnMark == EOptionsButton.eOptionsButtonSound);
	}

	private void DrawOptionControlType(Canvas A_canvas)
	{
		String text = KTextOptionControlTypeTitle;
		CNTTextProvider.Acquire().DrawLarge(A_canvas, text, m_btnControlTypePosX1, m_btnControlTypePosY,
			CNTTextProvider.ETextAlign.eTextAlignLeft, m_btnMark == EOptionsButton.eOptionsButtonControlType);
		// If the stored control type matches neither constant, text still holds the title, which
		// is then drawn again as the value.
		if(CNTOptionsProvider.Acquire().GetControlType() == CNTOptionsProvider.OPTIONS_CONTROL_TYPE_TOUCH_LARGE)
			text = KTextOptionControlTypeTouchLarge;
		else if(CNTOptionsProvider.Acquire().GetControlType() == CNTOptionsProvider.OPTIONS_CONTROL_TYPE_TOUCH_SMALL)
			text = KTextOptionControlTypeTouchSmall;
		CNTTextProvider.Acquire().DrawLarge(A_canvas, text, m_btnControlTypePosX2, m_btnControlTypePosY,
			CNTTextProvider.ETextAlign.eTextAlignRight, m_btnMark == EOptionsButton.eOptionsButtonControlType);
	}

	private void DrawOptionControlHorizontal(Canvas A_canvas)
	{
		String text = KTextOptionControlHorizontalTitle;
		CNTTextProvider.Acquire().DrawLarge(A_canvas, text, m_btnControlHorizontalPosX1, m_btnControlHorizontalPosY,
			CNTTextProvider.ETextAlign.eTextAlignLeft, m_btnMark == EOptionsButton.eOptionsButtonControlHorizontal);
		// Same pattern as the control type: an unmatched value leaves the row title in text.
		if(CNTOptionsProvider.Acquire().GetControlHorizontal() == CNTOptionsProvider.OPTIONS_CONTROL_HORIZONTAL_LEFT)
			text = KTextOptionControlHorizontalLeft;
		else if(CNTOptionsProvider.Acquire().GetControlHorizontal() == CNTOptionsProvider.OPTIONS_CONTROL_HORIZONTAL_CENTER)
			text = KTextOptionControlHorizontalCenter;
		else if(CNTOptionsProvider.Acquire().GetControlHorizontal() == CNTOptionsProvider.OPTIONS_CONTROL_HORIZONTAL_RIGHT)
			text = KTextOptionControlHorizontalRight;
		CNTTextProvider.Acquire().DrawLarge(A_canvas, text, m_btnControlHorizontalPosX2, m_btnControlHorizontalPosY,
			CNTTextProvider.ETextAlign.eTextAlignRight, m_btnMark == EOptionsButton.eOptionsButtonControlHorizontal);
	}

	private void DrawOptionControlVertical(Canvas A_canvas)
	{
		String text = KTextOptionControlVerticalTitle;
		CNTTextProvider.Acquire().DrawLarge(A_canvas, text, m_btnControlVerticalPosX1, m_btnControlVerticalPosY,
			CNTTextProvider.ETextAlign.eTextAlignLeft, m_btnMark == EOptionsButton.eOptionsButtonControlVertical);
		if(CNTOptionsProvider.Acquire().GetControlVertical() == CNTOptionsProvider.OPTIONS_CONTROL_VERTICAL_TOP)
			text = KTextOptionControlVerticalTop;
		else if(CNTOptionsProvider.Acquire().GetControlVertical() == CNTOptionsProvider.OPTIONS_CONTROL_VERTICAL_CENTER)
			text = KTextOptionControlVerticalCenter;
		else if(CNTOptionsProvider.Acquire().GetControlVertical() == CNTOptionsProvider.OPTIONS_CONTROL_VERTICAL_BOTTOM)
			text = KTextOptionControlVerticalBottom;
		CNTTextProvider.Acquire().DrawLarge(A_canvas, text, m_btnControlVerticalPosX2, m_btnControlVerticalPosY,
			CNTTextProvider.ETextAlign.eTextAlignRight, m_btnMark == EOptionsButton.eOptionsButtonControlVertical);
	}

	private void DrawOptionQualityHD(Canvas A_canvas)
	{
		String text = KTextOptionQualityHDTitle;
		CNTTextProvider.Acquire().DrawLarge(A_canvas, text, m_btnQualityHDPosX1, m_btnQualityHDPosY,
			CNTTextProvider.ETextAlign.eTextAlignLeft, m_btnMark == EOptionsButton.eOptionsButtonQualityHD);
		// Shows which of the two resolutions the stored flag selects.
		if (CNTOptionsProvider.Acquire().IsQualityHD())
			text = KTextOptionQualityHD;
		else
			text = KTextOptionQualityStandard;
		CNTTextProvider.Acquire().DrawLarge(A_canvas, text, m_btnQualityHDPosX2, m_btnQualityHDPosY,
			CNTTextProvider.ETextAlign.eTextAlignRight, m_btnMark == EOptionsButton.eOptionsButtonQualityHD);
	}

	/**
	 * Lets the caller treat a system back press like OK: the options are kept as they stand and
	 * the screen reports back pressed.
	 */
	public void HandleBackButton()
	{
		m_btnBackPressed = true;
	}

	/**
	 * Outlines each hit box in white using the same bounds as the touch tests, so the rectangles
	 * match the live hit areas.
	 */
	private void DrawButtons(Canvas A_canvas)
	{
		Paint paint = new Paint();
		paint.setStyle(Style.STROKE);
		paint.setColor(Color.WHITE);
		Rect rect = new Rect();
		rect.set(m_btnSoundPosX1, m_btnSoundPosY - OPTIONS_BTN_HEIGHT, m_btnSoundPosX2, m_btnSoundPosY + OPTIONS_BTN_HEIGHT);
		A_canvas.drawRect(rect, paint);
		rect.set(m_btnControlTypePosX1, m_btnControlTypePosY - OPTIONS_BTN_HEIGHT, m_btnControlTypePosX2, m_btnControlTypePosY + OPTIONS_BTN_HEIGHT);
		A_canvas.drawRect(rect, paint);
		rect.set(m_btnControlHorizontalPosX1, m_btnControlHorizontalPosY - OPTIONS_BTN_HEIGHT, m_btnControlHorizontalPosX2, m_btnControlHorizontalPosY + OPTIONS_BTN_HEIGHT);
		A_canvas.drawRect(rect, paint);
		rect.set(m_btnControlVerticalPosX1, m_btnControlVerticalPosY - OPTIONS_BTN_HEIGHT, m_btnControlVerticalPosX2, m_btnControlVerticalPosY + OPTIONS_BTN_HEIGHT);
		A_canvas.drawRect(rect, paint);
		rect.set(m_btnQualityHDPosX1, m_btnQualityHDPosY - OPTIONS_BTN_HEIGHT, m_btnQualityHDPosX2, m_btnQualityHDPosY + OPTIONS_BTN_HEIGHT);
		A_canvas.drawRect(rect, paint);
		rect.set(m_btnOKPosX - OPTIONS_BTN_OK_WIDTH, m_btnOKPosY - OPTIONS_BTN_HEIGHT, m_btnOKPosX + OPTIONS_BTN_OK_WIDTH, m_btnOKPosY + OPTIONS_BTN_HEIGHT);
		A_canvas.drawRect(rect, paint);
		rect.set(m_btnCancelPosX - OPTIONS_BTN_CANCEL_WIDTH, m_btnCancelPosY - OPTIONS_BTN_HEIGHT, m_btnCancelPosX + OPTIONS_BTN_CANCEL_WIDTH, m_btnCancelPosY + OPTIONS_BTN_HEIGHT);
		A_canvas.drawRect(rect, paint);
		rect.set(m_btnDefaultPosX - OPTIONS_BTN_DEFAULT_WIDTH, m_btnDefaultPosY - OPTIONS_BTN_HEIGHT, m_btnDefaultPosX + OPTIONS_BTN_DEFAULT_WIDTH, m_btnDefaultPosY + OPTIONS_BTN_HEIGHT);
		A_canvas.drawRect(rect, paint);
	}
}
