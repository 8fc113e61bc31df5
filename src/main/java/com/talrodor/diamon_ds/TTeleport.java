/*
 * A self-animating teleporter tile whose action moves the robot to a free cell beside a
 * teleporter. DoAction scans the grid in row-major order from the cell after this one, wrapping at
 * the end. At each teleporter it meets, it tests the four neighbours in an order set by which side
 * of this teleporter the robot stands on. The first empty neighbour becomes the target passed to
 * m_robot.Teleport. Update steps a looping frame counter that Draw uses to pick a column of the
 * teleport bitmap, and both counters are saved per grid cell.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

class TTeleport extends TBaseObject {
	
	/**
	 * The robot's position picks the exit order, and the robot receives the Teleport call.
	 */
	private TRobot m_robot = null;
	
	/**
	 * m_delta counts Updates between frame changes; m_animation is the current frame, counting
	 * down from 11 to 1 and wrapping.
	 */
	private int m_delta = 0;
	private int m_animation = 0;
	
	public static final int TELEPORT_ANIMATION_MIN = 1;
	public static final int TELEPORT_ANIMATION_MAX = 11;
	
	public static final int TELEPORT_DELTA_MIN = 1;
	public static final int TELEPORT_DELTA_MAX = 2; 
	
	public static final int TELEPORT_ANIMATION_RANDOM = 8;
	
	private int m_x = 0;
	private int m_y = 0;
	
	public TTeleport(TRobot A_robot, int A_x, int A_y) {
		
		m_robot = A_robot;
		
		m_delta = TELEPORT_DELTA_MIN;
		// Math.random() times 8, cast to int, is 0 to 7, so the start frame is 1 to 8 and
		// teleporters built together need not show the same frame.
		m_animation = (int)(Math.random() * TELEPORT_ANIMATION_RANDOM) + TELEPORT_ANIMATION_MIN;
		
		m_x = A_x;
		m_y = A_y;
	}
	
	public void Reset() {
		
		// Setting 0 rather than 1 makes the next frame change come after three Updates instead of
		// two.
		m_delta = TELEPORT_DELTA_MIN - 1;
	}
	
	public int GetType() {
		
		return OBJECT_TYPE_TELEPORT;
	}
	
	public boolean IsTailAvailable() {
		
		return false;
	}
	
	public void DoAction(TBaseObject[][] A_arrayObjects) {
		
		// *****************************
		// Finding of the Destination...
		// *****************************	
		
		boolean destinationIsFound = false;
		
		// Default target is the robot's own cell, used if the scan ends without a match.
		int dstX = m_robot.GetX();
		int dstY = m_robot.GetY();
		int i = m_x;
		int j = m_y;
		
		// Loops until some teleport has a free neighbour of type 112. If none qualifies, including
		// this teleport, the scan ends once it is back at this teleport.
		while (!destinationIsFound) {
			
			// scan the map row by row, wrapping around to the start
			i++;
			// The scan limits are the grid size; wrapping at the end lets the search reach
			// this teleport again, so a lone teleport can send the robot back beside itself.
			if (i == TPlanet.PLANET_TILE_MAX_X) { i = 0; j++;
			
				if (j == TPlanet.PLANET_TILE_MAX_Y) { i = 0; j = 0; }
			}
				
			if (A_arrayObjects[i][j].GetType() == TBaseObject.OBJECT_TYPE_TELEPORT) {
				
				// shall we find right destination for robot?			
				if ((m_robot.GetX() == (m_x - 1)) && (m_robot.GetY() == m_y)) {
					
					if (A_arrayObjects[i + 1][j].GetType() == TBaseObject.OBJECT_TYPE_EMPTY) { destinationIsFound = true; dstX = i + 1; dstY = j; } 
					else if (A_arrayObjects[i][j + 1].GetType() == TBaseObject.OBJECT_TYPE_EMPTY) { destinationIsFound = true; dstX = i; dstY = j + 1; }
					else if (A_arrayObjects[i][j - 1].GetType() == TBaseObject.OBJECT_TYPE_EMPTY) { destinationIsFound = true; dstX = i; dstY = j - 1; }
					else if (A_arrayObjects[i - 1][j].GetType() == TBaseObject.OBJECT_TYPE_EMPTY) { destinationIsFound = true; dstX = i - 1; dstY = j; }
				} 
				else if ((m_robot.GetX() == (m_x + 1)) && (m_robot.GetY() == m_y)) {
					
					if (A_arrayObjects[i - 1][j].GetType() == TBaseObject.OBJECT_TYPE_EMPTY) { destinationIsFound = true; dstX = i - 1; dstY = j; } 
					else if (A_arrayObjects[i][j + 1].GetType() == TBaseObject.OBJECT_TYPE_EMPTY) { destinationIsFound = true; dstX = i; dstY = j + 1; }
					else if (A_arrayObjects[i][j - 1].GetType() == TBaseObject.OBJECT_TYPE_EMPTY) { destinationIsFound = true; dstX = i; dstY = j - 1; } 
					else if (A_arrayObjects[i + 1][j].GetType() == TBaseObject.OBJECT_TYPE_EMPTY) { destinationIsFound = true; dstX = i + 1; dstY = j; }
				} 
				else if ((m_robot.GetX() == m_x) && (m_robot.GetY() == (m_y - 1))) {
								
					if (A_arrayObjects[i][j + 1].GetType() == TBaseObject.OBJECT_TYPE_EMPTY) { destinationIsFound = true; dstX = i; dstY = j + 1; } 
					else if (A_arrayObjects[i - 1][j].GetType() == TBaseObject.OBJECT_TYPE_EMPTY) { destinationIsFound = true; dstX = i - 1; dstY = j; } 
					else if (A_arrayObjects[i + 1][j].GetType() == TBaseObject.OBJECT_TYPE_EMPTY) { destinationIsFound = true; dstX = i + 1; dstY = j; } 
					else if (A_arrayObjects[i][j - 1].GetType() == TBaseObject.OBJECT_TYPE_EMPTY) { destinationIsFound = true; dstX = i; dstY = j - 1; }
				} 
				else if ((m_robot.GetX() == m_x) && (m_robot.GetY() == (m_y + 1))) {
					
					if (A_arrayObjects[i][j - 1].GetType() == TBaseObject.OBJECT_TYPE_EMPTY) { destinationIsFound = true; dstX = i; dstY = j - 1; } 
					else if (A_arrayObjects[i - 1][j].GetType() == TBaseObject.OBJECT_TYPE_EMPTY) { destinationIsFound = true; dstX = i - 1; dstY = j; } 
					else if (A_arrayObjects[i + 1][j].GetType() == TBaseObject.OBJECT_TYPE_EMPTY) { destinationIsFound = true; dstX = i + 1; dstY = j; } 
					else if (A_arrayObjects[i][j + 1].GetType() == TBaseObject.OBJECT_TYPE_EMPTY) { destinationIsFound = true; dstX = i; dstY = j + 1; }
				}
			} 
			
			// Checked after the neighbour tests, so this teleporter itself is examined before the
			// lap ends.
			if ((i == m_x) && (j == m_y)) break;
		}
		
		// dstX/dstY still hold the robot's own cell when no branch matched, for example when the
		// robot is not next to this teleporter.
		m_robot.Teleport(dstX, dstY);
		
	}
	
	/**
	 * Never destroyed, not even by a bomb, and false also ends any shot that reaches this cell.
	 */
	public boolean Explode(boolean A_bomb) {
		
		return false;
	}
	
	public void Update(TBaseObject[][] A_arrayObjects) {
		
		// animation
		m_delta++;
		// With MIN 1 and MAX 2 the frame changes on every second Update: delta goes 1, 2, then 3
		// resets it to 1 and moves the frame down one.
		if (m_delta > TELEPORT_DELTA_MAX) {
			
			m_delta = TELEPORT_DELTA_MIN;
			
			m_animation--;
			// Below frame 1 the cycle restarts at 11, giving an 11-frame loop.
			if (m_animation < TELEPORT_ANIMATION_MIN) m_animation = TELEPORT_ANIMATION_MAX;
		}
	}
	
	public void Draw(Canvas A_canvas, int A_posX, int A_posY) {
		
		//
		// Calculation of Source and Destination Rectangles
		//
		
		Rect srcRect = new Rect (SYSGlobal.VALUE_TAIL_WIDTH * m_animation - SYSGlobal.VALUE_TAIL_WIDTH, 0, SYSGlobal.VALUE_TAIL_WIDTH * m_animation, SYSGlobal.VALUE_TAIL_HEIGHT);

		// Frame n is read from x = (n-1)*W to n*W of the teleport bitmap (frame 4 spans 3W to 4W)
		// and drawn into one tile at A_posX, A_posY.
		Rect deviceRect = new Rect (A_posX, A_posY, SYSGlobal.VALUE_TAIL_WIDTH + A_posX, SYSGlobal.VALUE_TAIL_HEIGHT + A_posY);
		
		A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetTeleport(), srcRect, deviceRect, null);
	}
	
	public void Logic(Canvas A_canvas, int A_posX, int A_posY) {
		
		Paint paint = new Paint();
		
		paint.setStyle(Paint.Style.STROKE);
		// Gray outline inset by LOGIC_STROKE_DELTA on each side of the tile.
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(LOGIC_STROKE_WIDTH);
		
		A_canvas.drawRect(A_posX + LOGIC_STROKE_DELTA, A_posY + LOGIC_STROKE_DELTA, A_posX + SYSGlobal.VALUE_TAIL_WIDTH - LOGIC_STROKE_DELTA, A_posY + SYSGlobal.VALUE_TAIL_HEIGHT - LOGIC_STROKE_DELTA, paint);
	}
	
	public void SaveInstance(Bundle A_instance, int A_idX, int A_idY) {
		
		if (A_instance != null) {
			
			// Only the animation counters are stored, since position and robot come from the
			// constructor; the grid cell in each key keeps every teleporter's values apart.
			A_instance.putInt(String.format("Teleport_m_delta_%d_%d", A_idX, A_idY), m_delta);
			A_instance.putInt(String.format("Teleport_m_animation_%d_%d", A_idX, A_idY), m_animation);
		}
	}
	
	public void LoadInstance(Bundle A_instance, int A_idX, int A_idY) {
		
		if (A_instance != null) {
			
			m_delta = A_instance.getInt(String.format("Teleport_m_delta_%d_%d", A_idX, A_idY));
			m_animation = A_instance.getInt(String.format("Teleport_m_animation_%d_%d", A_idX, A_idY));
		}
	}
	
	public void UpdateReference(TBaseObject[][] A_arrayObjects, Bundle A_instance, int A_idX, int A_idY) {
	}
}
