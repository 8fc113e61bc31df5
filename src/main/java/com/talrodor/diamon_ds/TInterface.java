/*
 * Lays out and draws two 80 by 100 status panels. Panel A shows the level number and diamond count
 * and acts as the reset button. Panel B shows the shot and key counts and acts as the shoot
 * button. Reset must run before drawing or hit-testing: it reads the control placement options,
 * display size and pad height, then stores each panel's top-left corner, text anchors and
 * destination rectangle. The GetBtn getters expose those rectangles for touch tests, Draw copies
 * frames from one interface bitmap strip into them, and ClearScreen blanks the display once after
 * each Reset or SetClearScreen.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

//------------------------------------------------------------------------------------------------------------------
class TInterface
  {
  // constants --------------------------------------------------
  public static final int INTERFACE_A_DARK       = 1;
  public static final int INTERFACE_A_LIGHT      = 2;
  public static final int INTERFACE_B_DARK       = 3;
  public static final int INTERFACE_B_LIGHT      = 4;
  public static final int INTERFACE_EMPTY        = 5;
  
  /**
   * Panel size in pixels, used by every frame in the interface strip and by both destination
   * rectangles. The _HALF values are exactly half, so Reset can turn a panel's centre point into
   * its top-left corner.
   */
  public static final int INTERFACE_WIDTH        = 80;
  public static final int INTERFACE_HEIGHT       = 100;
  public static final int INTERFACE_WIDTH_HALF   = 40;
  public static final int INTERFACE_HEIGHT_HALF  = 50;
  
  /**
   * Offsets from a panel's top-left corner to its two text anchors. X 40 is the horizontal centre
   * of the 80-wide panel, so centred text sits mid-panel; Y 22 is the upper line and Y 76 the
   * lower line.
   */
  public static final int INTERFACE_DELTA_X1     = 40;
  public static final int INTERFACE_DELTA_Y1     = 22;
  public static final int INTERFACE_DELTA_X2     = 40;
  public static final int INTERFACE_DELTA_Y2     = 76;
  
  // member variables -------------------------------------------
  private TData m_data;
  /**
   * Top-left corners of panels A and B in display pixels, set only by Reset; they stay 0 until
   * then.
   */
  private int m_backgroundAX;
  private int m_backgroundAY;
  private int m_backgroundBX;
  private int m_backgroundBY;
  /**
   * Text anchor points, each a panel corner plus the INTERFACE_DELTA offsets. Draw uses X1/Y1 for
   * the upper value and X2/Y2 for the lower one.
   */
  private int m_posAX1;
  private int m_posAY1;
  private int m_posAX2;
  private int m_posAY2;
  private int m_posBX1;
  private int m_posBY1;
  private int m_posBX2;
  private int m_posBY2;
  /**
   * One-shot request for ClearScreen. Reset and SetClearScreen arm it, and ClearScreen disarms it
   * after filling the display once.
   */
  private boolean m_clearScreen;
  /**
   * Source rectangles into the interface bitmap strip; the destination rectangles are recomputed
   * by Reset.
   */
  private Rect m_srcRectADark;
  private Rect m_srcRectALight;
  private Rect m_dstRectA;
  private Rect m_srcRectBDark;
  private Rect m_srcRectBLight;
  private Rect m_dstRectB;
  private Rect m_srcRectEmpty;

  // public interface -------------------------------------------
  public TInterface(TData A_data)
    {
    m_data = null;
    m_backgroundAX = 0;
    m_backgroundAY = 0;
    m_backgroundBX = 0;
    m_backgroundBY = 0;
    m_posAX1 = 0;
    m_posAY1 = 0;
    m_posAX2 = 0;
    m_posAY2 = 0;
    m_posBX1 = 0;
    m_posBY1 = 0;
    m_posBX2 = 0;
    m_posBY2 = 0;
    m_clearScreen = false;
    m_srcRectADark = null;
    m_srcRectALight = null;
    m_dstRectA = null;
    m_srcRectBDark = null;
    m_srcRectBLight = null;
    m_dstRectB = null;
    m_srcRectEmpty = null;

    m_data = A_data;
    // ReinitDisplayVariables has an empty body, so only the assignments here set up the object.
    ReinitDisplayVariables();
    m_clearScreen = false;

    // The strip holds five 80-wide frames side by side: A dark at x 0, A light at 80, B dark at
    // 160, B light at 240 and the empty frame at 320. The INTERFACE_ constants 1 to 5 follow the
    // same left-to-right order.
    m_srcRectADark = new Rect(0, 0, INTERFACE_WIDTH, INTERFACE_HEIGHT);
    m_srcRectALight = new Rect(INTERFACE_WIDTH, 0, INTERFACE_WIDTH * 2, INTERFACE_HEIGHT);
    // Zero-size until Reset sets it, so anything drawn into it before Reset has no area.
    m_dstRectA = new Rect(0, 0, 0, 0);

    m_srcRectBDark = new Rect(INTERFACE_WIDTH * 2, 0, INTERFACE_WIDTH * 3, INTERFACE_HEIGHT);
    m_srcRectBLight = new Rect(INTERFACE_WIDTH * 3, 0, INTERFACE_WIDTH * 4, INTERFACE_HEIGHT);
    m_dstRectB = new Rect(0, 0, 0, 0);

    m_srcRectEmpty = new Rect(INTERFACE_WIDTH * 4, 0, INTERFACE_WIDTH * 5, INTERFACE_HEIGHT);
    }
