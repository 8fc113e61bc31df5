/*
 * Keeps a fixed pool of ten projectiles that move across the tile grid a little on each Update.
 * Activate reuses the slots in turn, so once all ten are used a new shot overwrites the one fired
 * ten shots earlier. Each shot holds a tile cell plus a pixel offset within it and moves by
 * m_moveV pixels per Update. After each step it calls Explode(false) on the tile it is in, and a
 * false result ends its flight. The step size comes from the quality option in
 * ReinitDisplayVariables. The whole pool, including the slot cursor, is written to a Bundle by
 * SaveInstance and read back by Reset.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;

class TShootsArray {
	
	public static final int SHOOT_COUNT = 10;
	
	private Shoot [] m_array = new Shoot[SHOOT_COUNT];
	/**
	 * Slot used by the last Activate. It is advanced before firing, so after a reset the first
	 * shot goes to slot 1.
	 */
	private int m_arrayID = 0;
	
	// ID has to match with the shoot tiles
	public static final int SHOOT_TYPE_LEFT = 1;
	public static final int SHOOT_TYPE_RIGHT = 2;
	public static final int SHOOT_TYPE_UP = 3;
	public static final int SHOOT_TYPE_DOWN = 4;
	
	/**
	 * Pixels a shot moves per Update for standard and HD quality. This also bounds a shot's offset
	 * within its tile.
	 */
	public static final int SHOOT_MOVE_STD_V      = 24;
	public static final int SHOOT_MOVE_HD_V       = 38;
	
	// *****************************
	// Display related variables
	// *****************************
	private int m_moveV = 0;	
	
	// CONSTRUCTOR
	
	public TShootsArray() {
		
		// Sets m_moveV, which every Shoot reads on each Update; call it again if the quality
		// option changes.
		ReinitDisplayVariables();
				
		for (int i = 0; i < SHOOT_COUNT; i++) {
			
			m_array[i] = new Shoot();
		}
		
		m_arrayID = 0;
	}
	
	// PUBLIC
	
	public void ReinitDisplayVariables() {
		
		if (CNTOptionsProvider.Acquire().IsQualityHD()) {
			
			m_moveV = SHOOT_MOVE_HD_V;
		}
		else {
			
			m_moveV = SHOOT_MOVE_STD_V;
		}
	}
	
	public void Reset(Bundle A_instance) {
		
		for (int i = 0; i < SHOOT_COUNT; i++) {
			
			m_array[i].Reset(A_instance, i);
		}
		
		if (A_instance != null) {
			
			// Bundle.getInt gives 0 for a missing key, the same as a fresh start.
			m_arrayID = A_instance.getInt("ShootsArray_m_arrayID");
		}
		else {
			
			m_arrayID = 0;
		}
	}
	
	public void Activate(int A_x, int A_y, int A_direction) {
		
		// Wraps the cursor round the ten slots, for example 9 becomes 10 and then 0.
		m_arrayID++;
		if (m_arrayID == SHOOT_COUNT) m_arrayID = 0;
		
		// fire it
		m_array[m_arrayID].Activate(A_x, A_y, A_direction);
	}
	
	public void Update(TBaseObject[][] A_arrayTiles) {
		
		for (int i = 0; i < SHOOT_COUNT; i++) {
			
			m_array[i].Update(A_arrayTiles);
		}
	}
	
	public void Draw(Canvas A_canvas, int A_offsetX, int A_offsetY) {
		
		for (int i = 0; i < SHOOT_COUNT; i++) {
			
			m_array[i].Draw(A_canvas, A_offsetX, A_offsetY);
		}
	}
	
	public void SaveInstance(Bundle A_instance) {
		
		if (A_instance != null) {
			
			// save shoots
			for	(int i = 0; i < SHOOT_COUNT; i++) {
				
				if (m_array[i] != null) {
				
					m_array[i].SaveInstance(A_instance, i);
				}
			}
			
			A_instance.putInt("ShootsArray_m_arrayID", m_arrayID);
		}
	}
	
	// *****
	// SHOOT 
	// *****
	
	class Shoot {
		
		private boolean m_isActive = false;
		/**
		 * Tile cell the shot is in. m_internalX/Y hold its pixel offset from that cell and stay
		 * between -m_moveV and m_moveV while the step size is unchanged.
		 */
		private int m_posX = 0;
		private int m_posY = 0;
		
		// Internal coordinates
		private int m_internalX = 0;
		private int m_internalY = 0;
		
		private int m_direction = 0;
		
		public void Reset(Bundle A_instance, int A_id) {
			
			if (A_instance != null) {
				
				m_isActive = A_instance.getBoolean(String.format("Shoot_m_isActive_%d", A_id));
				
				m_posX = A_instance.getInt(String.format("Shoot_m_posX_%d", A_id));
				m_posY = A_instance.getInt(String.format("Shoot_m_posY_%d", A_id));
				
				m_internalX = A_instance.getInt(String.format("Shoot_m_internalX_%d", A_id));
				m_internalY = A_instance.getInt(String.format("Shoot_m_internalY_%d", A_id));
				
				m_direction = A_instance.getInt(String.format("Shoot_m_direction_%d", A_id));
			}
			else {
				
				m_isActive = false;
				m_posX = 0;
				m_posY = 0;
				m_internalX = 0;
				m_internalY = 0;
				m_direction = 0;
			}
		}
		
		public void Activate(int A_posX, int A_posY, int A_direction) {
			
			m_isActive = true;
			m_posX = A_posX;
			m_posY = A_posY;
			m_internalX = 0;
			m_internalY = 0;
			m_direction = A_direction;
			
			CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_ROBOT_SHOOT);
		}
		
		public void Update(TBaseObject[][] A_arrayTiles) {
			
			if (m_isActive) {
				
				// next position
				if (m_direction == SHOOT_TYPE_LEFT) {
					
					// Trace with m_moveV 24 going left from offset 0: the step gives -24, which
					// meets the limit, so the shot moves one cell left and the offset becomes +24.
					// The next step gives 0 in that cell. The drawn x goes W*x, W*(x-1)+24,
					// W*(x-1), so each cell change takes two Updates.
					m_internalX -= m_moveV;
					if (m_internalX <= -m_moveV) {
						
						m_internalX = m_moveV;
						m_posX--;
					}
				}
				else if (m_direction == SHOOT_TYPE_RIGHT) {
					
					m_internalX += m_moveV;
					if (m_internalX >= m_moveV) {
					
						m_internalX = -m_moveV;
						m_posX++;
					}
				}
				else if (m_direction == SHOOT_TYPE_UP) {
					
					m_internalY -= m_moveV;
					if (m_internalY <= -m_moveV) { 
						
						m_internalY = m_moveV;
						m_posY--;
					}
				}
				else if (m_direction == SHOOT_TYPE_DOWN) {
					
					m_internalY += m_moveV;
					if (m_internalY >= m_moveV) { 
						
						m_internalY = -m_moveV;
						m_posY++;
					}	
				}
				
				// check for the next tile
				m_isActive = A_arrayTiles[m_posX][m_posY].Explode(false);
			}
		}
		
		public void Draw(Canvas A_canvas, int A_offsetX, int A_offsetY) {
			
			if (m_isActive) {
				
				// Pixel spot is the cell origin plus the grid offset plus the in-cell offset; for
				// example cell 3 with offset -24 gives 3W + A_offsetX - 24.
				int posX = SYSGlobal.VALUE_TAIL_WIDTH * m_posX + A_offsetX + m_internalX;
				int posY = SYSGlobal.VALUE_TAIL_HEIGHT * m_posY + A_offsetY + m_internalY;
				
				// The frame column is direction minus one, so SHOOT_TYPE_UP (3) reads x from 2W to
				// 3W of the shoot bitmap.
				Rect srcRect = new Rect (SYSGlobal.VALUE_TAIL_WIDTH * m_direction - SYSGlobal.VALUE_TAIL_WIDTH, 0, SYSGlobal.VALUE_TAIL_WIDTH * m_direction, SYSGlobal.VALUE_TAIL_HEIGHT);

				Rect deviceRect = new Rect (posX, posY, SYSGlobal.VALUE_TAIL_WIDTH + posX, SYSGlobal.VALUE_TAIL_HEIGHT + posY);
				
				A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetShoot(), srcRect, deviceRect, null);				
			}
		}
		
		public void SaveInstance(Bundle A_instance, int A_id) {
			
			if (A_instance != null) {
				
				// Key names must match those read in Reset; the slot index in each key keeps the
				// ten shots apart.
				A_instance.putBoolean(String.format("Shoot_m_isActive_%d", A_id), m_isActive);
				
				A_instance.putInt(String.format("Shoot_m_posX_%d", A_id), m_posX);
				A_instance.putInt(String.format("Shoot_m_posY_%d", A_id), m_posY);
				
				A_instance.putInt(String.format("Shoot_m_internalX_%d", A_id), m_internalX);
				A_instance.putInt(String.format("Shoot_m_internalY_%d", A_id), m_internalY);
				
				A_instance.putInt(String.format("Shoot_m_direction_%d", A_id), m_direction);
			}
		}
	}
}
