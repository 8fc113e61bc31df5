/*
 * Represents a fixed wall cell with no behaviour: it never acts, moves, explodes or saves state.
 * It is drawn from one constant tile of the wall bitmap, and Logic gives it a red outline.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

class TWallBlack extends TBaseObject {
		
	private Rect m_srcRect = null;
	
	public TWallBlack() {
		// Column 6, row 1 of the wall sheet: left at 5 tile widths, top at 0, right at 6 widths
		// and bottom at one tile height. It is built once because it never changes.
		m_srcRect = new Rect(SYSGlobal.VALUE_TAIL_WIDTH * 6 - SYSGlobal.VALUE_TAIL_WIDTH, SYSGlobal.VALUE_TAIL_HEIGHT * 1 - SYSGlobal.VALUE_TAIL_HEIGHT, SYSGlobal.VALUE_TAIL_WIDTH * 6, SYSGlobal.VALUE_TAIL_HEIGHT * 1);
	}
	
	@Override
	public int GetType() {
		return OBJECT_TYPE_WALL_BLACK;
	}
	
	@Override
	public boolean IsTailAvailable() {
		return false;
	}
	
	@Override
	public void DoAction(TBaseObject[][] arrayObjects) {
	}
	
	@Override
	public boolean Explode(boolean bomb) {
		return false;
	}
	
	@Override
	public void Update(TBaseObject[][] arrayObjects) {
	}
	
	@Override
	public void Draw(Canvas canvas, int x, int y) {
		Rect rectDst = new Rect(x, y, x + SYSGlobal.VALUE_TAIL_WIDTH, y + SYSGlobal.VALUE_TAIL_HEIGHT);		
		canvas.drawBitmap(CNTBitmapProvider.Acquire().GetWall(), m_srcRect, rectDst, null);
	}
	
	@Override
	public void Logic(Canvas canvas, int x, int y) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		// Red outline, where the UFO objects use blue. The stroke is inset by LOGIC_STROKE_DELTA
		// on each side so it stays inside the tile.
		paint.setColor(Color.RED);
		paint.setStrokeWidth(LOGIC_STROKE_WIDTH);
		canvas.drawRect(x + LOGIC_STROKE_DELTA, y + LOGIC_STROKE_DELTA, x + SYSGlobal.VALUE_TAIL_WIDTH - LOGIC_STROKE_DELTA, y + SYSGlobal.VALUE_TAIL_HEIGHT - LOGIC_STROKE_DELTA, paint);		
	}
	
	@Override
	public void SaveInstance(Bundle outInstance, int x, int y) {		
	}
	
	@Override
	public void LoadInstance(Bundle inInstance, int x, int y) {		
	}
	
	@Override
	public void UpdateReference(TBaseObject[][] arrayObjects, Bundle inInstance, int x, int y) {		
	}
	
}
