/*
 * Fixed cannon that fires into the grid cell on its right. Each Update first empties that cell if
 * Delete flagged it. Then, while no shot of its own is out, it rolls a random chance to fire. A
 * shot destroys the robot if it stands in that cell, places a TLaserRight there if the cell is
 * empty, or calls Explode(false) on whatever occupies it. The cannon ignores pushes and explosions
 * and saves its two flags into a Bundle.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

class TCannonRight extends TBaseObject
{
	public static final int CANNON_RIGHT_ID = 2;
	
	private TRobot m_robot = null;
	private int m_x = 0;
	private int m_y = 0;
	private boolean m_laser = false;
	private boolean m_delete = false;
	
	private Rect m_srcRect = null;
	
	public TCannonRight(TRobot robot, int x, int y)
	{
		m_robot = robot;
		m_x = x;
		m_y = y;
		
		m_laser = false;
		m_delete = false;
		
		// With ID 2 the source rectangle is (W, 0, 2W, H), the second tile of the sheet's top row.
		m_srcRect = new Rect(
				(CANNON_RIGHT_ID * SYSGlobal.VALUE_TAIL_WIDTH) - SYSGlobal.VALUE_TAIL_WIDTH,
				(1 * SYSGlobal.VALUE_TAIL_HEIGHT) - SYSGlobal.VALUE_TAIL_HEIGHT,
				(CANNON_RIGHT_ID * SYSGlobal.VALUE_TAIL_WIDTH),
				(1 * SYSGlobal.VALUE_TAIL_HEIGHT)
				);
	}
	
	public int GetX()
	{
		return m_x;
	}
	public int GetY()
	{
		return m_y;
	}
	
	public int GetType() { return OBJECT_TYPE_CANNON_RIGHT; }
	public boolean IsTailAvailable() { return false; }
	
	public void DoAction(TBaseObject[][] objects)
	{
	}
	
	/**
	 * Returns false and changes nothing, so explosions never remove the cannon.
	 */
	public boolean Explode(boolean bombExplosion)
	{
		return false;
	}
	
	public void Update(TBaseObject[][] objects)
	{
		// Clearing runs before the firing roll and resets m_laser, so the cannon may fire again in
		// the same Update. Needs m_x + 1 inside the grid.
		if (m_delete)
		{
			m_delete = false;
			m_laser = false;
			
			objects[m_x + 1][m_y] = new TEmpty();
		}
		
		if (!m_laser)
		{
			// Gives an integer in [0, FACTOR_CANNON_RANDOM_MAX), so it fires with chance SET/MAX
			// per Update; for example, SET 5 and MAX 100 gives 5%.
			int random = (int)(Math.random() * SYSGlobal.FACTOR_CANNON_RANDOM_MAX);
			
			if (random < SYSGlobal.FACTOR_CANNON_RANDOM_SET)
			{
				if ((m_robot.GetX() == m_x + 1) && (m_robot.GetY() == m_y))
				{
					m_robot.Explode();
				}
				else if (objects[m_x + 1][m_y].GetType() == TBaseObject.OBJECT_TYPE_EMPTY)
				{
					objects[m_x + 1][m_y] = new TLaserRight(this, m_robot, m_x + 1, m_y);
					m_laser = true;
				}
				else
				{
					// For a blocked cell, m_laser stays false, so the occupant can be hit again on
					// a later roll.
					objects[m_x + 1][m_y].Explode(false);
				}
			}
		}
	}
	
	public void Delete()
	{
		m_delete = true;
	}
	
	public void Draw(Canvas canvas, int positionX, int positionY)
	{
		Rect dstRect = new Rect(
			positionX,
			positionY,
			positionX + SYSGlobal.VALUE_TAIL_WIDTH,
			positionY + SYSGlobal.VALUE_TAIL_HEIGHT);
		
		canvas.drawBitmap(CNTBitmapProvider.Acquire().GetCannon(), m_srcRect, dstRect, null);
	}
	
	public void Logic(Canvas canvas, int positionX, int positionY)
	{
		Paint logicPaint = new Paint();
		logicPaint.setStyle(Paint.Style.STROKE);
		logicPaint.setColor(Color.WHITE);
		logicPaint.setStrokeWidth(LOGIC_STROKE_WIDTH);
		
		canvas.drawRect(
				positionX + LOGIC_STROKE_DELTA,
				positionY + LOGIC_STROKE_DELTA,
				positionX + SYSGlobal.VALUE_TAIL_WIDTH - LOGIC_STROKE_DELTA,
				positionY + SYSGlobal.VALUE_TAIL_HEIGHT - LOGIC_STROKE_DELTA,
				logicPaint);
	}
	
	/**
	 * Keys use the caller's posX/posY, not m_x/m_y, so LoadInstance must get the same position;
	 * robot and coordinates come only from the constructor.
	 */
	public void SaveInstance(Bundle outInstance, int posX, int posY)
	{
		if (null != outInstance)
		{
			outInstance.putBoolean(
					String.format("CannonRight_m_laser_%d_%d", posX, posY),
					m_laser);
			
			outInstance.putBoolean(
					String.format("CannonRight_m_delete_%d_%d", posX, posY),
					m_delete);
		}
	}
	
	public void LoadInstance(Bundle inInstance, int posX, int posY)
	{
		if (null != inInstance)
		{
			m_laser = inInstance.getBoolean(
					String.format("CannonRight_m_laser_%d_%d", posX, posY));
			
			m_delete = inInstance.getBoolean(
					String.format("CannonRight_m_delete_%d_%d", posX, posY));
		}
	}
	
	public void UpdateReference(TBaseObject[][] arrayObjects, Bundle inInstance, int posX, int posY)
	{
		
	}
}
