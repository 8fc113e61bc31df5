/*
 * Drives an enemy that patrols a grid row. It moves one cell at a time to the right until the next
 * cell is not empty, pauses, then moves left until blocked, and repeats. Update runs a state
 * machine: INIT claims the next cell with a TReferenceHorizontal marker, MOVE_A slides the sprite
 * half a tile and then moves the object into that cell, MOVE_B slides the rest, and the WAIT
 * states count down a delay. Every Update that does not remove the enemy also checks the robot for
 * contact. Saved state comes back in two passes, LoadInstance and then UpdateReference.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

@SuppressWarnings("unused")
class TEnemyHorizontal extends TBaseObject {

	public static final int ENEMY_DELAY = 16;
	public static final int ENEMY_ANIMATION_RANDOM = 4;
	public static final int ENEMY_ANIMATION_MIN = 1;
	public static final int ENEMY_ANIMATION_MAX = 11;
	public static final int ENEMY_ANIMATION_V = 2;

	public static final int ENUM_ENEMY_INIT_FORWARD = 1;
	public static final int ENUM_ENEMY_WAIT_FORWARD = 2;
	public static final int ENUM_ENEMY_MOVE_FORWARD_A = 3;
	public static final int ENUM_ENEMY_MOVE_FORWARD_B = 4;
	public static final int ENUM_ENEMY_INIT_BACKWARD = 5;
	public static final int ENUM_ENEMY_WAIT_BACKWARD = 6;
	public static final int ENUM_ENEMY_MOVE_BACKWARD_A = 7;
	public static final int ENUM_ENEMY_MOVE_BACKWARD_B = 8;

	private TExplosionsArray m_explosionsArray = null;
	private TFragmentsArray m_fragmentsArray = null;

	private TRobot m_robot = null;

	/**
	 * Marker in the cell being entered. It is set from an INIT state until the half-tile point of
	 * the move, or until Explode; otherwise it is null.
	 */
	private TReferenceHorizontal m_reference = null;

	private boolean m_explosion = false;

	private int m_state = ENUM_ENEMY_INIT_FORWARD;

	/**
	 * Sprite frame number that moves between 1 and 11 in steps of 2. Draw uses it as a 1-based
	 * column of the enemy sheet.
	 */
	private int m_animation = 0;

	private int m_animationV = ENEMY_ANIMATION_V;

	private int m_x = 0, m_y = 0;

	/**
	 * m_moveX is the sprite's pixel offset from its cell, m_moveV is the step per Update, and
	 * m_moveD is the remaining wait count.
	 */
	private int m_moveX = 0, m_moveV = 0, m_moveD = 0;

	private int m_halfWidth = 0;

	public TEnemyHorizontal(TExplosionsArray A_explosionsArray, TFragmentsArray A_fragmentsArray, TRobot A_robot, int A_x, int A_y) {
		m_explosionsArray = A_explosionsArray;
		m_fragmentsArray = A_fragmentsArray;
		m_robot = A_robot;
		m_reference = null;
		m_explosion = false;
		m_moveV = SYSGlobal.FACTOR_ROBOT_MOVE_V;
		m_state = ENUM_ENEMY_INIT_FORWARD;
		// Random start frame of 1 plus 0 to 3 times 2, which gives 1, 3, 5 or 7, so several
		// enemies do not animate in step.
		m_animation = ENEMY_ANIMATION_MIN + (int) (Math.random() * ENEMY_ANIMATION_RANDOM) * ENEMY_ANIMATION_V;
		m_animationV = ENEMY_ANIMATION_V;
		m_x = A_x;
		m_y = A_y;
		m_moveX = 0;
		m_moveD = 0;
		// Integer halving; a tile width of 32 gives 16, the offset at which the enemy changes
		// cell.
		m_halfWidth = SYSGlobal.VALUE_TAIL_WIDTH / 2;
	}

	/**
	 * Grid column of the enemy. It changes at the half-tile point of a move, not when the slide
	 * ends.
	 */
	public int GetX() {
		return m_x;
	}

	public int GetY() {
		return m_y;
	}

	@Override
	public int GetType() {
		return OBJECT_TYPE_ENEMY_HORIZONTAL;
	}

	@Override
	public boolean IsTailAvailable() {
		return false;
	}

	@Override
	public void DoAction(TBaseObject[][] A_arrayObjects) {
	}

	@Override
	public boolean Explode(boolean A_bomb) {
		// The object stays in the grid until the next Update. Only a hit not caused by a bomb
		// plays the sound here.
		m_explosion = true;
		if (!A_bomb) {
			CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_EXPLOSION_SMALL);
		}
		// Calls Remove on the marker for the cell being entered and drops the link, so a later
		// save records no reference.
		if (null != m_reference) {
			m_reference.Remove();
			m_reference = null;
		}
		return false;
	}

	/**
	 * Explodes the robot when it is in the enemy's cell or in one of the four cells sharing an
	 * edge with it. Cells are compared by grid position only, ignoring m_moveX. For an enemy at
	 * (5,3), a robot at (5,4) is hit and one at (6,4) is not.
	 */
	public void Robot() {
		if (m_robot.GetX() == m_x) {
			if (m_robot.GetY() - 1 == m_y || m_robot.GetY() + 1 == m_y || m_robot.GetY() == m_y) {
				m_robot.Explode();
			}
		} else if (m_robot.GetY() == m_y) {
			if (m_robot.GetX() - 1 == m_x || m_robot.GetX() + 1 == m_x || m_robot.GetX() == m_x) {
				m_robot.Explode();
			}
		}
	}

	@Override
	public void Update(TBaseObject[][] A_arrayObjects) {
		if (m_explosion) {
			// Removal happens here rather than in Explode, so Explode itself never changes the
			// grid.
			m_explosionsArray.Activate(m_x, m_y, m_moveX, 0, TExplosionsArray.EXPLOSION_TYPE_SMALL);
			m_fragmentsArray.Activate(m_x, m_y, m_moveX, 0);
			m_explosion = false;
			A_arrayObjects[m_x][m_y] = new TEmpty();
		} else {
			m_animation += m_animationV;
			// Bounces the frame between the bounds: from 9 it goes to 11 and reverses, then goes
			// 9, 7 and so on down to 1, where it reverses again.
			if (m_animation <= 1 || m_animation >= 11) {
				m_animationV = -m_animationV;
			}
			if (ENUM_ENEMY_INIT_FORWARD == m_state) {
				// When blocked on the right, the enemy waits out ENEMY_DELAY and then tries the
				// opposite direction.
				if (TBaseObject.OBJECT_TYPE_EMPTY == A_arrayObjects[m_x + 1][m_y].GetType()) {
					// Until the half-tile point, the enemy's object stays in its old cell while
					// the marker holds the target cell.
					m_reference = new TReferenceHorizontal(this, m_x + 1, m_y);
					A_arrayObjects[m_x + 1][m_y] = m_reference;
					m_moveX = m_moveV;
					m_moveV = SYSGlobal.FACTOR_ROBOT_MOVE_V;
					m_state = ENUM_ENEMY_MOVE_FORWARD_A;
				} else {
					m_state = ENUM_ENEMY_WAIT_BACKWARD;
					m_moveD = ENEMY_DELAY;
				}
			} else if (ENUM_ENEMY_WAIT_FORWARD == m_state) {
				// The count goes from 16 to 0 over 16 updates, and the next update switches to
				// INIT, so the pause lasts 17 updates.
				if (m_moveD > 0) {
					m_moveD--;
				} else {
					m_state = ENUM_ENEMY_INIT_FORWARD;
				}
			} else if (ENUM_ENEMY_MOVE_FORWARD_A == m_state) {
				m_moveX += m_moveV;
				// Once the sprite has slid half a tile, the enemy object is moved into the claimed
				// cell, overwriting the marker, and the offset jumps to half a tile left of the new
				// cell so drawing stays continuous.
				if (m_moveX >= m_halfWidth) {
					// With m_halfWidth 16 the offset becomes -16, then climbs back to 0 in
					// MOVE_FORWARD_B.
					m_moveX = -m_halfWidth;
					A_arrayObjects[m_x + 1][m_y] = A_arrayObjects[m_x][m_y];
					A_arrayObjects[m_x][m_y] = new TEmpty();
					m_reference = null;
					m_state = ENUM_ENEMY_MOVE_FORWARD_B;
					m_x++;
				}
			} else if (ENUM_ENEMY_MOVE_FORWARD_B == m_state) {
				m_moveX += m_moveV;
				// Reaching offset 0 returns straight to INIT_FORWARD, so the enemy keeps moving
				// right cell by cell without pausing until it is blocked.
				if (m_moveX >= 0) {
					m_state = ENUM_ENEMY_INIT_FORWARD;
				}
			} else if (ENUM_ENEMY_INIT_BACKWARD == m_state) {
				// Mirrors the forward branch: a blocked left side leads to a wait and then an
				// attempt to the right.
				if (TBaseObject.OBJECT_TYPE_EMPTY == A_arrayObjects[m_x - 1][m_y].GetType()) {
					m_reference = new TReferenceHorizontal(this, m_x - 1, m_y);
					A_arrayObjects[m_x - 1][m_y] = m_reference;
					m_moveX = -m_moveV;
					m_state = ENUM_ENEMY_MOVE_BACKWARD_A;
				} else {
					m_state = ENUM_ENEMY_WAIT_FORWARD;
					m_moveD = ENEMY_DELAY;
				}
			} else if (ENUM_ENEMY_WAIT_BACKWARD == m_state) {
				if (m_moveD > 0) {
					m_moveD--;
				} else {
					m_state = ENUM_ENEMY_INIT_BACKWARD;
				}
			} else if (ENUM_ENEMY_MOVE_BACKWARD_A == m_state) {
				m_moveX -= m_moveV;
				// Mirrors MOVE_FORWARD_A: at minus half a tile the object moves one cell left and
				// the offset flips, so -16 becomes 16, then it decreases to 0.
				if (m_moveX <= -m_halfWidth) {
					m_moveX = m_halfWidth;
					A_arrayObjects[m_x - 1][m_y] = A_arrayObjects[m_x][m_y];
					A_arrayObjects[m_x][m_y] = new TEmpty();
					m_reference = null;
					m_state = ENUM_ENEMY_MOVE_BACKWARD_B;
					m_x--;
				}
			} else if (ENUM_ENEMY_MOVE_BACKWARD_B == m_state) {
				m_moveX -= m_moveV;
				if (m_moveX <= 0) {
					m_state = ENUM_ENEMY_INIT_BACKWARD;
				}
			}
			// Contact is tested after the move, so it uses the updated m_x.
			Robot();
		}
	}

	@Override
	public void Draw(Canvas A_canvas, int A_posX, int A_posY) {
		// The sprite is drawn at the cell position shifted by the sliding offset. Frame 3, for
		// example, copies from 2 to 3 tile widths of the sheet.
		int posX = A_posX + m_moveX;
		Rect src = new Rect(m_animation * SYSGlobal.VALUE_TAIL_WIDTH - SYSGlobal.VALUE_TAIL_WIDTH, 0, m_animation * SYSGlobal.VALUE_TAIL_WIDTH, SYSGlobal.VALUE_TAIL_HEIGHT);
		Rect dst = new Rect(posX, A_posY, SYSGlobal.VALUE_TAIL_WIDTH + posX, SYSGlobal.VALUE_TAIL_HEIGHT + A_posY);
		A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetEnemy(), src, dst, null);
	}

	@Override
	public void Logic(Canvas A_canvas, int A_posX, int A_posY) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(LOGIC_STROKE_WIDTH);
		A_canvas.drawRect(A_posX + LOGIC_STROKE_DELTA, A_posY + LOGIC_STROKE_DELTA, SYSGlobal.VALUE_TAIL_WIDTH + A_posX - LOGIC_STROKE_DELTA, SYSGlobal.VALUE_TAIL_HEIGHT + A_posY - LOGIC_STROKE_DELTA, paint);
	}

	@Override
	public void SaveInstance(Bundle A_instance, int A_idX, int A_idY) {
		if (A_instance != null) {
			// Keys carry the cell indices, so each enemy's values stay separate in one Bundle.
			A_instance.putBoolean(String.format("EnemyHorizontal_m_explosion_%d_%d", A_idX, A_idY), m_explosion);
			A_instance.putInt(String.format("EnemyHorizontal_m_state_%d_%d", A_idX, A_idY), m_state);
			A_instance.putInt(String.format("EnemyHorizontal_m_animation_%d_%d", A_idX, A_idY), m_animation);
			A_instance.putInt(String.format("EnemyHorizontal_m_animationV_%d_%d", A_idX, A_idY), m_animationV);
			A_instance.putInt(String.format("EnemyHorizontal_m_moveX_%d_%d", A_idX, A_idY), m_moveX);
			A_instance.putInt(String.format("EnemyHorizontal_m_moveV_%d_%d", A_idX, A_idY), m_moveV);
			A_instance.putInt(String.format("EnemyHorizontal_m_moveD_%d_%d", A_idX, A_idY), m_moveD);
			A_instance.putInt(String.format("EnemyHorizontal_m_halfWidth_%d_%d", A_idX, A_idY), m_halfWidth);
			// Only the marker's coordinates are stored; UpdateReference finds the object again
			// after loading.
			if (m_reference != null) {
				A_instance.putBoolean(String.format("EnemyHorizontal_referenceEnemy_%d_%d", A_idX, A_idY), true);
				A_instance.putInt(String.format("EnemyHorizontal_referenceX_%d_%d", A_idX, A_idY), m_reference.GetX());
				A_instance.putInt(String.format("EnemyHorizontal_referenceY_%d_%d", A_idX, A_idY), m_reference.GetY());
			} else {
				A_instance.putBoolean(String.format("EnemyHorizontal_referenceEnemy_%d_%d", A_idX, A_idY), false);
			}
		}
	}

	@Override
	public void LoadInstance(Bundle A_instance, int A_idX, int A_idY) {
		if (A_instance != null) {
			m_explosion = A_instance.getBoolean(String.format("EnemyHorizontal_m_explosion_%d_%d", A_idX, A_idY));
			// m_x, m_y and m_reference are not read here; m_x and m_y keep their constructor
			// values, and UpdateReference restores the marker.
			m_state = A_instance.getInt(String.format("EnemyHorizontal_m_state_%d_%d", A_idX, A_idY));
			m_animation = A_instance.getInt(String.format("EnemyHorizontal_m_animation_%d_%d", A_idX, A_idY));
			m_animationV = A_instance.getInt(String.format("EnemyHorizontal_m_animationV_%d_%d", A_idX, A_idY));
			m_moveX = A_instance.getInt(String.format("EnemyHorizontal_m_moveX_%d_%d", A_idX, A_idY));
			m_moveV = A_instance.getInt(String.format("EnemyHorizontal_m_moveV_%d_%d", A_idX, A_idY));
			m_moveD = A_instance.getInt(String.format("EnemyHorizontal_m_moveD_%d_%d", A_idX, A_idY));
			m_halfWidth = A_instance.getInt(String.format("EnemyHorizontal_m_halfWidth_%d_%d", A_idX, A_idY));
		}
	}

	/**
	 * Needs the marker's cell already restored in the grid. If that cell is null or holds another
	 * type, the enemy is left without a reference.
	 */
	@Override
	public void UpdateReference(TBaseObject[][] A_arrayObjects, Bundle A_instance, int A_idX, int A_idY) {
		if (A_instance != null) {
			m_reference = null;
			boolean referenceEnemy = A_instance.getBoolean(String.format("EnemyHorizontal_referenceEnemy_%d_%d", A_idX, A_idY));
			if (referenceEnemy) {
				int x = A_instance.getInt(String.format("EnemyHorizontal_referenceX_%d_%d", A_idX, A_idY));
				int y = A_instance.getInt(String.format("EnemyHorizontal_referenceY_%d_%d", A_idX, A_idY));
				if (null != A_arrayObjects[x][y] && A_arrayObjects[x][y].GetType() == TBaseObject.OBJECT_TYPE_REFERENCE_HORIZONTAL) {
					m_reference = (TReferenceHorizontal) A_arrayObjects[x][y];
				}
			}
		}
	}

}
