/*
 * A fixed pool of twelve explosion animations, reused in round-robin order so that new explosions
 * overwrite the oldest slot. Activate picks the next slot and starts it at the first frame. Update
 * advances each active slot by one frame every FACTOR_EXPLOSION_FRAME_DELAY calls, and Draw blits
 * the current frame of each active slot from a sprite strip. Slots and the rotating index are
 * saved to, and restored from, a Bundle under per-slot keys.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;

//=====================================================
// Ring buffer of explosion animations
//=====================================================
class TExplosionsArray 
{
	//=====================================================
	public static final int EXPLOSION_TYPE_SMALL = 1;
	/**
	 * A large explosion covers a 3x3 block of tiles and plays its own sound when activated.
	 */
	public static final int EXPLOSION_TYPE_LARGE = 2;
	//=====================================================
	public static final int EXPLOSION_FRAME_MIN = 1;
	/**
	 * Frames 1 to 36 are shown; reaching 37 ends the animation.
	 */
	public static final int EXPLOSION_FRAME_MAX = 37;
	public static final int EXPLOSION_LARGE_WIDTH = 100;
	public static final int EXPLOSION_LARGE_HEIGHT = 100;	
	//=====================================================
	public static final int EXPLOSION_COUNT = 12;	
	//=====================================================
	private Explosion m_array[];
	/**
	 * Index of the most recently activated slot.
	 */
	private int m_arrayID;
	//=====================================================
	class Explosion
	{
		private boolean m_isActive;
		private int m_x, m_y;
		/**
		 * Pixel offset added to the cell position so the effect matches a sprite that was
		 * mid-move.
		 */
		private int m_internalX, m_internalY;
		private int m_type;		
		private int m_delay, m_frame;
		//=====================================================
		public void Reset(Bundle A_instance, int A_id)
		{
			if (A_instance != null)
			{
				// A null Bundle clears the slot, while a Bundle restores it from the keys
				// SaveInstance wrote for the same id.
				m_isActive = A_instance.getBoolean(String.format("Explosion_m_isActive_%d", A_id));
				m_x = A_instance.getInt(String.format("Explosion_m_x_%d", A_id));
				m_y = A_instance.getInt(String.format("Explosion_m_y_%d", A_id));
				m_internalX = A_instance.getInt(String.format("Explosion_m_internalX_%d", A_id));
				m_internalY = A_instance.getInt(String.format("Explosion_m_internalY_%d", A_id));
				m_type = A_instance.getInt(String.format("Explosion_m_type_%d", A_id));
				m_delay = A_instance.getInt(String.format("Explosion_m_delay_%d", A_id));
				m_frame = A_instance.getInt(String.format("Explosion_m_frame_%d", A_id));
			}
			else
			{
				m_isActive = false;
				m_x = 0;
				m_y = 0;	
				m_internalX = 0;
				m_internalY = 0;
				m_type = 0;
				m_delay = 0;
				m_frame = 0;
			}
		}
		//=====================================================
		public void Activate(int A_posX, int A_posY, int A_internalX, int A_internalY, int A_type)
		{
			m_isActive = true;
			m_x = A_posX;
			m_y = A_posY;
			m_internalX = A_internalX;
			m_internalY = A_internalY;
			m_type = A_type;
			m_delay = 0;
			m_frame = EXPLOSION_FRAME_MIN;
		}
		//=====================================================
		public void Update()
		{
			if (m_isActive)
			{
				m_delay++;
				// For example, with a frame delay of 3, each frame is held for three updates.
				if (m_delay >= SYSGlobal.FACTOR_EXPLOSION_FRAME_DELAY)
				{
					m_delay = 0;
					m_frame++;
					if (m_frame >= EXPLOSION_FRAME_MAX)
					{
						m_isActive = false;
					}
				}
			}
		}
		//=====================================================
		public void Draw(Canvas A_canvas, int A_offsetX, int A_offsetY)
		{
			if (m_isActive)
			{
				int posX, posY;
				Rect rectS;
				Rect rectD;
				if (m_type == EXPLOSION_TYPE_SMALL)
				{
					// A small explosion draws one tile at its own cell.
					posX = (m_x * SYSGlobal.VALUE_TAIL_WIDTH) + A_offsetX + m_internalX;
					posY = (m_y * SYSGlobal.VALUE_TAIL_HEIGHT) + A_offsetY + m_internalY;
					rectS = new Rect((m_frame * SYSGlobal.VALUE_TAIL_WIDTH) - SYSGlobal.VALUE_TAIL_WIDTH, 0, m_frame * SYSGlobal.VALUE_TAIL_WIDTH, SYSGlobal.VALUE_TAIL_HEIGHT);
					rectD = new Rect(posX, posY, posX + SYSGlobal.VALUE_TAIL_WIDTH, posY + SYSGlobal.VALUE_TAIL_HEIGHT);
					A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetExplosionSmall(), rectS, rectD, null);			
				}
				else if (m_type == EXPLOSION_TYPE_LARGE)
				{
					// Starting one cell up and left and ending two cells past, it spans three
					// tiles on each axis, scaled from a 100x100 source frame.
					posX = (m_internalX + A_offsetX) + ((m_x - 1) * SYSGlobal.VALUE_TAIL_WIDTH);
					posY = (m_internalY + A_offsetY) + ((m_y - 1) * SYSGlobal.VALUE_TAIL_HEIGHT);
					int posX2 = (m_internalX + A_offsetX) + ((m_x + 2) * SYSGlobal.VALUE_TAIL_WIDTH);
					int posY2 = (m_internalY + A_offsetY) + ((m_y + 2) * SYSGlobal.VALUE_TAIL_HEIGHT);
					rectS = new Rect((m_frame * EXPLOSION_LARGE_WIDTH) - EXPLOSION_LARGE_WIDTH, 0, m_frame * EXPLOSION_LARGE_WIDTH, EXPLOSION_LARGE_HEIGHT);
					rectD = new Rect(posX, posY, posX2, posY2);
					A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetExplosionLarge(), rectS, rectD, null);
				}
			}
		}
		//=====================================================
		public void SaveInstance(Bundle A_instance, int A_id)
		{
			if (A_instance != null)
			{
				A_instance.putBoolean(String.format("Explosion_m_isActive_%d", A_id), m_isActive);
				A_instance.putInt(String.format("Explosion_m_x_%d", A_id), m_x);
				A_instance.putInt(String.format("Explosion_m_y_%d", A_id), m_y);
				A_instance.putInt(String.format("Explosion_m_internalX_%d", A_id), m_internalX);
				A_instance.putInt(String.format("Explosion_m_internalY_%d", A_id), m_internalY);
				A_instance.putInt(String.format("Explosion_m_type_%d", A_id), m_type);
				A_instance.putInt(String.format("Explosion_m_delay_%d", A_id), m_delay);
				A_instance.putInt(String.format("Explosion_m_frame_%d", A_id), m_frame);
			}
		}
	}		
	//=====================================================
	public void Reset(Bundle A_instance)
	{
		// Every slot is reset before the index, so after a null reset all slots are inactive and
		// the next Activate uses slot 1.
		for (int i = 0; i < EXPLOSION_COUNT; i++)
		{
			m_array[i].Reset(A_instance, i);
		}	
		if (A_instance != null)
		{
			m_arrayID = A_instance.getInt("ExplosionsArray_m_arrayID");
		}
		else
		{
			m_arrayID = 0;
		}
	}
	//=====================================================
	public void Activate(int A_x, int A_y, int A_internalX, int A_internalY, int A_type)
	{
		// Advancing before use means the slot just filled is the one m_arrayID names; with all
		// twelve busy, the oldest is overwritten.
		m_arrayID++;
		if (m_arrayID == EXPLOSION_COUNT)
		{
			m_arrayID = 0;
		}
		m_array[m_arrayID].Activate(A_x, A_y, A_internalX, A_internalY, A_type);
		// Only large explosions play a sound here; small ones leave the sound to the caller.
		if (A_type == EXPLOSION_TYPE_LARGE)
		{
			CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_EXPLOSION_LARGE);
		}
	}
	//=====================================================
	public void Update()
	{
		// Inactive slots return at once, so updating all twelve costs little.
		for (int i = 0; i < EXPLOSION_COUNT; i++)
		{
			m_array[i].Update();
		}
	}
	//=====================================================
	public void Draw(Canvas A_canvas, int A_offsetX, int A_offsetY)
	{
		for (int i = 0; i < EXPLOSION_COUNT; i++)
		{
			m_array[i].Draw(A_canvas, A_offsetX, A_offsetY);
		}
	}
	//=====================================================
	public void SaveInstance(Bundle A_instance)
	{
		if (A_instance != null)
		{
			for (int i = 0; i < EXPLOSION_COUNT; i++)
			{
				// The index is written even if slots are skipped, so Reset can restore the
				// rotation.
				if (m_array[i] != null)
				{
					m_array[i].SaveInstance(A_instance, i);
				}
			}
			A_instance.putInt("ExplosionsArray_m_arrayID", m_arrayID);		
		}
	}
	//=====================================================
	public TExplosionsArray()
	{
		m_array = new Explosion[EXPLOSION_COUNT];
		for (int i = 0; i < EXPLOSION_COUNT; i++)
		{
			// Slots are created once and reused, so Activate never allocates.
			m_array[i] = new Explosion();
		}
		m_arrayID = 0;
	}
	//=====================================================
}
//=====================================================
