/*
 * Presents a level-select screen as an 8-by-5 grid of planets numbered 1 to 40 row by row, chosen
 * by touch or D-pad, and draws that grid. Cell layout (origin, spacing, half-size and label
 * offset) comes from either the standard or the HD constant set, and the hit test, the drawing and
 * the debug outlines all compute each cell's centre from those same fields. The current selection,
 * 0 meaning none, is shared by input and drawing, and input never moves it onto a level whose
 * state is unavailable. Item and back presses are latched in flags that callers poll, and only
 * Reset clears them.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;

class MNGPlanetsManager
{
    /**
     * Latched by a touch press on a selectable planet; stays true until Reset runs.
     */
    private boolean m_btnItemPressed      = false;
    private boolean m_btnBackPressed      = false;

    /**
     * Selected level number from 1 to 40, or 0 for none; it is the same index passed to
     * GetLevelState.
     */
    private int m_selection = 0;

    private int m_planetsPosX   = 0;
    private int m_planetsPosY   = 0;

    private int m_planetsOffsetX = 0;
    private int m_planetsOffsetY = 0;

    /**
     * Vertical distance below a planet's centre at which its number label is drawn.
     */
    private int m_planetsOffsetT = 0;

    /**
     * Half-extents: a cell spans centre minus to centre plus these values, so a standard cell is
     * 68 pixels square and an HD cell 84.
     */
    private int m_planetsWidth  = 0;
    private int m_planetsHeight = 0;

    public static final int PLANETS_ARRAY_X     = 8;
    public static final int PLANETS_ARRAY_Y     = 5;

    public static final int PLANETS_BG_WIDTH    = 640;
    public static final int PLANETS_BG_HEIGHT   = 348;

    public static final int PLANETS_HD_POS_X    = 185;
    public static final int PLANETS_HD_POS_Y    = 100;
    public static final int PLANETS_HD_OFFSET_X = 130;
    public static final int PLANETS_HD_OFFSET_Y = 130;
    public static final int PLANETS_HD_OFFSET_T = 23;
    public static final int PLANETS_HD_WIDTH    = 42;
    public static final int PLANETS_HD_HEIGHT   = 42;

    public static final int PLANETS_STD_POS_X    = 85;
    public static final int PLANETS_STD_POS_Y    = 60;
    public static final int PLANETS_STD_OFFSET_X = 90;
    public static final int PLANETS_STD_OFFSET_Y = 90;
    public static final int PLANETS_STD_OFFSET_T = 15;
    public static final int PLANETS_STD_WIDTH    = 34;
    public static final int PLANETS_STD_HEIGHT   = 34;

    /**
     * Level states as returned by GetLevelState; DrawView uses the state minus one as the sprite
     * column, so the values must stay 1 to 3.
     */
    public static final int PLANETS_STATE_UNAVALIBLE   = 1;
    public static final int PLANETS_STATE_AVALIBLE     = 2;
    public static final int PLANETS_STATE_COMPLETED    = 3;

    public MNGPlanetsManager()
    {
        ReinitDisplayVariables();
    }

    /**
     * Picks the layout set from the quality option; must run again whenever quality changes,
     * because hit testing and drawing read only these fields.
     */
    public void ReinitDisplayVariables()
    {
        if(CNTOptionsProvider.Acquire().IsQualityHD() == false)
        {
            m_planetsPosX    = PLANETS_STD_POS_X;
            m_planetsPosY    = PLANETS_STD_POS_Y;

            m_planetsOffsetX = PLANETS_STD_OFFSET_X;
            m_planetsOffsetY = PLANETS_STD_OFFSET_Y;

            m_planetsOffsetT = PLANETS_STD_OFFSET_T;

            m_planetsWidth   = PLANETS_STD_WIDTH;
            m_planetsHeight  = PLANETS_STD_HEIGHT;
        }
        else
        {
            m_planetsPosX    = PLANETS_HD_POS_X;
            m_planetsPosY    = PLANETS_HD_POS_Y;

            m_planetsOffsetX = PLANETS_HD_OFFSET_X;
            m_planetsOffsetY = PLANETS_HD_OFFSET_Y;

            m_planetsOffsetT = PLANETS_HD_OFFSET_T;

            m_planetsWidth   = PLANETS_HD_WIDTH;
            m_planetsHeight  = PLANETS_HD_HEIGHT;
        }
    }

    public void Reset()
    {
        ReinitDisplayVariables();

        m_btnItemPressed      = false;
        m_btnBackPressed      = false;

        m_selection = 0;
    }

    public void UpdateButtonsState(int A_x, int A_y, boolean A_pressed)
    {
        boolean running = false;

        int x = 0;
        int y = 0;

        Rect rectDst = new Rect();
        // Cleared before the scan, so a touch outside every selectable cell leaves nothing
        // selected.
        m_selection = 0;

        for(int j = 0; j < MNGPlanetsManager.PLANETS_ARRAY_Y; j++)
        {
            for(int i = 0; i < MNGPlanetsManager.PLANETS_ARRAY_X; i++)
            {
                x = m_planetsPosX + (m_planetsOffsetX * i);
                y = m_planetsPosY + (m_planetsOffsetY * j);
                // Levels are numbered row-major from 1: i=2, j=1 gives 8+3=11, whose standard
                // centre is x=85+2*90=265, y=60+90=150.
                int index = (j * MNGPlanetsManager.PLANETS_ARRAY_X) + (i + 1);

                rectDst.set(x - m_planetsWidth, y - m_planetsHeight, x + m_planetsWidth, y + m_planetsHeight);

                // Strict bounds, so a touch exactly on the edge misses; for level 11 in the
                // standard layout the touch must satisfy 231<x<299 and 116<y<184.
                if(A_x > (x - m_planetsWidth) && A_y > (y - m_planetsHeight) && A_x < (x + m_planetsWidth) && A_y < (y + m_planetsHeight))
                {
                    if(CNTLevelsProvider.Acquire().GetLevelState(index) != PLANETS_STATE_UNAVALIBLE)
                    {
                        m_selection = index;
                        running = true;

                        CNTEffectProvider effectProvider = CNTEffectProvider.Acquire();
                        // The zoom effect is centred on the chosen planet.
                        effectProvider.SetZoomXY(x, y);
                    }
                }
            }
        }


        // Only a press over a selectable planet latches the item flag; a press elsewhere leaves
        // the flag as it was.
        if((running) && (A_pressed))
        {
            m_btnItemPressed = true;
        }

    }

    /**
     * Moves one column or one row of 8 and lands only on a level that is not unavailable; a
     * blocked move leaves the selection unchanged instead of skipping further. With no selection,
     * UP and LEFT start at 8, DOWN and RIGHT at 1.
     */
    void UpdateButtonsState(int A_key)
    {
        switch(A_key)
        {
            case KeyEvent.KEYCODE_DPAD_UP:
            {
                if(m_selection == 0)
                    m_selection = MNGPlanetsManager.PLANETS_ARRAY_X;
                else
                {
                    // Only from the second row onward: 11 moves to 3, while 5 stays put.
                    if(m_selection > MNGPlanetsManager.PLANETS_ARRAY_X)
                    {
                        int index = (m_selection - MNGPlanetsManager.PLANETS_ARRAY_X);

                        if(CNTLevelsProvider.Acquire().GetLevelState(index) != PLANETS_STATE_UNAVALIBLE)
                            m_selection = index;
                    }
                }
            }
            break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
            {
                if(m_selection == 0)
                    m_selection = 1;
                else
                {
                    // 32 ends the fourth row, so the move stays within 40: 32+8=40, while 33 and
                    // above stay put.
                    if(m_selection <= 32)
                    {
                        int index = (m_selection + MNGPlanetsManager.PLANETS_ARRAY_X);

                        if(CNTLevelsProvider.Acquire().GetLevelState(index) != PLANETS_STATE_UNAVALIBLE)
                            m_selection = index;
                    }
                }
            }
            break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
            {
                if(m_selection == 0)
                    m_selection = MNGPlanetsManager.PLANETS_ARRAY_X;
                else
                {
                    // Crosses rows too: left from 9 lands on 8, the end of the previous row.
                    if(m_selection > 1)
                    {
                        int index = (m_selection - 1);

                        if(CNTLevelsProvider.Acquire().GetLevelState(index) != PLANETS_STATE_UNAVALIBLE)
                            m_selection = index;
                    }
                }
            }
            break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
            {
                if(m_selection == 0)
                    m_selection = 1;
                else
                {
                    // LEVEL_COUNT is the last level (8 * 5); moving right from a row's last column
                    // wraps to the next row.
                    if(m_selection < CNTLevelsProvider.LEVEL_COUNT)
                    {
                        int index = (m_selection + 1);

                        if(CNTLevelsProvider.Acquire().GetLevelState(index) != PLANETS_STATE_UNAVALIBLE)
                            m_selection = index;
                    }
                }
            }
            break;
        }
    }

    public void DrawView(Canvas A_canvas)
    {
        CNTBitmapProvider bitmapProvider = CNTBitmapProvider.Acquire();

        if(bitmapProvider.IsReadyGame() == false)
            return;

        // The source width is fixed at the background's 640 pixels while the height follows the
        // display; the result is stretched over the whole display.
        Rect rectSrc = new Rect(0, 0, PLANETS_BG_WIDTH, SYSGlobal.VALUE_DISPLAY_HEIGHT);
        Rect rectDst = new Rect(0, 0, SYSGlobal.VALUE_DISPLAY_WIDTH, SYSGlobal.VALUE_DISPLAY_HEIGHT);

        A_canvas.drawBitmap(bitmapProvider.GetBackgroundPlanets(), rectSrc, rectDst, null);

        int state = 0;

        int x = 0;
        int y = 0;

        // The planet sprite sheet has one column of width w per state and two rows: top for
        // unselected, bottom for selected, bounded by h0, h1 and h2. Standard layout, available
        // state 2: w=68, source x from 68 to 136, y from 0 to 68, or 68 to 136 when selected.
        int w = (m_planetsWidth * 2);

        int h0 = (m_planetsHeight * 0);
        int h1 = (m_planetsHeight * 2);
        int h2 = (m_planetsHeight * 4);

        for(int j = 0; j < MNGPlanetsManager.PLANETS_ARRAY_Y; j++)
        {
            for(int i = 0; i < MNGPlanetsManager.PLANETS_ARRAY_X; i++)
            {
                x = m_planetsPosX + (m_planetsOffsetX * i);
                y = m_planetsPosY + (m_planetsOffsetY * j);

                int index = (j * MNGPlanetsManager.PLANETS_ARRAY_X) + (i + 1);

                int textColor = CNTTextProvider.TEXT_COLOR_SILVER;
                state = CNTLevelsProvider.Acquire().GetLevelState(index);

                switch(state)
                {
                    // Unavailable levels keep silver text.
                    case PLANETS_STATE_AVALIBLE:  textColor = CNTTextProvider.TEXT_COLOR_BLUE; break;
                    case PLANETS_STATE_COMPLETED: textColor = CNTTextProvider.TEXT_COLOR_GREEN; break;
                }

                // Sprite column follows the level state, lower row is the selected look
                if(m_selection != index)
                    rectSrc.set((state * w) - w, h0, (state * w), h1);
                else
                    rectSrc.set((state * w) - w, h1, (state * w), h2);

                // Same rectangle as the touch hit test, so what is drawn matches what can be
                // tapped.
                rectDst.set(x - m_planetsWidth, y - m_planetsHeight, x + m_planetsWidth, y + m_planetsHeight);

                A_canvas.drawBitmap(bitmapProvider.GetPlanetsItem(), rectSrc, rectDst, null);

                String num = String.format("%d", index);
                // Label is centred horizontally on the planet, m_planetsOffsetT pixels below its
                // centre, tinted by state.
                CNTTextProvider.Acquire().DrawSmall(A_canvas, num, x, y + m_planetsOffsetT, CNTTextProvider.ETextAlign.eTextAlignCenter, textColor);
            }
        }

        // Debug option that overlays the hit rectangles.
        if(SYSGlobal.DEBUG_DRAW_BUTTONS_RECT)
        {
            DrawButtons(A_canvas);
        }
    }

    /**
     * Returns 0 when no level is selected.
     */
    public int GetSelection()
    {
        return m_selection;
    }

    public boolean IsBtnItemPressed()
    {
        return m_btnItemPressed;
    }

    public boolean IsBtnBackPressed()
    {
        return m_btnBackPressed;
    }

    /**
     * Only latches the flag; the caller polls IsBtnBackPressed and Reset clears it.
     */
    public void HandleBackButton()
    {
        m_btnBackPressed = true;
    }

    /**
     * Outlines in white the same rectangles the touch hit test uses; the loop runs column by
     * column, which does not change the result.
     */
    private void DrawButtons(Canvas A_canvas)
    {
        Paint paintRect = new Paint();
        paintRect.setStyle(Paint.Style.STROKE);
        paintRect.setColor(Color.WHITE);

        Rect rectDst = new Rect();

        for(int i = 0; i < MNGPlanetsManager.PLANETS_ARRAY_X; i++)
        {
            for(int j = 0; j < MNGPlanetsManager.PLANETS_ARRAY_Y; j++)
            {
                int x = m_planetsPosX + (m_planetsOffsetX * i);
                int y = m_planetsPosY + (m_planetsOffsetY * j);

                rectDst.set(x - m_planetsWidth, y - m_planetsHeight, x + m_planetsWidth, y + m_planetsHeight);
                A_canvas.drawRect(rectDst, paintRect);
            }
        }
    }
}
