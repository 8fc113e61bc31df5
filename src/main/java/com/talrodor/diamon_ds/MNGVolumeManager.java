/*
 * Shows a volume indicator for a fixed number of frames after each volume change. IncreaseVolume
 * and DecreaseVolume change the stored volume through the options provider, push it to the audio
 * provider and restart the countdown. UpdateVisibility must be called once per frame to run the
 * countdown down, and Draw paints bars from the stored volume while the indicator is visible.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;

class MNGVolumeManager {

	/**
	 * Countdown length in UpdateVisibility calls; starting from 150, the indicator hides on the
	 * 151st call.
	 */
	public static final int VOLUME_INDICATOR_TIME_OUT = 150;
	
	public static final int VOLUME_INDICATOR_BITMAP_WIDTH = 20;
	public static final int VOLUME_INDICATOR_BITMAP_HEIGHT = 29;
	public static final int VOLUME_INDICATOR_WIDTH = 9;

	public static final int VOLUME_INDICATOR_GAME_POS_X = 146;
	public static final int VOLUME_INDICATOR_GAME_POS_Y = 35;
	public static final int VOLUME_INDICATOR_PLANETS_POS_X = 156;
	public static final int VOLUME_INDICATOR_PLANETS_POS_Y = 41;
	public static final int VOLUME_INDICATOR_OPTIONS_POS_X = 156;
	public static final int VOLUME_INDICATOR_OPTIONS_POS_Y = 46;
	public static final int VOLUME_INDICATOR_TITLE_POS_X = 183;
	public static final int VOLUME_INDICATOR_TITLE_POS_Y = 66;
	
	public static final int VOLUME_IND_DELTA_X = 14;
	public static final int VOLUME_IND_DELTA_Y = 3;
	
	public static final int VOLUME_IND_VALUE_A = 14;
	public static final int VOLUME_IND_VALUE_B = 1;
	public static final int VOLUME_IND_VALUE_C = 3;
	
	public static final int VOLUME_IND_VALUE_POS_X1 = 0;
	public static final int VOLUME_IND_VALUE_POS_X2 = 9;
	public static final int VOLUME_IND_VALUE_POS_X3 = 10;
	public static final int VOLUME_IND_VALUE_POS_X4 = 19;
	public static final int VOLUME_IND_LOOP_MIN = 1;
	public static final int VOLUME_IND_LOOP_MAX = 10;

	public static final int VOLUME_MAX_VALUE = 9;
	public static final int VOLUME_DEFAULT_VALUE = VOLUME_MAX_VALUE / 3;
	
	private int m_timeOut;
	private boolean m_visible;
	
	public MNGVolumeManager() {
		m_timeOut = 0;
		m_visible = false;
	}
	
	public void ResetVisibility() {
		m_timeOut = 0;
		m_visible = false;
	}
	
	/**
	 * Each change restarts the full countdown, so repeated changes keep the indicator up.
	 */
	public void IncreaseVolume() {
		m_timeOut = VOLUME_INDICATOR_TIME_OUT;
		m_visible = true;
		
		CNTOptionsProvider.Acquire().SetVolumeUp();
		CNTAudioProvider.Acquire().UpdateVolume();
	}
	
	public void DecreaseVolume() {
		m_timeOut = VOLUME_INDICATOR_TIME_OUT;
		m_visible = true;
		
		CNTOptionsProvider.Acquire().SetVolumeDown();
		CNTAudioProvider.Acquire().UpdateVolume();
	}
	
	private int Volume() {
		return CNTOptionsProvider.Acquire().GetVolume();
	}
	
	public boolean IsVisible() {
		return m_visible;
	}
	
	/**
	 * Returns true only on the single call where the indicator turns off, so the caller can react
	 * once to it disappearing.
	 */
	public boolean UpdateVisibility() {
		if(m_visible) {
			if(--m_timeOut < 0) {
				m_timeOut = 0;
				m_visible = false;
				
				return true;
			}
			else
				return false;
		}
		else
			return false;
	}
	
	// drawing
	
	void Draw(Canvas A_canvasMain, int aPosX, int aPosY) {
	
		if(m_visible) {
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setStyle(Style.STROKE);
			
			// Draws nine bars. With n = 10 - i running from 9 down to 1, bar n is 3n - 1 pixels
			// tall and 9 wide with its left edge at aPosX - 14n - 13, so the tallest bar is
			// leftmost and all bars end at y aPosY - 1.
			for(int i = VOLUME_IND_LOOP_MIN; i < VOLUME_IND_LOOP_MAX; i++) {
				Rect rectSrc = new Rect(); 
				Rect rectDst = new Rect();
				Rect rectStroke = new Rect();
				
				// Bar n takes its source from the right part (x 10..19) of the indicator bitmap
				// when n is at most the volume, otherwise from the left part. With volume 3, the
				// three rightmost, shortest bars use the right part.
				if((VOLUME_IND_LOOP_MAX - i) > Volume())
					rectSrc.set(VOLUME_IND_VALUE_POS_X1, 0, VOLUME_IND_VALUE_POS_X2, VOLUME_IND_VALUE_C * (VOLUME_IND_LOOP_MAX - i) - 1);
				else
					rectSrc.set(VOLUME_IND_VALUE_POS_X3, 0, VOLUME_IND_VALUE_POS_X4, VOLUME_IND_VALUE_C * (VOLUME_IND_LOOP_MAX - i) - 1);
				
				rectDst.set((aPosX + VOLUME_IND_VALUE_B) - VOLUME_IND_VALUE_A * (VOLUME_IND_LOOP_MAX - i) - VOLUME_IND_DELTA_X,
						    (aPosY + VOLUME_IND_VALUE_B)  - VOLUME_IND_VALUE_C * (VOLUME_IND_LOOP_MAX - i) - VOLUME_IND_VALUE_B,
						    (aPosX + VOLUME_IND_VALUE_B) - VOLUME_IND_VALUE_A * (VOLUME_IND_LOOP_MAX - i) - VOLUME_IND_DELTA_X + VOLUME_INDICATOR_WIDTH,
						    (aPosY + VOLUME_IND_VALUE_B)  - VOLUME_IND_VALUE_C * (VOLUME_IND_LOOP_MAX - i) - VOLUME_IND_VALUE_B + ((VOLUME_IND_LOOP_MAX - i) * VOLUME_IND_VALUE_C - 1));
			
				A_canvasMain.drawBitmap(CNTBitmapProvider.Acquire().GetVolumeIndicator(), rectSrc, rectDst, null);
				
				// The outline is one pixel larger than its bar on each side. For n = 1 it spans x
				// aPosX - 28 to aPosX - 17 around a bar covering aPosX - 27 to aPosX - 18, and it
				// reaches down to aPosY.
				rectStroke.set((aPosX - (VOLUME_IND_LOOP_MAX - i) * VOLUME_IND_VALUE_A) - VOLUME_IND_DELTA_X,
						       (aPosY - (VOLUME_IND_LOOP_MAX - i) * VOLUME_IND_VALUE_C - VOLUME_IND_VALUE_B),
						       (aPosX - (VOLUME_IND_LOOP_MAX - i) * VOLUME_IND_VALUE_A) - VOLUME_IND_VALUE_C,
						       aPosY);
				A_canvasMain.drawRect(rectStroke, paint);
			}
		}
	}
}
