/*
 * Fixed cannon that fires into the grid cell above it (m_y - 1). Each Update first empties that
 * cell if Delete flagged it. Then, while no shot of its own is out, it rolls a random chance to
 * fire. A shot destroys the robot if it stands there, places a TLaserUp in an empty cell, or calls
 * Explode(false) on the occupant. The cannon ignores pushes and explosions and saves its two flags
 * into a Bundle.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

class TCannonUp extends TBaseObject
{
	public static final int CANNON_UP_ID = 1;
	
	private TRobot m_robot = null;
	private int m_x = 0;
	private int m_y = 0;
	private boolean m_laser = false;
	private boolean m_delete = false;
	
	private Rect m_srcRect = null;
	
	public TCannonUp(TRobot robot, int x, int y)
	{
		m_robot = robot;
		m_x = x;
		m_y = y;
		
		m_laser = false;
		m_delete = false;
		
		// With ID 1 the source rectangle is (0, 0, W, H), the first tile of the sheet's top row.
		m_srcRect = new Rect(
				(CANNON_UP_ID * SYSGlobal.VALUE_TAIL_WIDTH) - SYSGlobal.VALUE_TAIL_WIDTH,
				(1 * SYSGlobal.VALUE_TAIL_HEIGHT) - SYSGlobal.VALUE_TAIL_HEIGHT,
				(CANNON_UP_ID * SYSGlobal.VALUE_TAIL_WIDTH),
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
	
	public int GetType() { return OBJECT_TYPE_CANNON_UP; }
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
		// Clearing comes before the roll and resets m_laser, so a new shot may follow in the same
		// Update. Needs m_y of at least 1.
		if (m_delete)
		{
			m_delete = false;
			m_laser = false;
			
			objects[m_x][m_y - 1] = new TEmpty();
		}
		
		if (!m_laser)
		{
			// Fires with chance SET/MAX per Update; for example, SET 5 and MAX 100 fires on about
			// one Update in twenty.
			int random = (int)(Math.random() * SYSGlobal.FACTOR_CANNON_RANDOM_MAX);
			
			if (random < SYSGlobal.FACTOR_CANNON_RANDOM_SET)
			{
				if ((m_robot.GetX() == m_x) && (m_robot.GetY() == m_y - 1))
				{
					m_robot.Explode();
				}
				else if (objects[m_x][m_y - 1].GetType() == TBaseObject.OBJECT_TYPE_EMPTY)
				{
					objects[m_x][m_y - 1] = new TLaserUp(this, m_robot, m_x, m_y - 1);
					m_laser = true;
				}
				else
				{
					// m_laser stays false here, so a blocking object keeps receiving non-bomb
					// explosions on later successful rolls.
					objects[m_x][m_y - 1].Explode(false);
				}
			}
		}
	}
	
	public void Delete()
	{
		// Only raises a flag; the cell above is emptied on the next Update.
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
	 * Keys use the caller's posX/posY, so loading must use the same position; position and robot
	 * are not stored.
	 */
	public void SaveInstance(Bundle outInstance, int posX, int posY)
	{
		if (null != outInstance)
		{
			outInstance.putBoolean(
					String.format("CannonUp_m_laser_%d_%d", posX, posY),
					m_laser);
			
			outInstance.putBoolean(
					String.format("CannonUp_m_delete_%d_%d", posX, posY),
					m_delete);
		}
	}
	
	public void LoadInstance(Bundle inInstance, int posX, int posY)
	{
		if (null != inInstance)
		{
			m_laser = inInstance.getBoolean(
					String.format("CannonUp_m_laser_%d_%d", posX, posY));
			
			m_delete = inInstance.getBoolean(
					String.format("CannonUp_m_delete_%d_%d", posX, posY));
		}
	}
	
	public void UpdateReference(TBaseObject[][] arrayObjects, Bundle inInstance, int posX, int posY)
	{
		
	}
}