//----------------------------------------------------------------------------------------------------------------
  public void ReinitDisplayVariables()
    {
    }
//----------------------------------------------------------------------------------------------------------------
  public void Reset(TPad A_pad)
    {
    // Vertical space for two stacked panels; it equals GetHeight's 200 for the non-centred
    // layouts.
    int gap = 200;
    // Playfield width in pixels. The side margins are whatever the display has left over, and the
    // panels are placed inside them.
    int gameWidth = SYSGlobal.VALUE_TAIL_WIDTH * TPlanet.PLANET_TILE_MAX_X;
    int displayWidth = SYSGlobal.VALUE_DISPLAY_WIDTH;
    int displayHeight = SYSGlobal.VALUE_DISPLAY_HEIGHT;

    // Without a pad the layouts start from the top of the display.
    int pad = 0;
    if(A_pad != null)
      pad = A_pad.GetHeight();

    // If neither option matches any branch below, these zeros leave both panels at the display
    // origin.
    m_backgroundAX = 0;
    m_backgroundAY = 0;
    m_backgroundBX = 0;
    m_backgroundBY = 0;

    if(CNTOptionsProvider.Acquire().GetControlHorizontal() == CNTOptionsProvider.OPTIONS_CONTROL_HORIZONTAL_LEFT)
      {
      if(CNTOptionsProvider.Acquire().GetControlVertical() == CNTOptionsProvider.OPTIONS_CONTROL_VERTICAL_TOP)
        {
        // Centres the panel in the left margin, clamped so its left edge never goes below x 0.
        // Example: a 1280 display and 960 playfield give (1280-960)/2 = 160, so the corner X is
        // 120.
        int backgroundX = (displayWidth - gameWidth) / 2;
        if(backgroundX < INTERFACE_WIDTH_HALF) backgroundX = INTERFACE_WIDTH_HALF;

        // Splits the height left after the pad and both panels into four equal gaps, matching
        // GetDeltaCount's 4. Example: 720 high, pad 100 gives (720-100-200)/4 = 105.
        int deltaY = (displayHeight - pad - gap) / 4;

        // Stacks the panels below the pad. With deltaY 105 and pad 100, A's centre is 100+210+50 =
        // 360 (top 310). B's centre is 100+315+100+50 = 565 (top 515), so B's bottom edge at 615
        // stays inside 720.
        int backgroundAY = pad + deltaY * 2 + INTERFACE_HEIGHT_HALF;
        int backgroundBY = pad + deltaY * 3 + INTERFACE_HEIGHT + INTERFACE_HEIGHT_HALF;

        m_backgroundAX = backgroundX - INTERFACE_WIDTH_HALF;
        m_backgroundAY = backgroundAY - INTERFACE_HEIGHT_HALF;

        m_backgroundBX = backgroundX - INTERFACE_WIDTH_HALF;
        m_backgroundBY = backgroundBY - INTERFACE_HEIGHT_HALF;
        }
      else if(CNTOptionsProvider.Acquire().GetControlVertical() == CNTOptionsProvider.OPTIONS_CONTROL_VERTICAL_CENTER)
        {
        int backgroundX = (displayWidth - gameWidth) / 2;
        if(backgroundX < INTERFACE_WIDTH_HALF) backgroundX = INTERFACE_WIDTH_HALF;

        int deltaY = (displayHeight - pad - gap) / 4;

        // A's top edge sits deltaY below the display top, and B mirrors it so its bottom edge sits
        // deltaY above the display bottom. Example with deltaY 105 on a 720 display: A top 105, B
        // top 720-105-100 = 515. The pad is not added here.
        int backgroundAY = deltaY + INTERFACE_HEIGHT_HALF;
        int backgroundBY = displayHeight - deltaY - INTERFACE_HEIGHT_HALF;

        m_backgroundAX = backgroundX - INTERFACE_WIDTH_HALF;
        m_backgroundAY = backgroundAY - INTERFACE_HEIGHT_HALF;

        m_backgroundBX = backgroundX - INTERFACE_WIDTH_HALF;
        m_backgroundBY = backgroundBY - INTERFACE_HEIGHT_HALF;
        }
      else if(CNTOptionsProvider.Acquire().GetControlVertical() == CNTOptionsProvider.OPTIONS_CONTROL_VERTICAL_BOTTOM)
        {
        int backgroundX = (displayWidth - gameWidth) / 2;
        if(backgroundX < INTERFACE_WIDTH_HALF) backgroundX = INTERFACE_WIDTH_HALF;

        int deltaY = (displayHeight - pad - gap) / 4;

        int backgroundAY = deltaY + INTERFACE_HEIGHT_HALF;
        // A's top is at deltaY and B's top at 2*deltaY + 100, leaving a gap of deltaY between
        // them. Both are measured from the display top, not from the pad.
        int backgroundBY = deltaY * 2 + INTERFACE_HEIGHT + INTERFACE_HEIGHT_HALF;

        m_backgroundAX = backgroundX - INTERFACE_WIDTH_HALF;
        m_backgroundAY = backgroundAY - INTERFACE_HEIGHT_HALF;

        m_backgroundBX = backgroundX - INTERFACE_WIDTH_HALF;
        m_backgroundBY = backgroundBY - INTERFACE_HEIGHT_HALF;
        }
      }
    else if(CNTOptionsProvider.Acquire().GetControlHorizontal() == CNTOptionsProvider.OPTIONS_CONTROL_HORIZONTAL_CENTER)
      {
      if(CNTOptionsProvider.Acquire().GetControlVertical() == CNTOptionsProvider.OPTIONS_CONTROL_VERTICAL_TOP)
        {
        // Side-by-side layout: A is centred in the left margin's midpoint and B in the right one,
        // each clamped to stay on screen. Example: 1280 display, 960 playfield gives X1 = 80 and
        // X2 = 1200, so the corners are at 40 and 1160.
        int backgroundX1 = (displayWidth - gameWidth) / 4;
        if(backgroundX1 < INTERFACE_WIDTH_HALF) backgroundX1 = INTERFACE_WIDTH_HALF;

        int backgroundX2 = displayWidth - (displayWidth - gameWidth) / 4;
        if(backgroundX2 > SYSGlobal.VALUE_DISPLAY_WIDTH - INTERFACE_WIDTH_HALF) backgroundX2 = SYSGlobal.VALUE_DISPLAY_WIDTH - INTERFACE_WIDTH_HALF;

        // One row of panels, so the remaining height is split into three gaps, matching
        // GetDeltaCount's 3. Example: 720 high, pad 100 gives (720-100-100)/3 = 173, and a centre
        // Y of 100+346+50 = 496.
        int deltaY = (displayHeight - pad - INTERFACE_HEIGHT) / 3;

        int backgroundY = pad + deltaY * 2 + INTERFACE_HEIGHT_HALF;

        m_backgroundAX = backgroundX1 - INTERFACE_WIDTH_HALF;
        m_backgroundAY = backgroundY - INTERFACE_HEIGHT_HALF;

        m_backgroundBX = backgroundX2 - INTERFACE_WIDTH_HALF;
        m_backgroundBY = backgroundY - INTERFACE_HEIGHT_HALF;
        }
      else if(CNTOptionsProvider.Acquire().GetControlVertical() == CNTOptionsProvider.OPTIONS_CONTROL_VERTICAL_CENTER)
        {
        int backgroundX1 = (displayWidth - gameWidth) / 4;
        if(backgroundX1 < INTERFACE_WIDTH_HALF) backgroundX1 = INTERFACE_WIDTH_HALF;

        int backgroundX2 = displayWidth - (displayWidth - gameWidth) / 4;
        if(backgroundX2 > SYSGlobal.VALUE_DISPLAY_WIDTH - INTERFACE_WIDTH_HALF) backgroundX2 = SYSGlobal.VALUE_DISPLAY_WIDTH - INTERFACE_WIDTH_HALF;

        // Both panels are pinned to the top edge of the display, with corner Y 0, regardless of
        // pad or height.
        int backgroundY = INTERFACE_HEIGHT_HALF;

        m_backgroundAX = backgroundX1 - INTERFACE_WIDTH_HALF;
        m_backgroundAY = backgroundY - INTERFACE_HEIGHT_HALF;

        m_backgroundBX = backgroundX2 - INTERFACE_WIDTH_HALF;
        m_backgroundBY = backgroundY - INTERFACE_HEIGHT_HALF;
        }
      else if(CNTOptionsProvider.Acquire().GetControlVertical() == CNTOptionsProvider.OPTIONS_CONTROL_VERTICAL_BOTTOM)
        {
        int backgroundX1 = (displayWidth - gameWidth) / 4;
        if(backgroundX1 < INTERFACE_WIDTH_HALF) backgroundX1 = INTERFACE_WIDTH_HALF;

        int backgroundX2 = displayWidth - (displayWidth - gameWidth) / 4;
        if(backgroundX2 > SYSGlobal.VALUE_DISPLAY_WIDTH - INTERFACE_WIDTH_HALF) backgroundX2 = SYSGlobal.VALUE_DISPLAY_WIDTH - INTERFACE_WIDTH_HALF;

        int deltaY = (displayHeight - pad - INTERFACE_HEIGHT) / 3;

        // Both tops sit deltaY below the display top, without the pad offset.
        int backgroundY = deltaY + INTERFACE_HEIGHT_HALF;

        m_backgroundAX = backgroundX1 - INTERFACE_WIDTH_HALF;
        m_backgroundAY = backgroundY - INTERFACE_HEIGHT_HALF;

        m_backgroundBX = backgroundX2 - INTERFACE_WIDTH_HALF;
        m_backgroundBY = backgroundY - INTERFACE_HEIGHT_HALF;
        }
      }
    else if(CNTOptionsProvider.Acquire().GetControlHorizontal() == CNTOptionsProvider.OPTIONS_CONTROL_HORIZONTAL_RIGHT)
      {
      if(CNTOptionsProvider.Acquire().GetControlVertical() == CNTOptionsProvider.OPTIONS_CONTROL_VERTICAL_TOP)
        {
        // Mirror of the left branches: the panel is centred in the right margin and clamped so its
        // right edge stays on the display. The vertical rules match the left cases.
        int backgroundX = displayWidth - (displayWidth - gameWidth) / 2;
        if(backgroundX > SYSGlobal.VALUE_DISPLAY_WIDTH - INTERFACE_WIDTH_HALF) backgroundX = SYSGlobal.VALUE_DISPLAY_WIDTH - INTERFACE_WIDTH_HALF;

        int deltaY = (displayHeight - pad - gap) / 4;

        int backgroundAY = pad + deltaY * 2 + INTERFACE_HEIGHT_HALF;
        int backgroundBY = pad + deltaY * 3 + INTERFACE_HEIGHT + INTERFACE_HEIGHT_HALF;

        m_backgroundAX = backgroundX - INTERFACE_WIDTH_HALF;
        m_backgroundAY = backgroundAY - INTERFACE_HEIGHT_HALF;

        m_backgroundBX = backgroundX - INTERFACE_WIDTH_HALF;
        m_backgroundBY = backgroundBY - INTERFACE_HEIGHT_HALF;
        }
      else if(CNTOptionsProvider.Acquire().GetControlVertical() == CNTOptionsProvider.OPTIONS_CONTROL_VERTICAL_CENTER)
        {
        int backgroundX = displayWidth - (displayWidth - gameWidth) / 2;
        if(backgroundX > SYSGlobal.VALUE_DISPLAY_WIDTH - INTERFACE_WIDTH_HALF) backgroundX = SYSGlobal.VALUE_DISPLAY_WIDTH - INTERFACE_WIDTH_HALF;

        int deltaY = (displayHeight - pad - gap) / 4;

        int backgroundAY = deltaY + INTERFACE_HEIGHT_HALF;
        int backgroundBY = displayHeight - deltaY - INTERFACE_HEIGHT_HALF;

        m_backgroundAX = backgroundX - INTERFACE_WIDTH_HALF;
        m_backgroundAY = backgroundAY - INTERFACE_HEIGHT_HALF;

        m_backgroundBX = backgroundX - INTERFACE_WIDTH_HALF;
        m_backgroundBY = backgroundBY - INTERFACE_HEIGHT_HALF;
        }
      else if(CNTOptionsProvider.Acquire().GetControlVertical() == CNTOptionsProvider.OPTIONS_CONTROL_VERTICAL_BOTTOM)
        {
        int backgroundX = displayWidth - (displayWidth - gameWidth) / 2;
        if(backgroundX > SYSGlobal.VALUE_DISPLAY_WIDTH - INTERFACE_WIDTH_HALF) backgroundX = SYSGlobal.VALUE_DISPLAY_WIDTH - INTERFACE_WIDTH_HALF;

        int deltaY = (displayHeight - pad - gap) / 4;

        int backgroundAY = deltaY + INTERFACE_HEIGHT_HALF;
        int backgroundBY = deltaY * 2 + INTERFACE_HEIGHT + INTERFACE_HEIGHT_HALF;

        m_backgroundAX = backgroundX - INTERFACE_WIDTH_HALF;
        m_backgroundAY = backgroundAY - INTERFACE_HEIGHT_HALF;

        m_backgroundBX = backgroundX - INTERFACE_WIDTH_HALF;
        m_backgroundBY = backgroundBY - INTERFACE_HEIGHT_HALF;
        }
      }

    // Text anchors follow the panel corners, so any change to the layout above moves the text with
    // the panels.
    m_posAX1 = m_backgroundAX + INTERFACE_DELTA_X1;
    m_posAY1 = m_backgroundAY + INTERFACE_DELTA_Y1;
    m_posAX2 = m_backgroundAX + INTERFACE_DELTA_X2;
    m_posAY2 = m_backgroundAY + INTERFACE_DELTA_Y2;

    m_posBX1 = m_backgroundBX + INTERFACE_DELTA_X1;
    m_posBY1 = m_backgroundBY + INTERFACE_DELTA_Y1;
    m_posBX2 = m_backgroundBX + INTERFACE_DELTA_X2;
    m_posBY2 = m_backgroundBY + INTERFACE_DELTA_Y2;

    // A new layout leaves stale pixels where the panels used to be, so the next ClearScreen call
    // fills the display again.
    m_clearScreen = true;

    // Also the hit areas returned by the GetBtn getters, since both use the same corner plus 80 by
    // 100.
    m_dstRectA.set(m_backgroundAX, m_backgroundAY, m_backgroundAX + INTERFACE_WIDTH, m_backgroundAY + INTERFACE_HEIGHT);
    m_dstRectB.set(m_backgroundBX, m_backgroundBY, m_backgroundBX + INTERFACE_WIDTH, m_backgroundBY + INTERFACE_HEIGHT);
    }
