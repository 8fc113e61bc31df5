/*
 * Represents the active UFO that ends a level. DoAction, while TData is in the NON state, stops
 * the robot, schedules the completed state with its delay and plays the completion sound. Update
 * advances a frame counter that cycles from 0 to 24, and Draw picks sprite 10 or 11 from it. Only
 * the counter is saved and restored per cell.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

class TUfoEnabled extends TBaseObject {

	public static final int UFO_ENABLED_ID = 11;
	public static final int UFO_ANIMATION_MIN = 0;
	/**
	 * Counter values above this, 21 to 24, show sprite 11, which is 4 of every 25 frames.
	 */
	public static final int UFO_ANIMATION_LIGHT = 20;
	public static final int UFO_ANIMATION_MAX = 24;
	
	private TData m_data = null;
	private TRobot m_robot = null;
	private int m_animation = 0;
	
	public TUfoEnabled(final TData data, final TRobot robot) {
		m_data = data;
		m_animation = UFO_ANIMATION_MIN;
		m_robot = robot;
	}
	
	@Override
	public int GetType() {
		return OBJECT_TYPE_UFO_ENABLED;
	}
	
	@Override
	public boolean IsTailAvailable() {
		return false;
	}
	
	@Override
	public void DoAction(TBaseObject[][] arrayObjects) {
		// Because the state must be NON first, repeat calls while the state is COMPLETED do
		// nothing, so the sound plays once.
		if (m_data.GetStateValue() == TData.ENUM_GAME_STATE_NON) {
			m_robot.Deactivate();
			m_data.SetStateDelay(TData.GAME_STATE_DELAY_COMPLETED);
			m_data.SetStateValue(TData.ENUM_GAME_STATE_COMPLETED);
			CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_LEVEL_COMPLETED);
		}
	}
	
	@Override
	public boolean Explode(boolean bomb) {
		return false;
	}
	
	@Override
	public void Update(TBaseObject[][] arrayObjects) {	
		// Counts 1 to 24, then wraps to 0, which gives 25 distinct values per cycle.
		m_animation++;
		if (m_animation > UFO_ANIMATION_MAX) {
			m_animation = UFO_ANIMATION_MIN;
		}
	}
	
	@Override
	public void Draw(Canvas canvas, int x, int y) {
		int id = 10;
		if (m_animation > UFO_ANIMATION_LIGHT) {
			id = 11;
		}
		// Uses the same column formula as TUfoDisabled: id 10 spans 9 to 10 tile widths and id 11
		// spans 10 to 11.
		Rect rectSrc = new Rect(SYSGlobal.VALUE_TAIL_WIDTH * id - SYSGlobal.VALUE_TAIL_WIDTH, 0, SYSGlobal.VALUE_TAIL_WIDTH * id, SYSGlobal.VALUE_TAIL_HEIGHT);
		Rect rectDst = new Rect(x, y, x + SYSGlobal.VALUE_TAIL_WIDTH, y + SYSGlobal.VALUE_TAIL_HEIGHT);
		canvas.drawBitmap(CNTBitmapProvider.Acquire().GetObject(), rectSrc, rectDst, null);
	}
	
	@Override
	public void Logic(Canvas canvas, int x, int y) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(LOGIC_STROKE_WIDTH);
		canvas.drawRect(x + LOGIC_STROKE_DELTA, y + LOGIC_STROKE_DELTA, x + SYSGlobal.VALUE_TAIL_WIDTH - LOGIC_STROKE_DELTA, y + SYSGlobal.VALUE_TAIL_HEIGHT - LOGIC_STROKE_DELTA, paint);		
	}
	
	@Override
	public void SaveInstance(Bundle outInstance, int x, int y) {
		if (outInstance != null) {
			outInstance.putInt(String.format("UfoEnabled_m_animation_%d_%d", x, y), m_animation);
		}		
	}
	
	@Override
	public void LoadInstance(Bundle inInstance, int x, int y) {
		if (inInstance != null) {
			m_animation = inInstance.getInt(String.format("UfoEnabled_m_animation_%d_%d", x, y));
		}		
	}
	
	@Override
	public void UpdateReference(TBaseObject[][] arrayObjects, Bundle inInstance, int x, int y) {
	}
	
}
