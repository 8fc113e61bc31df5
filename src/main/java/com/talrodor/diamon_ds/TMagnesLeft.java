/*
 * A fixed grid tile that draws one set frame from the object bitmap and takes no part in updates,
 * actions, explosions or saving. Its only state is the source rectangle, worked out once in the
 * constructor and reused by every Draw call.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

class TMagnesLeft extends TBaseObject
{
    /**
     * 1-based frame index into the row of tile-sized frames in the object bitmap.
     */
    public static final int MAGNES_LEFT_ID = 9;

    private Rect m_srcRect = null;

    public TMagnesLeft()
    {
        // Frame 9 covers horizontal pixels 8W to 9W for tile width W, and the full tile height H
        // from the top row.
        m_srcRect = new Rect(SYSGlobal.VALUE_TAIL_WIDTH*(TMagnesLeft.MAGNES_LEFT_ID) - SYSGlobal.VALUE_TAIL_WIDTH,
                0,
                SYSGlobal.VALUE_TAIL_WIDTH*(TMagnesLeft.MAGNES_LEFT_ID),
                SYSGlobal.VALUE_TAIL_HEIGHT);
    }

    //Informations type methods
    public int GetType()
    {
        return OBJECT_TYPE_MAGNES_LEFT;
    }

    /**
     * Reports the cell as unavailable.
     */
    public boolean IsTailAvailable()
    {
        return false;
    }

    public void DoAction(TBaseObject[][] arrayObjects)
    {
    }

    /**
     * Explosions leave it in place, and it reports false.
     */
    public boolean Explode(boolean bomb)
    {
        return false;
    }

    //Update action method
    public void Update(TBaseObject[][] arrayObjects)
    {

    }

    //Graphics action methods
    public void Draw(Canvas canvas, int pos_x, int pos_y)
    {
        // Scales the chosen frame to exactly one tile at the given screen position.
        Rect dstRect = new Rect(pos_x, pos_y,
                pos_x+SYSGlobal.VALUE_TAIL_WIDTH, pos_y+SYSGlobal.VALUE_TAIL_HEIGHT);
        canvas.drawBitmap(
                CNTBitmapProvider.Acquire().GetObject(),
                m_srcRect,
                dstRect,
                null);
    }

    public void Logic(Canvas canvas, int pos_x, int pos_y)
    {
        // Blue outline inset by LOGIC_STROKE_DELTA, drawn in place of the bitmap frame.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(LOGIC_STROKE_WIDTH);
        canvas.drawRect(pos_x + LOGIC_STROKE_DELTA, pos_y + LOGIC_STROKE_DELTA,
                pos_x + SYSGlobal.VALUE_TAIL_WIDTH - LOGIC_STROKE_DELTA, pos_y + SYSGlobal.VALUE_TAIL_HEIGHT - LOGIC_STROKE_DELTA,
                paint);
    }

    //Saving state methods
    public void SaveInstance(Bundle instance, int id_x, int id_y)
    {
    }

    /**
     * Nothing to restore, because the frame rectangle is rebuilt by the constructor.
     */
    public void LoadInstance(Bundle instance, int id_x, int id_y)
    {
    }

    public void UpdateReference(TBaseObject[][] arrayObjects, Bundle instance, int id_x, int id_y)
    {
    }
}
