/*
 * Models one tile-sized segment of a laser beam running leftward across the object grid. Each
 * Update widens the segment from the right edge of its tile. Once the tile is full, the segment
 * either explodes the robot or a blocker in the cell to the left, or places a new segment in that
 * empty cell that links back to it. When a segment shrinks to zero it calls Delete on its cannon
 * or on the segment that spawned it. That owner clears its left neighbour on its next Update and
 * shrinks in turn, so the beam unwinds back to the cannon.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

class TLaserLeft extends TBaseObject
{
	/**
	 * Owner to notify after full retraction; null for segments spawned by another segment.
	 */
	private TCannonLeft m_cannon = null;
	/**
	 * Segment to the right that spawned this one; null when the owner is a cannon or there is
	 * none.
	 */
	private TLaserLeft m_laser = null;
	private TRobot m_robot = null;
	/**
	 * Set by Delete; the next Update uses it to clear the child cell and reverse direction.
	 */
	private boolean m_delete = false;
	private int m_x = 0;
	private int m_y = 0;
	/**
	 * Width step per Update: positive grows, negative shrinks, zero holds at full width.
	 */
	private int m_v = 0;
	/**
	 * Drawn beam width in pixels, kept between 0 and VALUE_TAIL_WIDTH.
	 */
	private int m_delta = 0;
	
	public TLaserLeft(TCannonLeft cannon, TRobot robot, int x, int y)
	{
		m_x = x;
		m_y = y;
		m_v = SYSGlobal.FACTOR_CANNON_LASER_V;
		m_delta = 0;
		m_cannon = cannon;
		m_laser = null;
		m_delete = false;
		m_robot = robot;
	}
	
	public TLaserLeft(TLaserLeft laser, TRobot robot, int x, int y)
	{
		m_x = x;
		m_y = y;
		m_v = SYSGlobal.FACTOR_CANNON_LASER_V;
		m_delta = 0;
		m_cannon = null;
		m_laser = laser;
		m_delete = false;
		m_robot = robot;
	}	
	
	public TLaserLeft(TRobot robot, int x, int y)
	{
		m_x = x;
		m_y = y;
		m_v = SYSGlobal.FACTOR_CANNON_LASER_V;
		m_delta = 0;
		m_cannon = null;
		m_laser = null;
		m_delete = false;
		m_robot = robot;
	}	
	
	public int GetX()
	{
		return m_x;
	}
	
	public int GetY()
	{
		return m_y;
	}
	
	public int GetType()
	{
		return OBJECT_TYPE_LASER_LEFT;
	}

	public boolean IsTailAvailable()
	{
		return false;
	}

	public void DoAction(TBaseObject[][] arrayObjects)
	{
		
	}
	
	public boolean Explode(boolean bomb)
	{
		return false;
	}
	
	public void Update(TBaseObject[][] arrayObjects)
	{
		if (m_delete == true){
			m_delete = false;
			m_v = -1 * SYSGlobal.FACTOR_CANNON_LASER_V;
			// The child sits one column to the left, so that is the cell replaced with TEmpty.
			arrayObjects[m_x - 1][m_y] = new TEmpty();
		}
		
		if (m_v > 0){
			// A robot in this cell reverses the beam, and execution continues, so the same update
			// already subtracts one step from delta.
			if ((m_robot.GetX() == m_x) && (m_robot.GetY() == m_y)){
				m_robot.Explode();
				m_v = -1 * SYSGlobal.FACTOR_CANNON_LASER_V;
			}
			m_delta += m_v;
			// Compared against tile width because the beam is horizontal; delta must pass the
			// width, not just reach it, before it is clamped.
			if (m_delta > SYSGlobal.VALUE_TAIL_WIDTH)
			{
				m_delta = SYSGlobal.VALUE_TAIL_WIDTH;
				m_v = 0;

				// A robot in the next cell to the left is hit once the tile is full.
				if ((m_robot.GetX() == (m_x - 1)) && (m_robot.GetY() == m_y)){
					m_robot.Explode();
					m_v = -1 * SYSGlobal.FACTOR_CANNON_LASER_V;
				}else{

					// An empty neighbour gets a new segment linked back here, and this one holds
					// at full width.
					if (arrayObjects[m_x - 1][m_y].GetType() == TBaseObject.OBJECT_TYPE_EMPTY){
						arrayObjects[m_x - 1][m_y] = new TLaserLeft(this, m_robot, m_x - 1, m_y);	
						m_v = 0;
					}else{
						// Any other neighbour is told to explode, and the beam retracts whatever
						// the result.
						arrayObjects[m_x - 1][m_y].Explode(false);
						m_v = -1 * SYSGlobal.FACTOR_CANNON_LASER_V;
					}
				}
			}
		}else if (m_v < 0){
			m_delta += m_v;
			// Fully retracted: notify the owner, which clears this cell on its next Update.
			if (m_delta < 0){
				m_delta = 0;
				m_v = 0;
				if (m_cannon != null){
					m_cannon.Delete();
				}else if (m_laser != null){
					m_laser.Delete();
				}
			}
		}
	}
	
	public void Delete()
	{
		m_delete = true;
	}	

	public void Draw(Canvas canvas, int posX, int posY)
	{
		// Takes the rightmost delta pixels of the bitmap's first tile-width column and
		// right-aligns them in the tile, so the beam grows from the right edge toward the left.
		Rect src = new Rect(SYSGlobal.VALUE_TAIL_WIDTH - m_delta, 0, SYSGlobal.VALUE_TAIL_WIDTH, 
									SYSGlobal.VALUE_TAIL_HEIGHT);
		Rect dst = new Rect(SYSGlobal.VALUE_TAIL_WIDTH + posX - m_delta, posY, SYSGlobal.VALUE_TAIL_WIDTH + posX, 
									SYSGlobal.VALUE_TAIL_HEIGHT + posY);

		CNTBitmapProvider provider = CNTBitmapProvider.Acquire();
		canvas.drawBitmap(provider.GetLaser(), src, dst, null);
	}
	
	public void Logic(Canvas canvas, int posX, int posY)
	{
		  // Debug outline of the full tile, independent of the current beam width.
		  Paint paint = new Paint();
    	  paint.setStyle(Paint.Style.STROKE);
    	  paint.setColor(Color.WHITE);
    	  paint.setStrokeWidth(LOGIC_STROKE_WIDTH);
    	  canvas.drawRect(posX + LOGIC_STROKE_DELTA, posY + LOGIC_STROKE_DELTA, SYSGlobal.VALUE_TAIL_WIDTH + posX - LOGIC_STROKE_DELTA, 
    			  						SYSGlobal.VALUE_TAIL_HEIGHT + posY - LOGIC_STROKE_DELTA, paint);
	}
	
	public void SaveInstance(Bundle instance, int idX, int idY)
	{
		if (instance != null)
		{
			// Keys combine a LaserLeft prefix with the cell indices, keeping them apart from other
			// objects' entries.
			instance.putBoolean(String.format("LaserLeft_m_delete_%d_%d", idX, idY), m_delete);
			instance.putInt(String.format("LaserLeft_m_v_%d_%d", idX, idY), m_v);
			instance.putInt(String.format("LaserLeft_m_delta_%d_%d", idX, idY), m_delta);
			
			// Cannon and laser links share the X/Y keys; since constructors set at most one link,
			// only one pair is written.
			if (m_cannon != null){
				instance.putBoolean(String.format("LaserLeft_referenceCannon_%d_%d", idX, idY), true);				
				instance.putInt(String.format("LaserLeft_referenceX_%d_%d", idX, idY), m_cannon.GetX());
				instance.putInt(String.format("LaserLeft_referenceY_%d_%d", idX, idY), m_cannon.GetY());
			}else{
				instance.putBoolean(String.format("LaserLeft_referenceCannon_%d_%d", idX, idY), false);
			}
			
			if (m_laser != null){
				instance.putBoolean(String.format("LaserLeft_referenceLaser_%d_%d", idX, idY), true);				
				instance.putInt(String.format("LaserLeft_referenceX_%d_%d", idX, idY), m_laser.GetX());
				instance.putInt(String.format("LaserLeft_referenceY_%d_%d", idX, idY), m_laser.GetY());
			}else{
				instance.putBoolean(String.format("LaserLeft_referenceLaser_%d_%d", idX, idY), false);
			}
		}
	}
	
	public void LoadInstance(Bundle instance, int idX, int idY)
	{
		if (instance != null)
		{
			// Only motion state is restored here; links need the whole grid and are resolved in
			// UpdateReference.
			m_delete = instance.getBoolean(String.format("LaserLeft_m_delete_%d_%d", idX, idY));
			m_v = instance.getInt(String.format("LaserLeft_m_v_%d_%d", idX, idY));
			m_delta = instance.getInt(String.format("LaserLeft_m_delta_%d_%d", idX, idY));
		}
	}

	public void UpdateReference(TBaseObject[][] arrayObjects, Bundle instance, int idX, int idY)
	{
		if (instance != null)
		{
			// The saved flags decide which link to rebuild; a cell holding a different type leaves
			// the link null rather than risk a bad cast.
			boolean referenceCannon = instance.getBoolean(String.format("LaserLeft_referenceCannon_%d_%d", idX, idY));
			if (referenceCannon)
			{
				int x = instance.getInt(String.format("LaserLeft_referenceX_%d_%d", idX, idY));
				int y = instance.getInt(String.format("LaserLeft_referenceY_%d_%d", idX, idY));
				if ((arrayObjects[x][y] != null) && (arrayObjects[x][y].GetType() == TBaseObject.OBJECT_TYPE_CANNON_LEFT))
				{
					m_cannon = (TCannonLeft)(arrayObjects[x][y]);
				}
			}
			
			boolean referenceLaser = instance.getBoolean(String.format("LaserLeft_referenceLaser_%d_%d", idX, idY));
			if (referenceLaser)
			{
				int x = instance.getInt(String.format("LaserLeft_referenceX_%d_%d", idX, idY));
				int y = instance.getInt(String.format("LaserLeft_referenceY_%d_%d", idX, idY));
				if ((arrayObjects[x][y] != null) && (arrayObjects[x][y].GetType() == TBaseObject.OBJECT_TYPE_LASER_LEFT))
				{
					m_laser = (TLaserLeft)(arrayObjects[x][y]);
				}
			}
   		}		
	}
}
