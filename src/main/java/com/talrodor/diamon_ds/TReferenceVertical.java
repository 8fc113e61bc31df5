package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

class TReferenceVertical extends TBaseObject
{
	/**
	 * Marker without an enemy, so Explode on it returns true without forwarding.
	 */
	public TReferenceVertical(int A_x, int A_y)
	{
		m_enemy = null;
		m_toBeRemoved = false;
		
		m_x = A_x;
		m_y = A_y;

		m_life = REFERENCE_LIFE;
	}
	
	public TReferenceVertical(TEnemyVertical A_enemy, int A_x, int A_y)
	{
		m_enemy = A_enemy;
		m_toBeRemoved = false;
		
		m_x = A_x;
		m_y = A_y;
		
		m_life = REFERENCE_LIFE;
	}
	
	public void Remove()
	{
		// Takes effect on the next Update, which clears the cell without decrementing m_life.
		m_toBeRemoved = true;
	}
	
	public boolean IsTailAvailable()
	{
		return false;
	}
	
	public void DoAction(TBaseObject[][] A_arrayObjects)
	{

	}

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
		return OBJECT_TYPE_REFERENCE_VERTICAL;
	}
	
	public boolean Explode(boolean A_bomb)
	{
		// The enemy's own result is passed back when one is linked.
		return m_enemy != null ? m_enemy.Explode(A_bomb) : true;
	}
	
	public void Update(TBaseObject[][] A_arrayObjects)
	{
		// The overwritten slot is [m_x][m_y], so these must equal the marker's array position.
		if(m_toBeRemoved == true)
		{
			A_arrayObjects[m_x][m_y] = new TEmpty();
		}
		else
		{
			m_life--;
			// Starting at 100, m_life reaches 0 on the 100th call, and the cell becomes TEmpty.
			if(m_life <= 0)
			{
				A_arrayObjects[m_x][m_y] = new TEmpty();
			}
		}
	}
	
	public void Draw(Canvas A_canvas, int A_posX, int A_posY)
	{
	}
	
	public void Logic(Canvas A_canvas, int A_posX, int A_posY)
	{
    	//Define our paint object
    	Paint paint = new Paint();
    	paint.setStyle(Paint.Style.STROKE);
    	paint.setColor(Color.GRAY);
    	paint.setStrokeWidth(LOGIC_STROKE_WIDTH);
    	
    	// Each edge is pulled in by LOGIC_STROKE_DELTA so the stroke fits within the tile.
    	A_canvas.drawRect(A_posX + LOGIC_STROKE_DELTA, A_posY + LOGIC_STROKE_DELTA, A_posX + SYSGlobal.VALUE_TAIL_WIDTH - LOGIC_STROKE_DELTA, A_posY + SYSGlobal.VALUE_TAIL_HEIGHT - LOGIC_STROKE_DELTA, paint);
	}
	
	//Save and load Instance
	public void SaveInstance(Bundle A_instance, int A_idX, int A_idY)
	{
		if(A_instance != null)
		{
			// Keys embed the caller's ids, for example ReferenceVertical_enemy_3_5 for ids 3,5.
			// The remaining life is not stored.
			A_instance.putBoolean(String.format("ReferenceVertical_m_toBeRemoved_%d_%d", A_idX, A_idY), m_toBeRemoved);
			if(m_enemy != null)
			{
				A_instance.putBoolean(String.format("ReferenceVertical_enemy_%d_%d", A_idX, A_idY), true);
				A_instance.putInt(String.format("ReferenceVertical_enemyX_%d_%d", A_idX, A_idY), m_enemy.GetX());
				A_instance.putInt(String.format("ReferenceVertical_enemyY_%d_%d", A_idX, A_idY), m_enemy.GetY());
			}
			else
			{
				A_instance.putBoolean(String.format("ReferenceVertical_enemy_%d_%d", A_idX, A_idY), false);
			}
		}
	}
	
	public void LoadInstance(Bundle A_instance, int A_idX, int A_idY)
	{
		if(A_instance != null)
		{
			// Restores only the removal flag; m_enemy is resolved later by UpdateReference.
			m_toBeRemoved = A_instance.getBoolean(String.format("ReferenceVertical_m_toBeRemoved_%d_%d", A_idX, A_idY));
		}
	}
	
	//Update references that could be changed with loading
	public void UpdateReference(TBaseObject[][] A_arrayObjects, Bundle A_instance, int A_idX, int A_idY)
	{
		boolean t_enemy = A_instance.getBoolean(String.format("ReferenceVertical_enemy_%d_%d", A_idX, A_idY));
		if(t_enemy == true)
		{
			int t_enemyX = A_instance.getInt(String.format("ReferenceVertical_enemyX_%d_%d", A_idX, A_idY));
			int t_enemyY = A_instance.getInt(String.format("ReferenceVertical_enemyY_%d_%d", A_idX, A_idY));
			// The link is set only if the saved cell holds a vertical enemy; otherwise m_enemy
			// keeps its current value.
			if(A_arrayObjects[t_enemyX][t_enemyY] != null && A_arrayObjects[t_enemyX][t_enemyY].GetType() == TBaseObject.OBJECT_TYPE_ENEMY_VERTICAL)
			{
				m_enemy = (TEnemyVertical)A_arrayObjects[t_enemyX][t_enemyY];
			}
		}
	}
	
	//Constants
	static final public int	REFERENCE_LIFE = 100;
	
	//Attributes
	private TEnemyVertical m_enemy;
	private boolean m_toBeRemoved;
	private int m_x;
	private int m_y;

	//Helpers 
	private int m_life;
}
