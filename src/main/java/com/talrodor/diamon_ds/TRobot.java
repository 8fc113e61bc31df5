/*
 * Models one grid-walking robot as a tick-driven state machine. It holds a cell position, a pixel
 * offset inside that cell, a 32-step facing angle, and a state/action pair saying whether it is
 * idle, turning, walking, teleporting or being pulled by a magnet. Command methods such as TurnUp,
 * MoveLeft, Teleport and Magnes only set the state, action and targets. Each Update call then
 * advances the active behaviour by one tick through a private updater, and the turn, move and
 * teleport updaters return the state to idle when done. Draw reads the same fields to pick a
 * sprite sheet and frame, while SaveInstance and Reset carry every field through an Android Bundle
 * under matching keys. Reset must run before the first move, because only it sets the half-tile
 * sizes.
 */
package com.talrodor.diamon_ds;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

class TRobot
{
	/**
	 * Values for m_state; IsBusy treats only ENUM_STATE_NON as free, and Update dispatches on the
	 * other four.
	 */
	public static final int ENUM_STATE_NON = 0;
	public static final int ENUM_STATE_TURN = 1;
	public static final int ENUM_STATE_MOVE = 2;
	public static final int ENUM_STATE_TELEPORT = 3;
	public static final int ENUM_STATE_MAGNES = 4;
	
	/**
	 * Values for m_action, each refining the current state: turn and move actions name the target
	 * direction, the teleport ones mark the in, travel and out phases, and the magnes ones the
	 * side of the pulling magnet.
	 */
	public static final int ENUM_ACTION_NON = 0;
	public static final int ENUM_ACTION_TURN_UP = 1;
	public static final int ENUM_ACTION_TURN_DOWN = 2;
	public static final int ENUM_ACTION_TURN_LEFT = 3;
	public static final int ENUM_ACTION_TURN_RIGHT = 4;
	public static final int ENUM_ACTION_MOVE_UP = 5;
	public static final int ENUM_ACTION_MOVE_DOWN = 6;
	public static final int ENUM_ACTION_MOVE_LEFT = 7;
	public static final int ENUM_ACTION_MOVE_RIGHT = 8;
	public static final int ENUM_ACTION_TELEPORT_IN = 9;
	public static final int ENUM_ACTION_TELEPORT_OUT = 10;
	public static final int ENUM_ACTION_TELEPORT_MOVE = 11;
	public static final int ENUM_ACTION_MAGNES_LEFT = 12;
	public static final int ENUM_ACTION_MAGNES_RIGHT = 13;
	
	
	/**
	 * Facing angles on a 32-step circle, one step per rotation sprite column. A quarter turn is 8
	 * steps, so these four sit 8 apart, and Draw uses the angle directly as a column index.
	 */
	public static final int ROBOT_DIRECTION_DOWN = 0;
	public static final int ROBOT_DIRECTION_RIGHT = 8;
	public static final int ROBOT_DIRECTION_UP = 16;
	public static final int ROBOT_DIRECTION_LEFT = 24;
	
	/**
	 * UpdateTurn moves the angle by V steps per tick and wraps it from MIN-1 to MAX and from MAX+1
	 * to MIN.
	 */
	public static final int ROBOT_DIRECTION_MIN = 0;
	public static final int ROBOT_DIRECTION_MAX = 31;
	public static final int ROBOT_DIRECTION_V = 1;

	/**
	 * One-based frame numbers in the walking sheet, four per direction. Frame n covers pixel
	 * columns (n-1) to n tile widths, so frame 9, the first RIGHT frame, starts 8 tile widths in.
	 */
	public static final int ROBOT_MOVE_DOWN_MIN = 1;
	public static final int ROBOT_MOVE_DOWN_MAX = 4;
	public static final int ROBOT_MOVE_LEFT_MIN = 5;
	public static final int ROBOT_MOVE_LEFT_MAX = 8;
	public static final int ROBOT_MOVE_RIGHT_MIN = 9;
	public static final int ROBOT_MOVE_RIGHT_MAX = 12;
	public static final int ROBOT_MOVE_UP_MIN = 13;
	public static final int ROBOT_MOVE_UP_MAX = 16;


	/**
	 * Frames of the teleport sheet; the in phase counts up past MAX and the out phase counts down
	 * below MIN.
	 */
	public static final int ROBOT_TELEPORT_ANIMATION_MIN = 1;
	public static final int ROBOT_TELEPORT_ANIMATION_MAX = 12;

	
	/**
	 * Game data holding the shot counter that ActivateShoot reads and decrements.
	 */
	private TData m_data = null;
	
