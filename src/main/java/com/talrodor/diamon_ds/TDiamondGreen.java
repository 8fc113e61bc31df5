/*
 * A green diamond on the object grid that the player can collect or a bomb can destroy, and that
 * idles with a randomized back-and-forth frame animation. The constructor seeds random animation
 * values. Each grid call to Update(A_arrayObjects) either advances the private four-state
 * animation by one tick or, once DoAction or a bomb has set m_toBeRemoved, replaces the object's
 * own cell with TEmpty. Draw reads m_frameX and m_frameY to pick a sprite cell, shifted down by
 * DIAMOND_FRAME_DELTA rows. Only the removal flag is written to or read from the Bundle; the
 * animation fields are not saved.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

class TDiamondGreen extends TBaseObject{

	/**
	 * Row offset into the diamond sprite sheet; m_frameY spans 0 to 5, so green frames come from
	 * rows 12 to 17.
	 */
	public static final int DIAMOND_FRAME_DELTA = 12;	
	
	/**
	 * The states cycle 1, 2, 3, 4 and then back to 1: wait, step the frame up to m_limit, wait,
	 * step it back down.
	 */
	public static final int DIAMOND_STATE_RIGHT_DELAY = 1;
	public static final int DIAMOND_STATE_RIGHT_ROTATE = 2;
	public static final int DIAMOND_STATE_LEFT_DELAY = 3;
	public static final int DIAMOND_STATE_LEFT_ROTATE = 4;	
	
	public static final int DIAMOND_ANIMATION_MIN = 1;
	public static final int DIAMOND_ANIMATION_MAX = 60;
	
	/**
	 * Splits m_animation into a sprite column (ones digit) and a row (tens digit); 23 gives column
	 * 3, row 2.
	 */
	public static final int DIAMOND_ANIMATION_DECIMAL = 10;
	
	public static final int DIAMOND_ANIMATION_RANDOM_A = 18;	
	public static final int DIAMOND_ANIMATION_RANDOM_B = 40;
	
	/**
	 * Idle waits are Math.random()*160 + 40, truncated, so they last 40 to 199 ticks.
	 */
	public static final int DIAMOND_LIMIT_RANDOM = 160;
	public static final int DIAMOND_LIMIT_DELTA = 40;		
	
	private TData m_data = null;	
	private TExplosionsArray m_explosionsArray = null;
	private TFragmentsArray m_fragmentsArray = null;
	
	/**
	 * Set by DoAction or a bomb in Explode; the cell is cleared on the next grid Update, not at
	 * once.
	 */
	private boolean m_toBeRemoved = false;
	
	/**
	 * Grid cell of this object; Update(A_arrayObjects) uses it as the index [m_x][m_y] when
	 * replacing itself, and Explode uses it to place effects.
	 */
	private int m_x = 0;
	private int m_y = 0;
	
	private int m_state = 0;
	private int m_delay = 0;
	private int m_animation = 0;
	
	private int m_frameX = 0;
	private int m_frameY = 0;
	
	/**
	 * Frame target of the current rotate state: 40 to 57 when stepping up, 1 to 18 when stepping
	 * down.
	 */
	private int m_limit = 0;
	
	public TDiamondGreen(TData A_data, TExplosionsArray A_explosionsArray, TFragmentsArray A_fragmentsArray, int A_x, int A_y){

		m_data = A_data;		
		m_explosionsArray = A_explosionsArray;
		m_fragmentsArray = A_fragmentsArray;
		
		m_toBeRemoved = false;
		
		m_x = A_x;
		m_y = A_y;
		
		// Random start frame of 1 to 18 and a wait of 40 to 199 ticks, so diamonds do not animate
		// in step; for example, 14 gives column 4, row 1.
		m_state = DIAMOND_STATE_RIGHT_DELAY;
		m_delay = (int)((Math.random() * DIAMOND_LIMIT_RANDOM) + DIAMOND_LIMIT_DELTA);
		m_animation = (int)((Math.random() * DIAMOND_ANIMATION_RANDOM_A) + DIAMOND_ANIMATION_MIN);
		
		m_frameX = m_animation % DIAMOND_ANIMATION_DECIMAL;
		m_frameY = (m_animation - (m_animation % DIAMOND_ANIMATION_DECIMAL)) / DIAMOND_ANIMATION_DECIMAL;
		
		m_limit = 0;
		// One tick at construction; in the starting state it only lowers m_delay by one.
		this.Update();
		
	}
	
	public void Reset(){
		m_toBeRemoved = false;
		
	}
	
	@Override
	public int GetType(){
		return OBJECT_TYPE_DIAMOND_GREEN;
	}
	
	@Override
	public boolean IsTailAvailable(){
		return true;
	}
	
	@Override
	public void DoAction(TBaseObject[][] A_arrayObjects){
		
		// The count in m_data is updated before it is read, so the diamond sound plays while the
		// count stays above 0, and the thunder sound plays otherwise.
		m_data.UpdateDiamonds(-1);
		m_toBeRemoved = true;		
		
		if( m_data.GetDiamonds() > 0 ){
			CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_DIAMOND);
		}else{
			CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_THUNDER);
		}
		
	}
	
	@Override
	public boolean Explode(boolean A_bomb){
		
		// Only a bomb removes the diamond, adding a small explosion and fragments at its cell;
		// false is returned either way.
		if(A_bomb){
			m_toBeRemoved = true;				
			m_explosionsArray.Activate(m_x, m_y, 0, 0, TExplosionsArray.EXPLOSION_TYPE_SMALL);
			m_fragmentsArray.Activate(m_x, m_y, 0, 0);
		}
		
		return false;
		
	}	
	
	/**
	 * Delay states count m_delay down to 0 and then switch state. Rotate states move m_animation
	 * by one each time m_delay reaches 0, reloading m_delay with V2, until m_limit is reached. For
	 * example, going from 15 up to 42 takes 27 frame steps.
	 */
	private void Update(){
		
		if(m_state == DIAMOND_STATE_RIGHT_DELAY){
			if(m_delay > 0){
				m_delay--;
			}else{
				m_state = DIAMOND_STATE_RIGHT_ROTATE;
				m_limit = (int)((Math.random() * DIAMOND_ANIMATION_RANDOM_A) + DIAMOND_LIMIT_DELTA);
				// The first frame step waits the V1 factor; later steps wait V2.
				m_delay = SYSGlobal.FACTOR_DIAMOND_ANIMATION_DELAY_V1;
			}
		}else if(m_state == DIAMOND_STATE_RIGHT_ROTATE){
			if(m_animation < m_limit){
				if(m_delay > 0){
					m_delay--;
				}else{
					m_delay = SYSGlobal.FACTOR_DIAMOND_ANIMATION_DELAY_V2;
					m_animation++;					
					m_frameX = m_animation % DIAMOND_ANIMATION_DECIMAL;
					m_frameY = (m_animation - (m_animation % DIAMOND_ANIMATION_DECIMAL)) / DIAMOND_ANIMATION_DECIMAL;
				}
			}else{
				// The frame has peaked between 40 and 57, so rows never pass 5.
				m_state = DIAMOND_STATE_LEFT_DELAY;
				m_delay = (int)((Math.random() * DIAMOND_LIMIT_RANDOM) + DIAMOND_LIMIT_DELTA);
			}
		}else if(m_state == DIAMOND_STATE_LEFT_DELAY){
			if(m_delay > 0){
				m_delay--;
			}else{
				m_state = DIAMOND_STATE_LEFT_ROTATE;
				m_limit = (int)((Math.random() * DIAMOND_ANIMATION_RANDOM_A) + DIAMOND_ANIMATION_MIN);
				
				m_delay = SYSGlobal.FACTOR_DIAMOND_ANIMATION_DELAY_V1;
			}			
		}else if(m_state == DIAMOND_STATE_LEFT_ROTATE){
			// Stepping down stops at m_limit, which is at least 1, so m_animation never goes below
			// 1.
			if(m_animation > m_limit){
				if(m_delay > 0){
					m_delay--;
				}else{
					m_delay = SYSGlobal.FACTOR_DIAMOND_ANIMATION_DELAY_V2;
					m_animation--;					
					m_frameX = m_animation % DIAMOND_ANIMATION_DECIMAL;
					m_frameY = (m_animation - (m_animation % DIAMOND_ANIMATION_DECIMAL)) / DIAMOND_ANIMATION_DECIMAL;
				}				
			}else{
				m_state = DIAMOND_STATE_RIGHT_DELAY;
				m_delay = (int)((Math.random() * DIAMOND_LIMIT_RANDOM) + DIAMOND_LIMIT_DELTA);
			}			
		}		
		
	}
	
	@Override
	public void Update(TBaseObject[][] A_arrayObjects){
		
		if(m_toBeRemoved){
			//remove
			A_arrayObjects[m_x][m_y] = new TEmpty();
		}else{
			//update
			this.Update();
		}			
		
	}
	
	@Override
	public void Draw(Canvas A_canvas, int A_posX, int A_posY){
		
		// The source is one tile at column m_frameX and row m_frameY + 12; frame 23 reads column
		// 3, row 14.
		Rect rectSrc = new Rect(m_frameX * SYSGlobal.VALUE_TAIL_WIDTH, (m_frameY + DIAMOND_FRAME_DELTA) * SYSGlobal.VALUE_TAIL_HEIGHT,
				(m_frameX * SYSGlobal.VALUE_TAIL_WIDTH) + SYSGlobal.VALUE_TAIL_WIDTH, 
				((m_frameY + DIAMOND_FRAME_DELTA) * SYSGlobal.VALUE_TAIL_HEIGHT) + SYSGlobal.VALUE_TAIL_HEIGHT);
		
		Rect rectDest = new Rect(A_posX, A_posY, A_posX + SYSGlobal.VALUE_TAIL_WIDTH, A_posY + SYSGlobal.VALUE_TAIL_HEIGHT);
		
		A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetDiamond(), rectSrc, rectDest, null);
		
	}
	
	@Override
	public void Logic(Canvas A_canvas, int A_posX, int A_posY){
		
		Paint paint = new Paint();
		
		paint.setStyle(Paint.Style.STROKE); 
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(LOGIC_STROKE_WIDTH);
		
		// A blue outline inset by LOGIC_STROKE_DELTA on every side of the tile.
		A_canvas.drawRect(A_posX + LOGIC_STROKE_DELTA, A_posY + LOGIC_STROKE_DELTA, A_posX + SYSGlobal.VALUE_TAIL_WIDTH - LOGIC_STROKE_DELTA, A_posY + SYSGlobal.VALUE_TAIL_HEIGHT - LOGIC_STROKE_DELTA, paint);	
		
	}	
	
	@Override
	public void UpdateReference(TBaseObject[][] A_arrayObjects, Bundle A_instance, int A_idX, int A_idY){
		
	}
	
	@Override
	public void SaveInstance(Bundle A_instance, int A_idX, int A_idY){
		
		if(A_instance != null){
			// The key combines the cell ids with the same Diamond_ prefix that the other diamond
			// colors use, giving one entry per cell.
			A_instance.putBoolean(String.format("Diamond_m_toBeRemoved_%d_%d", A_idX, A_idY), m_toBeRemoved);				
		}
		
	}
	
	@Override
	public void LoadInstance(Bundle A_instance, int A_idX, int A_idY){
		
		if(A_instance != null){			
			// Bundle.getBoolean returns false for a missing key, so the diamond then stays in
			// place.
			m_toBeRemoved = A_instance.getBoolean(String.format("Diamond_m_toBeRemoved_%d_%d", A_idX, A_idY));			
		}		
		
	}
	
}
