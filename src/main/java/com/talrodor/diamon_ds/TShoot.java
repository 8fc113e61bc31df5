/*
 * A grid item whose DoAction passes 9 to m_data.UpdateShoots, plays a sound and flags the item for
 * removal. The next Update then replaces its grid cell with a TEmpty. A bomb flags it the same way
 * and also starts a small explosion and fragments at its cell. Explode always returns false, so
 * shots stop here. Only the removal flag goes into the Bundle, keyed by grid cell, because the
 * position comes from the constructor.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

class TShoot extends TBaseObject {
	
	/**
	 * Picks the tile column in the shoot bitmap: with 2 the source rectangle spans x from
	 * VALUE_TAIL_WIDTH to twice that, the same column TShootsArray draws for SHOOT_TYPE_RIGHT.
	 */
	public static final int SHOOT_ID = 2; 
	
	private TData m_data = null;
	private TExplosionsArray m_explosionsArray = null;
	private TFragmentsArray m_fragmentsArray = null;
	/**
	 * Set by DoAction or by a bomb; the grid cell itself is only replaced later, in Update.
	 */
	private boolean m_toBeRemoved = false;
	
	/**
	 * Grid cell of this item; Update writes the replacement TEmpty at A_arrayObjects[m_x][m_y], so
	 * these must match where the item sits.
	 */
	private int m_x = 0;
	private int m_y = 0;
	
	private Rect m_srcRect = null;
	
	public TShoot(TData A_data, TExplosionsArray A_explosionsArray, TFragmentsArray A_fragmentsArray, int A_x, int A_y) {
		
		m_data = A_data;
		m_explosionsArray = A_explosionsArray;
		m_fragmentsArray = A_fragmentsArray;
		
		m_toBeRemoved = false;
		
		m_x = A_x;
		m_y = A_y;
		
		// Tail in Tile
		m_srcRect = new Rect (SYSGlobal.VALUE_TAIL_WIDTH * SHOOT_ID - SYSGlobal.VALUE_TAIL_WIDTH , 0, SYSGlobal.VALUE_TAIL_WIDTH * SHOOT_ID , SYSGlobal.VALUE_TAIL_HEIGHT);
	}
	
	public void Reset() {
		
		m_toBeRemoved = false;
	}
	
	public int GetType() {
		
		return OBJECT_TYPE_SHOOT;
	}
	
	public boolean IsTailAvailable() {
		
		return true;
	}
	
	public void DoAction(TBaseObject[][] A_arrayObjects) {
		
		m_data.UpdateShoots(9);
		
		m_toBeRemoved = true;
		
		CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_SHOOTS);
	}
	
	/**
	 * Only a bomb destroys the item. The result is always false, which in
	 * TShootsArray.Shoot.Update ends the flight of a shot reaching this cell.
	 */
	public boolean Explode(boolean A_bomb) {
		
		if (A_bomb) {
			
			m_toBeRemoved = true;
			
			m_explosionsArray.Activate(m_x, m_y, 0, 0, TExplosionsArray.EXPLOSION_TYPE_SMALL);
			m_fragmentsArray.Activate(m_x, m_y, 0, 0);
		}
		
		return false;
	}
	
	public void Update(TBaseObject[][] A_arrayObjects) {
		
		if (m_toBeRemoved) {
			
			// Once the TEmpty is in place, later grid calls for this cell reach the empty tile
			// instead of this object.
			A_arrayObjects[m_x][m_y] = new TEmpty();
		}
	}
	
	public void Draw(Canvas A_canvas, int A_posX, int A_posY) {
		
		Rect deviceRect = new Rect (A_posX, A_posY, SYSGlobal.VALUE_TAIL_WIDTH + A_posX, SYSGlobal.VALUE_TAIL_HEIGHT + A_posY);
		
		A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetShoot(), m_srcRect, deviceRect, null);
	}
	
	public void Logic(Canvas A_canvas, int A_posX, int A_posY) {
		
		// Blue outline inset by LOGIC_STROKE_DELTA on each side of the tile.
		Paint paint = new Paint();
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(LOGIC_STROKE_WIDTH);
		
		A_canvas.drawRect(A_posX + LOGIC_STROKE_DELTA, A_posY + LOGIC_STROKE_DELTA, A_posX + SYSGlobal.VALUE_TAIL_WIDTH - LOGIC_STROKE_DELTA, A_posY + SYSGlobal.VALUE_TAIL_HEIGHT - LOGIC_STROKE_DELTA, paint);
	}
	
	public void SaveInstance(Bundle A_instance, int A_idX, int A_idY) {
		
		if (A_instance != null) {
			
			// The keys carry the grid coordinates, so many items can share one Bundle;
			// LoadInstance must build the same key.
			A_instance.putBoolean(String.format("Shoot_m_toBeRemoved_%d_%d", A_idX, A_idY), m_toBeRemoved);
		}
	}
	
	public void LoadInstance(Bundle A_instance, int A_idX, int A_idY) {
		
		if (A_instance != null) {
			
			m_toBeRemoved = A_instance.getBoolean(String.format("Shoot_m_toBeRemoved_%d_%d", A_idX, A_idY));
		}
	}
	
	public void UpdateReference(TBaseObject[][] A_arrayObjects, Bundle A_instance, int A_idX, int A_idY) {
	}
}