	private int m_state = 0;		//Current state of robot.
	private int m_action = 0;		//Current action of robot.
	/**
	 * Angle in 0..ROBOT_DIRECTION_MAX; a turn only ends when it equals one of the four cardinal
	 * values.
	 */
	private int m_direction = 0;	//Direction of robot.
	/**
	 * Frame number whose meaning depends on the state: a walking-sheet frame while moving, a
	 * teleport-sheet frame while teleporting.
	 */
	private int m_animation = 1;	//Animation state of robot.
	/**
	 * Ticks left before the next frame change; at zero the frame advances and the counter reloads,
	 * so each frame lasts delay + 1 ticks.
	 */
	private int m_animationDelay = 0;	//Delay for animation.
	
	private int m_x = 0;			//Cell position (X) of robot
	private int m_y = 0;			//Cell position (Y) of robot
	/**
	 * Pixel offsets from the cell's drawing origin. Walking keeps them within plus or minus half a
	 * tile, while teleport and magnet travel run them from zero to a full tile before stepping the
	 * cell.
	 */
	private int m_internalX = 0;	//Internal (X) position of robot.
	private int m_internalY = 0;	//Internal (Y) position of robot.
	
	/**
	 * Target cell of a teleport; X is applied in one jump, and Y is travelled row by row in
	 * UpdateTeleport.
	 */
	private int m_teleportX = 0;	//Teleport position (X) of robot.
	private int m_teleportY = 0;	//Teleport position (Y) of robot.

	/**
	 * Column of the magnet found by Magnes; UpdateMagnes pulls until the robot is next to it.
	 */
	private int m_magnesX = 0;		//Left-Right magnes point
	
	/**
	 * Half the tile size, used as the cell-switch threshold in UpdateMove; zero until Reset(null)
	 * or a restored Bundle sets it.
	 */
	private int m_halfWidth = 0;
	private int m_halfHeight = 0;

	/**
	 * Set when a walk has crossed into the next cell. The move starters clear it so the stop test
	 * in UpdateMove cannot fire on the first tick, when the offset has only just passed zero.
	 */
	private boolean m_logicUpdated = false;
	//Activation / Deactivation of robot
	private boolean m_activation = false;
	//Enable/disable of explode.
	private boolean m_explode = false;
	
	/*
	 * Create robot and initialize values.
	 */
	public TRobot(TData A_data)
	{
		// Starts idle, facing down, active, at cell 0,0; the half sizes stay zero until Reset
		// runs.
		m_data = A_data;
		
		m_state = ENUM_STATE_NON;
		m_action = ENUM_ACTION_NON;
		m_direction = ROBOT_DIRECTION_DOWN;
		m_animation = 0;
		m_animationDelay = 0;
		
		m_x = 0;
		m_y = 0;
		m_internalX = 0;
		m_internalY = 0;
		
		m_teleportX = m_x;
		m_teleportY = m_y;
		
		m_magnesX = 0;
		
		m_halfWidth = 0;
		m_halfHeight = 0;

		m_logicUpdated = false;
		
		m_activation = true;
		m_explode = false;
	}
	
	/*
	 * Reset robot properties.
	 */
	public void Reset(Bundle A_instance)
	{
		// A non-null Bundle restores what SaveInstance wrote under the same keys; a missing key
		// reads back as 0 or false, which would leave the robot inactive.
		if(A_instance != null)
		{
			m_state = A_instance.getInt("Robot_m_state");
			m_action = A_instance.getInt("Robot_m_action");
			m_direction = A_instance.getInt("Robot_m_direction");
			m_animation = A_instance.getInt("Robot_m_animation");	
			m_animationDelay = A_instance.getInt("Robot_m_animationDelay");	
			
			m_x = A_instance.getInt("Robot_m_x");
			m_y = A_instance.getInt("Robot_m_y");
			m_internalX = A_instance.getInt("Robot_m_internalX");
			m_internalY = A_instance.getInt("Robot_m_internalY");

			m_teleportX = A_instance.getInt("Robot_m_teleportX");
			m_teleportY = A_instance.getInt("Robot_m_teleportY");
			
			m_magnesX = A_instance.getInt("Robot_m_magnesX");
			
			m_halfWidth = A_instance.getInt("Robot_m_halfWidth");
			m_halfHeight = A_instance.getInt("Robot_m_halfHeight");
			
			m_logicUpdated = A_instance.getBoolean("Robot_m_logicUpdated");
			
			m_activation = A_instance.getBoolean("Robot_m_activation");
			m_explode = A_instance.getBoolean("Robot_m_explode");
		}
		else
		{
			// Without a Bundle the robot returns to the constructor's start values, except that
			// the half sizes now come from the tile size.
			m_state = ENUM_STATE_NON;
			m_action = ENUM_ACTION_NON;
			m_direction = ROBOT_DIRECTION_DOWN;
			m_animation = 0;
			m_animationDelay = 0;
			
			m_x = 0;
			m_y = 0;
			m_internalX = 0;
			m_internalY = 0;
			
			m_teleportX = m_x;
			m_teleportY = m_y;
			
			m_magnesX = 0;

			m_halfWidth = SYSGlobal.VALUE_TAIL_WIDTH / 2;
			m_halfHeight = SYSGlobal.VALUE_TAIL_HEIGHT / 2;

			m_logicUpdated = false;
			
			m_activation = true;
			m_explode = false;
		}
		return;
	}
	
