/*
 * Holds the per-game values the objects share: a game state with a frame countdown, counts of
 * diamonds, keys and shoots, a flash counter and the wall tile source rectangle. Reset either
 * restores all of these except the wall rectangle from a Bundle written by SaveInstance, or zeroes
 * them. The Update methods clamp each count at zero.
 */
package com.talrodor.diamon_ds;

import android.graphics.Rect;
import android.os.Bundle;

class TData
{
	//methods
	//methods::enums, constants
	public static final int ENUM_GAME_STATE_NON = 0;
	public static final int ENUM_GAME_STATE_RESET = 1;
	public static final int ENUM_GAME_STATE_DARK = 2;
	public static final int ENUM_GAME_STATE_COMPLETED = 3;
	public static final int ENUM_GAME_STATE_THE_END = 4;

	/**
	 * Frame counts that SetStateDelay loads into the state delay and UpdateStateDelay counts down.
	 */
	public static final int GAME_STATE_DELAY_DARK = 40;
	public static final int GAME_STATE_DELAY_COMPLETED = 40;
	public static final int GAME_STATE_DELAY_RESET = 60;
	public static final int GAME_STATE_DELAY_THE_END = 400;

	public static final int SHOOTS_SET_COUNT = 9;
	public static final int FLASH_DELAY = 3;
	
	//methods::constructors, destructors
	public TData()
	{
		super();
		m_srcRectWall = new Rect();
		m_stateValue = 0;
		m_stateDelay = 0;
		
		m_diamonds = 0;
		m_keys = 0;
		
		m_shoots = 0;
		m_flash = 0;
	}
	public void Reset(Bundle A_instance)
	{
		if(A_instance != null)
		{
			m_stateValue = A_instance.getInt("Data_m_stateValue");
			m_stateDelay = A_instance.getInt("Data_m_stateDelay");
			
			m_diamonds = A_instance.getInt("Data_m_diamonds");
			m_keys = A_instance.getInt("Data_m_keys");
		
			m_shoots = A_instance.getInt("Data_m_shoots");
			m_flash = A_instance.getInt("Data_m_flash");
		}
		else
		{
			m_stateValue = 0;
			m_stateDelay = 0;
			
			m_diamonds = 0;
			m_keys = 0;

			m_shoots = 0;
			m_flash = 0;
		}
	}

	//methods::mutators
	public void SetSrcRectWall(int A_color, int A_type)
	{
		// Color picks the column and type the row, both counted from one: color 2 with type 1
		// gives left VALUE_TAIL_WIDTH, top 0, right 2×VALUE_TAIL_WIDTH and bottom
		// VALUE_TAIL_HEIGHT.
		m_srcRectWall.set(
				(SYSGlobal.VALUE_TAIL_WIDTH * A_color) - SYSGlobal.VALUE_TAIL_WIDTH,
				(SYSGlobal.VALUE_TAIL_HEIGHT * A_type) - SYSGlobal.VALUE_TAIL_HEIGHT,
				(SYSGlobal.VALUE_TAIL_WIDTH * A_color),
				(SYSGlobal.VALUE_TAIL_HEIGHT * A_type)
		);
	}
	public Rect GetSrcRectWall()
	{
		// Returns the held instance, so a later SetSrcRectWall also changes rectangles already
		// handed out.
		return m_srcRectWall;
	}

	public void SetStateValue(int A_value)
	{
		m_stateValue = A_value;
	}
	public int GetStateValue()
	{
		return m_stateValue;
	}
	public void SetStateDelay(int A_delay)
	{
		m_stateDelay = A_delay;
	}
	public void UpdateStateDelay()
	{
		// Stops at zero, so further calls after the countdown ends leave it at zero.
		if (m_stateDelay > 0)
			--m_stateDelay;
	}
	public int GetStateDelay()
	{
		return m_stateDelay;
	}

	public void UpdateDiamonds(int A_update)
	{
		m_diamonds += A_update;
		// Clamped at zero: 1 diamond updated by -3 gives 0, not -2.
		if (m_diamonds < 0)
			m_diamonds = 0;
	}
	public void SetDiamonds(int A_value)
	{
		m_diamonds = A_value;
	}
	public int GetDiamonds()
	{
		return m_diamonds;
	}

	public void UpdateKeys(int A_update)
	{
		m_keys += A_update;
		if (m_keys < 0)
			m_keys = 0;
	}
	public void SetKeys(int A_value)
	{
		m_keys = A_value;
	}
	public int GetKeys()
	{
		return m_keys;
	}

	public void UpdateShoots(int A_update)
	{
		m_shoots += A_update;
		if (m_shoots < 0)
			m_shoots = 0;
	}
	public void SetShoots(int A_value)
	{
		m_shoots = A_value;
	}
	public int GetShoots()
	{
		return m_shoots;
	}
	public void InitFlash()
	{
		m_flash = FLASH_DELAY;
	}
	
	//methods::operations
	public boolean IsFlash()
	{
		boolean res = false;
		// Each true result uses up one count, so after InitFlash the next FLASH_DELAY (3) calls
		// return true and the fourth returns false; every extra call shortens the flash.
		if (m_flash != 0)
		{
			--m_flash;
			res = true;
		}
		return res;
	}
	public boolean IsDark()
	{
		return (m_stateValue == ENUM_GAME_STATE_DARK);
	}
	public boolean IsTheEnd()
	{
		return (m_stateValue == ENUM_GAME_STATE_THE_END);
	}
	public void SaveInstance(Bundle A_instance)
	{
		if(A_instance != null)
		{
			// The key names must match those read in Reset; the wall rectangle is not stored.
			A_instance.putInt("Data_m_stateValue", m_stateValue);
			A_instance.putInt("Data_m_stateDelay", m_stateDelay);
			
			A_instance.putInt("Data_m_diamonds", m_diamonds);
			A_instance.putInt("Data_m_keys", m_keys);
		
			A_instance.putInt("Data_m_shoots", m_shoots);
			A_instance.putInt("Data_m_flash", m_flash);
		}
	}
	
	//members::scalars
	private Rect m_srcRectWall = null;

	private int m_stateValue = 0;
	private int	m_stateDelay = 0;

	private int m_diamonds = 0;
	private int m_keys = 0;

	private int m_shoots = 0;
	private int	m_flash = 0;
}
