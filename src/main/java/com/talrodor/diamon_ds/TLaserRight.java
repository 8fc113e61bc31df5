/*
 * A laser beam piece that grows to the right inside one grid cell, spreads into empty cells by
 * adding more pieces, and then pulls back toward its source. Each Update grows m_delta by the
 * speed until it passes the tile width. The piece then checks the cell to its right and does one
 * of three things: it hits the robot, adds a child piece that links back to it, or explodes
 * whatever is there. Pulling back starts at the tip. A piece that shrinks to zero calls Delete on
 * its cannon or parent piece, and on its next Update that parent empties its child cell and starts
 * shrinking. State is saved per grid position, and parent links are rebuilt from coordinates.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

class TLaserRight extends TBaseObject
{
    //Laser informations
    private TCannonRight m_cannon = null;
    /**
     * Previous piece in the chain. Only the second constructor sets it; it stays null when the
     * beam comes straight from a cannon.
     */
    private TLaserRight m_laser = null;
    private TRobot m_robot = null;
    /**
     * Set by Delete from the child piece and used up at the start of the next Update, where the
     * grid is at hand to clear the child cell.
     */
    private boolean m_delete = false;
    private int m_x = 0;
    private int m_y = 0;
    /**
     * Signed speed: positive grows the beam, negative shrinks it, zero holds the current length.
     */
    private int m_v = 0;
    /**
     * Drawn beam length in pixels. Clamping keeps it between 0 and VALUE_TAIL_WIDTH once growth or
     * shrinking ends.
     */
    private int m_delta = 0;

    //Construtors
    public TLaserRight(TCannonRight cannon, TRobot robot, int x, int y)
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
     * Used by Update when the beam moves into an empty cell; the new piece records its parent so
     * it can pass the removal back.
     */
    public TLaserRight(TLaserRight laser, TRobot robot, int x, int y)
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
     * Builds a piece with no parent, so shrinking to zero alerts nobody unless UpdateReference
     * later restores a link.
     */
    public TLaserRight(TRobot robot, int x, int y)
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
        return OBJECT_TYPE_LASER_RIGHT;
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
            // Handled before the growth step so the piece starts shrinking in this same call; the
            // child cell to the right becomes an empty tile.
            m_delete = false;
            m_v = -SYSGlobal.FACTOR_CANNON_LASER_V;
            arrayObjects[m_x+1][m_y] = new TEmpty();
        }

        //Update laser
        if (m_v > 0)
        {
            //Check if robot in laser line
            if (m_robot.GetX() == m_x && m_robot.GetY() == m_y)
            {
                // The robot stands in the beam's own cell. The beam turns back, and the += below
                // already shortens it in this call.
                m_robot.Explode();
                m_v = -SYSGlobal.FACTOR_CANNON_LASER_V;
            }
            //Update laser working mode
            m_delta += m_v;
            // The test is strictly greater than. With an example speed of 8 and width of 32, the
            // fourth call reaches 32 without firing; the fifth call gives 40, clamps it to 32 and
            // checks the next cell.
            if (m_delta > SYSGlobal.VALUE_TAIL_WIDTH)
            {
                m_delta = SYSGlobal.VALUE_TAIL_WIDTH;
                m_v = 0;
                // The tip has reached the cell edge, and a robot in the next cell is checked
                // before anything else.
                if (m_robot.GetX() == m_x+1 && m_robot.GetY() == m_y)
                {
                    m_robot.Explode();
                    m_v = -SYSGlobal.FACTOR_CANNON_LASER_V;
                }
                else if (arrayObjects[m_x+1][m_y].GetType() == TBaseObject.OBJECT_TYPE_EMPTY)
                {
                    // Grows the chain. The new piece stores this one as parent, and this piece
                    // stays at full length (speed 0) until Delete arrives.
                    arrayObjects[m_x+1][m_y] = new TLaserRight(this, m_robot, m_x+1, m_y);
                    m_v = 0;
                }
                else
                {
                    // Any other object is asked to explode with bomb false, and the beam pulls
                    // back without entering its cell.
                    arrayObjects[m_x+1][m_y].Explode(false);
                    m_v = -SYSGlobal.FACTOR_CANNON_LASER_V;
                }
            }
        }
        else if (m_v < 0)
        {
            //Update laser working mode
            m_delta += m_v;
            // Fully pulled back, so the removal passes to the source, which on its next Update
            // clears this cell and starts its own shrink. A cannon is told first if both links are
            // set.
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
        // Only raises the flag; the effect happens at the start of the next Update.
        m_delete = true;
    }

    //Graphics action methods
    public void Draw(Canvas canvas, int pos_x, int pos_y)
    {
        // Takes the leftmost m_delta pixels of the laser bitmap and draws them from the tile's
        // left edge, so the beam seems to reach rightward.
        Rect srcRect = new Rect(0, 0,
                m_delta, SYSGlobal.VALUE_TAIL_HEIGHT);
        Rect dstRect = new Rect(pos_x, pos_y,
                pos_x+m_delta, pos_y+SYSGlobal.VALUE_TAIL_HEIGHT);

        canvas.drawBitmap(
                CNTBitmapProvider.Acquire().GetLaser(),
                srcRect,
                dstRect,
                null);
    }

    public void Logic(Canvas canvas, int pos_x, int pos_y)
    {
        // White outline of the whole tile, inset by LOGIC_STROKE_DELTA on every side.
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
            // The keys include the grid coordinates, so each piece's values stay separate in the
            // shared Bundle.
            instance.putBoolean(String.format("LaserRight_m_delete_%d_%d", id_x, id_y), m_delete);
            instance.putInt(String.format("LaserRight_m_v_%d_%d", id_x, id_y), m_v);
            instance.putInt(String.format("LaserRight_m_delta_%d_%d", id_x, id_y), m_delta);
            // The parent is saved as its coordinates. The cannon and laser branches share the
            // referenceX/referenceY keys, and each constructor sets at most one of the two links.
            if (m_cannon != null)
            {
                instance.putBoolean(String.format("LaserRight_referenceCannon_%d_%d", id_x, id_y), true);
                instance.putInt(String.format("LaserRight_referenceX_%d_%d", id_x, id_y), m_cannon.GetX());
                instance.putInt(String.format("LaserRight_referenceY_%d_%d", id_x, id_y), m_cannon.GetY());
            }
            else instance.putBoolean(String.format("LaserRight_referenceCannon_%d_%d", id_x, id_y), false);
            if (m_laser != null)
            {
                instance.putBoolean(String.format("LaserRight_referenceLaser_%d_%d", id_x, id_y), true);
                instance.putInt(String.format("LaserRight_referenceX_%d_%d", id_x, id_y), m_laser.GetX());
                instance.putInt(String.format("LaserRight_referenceY_%d_%d", id_x, id_y), m_laser.GetY());
            }
            else instance.putBoolean(String.format("LaserRight_referenceLaser_%d_%d", id_x, id_y), false);
        }
    }

    public void LoadInstance(Bundle instance, int id_x, int id_y)
    {
        if (instance != null)
        {
            // Restores only motion state; position comes from the constructor and parent links
            // from UpdateReference.
            m_delete = instance.getBoolean(String.format("LaserRight_m_delete_%d_%d", id_x, id_y));
            m_v = instance.getInt(String.format("LaserRight_m_v_%d_%d", id_x, id_y));
            m_delta = instance.getInt(String.format("LaserRight_m_delta_%d_%d", id_x, id_y));
        }
    }

    public void UpdateReference(TBaseObject[][] arrayObjects, Bundle instance, int id_x, int id_y)
    {
        if (instance != null)
        {
            // Run this once the whole grid is rebuilt, because the parent is found in arrayObjects
            // by its saved coordinates. The type check guards the cast; a null or wrong-type cell
            // leaves the link unchanged.
            boolean bCannon = instance.getBoolean(String.format("LaserRight_referenceCannon_%d_%d", id_x, id_y));
            if (bCannon)
            {
                int ref_x = instance.getInt(String.format("LaserRight_referenceX_%d_%d", id_x, id_y));
                int ref_y = instance.getInt(String.format("LaserRight_referenceY_%d_%d", id_x, id_y));
                if (arrayObjects[ref_x][ref_y] != null && arrayObjects[ref_x][ref_y].GetType() == TBaseObject.OBJECT_TYPE_CANNON_RIGHT)
                {
                    m_cannon = (TCannonRight)arrayObjects[ref_x][ref_y];
                }
            }
            boolean bLaser = instance.getBoolean(String.format("LaserRight_referenceLaser_%d_%d", id_x, id_y));
            if (bLaser)
            {
                int ref_x = instance.getInt(String.format("LaserRight_referenceX_%d_%d", id_x, id_y));
                int ref_y = instance.getInt(String.format("LaserRight_referenceY_%d_%d", id_x, id_y));
                if (arrayObjects[ref_x][ref_y] != null && arrayObjects[ref_x][ref_y].GetType() == TBaseObject.OBJECT_TYPE_LASER_RIGHT)
                {
                    m_laser = (TLaserRight)arrayObjects[ref_x][ref_y];
                }
            }
        }
    }
}