//----------------------------------------------------------------------------------------------------------------
  public int GetHeight()
    {
    // Space the panels need: 200 when stacked, 100 when centred.
    int gap = INTERFACE_HEIGHT + INTERFACE_HEIGHT;
    
    // both buttons side by side take a single row
    if(CNTOptionsProvider.Acquire().GetControlHorizontal() == CNTOptionsProvider.OPTIONS_CONTROL_HORIZONTAL_CENTER)
      gap = INTERFACE_HEIGHT;
    
    return gap;
    }
//----------------------------------------------------------------------------------------------------------------
  public int GetDeltaCount()
    {
    // Number of equal gaps Reset divides the free height into for the current horizontal option: 4
    // when stacked, 3 when centred.
    int delta = 4;

    if(CNTOptionsProvider.Acquire().GetControlHorizontal() == CNTOptionsProvider.OPTIONS_CONTROL_HORIZONTAL_CENTER)
      delta = 3;

    return delta;
    }
//----------------------------------------------------------------------------------------------------------------
  public void SetClearScreen()
    {
    // Asks the next ClearScreen call to fill the display again.
    m_clearScreen = true;
    }
//----------------------------------------------------------------------------------------------------------------
  public int GetBtnResetPosX1()
    {
    // The reset button's hit box is panel A's rectangle; the X1/Y1 getters give its top-left and
    // the X2/Y2 getters its bottom-right. All of them read 0-based values until Reset runs.
    return m_backgroundAX;
    }
