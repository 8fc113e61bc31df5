/*
 * A laser beam piece that grows upward inside one grid cell, spreads into empty cells above by
 * adding more pieces, and pulls back toward its source. Each Update grows m_delta by the speed
 * until it passes the tile height. The piece then checks the cell at (m_x, m_y-1) and does one of
 * three things: it hits the robot, adds a child piece linked back to it, or explodes the object
 * there. A piece that shrinks to zero calls Delete on its cannon or parent. On its next Update
 * that parent clears the cell above it and starts shrinking, so removal runs from the top piece
 * down to the cannon.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

class TLaserUp extends TBaseObject
{
    //Laser informations
    private TCannonUp m_cannon = null;
    /**
     * Piece below this one in the chain. It is set only by the second constructor and is null when
     * a cannon fired this piece.
     */
    private TLaserUp m_laser = null;
    private TRobot m_robot = null;
    /**
     * Raised by the child piece through Delete and handled at the top of the next Update.
     */
    private boolean m_delete = false;
    private int m_x = 0;
    private int m_y = 0;
    /**
     * Positive while growing, negative while shrinking, zero while holding full or empty length.
     */
    private int m_v = 0;
    /**
     * Visible beam height in pixels, clamped to 0..VALUE_TAIL_HEIGHT at the end of each phase.
     */
    private int m_delta = 0;

    //Construtors
    public TLaserUp(TCannonUp cannon, TRobot robot, int x, int y)
    {
        m_x = x;
        m_y = y;
        m_v = SYSGlobal.FACTOR_CANNON_LASER_V;
        m_delta = 0;
        m_cannon = cannon;
        m_laser = null;
        m_delete = false;
        m_robot = robot;
    }

    /**
     * Made by Update when the beam enters the empty cell above; the link lets the removal return
     * to this parent.
     */
    public TLaserUp(TLaserUp laser, TRobot robot, int x, int y)
    {
        m_x = x;
        m_y = y;
        m_v = SYSGlobal.FACTOR_CANNON_LASER_V;
        m_delta = 0;
        m_cannon = null;
        m_laser = laser;
        m_delete = false;
        m_robot = robot;
    }

    /**
     * No parent link, so reaching zero alerts nobody unless UpdateReference fills one in.
     */
    public TLaserUp(TRobot robot, int x, int y)
    {
        m_x = x;
        m_y = y;
        m_v = SYSGlobal.FACTOR_CANNON_LASER_V;
        m_delta = 0;
        m_cannon = null;
        m_laser = null;
        m_delete = false;
        m_robot = robot;
    }

    //Informations type methods
    public int GetX()
    {
        return m_x;
    }

    public int GetY()
    {
        return m_y;
    }

    public int GetType()
    {
        return OBJECT_TYPE_LASER_UP;
    }

    public boolean IsTailAvailable()
    {
        return false;
    }

    public void DoAction(TBaseObject[][] arrayObjects)
    {
    }

    public boolean Explode(boolean bomb)
    {
        return false;
    }

    //Update action method
    public void Update(TBaseObject[][] arrayObjects)
    {
        //Delete flag
        if (m_delete)
        {
            // Done before the growth step so shrinking starts this call; the child cell above is
            // replaced with an empty tile.
            m_delete = false;
            m_v = -SYSGlobal.FACTOR_CANNON_LASER_V;
            arrayObjects[m_x][m_y-1] = new TEmpty();
        }

        //Update laser
        if (m_v > 0)
        {
            //Check if robot in laser line
            if (m_robot.GetX() == m_x && m_robot.GetY() == m_y)
            {
                // A robot in the beam's own cell is destroyed and the beam reverses. The addition
                // below already shrinks it within this call.
                m_robot.Explode();
                m_v = -SYSGlobal.FACTOR_CANNON_LASER_V;
            }
            //Update laser working mode
            m_delta += m_v;
            // Growth stops only after the length passes the tile height. For example, with a speed
            // of 10 and a height of 30, the third call gives exactly 30 and keeps growing, and the
            // fourth gives 40 and clamps to 30.
            if (m_delta > SYSGlobal.VALUE_TAIL_HEIGHT)
            {
                m_delta = SYSGlobal.VALUE_TAIL_HEIGHT;
                m_v = 0;
                // The beam has reached the top edge of its cell; a robot in the cell above takes
                // the hit first.
                if (m_robot.GetX() == m_x && m_robot.GetY() == m_y-1)
                {
                    m_robot.Explode();
                    m_v = -SYSGlobal.FACTOR_CANNON_LASER_V;
                }
                else if (arrayObjects[m_x][m_y-1].GetType() == TBaseObject.OBJECT_TYPE_EMPTY)
                {
                    // The beam climbs one cell. The new piece keeps this one as parent, and this
                    // piece holds at full height until told to remove itself.
                    arrayObjects[m_x][m_y-1] = new TLaserUp(this, m_robot, m_x, m_y-1);
                    m_v = 0;
                }
                else
                {
                    // A non-empty cell above is exploded with bomb false, and the beam reverses
                    // without entering it.
                    arrayObjects[m_x][m_y-1].Explode(false);
                    m_v = -SYSGlobal.FACTOR_CANNON_LASER_V;
                }
            }
        }
        else if (m_v < 0)
        {
            //Update laser working mode
            m_delta += m_v;
            // Empty again, so the source is told; it clears this cell on its next Update. The
            // cannon link is checked before the laser link.
            if (m_delta < 0)
            {
                m_delta = 0;
                m_v = 0;
                if (m_cannon != null) m_cannon.Delete();
                else if (m_laser != null) m_laser.Delete();
            }
        }
    }

    public void Delete()
    {
        // Deferred: nothing changes until the next Update reads the flag.
        m_delete = true;
    }

    //Graphics action methods
    public void Draw(Canvas canvas, int pos_x, int pos_y)
    {
        // Reads the second tile column of the laser bitmap, bottom m_delta rows, and draws them
        // against the tile's bottom edge, so the beam rises from below.
        Rect srcRect = new Rect(SYSGlobal.VALUE_TAIL_WIDTH, SYSGlobal.VALUE_TAIL_HEIGHT - m_delta,
                SYSGlobal.VALUE_TAIL_WIDTH*2, SYSGlobal.VALUE_TAIL_HEIGHT);
        Rect dstRect = new Rect(pos_x, pos_y+SYSGlobal.VALUE_TAIL_HEIGHT - m_delta,
                pos_x+SYSGlobal.VALUE_TAIL_WIDTH, pos_y+SYSGlobal.VALUE_TAIL_HEIGHT);

        canvas.drawBitmap(
                CNTBitmapProvider.Acquire().GetLaser(),
                srcRect,
                dstRect,
                null);
    }

    public void Logic(Canvas canvas, int pos_x, int pos_y)
    {
        // White inset outline of the tile.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(LOGIC_STROKE_WIDTH);
        canvas.drawRect(pos_x + LOGIC_STROKE_DELTA, pos_y + LOGIC_STROKE_DELTA,
                pos_x + SYSGlobal.VALUE_TAIL_WIDTH - LOGIC_STROKE_DELTA, pos_y + SYSGlobal.VALUE_TAIL_HEIGHT - LOGIC_STROKE_DELTA,
                paint);
    }

    //Saving state methods
    public void SaveInstance(Bundle instance, int id_x, int id_y)
    {
        if (instance != null)
        {
            // Keys carry the grid coordinates so pieces at different cells do not overwrite each
            // other.
            instance.putBoolean(String.format("LaserUp_m_delete_%d_%d", id_x, id_y), m_delete);
            instance.putInt(String.format("LaserUp_m_v_%d_%d", id_x, id_y), m_v);
            instance.putInt(String.format("LaserUp_m_delta_%d_%d", id_x, id_y), m_delta);
            // Stores the parent by position; both branches write the same referenceX/referenceY
            // keys, which holds because each constructor sets at most one parent.
            if (m_cannon != null)
            {
                instance.putBoolean(String.format("LaserUp_referenceCannon_%d_%d", id_x, id_y), true);
                instance.putInt(String.format("LaserUp_referenceX_%d_%d", id_x, id_y), m_cannon.GetX());
                instance.putInt(String.format("LaserUp_referenceY_%d_%d", id_x, id_y), m_cannon.GetY());
            }
            else instance.putBoolean(String.format("LaserUp_referenceCannon_%d_%d", id_x, id_y), false);
            if (m_laser != null)
            {
                instance.putBoolean(String.format("LaserUp_referenceLaser_%d_%d", id_x, id_y), true);
                instance.putInt(String.format("LaserUp_referenceX_%d_%d", id_x, id_y), m_laser.GetX());
                instance.putInt(String.format("LaserUp_referenceY_%d_%d", id_x, id_y), m_laser.GetY());
            }
            else instance.putBoolean(String.format("LaserUp_referenceLaser_%d_%d", id_x, id_y), false);
        }
    }

    public void LoadInstance(Bundle instance, int id_x, int id_y)
    {
        if (instance != null)
        {
            // Only the motion fields come back here; position is set at construction and links by
            // UpdateReference.
            m_delete = instance.getBoolean(String.format("LaserUp_m_delete_%d_%d", id_x, id_y));
            m_v = instance.getInt(String.format("LaserUp_m_v_%d_%d", id_x, id_y));
            m_delta = instance.getInt(String.format("LaserUp_m_delta_%d_%d", id_x, id_y));
        }
    }

    public void UpdateReference(TBaseObject[][] arrayObjects, Bundle instance, int id_x, int id_y)
    {
        if (instance != null)
        {
            // Needs the rebuilt grid, since the parent is found by saved coordinates. A cell that
            // is null or not the expected type leaves the field as it was, and the type test
            // guards the cast.
            boolean bCannon = instance.getBoolean(String.format("LaserUp_referenceCannon_%d_%d", id_x, id_y));
            if (bCannon)
            {
                int ref_x = instance.getInt(String.format("LaserUp_referenceX_%d_%d", id_x, id_y));
                int ref_y = instance.getInt(String.format("LaserUp_referenceY_%d_%d", id_x, id_y));
                if (arrayObjects[ref_x][ref_y] != null && arrayObjects[ref_x][ref_y].GetType() == TBaseObject.OBJECT_TYPE_CANNON_UP)
                {
                    m_cannon = (TCannonUp)arrayObjects[ref_x][ref_y];
                }
            }
            boolean bLaser = instance.getBoolean(String.format("LaserUp_referenceLaser_%d_%d", id_x, id_y));
            if (bLaser)
            {
                int ref_x = instance.getInt(String.format("LaserUp_referenceX_%d_%d", id_x, id_y));
                int ref_y = instance.getInt(String.format("LaserUp_referenceY_%d_%d", id_x, id_y));
                if (arrayObjects[ref_x][ref_y] != null && arrayObjects[ref_x][ref_y].GetType() == TBaseObject.OBJECT_TYPE_LASER_UP)
                {
                    m_laser = (TLaserUp)arrayObjects[ref_x][ref_y];
                }
            }
        }
    }
}
