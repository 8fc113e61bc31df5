/*
 * Represents a locked door that stands in one cell of the object grid and blocks that cell. The
 * door goes away in one of two cases: DoAction is called while the key count is positive, which
 * spends one key, or a bomb explosion reaches it. Removal takes two steps. DoAction or Explode
 * only sets m_toBeRemoved, and the next Update swaps the cell for a TEmpty. The removal flag is
 * the only state saved and restored for each cell.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

@SuppressWarnings("unused")
class TDoor extends TBaseObject {

	public static final int DOOR_ID = 5;

	private TData m_data = null;

	private TExplosionsArray m_explosionsArray = null;

	private TFragmentsArray m_fragmentsArray = null;

	/**
	 * Set by DoAction or a bomb and cleared by Reset; Update acts on it.
	 */
	private boolean m_toBeRemoved = false;

	private int m_x = 0, m_y = 0;

	private Rect m_srcRect = null;

	public TDoor(TData A_data, TExplosionsArray A_explosionsArray, TFragmentsArray A_fragmentsArray, int A_x, int A_y) {
		m_data = A_data;
		m_fragmentsArray = A_fragmentsArray;
		m_explosionsArray = A_explosionsArray;
		m_toBeRemoved = false;
		m_x = A_x;
		m_y = A_y;
		// Picks the DOOR_ID-th tile of the object sheet. With DOOR_ID 5, the source spans from 4
		// to 5 tile widths along the top row.
		m_srcRect = new Rect(SYSGlobal.VALUE_TAIL_WIDTH * DOOR_ID - SYSGlobal.VALUE_TAIL_WIDTH, 0, SYSGlobal.VALUE_TAIL_WIDTH * DOOR_ID, SYSGlobal.VALUE_TAIL_HEIGHT);
	}

	public void Reset() {
		m_toBeRemoved = false;
	}

	@Override
	public int GetType() {
		return OBJECT_TYPE_DOOR;
	}

	@Override
	public boolean IsTailAvailable() {
		return false;
	}

	@Override
	public void DoAction(TBaseObject[][] A_arrayObjects) {
		// With no keys held the door stays; otherwise exactly one key is spent per opened door.
		if (m_data.GetKeys() > 0) {
			m_data.UpdateKeys(-1);
			m_toBeRemoved = true;
			CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_DOOR);
		}
	}

	@Override
	public boolean Explode(boolean A_bomb) {
		// Only a bomb destroys the door, and Explode returns false in both cases.
		if (A_bomb) {
			m_toBeRemoved = true;
			m_explosionsArray.Activate(m_x, m_y, 0, 0, TExplosionsArray.EXPLOSION_TYPE_SMALL);
			m_fragmentsArray.Activate(m_x, m_y, 0, 0);
		}
		return false;
	}

	@Override
	public void Update(TBaseObject[][] A_arrayObjects) {
		if (m_toBeRemoved) {
			// m_x and m_y index the grid as [x][y], so they must match the cell this door
			// occupies.
			A_arrayObjects[m_x][m_y] = new TEmpty();
		}
	}

	@Override
	public void Draw(Canvas A_canvas, int A_posX, int A_posY) {
		Rect dst = new Rect(A_posX, A_posY, SYSGlobal.VALUE_TAIL_WIDTH + A_posX, SYSGlobal.VALUE_TAIL_HEIGHT + A_posY);
		A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetObject(), m_srcRect, dst, null);
	}

	@Override
	public void Logic(Canvas A_canvas, int A_posX, int A_posY) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(LOGIC_STROKE_WIDTH);
		A_canvas.drawRect(A_posX + LOGIC_STROKE_DELTA, A_posY + LOGIC_STROKE_DELTA, SYSGlobal.VALUE_TAIL_WIDTH + A_posX - LOGIC_STROKE_DELTA, SYSGlobal.VALUE_TAIL_HEIGHT + A_posY - LOGIC_STROKE_DELTA, paint);
	}

	@Override
	public void SaveInstance(Bundle A_instance, int A_idX, int A_idY) {
		if (A_instance != null) {
			A_instance.putBoolean(String.format("Door_m_toBeRemoved_%d_%d", A_idX, A_idY), m_toBeRemoved);
		}
	}

	@Override
	public void LoadInstance(Bundle A_instance, int A_idX, int A_idY) {
		if (A_instance != null) {
			m_toBeRemoved = A_instance.getBoolean(String.format("Door_m_toBeRemoved_%d_%d", A_idX, A_idY));
		}
	}

	@Override
	public void UpdateReference(TBaseObject[][] A_arrayObjects, Bundle A_instance, int A_idX, int A_idY) {
	}

}
