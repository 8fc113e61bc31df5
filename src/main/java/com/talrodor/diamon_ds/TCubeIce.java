/*
 * Pushable ice block that keeps sliding across the grid until something stops it. DoAction moves
 * the block one cell in the robot's direction at once in the grid. It also sets a pixel offset of
 * one tile pointing back toward the old cell. Update shrinks that offset each call and, on
 * reaching zero, moves on into the next cell while that cell is empty. Draw adds the offset, so
 * the sprite glides between cells. Only a bomb explosion flags the block; Update then leaves an
 * empty cell plus explosion and fragment effects.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

class TCubeIce extends TBaseObject
{
	/**
	 * Selects source x from 3W to 4W, the fourth tile of the sheet's top row.
	 */
	public static final int CUBE_ICE_ID = 4;
	
	private TExplosionsArray m_explosionsArray = null;
	private TFragmentsArray m_fragmentsArray = null;
	private TRobot m_robot = null;
	private boolean m_toBeRemoved = false;
	
	private int m_x = 0;
	private int m_y = 0;
	/**
	 * Pixel offset of the sprite from its grid cell. A positive offset means the sprite is still
	 * drawn right of (or below) its cell and moves left (or up).
	 */
	private int m_internalX = 0;
	private int m_internalY = 0;
	/**
	 * Pixels the offset shrinks by per Update; zero once a slide is blocked.
	 */
	private int m_internalV = 0;
	
	private Rect m_srcRect = null;

	public TCubeIce(
			TExplosionsArray explosionsArray,
			TFragmentsArray fragmentsArray,
			TRobot robot,
			int x, int y)
	{
		m_explosionsArray = explosionsArray;
		m_fragmentsArray = fragmentsArray;
		m_robot = robot;
		m_toBeRemoved = false;
		
		m_x = x;
		m_y = y;
		m_internalX = 0;
		m_internalY = 0;
		m_internalV = 0;
		
		m_srcRect = new Rect(
				(CUBE_ICE_ID * SYSGlobal.VALUE_TAIL_WIDTH) - SYSGlobal.VALUE_TAIL_WIDTH,
				(1 * SYSGlobal.VALUE_TAIL_HEIGHT) - SYSGlobal.VALUE_TAIL_HEIGHT,
				(CUBE_ICE_ID * SYSGlobal.VALUE_TAIL_WIDTH),
				(1 * SYSGlobal.VALUE_TAIL_HEIGHT)
				);
	}

	public int GetType() { return OBJECT_TYPE_CUBE_ICE; }
	public boolean IsTailAvailable() { return false; }
	
	// Pushed by the robot: slides one tile in the robot's direction if that tile is empty (type 112)
	public void DoAction(TBaseObject[][] objects)
	{
		// Nothing changes if the target cell is not empty or the direction matches none of the
		// four. The swap moves the empty object into the old cell; the neighbouring index must be
		// inside the grid.
		if (m_robot.GetDirection() == TRobot.ROBOT_DIRECTION_UP)
		{
			if (objects[m_x][m_y-1].GetType() == TBaseObject.OBJECT_TYPE_EMPTY)
			{
				m_internalX = 0;
				// The grid cell changes now; the +H offset keeps the sprite drawn over the old
				// cell until Update reduces it to zero.
				m_internalY = SYSGlobal.VALUE_TAIL_HEIGHT;
				m_internalV = SYSGlobal.FACTOR_ROBOT_MOVE_V;
				
				TBaseObject tempTail = objects[m_x][m_y-1];
				objects[m_x][m_y-1] = objects[m_x][m_y];
				objects[m_x][m_y] = tempTail;
				
				--m_y;
			}
		}
		else if (m_robot.GetDirection() == TRobot.ROBOT_DIRECTION_DOWN)
		{
			if (objects[m_x][m_y + 1].GetType() == TBaseObject.OBJECT_TYPE_EMPTY)
			{
				m_internalX = 0;
				m_internalY = -SYSGlobal.VALUE_TAIL_HEIGHT;
				m_internalV = SYSGlobal.FACTOR_ROBOT_MOVE_V;
				
				TBaseObject tempTail = objects[m_x][m_y + 1];
				objects[m_x][m_y + 1] = objects[m_x][m_y];
				objects[m_x][m_y] = tempTail;
				
				++m_y;
			}
		}
		else if (m_robot.GetDirection() == TRobot.ROBOT_DIRECTION_LEFT)
		{
			if (objects[m_x-1][m_y].GetType() == TBaseObject.OBJECT_TYPE_EMPTY)
			{
				m_internalX = SYSGlobal.VALUE_TAIL_WIDTH;
				m_internalY = 0;
				m_internalV = SYSGlobal.FACTOR_ROBOT_MOVE_V;
				
				TBaseObject tempTail = objects[m_x-1][m_y];
				objects[m_x-1][m_y] = objects[m_x][m_y];
				objects[m_x][m_y] = tempTail;
				
				--m_x;
			}
		}
		else if (m_robot.GetDirection() == TRobot.ROBOT_DIRECTION_RIGHT)
		{
			if (objects[m_x+1][m_y].GetType() == TBaseObject.OBJECT_TYPE_EMPTY)
			{
				m_internalX = -SYSGlobal.VALUE_TAIL_WIDTH;
				m_internalY = 0;
				m_internalV = SYSGlobal.FACTOR_ROBOT_MOVE_V;
				
				TBaseObject tempTail = objects[m_x+1][m_y];
				objects[m_x+1][m_y] = objects[m_x][m_y];
				objects[m_x][m_y] = tempTail;
				
				++m_x;
			}
		}
	}
	
	/**
	 * A cannon shot calls Explode(false) and so leaves the block in place; the result is false
	 * either way.
	 */
	public boolean Explode(boolean bombExplosion)
	{
		if (bombExplosion)
		{
			m_toBeRemoved = true;
		}
		
		return false;
	}
	
	public void Update(TBaseObject[][] objects)
	{
		// The explosion and fragments start at the cell plus the current offset, matching where
		// the block is drawn mid-slide.
		if (m_toBeRemoved)
		{
			objects[m_x][m_y] = new TEmpty();
			
			m_explosionsArray.Activate(
					m_x, m_y,
					m_internalX, m_internalY,
					TExplosionsArray.EXPLOSION_TYPE_SMALL);
			m_fragmentsArray.Activate(
					m_x, m_y,
					m_internalX, m_internalY);
		}
		
		// Keep sliding while the next tile in the movement direction is empty
		if (m_internalX > 0)
		{
			// For example, if W is 32 and the speed is 4, the offset goes 32, 28, …, 0 over eight
			// Updates. The equality test assumes the tile size is a multiple of the speed.
			m_internalX -= m_internalV;
			if (m_internalX == 0)
			{
				// At the cell: if the next cell left is free, reload a full-tile offset and swap
				// again; otherwise zero the speed so the block rests.
				if (objects[m_x - 1][m_y].GetType() == TBaseObject.OBJECT_TYPE_EMPTY)
				{
					m_internalX = SYSGlobal.VALUE_TAIL_WIDTH;
					m_internalY = 0;
					
					TBaseObject tempTail = objects[m_x - 1][m_y];
					objects[m_x - 1][m_y] = objects[m_x][m_y];
					objects[m_x][m_y] = tempTail;
					
					--m_x;
				}
				else
				{
					m_internalV = 0;
				}
			}
		}
		else if (m_internalX < 0)
		{
			// Rightward slide: the negative offset climbs toward zero, then m_x + 1 is checked.
			m_internalX += m_internalV;
			if (m_internalX == 0)
			{
				if (objects[m_x + 1][m_y].GetType() == TBaseObject.OBJECT_TYPE_EMPTY)
				{
					m_internalX = -SYSGlobal.VALUE_TAIL_WIDTH - m_internalV;
					m_internalY = 0;
					
					TBaseObject tempTail = objects[m_x + 1][m_y];
					objects[m_x + 1][m_y] = objects[m_x][m_y];
					objects[m_x][m_y] = tempTail;
					
					++m_x;
				}				
				else
				{
					m_internalV = 0;
				}
			}
		}
		else if (m_internalY > 0)
		{
			// Vertical slides repeat the pattern on m_internalY, checking m_y - 1 going up and m_y
			// + 1 going down.
			m_internalY -= m_internalV;
			if (m_internalY == 0)
			{
				if (objects[m_x][m_y - 1].GetType() == TBaseObject.OBJECT_TYPE_EMPTY)
				{
					m_internalX = 0;
					m_internalY = SYSGlobal.VALUE_TAIL_HEIGHT;
					
					TBaseObject tempTail = objects[m_x][m_y - 1];
					objects[m_x][m_y - 1] = objects[m_x][m_y];
					objects[m_x][m_y] = tempTail;
					
					--m_y;
				}
				else
				{
					m_internalV = 0;
				}
			}
		}
		else if (m_internalY < 0)
		{
			m_internalY += m_internalV;
			if (m_internalY == 0)
			{
				if (objects[m_x][m_y + 1].GetType() == TBaseObject.OBJECT_TYPE_EMPTY)
				{
					m_internalX = 0;
					m_internalY = -SYSGlobal.VALUE_TAIL_HEIGHT - m_internalV;
					
					TBaseObject tempTail = objects[m_x][m_y + 1];
					objects[m_x][m_y + 1] = objects[m_x][m_y];
					objects[m_x][m_y] = tempTail;
					
					++m_y;
				}
				else
				{
					m_internalV = 0;
				}
			}
		}
	}
	
	public void Draw(Canvas canvas, int positionX, int positionY)
	{
		// Shifts the sprite from its cell toward the cell it came from.
		int x = positionX + m_internalX;
		int y = positionY + m_internalY;
		
		Rect dstRect = new Rect(
				x, y,
				x + SYSGlobal.VALUE_TAIL_WIDTH,
				y + SYSGlobal.VALUE_TAIL_HEIGHT);
		
		canvas.drawBitmap(CNTBitmapProvider.Acquire().GetObject(), m_srcRect, dstRect, null);
	}
	
	public void Logic(Canvas canvas, int positionX, int positionY)
	{
		Paint logicPaint = new Paint();
		logicPaint.setStyle(Paint.Style.STROKE);
		logicPaint.setColor(Color.BLACK);
		logicPaint.setStrokeWidth(LOGIC_STROKE_WIDTH);
		
		canvas.drawRect(
				positionX + LOGIC_STROKE_DELTA,
				positionY + LOGIC_STROKE_DELTA,
				positionX + SYSGlobal.VALUE_TAIL_WIDTH - LOGIC_STROKE_DELTA,
				positionY + SYSGlobal.VALUE_TAIL_HEIGHT - LOGIC_STROKE_DELTA,
				logicPaint);
	}
	
	/**
	 * Stores the removal flag, offset and speed so a slide in progress resumes after restore;
	 * m_x/m_y are not stored and must match posX/posY.
	 */
	public void SaveInstance(Bundle outInstance, int posX, int posY)
	{
		if (null != outInstance)
		{
			outInstance.putBoolean(
					String.format("CubeIce_m_toBeRemoved_%d_%d", posX, posY),
					m_toBeRemoved);
			
			outInstance.putInt(
					String.format("CubeIce_m_internalX_%d_%d", posX, posY),
					m_internalX);
			
			outInstance.putInt(
					String.format("CubeIce_m_internalY_%d_%d", posX, posY),
					m_internalY);
			
			outInstance.putInt(
					String.format("CubeIce_m_internalV_%d_%d", posX, posY),
					m_internalV);
		}
	}
	
	/**
	 * Bundle returns false and 0 for missing keys, leaving the block at rest and not flagged.
	 */
	public void LoadInstance(Bundle inInstance, int posX, int posY)
	{
		if (null != inInstance)
		{
			m_toBeRemoved = inInstance.getBoolean(
					String.format("CubeIce_m_toBeRemoved_%d_%d", posX, posY));
			
			m_internalX = inInstance.getInt(
					String.format("CubeIce_m_internalX_%d_%d", posX, posY));
			
			m_internalY = inInstance.getInt(
					String.format("CubeIce_m_internalY_%d_%d", posX, posY));
			
			m_internalV = inInstance.getInt(
					String.format("CubeIce_m_internalV_%d_%d", posX, posY));
		}
	}
	
	public void UpdateReference(TBaseObject[][] arrayObjects, Bundle inInstance, int posX, int posY)
	{
		
	}
}
