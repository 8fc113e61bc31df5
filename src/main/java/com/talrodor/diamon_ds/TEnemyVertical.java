/*
 * A grid enemy that slides up and down one column, one cell at a time, until a non-empty cell
 * blocks it, then waits and reverses. Each Update first plays a pending explosion, then steps the
 * bounce animation and an eight-state movement machine, and finally checks contact with the robot.
 * Before it moves, it reserves the target cell with a TReferenceVertical. At half a tile it moves
 * itself into that cell, and m_moveY carries the pixel offset that Draw adds. Saved state is keyed
 * by cell, and the reservation link is restored separately by UpdateReference once the grid has
 * been rebuilt.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

//=====================================================
// Enemy moving up and down between obstacles
//=====================================================
class TEnemyVertical extends TBaseObject
{
	//=====================================================
	public static final int ENEMY_DELAY = 16;		
	//=====================================================
	public static final int ENUM_ENEMY_INIT_FORWARD = 1;
	/**
	 * Each direction runs INIT, MOVE_A, MOVE_B and back to INIT while the next cell is empty. A
	 * blocked INIT switches to the other direction's WAIT, which then leads to that direction's
	 * INIT.
	 */
	public static final int ENUM_ENEMY_WAIT_FORWARD = 2;
	public static final int ENUM_ENEMY_MOVE_FORWARD_A = 3;
	public static final int ENUM_ENEMY_MOVE_FORWARD_B = 4;
	public static final int ENUM_ENEMY_INIT_BACKWARD = 5;
	public static final int ENUM_ENEMY_WAIT_BACKWARD = 6;
	public static final int ENUM_ENEMY_MOVE_BACKWARD_A = 7;
	public static final int ENUM_ENEMY_MOVE_BACKWARD_B = 8;
	//=====================================================
	public static final int ENEMY_ANIMATION_MIN = 1;
	/**
	 * The frame index bounces between MIN and MAX in steps of ANIMATION_V, and it starts at a
	 * random odd value, so it stays odd.
	 */
	public static final int ENEMY_ANIMATION_MAX = 11;	
	public static final int ENEMY_ANIMATION_RANDOM	= 4;
	public static final int ENEMY_ANIMATION_V = 2;
	//=====================================================
	private TExplosionsArray m_explosionsArray;		
	private TFragmentsArray m_fragmentsArray;		
	private TRobot m_robot;		
	/**
	 * Placeholder that occupies the cell being entered while a move is under way; it is null
	 * whenever no move is reserved.
	 */
	private TReferenceVertical m_reference;	
	private boolean m_explosion;
	private int m_state;
	private int m_animation;
	private int m_animationV;
	private int m_x, m_y;	
	/**
	 * m_moveY is the pixel offset of the sprite from its cell, m_moveV the pixels per update, and
	 * m_moveD the countdown of the wait states.
	 */
	private int m_moveY, m_moveV, m_moveD;	
	private int m_halfHeight;	
	//=====================================================
	public int GetX() { return m_x; }	
	public int GetY() { return m_y; }	
	//=====================================================
	public int GetType() { return OBJECT_TYPE_ENEMY_VERTICAL; }	
	//=====================================================
	public boolean IsTailAvailable() { return false; }
	//=====================================================
	public void DoAction(TBaseObject[][] A_arrayObjects) { }
	//=====================================================
	public boolean Explode(boolean A_bomb)
	{
		// Only flags the explosion; the effects and the clearing of the cell happen on the next
		// Update.
		m_explosion = true;
		if (!A_bomb) CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_EXPLOSION_SMALL);
		// Drops the reservation so that the cell being entered does not keep a placeholder for an
		// enemy that is gone.
		if (m_reference != null)
		{						
			m_reference.Remove();
			m_reference = null;
		}
		return false;
	}
	//=====================================================
	// Explodes the robot when it touches the enemy
	//=====================================================
	public void Robot()
	{
		// Uses grid cells only, not pixel offsets: the robot explodes when it shares the enemy's
		// cell or stands directly above, below, left or right of it.
		if (m_robot.GetX() == m_x)
		{
			if (((m_robot.GetY() - 1) == m_y) || ((m_robot.GetY() + 1) == m_y))
			{
				m_robot.Explode();
			}
			else if (m_robot.GetY() == m_y)
			{
				m_robot.Explode();
			}
		}
		else if (m_robot.GetY() == m_y)
		{
			if (((m_robot.GetX() - 1) == m_x) || ((m_robot.GetX() + 1) == m_x))
			{
				m_robot.Explode();
			}
			else if (m_robot.GetX() == m_x)
			{
				m_robot.Explode();
			}
		}
	}
	//=====================================================
	public void Update(TBaseObject[][] A_arrayObjects)
	{	
		// On an explosion update the enemy neither moves nor checks the robot, and it removes
		// itself from the grid.
		if (m_explosion)
		{
			// Passing m_moveY places the explosion and the fragments where the sprite is drawn,
			// even mid-move.
			m_explosionsArray.Activate(m_x, m_y, 0, m_moveY, TExplosionsArray.EXPLOSION_TYPE_SMALL);
			m_fragmentsArray.Activate(m_x, m_y, 0, m_moveY);				
			m_explosion = false;
			A_arrayObjects[m_x][m_y] = new TEmpty();
		}
		else
		{
			//----------------------------------------------------
			// animation
			//----------------------------------------------------
			m_animation += m_animationV;
			// For example, with MAX 11 and step 2, frame 9 becomes 11, the sign flips, and the
			// next steps give 9, 7 and so on down to 1.
			if ((m_animation <= ENEMY_ANIMATION_MIN) || (m_animation >= ENEMY_ANIMATION_MAX))
			{
				m_animationV = -m_animationV;
			}
			//----------------------------------------------------
			if (m_state == ENUM_ENEMY_INIT_FORWARD)
			{
				// Moving forward increases y, so the sprite goes downward on screen.
				if (A_arrayObjects[m_x][m_y + 1].GetType() == TBaseObject.OBJECT_TYPE_EMPTY)
				{
					m_reference = new TReferenceVertical(this, m_x, m_y + 1);							
					A_arrayObjects[m_x][m_y + 1] = m_reference;					
					// The first step offset uses the current m_moveV before the speed is reset to
					// the global factor.
					m_moveY = m_moveV;
					m_moveV = SYSGlobal.FACTOR_ROBOT_MOVE_V;
					m_state = ENUM_ENEMY_MOVE_FORWARD_A;		
				}
				else 
				{
					// Blocked below, so the enemy pauses for ENEMY_DELAY updates and then tries
					// upward.
					m_state = ENUM_ENEMY_WAIT_BACKWARD;
					m_moveD = ENEMY_DELAY;		
				}
			}
			else if (m_state == ENUM_ENEMY_WAIT_FORWARD)
			{
				// With m_moveD at 16, sixteen updates count it down and the seventeenth switches
				// to INIT.
				if (m_moveD > 0)
				{
					m_moveD--;
				}
				else
				{
					m_state = ENUM_ENEMY_INIT_FORWARD;
				}
			}
			else if (m_state == ENUM_ENEMY_MOVE_FORWARD_A)
			{
				m_moveY += m_moveV;									
				// At half a tile the enemy changes cells. The offset is re-based relative to the
				// new cell so the drawn position stays continuous. With a tile height of 32 and
				// m_moveV 2, the offset goes 16 -> -16, which equals the old +16, then FORWARD_B
				// adds 2 -> -14.
				if (m_moveY >= m_halfHeight)
				{
					m_moveY = -m_halfHeight;
					// The enemy overwrites its own reservation in the next cell, so the reference
					// is discarded instead of removed.
					A_arrayObjects[m_x][m_y + 1] = A_arrayObjects[m_x][m_y];
					A_arrayObjects[m_x][m_y] = new TEmpty();
					m_reference = null;
					m_state = ENUM_ENEMY_MOVE_FORWARD_B;
					m_y++;
				}
			}
			else if (m_state == ENUM_ENEMY_MOVE_FORWARD_B)
			{
				m_moveY += m_moveV;									
				// The offset climbs from -m_halfHeight back to 0, so the sprite ends aligned with
				// its new cell before the next cell is checked.
				if (m_moveY >= 0)
				{
					m_state = ENUM_ENEMY_INIT_FORWARD;		
				}
			}
			else if (m_state == ENUM_ENEMY_INIT_BACKWARD)
			{
				// Mirror of the forward case, aimed at the cell above.
				if (A_arrayObjects[m_x][m_y - 1].GetType() == TBaseObject.OBJECT_TYPE_EMPTY)
				{
					m_reference = new TReferenceVertical(this, m_x, m_y - 1);							
					A_arrayObjects[m_x][m_y - 1] = m_reference;					
					// Unlike the forward case, m_moveV is kept as it is.
					m_moveY = -m_moveV;
					m_state = ENUM_ENEMY_MOVE_BACKWARD_A;		
				}
				else 
				{
					m_state = ENUM_ENEMY_WAIT_FORWARD;
					m_moveD = ENEMY_DELAY;		
				}
			}
			else if (m_state == ENUM_ENEMY_WAIT_BACKWARD)
			{
				if (m_moveD > 0)
				{
					m_moveD--;
				}
				else
				{
					m_state = ENUM_ENEMY_INIT_BACKWARD;
				}
			}
			else if (m_state == ENUM_ENEMY_MOVE_BACKWARD_A)
			{
				m_moveY -= m_moveV;									
				// At -m_halfHeight the enemy moves into the upper cell, and the offset is re-based
				// to +m_halfHeight so the drawn position stays continuous.
				if (m_moveY <= -m_halfHeight)
				{
					m_moveY = m_halfHeight;
					A_arrayObjects[m_x][m_y - 1] = A_arrayObjects[m_x][m_y];
					A_arrayObjects[m_x][m_y] = new TEmpty();
					m_reference = null;				
					m_state = ENUM_ENEMY_MOVE_BACKWARD_B;
					m_y--;
				}
			}
			else if (m_state == ENUM_ENEMY_MOVE_BACKWARD_B)
			{
				m_moveY -= m_moveV;									
				// The offset falls to 0, and then the enemy keeps moving up while cells stay
				// empty.
				if (m_moveY <= 0)
				{
					m_state = ENUM_ENEMY_INIT_BACKWARD;		
				}
			}		
			// Runs after movement, so contact is tested against the cell the enemy occupies after
			// this step.
			Robot();
		}
	}
	//=====================================================
	public void Draw(Canvas A_canvas, int A_posX, int A_posY)
	{
		int posX = A_posX;
		// Only the vertical position is offset; the enemy never moves sideways within its cell.
		int posY = A_posY + m_moveY;
		// Frame n takes the nth tile-wide strip of the enemy bitmap, so frame 1 starts at x = 0.
		Rect rectS = new Rect(m_animation * SYSGlobal.VALUE_TAIL_WIDTH - SYSGlobal.VALUE_TAIL_WIDTH, 0, m_animation * SYSGlobal.VALUE_TAIL_WIDTH, SYSGlobal.VALUE_TAIL_HEIGHT);
		Rect rectD = new Rect(posX, posY, SYSGlobal.VALUE_TAIL_WIDTH + posX, SYSGlobal.VALUE_TAIL_HEIGHT + posY);
		A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetEnemy(), rectS, rectD, null);			
	}
	//=====================================================
	public void Logic(Canvas A_canvas, int A_posX, int A_posY)
	{
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(LOGIC_STROKE_WIDTH);
		// Draws a black outline inset by the stroke delta, so the stroke stays inside the tile.
		A_canvas.drawRect(A_posX + LOGIC_STROKE_DELTA, A_posY + LOGIC_STROKE_DELTA, SYSGlobal.VALUE_TAIL_WIDTH + A_posX - LOGIC_STROKE_DELTA, SYSGlobal.VALUE_TAIL_HEIGHT + A_posY - LOGIC_STROKE_DELTA, paint);
	}
	//=====================================================
	public void SaveInstance(Bundle A_instance, int A_idX, int A_idY)
	{
		if (A_instance != null)
		{
			// Cell indices in every key keep several enemies in one Bundle from overwriting each
			// other.
			A_instance.putBoolean(String.format("EnemyVertical_m_explosion_%d_%d", A_idX, A_idY), m_explosion);
			A_instance.putInt(String.format("EnemyVertical_m_state_%d_%d", A_idX, A_idY), m_state);
			A_instance.putInt(String.format("EnemyVertical_m_animation_%d_%d", A_idX, A_idY), m_animation);
			A_instance.putInt(String.format("EnemyVertical_m_animationV_%d_%d", A_idX, A_idY), m_animationV);
			A_instance.putInt(String.format("EnemyVertical_m_moveY_%d_%d", A_idX, A_idY), m_moveY);
			A_instance.putInt(String.format("EnemyVertical_m_moveV_%d_%d", A_idX, A_idY), m_moveV);
			A_instance.putInt(String.format("EnemyVertical_m_moveD_%d_%d", A_idX, A_idY), m_moveD);
			A_instance.putInt(String.format("EnemyVertical_m_halfHeight_%d_%d", A_idX, A_idY), m_halfHeight);
			// Only the reserved cell's coordinates can be saved; the object itself is found again
			// in UpdateReference.
			if (m_reference != null)
			{
				A_instance.putBoolean(String.format("EnemyVertical_referenceEnemy_%d_%d", A_idX, A_idY), true);
				A_instance.putInt(String.format("EnemyVertical_referenceX_%d_%d", A_idX, A_idY), m_reference.GetX());
				A_instance.putInt(String.format("EnemyVertical_referenceY_%d_%d", A_idX, A_idY), m_reference.GetY());					
			}
			else
			{
				A_instance.putBoolean(String.format("EnemyVertical_referenceEnemy_%d_%d", A_idX, A_idY), false);
			}
		}
	}
	//=====================================================
	public void LoadInstance(Bundle A_instance, int A_idX, int A_idY)
	{
		if (A_instance != null)
		{
			// Grid position and the reservation link are not read here; m_x and m_y come from the
			// constructor.
			m_explosion = A_instance.getBoolean(String.format("EnemyVertical_m_explosion_%d_%d", A_idX, A_idY));
			m_state = A_instance.getInt(String.format("EnemyVertical_m_state_%d_%d", A_idX, A_idY));
			m_animation = A_instance.getInt(String.format("EnemyVertical_m_animation_%d_%d", A_idX, A_idY));
			m_animationV = A_instance.getInt(String.format("EnemyVertical_m_animationV_%d_%d", A_idX, A_idY));
			m_moveY = A_instance.getInt(String.format("EnemyVertical_m_moveY_%d_%d", A_idX, A_idY));
			m_moveV = A_instance.getInt(String.format("EnemyVertical_m_moveV_%d_%d", A_idX, A_idY));
			m_moveD = A_instance.getInt(String.format("EnemyVertical_m_moveD_%d_%d", A_idX, A_idY));
			m_halfHeight = A_instance.getInt(String.format("EnemyVertical_m_halfHeight_%d_%d", A_idX, A_idY));				
		}
	}		
	//=====================================================
	public void UpdateReference(TBaseObject[][] A_arrayObjects, Bundle A_instance, int A_idX, int A_idY)
	{
		if (A_instance != null)
		{
			// Must run after the grid has been rebuilt, because it looks up the placeholder object
			// in A_arrayObjects.
			m_reference = null;
			boolean referenceEnemy = A_instance.getBoolean(String.format("EnemyVertical_referenceEnemy_%d_%d", A_idX, A_idY));
			if (referenceEnemy == true)
			{
				int x = A_instance.getInt(String.format("EnemyVertical_referenceX_%d_%d", A_idX, A_idY));
				int y = A_instance.getInt(String.format("EnemyVertical_referenceY_%d_%d", A_idX, A_idY));
				if (A_arrayObjects[x][y] != null)
				{
					// The link is restored only if the saved cell still holds a vertical
					// reference; otherwise m_reference stays null.
					if (A_arrayObjects[x][y].GetType() == TBaseObject.OBJECT_TYPE_REFERENCE_VERTICAL)
					{
						m_reference = (TReferenceVertical)A_arrayObjects[x][y];													
					}
				}
			}
		}
	}	
	//=====================================================
	public TEnemyVertical(TExplosionsArray A_explosionsArray, TFragmentsArray A_fragmentsArray, TRobot A_robot, int A_x, int A_y)
	{
		m_explosionsArray = A_explosionsArray;
		m_fragmentsArray = A_fragmentsArray;
		m_robot = A_robot;
		m_reference = null;
		m_explosion = false;
		m_moveV = SYSGlobal.FACTOR_ROBOT_MOVE_V;
		m_state = ENUM_ENEMY_INIT_FORWARD;
		// Math.random gives 0 to 3, so the starting frame is 1, 3, 5 or 7, which spreads the
		// enemies' animations apart.
		m_animation = (int)(Math.random() * ENEMY_ANIMATION_RANDOM);
		m_animation *= 2;
		m_animation += 1;
		m_animationV = ENEMY_ANIMATION_V;
		m_x = A_x;
		m_y = A_y;
		m_moveY = 0;
		m_moveD = 0;
		// A move switches cells when the offset reaches this half tile.
		m_halfHeight = SYSGlobal.VALUE_TAIL_HEIGHT / 2;
	}
	//=====================================================
}
//=====================================================
