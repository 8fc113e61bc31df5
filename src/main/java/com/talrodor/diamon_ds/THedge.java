package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

//
//  Controled hedge
//
class THedge extends TBaseObject {
	public static final int HEDGE_ID = 1;

	private TExplosionsArray m_explosionsArray = null;	// Array with explosions
	private TFragmentsArray m_fragmentsArray = null;	// Array with fragments

	private boolean m_explosion = false;				// Is explosion pending

	private int m_x = 0; 								// position
	private int m_y = 0; 								// position
	private Rect m_srcRect = null;						// Source rectangle (for bitmap)

	//  Constructor of hedge class
	public THedge(TExplosionsArray A_explosionsArray, TFragmentsArray A_fragmentsArray, int A_x, int A_y) {
		m_explosionsArray = A_explosionsArray;
		m_fragmentsArray = A_fragmentsArray;

		m_explosion = false;

		m_x = A_x;
		m_y = A_y;

		// Takes the HEDGE_ID-th tile (1-based) from the object bitmap, which is the first tile.
		m_srcRect = new Rect(SYSGlobal.VALUE_TAIL_WIDTH * HEDGE_ID - SYSGlobal.VALUE_TAIL_WIDTH,
				0, SYSGlobal.VALUE_TAIL_WIDTH * HEDGE_ID, SYSGlobal.VALUE_TAIL_HEIGHT);
	}

	//  Set the settings to default (for new game)
	public void Reset() {
		m_explosion = false;
	}

	//  Get object type
	@Override
	public int GetType() {
		// The type code is a char literal widened to int.
		return 's';
	}

	@Override
	public boolean IsTailAvailable() {
		return false;
	}

	//  Active impact
	@Override
	public void DoAction(TBaseObject[][] A_arrayObjects) {
	}

	//  Explode the object
	@Override
	public boolean Explode(boolean A_bomb) {
		// Only flags the hedge here; the grid cell is replaced on the next Update so the change
		// does not happen while the caller is still walking the grid.
		m_explosion = true;
		// No sound plays when a bomb causes the explosion.
		if (!A_bomb) {
			CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_EXPLOSION_SMALL);
		}

		// Returns false in both cases.
		return false;
	}

	//  Remove hedge once exploded
	@Override
	public void Update(TBaseObject[][] A_arrayObjects) {
		if (m_explosion) {
			m_explosion = false;

			// This hedge object is dropped from the grid; it survives only through the references
			// to its own fields.
			A_arrayObjects[m_x][m_y] = new TEmpty();

			// Explosion and fragments start at tile offset 0,0; the fragments array centers itself
			// within the tile.
			m_explosionsArray.Activate(m_x, m_y, 0, 0, TExplosionsArray.EXPLOSION_TYPE_SMALL);
			m_fragmentsArray.Activate(m_x, m_y, 0, 0);
		}
	}

	//  Draw the object on a canvas
	@Override
	public void Draw(Canvas A_canvas, int A_posX, int A_posY) {
		Rect dstRect = new Rect(A_posX, A_posY, A_posX + SYSGlobal.VALUE_TAIL_WIDTH, A_posY + SYSGlobal.VALUE_TAIL_HEIGHT);
		A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetObject(), m_srcRect, dstRect, null);
	}

	//  Draw logic outline
	@Override
	public void Logic(Canvas A_canvas, int A_posX, int A_posY) {
		Paint pen = new Paint();
		pen.setStyle(Paint.Style.STROKE);
		pen.setColor(Color.GREEN);
		pen.setStrokeWidth(LOGIC_STROKE_WIDTH);

		// Inset by 4 px so the outline stays inside the tile edges.
		A_canvas.drawRect(A_posX + LOGIC_STROKE_DELTA, A_posY + LOGIC_STROKE_DELTA,
				A_posX + SYSGlobal.VALUE_TAIL_WIDTH - LOGIC_STROKE_DELTA, A_posY + SYSGlobal.VALUE_TAIL_HEIGHT - LOGIC_STROKE_DELTA, pen);
	}

	//  Save this object state
	@Override
	public void SaveInstance(Bundle A_instance, int A_idX, int A_idY) {
		if (A_instance != null) {
			A_instance.putBoolean(String.format("Hedge_m_explosion_%d_%d", A_idX, A_idY), m_explosion);
		}
	}

	//  Load object state
	@Override
	public void LoadInstance(Bundle A_instance, int A_idX, int A_idY) {
		if (A_instance != null) {
			m_explosion = A_instance.getBoolean(String.format("Hedge_m_explosion_%d_%d", A_idX, A_idY));
		}
	}

	//  Update references
	@Override
	public void UpdateReference(TBaseObject[][] A_arrayObjects, Bundle A_instance, int A_idX, int A_idY) {
	}
}; // End of hedge class
