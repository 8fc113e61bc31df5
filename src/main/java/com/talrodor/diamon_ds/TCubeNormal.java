/*
 * A pushable cube on the level grid, drawn from one fixed tile of the shared object bitmap.
 * DoAction moves it one cell by swapping it with an empty neighbour. It also records a pixel
 * offset equal to the distance travelled, so Draw first shows the cube in its old place and Update
 * slides that offset back to zero over later frames. A bomb through Explode only flags the cube;
 * the next Update puts a TEmpty in its cell and starts an explosion and fragments at its drawn
 * position. SaveInstance and LoadInstance keep the flag and the offsets for each grid position.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

class TCubeNormal extends TBaseObject
{
	//Methods
	//Methods::Enums and Constants
	public static final int CUBE_NORMAL_ID	= 3;

	//Methods::Constructors and Destructors
	public TCubeNormal(TExplosionsArray A_explosionsArray,
					   TFragmentsArray A_fragmentsArray,
					   TRobot A_robot,
					   int A_x, int A_y)
	{
		super();

		m_explosionsArray = A_explosionsArray;
		m_fragmentsArray = A_fragmentsArray;
		
		m_robot = A_robot;
		m_toBeRemoved = false;
		
		m_x = A_x; m_y = A_y;
		m_internalX = 0; m_internalY = 0;
		
		// Tile column CUBE_NORMAL_ID is counted from one, in row zero: with ID 3 the rectangle
		// spans from 2×VALUE_TAIL_WIDTH to 3×VALUE_TAIL_WIDTH across and one tile height down.
		m_srcRect = new Rect(
				(SYSGlobal.VALUE_TAIL_WIDTH * CUBE_NORMAL_ID) - SYSGlobal.VALUE_TAIL_WIDTH, 0,
				SYSGlobal.VALUE_TAIL_WIDTH * CUBE_NORMAL_ID, SYSGlobal.VALUE_TAIL_HEIGHT
		);
	}

	//Methods::Operations
	public int GetType() 					{	return OBJECT_TYPE_CUBE_NORMAL;	}
	public boolean IsTailAvailable() 		{	return false;								}
	// Pushes the cube one tile in the robot's direction when that tile is empty
	public void DoAction(TBaseObject[][] A_arrayObjects)
	{
		// Each branch sets the offset before moving. Going up, m_internalY becomes
		// +VALUE_TAIL_HEIGHT, so Draw still shows the cube one tile lower, where it stood, until
		// Update brings the offset to zero. A target cell that is not empty leaves position and
		// offset unchanged.
		if (m_robot.GetDirection() == TRobot.ROBOT_DIRECTION_UP)
		{
			if (A_arrayObjects[m_x][m_y - 1].GetType() == TBaseObject.OBJECT_TYPE_EMPTY)
			{
				m_internalX = 0; m_internalY = SYSGlobal.VALUE_TAIL_HEIGHT;
				TBaseObject obj = A_arrayObjects[m_x][m_y - 1];
				// The swap puts the empty object into the old cell, then m_y changes so that m_x
				// and m_y keep indexing this cube; Update needs them to find its own cell.
				A_arrayObjects[m_x][m_y - 1] = A_arrayObjects[m_x][m_y]; A_arrayObjects[m_x][m_y] = obj;
				--m_y;
			}
		}
		else if (m_robot.GetDirection() == TRobot.ROBOT_DIRECTION_DOWN)
		{
			if (A_arrayObjects[m_x][m_y + 1].GetType() == TBaseObject.OBJECT_TYPE_EMPTY)
			{
				m_internalX = 0; m_internalY = -SYSGlobal.VALUE_TAIL_HEIGHT;
				TBaseObject obj = A_arrayObjects[m_x][m_y + 1];
				A_arrayObjects[m_x][m_y + 1] = A_arrayObjects[m_x][m_y]; A_arrayObjects[m_x][m_y] = obj;
				++m_y;
			}
		} 
		else if (m_robot.GetDirection() == TRobot.ROBOT_DIRECTION_LEFT)
		{
			if (A_arrayObjects[m_x - 1][m_y].GetType() == TBaseObject.OBJECT_TYPE_EMPTY)
			{
				m_internalX = SYSGlobal.VALUE_TAIL_WIDTH; m_internalY = 0;
				TBaseObject obj = A_arrayObjects[m_x - 1][m_y];
				A_arrayObjects[m_x - 1][m_y] = A_arrayObjects[m_x][m_y]; A_arrayObjects[m_x][m_y] = obj;
				--m_x;
			}
		}
		else if (m_robot.GetDirection() == TRobot.ROBOT_DIRECTION_RIGHT)
		{
			if (A_arrayObjects[m_x + 1][m_y].GetType() == TBaseObject.OBJECT_TYPE_EMPTY)
			{
				m_internalX = -SYSGlobal.VALUE_TAIL_WIDTH; m_internalY = 0;
				TBaseObject obj = A_arrayObjects[m_x + 1][m_y];
				A_arrayObjects[m_x + 1][m_y] = A_arrayObjects[m_x][m_y]; A_arrayObjects[m_x][m_y] = obj;
				++m_x;
			}
		}
	}
	public boolean Explode(boolean A_bomb)
	{
		if (A_bomb)
		{
			m_toBeRemoved = true;
		}
		// Without a bomb the cube is untouched; in both cases the result is false.
		return false;
	}

	public void Update(TBaseObject[][] A_arrayObjects)
	{
		if (m_toBeRemoved)
		{
			// Removal happens here rather than in Explode, and the effects use the current offsets
			// so they appear where the cube is drawn mid-slide.
			A_arrayObjects[m_x][m_y] = new TEmpty();
			m_explosionsArray.Activate(m_x, m_y, m_internalX, m_internalY, TExplosionsArray.EXPLOSION_TYPE_SMALL);
			m_fragmentsArray.Activate(m_x, m_y, m_internalX, m_internalY);
		}
		// The horizontal offset is used up first, and the vertical one only moves once the
		// horizontal one is zero. Each step moves FACTOR_ROBOT_MOVE_V pixels toward zero.
		if (m_internalX > 0)
			m_internalX -= SYSGlobal.FACTOR_ROBOT_MOVE_V;
		else if (m_internalX < 0)
			m_internalX += SYSGlobal.FACTOR_ROBOT_MOVE_V;
		else
			if (m_internalY > 0)
				m_internalY -= SYSGlobal.FACTOR_ROBOT_MOVE_V;
			else if (m_internalY < 0)
				m_internalY += SYSGlobal.FACTOR_ROBOT_MOVE_V;
	}
	public void UpdateReference(TBaseObject[][] A_arrayObjects, Bundle A_instance, int A_idX, int A_idY)
	{
	}
	public void Draw(Canvas A_canvas, int A_posX, int A_posY)
	{
		// The offset shifts only the destination; the source is always the same cube tile.
		A_posX += m_internalX;  A_posY += m_internalY;
		Rect dstRect = new Rect(A_posX, A_posY, SYSGlobal.VALUE_TAIL_WIDTH + A_posX, SYSGlobal.VALUE_TAIL_HEIGHT + A_posY);
		A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetObject(), m_srcRect, dstRect, null);
	}
	public void Logic(Canvas A_canvas, int A_posX, int A_posY)
	{
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(LOGIC_STROKE_WIDTH);
		// The outline is inset by LOGIC_STROKE_DELTA on every side so the stroke stays inside the
		// tile.
		A_canvas.drawRect(A_posX + LOGIC_STROKE_DELTA, A_posY + LOGIC_STROKE_DELTA, 
						  SYSGlobal.VALUE_TAIL_WIDTH + A_posX - LOGIC_STROKE_DELTA, SYSGlobal.VALUE_TAIL_HEIGHT + A_posY - LOGIC_STROKE_DELTA, paint);
	}
	public void SaveInstance(Bundle A_instance, int A_idX, int A_idY)
	{
		if(A_instance != null)
		{
			// The keys carry the grid indices so several cubes can share one Bundle; the position
			// itself is not stored and comes from the constructor.
			A_instance.putBoolean(String.format("CubeNormal_m_toBeRemoved_%d_%d", A_idX, A_idY), m_toBeRemoved);
			A_instance.putInt(String.format("CubeNormal_m_internalX_%d_%d", A_idX, A_idY), m_internalX);
			A_instance.putInt(String.format("CubeNormal_m_internalY_%d_%d", A_idX, A_idY), m_internalY);
		}
	}
	public void LoadInstance(Bundle A_instance, int A_idX, int A_idY)
	{
		if(A_instance != null)
		{
			// These must read the same keys that SaveInstance writes; a missing key gives false or
			// 0 from Bundle.
			m_toBeRemoved = A_instance.getBoolean(String.format("CubeNormal_m_toBeRemoved_%d_%d", A_idX, A_idY));
			m_internalX = A_instance.getInt(String.format("CubeNormal_m_internalX_%d_%d", A_idX, A_idY));
			m_internalY = A_instance.getInt(String.format("CubeNormal_m_internalY_%d_%d", A_idX, A_idY));
		}
	}
	
	//Members::Pointers
	private TExplosionsArray m_explosionsArray = null;
	private TFragmentsArray m_fragmentsArray = null;
	private TRobot m_robot = null;

	//Members::Scalars
	private boolean m_toBeRemoved = false;
	private int m_x = 0;
	private int m_y = 0;
	/**
	 * Pixel distance between where the cube is drawn and its grid cell; it is non-zero only while
	 * a push slide is in progress.
	 */
	private int m_internalX = 0;
	private int m_internalY = 0;

	//Members::Structs
	private Rect m_srcRect = null;
}