	/*
	 * Explode of robot.
	 */
	public void Explode()
	{
		// A robot in the teleport state cannot be flagged; once set, the flag is only cleared by
		// Reset.
		if(m_state != ENUM_STATE_TELEPORT)
			m_explode = true;
		return;
	}
	/*
	 * Check explode of robot.
	 */
	public boolean IsExplode()
	{
		return m_explode;
	}
	
	/*
	 * Deactivation of robot.
	 */
	public void Deactivate()
	{
		// Update, Draw, Logic and ActivateShoot all check this flag, so the robot freezes and
		// disappears; only Reset can set it again.
		m_activation = false;
		return;
	}

	/*
	 * Check robot action.
	 */
	public boolean IsBusy()
	{
		// True in every state but idle, including the magnes state, which UpdateMagnes itself does
		// not leave.
		return m_state != ENUM_STATE_NON;
	}

	/*
	 * Start direction turns.
	 */
	public boolean TurnUp()
	{
		// Returns true and starts nothing when already facing up; otherwise it starts a turn and
		// returns false. The angle then changes over later Update ticks, and the other three turn
		// methods follow the same pattern.
		boolean ret = true;
		if(m_direction != ROBOT_DIRECTION_UP)
		{
			m_state = ENUM_STATE_TURN;
			m_action = ENUM_ACTION_TURN_UP;
			ret = false;
		}
		return ret;
	}
	public boolean TurnDown()
	{
		boolean ret = true;
		if(m_direction != ROBOT_DIRECTION_DOWN)
		{
			m_state = ENUM_STATE_TURN;
			m_action = ENUM_ACTION_TURN_DOWN;
			ret = false;
		}
		return ret;
	}
	public boolean TurnLeft()
	{
		boolean ret = true;
		if(m_direction != ROBOT_DIRECTION_LEFT)
		{
			m_state = ENUM_STATE_TURN;
			m_action = ENUM_ACTION_TURN_LEFT;
			ret = false;
		}
		return ret;
	}
	public boolean TurnRight()
	{
		boolean ret = true;
		if(m_direction != ROBOT_DIRECTION_RIGHT)
		{
			m_state = ENUM_STATE_TURN;
			m_action = ENUM_ACTION_TURN_RIGHT;
			ret = false;
		}
		return ret;
	}
	
