/*
 * Models a grid object that the robot pushes one cell at a time and that turns into a TUfoEnabled
 * once no diamonds remain. DoAction swaps it with an empty neighbour in the robot's direction and
 * updates its own grid coordinates. It also sets a pixel offset of one tile pointing back toward
 * the old cell. Update walks that offset to zero, and Draw adds it to the cell position so the
 * sprite slides. Only after the slide ends, and only when TData reports zero diamonds, does Update
 * replace this cell with the enabled form.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

class TUfoDisabled extends TBaseObject {

	public static final int UFO_DISABLED_ID = 10;
	
	private TData m_data = null;
	private TRobot m_robot = null;
	/**
	 * Grid cell this object occupies. DoAction keeps it in step with the object's slot in
	 * arrayObjects, so Update writes its replacement into the right cell.
	 */
	private int m_x = 0;
	private int m_y = 0;
	/**
	 * Pixel offset from the cell's drawn position, used while sliding after a push. DoAction sets
	 * one axis to a full tile and the other to zero.
	 */
	private int m_internalX = 0;
	private int m_internalY = 0;
	private Rect m_srcRect = null;
	
	public TUfoDisabled(final TData data, final TRobot robot, int x, int y) {
		m_data = data;
		m_robot = robot;
		m_x = x;
		m_y = y;
		m_internalX = 0;
		m_internalY = 0;
		// Source rectangle for sprite ID 10 on the top row of the sheet: it runs from 9 to 10 tile
		// widths across and is one tile high.
		m_srcRect = new Rect(SYSGlobal.VALUE_TAIL_WIDTH * UFO_DISABLED_ID - SYSGlobal.VALUE_TAIL_WIDTH, 0, SYSGlobal.VALUE_TAIL_WIDTH * UFO_DISABLED_ID, SYSGlobal.VALUE_TAIL_HEIGHT);
	}
	
	@Override
	public int GetType() {
		return OBJECT_TYPE_UFO_DISABLED;
	}
	
	@Override
	public boolean IsTailAvailable() {
		return false;
	}
	
	@Override
	public void DoAction(TBaseObject[][] arrayObjects) {
		// Pushed one tile in the robot's direction when the target tile (type 112) is free
		if (m_robot.GetDirection() == TRobot.ROBOT_DIRECTION_UP) {
			if (arrayObjects[m_x][m_y - 1].GetType() == TBaseObject.OBJECT_TYPE_EMPTY) {
				// Moved up one row, so drawing starts one tile lower, at the old position, and
				// Update eases the offset to zero.
				m_internalX = 0;
				m_internalY = SYSGlobal.VALUE_TAIL_HEIGHT;
				TBaseObject obj = arrayObjects[m_x][m_y - 1];
				// Swapping rather than overwriting moves the empty object into the vacated cell,
				// so the grid still holds one object per cell.
				arrayObjects[m_x][m_y - 1] = arrayObjects[m_x][m_y];
				arrayObjects[m_x][m_y] = obj;
				m_y--;
			}
		} else if (m_robot.GetDirection() == TRobot.ROBOT_DIRECTION_DOWN) {
			if (arrayObjects[m_x][m_y + 1].GetType() == TBaseObject.OBJECT_TYPE_EMPTY) {
				m_internalX = 0;
				m_internalY = -SYSGlobal.VALUE_TAIL_HEIGHT;
				TBaseObject obj = arrayObjects[m_x][m_y + 1];
				arrayObjects[m_x][m_y + 1] = arrayObjects[m_x][m_y];
				arrayObjects[m_x][m_y] = obj;
				m_y++;
			}
		} else if (m_robot.GetDirection() == TRobot.ROBOT_DIRECTION_LEFT) {
			if (arrayObjects[m_x - 1][m_y].GetType() == TBaseObject.OBJECT_TYPE_EMPTY) {
				m_internalX = SYSGlobal.VALUE_TAIL_WIDTH;
				m_internalY = 0;
				TBaseObject obj = arrayObjects[m_x - 1][m_y];
				arrayObjects[m_x - 1][m_y] = arrayObjects[m_x][m_y];
				arrayObjects[m_x][m_y] = obj;
				m_x--;
			}
		} else if (m_robot.GetDirection() == TRobot.ROBOT_DIRECTION_RIGHT) {
			if (arrayObjects[m_x + 1][m_y].GetType() == TBaseObject.OBJECT_TYPE_EMPTY) {
				m_internalX = -SYSGlobal.VALUE_TAIL_WIDTH;
				m_internalY = 0;
				TBaseObject obj = arrayObjects[m_x + 1][m_y];
				arrayObjects[m_x + 1][m_y] = arrayObjects[m_x][m_y];
				arrayObjects[m_x][m_y] = obj;
				m_x++;
			}
		}
	}
	
	@Override
	public boolean Explode(boolean bomb) {
		return false;
	}
	
	@Override
	public void Update(TBaseObject[][] arrayObjects) {
		// Only one axis changes per call, X before Y. Each step moves the offset
		// FACTOR_ROBOT_MOVE_V pixels toward zero.
		if (m_internalX > 0) {
			m_internalX -= SYSGlobal.FACTOR_ROBOT_MOVE_V;
		} else if (m_internalX < 0) {
			m_internalX += SYSGlobal.FACTOR_ROBOT_MOVE_V;
		} else if (m_internalY > 0) {
			m_internalY -= SYSGlobal.FACTOR_ROBOT_MOVE_V;
		} else if (m_internalY < 0) {
			m_internalY += SYSGlobal.FACTOR_ROBOT_MOVE_V;
		}
		
		// Waiting for both offsets to reach zero lets the slide finish before the swap. The
		// replacement in this cell drops this object from the grid.
		if (m_internalX == 0 && m_internalY == 0 && m_data.GetDiamonds() == 0) {
			m_data.InitFlash();
			arrayObjects[m_x][m_y] = new TUfoEnabled(m_data, m_robot);
		}
	}
	
	@Override
	public void Draw(Canvas canvas, int x, int y) {
		// Just after a push to the right, m_internalX is minus one tile, so the sprite appears on
		// the old cell and moves right as Update closes the gap.
		x = x + m_internalX;
		y = y + m_internalY;
		Rect rectDst = new Rect(x, y, x + SYSGlobal.VALUE_TAIL_WIDTH, y + SYSGlobal.VALUE_TAIL_HEIGHT);
		canvas.drawBitmap(CNTBitmapProvider.Acquire().GetObject(), m_srcRect, rectDst, null);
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
			// The keys carry the cell coordinates, so several objects can share one Bundle without
			// clashing.
			outInstance.putInt(String.format("UfoDisabled_m_internalX_%d_%d", x, y), m_internalX);
			outInstance.putInt(String.format("UfoDisabled_m_internalY_%d_%d", x, y), m_internalY);
		}		
	}
	
	@Override
	public void LoadInstance(Bundle inInstance, int x, int y) {
		if (inInstance != null) {
			// Bundle.getInt returns 0 for a missing key, so an absent entry restores the object at
			// rest.
			m_internalX = inInstance.getInt(String.format("UfoDisabled_m_internalX_%d_%d", x, y));
			m_internalY = inInstance.getInt(String.format("UfoDisabled_m_internalY_%d_%d", x, y));
		}		
	}

	@Override
	public void UpdateReference(TBaseObject[][] arrayObjects, Bundle inInstance, int x, int y) {
	}
	
}
