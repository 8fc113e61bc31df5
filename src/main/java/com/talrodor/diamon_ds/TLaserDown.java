/*
 * Models one tile-sized segment of a downward laser beam on the object grid. Each Update lengthens
 * the segment down its tile. Once the tile is full, the segment does one of three things: it
 * explodes the robot, it explodes a blocking object below, or it places a new segment in the empty
 * cell below that links back to it. Retracting runs the other way. A segment that shrinks to zero
 * calls Delete on its cannon or on the segment that spawned it. That owner clears the cell below
 * on its next Update and starts shrinking too, so the chain unwinds from the tip back to the
 * cannon.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

class TLaserDown extends TBaseObject
{
	/**
	 * Owner to notify once this segment has fully retracted; null for segments spawned by another
	 * segment.
	 */
	private TCannonDown m_cannon = null;
	/**
	 * Segment directly above that spawned this one; null when the owner is a cannon or there is
	 * none.
	 */
	private TLaserDown m_laser = null;
	private TRobot m_robot = null;
	/**
	 * Set by Delete and consumed by the next Update, which removes the child segment below and
	 * starts retracting.
	 */
	private boolean m_delete = false;
	private int m_x = 0;
	private int m_y = 0;
	/**
	 * Growth step per Update: positive extends, negative retracts, zero holds.
	 */
	private int m_v = 0;
	/**
	 * Drawn beam length in pixels, kept between 0 and VALUE_TAIL_HEIGHT.
	 */
	private int m_delta = 0;
	
	public TLaserDown(TCannonDown cannon, TRobot robot, int x, int y)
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
	
	public TLaserDown(TLaserDown laser, TRobot robot, int x, int y)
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
	
	public TLaserDown(TRobot robot, int x, int y)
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
		return OBJECT_TYPE_LASER_DOWN;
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
		// Handled before movement, so the child below becomes TEmpty in the same update that this
		// segment starts retracting.
		if (m_delete == true){
			m_delete = false;
			m_v = -1 * SYSGlobal.FACTOR_CANNON_LASER_V;
			arrayObjects[m_x][m_y + 1] = new TEmpty();
		}
		
		if (m_v > 0){
			// A robot standing in this cell stops the beam at once and sends it back.
			if ((m_robot.GetX() == m_x) && (m_robot.GetY() == m_y)){
				m_robot.Explode();
				m_v = -1 * SYSGlobal.FACTOR_CANNON_LASER_V;
			}else if (arrayObjects[m_x][m_y].Explode(false) == true){
				m_v = -1 * SYSGlobal.FACTOR_CANNON_LASER_V;
			}else{
				m_delta += m_v;
				// Strict comparison: with, say, a step of 8 and a height of 32, delta runs 8, 16,
				// 24, 32, 40 and is clamped back to 32 on the fifth update.
				if (m_delta > SYSGlobal.VALUE_TAIL_HEIGHT)
				{
					m_delta = SYSGlobal.VALUE_TAIL_HEIGHT;
					m_v = 0;

					if ((m_robot.GetX() == m_x) && (m_robot.GetY() == (m_y + 1))){
						m_robot.Explode();
						m_v = -1 * SYSGlobal.FACTOR_CANNON_LASER_V;
					}else{

						// Empty cell below: extend by one segment that points back here, then hold
						// at full length until that segment asks this one to delete.
						if (arrayObjects[m_x][m_y + 1].GetType() == TBaseObject.OBJECT_TYPE_EMPTY){
							arrayObjects[m_x][m_y + 1] = new TLaserDown(this, m_robot, m_x, m_y + 1);	
							m_v = 0;
						}else{
							// Anything else below is told to explode, and the beam retracts
							// whatever the result.
							arrayObjects[m_x][m_y + 1].Explode(false);
							m_v = -1 * SYSGlobal.FACTOR_CANNON_LASER_V;
						}
					}
				}
			}
		}else if (m_v < 0){
			m_delta += m_v;
			// Fully retracted: notify the owner, whose next Update replaces this cell with TEmpty.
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
		// Takes the bitmap's second tile-width column, cropped to the current length, and draws it
		// from the tile's top edge so the beam grows downward.
		Rect src = new Rect(SYSGlobal.VALUE_TAIL_WIDTH, 0, SYSGlobal.VALUE_TAIL_WIDTH * 2, m_delta);
		Rect dst = new Rect(posX, posY, SYSGlobal.VALUE_TAIL_WIDTH + posX, m_delta + posY);

		CNTBitmapProvider provider = CNTBitmapProvider.Acquire();
		canvas.drawBitmap(provider.GetLaser(), src, dst, null);
	}
	
	public void Logic(Canvas canvas, int posX, int posY)
	{
		// Debug outline of the whole tile, inset by LOGIC_STROKE_DELTA, drawn regardless of beam
		// length.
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
			// Keys carry the cell indices so each segment gets its own entries in the Bundle.
			instance.putBoolean(String.format("LaserDown_m_delete_%d_%d", idX, idY), m_delete);
			instance.putInt(String.format("LaserDown_m_v_%d_%d", idX, idY), m_v);
			instance.putInt(String.format("LaserDown_m_delta_%d_%d", idX, idY), m_delta);
			
			// Both links write the same X/Y keys; each constructor sets at most one of them, so a
			// single pair is stored.
			if (m_cannon != null){
				instance.putBoolean(String.format("LaserDown_referenceCannon_%d_%d", idX, idY), true);				
				instance.putInt(String.format("LaserDown_referenceX_%d_%d", idX, idY), m_cannon.GetX());
				instance.putInt(String.format("LaserDown_referenceY_%d_%d", idX, idY), m_cannon.GetY());
			}else{
				instance.putBoolean(String.format("LaserDown_referenceCannon_%d_%d", idX, idY), false);
			}
			
			if (m_laser != null){
				instance.putBoolean(String.format("LaserDown_referenceLaser_%d_%d", idX, idY), true);				
				instance.putInt(String.format("LaserDown_referenceX_%d_%d", idX, idY), m_laser.GetX());
				instance.putInt(String.format("LaserDown_referenceY_%d_%d", idX, idY), m_laser.GetY());
			}else{
				instance.putBoolean(String.format("LaserDown_referenceLaser_%d_%d", idX, idY), false);
			}
		}
	}
	
	public void LoadInstance(Bundle instance, int idX, int idY)
	{
		if (instance != null)
		{
			// Restores only motion state; position and robot come from the constructor, and links
			// are rebuilt later in UpdateReference.
			m_delete = instance.getBoolean(String.format("LaserDown_m_delete_%d_%d", idX, idY));
			m_v = instance.getInt(String.format("LaserDown_m_v_%d_%d", idX, idY));
			m_delta = instance.getInt(String.format("LaserDown_m_delta_%d_%d", idX, idY));
		}
	}
	
	public void UpdateReference(TBaseObject[][] arrayObjects, Bundle instance, int idX, int idY)
	{
		if (instance != null)
		{
			// Turns saved grid coordinates back into objects, so the referenced cell must already
			// hold its restored object; the type check guards the cast and leaves the link null on
			// a mismatch.
			boolean referenceCannon = instance.getBoolean(String.format("LaserDown_referenceCannon_%d_%d", idX, idY));
			if (referenceCannon)
			{
				int x = instance.getInt(String.format("LaserDown_referenceX_%d_%d", idX, idY));
				int y = instance.getInt(String.format("LaserDown_referenceY_%d_%d", idX, idY));
				if ((arrayObjects[x][y] != null) && (arrayObjects[x][y].GetType() == TBaseObject.OBJECT_TYPE_CANNON_DOWN))
				{
					m_cannon = (TCannonDown)(arrayObjects[x][y]);
				}
			}
			
			boolean referenceLaser = instance.getBoolean(String.format("LaserDown_referenceLaser_%d_%d", idX, idY));
			if (referenceLaser)
			{
				int x = instance.getInt(String.format("LaserDown_referenceX_%d_%d", idX, idY));
				int y = instance.getInt(String.format("LaserDown_referenceY_%d_%d", idX, idY));
				if ((arrayObjects[x][y] != null) && (arrayObjects[x][y].GetType() == TBaseObject.OBJECT_TYPE_LASER_DOWN))
				{
					m_laser = (TLaserDown)(arrayObjects[x][y]);
				}
			}
   		}		
	}	
}
