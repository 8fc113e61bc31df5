/*
 * A collectible diamond that idles with a random spin animation and disappears when taken or
 * bombed. The private Update cycles through four states: wait a random delay, step the animation
 * index up to a random limit, wait again, then step it back down to a lower limit. The index is
 * split into a column (units digit) and a row (tens digit) of the diamond bitmap, offset
 * DIAMOND_FRAME_DELTA rows down. DoAction, and a bomb through Explode, set m_toBeRemoved. The grid
 * Update then replaces the cell with TEmpty and stops animating.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

class TDiamondBlue extends TBaseObject
{
	//Methods
	//Methods::Enums and Constants
	public static final int DIAMOND_STATE_LEFT_DELAY				= 3;
	public static final int DIAMOND_STATE_LEFT_ROTATE				= 4;
	public static final int DIAMOND_STATE_RIGHT_DELAY				= 1;
	public static final int DIAMOND_STATE_RIGHT_ROTATE				= 2;

	public static final int DIAMOND_ANIMATION_DECIMAL  				= 10;
	public static final int DIAMOND_ANIMATION_MIN				= 1;
	public static final int DIAMOND_ANIMATION_MAX					= 60;

	public static final int DIAMOND_ANIMATION_RANDOM_A				= 18;
	public static final int DIAMOND_ANIMATION_RANDOM_B				= 40;
	
	public static final int DIAMOND_FRAME_DELTA 					= 18;
	public static final int DIAMOND_LIMIT_DELTA	 					= 40;
	public static final int DIAMOND_LIMIT_RANDOM	 				= 160;

	//Methods::Constructors and Destructors
	public TDiamondBlue(TData A_data,
			 TExplosionsArray A_explosionsArray,
			 TFragmentsArray A_fragmentsArray,
			 int x, int y)
	{
		super();
		
		m_data = A_data;
		m_explosionsArray = A_explosionsArray;
		m_fragmentsArray = A_fragmentsArray;

		m_toBeRemoved = false;
		
		m_x = x; m_y = y;

		m_state = DIAMOND_STATE_RIGHT_DELAY;
		// Random start: a delay of 40 to 199 frames and an animation index of 1 to 18. Index 14,
		// for example, gives m_frameX 4 and m_frameY 1.
		m_delay = (int)(Math.random() * DIAMOND_LIMIT_RANDOM) + DIAMOND_LIMIT_DELTA;
		m_animation = (int)(Math.random() * DIAMOND_ANIMATION_RANDOM_A) + DIAMOND_ANIMATION_MIN;
		m_frameX = m_animation%DIAMOND_ANIMATION_DECIMAL; m_frameY = (m_animation - m_frameX)/DIAMOND_ANIMATION_DECIMAL;
		
		m_limit = 0;

		// Runs one animation step, so the first delay is already reduced by one.
		this.Update();
	}

	//Methods::Mutators
	public void Reset()												{	m_toBeRemoved = false;}

	//Methods::Operations
	public int GetType() 											{	return OBJECT_TYPE_DIAMOND_BLUE;	}
	public boolean IsTailAvailable() 								{	return true;}

	public void DoAction(TBaseObject[][] A_arrayObjects)
	{
		// The shared count drops first, so taking the last diamond (count now 0) plays the thunder
		// sound. UpdateDiamonds clamps at zero, so a count that was already 0 also gives thunder.
		m_data.UpdateDiamonds(-1); m_toBeRemoved = true;
		if(m_data.GetDiamonds() > 0)
			CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_DIAMOND);
		else
			CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_THUNDER);
	}
	public boolean Explode(boolean A_bomb)			
	{
		if(A_bomb)
		{
			m_toBeRemoved = true;
			// The effects start at once with zero offsets, since a diamond has no slide offset;
			// the grid cell is cleared on the next Update.
			m_explosionsArray.Activate(m_x, m_y, 0, 0, TExplosionsArray.EXPLOSION_TYPE_SMALL);
			m_fragmentsArray.Activate(m_x, m_y, 0, 0);
		}
		return false;
	}

	private void Update()
	{
		if(m_state == DIAMOND_STATE_RIGHT_DELAY)
		{
			if (m_delay > 0)
				--m_delay;
			else
			{
				m_state = DIAMOND_STATE_RIGHT_ROTATE;
				// The upper limit is 40 to 57, so the index never reaches DIAMOND_ANIMATION_MAX
				// (60) and uses frame row 5 at most. FACTOR_DIAMOND_ANIMATION_DELAY_V1 is the wait
				// before the first step.
				m_limit = (int)(Math.random() * DIAMOND_FRAME_DELTA) + DIAMOND_LIMIT_DELTA;
				m_delay = SYSGlobal.FACTOR_DIAMOND_ANIMATION_DELAY_V1;
			}
		}
		else if(m_state == DIAMOND_STATE_RIGHT_ROTATE)
		{
			if (m_animation < m_limit)
			{
				if (m_delay > 0)
					--m_delay;
				else
				{
					// Later steps wait FACTOR_DIAMOND_ANIMATION_DELAY_V2 frames each; going from
					// index 18 to a limit of 40 takes 22 steps.
					m_delay = SYSGlobal.FACTOR_DIAMOND_ANIMATION_DELAY_V2;
					++m_animation; 
					m_frameX = m_animation%DIAMOND_ANIMATION_DECIMAL; m_frameY = (m_animation - m_frameX)/DIAMOND_ANIMATION_DECIMAL;
				}
			}
			else
			{
				m_state = DIAMOND_STATE_LEFT_DELAY;
				m_delay = (int)(Math.random() * DIAMOND_LIMIT_RANDOM) + DIAMOND_LIMIT_DELTA;
			}
		}
		else if(m_state == DIAMOND_STATE_LEFT_DELAY)
		{
			if (m_delay > 0)
				--m_delay;
			else
			{
				m_state = DIAMOND_STATE_LEFT_ROTATE;
				// The lower limit is 1 to 18, so the index never drops below 1 and always starts
				// below the next upper limit.
				m_limit = (int)(Math.random() * DIAMOND_FRAME_DELTA) + DIAMOND_ANIMATION_MIN;
				m_delay = SYSGlobal.FACTOR_DIAMOND_ANIMATION_DELAY_V1;
			}
		}
		else if(m_state == DIAMOND_STATE_LEFT_ROTATE)
		{
			if (m_animation > m_limit)
			{
				if (m_delay > 0)
					--m_delay;
				else
				{
					m_delay = SYSGlobal.FACTOR_DIAMOND_ANIMATION_DELAY_V2;
					--m_animation;
					m_frameX = m_animation%DIAMOND_ANIMATION_DECIMAL; m_frameY = (m_animation - m_frameX)/DIAMOND_ANIMATION_DECIMAL;
				}
			}
			else
			{
				m_state = DIAMOND_STATE_RIGHT_DELAY;
				m_delay = (int)(Math.random() * DIAMOND_LIMIT_RANDOM) + DIAMOND_LIMIT_DELTA;
			}
		}
	}
	public void Update(TBaseObject[][] A_arrayObjects)
	{
		// Once removed, the diamond stops animating, and its cell is replaced so this object is no
		// longer in the grid.
		if (m_toBeRemoved)
			A_arrayObjects[m_x][m_y] = new TEmpty();
		else
			this.Update();
	}
	public void UpdateReference(TBaseObject[][] A_arrayObjects, Bundle A_instance, int A_idX, int A_idY)
	{
	}
	public void Draw(Canvas A_canvas, int A_posX, int A_posY)
	{
		// The row is the tens digit plus DIAMOND_FRAME_DELTA: index 57 reads column 7, row 23 of
		// the diamond bitmap.
		Rect srcRect = new Rect(
				m_frameX * SYSGlobal.VALUE_TAIL_WIDTH, (m_frameY + DIAMOND_FRAME_DELTA) * SYSGlobal.VALUE_TAIL_HEIGHT,
				m_frameX * SYSGlobal.VALUE_TAIL_WIDTH + SYSGlobal.VALUE_TAIL_WIDTH, (m_frameY + DIAMOND_FRAME_DELTA) * SYSGlobal.VALUE_TAIL_HEIGHT + SYSGlobal.VALUE_TAIL_HEIGHT
		);
		Rect dstRect = new Rect(A_posX, A_posY, SYSGlobal.VALUE_TAIL_WIDTH + A_posX, SYSGlobal.VALUE_TAIL_HEIGHT + A_posY);
		A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetDiamond(), srcRect, dstRect, null);
	}
	public void Logic(Canvas A_canvas, int A_posX, int A_posY)
	{
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(LOGIC_STROKE_WIDTH);
		A_canvas.drawRect(A_posX + LOGIC_STROKE_DELTA, A_posY + LOGIC_STROKE_DELTA, 
						  SYSGlobal.VALUE_TAIL_WIDTH + A_posX - LOGIC_STROKE_DELTA, SYSGlobal.VALUE_TAIL_HEIGHT + A_posY - LOGIC_STROKE_DELTA, paint);
	}
	public void SaveInstance(Bundle A_instance, int A_idX, int A_idY)
	{
		if(A_instance != null)
		{
			// Only the removal flag is kept; state, delay and frame restart from the values the
			// constructor draws at random.
			A_instance.putBoolean(String.format("Diamond_m_toBeRemoved_%d_%d", A_idX, A_idY), m_toBeRemoved);
		}
	}
	public void LoadInstance(Bundle A_instance, int A_idX, int A_idY)
	{
		if(A_instance != null)
		{
			m_toBeRemoved = A_instance.getBoolean(String.format("Diamond_m_toBeRemoved_%d_%d", A_idX, A_idY));
		}
	}
	
	//Members::Pointers
	private TData m_data = null;
	private TExplosionsArray m_explosionsArray = null;
	private TFragmentsArray m_fragmentsArray = null;

	//Members::Scalars
	private boolean	m_toBeRemoved = false;

	private int m_x = 0;
	private int m_y = 0;

	/**
	 * One of the four DIAMOND_STATE values, starting at DIAMOND_STATE_RIGHT_DELAY.
	 */
	private int	m_state = 0;
	private int	m_delay = 0;
	private int	m_animation = 0;
	
	private int	m_frameX = 0;
	private int	m_frameY = 0;
	/**
	 * The index target for the current rotate state, set when a delay state ends.
	 */
	private int	m_limit = 0;
}
