/*
 * Draws strings with two bitmap fonts supplied by CNTBitmapProvider: a large font covering
 * letters, digits and some punctuation, and a small font with digits only. FillFontArray must run
 * once after those bitmaps exist. It finds each glyph's column range by scanning pixel row 1 for
 * red marker pixels and stores the ranges by character code. DrawLarge and DrawSmall then measure
 * the text for alignment and copy each glyph's source rectangle onto the canvas. Until
 * FillFontArray has run, both draw methods draw nothing.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

class CNTTextProvider {

    private static CNTTextProvider m_instance;

    /**
     * Glyph order in the large bitmap, left to right; it holds 68 characters, matching
     * TEXT_LARGE_FONT_TEMPLATE_COUNT, and ends with two spaces.
     */
    public static final String KFontTemplateLarge = "ABCDEFGHIJKLMNOPQRSTUVWXYZ?0123456789.,:abcdefghijklmnopqrstuvwxyz  ";
    public static final int    TEXT_LARGE_FONT_BITMAP_WIDTH = 2230;
    public static final int    TEXT_LARGE_FONT_TEMPLATE_COUNT = 68;
    public static final int    TEXT_LARGE_DELTA_VARIABLE = 2;
    public static final int    TEXT_LARGE_VERTICAL_POSYA1 = 57;
    public static final int    TEXT_LARGE_VERTICAL_POSYA2 = 111;
    public static final int    TEXT_LARGE_VERTICAL_POSYB1 = 1;
    public static final int    TEXT_LARGE_VERTICAL_POSYB2 = 55;
    public static final int    TEXT_LARGE_HALF_HIGHT = 27;


    public static final String KFontTemplateSmall = "0123456789";
    public static final int    TEXT_SMALL_FONT_BITMAP_WIDTH = 220;
    public static final int    TEXT_SMALL_FONT_TEMPLATE_COUNT = 10;
    public static final int    TEXT_SMALL_DELTA_VARIABLE = 2;
    public static final int    TEXT_SMALL_VERTICAL_DELTA = 35;
    public static final int    TEXT_SMALL_VERTICAL_POSYA1 = 1;
    public static final int    TEXT_SMALL_VERTICAL_POSYA2 = 26;
    public static final int    TEXT_SMALL_HALF_HIGHT = 13;

    public static final int    TEXT_COLOR_SILVER = 1;
    public static final int    TEXT_COLOR_GRAY = 2;
    public static final int    TEXT_COLOR_BLUE = 3;
    public static final int    TEXT_COLOR_GREEN = 4;
    public static final int    TEXT_COLOR_RED = 5;

    public static enum ETextAlign{
        eTextAlignLeft,
        eTextAlignRight,
        eTextAlignCenter
    };

    /**
     * Indexed by character code. Characters absent from the templates keep the pair (0, 0), which
     * draws an empty source rectangle and moves the pen back by the delta of 2.
     */
    private Pair[] m_arrayPairLarge = new Pair[255];
    private Pair[] m_arrayPairSmall = new Pair[255];

    /**
     * Set by FillFontArray; it lets the scan run only once and keeps the draw methods idle until
     * the glyph ranges exist.
     */
    private boolean m_isReady;

    public CNTTextProvider() {
        m_isReady = false;
        for(int i = 0; i < 255; i++) {
            m_arrayPairLarge[i] = new Pair(0, 0);
            m_arrayPairSmall[i] = new Pair(0, 0);
        }
    }

    public static CNTTextProvider Acquire() {
        if (m_instance == null) {
            m_instance = new CNTTextProvider();
        }
        return m_instance;
    }

    public boolean IsReady() {
        return m_isReady;
    }

    /**
     * A_Y is the vertical centre, since 27 is half the 54-row glyph band. A_highlight picks the
     * highlighted row band or the normal one.
     */
    public void DrawLarge(Canvas A_canvas, String A_text, int A_X, int A_Y, ETextAlign A_textAlign, boolean A_highlight) {
        if(m_isReady) {
            int x = 0;
            int y = A_Y - TEXT_LARGE_HALF_HIGHT;

            // Right and centre alignment first sum each glyph's advance (width minus 2) to get the
            // total text width.
            if ((A_textAlign == ETextAlign.eTextAlignRight) || (A_textAlign == ETextAlign.eTextAlignCenter)) {
                for (int i = 0; i < A_text.length(); i++) {
                    int id = A_text.charAt(i);
                    int xl = m_arrayPairLarge[id].m_xl;
                    int xr = m_arrayPairLarge[id].m_xr;

                    x = x + (xr - xl - TEXT_LARGE_DELTA_VARIABLE);
                }

                if (A_textAlign == ETextAlign.eTextAlignCenter) {
                    // For example, a total width of 101 with A_X 400 gives a start of 400 - 50 =
                    // 350.
                    x = A_X - (int) (x / 2.0);
                } else if (A_textAlign == ETextAlign.eTextAlignRight) {
                    x = A_X - x;
                }
            } else if (A_textAlign == ETextAlign.eTextAlignLeft) {
                x = A_X;
            }

            int yu = 0;
            int yb = 0;
            // The large bitmap stacks two bands: rows 57 to 111 for highlighted text and rows 1 to
            // 55 for normal text.
            if(A_highlight) {
                yu = TEXT_LARGE_VERTICAL_POSYA1;
                yb = TEXT_LARGE_VERTICAL_POSYA2;
            } else {
                yu = TEXT_LARGE_VERTICAL_POSYB1;
                yb = TEXT_LARGE_VERTICAL_POSYB2;
            }

            for (int i = 0; i < A_text.length(); i++) {
                int id = A_text.charAt(i);
                int xl = m_arrayPairLarge[id].m_xl;
                int xr = m_arrayPairLarge[id].m_xr;

                Rect rectSrc = new Rect();
                Rect rectDst = new Rect();

                rectSrc.set(xl, yu, xr, yb);
                rectDst.set(x, y, x + (xr - xl), y + (yb - yu));

                A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetFontLarge(), rectSrc, rectDst, null);

                // Advancing by width minus 2 makes neighbouring glyphs overlap by 2 pixels, which
                // matches the width measured for alignment.
                x = x + (xr - xl - TEXT_LARGE_DELTA_VARIABLE);
            }
        }
    }

    /**
     * A_color (1 to 5, the TEXT_COLOR constants) picks one horizontal band of the small bitmap.
     * Layout and alignment follow DrawLarge with a 13-pixel half height.
     */
    public void DrawSmall(Canvas A_canvas, String A_text, int A_X, int A_Y, ETextAlign A_textAlign, int A_color) {
        if(m_isReady) {
            int x = 0;
            int y = A_Y - TEXT_SMALL_HALF_HIGHT;

            if((A_textAlign == ETextAlign.eTextAlignRight) || (A_textAlign == ETextAlign.eTextAlignCenter)) {
                for(int i = 0; i < A_text.length(); i++) {
                    int id = A_text.charAt(i);
                    int xl = m_arrayPairSmall[id].m_xl;
                    int xr = m_arrayPairSmall[id].m_xr;

                    x = x + (xr - xl - TEXT_SMALL_DELTA_VARIABLE);
                }

                if(A_textAlign == ETextAlign.eTextAlignCenter) {
                    x = A_X - (int)(x / 2.0);
                } else if(A_textAlign == ETextAlign.eTextAlignRight) {
                    x = A_X - x;
                }
            } else if(A_textAlign == ETextAlign.eTextAlignLeft) {
                x = A_X;
            }


            // Bands are 35 rows apart: colour n uses rows (n-1)*35+1 to (n-1)*35+26, so
            // TEXT_COLOR_BLUE (3) reads rows 71 to 96.
            int yu = A_color * TEXT_SMALL_VERTICAL_DELTA - TEXT_SMALL_VERTICAL_DELTA + TEXT_SMALL_VERTICAL_POSYA1;
            int yb = A_color * TEXT_SMALL_VERTICAL_DELTA - TEXT_SMALL_VERTICAL_DELTA + TEXT_SMALL_VERTICAL_POSYA2;

            for(int i = 0; i < A_text.length(); i++) {
                int id = A_text.charAt(i);
                int xl = m_arrayPairSmall[id].m_xl;
                int xr = m_arrayPairSmall[id].m_xr;

                Rect rectSrc = new Rect();
                Rect rectDst = new Rect();

                rectSrc.set(xl, yu, xr, yb);
                rectDst.set(x, y, x + (xr - xl), y + (yb - yu));

                A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetFontSmall(), rectSrc, rectDst, null);

                x = x + (xr - xl - TEXT_SMALL_DELTA_VARIABLE);
            }
        }
    }

    /**
     * Each glyph starts at the current x. The scan moves right until it passes a pixel in row 1
     * that exactly equals Color.RED. The right edge is the marker column, and the next glyph
     * starts just after it. If the first marker were at column 40, 'A' would get 2 to 40 and 'B'
     * would start at 41.
     */
    private void FillFontArrayLarge() {
        int x = 2;

        for(int i = 0; i < TEXT_LARGE_FONT_TEMPLATE_COUNT; i++) {
            Pair pair = new Pair(0, 0);
            boolean mark = false;

            int CharID = KFontTemplateLarge.charAt(i);

            pair.m_xl = x;

            // The width bound stops the scan at the bitmap edge when no marker is found. In that
            // case the right edge becomes the last column.
            while (!mark && x < TEXT_LARGE_FONT_BITMAP_WIDTH) {
                if(CNTBitmapProvider.Acquire().GetFontLarge().getPixel(x, 1) == Color.RED) {   // get color of pixel (x, 1), marker
                    mark = true;
                } else {
                    mark = false;
                }

                x++;
            }
            pair.m_xr = x - 1;
            // The template's two trailing spaces share code 32, so the second scan result
            // overwrites the first.
            m_arrayPairLarge[CharID] = pair;
        }
    }

    private void FillFontArraySmall() {
        int x = 2;

        for(int i = 0; i < TEXT_SMALL_FONT_TEMPLATE_COUNT; i++) {
            Pair pair = new Pair(0, 0);
            boolean mark = false;

            int CharID = KFontTemplateSmall.charAt(i);

            pair.m_xl = x;

            while (!mark && x < TEXT_SMALL_FONT_BITMAP_WIDTH) {
                if(CNTBitmapProvider.Acquire().GetFontSmall().getPixel(x, 1) == Color.RED) {   // get color of pixel (x, 1), marker
                    mark = true;
                } else {
                    mark = false;
                }

                x++;
            }
            pair.m_xr = x - 1;
            m_arrayPairSmall[CharID] = pair;
        }
    }

    /**
     * Scans the large font, then the small one; both bitmaps must already be available from
     * CNTBitmapProvider.
     */
    public void FillFontArray() {
        if(!m_isReady) {
            FillFontArrayLarge();
            FillFontArraySmall();

            m_isReady = true;
        }
    }

    /**
     * Column range of one glyph in a font bitmap: left edge and right edge.
     */
    class Pair{
        public int m_xl;
        public int m_xr;

        public Pair(int A_xl, int A_xr) {
            m_xl = A_xl;
            m_xr = A_xr;
        }
    }
}
