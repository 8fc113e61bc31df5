/*
 * Lays out and draws a four-button directional touch pad on an Android Canvas.
 * ReinitDisplayVariables picks large and small button sizes from the HD quality option. Reset then
 * does three things: it chooses the active size from the control type, places the up, down, left
 * and right button centres, and cuts the sprite-sheet source cells. The centres come from the
 * horizontal and vertical options, the board width and the interface strip. Both Draw overloads
 * and the bounding-box getters only read what Reset stored, so Reset must run after construction
 * and again whenever options or the display change.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Rect;

class TPad
{
	public static final int BTN_DARK	= 1;
	public static final int BTN_LIGHT	= 2;
	public static final int PAD_DIRECTION_EMPTY	= 5;
	public static final int PAD_DIRECTION_UP	= 1;
	public static final int PAD_DIRECTION_DOWN	= 2;
	public static final int PAD_DIRECTION_LEFT	= 3;
	public static final int PAD_DIRECTION_RIGHT	= 4;
	/**
	 * Standard-quality button cells; each half value is the offset from a button centre to its
	 * edges.
	 */
	public static final int CONTROL_STD_LARGE_WIDTH = 80;
	public static final int CONTROL_STD_LARGE_HEIGHT = 80;
	public static final int CONTROL_STD_LARGE_WIDTH_HALF = (CONTROL_STD_LARGE_WIDTH / 2); 
	public static final int CONTROL_STD_LARGE_HEIGHT_HALF = (CONTROL_STD_LARGE_HEIGHT / 2);
	public static final int CONTROL_STD_SMALL_WIDTH = 40;
	public static final int CONTROL_STD_SMALL_HEIGHT = 40;
	public static final int CONTROL_STD_SMALL_WIDTH_HALF = (CONTROL_STD_SMALL_WIDTH / 2); 
	public static final int CONTROL_STD_SMALL_HEIGHT_HALF = (CONTROL_STD_SMALL_HEIGHT / 2); 
	public static final int CONTROL_HD_LARGE_WIDTH = 100;
	public static final int CONTROL_HD_LARGE_HEIGHT = 100;
	public static final int CONTROL_HD_LARGE_WIDTH_HALF = (CONTROL_HD_LARGE_WIDTH / 2); 
	public static final int CONTROL_HD_LARGE_HEIGHT_HALF = (CONTROL_HD_LARGE_HEIGHT / 2);
	public static final int CONTROL_HD_SMALL_WIDTH = 50;
	public static final int CONTROL_HD_SMALL_HEIGHT = 50;
	public static final int CONTROL_HD_SMALL_WIDTH_HALF = (CONTROL_HD_SMALL_WIDTH / 2); 
	public static final int CONTROL_HD_SMALL_HEIGHT_HALF = (CONTROL_HD_SMALL_HEIGHT / 2); 
	
	/**
	 * Sizes for both control types at the current quality, filled by ReinitDisplayVariables; Reset
	 * copies one set into the active fields below.
	 */
	private int m_controlLargeWidth = 0;
	private int m_controlLargeHeight = 0;
	private int m_controlSmallWidth = 0;
	private int m_controlSmallHeight = 0;
	private int m_controlLargeWidthHalf = 0;
	private int m_controlLargeHeightHalf = 0;
	private int m_controlSmallWidthHalf = 0;
	private int m_controlSmallHeightHalf = 0;
	
	/**
	 * Active button size for the selected control type; it keeps its previous value, initially 0,
	 * when the control type is neither large nor small.
	 */
	private int m_controlWidth = 0;
	private int m_controlHeight = 0;
	private int m_controlWidthHalf = 0;
	private int m_controlHeightHalf = 0;

	/**
	 * Centre points of the four buttons, set only by Reset; every getter and Draw builds a square
	 * of the active size around them.
	 */
	private int m_btnUpPosX = 0;
	private int m_btnUpPosY = 0;
	private int m_btnDownPosX = 0;
	private int m_btnDownPosY = 0;
	private int m_btnLeftPosX = 0;
	private int m_btnLeftPosY = 0;
	private int m_btnRightPosX = 0;
	private int m_btnRightPosY = 0;

	/**
	 * When true, up and down sit midway between left and right; when false they share the column
	 * of the left button (left placement) or the right button (right placement). Only those two
	 * placements read it.
	 */
	private boolean m_centerAlign = true;
	
	/**
	 * Source cells in the pad bitmap, allocated once and rewritten in place by Reset.
	 */
	private Rect m_srcRectDarkUp = null;
	private Rect m_srcRectDarkDown = null;
	private Rect m_srcRectDarkLeft = null;
	private Rect m_srcRectDarkRight = null;
	private Rect m_srcRectLightUp = null;
	private Rect m_srcRectLightDown = null;
	private Rect m_srcRectLightLeft = null;
	private Rect m_srcRectLightRight = null;
	private Rect m_srcRectEmpty = null;
	
	/**
	 * Runs ReinitDisplayVariables so both size sets exist, but leaves positions and source cells
	 * at zero until Reset is called.
	 */
	public TPad()
	{
		m_centerAlign = true;
		
		m_srcRectDarkUp = new Rect(); 
		m_srcRectDarkDown = new Rect();
		m_srcRectDarkLeft = new Rect();
		m_srcRectDarkRight = new Rect();
		m_srcRectLightUp = new Rect();
		m_srcRectLightDown = new Rect();
		m_srcRectLightLeft = new Rect();
		m_srcRectLightRight = new Rect();
		m_srcRectEmpty = new Rect();
		
		ReinitDisplayVariables();
	}
	
	/**
	 * Only updates the stored size sets; the active size, positions and cells follow at the next
	 * Reset, so call this first when quality changes.
	 */
	public void ReinitDisplayVariables()
	{
		if( CNTOptionsProvider.Acquire().IsQualityHD() )
		{
			m_controlLargeWidth = CONTROL_HD_LARGE_WIDTH;
			m_controlLargeWidthHalf = CONTROL_HD_LARGE_WIDTH_HALF;
			m_controlLargeHeight = CONTROL_HD_LARGE_HEIGHT;
			m_controlLargeHeightHalf = CONTROL_HD_LARGE_HEIGHT_HALF;

			m_controlSmallWidth = CONTROL_HD_SMALL_WIDTH;
			m_controlSmallWidthHalf = CONTROL_HD_SMALL_WIDTH_HALF;
			m_controlSmallHeight = CONTROL_HD_SMALL_HEIGHT;
			m_controlSmallHeightHalf = CONTROL_HD_SMALL_HEIGHT_HALF;
		}
		else
		{
			m_controlLargeWidth = CONTROL_STD_LARGE_WIDTH;
			m_controlLargeWidthHalf = CONTROL_STD_LARGE_WIDTH_HALF;
			m_controlLargeHeight = CONTROL_STD_LARGE_HEIGHT;
			m_controlLargeHeightHalf = CONTROL_STD_LARGE_HEIGHT_HALF;
			
			m_controlSmallWidth = CONTROL_STD_SMALL_WIDTH; 
			m_controlSmallWidthHalf = CONTROL_STD_SMALL_WIDTH_HALF; 
			m_controlSmallHeight = CONTROL_STD_SMALL_HEIGHT; 
			m_controlSmallHeightHalf = CONTROL_STD_SMALL_HEIGHT_HALF; 
		}
	}
	
	/**
	 * Recomputes all layout state from the current options; Interface supplies the height of the
	 * interface strip and the count that divides the spare height.
	 */
	public void Reset(TInterface Interface)
	{
		// Large controls are centre-aligned only in HD, small ones always; any other control type
		// leaves size and alignment unchanged.
		if( CNTOptionsProvider.Acquire().GetControlType() == CNTOptionsProvider.OPTIONS_CONTROL_TYPE_TOUCH_LARGE )
		{
			m_controlWidth = m_controlLargeWidth;
			m_controlHeight = m_controlLargeHeight;
			m_controlWidthHalf = m_controlLargeWidthHalf;
			m_controlHeightHalf = m_controlLargeHeightHalf;
			
			if( CNTOptionsProvider.Acquire().IsQualityHD() )
				m_centerAlign = true;
			else
				m_centerAlign = false;
		}
		else if( CNTOptionsProvider.Acquire().GetControlType() == CNTOptionsProvider.OPTIONS_CONTROL_TYPE_TOUCH_SMALL )
		{
			m_controlWidth = m_controlSmallWidth;
			m_controlHeight = m_controlSmallHeight;
			m_controlWidthHalf = m_controlSmallWidthHalf;
			m_controlHeightHalf = m_controlSmallHeightHalf;
			
			m_centerAlign = true;
		}
			
		// Board is 15 tiles wide
		int boardWidth = SYSGlobal.VALUE_TAIL_WIDTH * TPlanet.PLANET_TILE_MAX_X;
		int displayWidth = SYSGlobal.VALUE_DISPLAY_WIDTH;
		int displayHeight = SYSGlobal.VALUE_DISPLAY_HEIGHT;
		// The pad spans two button widths (left and right side by side) and three button heights
		// (up, middle row, down).
		int padWidth = m_controlWidth * 2;
		int padHeight = m_controlHeight * 3;
		
		int interfaceHeight = 0;
		int deltaCount = 0;
		
		// Without an Interface the strip height and the delta count both stay 0.
		if( Interface != null )
		{
			interfaceHeight = Interface.GetHeight();
			deltaCount = Interface.GetDeltaCount();
		}
		
		if( CNTOptionsProvider.Acquire().GetControlHorizontal() == CNTOptionsProvider.OPTIONS_CONTROL_HORIZONTAL_LEFT )
		{
			// Left placement: the centre sits in the margin left of the board, but no closer to
			// the edge than half the pad width. Example: display 480, board 300 gives delta 90,
			// and with padWidth 160 the centre is raised to 80.
			int delta = (displayWidth - boardWidth) / 2;
			int centerX = delta;
			
			// Keeps the whole pad on screen: with display 480, board 300 and HD large buttons
			// (padWidth 200), the centre of 90 is raised to 100, putting the left button's outer
			// edge at 0.
			if( centerX < (padWidth / 2) )
				centerX = (padWidth / 2);
			
			if( m_centerAlign )
			{
				m_btnUpPosX = centerX;
				m_btnDownPosX = centerX;
			}
			else
			{
				// Non-centred: up and down move onto the left button's column.
				m_btnUpPosX = centerX - m_controlWidthHalf;
				m_btnDownPosX = centerX - m_controlWidthHalf;
			}
			
			m_btnLeftPosX = centerX - m_controlWidthHalf;
			m_btnRightPosX = centerX + m_controlWidthHalf;
		}
		else if( CNTOptionsProvider.Acquire().GetControlHorizontal() == CNTOptionsProvider.OPTIONS_CONTROL_HORIZONTAL_CENTER )
		{
			// Split placement: up and left share the left centre, down and right the right centre,
			// each a quarter of the side margins from its edge but at least half a button in.
			// Example: display 480, board 300 and small standard buttons give delta 45, so the
			// centres are 45 and 435.
			int delta = (displayWidth - boardWidth) / 4;
			if( delta < m_controlWidthHalf )
				delta = m_controlWidthHalf;
			
			int centerX1 = delta;
			int centerX2 = displayWidth - delta;
			
			m_btnUpPosX = centerX1;
			m_btnDownPosX = centerX2;
			m_btnLeftPosX = centerX1;
			m_btnRightPosX = centerX2;
		}
		else if( CNTOptionsProvider.Acquire().GetControlHorizontal() == CNTOptionsProvider.OPTIONS_CONTROL_HORIZONTAL_RIGHT )
		{
			// Mirror of the left placement. Example: display 480, board 300 and large standard
			// buttons give centre 390, under the limit 480 - 80 = 400, so left sits at 350 and
			// right at 430; with HD large buttons the limit 380 wins instead.
			int delta = (displayWidth - boardWidth) / 2;
			int centerX = displayWidth - delta;

			if( centerX > (displayWidth - (padWidth / 2)) )
				centerX = displayWidth - (padWidth / 2);
			
			if( m_centerAlign )
			{
				m_btnUpPosX = centerX;
				m_btnDownPosX = centerX;
			}
			else
			{
				// Non-centred: up and down move onto the right button's column.
				m_btnUpPosX = centerX + m_controlWidthHalf;
				m_btnDownPosX = centerX + m_controlWidthHalf;
			}
			
			m_btnLeftPosX = centerX - m_controlWidthHalf;
			m_btnRightPosX = centerX + m_controlWidthHalf;
		}
				
		if( CNTOptionsProvider.Acquire().GetControlVertical() == CNTOptionsProvider.OPTIONS_CONTROL_VERTICAL_TOP )
		{
			// The spare height left by the strip and the pad is divided by deltaCount, and the
			// pad's top edge sits that far down, so this needs a non-null Interface with a nonzero
			// count. Example: display 320, strip 40, pad 120 and count 2 give 80, so the centre is
			// 140, up at 100 and down at 180.
			int emptyFromBottom = (displayHeight - interfaceHeight - padHeight) / deltaCount;
			int centerY = emptyFromBottom + (padHeight / 2);
			
			// Rows are one button height apart, so up, middle and down exactly fill padHeight.
			m_btnUpPosY = (centerY - m_controlHeight);
			m_btnDownPosY = (centerY + m_controlHeight);
			m_btnLeftPosY = centerY;
			m_btnRightPosY = centerY;
		}
		else if( CNTOptionsProvider.Acquire().GetControlVertical() == CNTOptionsProvider.OPTIONS_CONTROL_VERTICAL_CENTER )
		{
			// Centred on the whole display height, ignoring the interface strip.
			int centerY = displayHeight / 2;
			
			m_btnUpPosY = (centerY - m_controlHeight);
			m_btnDownPosY = (centerY + m_controlHeight);
			m_btnLeftPosY = centerY;
			m_btnRightPosY = centerY;
		}
		else if( CNTOptionsProvider.Acquire().GetControlVertical() == CNTOptionsProvider.OPTIONS_CONTROL_VERTICAL_BOTTOM )
		{
			// Same spacing measured from the bottom edge: with the numbers above the centre is 320
			// - 80 - 60 = 180.
			int emptyFromBottom = (displayHeight - interfaceHeight - padHeight) / deltaCount;
			int centerY = displayHeight - emptyFromBottom - (padHeight / 2);
			
			m_btnUpPosY = (centerY - m_controlHeight);
			m_btnDownPosY = (centerY + m_controlHeight);
			m_btnLeftPosY = centerY;
			m_btnRightPosY = centerY;
		}
		
		// Button sub-images: dark in the first column, light in the second
		m_srcRectDarkUp.set( (m_controlWidth * 1) - m_controlWidth, (m_controlHeight * 1) - m_controlHeight, (m_controlWidth * 1), (m_controlHeight * 1) );
		// The cell for column c and row r spans (w*(c-1), h*(r-1)) to (w*c, h*r) at the active
		// size, with rows up, down, left, right. The empty cell is row 5 of the first column. With
		// 40-unit buttons, dark down is (0,40,40,80) and light down is (40,40,80,80).
		m_srcRectDarkDown.set( (m_controlWidth * 1) - m_controlWidth, (m_controlHeight * 2) - m_controlHeight, (m_controlWidth * 1), (m_controlHeight * 2) );
		m_srcRectDarkLeft.set( (m_controlWidth * 1) - m_controlWidth, (m_controlHeight * 3) - m_controlHeight, (m_controlWidth * 1), (m_controlHeight * 3) );
		m_srcRectDarkRight.set( (m_controlWidth * 1) - m_controlWidth, (m_controlHeight * 4) - m_controlHeight, (m_controlWidth * 1), (m_controlHeight * 4) );
		m_srcRectLightUp.set( (m_controlWidth * 2) - m_controlWidth, (m_controlHeight * 1) - m_controlHeight, (m_controlWidth * 2), (m_controlHeight * 1) );
		m_srcRectLightDown.set( (m_controlWidth * 2) - m_controlWidth, (m_controlHeight * 2) - m_controlHeight, (m_controlWidth * 2), (m_controlHeight * 2) );
		m_srcRectLightLeft.set( (m_controlWidth * 2) - m_controlWidth, (m_controlHeight * 3) - m_controlHeight, (m_controlWidth * 2), (m_controlHeight * 3) );
		m_srcRectLightRight.set( (m_controlWidth * 2) - m_controlWidth, (m_controlHeight * 4) - m_controlHeight, (m_controlWidth * 2), (m_controlHeight * 4) );
		
		// Empty
		m_srcRectEmpty.set( (m_controlWidth * 1) - m_controlWidth, (m_controlHeight * 5) - m_controlHeight, (m_controlWidth * 1), (m_controlHeight * 5) );
	}
	
	/**
	 * Reads the size sets from ReinitDisplayVariables rather than the active size, so it is valid
	 * before Reset. It returns three button heights, e.g. 120 for small standard and 300 for large
	 * HD, or 0 for any other control type.
	 */
	public int GetHeight()
	{ 
		int nHeight = 0;
		
		if( CNTOptionsProvider.Acquire().GetControlType() == CNTOptionsProvider.OPTIONS_CONTROL_TYPE_TOUCH_LARGE )
			nHeight = (m_controlLargeHeight * 3);
		else if( CNTOptionsProvider.Acquire().GetControlType() == CNTOptionsProvider.OPTIONS_CONTROL_TYPE_TOUCH_SMALL )
			nHeight = (m_controlSmallHeight * 3);
		
		return nHeight;
	};
	
	/**
	 * Each X1/Y1 and X2/Y2 pair is the top-left and bottom-right of a button's square, the same
	 * rectangle Draw paints; e.g. up centred at (80,100) with 40-unit buttons spans (60,80) to
	 * (100,120).
	 */
	public int GetBtnUpPosX1() { return m_btnUpPosX - m_controlWidthHalf; };
	public int GetBtnUpPosY1() { return m_btnUpPosY - m_controlHeightHalf; };
	public int GetBtnUpPosX2() { return m_btnUpPosX + m_controlWidthHalf; };
	public int GetBtnUpPosY2() { return m_btnUpPosY + m_controlHeightHalf; };
	public int GetBtnDownPosX1() { return m_btnDownPosX - m_controlWidthHalf; };
	public int GetBtnDownPosY1() { return m_btnDownPosY - m_controlHeightHalf; };
	public int GetBtnDownPosX2() { return m_btnDownPosX + m_controlWidthHalf; };
	public int GetBtnDownPosY2() { return m_btnDownPosY + m_controlHeightHalf; };
	public int GetBtnLeftPosX1() { return m_btnLeftPosX - m_controlWidthHalf; };
	public int GetBtnLeftPosY1() { return m_btnLeftPosY - m_controlHeightHalf; };
	public int GetBtnLeftPosX2() { return m_btnLeftPosX + m_controlWidthHalf; };
	public int GetBtnLeftPosY2() { return m_btnLeftPosY + m_controlHeightHalf; };
	public int GetBtnRightPosX1() { return m_btnRightPosX - m_controlWidthHalf; };
	public int GetBtnRightPosY1() { return m_btnRightPosY - m_controlHeightHalf; };
	public int GetBtnRightPosX2() { return m_btnRightPosX + m_controlWidthHalf; };
	public int GetBtnRightPosY2() { return m_btnRightPosY + m_controlHeightHalf; };

	/**
	 * Paints all four slots with the empty cell. It uses the large bitmap for the large control
	 * type and the small one for every other type, and reuses one destination Rect across the four
	 * draws.
	 */
	public void Draw(Canvas surface)
	{
		Rect rectDst = new Rect();
		
		if( CNTOptionsProvider.Acquire().GetControlType() == CNTOptionsProvider.OPTIONS_CONTROL_TYPE_TOUCH_LARGE )
		{
			rectDst.set( m_btnUpPosX - m_controlWidthHalf, m_btnUpPosY - m_controlHeightHalf, m_btnUpPosX + m_controlWidthHalf, m_btnUpPosY + m_controlHeightHalf );
			surface.drawBitmap( CNTBitmapProvider.Acquire().GetPadLarge(), m_srcRectEmpty, rectDst, null );

			rectDst.set( m_btnDownPosX - m_controlWidthHalf, m_btnDownPosY - m_controlHeightHalf, m_btnDownPosX + m_controlWidthHalf, m_btnDownPosY + m_controlHeightHalf );
			surface.drawBitmap( CNTBitmapProvider.Acquire().GetPadLarge(), m_srcRectEmpty, rectDst, null );

			rectDst.set( m_btnLeftPosX - m_controlWidthHalf, m_btnLeftPosY - m_controlHeightHalf, m_btnLeftPosX + m_controlWidthHalf, m_btnLeftPosY + m_controlHeightHalf );
			surface.drawBitmap( CNTBitmapProvider.Acquire().GetPadLarge(), m_srcRectEmpty, rectDst, null );

			rectDst.set( m_btnRightPosX - m_controlWidthHalf, m_btnRightPosY - m_controlHeightHalf, m_btnRightPosX + m_controlWidthHalf, m_btnRightPosY + m_controlHeightHalf );
			surface.drawBitmap( CNTBitmapProvider.Acquire().GetPadLarge(), m_srcRectEmpty, rectDst, null );
		}
		else
		{
			rectDst.set( m_btnUpPosX - m_controlWidthHalf, m_btnUpPosY - m_controlHeightHalf, m_btnUpPosX + m_controlWidthHalf, m_btnUpPosY + m_controlHeightHalf );
			surface.drawBitmap( CNTBitmapProvider.Acquire().GetPadSmall(), m_srcRectEmpty, rectDst, null );

			rectDst.set( m_btnDownPosX - m_controlWidthHalf, m_btnDownPosY - m_controlHeightHalf, m_btnDownPosX + m_controlWidthHalf, m_btnDownPosY + m_controlHeightHalf );
			surface.drawBitmap( CNTBitmapProvider.Acquire().GetPadSmall(), m_srcRectEmpty, rectDst, null );

			rectDst.set( m_btnLeftPosX - m_controlWidthHalf, m_btnLeftPosY - m_controlHeightHalf, m_btnLeftPosX + m_controlWidthHalf, m_btnLeftPosY + m_controlHeightHalf );
			surface.drawBitmap( CNTBitmapProvider.Acquire().GetPadSmall(), m_srcRectEmpty, rectDst, null );

			rectDst.set( m_btnRightPosX - m_controlWidthHalf, m_btnRightPosY - m_controlHeightHalf, m_btnRightPosX + m_controlWidthHalf, m_btnRightPosY + m_controlHeightHalf );
			surface.drawBitmap( CNTBitmapProvider.Acquire().GetPadSmall(), m_srcRectEmpty, rectDst, null );
		}
	};

	/**
	 * Paints each button from its dark cell, except the one whose MNGGameManager mark equals
	 * iMark, which uses its light cell; a value matching no mark leaves all four dark.
	 */
	public void Draw(Canvas surface, int iMark)
	{
		Rect rectDst = new Rect();

		if( CNTOptionsProvider.Acquire().GetControlType() == CNTOptionsProvider.OPTIONS_CONTROL_TYPE_TOUCH_LARGE )
		{
			rectDst.set( m_btnUpPosX - m_controlWidthHalf, m_btnUpPosY - m_controlHeightHalf, m_btnUpPosX + m_controlWidthHalf, m_btnUpPosY + m_controlHeightHalf );
			if( iMark != MNGGameManager.ENUM_BTN_MARK_UP )
				surface.drawBitmap( CNTBitmapProvider.Acquire().GetPadLarge(), m_srcRectDarkUp, rectDst, null );
			else
				surface.drawBitmap( CNTBitmapProvider.Acquire().GetPadLarge(), m_srcRectLightUp, rectDst, null );

			rectDst.set( m_btnDownPosX - m_controlWidthHalf, m_btnDownPosY - m_controlHeightHalf, m_btnDownPosX + m_controlWidthHalf, m_btnDownPosY + m_controlHeightHalf );
			if( iMark != MNGGameManager.ENUM_BTN_MARK_DOWN )
				surface.drawBitmap( CNTBitmapProvider.Acquire().GetPadLarge(), m_srcRectDarkDown, rectDst, null );
			else
				surface.drawBitmap( CNTBitmapProvider.Acquire().GetPadLarge(), m_srcRectLightDown, rectDst, null );

			rectDst.set( m_btnLeftPosX - m_controlWidthHalf, m_btnLeftPosY - m_controlHeightHalf, m_btnLeftPosX + m_controlWidthHalf, m_btnLeftPosY + m_controlHeightHalf );
			if( iMark != MNGGameManager.ENUM_BTN_MARK_LEFT )
				surface.drawBitmap( CNTBitmapProvider.Acquire().GetPadLarge(), m_srcRectDarkLeft, rectDst, null );
			else
				surface.drawBitmap( CNTBitmapProvider.Acquire().GetPadLarge(), m_srcRectLightLeft, rectDst, null );

			rectDst.set( m_btnRightPosX - m_controlWidthHalf, m_btnRightPosY - m_controlHeightHalf, m_btnRightPosX + m_controlWidthHalf, m_btnRightPosY + m_controlHeightHalf );
			if( iMark != MNGGameManager.ENUM_BTN_MARK_RIGHT )
				surface.drawBitmap( CNTBitmapProvider.Acquire().GetPadLarge(), m_srcRectDarkRight, rectDst, null );
			else
				surface.drawBitmap( CNTBitmapProvider.Acquire().GetPadLarge(), m_srcRectLightRight, rectDst, null );
		}
		else
		{
			rectDst.set( m_btnUpPosX - m_controlWidthHalf, m_btnUpPosY - m_controlHeightHalf, m_btnUpPosX + m_controlWidthHalf, m_btnUpPosY + m_controlHeightHalf );
			if( iMark != MNGGameManager.ENUM_BTN_MARK_UP )
				surface.drawBitmap( CNTBitmapProvider.Acquire().GetPadSmall(), m_srcRectDarkUp, rectDst, null );
			else
				surface.drawBitmap( CNTBitmapProvider.Acquire().GetPadSmall(), m_srcRectLightUp, rectDst, null );

			rectDst.set( m_btnDownPosX - m_controlWidthHalf, m_btnDownPosY - m_controlHeightHalf, m_btnDownPosX + m_controlWidthHalf, m_btnDownPosY + m_controlHeightHalf );
			if( iMark != MNGGameManager.ENUM_BTN_MARK_DOWN )
				surface.drawBitmap( CNTBitmapProvider.Acquire().GetPadSmall(), m_srcRectDarkDown, rectDst, null );
			else
				surface.drawBitmap( CNTBitmapProvider.Acquire().GetPadSmall(), m_srcRectLightDown, rectDst, null );

			rectDst.set( m_btnLeftPosX - m_controlWidthHalf, m_btnLeftPosY - m_controlHeightHalf, m_btnLeftPosX + m_controlWidthHalf, m_btnLeftPosY + m_controlHeightHalf );
			if( iMark != MNGGameManager.ENUM_BTN_MARK_LEFT )
				surface.drawBitmap( CNTBitmapProvider.Acquire().GetPadSmall(), m_srcRectDarkLeft, rectDst, null );
			else
				surface.drawBitmap( CNTBitmapProvider.Acquire().GetPadSmall(), m_srcRectLightLeft, rectDst, null );

			rectDst.set( m_btnRightPosX - m_controlWidthHalf, m_btnRightPosY - m_controlHeightHalf, m_btnRightPosX + m_controlWidthHalf, m_btnRightPosY + m_controlHeightHalf );
			if( iMark != MNGGameManager.ENUM_BTN_MARK_RIGHT )
				surface.drawBitmap( CNTBitmapProvider.Acquire().GetPadSmall(), m_srcRectDarkRight, rectDst, null );
			else
				surface.drawBitmap( CNTBitmapProvider.Acquire().GetPadSmall(), m_srcRectLightRight, rectDst, null );
		}
	};
}
