/*
 * A pushable bomb cell that explodes with a delay and clears its 3x3 surroundings. DoAction swaps
 * the bomb into an empty neighbouring cell in the robot's direction and records a pixel offset.
 * Update then slides that offset back to zero, and Draw adds it to the tile position so the move
 * is animated. Once Explode arms the bomb, later Update calls count the delay down. The bomb then
 * starts the explosion and fragment effects, replaces its own cell with TEmpty and calls Explode
 * on all nine cells around it, which lets neighbouring bombs go off in a chain.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

class TBomb extends TBaseObject
{                                                               
    public static final int BOMB_ID = 7;

    private TExplosionsArray m_explosionsArray  = null;
    private TFragmentsArray  m_fragmentsArray   = null;
    private TRobot           m_robot            = null;
    /**
     * Set by Explode and cleared when the blast actually happens; m_delay counts the Update calls
     * left before the blast.
     */
    private boolean          m_explosion        = false;
    private int              m_delay            = 0;
    private int              m_x                = 0;
    private int              m_y                = 0;
    /**
     * Pixel offset of the drawn sprite from the bomb's current cell. It is nonzero only while the
     * slide after a push is running.
     */
    private int              m_internalX        = 0;
    private int              m_internalY        = 0;
    private Rect             m_srcRect          = null;

    /* Constructor */
    public TBomb(TExplosionsArray A_explosionsArray, TFragmentsArray A_fragmentsArray, TRobot A_robot, int A_x, int A_y)
    {
        m_explosionsArray = A_explosionsArray;
        m_fragmentsArray  = A_fragmentsArray;
        m_robot           = A_robot;
        m_explosion       = false;
        m_delay           = 0;
        m_x               = A_x;
        m_y               = A_y;
        m_internalX       = 0;
        m_internalY       = 0;
        // Picks sprite column BOMB_ID from the object sheet. The left edge is width * 7 - width,
        // so with a 32 pixel tile the source spans 192 to 224.
        m_srcRect         = new Rect((SYSGlobal.VALUE_TAIL_WIDTH * BOMB_ID) - SYSGlobal.VALUE_TAIL_WIDTH, 0, (SYSGlobal.VALUE_TAIL_WIDTH * BOMB_ID), SYSGlobal.VALUE_TAIL_HEIGHT);
    }

    /**
     * Calls Explode(true) on the 3x3 block centred on (A_x, A_y), including the centre cell. Any
     * robot standing inside that block is exploded too.
     */
    private void ExplodeAdjoiningTails(int A_x, int A_y, TBaseObject[][] A_arrayObjects)
    {
        for(int index_x = (A_x - 1); index_x <= (A_x + 1); ++index_x)
            for(int index_y = (A_y - 1); index_y <= (A_y + 1); ++index_y)
            {
                A_arrayObjects[index_x][index_y].Explode(true);
                if(index_x == m_robot.GetX() && index_y == m_robot.GetY())
                    m_robot.Explode();
            }
    }

    @Override
    public int GetType()
    {
        return OBJECT_TYPE_BOMB;
    }

    @Override
    public boolean IsTailAvailable()
    {
        return false;
    }

    @Override
    public void DoAction(TBaseObject[][] A_arrayObjects)
    {
        // robot direction codes: 16 pushes towards y - 1, 0 towards y + 1, 24 towards x - 1, 8 towards x + 1
        if(m_robot.GetDirection() == TRobot.ROBOT_DIRECTION_UP)
        {
            if(A_arrayObjects[m_x][m_y - 1].GetType() == TBaseObject.OBJECT_TYPE_EMPTY)
            {
                // After the swap the bomb is drawn one full tile below its new cell, which is the
                // cell it came from. Update then moves that offset back to zero.
                m_internalX   = 0;
                m_internalY   = SYSGlobal.VALUE_TAIL_HEIGHT;
                // Swapping moves the bomb object and puts the empty object into the cell the bomb
                // left, so the grid never holds two references to the bomb.
                TBaseObject T = A_arrayObjects[m_x][m_y - 1]; 
                A_arrayObjects[m_x][m_y - 1] = A_arrayObjects[m_x][m_y];
                A_arrayObjects[m_x][m_y]     = T;
                m_y--;
            }
        }
        else if(m_robot.GetDirection() == TRobot.ROBOT_DIRECTION_DOWN)
        {
            if(A_arrayObjects[m_x][m_y + 1].GetType() == TBaseObject.OBJECT_TYPE_EMPTY)
            {
                m_internalX   = 0;
                m_internalY   = -SYSGlobal.VALUE_TAIL_HEIGHT;
                TBaseObject T = A_arrayObjects[m_x][m_y + 1]; 
                A_arrayObjects[m_x][m_y + 1] = A_arrayObjects[m_x][m_y];
                A_arrayObjects[m_x][m_y]     = T;
                m_y++;
            }
        }
        else if(m_robot.GetDirection() == TRobot.ROBOT_DIRECTION_LEFT)
        {
            if(A_arrayObjects[m_x - 1][m_y].GetType() == TBaseObject.OBJECT_TYPE_EMPTY)
            {
                m_internalX   = SYSGlobal.VALUE_TAIL_WIDTH;
                m_internalY   = 0;
                TBaseObject T = A_arrayObjects[m_x - 1][m_y]; 
                A_arrayObjects[m_x - 1][m_y] = A_arrayObjects[m_x][m_y];
                A_arrayObjects[m_x][m_y]     = T;
                m_x--;
            }
        }
        else if(m_robot.GetDirection() == TRobot.ROBOT_DIRECTION_RIGHT)
        {
            if(A_arrayObjects[m_x + 1][m_y].GetType() == TBaseObject.OBJECT_TYPE_EMPTY)
            {
                // A rightward move starts with a negative X offset, so the sprite is first drawn
                // one tile to the left, over its previous cell.
                m_internalX   = -SYSGlobal.VALUE_TAIL_WIDTH;
                m_internalY   = 0;
                TBaseObject T = A_arrayObjects[m_x + 1][m_y]; 
                A_arrayObjects[m_x + 1][m_y] = A_arrayObjects[m_x][m_y];
                A_arrayObjects[m_x][m_y]     = T;
                m_x++;
            }
        }
    }

    /**
     * Only the first call arms the bomb, so repeated hits do not restart the countdown. A hit from
     * another bomb waits FACTOR_EXPLOSION_IMPACT_DELAY updates, and any other hit goes off on the
     * next Update.
     */
    @Override
    public boolean Explode(boolean A_bomb)
    {
        if(m_explosion == false)
        {
            m_explosion = true;
            if(A_bomb)
                m_delay = SYSGlobal.FACTOR_EXPLOSION_IMPACT_DELAY;
            else
                m_delay = 0;
        }
        // The result is false whether or not the call armed the bomb.
        return false;
    }

    @Override
    public void Update(TBaseObject[][] A_arrayObjects)
    {
        // Only one axis moves per call, by FACTOR_ROBOT_MOVE_V toward zero. For example, a 32
        // pixel offset with a step of 8 goes 32, 24, 16, 8, 0 over four updates.
        if(m_internalX > 0)
            m_internalX -= SYSGlobal.FACTOR_ROBOT_MOVE_V;
        else if(m_internalX < 0)
            m_internalX += SYSGlobal.FACTOR_ROBOT_MOVE_V;
        else if(m_internalY > 0)
            m_internalY -= SYSGlobal.FACTOR_ROBOT_MOVE_V;
        else if(m_internalY < 0)
            m_internalY += SYSGlobal.FACTOR_ROBOT_MOVE_V;

        if(m_explosion)
        {
            if(m_delay > 0)
                m_delay--;
            else
            {
                // The effects get the current sliding offset, so a bomb that explodes mid-slide
                // blasts where it is drawn.
                m_explosionsArray.Activate(m_x, m_y, m_internalX, m_internalY, TExplosionsArray.EXPLOSION_TYPE_LARGE);
                m_fragmentsArray.Activate(m_x, m_y, m_internalX, m_internalY);
                m_explosion = false;
                // The bomb's own cell is replaced before the neighbours are exploded. The centre
                // call in ExplodeAdjoiningTails then reaches the new TEmpty rather than this bomb,
                // and m_explosion is already false.
                A_arrayObjects[m_x][m_y] = new TEmpty();
                ExplodeAdjoiningTails(m_x, m_y, A_arrayObjects);
            }
        }
    }

    @Override
    public void Draw(Canvas A_canvas, int A_posX, int A_posY)
    {
        // The sliding offset is added here, so the sprite moves smoothly between cells during the
        // slide.
        int posX  = A_posX + m_internalX;
        int posY  = A_posY + m_internalY;
        Rect dstR = new Rect(posX, posY, posX + SYSGlobal.VALUE_TAIL_WIDTH, posY + SYSGlobal.VALUE_TAIL_HEIGHT);
        A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetObject(), m_srcRect, dstR , null);
    }

    @Override
    public void Logic(Canvas A_canvas, int A_posX, int A_posY)
    {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(LOGIC_STROKE_WIDTH);
        A_canvas.drawRect(A_posX + LOGIC_STROKE_DELTA, A_posY + LOGIC_STROKE_DELTA, A_posX + SYSGlobal.VALUE_TAIL_WIDTH - LOGIC_STROKE_DELTA, A_posY + SYSGlobal.VALUE_TAIL_HEIGHT - LOGIC_STROKE_DELTA, paint);
    }

    @Override
    public void SaveInstance(Bundle A_instance, int A_idX, int A_idY)
    {
        if(A_instance != null)
        {
            // The keys include the cell indexes so that each bomb in the grid gets its own
            // entries. m_x and m_y are not stored; they come from the constructor.
            A_instance.putBoolean(String.format("Bomb_m_explosion_%d_%d", A_idX, A_idY), m_explosion);
            A_instance.putInt(String.format("Bomb_m_delay_%d_%d", A_idX, A_idY), m_delay);
            A_instance.putInt(String.format("Bomb_m_internalX_%d_%d", A_idX, A_idY), m_internalX);
            A_instance.putInt(String.format("Bomb_m_internalY_%d_%d", A_idX, A_idY), m_internalY);
        }
    }

    @Override
    public void LoadInstance(Bundle A_instance, int A_idX, int A_idY)
    {
        if(A_instance != null)
        {
            // When a key is missing, Bundle returns false or 0, which leaves the bomb unarmed and
            // at rest.
            m_explosion     = A_instance.getBoolean(String.format("Bomb_m_explosion_%d_%d", A_idX, A_idY));
            m_delay         = A_instance.getInt(String.format("Bomb_m_delay_%d_%d", A_idX, A_idY));
            m_internalX     = A_instance.getInt(String.format("Bomb_m_internalX_%d_%d", A_idX, A_idY));
            m_internalY     = A_instance.getInt(String.format("Bomb_m_internalY_%d_%d", A_idX, A_idY));
        }
    }

    @Override
    public void UpdateReference(TBaseObject[][] A_arrayObjects, Bundle A_instance, int A_idX, int A_idY)
    {

    }
}