//----------------------------------------------------------------------------------------------------------------
  public int GetBtnResetPosY1()
    {
    return m_backgroundAY;
    }
//----------------------------------------------------------------------------------------------------------------
  public int GetBtnResetPosX2()
    {
    return m_backgroundAX + INTERFACE_WIDTH;
    }
//----------------------------------------------------------------------------------------------------------------
  public int GetBtnResetPosY2()
    {
    return m_backgroundAY + INTERFACE_HEIGHT;
    }
//----------------------------------------------------------------------------------------------------------------
  public int GetBtnShootPosX1()
    {
    // The shoot button's hit box is panel B's rectangle, built the same way as panel A's.
    return m_backgroundBX;
    }
//----------------------------------------------------------------------------------------------------------------
  public int GetBtnShootPosY1()
    {
    return m_backgroundBY;
    }
//----------------------------------------------------------------------------------------------------------------
  public int GetBtnShootPosX2()
    {
    return m_backgroundBX + INTERFACE_WIDTH;
    }
//----------------------------------------------------------------------------------------------------------------
  public int GetBtnShootPosY2()
    {
    return m_backgroundBY + INTERFACE_HEIGHT;
    }
//----------------------------------------------------------------------------------------------------------------
  public void ClearScreen(Canvas A_canvas)
    {
    // Runs at most once per arming, so calling it every frame only paints the display when a Reset
    // or SetClearScreen is pending.
    if(!m_clearScreen)
      return;
    
    m_clearScreen = false;
    
    Rect rect = new Rect(0, 0, SYSGlobal.VALUE_DISPLAY_WIDTH, SYSGlobal.VALUE_DISPLAY_HEIGHT);

    Paint paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.BLACK);
    
    A_canvas.drawRect(rect, paint);
    }