	/*
	 *  Start moving of robot
	 */
	public void MoveUp()
	{
		// Starts a one-cell walk without checking the target cell. Clearing m_logicUpdated makes
		// the walk run until the next cell is reached, and the other three move methods work the
		// same way.
		m_state = ENUM_STATE_MOVE;
		m_action = ENUM_ACTION_MOVE_UP;
		m_logicUpdated = false;
		return;
	}
	public void MoveDown()
	{
		m_state = ENUM_STATE_MOVE;
		m_action = ENUM_ACTION_MOVE_DOWN;
		m_logicUpdated = false;
		return;
	}
	public void MoveLeft()
	{
		m_state = ENUM_STATE_MOVE;
		m_action = ENUM_ACTION_MOVE_LEFT;
		m_logicUpdated = false;
		return;
	}
	public void MoveRight()
	{
		m_state = ENUM_STATE_MOVE;
		m_action = ENUM_ACTION_MOVE_RIGHT;
		m_logicUpdated = false;
		return;
	}
	/*
	 *  Create shoot
	 */
	public void ActivateShoot(TShootsArray A_shootsArray, int A_x, int A_y)
	{
		// Needs an active robot that is not mid-turn and a non-zero shot count; the shot starts at
		// the given coordinates, not at the robot's own cell.
		if(m_activation && m_state != ENUM_STATE_TURN && m_data.GetShoots() != 0)
		{
			// The facing picks the shot type; since a turn only ends on one of the four
			// directions, one of these branches matches outside the turn state.
			if(m_direction == ROBOT_DIRECTION_UP)
			{
				A_shootsArray.Activate(A_x, A_y, TShootsArray.SHOOT_TYPE_UP);
			}
			else if(m_direction == ROBOT_DIRECTION_DOWN)
			{
				A_shootsArray.Activate(A_x, A_y, TShootsArray.SHOOT_TYPE_DOWN);
			}
			else if(m_direction == ROBOT_DIRECTION_LEFT)
			{
				A_shootsArray.Activate(A_x, A_y, TShootsArray.SHOOT_TYPE_LEFT);
			}
			else if(m_direction == ROBOT_DIRECTION_RIGHT)
			{
				A_shootsArray.Activate(A_x, A_y, TShootsArray.SHOOT_TYPE_RIGHT);
			}
			// One shot is used per call that passes the check above.
			m_data.UpdateShoots(-1);
		}
		return;
	}
	/*
	 *  Create teleport
	 */
	public void Teleport(int A_dstX, int A_dstY)
	{
		// Replaces whatever state was active; the frame is rewound to 0 so the in phase plays
		// frames from 1 upward.
		m_state = ENUM_STATE_TELEPORT;
		m_action = ENUM_ACTION_TELEPORT_IN;
		m_teleportX = A_dstX;
		m_teleportY = A_dstY;
		//Reset animation counter
		m_animation = 0;

		//Start play with sound #7
		CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_TELEPORT_IN);
		return;
	}
	
	/*
	 *  Create magnes
	 */
	public void Magnes(TBaseObject[][] A_arrayObjects)
	{
		// Only scans when not already pulled or teleporting and when the vertical offset is zero,
		// so a robot between rows is not caught.
		if(m_state != ENUM_STATE_MAGNES && m_state != ENUM_STATE_TELEPORT && m_internalY == 0)
		{
			
			boolean isBreak = false;
			// The search starts at the neighbouring column, and the first cell of any other type
			// stops it. Example: at column 5, with columns 4 and 3 empty and a left magnet at 2,
			// the state becomes magnes with m_magnesX = 2.
			int i = m_x - 1;
			//Look left over empty cells (type 112) for a magnes (type 117)
			while(isBreak == false)
			{
				if(i < 0)
					isBreak = true;
				else if(A_arrayObjects[i][m_y].GetType() == TBaseObject.OBJECT_TYPE_EMPTY)
					i--;
				else if(A_arrayObjects[i][m_y].GetType() == TBaseObject.OBJECT_TYPE_MAGNES_LEFT)
				{
					m_state = ENUM_STATE_MAGNES;
					m_action = ENUM_ACTION_MAGNES_LEFT;
					m_magnesX = i;
					isBreak = true;
				}
				else
					isBreak = true;
			}
			isBreak = false;
			// The right scan runs after the left one. If both sides find a magnet, the right one
			// wins. PLANET_TILE_MAX_X is the edge column. The array is
			// indexed [x][y].
			i = m_x + 1;
			//Look right over empty cells (type 112) for a magnes (type 118)
			while(isBreak == false)
			{
				// The test stops before reading index PLANET_TILE_MAX_X, so that index is never
				// looked up.
				if(i == TPlanet.PLANET_TILE_MAX_X)
					isBreak = true;
				else if(A_arrayObjects[i][m_y].GetType() == TBaseObject.OBJECT_TYPE_EMPTY)
					i++;
				else if(A_arrayObjects[i][m_y].GetType() == TBaseObject.OBJECT_TYPE_MAGNES_RIGHT)
				{
					m_state = ENUM_STATE_MAGNES;
					m_action = ENUM_ACTION_MAGNES_RIGHT;
					m_magnesX = i;
					isBreak = true;
				}
				else
					isBreak = true;
			}
		}
		return;
	}

	/*
	 *  Get direction of robot
	 */
	public int GetDirection()
	{
		return m_direction;
	}
	
	/*
	 *  Set X value
	 */
	public void SetX(int A_value)
	{
		m_x = A_value;
		return;
	}
	/*
	 *  Get X value
	 */
	public int GetX()
	{
		return m_x;
	}

	/*
	 *  Set Y value
	 */
	public void SetY(int A_value)
	{
		m_y = A_value;
		return;
	}
	/*
	 *  Get Y value
	 */
	public int GetY()
	{
		return m_y;
	}

	/*
	 *  Get Internal X position value
	 */
	public int GetInternalX()
	{
		return m_internalX;
	}
	/*
	 *  Get Internal Y position value
	 */
	public int GetInternalY()
	{
		return m_internalY;
	}
	/*
	 *  Call this method to change direction of robot (turn up, down, left or right).
	 */
	private void UpdateTurn()
	{
		// Each tick moves the angle one step along the shorter way round (either way for a half
		// turn). The turn ends on the tick after the target is reached, with the frame set to that
		// direction's first walking frame. Example: turning up from RIGHT (8) takes 8 ticks to
		// reach 16 and a ninth to go idle.
		if(m_action == ENUM_ACTION_TURN_UP)
		{
			if(m_direction == ROBOT_DIRECTION_UP)
			{
				m_state = ENUM_STATE_NON;
				m_action = ENUM_ACTION_NON;
				m_animation = ROBOT_MOVE_UP_MIN;
			}
			else if(m_direction < ROBOT_DIRECTION_UP)
				m_direction += ROBOT_DIRECTION_V;
			else if(m_direction > ROBOT_DIRECTION_UP)
				m_direction -= ROBOT_DIRECTION_V;
			
			if(m_direction < ROBOT_DIRECTION_MIN)
				m_direction = ROBOT_DIRECTION_MAX;
			else if(m_direction > ROBOT_DIRECTION_MAX)
				m_direction = ROBOT_DIRECTION_MIN;
		}
		else if(m_action == ENUM_ACTION_TURN_DOWN)
		{
			// Angles up to UP decrease toward 0, and larger ones increase and wrap from 32 to 0,
			// so from LEFT (24) the path is 25..31 then 0.
			if(m_direction == ROBOT_DIRECTION_DOWN)
			{
				m_state = ENUM_STATE_NON;
				m_action = ENUM_ACTION_NON;
				m_animation = ROBOT_MOVE_DOWN_MIN;
			}
			else if(m_direction <= ROBOT_DIRECTION_UP)
				m_direction -= ROBOT_DIRECTION_V;
			else if(m_direction > ROBOT_DIRECTION_UP)
				m_direction += ROBOT_DIRECTION_V;
			
			if(m_direction < ROBOT_DIRECTION_MIN)
				m_direction = ROBOT_DIRECTION_MAX;
			else if(m_direction > ROBOT_DIRECTION_MAX)
				m_direction = ROBOT_DIRECTION_MIN;
		}
		else if(m_action == ENUM_ACTION_TURN_LEFT)
		{
			// From 0..7 the angle decreases, wrapping from -1 to 31 before reaching 24; from
			// 25..31 it decreases; from 8..23 it increases.
			if(m_direction == ROBOT_DIRECTION_LEFT)
			{
				m_state = ENUM_STATE_NON;
				m_action = ENUM_ACTION_NON;
				m_animation = ROBOT_MOVE_LEFT_MIN;
			}
			else if(m_direction >= ROBOT_DIRECTION_MIN && m_direction < ROBOT_DIRECTION_RIGHT)
				m_direction -= ROBOT_DIRECTION_V;
			else if(m_direction > ROBOT_DIRECTION_LEFT && m_direction <= ROBOT_DIRECTION_MAX)
				m_direction -= ROBOT_DIRECTION_V;
			else if(m_direction >= ROBOT_DIRECTION_RIGHT && m_direction < ROBOT_DIRECTION_LEFT)
				m_direction += ROBOT_DIRECTION_V;
			
			if(m_direction < ROBOT_DIRECTION_MIN)
				m_direction = ROBOT_DIRECTION_MAX;
			else if(m_direction > ROBOT_DIRECTION_MAX)
				m_direction = ROBOT_DIRECTION_MIN;
			
		}
		else if(m_action == ENUM_ACTION_TURN_RIGHT)
		{
			// Mirror of the left turn: 0..7 and 25..31 increase toward 8, with 31 wrapping to 0,
			// and 9..24 decrease.
			if(m_direction == ROBOT_DIRECTION_RIGHT)
			{
				m_state = ENUM_STATE_NON;
				m_action = ENUM_ACTION_NON;
				m_animation = ROBOT_MOVE_RIGHT_MIN;
			}
			else if(m_direction >= ROBOT_DIRECTION_MIN && m_direction < ROBOT_DIRECTION_RIGHT)
				m_direction += ROBOT_DIRECTION_V;
			else if(m_direction > ROBOT_DIRECTION_LEFT && m_direction <= ROBOT_DIRECTION_MAX)
				m_direction += ROBOT_DIRECTION_V;
			else if(m_direction > ROBOT_DIRECTION_RIGHT && m_direction <= ROBOT_DIRECTION_LEFT)
				m_direction -= ROBOT_DIRECTION_V;
			
			if(m_direction < ROBOT_DIRECTION_MIN)
				m_direction = ROBOT_DIRECTION_MAX;
			else if(m_direction > ROBOT_DIRECTION_MAX)
				m_direction = ROBOT_DIRECTION_MIN;
		}
	}
	/*
	 *  Call this method to move robot (up, down, left or right).
	 */
	private void UpdateMove()
	{
		// The frame advances only when the delay has run out, so each frame lasts
		// FACTOR_ROBOT_MOVE_DELAY + 1 ticks while the offset moves every tick.
		if(m_animationDelay == 0)
		{
			m_animationDelay = SYSGlobal.FACTOR_ROBOT_MOVE_DELAY;
			//One step of animation.
			m_animation++;
		}
		else
			m_animationDelay--;
		
		if(m_action == ENUM_ACTION_MOVE_UP)
		{
			// Only the upper bound is checked: past this direction's last frame the number wraps
			// to its first.
			if(m_animation > ROBOT_MOVE_UP_MAX)
				m_animation = ROBOT_MOVE_UP_MIN;
			
			// The cell switches halfway: at minus half a tile the robot joins the cell above, and
			// the offset jumps to plus half, then keeps falling until it reaches zero. Say the
			// half height is 16 and the step 4: offsets -4, -8, -12, -16 switch the cell, then 12,
			// 8, 4, 0 end the walk after 8 ticks.
			m_internalY -= SYSGlobal.FACTOR_ROBOT_MOVE_V;
			if(m_internalY <= -m_halfHeight)
			{
				m_internalY = m_halfHeight;
				m_y -= 1;
				m_logicUpdated = true;
			}
			else if(m_logicUpdated && m_internalY <= 0)
			{
				m_state = ENUM_STATE_NON;
				m_action = ENUM_ACTION_NON;
				m_animation = ROBOT_MOVE_UP_MIN;
			}
		}
		else if(m_action == ENUM_ACTION_MOVE_DOWN)
		{
			// Same as moving up with the signs reversed; the cell below is taken at plus half a
			// tile.
			if(m_animation > ROBOT_MOVE_DOWN_MAX)
				m_animation = ROBOT_MOVE_DOWN_MIN;
			
			m_internalY += SYSGlobal.FACTOR_ROBOT_MOVE_V;
			if(m_internalY >= m_halfHeight)
			{
				m_internalY = -m_halfHeight;
				m_y += 1;
				m_logicUpdated = true;
			}
			else if(m_logicUpdated && m_internalY >= 0)
			{
				m_state = ENUM_STATE_NON;
				m_action = ENUM_ACTION_NON;
				m_animation = ROBOT_MOVE_DOWN_MIN;
			}
		}
		else if(m_action == ENUM_ACTION_MOVE_LEFT)
		{
			// Horizontal version of the same scheme using the half width; moving right mirrors it.
			if(m_animation > ROBOT_MOVE_LEFT_MAX)
				m_animation = ROBOT_MOVE_LEFT_MIN;
			
			m_internalX -= SYSGlobal.FACTOR_ROBOT_MOVE_V;
			if(m_internalX <= -m_halfWidth)
			{
				m_internalX = m_halfWidth;
				m_x -= 1;
				m_logicUpdated = true;
			}
			else if(m_logicUpdated && m_internalX <= 0)
			{
				m_state = ENUM_STATE_NON;
				m_action = ENUM_ACTION_NON;
				m_animation = ROBOT_MOVE_LEFT_MIN;
			}
		}
		else if(m_action == ENUM_ACTION_MOVE_RIGHT)
		{
			if(m_animation > ROBOT_MOVE_RIGHT_MAX)
				m_animation = ROBOT_MOVE_RIGHT_MIN;
			
			m_internalX += SYSGlobal.FACTOR_ROBOT_MOVE_V;
			if(m_internalX >= m_halfWidth)
			{
				m_internalX = -m_halfWidth;
				m_x += 1;
				m_logicUpdated = true;
			}
			else if(m_logicUpdated && m_internalX >= 0)
			{
				m_state = ENUM_STATE_NON;
				m_action = ENUM_ACTION_NON;
				m_animation = ROBOT_MOVE_RIGHT_MIN;
			}
		}
	}
	/*
	 *  Call this method to teleport robot.
	 */
	private void UpdateTeleport()
	{
		
		// In phase: frames climb every FACTOR_ROBOT_TELEPORT_DELAY + 1 ticks. Once past the last
		// frame, the robot jumps to the target column at once and enters the travel phase.
		if(m_action == ENUM_ACTION_TELEPORT_IN)
		{
			if(m_animationDelay == 0)
			{
				m_animationDelay = SYSGlobal.FACTOR_ROBOT_TELEPORT_DELAY;
				//One step of animation.
				m_animation++;
				
			}
			else
				m_animationDelay--;
			
			if(m_animation > ROBOT_TELEPORT_ANIMATION_MAX)
			{
				m_action = ENUM_ACTION_TELEPORT_MOVE;
				m_x = m_teleportX;
			}
		}
		else if(m_action == ENUM_ACTION_TELEPORT_MOVE)
		{
			// Travel phase: only the row is walked, a full tile height per cell with the offset
			// reset to zero at each crossing. Draw shows nothing during this phase.
			if(m_x == m_teleportX && m_y == m_teleportY)
			{
				// The out phase replays frames from the last one downward; the delay counter keeps
				// whatever value it had when travel began.
				m_action = ENUM_ACTION_TELEPORT_OUT;
				m_animation = ROBOT_TELEPORT_ANIMATION_MAX;
				//Start play with sound #8
				CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_TELEPORT_OUT);
			}
			else if(m_y < m_teleportY)
			{
				m_internalY += SYSGlobal.FACTOR_ROBOT_TELEPORT_V;
				if(m_internalY >= SYSGlobal.VALUE_TAIL_HEIGHT)
				{
					m_internalY = 0;
					m_y += 1;
				}
			}
			else if(m_y > m_teleportY)
			{
				m_internalY -= SYSGlobal.FACTOR_ROBOT_TELEPORT_V;
				if(m_internalY <= -SYSGlobal.VALUE_TAIL_HEIGHT)
				{
					m_internalY = 0;
					m_y -= 1;
				}
			}
		}
		else if(m_action == ENUM_ACTION_TELEPORT_OUT)
		{
			// Frames fall every delay + 1 ticks; dropping below the first frame ends the teleport
			// and restores the first walking frame for the current facing.
			if(m_animationDelay == 0)
			{
				m_animationDelay = SYSGlobal.FACTOR_ROBOT_TELEPORT_DELAY;
				//One step of animation.
				m_animation--;
			}
			else
				m_animationDelay--;

			
			if(m_animation < ROBOT_TELEPORT_ANIMATION_MIN)
			{
				m_state = ENUM_STATE_NON;
				m_action = ENUM_ACTION_NON;
				if(m_direction == ROBOT_DIRECTION_UP)
					m_animation = ROBOT_MOVE_UP_MIN;
				else if(m_direction == ROBOT_DIRECTION_DOWN)
					m_animation = ROBOT_MOVE_DOWN_MIN;
				else if(m_direction == ROBOT_DIRECTION_LEFT)
					m_animation = ROBOT_MOVE_LEFT_MIN;
				else if(m_direction == ROBOT_DIRECTION_RIGHT)
					m_animation = ROBOT_MOVE_RIGHT_MIN;
			}
		}
	}
	/*
	 *  Call this method to magnes robot
	 */
	private void UpdateMagnes()
	{
		// The pull moves a full tile width per cell with the offset reset to zero, unlike walking.
		// Once the magnet is in the adjacent column, the robot is flagged to explode on this and
		// every later tick. Example: with the robot at 5 and the magnet at 2, it is pulled to
		// column 3 and then flagged.
		if(m_action == ENUM_ACTION_MAGNES_LEFT)
		{
			if(m_x-1 == m_magnesX)
			{
				//Explode of robot
				m_explode = true;
			}
			else
			{
				m_internalX -= SYSGlobal.FACTOR_ROBOT_MAGNES_V;
				if(m_internalX <= -SYSGlobal.VALUE_TAIL_WIDTH)
				{
					m_internalX = 0;
					m_x -= 1;
				}
			}
		}
		else if(m_action == ENUM_ACTION_MAGNES_RIGHT)
		{
			// Right-side version: the column rises until the magnet is the next one to the right.
			if(m_x+1 == m_magnesX)
			{
				//Explode of robot
				m_explode = true;
			}
			else
			{
				m_internalX += SYSGlobal.FACTOR_ROBOT_MAGNES_V;
				if(m_internalX >= SYSGlobal.VALUE_TAIL_WIDTH)
				{
					m_internalX = 0;
					m_x += 1;
				}
			}
		}
	}
	
	/*
	 *  Update robot logic.
	 */
	public void Update()
	{
		// An inactive robot ignores updates, and an idle one has nothing to advance.
		if(m_activation)
		{
			if(m_state == ENUM_STATE_TURN)
			{
				UpdateTurn();
			}
			else if(m_state == ENUM_STATE_MOVE)
			{
				UpdateMove();
			}
			else if(m_state == ENUM_STATE_TELEPORT)
			{
				UpdateTeleport();
			}
			else if(m_state == ENUM_STATE_MAGNES)
			{
				UpdateMagnes();
			}
		}
		return;
	}
	/*
	 *  Draw robot.
	 */
	public void Draw(Canvas A_canvas, int A_posX, int A_posY)
	{
		if(m_activation)
		{
			// The caller passes the cell's pixel origin, and the offset adds the in-between
			// position.
			int posX = A_posX + m_internalX;
			int posY = A_posY + m_internalY;
			
			//General source rectangle.
			Rect src = new Rect();
			
			if(m_state == ENUM_STATE_TELEPORT)
			{
				// Nothing is drawn while the robot travels between teleport cells.
				if(m_action != ENUM_ACTION_TELEPORT_MOVE)
				{
					// The teleport sheet has one row per facing, in the order down, left, right,
					// up; the frame number picks the column as in the walking sheet.
					if(m_direction == ROBOT_DIRECTION_DOWN)
					{
						src.set((m_animation * SYSGlobal.VALUE_TAIL_WIDTH) - SYSGlobal.VALUE_TAIL_WIDTH, SYSGlobal.VALUE_TAIL_HEIGHT * 0, 
								(m_animation * SYSGlobal.VALUE_TAIL_WIDTH), SYSGlobal.VALUE_TAIL_HEIGHT * 1);
					}
					else if(m_direction == ROBOT_DIRECTION_LEFT)
					{
						src.set((m_animation * SYSGlobal.VALUE_TAIL_WIDTH) - SYSGlobal.VALUE_TAIL_WIDTH, SYSGlobal.VALUE_TAIL_HEIGHT * 1, 
								(m_animation * SYSGlobal.VALUE_TAIL_WIDTH), SYSGlobal.VALUE_TAIL_HEIGHT * 2);
					}
					else if(m_direction == ROBOT_DIRECTION_RIGHT)
					{
						src.set((m_animation * SYSGlobal.VALUE_TAIL_WIDTH) - SYSGlobal.VALUE_TAIL_WIDTH, SYSGlobal.VALUE_TAIL_HEIGHT * 2, 
								(m_animation * SYSGlobal.VALUE_TAIL_WIDTH), SYSGlobal.VALUE_TAIL_HEIGHT * 3);
					}
					else if(m_direction == ROBOT_DIRECTION_UP)
					{
						src.set((m_animation * SYSGlobal.VALUE_TAIL_WIDTH) - SYSGlobal.VALUE_TAIL_WIDTH, SYSGlobal.VALUE_TAIL_HEIGHT * 3, 
								(m_animation * SYSGlobal.VALUE_TAIL_WIDTH), SYSGlobal.VALUE_TAIL_HEIGHT * 4);
					}
					Rect dst = new Rect(posX, posY, posX + SYSGlobal.VALUE_TAIL_WIDTH, posY + SYSGlobal.VALUE_TAIL_HEIGHT);
					Bitmap bitmap = CNTBitmapProvider.Acquire().GetRobotTeleport();
					A_canvas.drawBitmap(bitmap, src, dst, null);
				}
			}
			else if(m_state == ENUM_STATE_MOVE)
			{
				// All walking frames sit in the first row, so the frame number alone selects the
				// direction's image.
				src.set((m_animation * SYSGlobal.VALUE_TAIL_WIDTH) - SYSGlobal.VALUE_TAIL_WIDTH, 0, 
						(m_animation * SYSGlobal.VALUE_TAIL_WIDTH), SYSGlobal.VALUE_TAIL_HEIGHT);
				Rect dst = new Rect(posX, posY, posX + SYSGlobal.VALUE_TAIL_WIDTH, posY + SYSGlobal.VALUE_TAIL_HEIGHT);
				Bitmap bitmap = CNTBitmapProvider.Acquire().GetRobotMoving();
				A_canvas.drawBitmap(bitmap, src, dst, null);
			}
			else//Idle, turning or magnes state
			{
				// The rotation sheet's column is the 0..31 angle itself, so a turn shows every
				// intermediate step.
				src.set(m_direction * SYSGlobal.VALUE_TAIL_WIDTH, 0, 
						(m_direction * SYSGlobal.VALUE_TAIL_WIDTH) + SYSGlobal.VALUE_TAIL_WIDTH, SYSGlobal.VALUE_TAIL_HEIGHT);
				Rect dst = new Rect(posX, posY, posX + SYSGlobal.VALUE_TAIL_WIDTH, posY + SYSGlobal.VALUE_TAIL_HEIGHT);
				Bitmap bitmap = CNTBitmapProvider.Acquire().GetRobotRotation();
				A_canvas.drawBitmap(bitmap, src, dst, null);
			}
		}
		return;
	}
	/*
	 *  Draw robot as an outlined rectangle.
	 */
	public void Logic(Canvas A_canvas, int A_posX, int A_posY)
	{
		if(m_activation)
		{
			// Outlines one tile at the given origin, inset by LOGIC_STROKE_DELTA on each side. It
			// ignores the pixel offsets, so it marks the logical cell rather than the drawn
			// position.
			Paint pen = new Paint();
			pen.setStyle(Paint.Style.STROKE);
			pen.setColor(Color.MAGENTA);
			pen.setStrokeWidth(TBaseObject.LOGIC_STROKE_WIDTH);
			A_canvas.drawRect(A_posX + TBaseObject.LOGIC_STROKE_DELTA, A_posY + TBaseObject.LOGIC_STROKE_DELTA, A_posX + SYSGlobal.VALUE_TAIL_WIDTH - TBaseObject.LOGIC_STROKE_DELTA, A_posY + SYSGlobal.VALUE_TAIL_HEIGHT - TBaseObject.LOGIC_STROKE_DELTA, pen);
		}
	}

	/*
	 * Save properties of robot.
	 */
	public void SaveInstance(Bundle A_instance)
	{
		// Writes every field under the keys Reset reads, so a renamed key must change in both
		// places; a null Bundle saves nothing.
		if(A_instance != null)
		{
			A_instance.putInt("Robot_m_state", m_state);
			A_instance.putInt("Robot_m_action", m_action);
			A_instance.putInt("Robot_m_direction", m_direction);
			A_instance.putInt("Robot_m_animation", m_animation);
			A_instance.putInt("Robot_m_animationDelay", m_animationDelay);
			
			A_instance.putInt("Robot_m_x", m_x);
			A_instance.putInt("Robot_m_y", m_y);
			A_instance.putInt("Robot_m_internalX", m_internalX);
			A_instance.putInt("Robot_m_internalY", m_internalY);

			A_instance.putInt("Robot_m_teleportX", m_teleportX);
			A_instance.putInt("Robot_m_teleportY", m_teleportY);

			A_instance.putInt("Robot_m_magnesX", m_magnesX);
			
			A_instance.putInt("Robot_m_halfWidth", m_halfWidth);
			A_instance.putInt("Robot_m_halfHeight", m_halfHeight);
			
			A_instance.putBoolean("Robot_m_logicUpdated", m_logicUpdated);
			
			A_instance.putBoolean("Robot_m_activation", m_activation);
			A_instance.putBoolean("Robot_m_explode", m_explode);
		}
		return;
	}
}
