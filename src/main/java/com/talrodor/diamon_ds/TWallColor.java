/*
 * Represents a wall cell whose look comes from shared TData rather than a fixed tile. Otherwise it
 * has no behaviour and no saved state.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

class TWallColor extends TBaseObject {
		
	/**
	 * Shared game data, read only in Draw for the source rectangle.
	 */
	private TData m_data = null;
	
	public TWallColor(final TData data) {
		m_data = data;
	}
	
	@Override
	public int GetType() {
		return OBJECT_TYPE_WALL_COLOR;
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
		// The source rectangle is fetched on every draw, so changing the wall rect in TData
		// restyles every wall built with that data without rebuilding any of them.
		canvas.drawBitmap(CNTBitmapProvider.Acquire().GetWall(), m_data.GetSrcRectWall(), rectDst, null);
	}
	
	@Override
	public void Logic(Canvas canvas, int x, int y) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.RED);
		paint.setStrokeWidth(LOGIC_STROKE_WIDTH);
		// Same red inset outline as TWallBlack.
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