//----------------------------------------------------------------------------------------------------------------
  public void Draw(Canvas A_canvas)
    {
    // Draws the empty frame into both panel areas and draws no text, so unlike the marked Draw it
    // does not need m_data.
    A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetInterface(), m_srcRectEmpty, m_dstRectA, null);
    A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetInterface(), m_srcRectEmpty, m_dstRectB, null);
    }
//----------------------------------------------------------------------------------------------------------------
  public void Draw(Canvas A_canvas, int A_mark)
    {
    // Without data there are no counters to show, so nothing is drawn, not even the panel frames.
    if (m_data == null)
      return;
    
    // The reset mark lights panel A and the shoot mark lights panel B. Any other value draws both dark.
    if(A_mark != MNGGameManager.ENUM_BTN_MARK_RESET)
      {
      A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetInterface(), m_srcRectADark, m_dstRectA, null);
      }
    else
      {
      A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetInterface(), m_srcRectALight, m_dstRectA, null);
      }

    // The level number comes from the levels provider, not m_data. Each panel's text is drawn
    // after that panel's bitmap so it lands on top of it.
    String strLevel = String.format("%d", CNTLevelsProvider.Acquire().GetCurrentLevelNumber());
    CNTTextProvider.Acquire().DrawSmall(A_canvas, strLevel, m_posAX1, m_posAY1, CNTTextProvider.ETextAlign.eTextAlignCenter, CNTTextProvider.TEXT_COLOR_SILVER);

    String strDiamonds = String.format("%d", m_data.GetDiamonds());
    // Zero counts are drawn gray instead of silver, so an empty counter looks different.
    if (m_data.GetDiamonds() == 0)
      CNTTextProvider.Acquire().DrawSmall(A_canvas, strDiamonds, m_posAX2, m_posAY2, CNTTextProvider.ETextAlign.eTextAlignCenter, CNTTextProvider.TEXT_COLOR_GRAY);
    else
      CNTTextProvider.Acquire().DrawSmall(A_canvas, strDiamonds, m_posAX2, m_posAY2, CNTTextProvider.ETextAlign.eTextAlignCenter, CNTTextProvider.TEXT_COLOR_SILVER);

    if(A_mark != MNGGameManager.ENUM_BTN_MARK_SHOOT)
      {
      A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetInterface(), m_srcRectBDark, m_dstRectB, null);
      }
    else
      {
      A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetInterface(), m_srcRectBLight, m_dstRectB, null);
      }

    // Panel B's upper line shows shots and its lower line shows keys, with the same gray-on-zero
    // rule as diamonds.
    String strShoots = String.format("%d", m_data.GetShoots());
    if (m_data.GetShoots() == 0)
      CNTTextProvider.Acquire().DrawSmall(A_canvas, strShoots, m_posBX1, m_posBY1, CNTTextProvider.ETextAlign.eTextAlignCenter, CNTTextProvider.TEXT_COLOR_GRAY);
    else
      CNTTextProvider.Acquire().DrawSmall(A_canvas, strShoots, m_posBX1, m_posBY1, CNTTextProvider.ETextAlign.eTextAlignCenter, CNTTextProvider.TEXT_COLOR_SILVER);

    String strKeys = String.format("%d", m_data.GetKeys());
    if (m_data.GetKeys() == 0)
      CNTTextProvider.Acquire().DrawSmall(A_canvas, strKeys, m_posBX2, m_posBY2, CNTTextProvider.ETextAlign.eTextAlignCenter, CNTTextProvider.TEXT_COLOR_GRAY);
    else
      CNTTextProvider.Acquire().DrawSmall(A_canvas, strKeys, m_posBX2, m_posBY2, CNTTextProvider.ETextAlign.eTextAlignCenter, CNTTextProvider.TEXT_COLOR_SILVER);
    }
  }
//------------------------------------------------------------------------------------------------------------------
