/*
 * Mirrors the downward cannon but aims at the cell to its left (x - 1). Update first handles a
 * pending Delete by turning that cell into TEmpty and allowing the cannon to fire again. While no
 * laser is active it rolls at random, and on a hit it explodes the robot if it stands there.
 * Otherwise it places a TLaserLeft that keeps a reference to this cannon if the cell is empty, or
 * calls Explode(false) on the occupant. The laser and delete flags are saved and restored per
 * cell.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

class TCannonLeft extends TBaseObject
{
    public static final int CANNON_LEFT_ID = 3;
    
    private TRobot     m_robot     = null;
    private int        m_x         = 0;
    private int        m_y         = 0;
    /**
     * m_laser blocks new shots until Delete has been called and the following Update has processed
     * it.
     */
    private boolean    m_laser     = false;
    private boolean    m_delete    = false;
    private Rect       m_srcRect   = null;
     
    /* Constructor */
    public TCannonLeft(TRobot A_robot, int A_x, int A_y)
    {
        m_robot   = A_robot;
        m_x       = A_x;
        m_y       = A_y;
        m_laser   = false;
        m_delete  = false;
        // Sprite column CANNON_LEFT_ID (3) of the cannon sheet, from two tile widths to three.
        m_srcRect = new Rect((SYSGlobal.VALUE_TAIL_WIDTH * CANNON_LEFT_ID) - SYSGlobal.VALUE_TAIL_WIDTH, 0, (SYSGlobal.VALUE_TAIL_WIDTH * CANNON_LEFT_ID), SYSGlobal.VALUE_TAIL_HEIGHT);
    }

    @Override
    public int GetType()
    {
        return OBJECT_TYPE_CANNON_LEFT;
    }

    @Override
    public boolean IsTailAvailable()
    {
        return false;
    }
    
    public int GetX()
    {
        return m_x;
    }

    public int GetY()
    {
        return m_y;
    }

    @Override
    public void DoAction(TBaseObject[][] A_arrayObjects)
    {

    }

    /**
     * Ignores the explosion and always reports false.
     */
    @Override
    public boolean Explode(boolean A_bomb)
    {
        return false;
    }
    
    @Override
    public void Update(TBaseObject[][] A_arrayObjects)
    {
        // Clearing the left neighbour and resetting m_laser together returns the cannon to its
        // idle state before the firing roll below.
        if(m_delete)
        {
            m_delete = false;
            m_laser = false;
            A_arrayObjects[m_x - 1][m_y] = new TEmpty();
        }

        if(m_laser == false)
        {
            // The roll is uniform over 0 to FACTOR_CANNON_RANDOM_MAX - 1. A shot is taken when it
            // falls below FACTOR_CANNON_RANDOM_SET.
            int random = (int)(Math.random() * SYSGlobal.FACTOR_CANNON_RANDOM_MAX);
            if(random < SYSGlobal.FACTOR_CANNON_RANDOM_SET)
            {
                // The robot check comes first, so a robot in the target cell is exploded without a
                // laser being placed. The next roll can then fire again.
                if(m_robot.GetX() == m_x - 1 && m_robot.GetY() == m_y)
                    m_robot.Explode();

                else if(A_arrayObjects[m_x - 1][m_y].GetType() == TBaseObject.OBJECT_TYPE_EMPTY)
                {
                    // The new laser takes over the target cell, and m_laser stops any further
                    // shots until it is deleted.
                    A_arrayObjects[m_x - 1][m_y]  = new TLaserLeft(this, m_robot, m_x - 1, m_y);
                    m_laser = true;
                }
                else
                    A_arrayObjects[m_x - 1][m_y].Explode(false);
            }
        }
    }
    
    /**
     * Delete only records the request; Update does the removal.
     */
    public void Delete()
    {
        m_delete = true;
    }

    @Override
    public void Draw(Canvas A_canvas, int A_posX, int A_posY)
    {
        Rect dstR = new Rect(A_posX, A_posY, A_posX + SYSGlobal.VALUE_TAIL_WIDTH, A_posY + SYSGlobal.VALUE_TAIL_HEIGHT);
        A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetCannon(), m_srcRect, dstR , null);
    }

    @Override
    public void Logic(Canvas A_canvas, int A_posX, int A_posY)
    {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(LOGIC_STROKE_WIDTH);
        A_canvas.drawRect(A_posX + LOGIC_STROKE_DELTA, A_posY + LOGIC_STROKE_DELTA, A_posX + SYSGlobal.VALUE_TAIL_WIDTH - LOGIC_STROKE_DELTA, A_posY + SYSGlobal.VALUE_TAIL_HEIGHT - LOGIC_STROKE_DELTA, paint);
    }

    @Override
    public void SaveInstance(Bundle A_instance, int A_idX, int A_idY)
    {
        if(A_instance != null)
        {
            // Keys carry the "CannonLeft_" prefix and the cell indexes. A missing key loads as
            // false.
            A_instance.putBoolean(String.format("CannonLeft_m_laser_%d_%d", A_idX, A_idY),  m_laser);
            A_instance.putBoolean(String.format("CannonLeft_m_delete_%d_%d", A_idX, A_idY), m_delete);
        }
    }

    @Override
    public void LoadInstance(Bundle A_instance, int A_idX, int A_idY)
    {
        if(A_instance != null)
        {
            m_laser  = A_instance.getBoolean(String.format("CannonLeft_m_laser_%d_%d", A_idX, A_idY));
            m_delete = A_instance.getBoolean(String.format("CannonLeft_m_delete_%d_%d", A_idX, A_idY));
        }
    }

    @Override
    public void UpdateReference(TBaseObject[][] A_arrayObjects, Bundle A_instance, int A_idX, int A_idY)
    {

    }
}
