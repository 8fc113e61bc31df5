/*
 * Runs one level of the game as a grid of tile objects, 15 columns by 29 rows, with a robot and
 * arrays of shots, fragments, explosions and magnet rows that tiles and the robot share. Reset
 * clears the grid and lays out the screen; then either InitObject fills it from level characters
 * or LoadObjects rebuilds it from a saved Bundle. Both paths end in InitDrawAreaOffset, which sets
 * the vertical camera bounds. Each frame, Update eases touch scrolling, advances every object and
 * keeps the robot on screen, and Draw paints tiles, effects and a fade overlay at the resulting
 * offset. SaveInstance writes the keys that Reset and LoadObjects read back.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

class TPlanet
{
	/**
	 * The MAX values are counts used as exclusive loop bounds and array sizes, so valid grid
	 * indices are 0..14 and 0..28.
	 */
	public static final int PLANET_TILE_MAX_X = 15;
	public static final int PLANET_TILE_MAX_Y = 29;
	public static final int PLANET_TILE_MIN_X = 0;
	public static final int PLANET_TILE_MIN_Y = 0;
	/**
	 * Number of grid rows shown at once; the rest are reached by vertical scrolling.
	 */
	public static final int PLANET_TILE_DISPLAY_LIMIT = 10;
	/**
	 * Evaluates to 4: the row near the middle of the 10 visible rows where the robot is placed
	 * when a level starts or is loaded.
	 */
	public static final int PLANET_DRAW_AREA_OFFSET_MIDDLE = PLANET_TILE_DISPLAY_LIMIT / 2 - 1;
	
	/**
	 * Number of Update calls that must pass after a shot before RobotActivateShoot fires again.
	 */
	public static final int PLANET_ROBOT_SHOOT_DELAY = 3;
	
	private TData m_data = null;
	/**
	 * Indexed [x][y], column first; tiles get the whole array in DoAction and Update so they can
	 * inspect or change their neighbours.
	 */
	private TBaseObject [][] m_arrayObjects = null;

	private TRobot m_robot = null;
	private TShootsArray m_shootsArray = null;
	private TFragmentsArray m_fragmentsArray = null;
	private TExplosionsArray m_explosionsArray = null;
	private TMagnesArray m_magnesArray = null;
	
	/**
	 * Pixel position of the grid's top-left corner on screen, set by Reset from the control layout
	 * option.
	 */
	private int m_displayOffsetX = 0;
	private int m_displayOffsetY = 0;
	
	/**
	 * Pixel bounds for m_drawArrayOffset (0 down to -19 tile heights) and for the robot's
	 * on-screen y (3 to 6 tile heights), set only by InitDrawAreaOffset.
	 */
	private int m_drawArrayOffsetMin = 0;
	private int m_drawArrayOffsetMax = 0;
	private int m_drawArrayAbsMin = 0;
	private int m_drawArrayAbsMax = 0;
	/**
	 * Vertical pixel shift of the grid; 0 shows rows 0..9 and more negative values show lower
	 * rows.
	 */
	private int m_drawArrayOffset = 0;
	/**
	 * Counts down once per Update; a shot is allowed only at 0.
	 */
	private int m_robotShootDelay = 0;
	private int m_diamondColor = 1;			// 1 - BLUE, 2 - RED, 3 - GREEN, 4 - VIOLET
	private int m_diamondSchema = 1;
	private int m_wallColor = 6;
	private int m_wallType = 1;				// 1..3
	
	/**
	 * Touch scrolling pair: m_scrollValue is the anchor y and m_scrollDelta the current y, so
	 * m_scrollDelta - m_scrollValue is the drag not yet folded into m_drawArrayOffset.
	 */
	private int m_scrollValue = 0;
	private int m_scrollDelta = 0;
	private int m_scrollTouchAreaX1 = 0;
	private int m_scrollTouchAreaX2 = 0;
	/**
	 * Frames of fade-in left; DrawEffectFade lowers it once per Draw.
	 */
	private int m_effectFade = 0;
	
	private boolean m_scrollState = false;
	/**
	 * Set by any robot move request so Update folds the pending scroll back a whole tile per frame
	 * instead of a pixel per frame.
	 */
	private boolean m_scrollReturn = false;
	
	/**
	 * Only allocates; the screen offsets, planet bounds and touch band stay 0 until Reset computes
	 * them, and the camera bounds stay 0 until InitDrawAreaOffset runs.
	 */
	public TPlanet(TData A_data)
	{
		m_data = A_data;
		
		m_arrayObjects = new TBaseObject [PLANET_TILE_MAX_X][PLANET_TILE_MAX_Y];
		
		m_robot = new TRobot(m_data);
		m_shootsArray = new TShootsArray();
		m_fragmentsArray = new TFragmentsArray();
		m_explosionsArray = new TExplosionsArray();
		m_magnesArray = new TMagnesArray();
		
		m_displayOffsetX = 0;
		m_displayOffsetY = 0;
		
		m_drawArrayOffsetMin = 0;
		m_drawArrayOffsetMax = 0;
		m_drawArrayAbsMin = 0;
		m_drawArrayAbsMax = 0;
		m_drawArrayOffset = 0;
		m_robotShootDelay = 0;
		m_diamondColor = 1;
		m_diamondSchema = 1;
		m_wallColor = 6;
		m_wallType = 1;
		
		m_scrollValue = 0;
		m_scrollDelta = 0;
		m_scrollTouchAreaX1 = 0;
		m_scrollTouchAreaX2 = 0;
		m_effectFade = 0;
		
		m_scrollState = false;
		m_scrollReturn = false;
	}
	
	public void ReinitDisplayVariables()
	{
		if(m_fragmentsArray != null)
			m_fragmentsArray.ReinitDisplayVariables();

		if(m_shootsArray != null)
			m_shootsArray.ReinitDisplayVariables();
	}
	
	/**
	 * Clears every tile to null first, so callers must refill the grid through InitObject or
	 * LoadObjects before Update or SetupDiamond touch it.
	 */
	public void Reset(Bundle A_instance, int A_fade)
	{
		for(int x1 = 0; x1 < PLANET_TILE_MAX_X; ++x1)
			for(int y1 = 0; y1 < PLANET_TILE_MAX_Y; ++y1)
				m_arrayObjects[x1][y1] = null;
		
		// Keys match those written by SaveInstance; any missing key reads as 0 through
		// Bundle.getInt.
		if(A_instance != null)
		{
			m_drawArrayOffset = A_instance.getInt("Planet_m_drawArrayOffset");
			m_robotShootDelay = A_instance.getInt("Planet_m_robotShootDelay");
			m_diamondColor = A_instance.getInt("Planet_m_diamondColor");
			m_diamondSchema = A_instance.getInt("Planet_m_diamondSchema");
			m_wallColor = A_instance.getInt("Planet_m_wallColor");
			m_wallType = A_instance.getInt("Planet_m_wallType");
		}
		else
		{
			m_drawArrayOffset = 0;
			m_robotShootDelay = 0;
			m_diamondColor = 1;
			m_diamondSchema = 1;
			m_wallColor = 6;
			m_wallType = 1;
		}
		
		m_robot.Reset(A_instance);
		m_shootsArray.Reset(A_instance);
		m_fragmentsArray.Reset(A_instance);
		m_explosionsArray.Reset(A_instance);
		m_magnesArray.Reset(A_instance);
		
		// Width in pixels of the strip left free for on-screen controls; the scroll touch band
		// excludes it on the control side.
		int scrollBorder = 0;
		if(CNTOptionsProvider.Acquire().IsQualityHD() == true)
		{
			scrollBorder = 100;
		}
		else
		{
			scrollBorder = 80;
		}
		// Left controls put the grid flush right, right controls flush left, and any other setting
		// centres it. The planet bounds are written to shared SYSGlobal fields for use elsewhere.
		// The grid is always centred vertically on its 10 visible rows.
		if(CNTOptionsProvider.Acquire().GetControlHorizontal() == CNTOptionsProvider.OPTIONS_CONTROL_HORIZONTAL_LEFT)
		{
			m_displayOffsetX = SYSGlobal.VALUE_DISPLAY_WIDTH - SYSGlobal.VALUE_TAIL_WIDTH * PLANET_TILE_MAX_X;
			m_displayOffsetY = (SYSGlobal.VALUE_DISPLAY_HEIGHT - SYSGlobal.VALUE_TAIL_HEIGHT * PLANET_TILE_DISPLAY_LIMIT) / 2;
			SYSGlobal.VALUE_PLANET_BOUND_LEFT = m_displayOffsetX;
			SYSGlobal.VALUE_PLANET_BOUND_RIGHT = SYSGlobal.VALUE_DISPLAY_WIDTH;
			
			m_scrollTouchAreaX1 = scrollBorder * 2;
			m_scrollTouchAreaX2 = SYSGlobal.VALUE_DISPLAY_WIDTH;
		}
		else if(CNTOptionsProvider.Acquire().GetControlHorizontal() == CNTOptionsProvider.OPTIONS_CONTROL_HORIZONTAL_RIGHT)
		{
			m_displayOffsetX = 0;
			m_displayOffsetY = (SYSGlobal.VALUE_DISPLAY_HEIGHT - SYSGlobal.VALUE_TAIL_HEIGHT * PLANET_TILE_DISPLAY_LIMIT) / 2;
			SYSGlobal.VALUE_PLANET_BOUND_LEFT = 0;
			// Simplifies to VALUE_TAIL_WIDTH * 15, the grid's own width, since it starts at x = 0.
			SYSGlobal.VALUE_PLANET_BOUND_RIGHT = SYSGlobal.VALUE_DISPLAY_WIDTH - (SYSGlobal.VALUE_DISPLAY_WIDTH - SYSGlobal.VALUE_TAIL_WIDTH * PLANET_TILE_MAX_X);
			
			m_scrollTouchAreaX1 = 0;
			m_scrollTouchAreaX2 = SYSGlobal.VALUE_DISPLAY_WIDTH - scrollBorder * 2;
		}
		else
		{
			m_displayOffsetX = (SYSGlobal.VALUE_DISPLAY_WIDTH - SYSGlobal.VALUE_TAIL_WIDTH * PLANET_TILE_MAX_X) / 2;
			m_displayOffsetY = (SYSGlobal.VALUE_DISPLAY_HEIGHT - SYSGlobal.VALUE_TAIL_HEIGHT * PLANET_TILE_DISPLAY_LIMIT) / 2;
			SYSGlobal.VALUE_PLANET_BOUND_LEFT = m_displayOffsetX;
			SYSGlobal.VALUE_PLANET_BOUND_RIGHT = SYSGlobal.VALUE_DISPLAY_WIDTH - m_displayOffsetX;
			
			m_scrollTouchAreaX1 = scrollBorder;
			m_scrollTouchAreaX2 = SYSGlobal.VALUE_DISPLAY_WIDTH - scrollBorder;
		}
		m_scrollValue = 0;
		m_scrollDelta = 0;
		m_effectFade = A_fade;
		
		m_scrollState = false;
		m_scrollReturn = false;
	}
	
	/**
	 * Rebuilds each diamond tile as a new object of the current colour, scanning column by column.
	 * A new object replaces any state the old diamond held.
	 */
	private void ReplaceDiamonds()
	{
		for(int x = 0; x < PLANET_TILE_MAX_X; ++x)
			for(int y = 0; y < PLANET_TILE_MAX_Y; ++y)
				if(m_arrayObjects[x][y].GetType() == TBaseObject.OBJECT_TYPE_DIAMOND_BLUE || m_arrayObjects[x][y].GetType() == TBaseObject.OBJECT_TYPE_DIAMOND_RED || m_arrayObjects[x][y].GetType() == TBaseObject.OBJECT_TYPE_DIAMOND_GREEN || m_arrayObjects[x][y].GetType() == TBaseObject.OBJECT_TYPE_DIAMOND_VIOLET)
				{
					// Schemas 1..4 rotate the colour 1→2→3→4→1 per diamond, so from colour 2 the
					// next diamonds become 3, 4, 1, 2. Higher schemas give every diamond the
					// single colour (schema % 4) + 1, e.g. schema 6 gives 3.
					if(m_diamondSchema <= 4)
					{
						m_diamondColor++;
						if(m_diamondColor > 4)
							m_diamondColor = 1;
					}
					else
						m_diamondColor = (m_diamondSchema % 4) + 1;							
					
					if(m_diamondColor == TBaseObject.DIAMOND_COLOR_BLUE)
					{
						m_arrayObjects[x][y] = new TDiamondBlue(m_data, m_explosionsArray, m_fragmentsArray, x, y);
					}
					else if(m_diamondColor == TBaseObject.DIAMOND_COLOR_RED)
					{
						m_arrayObjects[x][y] = new TDiamondRed(m_data, m_explosionsArray, m_fragmentsArray, x, y);
					}
					else if(m_diamondColor == TBaseObject.DIAMOND_COLOR_GREEN)
					{
						m_arrayObjects[x][y] = new TDiamondGreen(m_data, m_explosionsArray, m_fragmentsArray, x, y);
					}
					else if(m_diamondColor == TBaseObject.DIAMOND_COLOR_VIOLET)
					{
						m_arrayObjects[x][y] = new TDiamondViolet(m_data, m_explosionsArray, m_fragmentsArray, x, y);
					}
				}
	}
	
	/**
	 * The level value takes the schema from the level and sets the starting colour without
	 * touching the grid. Next and previous step the schema within DIAMOND_SCHEMA_MIN..MAX and
	 * recolour the existing diamonds.
	 */
	public void SetupDiamond(int A_value)
	{
		if(A_value == TBaseObject.DIAMOND_SETUP_LEVEL)
		{
			m_diamondSchema = CNTLevelsProvider.Acquire().GetDiamondSchema();
			m_diamondColor = (m_diamondSchema % 4) + 1;
		}
		// A plain if rather than else-if, so the level value is also tested here; it matches neither
		// branch and falls through harmlessly.
		if(A_value == TBaseObject.DIAMOND_SETUP_NEXT)
		{
			m_diamondSchema++;
			if(m_diamondSchema > TBaseObject.DIAMOND_SCHEMA_MAX) 
				m_diamondSchema = TBaseObject.DIAMOND_SCHEMA_MAX;
			
			// This sets the colour before ReplaceDiamonds. For schemas 1..4 that method increments
			// first, so with schema 2 the colour is set to 3 and the first diamond found becomes
			// 4.
			m_diamondColor = (m_diamondSchema % 4) + 1;
			ReplaceDiamonds();
		}
		else if(A_value == TBaseObject.DIAMOND_SETUP_PREVIOUS)
		{
			m_diamondSchema--;
			if(m_diamondSchema < TBaseObject.DIAMOND_SCHEMA_MIN) 
				m_diamondSchema = TBaseObject.DIAMOND_SCHEMA_MIN;
			
			m_diamondColor = (m_diamondSchema % 4) + 1;
			ReplaceDiamonds();
		}
	}
	
	/**
	 * Steps through the 15 combinations of colour 1..5 and type 1..3 as one ordered list, stopping
	 * at both ends instead of wrapping.
	 */
	public void SetupWall(int A_value)
	{
		if(A_value == TBaseObject.WALL_SETUP_LEVEL)
		{
			m_wallColor = CNTLevelsProvider.Acquire().GetWallColor();
			m_wallType = CNTLevelsProvider.Acquire().GetWallType();
		}
		// Example: colour 5 type 1 becomes colour 1 type 2, while colour 5 type 3 stays at 5/3;
		// previous mirrors this, so colour 1 type 2 becomes 5/1 and 1/1 stays put.
		if(A_value == TBaseObject.WALL_SETUP_NEXT)
		{
			m_wallColor++;
			if(m_wallColor > 5)
			{
				m_wallColor = 1;
				m_wallType++;
				if(m_wallType > 3) 
				{
					m_wallColor = 5;
					m_wallType = 3;
				}
			}
		}
		else if(A_value == TBaseObject.WALL_SETUP_PREVIOUS)
		{
			m_wallColor--;
			if(m_wallColor < 1)
			{
				m_wallColor = 5;
				m_wallType--;
				if(m_wallType < 1) 
				{
					m_wallColor = 1;
					m_wallType = 1;
				}
			}
		}
		// Applied for every call value, including the level value, so the wall source rectangle always
		// matches the current colour and type.
		m_data.SetSrcRectWall(m_wallColor, m_wallType);
	}
	
	public int GetDiamondSchema() { return m_diamondSchema; }
	public int GetWallColor() { return m_wallColor; }
	public int GetWallType() { return m_wallType; }
	
	/**
	 * Maps one level-file character to a new tile at (A_x, A_y). Unknown characters, including
	 * 'r', become TEmpty, so the robot's start cell is an empty tile under the robot.
	 */
	public void InitObject(int A_x, int A_y, int A_content)
	{
		if(A_content == 'm')
		{
			m_arrayObjects[A_x][A_y] = new TWallColor(m_data);
		}
		else if(A_content == '.')
		{
			m_arrayObjects[A_x][A_y] = new TWallBlack();
		}
		else if(A_content == ';')
		{
			m_arrayObjects[A_x][A_y] = new THedge(m_explosionsArray, m_fragmentsArray, A_x, A_y);
		}
		else if(A_content == 's')
		{
			// Same colour rule as ReplaceDiamonds, so diamonds read in level order alternate
			// colours for schemas 1..4.
			if(m_diamondSchema <= 4)
			{
				m_diamondColor++;
				if(m_diamondColor > 4)
					m_diamondColor = 1;
			}
			else
				m_diamondColor = (m_diamondSchema % 4) + 1;
			
			if(m_diamondColor == TBaseObject.DIAMOND_COLOR_BLUE)
			{
				m_arrayObjects[A_x][A_y] = new TDiamondBlue(m_data, m_explosionsArray, m_fragmentsArray, A_x, A_y);
			}
			else if(m_diamondColor == TBaseObject.DIAMOND_COLOR_RED)
			{
				m_arrayObjects[A_x][A_y] = new TDiamondRed(m_data, m_explosionsArray, m_fragmentsArray, A_x, A_y);
			}
			else if(m_diamondColor == TBaseObject.DIAMOND_COLOR_GREEN)
			{
				m_arrayObjects[A_x][A_y] = new TDiamondGreen(m_data, m_explosionsArray, m_fragmentsArray, A_x, A_y);
			}
			else if(m_diamondColor == TBaseObject.DIAMOND_COLOR_VIOLET)
			{
				m_arrayObjects[A_x][A_y] = new TDiamondViolet(m_data, m_explosionsArray, m_fragmentsArray, A_x, A_y);
			}
			// Counts each diamond placed into the shared game data.
			m_data.UpdateDiamonds(1);
		}
		else if(A_content == 'n')
		{
			m_arrayObjects[A_x][A_y] = new TShoot(m_data, m_explosionsArray, m_fragmentsArray, A_x, A_y);
		}
		else if(A_content == 'q')
		{
			m_arrayObjects[A_x][A_y] = new TKey(m_data, m_explosionsArray, m_fragmentsArray, A_x, A_y);
		}
		else if(A_content == 'U')
		{
			m_arrayObjects[A_x][A_y] = new TUfoDisabled(m_data, m_robot, A_x, A_y);
		}
		else if(A_content == 'k')
		{
			m_arrayObjects[A_x][A_y] = new TCubeNormal(m_explosionsArray, m_fragmentsArray, m_robot, A_x, A_y);
		}
		else if(A_content == 'K')
		{
			m_arrayObjects[A_x][A_y] = new TCubeIce(m_explosionsArray, m_fragmentsArray, m_robot, A_x, A_y);
		}
		else if(A_content == 'b')
		{
			m_arrayObjects[A_x][A_y] = new TBomb(m_explosionsArray, m_fragmentsArray, m_robot, A_x, A_y);
		}
		else if(A_content == 'd')
		{
			m_arrayObjects[A_x][A_y] = new TDoor(m_data, m_explosionsArray, m_fragmentsArray, A_x, A_y);
		}
		else if(A_content == 'C')
		{
			m_arrayObjects[A_x][A_y] = new TMagnesRight();
		}
		else if(A_content == 'c')
		{
			m_arrayObjects[A_x][A_y] = new TMagnesLeft();
		}
		else if(A_content == 't')
		{
			m_arrayObjects[A_x][A_y] = new TTeleport(m_robot, A_x, A_y);
		}
		else if(A_content == '1')
		{
			m_arrayObjects[A_x][A_y] = new TCannonRight(m_robot, A_x, A_y);
		}
		else if(A_content == '2')
		{
			m_arrayObjects[A_x][A_y] = new TCannonDown(m_robot, A_x, A_y);
		}
		else if(A_content == '3')
		{
			m_arrayObjects[A_x][A_y] = new TCannonLeft(m_robot, A_x, A_y);
		}
		else if(A_content == '4')
		{
			m_arrayObjects[A_x][A_y] = new TCannonUp(m_robot, A_x, A_y);
		}
		else if(A_content == '|')
		{
			m_arrayObjects[A_x][A_y] = new TEnemyVertical(m_explosionsArray, m_fragmentsArray, m_robot, A_x, A_y);
		}
		else if(A_content == '-')
		{
			m_arrayObjects[A_x][A_y] = new TEnemyHorizontal(m_explosionsArray, m_fragmentsArray, m_robot, A_x, A_y);
		}
		else
		{
			m_arrayObjects[A_x][A_y] = new TEmpty();
		}
		// Magnet tiles also mark their row; Update calls m_robot.Magnes whenever the robot stands
		// in a marked row.
		if(A_content == 'C' || A_content == 'c')
		{
			m_magnesArray.Mark(A_y);
		}
		// The camera is computed here because the robot position is known at this point. It does
		// not depend on tiles read later.
		if(A_content == 'r')
		{
			m_robot.SetX(A_x);
			m_robot.SetY(A_y);
			
			m_robotShootDelay = 0;
			
			InitDrawAreaOffset();
		}
	}

	/**
	 * With tile height H this gives min 0, max -19H, and a robot band of 3H to 6H. The start
	 * offset puts the robot on row 4 of the view, clamped so the view never passes the grid edges.
	 */
	private void InitDrawAreaOffset()
	{
		m_drawArrayOffsetMin = SYSGlobal.VALUE_TAIL_HEIGHT * PLANET_TILE_MIN_Y;
		m_drawArrayOffsetMax = SYSGlobal.VALUE_TAIL_HEIGHT * (PLANET_TILE_MIN_Y - (PLANET_TILE_MAX_Y - PLANET_TILE_DISPLAY_LIMIT));
		m_drawArrayAbsMin = SYSGlobal.VALUE_TAIL_HEIGHT * (PLANET_DRAW_AREA_OFFSET_MIDDLE - 1);
		m_drawArrayAbsMax = SYSGlobal.VALUE_TAIL_HEIGHT * (PLANET_DRAW_AREA_OFFSET_MIDDLE + 2);
		
		// Example: robot on row 10 with internal y 0 gives 4H - 10H = -6H. Row 2 gives 2H, clamped
		// to 0. Row 28 gives -24H, clamped to -19H.
		m_drawArrayOffset = SYSGlobal.VALUE_TAIL_HEIGHT * PLANET_DRAW_AREA_OFFSET_MIDDLE - (m_robot.GetY() * SYSGlobal.VALUE_TAIL_HEIGHT + m_robot.GetInternalY());
		if(m_drawArrayOffset > m_drawArrayOffsetMin) m_drawArrayOffset = m_drawArrayOffsetMin;
		if(m_drawArrayOffset < m_drawArrayOffsetMax) m_drawArrayOffset = m_drawArrayOffsetMax;
	}

	/**
	 * If the robot's on-screen y leaves 3H..6H, the offset is moved just enough to put it back on
	 * that edge, clamped to the grid limits. Inside the band the offset is left alone.
	 */
	private void UpdateDrawAreaOffset()
	{
		int yPositionGlobal = m_robot.GetY() * SYSGlobal.VALUE_TAIL_HEIGHT + m_drawArrayOffset + m_robot.GetInternalY();
		if(yPositionGlobal < m_drawArrayAbsMin)
		{
			m_drawArrayOffset = m_drawArrayAbsMin - (m_robot.GetY() * SYSGlobal.VALUE_TAIL_HEIGHT + m_robot.GetInternalY());
			if(m_drawArrayOffset > m_drawArrayOffsetMin) m_drawArrayOffset = m_drawArrayOffsetMin;
		}
		else if(yPositionGlobal > m_drawArrayAbsMax)
		{
			m_drawArrayOffset = m_drawArrayAbsMax - (m_robot.GetY() * SYSGlobal.VALUE_TAIL_HEIGHT + m_robot.GetInternalY());
			if(m_drawArrayOffset < m_drawArrayOffsetMax) m_drawArrayOffset = m_drawArrayOffsetMax;
		}
	}
	
	/**
	 * Touches whose x lies outside the band chosen in Reset are ignored, so drags in the control
	 * strip do not scroll.
	 */
	public void ScrollMove(int A_x, int A_y)
	{
		if(A_x < m_scrollTouchAreaX1 || A_x > m_scrollTouchAreaX2)
			return;
		
		// On a new drag the anchor moves so the unfinished difference carries over. Example: value
		// 100, delta 130 and a new touch at y 400 give value 370 and delta 400, keeping the
		// difference at 30. Later moves change only delta.
		if(m_scrollState == false)
		{
			m_scrollState = true;
			int value = m_scrollDelta - m_scrollValue;
			m_scrollValue = A_y - value;
			m_scrollDelta = A_y;
		}
		else
		{
			m_scrollDelta = A_y;
		}
		m_scrollReturn = false;
	}
	
	public void ScrollStop()
	{
		m_scrollState = false;
	}
	
	public int GetScrollValue() { return m_scrollValue; }
	public int GetScrollDelta() { return m_scrollDelta; }
	
	public int GetDrawArrayOffset() { return m_drawArrayOffset; }
	
	/**
	 * Moves are ignored while the robot is busy. The neighbour's DoAction runs before
	 * IsTailAvailable is checked, so an action that changes that tile can let the robot enter it
	 * in the same call.
	 */
	public void MoveRobotUp()
	{
		if(m_robot.IsBusy())
			return;
			
		if(m_robot.TurnUp())
		{
			m_arrayObjects[m_robot.GetX()][m_robot.GetY() - 1].DoAction(m_arrayObjects);
			if(m_arrayObjects[m_robot.GetX()][m_robot.GetY() - 1].IsTailAvailable() == true)
				m_robot.MoveUp();
		}
		// Set even when no move happens, so any move request makes the view snap back a tile per
		// frame.
		m_scrollReturn = true;
	}
	
	public void MoveRobotDown()
	{
		if(m_robot.IsBusy())
			return;
			
		if(m_robot.TurnDown())
		{
			m_arrayObjects[m_robot.GetX()][m_robot.GetY() + 1].DoAction(m_arrayObjects);
			if(m_arrayObjects[m_robot.GetX()][m_robot.GetY() + 1].IsTailAvailable() == true)
				m_robot.MoveDown();
		}
		m_scrollReturn = true;
	}
	
	public void MoveRobotLeft()
	{
		if(m_robot.IsBusy())
			return;
			
		if(m_robot.TurnLeft())
		{
			m_arrayObjects[m_robot.GetX() - 1][m_robot.GetY()].DoAction(m_arrayObjects);
			if(m_arrayObjects[m_robot.GetX() - 1][m_robot.GetY()].IsTailAvailable() == true)
				m_robot.MoveLeft();
		}
		m_scrollReturn = true;
	}
	
	public void MoveRobotRight()
	{
		if(m_robot.IsBusy())
			return;
			
		if(m_robot.TurnRight())
		{
			m_arrayObjects[m_robot.GetX() + 1][m_robot.GetY()].DoAction(m_arrayObjects);
			if(m_arrayObjects[m_robot.GetX() + 1][m_robot.GetY()].IsTailAvailable() == true)
				m_robot.MoveRight();
		}
		m_scrollReturn = true;
	}
	
	/**
	 * Example: a shot sets the delay to 3, and three Update calls bring it back to 0, so at most
	 * one shot fires per three frames.
	 */
	public void RobotActivateShoot()
	{
		if(m_robotShootDelay == 0)
		{
			m_robotShootDelay = PLANET_ROBOT_SHOOT_DELAY;
			m_robot.ActivateShoot(m_shootsArray, m_robot.GetX(), m_robot.GetY());
		}
	}
	
	public void RobotDestroy()
	{
		m_robot.Explode();
	}
	
	/**
	 * Order matters: scroll easing, the robot, the shot delay, magnets, shots, then every tile.
	 * After that the camera is clamped to the robot's new position before the death check and the
	 * effects run.
	 */
	public void Update()
	{
		// Only while no finger is dragging, m_scrollDelta is walked toward m_scrollValue. The same
		// amount is added to m_drawArrayOffset, so the view on screen does not jump.
		if(m_scrollState == false)
		{
			if(m_scrollDelta > m_scrollValue)
			{
				// Pixel-per-frame folding. If the robot has left the 3H..6H band, the offset is
				// pinned to that edge instead, so the view slowly drifts back toward the robot.
				if(m_scrollReturn == false)
				{
					m_scrollDelta--;
					int yPositionGlobal = m_robot.GetY() * SYSGlobal.VALUE_TAIL_HEIGHT + m_drawArrayOffset + m_robot.GetInternalY();
					if(yPositionGlobal < m_drawArrayAbsMin)
					{
						m_drawArrayOffset = m_drawArrayAbsMin - (m_robot.GetY() * SYSGlobal.VALUE_TAIL_HEIGHT + m_robot.GetInternalY());
						if(m_drawArrayOffset > m_drawArrayOffsetMin) m_drawArrayOffset = m_drawArrayOffsetMin;
					}
					else if(yPositionGlobal > m_drawArrayAbsMax)
					{
						m_drawArrayOffset = m_drawArrayAbsMax - (m_robot.GetY() * SYSGlobal.VALUE_TAIL_HEIGHT + m_robot.GetInternalY());
						if(m_drawArrayOffset < m_drawArrayOffsetMax) m_drawArrayOffset = m_drawArrayOffsetMax;
					}
					else
						m_drawArrayOffset++;
				}
				else if((m_scrollDelta - m_scrollValue) > SYSGlobal.VALUE_TAIL_HEIGHT)
				{
					// After a robot move the difference is folded a whole tile per frame, with the
					// same band pinning.
					m_scrollDelta -= SYSGlobal.VALUE_TAIL_HEIGHT;
					int yPositionGlobal = m_robot.GetY() * SYSGlobal.VALUE_TAIL_HEIGHT + m_drawArrayOffset + m_robot.GetInternalY();
					if(yPositionGlobal < m_drawArrayAbsMin)
					{
						m_drawArrayOffset = m_drawArrayAbsMin - (m_robot.GetY() * SYSGlobal.VALUE_TAIL_HEIGHT + m_robot.GetInternalY());
						if(m_drawArrayOffset > m_drawArrayOffsetMin) m_drawArrayOffset = m_drawArrayOffsetMin;
					}
					else if(yPositionGlobal > m_drawArrayAbsMax)
					{
						m_drawArrayOffset = m_drawArrayAbsMax - (m_robot.GetY() * SYSGlobal.VALUE_TAIL_HEIGHT + m_robot.GetInternalY());
						if(m_drawArrayOffset < m_drawArrayOffsetMax) m_drawArrayOffset = m_drawArrayOffsetMax;
					}
					else
						m_drawArrayOffset += SYSGlobal.VALUE_TAIL_HEIGHT;
				}
				else
				{
					// The final remainder of at most one tile is folded at once.
					// UpdateDrawAreaOffset later in this call re-clamps the camera.
					m_drawArrayOffset += m_scrollDelta - m_scrollValue;
					m_scrollDelta = m_scrollValue;
				}
			}
			else if(m_scrollDelta < m_scrollValue)
			{
				// Mirror of the branch above for a drag in the other direction.
				if(m_scrollReturn == false)
				{
					m_scrollDelta++;
					int yPositionGlobal = m_robot.GetY() * SYSGlobal.VALUE_TAIL_HEIGHT + m_drawArrayOffset + m_robot.GetInternalY();
					if(yPositionGlobal < m_drawArrayAbsMin)
					{
						m_drawArrayOffset = m_drawArrayAbsMin - (m_robot.GetY() * SYSGlobal.VALUE_TAIL_HEIGHT + m_robot.GetInternalY());
						if(m_drawArrayOffset > m_drawArrayOffsetMin) m_drawArrayOffset = m_drawArrayOffsetMin;
					}
					else if(yPositionGlobal > m_drawArrayAbsMax)
					{
						m_drawArrayOffset = m_drawArrayAbsMax - (m_robot.GetY() * SYSGlobal.VALUE_TAIL_HEIGHT + m_robot.GetInternalY());
						if(m_drawArrayOffset < m_drawArrayOffsetMax) m_drawArrayOffset = m_drawArrayOffsetMax;
					}
					else
						m_drawArrayOffset--;
				}
				else if((m_scrollValue - m_scrollDelta) > SYSGlobal.VALUE_TAIL_HEIGHT)
				{
					m_scrollDelta += SYSGlobal.VALUE_TAIL_HEIGHT;
					int yPositionGlobal = m_robot.GetY() * SYSGlobal.VALUE_TAIL_HEIGHT + m_drawArrayOffset + m_robot.GetInternalY();
					if(yPositionGlobal < m_drawArrayAbsMin)
					{
						m_drawArrayOffset = m_drawArrayAbsMin - (m_robot.GetY() * SYSGlobal.VALUE_TAIL_HEIGHT + m_robot.GetInternalY());
						if(m_drawArrayOffset > m_drawArrayOffsetMin) m_drawArrayOffset = m_drawArrayOffsetMin;
					}
					else if(yPositionGlobal > m_drawArrayAbsMax)
					{
						m_drawArrayOffset = m_drawArrayAbsMax - (m_robot.GetY() * SYSGlobal.VALUE_TAIL_HEIGHT + m_robot.GetInternalY());
						if(m_drawArrayOffset < m_drawArrayOffsetMax) m_drawArrayOffset = m_drawArrayOffsetMax;
					}
					else
						m_drawArrayOffset -= SYSGlobal.VALUE_TAIL_HEIGHT;
				}
				else
				{
					m_drawArrayOffset -= m_scrollValue - m_scrollDelta;
					m_scrollDelta = m_scrollValue;
				}
			}
		}
		
		m_robot.Update();
		
		if(m_robotShootDelay > 0)
			m_robotShootDelay--;
		
		// Magnet rows act on the robot through the whole grid each frame the robot is in one.
		if(m_magnesArray.IsMarked(m_robot.GetY()) == true)
			m_robot.Magnes(m_arrayObjects);

		m_shootsArray.Update(m_arrayObjects);
		
		// Null cells are skipped, since Reset leaves the grid null until it is filled.
		for(int x = 0; x < PLANET_TILE_MAX_X; ++x)
			for(int y = 0; y < PLANET_TILE_MAX_Y; ++y)
				if(m_arrayObjects[x][y] != null)
					m_arrayObjects[x][y].Update(m_arrayObjects);
		
		UpdateDrawAreaOffset();
					
		// The explosion sequence runs only while the game state is NON. Switching it to RESET
		// keeps it from running again on later frames.
		if(m_robot.IsExplode() == true)
		{
			if(m_data.GetStateValue() == TData.ENUM_GAME_STATE_NON)
			{
				m_robot.Deactivate();
				m_fragmentsArray.Activate(m_robot.GetX(), m_robot.GetY(), m_robot.GetInternalX(), m_robot.GetInternalY());
				m_explosionsArray.Activate(m_robot.GetX(), m_robot.GetY(), m_robot.GetInternalX(), m_robot.GetInternalY(), TExplosionsArray.EXPLOSION_TYPE_SMALL);
				m_data.SetStateDelay(TData.GAME_STATE_DELAY_RESET);
				m_data.SetStateValue(TData.ENUM_GAME_STATE_RESET);
				
				CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_EXPLOSION_SMALL);
			}
		}
		
		m_fragmentsArray.Update();
		m_explosionsArray.Update();
	}
	
	/**
	 * A flash paints the visible 15 x 10 tile area plain white instead of the background bitmap.
	 */
	private void DrawBackground(Canvas A_canvas)
	{
		if(m_data.IsFlash() == false)
		{
			A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetEmpty(), m_displayOffsetX, m_displayOffsetY, null);
		}
		else
		{
			Rect rectFlash = new Rect(m_displayOffsetX, m_displayOffsetY, m_displayOffsetX + SYSGlobal.VALUE_TAIL_WIDTH  * PLANET_TILE_MAX_X, m_displayOffsetY + SYSGlobal.VALUE_TAIL_HEIGHT * PLANET_TILE_DISPLAY_LIMIT);
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setColor(Color.WHITE);
			A_canvas.drawRect(rectFlash, paint);
		}
	}
	
	/**
	 * Draws a black overlay over the visible area while the game is dark or a fade is pending.
	 */
	private void DrawEffectFade(Canvas A_canvas)
	{
		if(m_data.IsDark() == true || m_effectFade > 0)
		{
			Rect rectDark = new Rect(m_displayOffsetX, m_displayOffsetY, m_displayOffsetX + SYSGlobal.VALUE_TAIL_WIDTH  * PLANET_TILE_MAX_X, m_displayOffsetY + SYSGlobal.VALUE_TAIL_HEIGHT * PLANET_TILE_DISPLAY_LIMIT);
			int alpha = 0;
			if(m_data.IsDark() == true)
			{
				// Alpha follows the distance of the state delay from 40. A delay of 40 gives 0
				// (clear), 30 gives 80, and 8 gives 256, capped to 255.
				alpha = Math.abs(m_data.GetStateDelay() - 40) * 8;
			}
			else if(m_effectFade > 0)
			{
				// The fade lowers by one per Draw. A start of 32 gives 256, capped to 255, then
				// 248, 240, and so on, until it is clear after 32 frames.
				alpha = m_effectFade * 8;
				m_effectFade--;
			}
			
			if(alpha > 255) alpha = 255;
			
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.BLACK);
			paint.setAlpha(alpha);
			A_canvas.drawRect(rectDark, paint);
		}
	}
	
	/**
	 * Draw also changes state. It rewrites m_scrollDelta so a drag cannot show beyond the grid.
	 * Layers are painted back to front: background, tiles, shots, robot, fragments, explosions,
	 * fade.
	 */
	public void Draw(Canvas A_canvas)
	{
		int objectX = 0;
		int objectY = 0;
		
		DrawBackground(A_canvas);
		
		// Example: offset 0, anchor 100 and current 150 give 50, which is above the limit of 0.
		// The delta is then set to 100, so the drag stops at the top row.
		int localOffset = m_drawArrayOffset + m_scrollDelta - m_scrollValue;
		if(localOffset > m_drawArrayOffsetMin)
		{
			m_scrollDelta = m_drawArrayOffsetMin - m_drawArrayOffset + m_scrollValue;
			localOffset = m_drawArrayOffset + m_scrollDelta - m_scrollValue;
		}
		else if(localOffset < m_drawArrayOffsetMax)
		{
			m_scrollDelta = m_drawArrayOffsetMax - m_drawArrayOffset + m_scrollValue;
			localOffset = m_drawArrayOffset + m_scrollDelta - m_scrollValue;
		}

		for(int y = 0; y < PLANET_TILE_MAX_Y; ++y)
		{
			objectY = m_displayOffsetY + SYSGlobal.VALUE_TAIL_HEIGHT * y + localOffset;
			// Only rows that are at least partly on screen are drawn, from one tile height above
			// the top down to the display height.
			if(objectY >= -SYSGlobal.VALUE_TAIL_HEIGHT && objectY <= SYSGlobal.VALUE_DISPLAY_HEIGHT)
			{	// LINE DRAW
				for(int x = 0; x < PLANET_TILE_MAX_X; ++x)
				{
					objectX = m_displayOffsetX + SYSGlobal.VALUE_TAIL_WIDTH * x;
					if(m_arrayObjects[x][y] != null)
						m_arrayObjects[x][y].Draw(A_canvas, objectX, objectY);
					
					if(SYSGlobal.DEBUG_DRAW_LOGIC == true)
						if(m_arrayObjects[x][y] != null)
							m_arrayObjects[x][y].Logic(A_canvas, objectX, objectY);
				}
			}
		}
		// Shots, fragments and explosions get the grid origin with the scroll applied and place
		// their own items within it.
		m_shootsArray.Draw(A_canvas, m_displayOffsetX, m_displayOffsetY + localOffset);
		
		objectX = m_displayOffsetX + m_robot.GetX() * SYSGlobal.VALUE_TAIL_WIDTH;
		objectY = m_displayOffsetY + m_robot.GetY() * SYSGlobal.VALUE_TAIL_HEIGHT + localOffset;

		m_robot.Draw(A_canvas, objectX, objectY);
		if(SYSGlobal.DEBUG_DRAW_LOGIC == true)
			m_robot.Logic(A_canvas, objectX, objectY);
		
		m_fragmentsArray.Draw(A_canvas, m_displayOffsetX, m_displayOffsetY + localOffset);
		m_explosionsArray.Draw(A_canvas, m_displayOffsetX, m_displayOffsetY + localOffset);
		
		DrawEffectFade(A_canvas);
	}
	
	private TBaseObject CreateBaseObject(int A_type, int A_x, int A_y)
	{
		// Takes the OBJECT_TYPE_* codes that SaveInstance stores, not the level-file characters
		// accepted by InitObject. Any code not listed, including 0 from a missing Bundle key,
		// becomes TEmpty, so this method never returns null.
		return (A_type == TBaseObject.OBJECT_TYPE_WALL_COLOR) ? new TWallColor(m_data) :
					  (A_type == TBaseObject.OBJECT_TYPE_WALL_BLACK) ? new TWallBlack() :
					  (A_type == TBaseObject.OBJECT_TYPE_HEDGE) ? new THedge(m_explosionsArray, m_fragmentsArray, A_x, A_y) :
					  (A_type == TBaseObject.OBJECT_TYPE_DIAMOND_BLUE) ? new TDiamondBlue(m_data, m_explosionsArray, m_fragmentsArray, A_x, A_y) :
					  (A_type == TBaseObject.OBJECT_TYPE_DIAMOND_VIOLET) ? new TDiamondViolet(m_data, m_explosionsArray, m_fragmentsArray, A_x, A_y) :
					  (A_type == TBaseObject.OBJECT_TYPE_DIAMOND_GREEN) ? new TDiamondGreen(m_data, m_explosionsArray, m_fragmentsArray, A_x, A_y) :
					  (A_type == TBaseObject.OBJECT_TYPE_DIAMOND_RED) ? new TDiamondRed(m_data, m_explosionsArray, m_fragmentsArray, A_x, A_y) :
					  (A_type == TBaseObject.OBJECT_TYPE_SHOOT) ? new TShoot(m_data, m_explosionsArray, m_fragmentsArray, A_x, A_y) :
					  (A_type == TBaseObject.OBJECT_TYPE_KEY) ? new TKey(m_data, m_explosionsArray, m_fragmentsArray, A_x, A_y) :
					  (A_type == TBaseObject.OBJECT_TYPE_UFO_DISABLED) ? new TUfoDisabled(m_data, m_robot, A_x, A_y) :
					  (A_type == TBaseObject.OBJECT_TYPE_UFO_ENABLED) ? new TUfoEnabled(m_data, m_robot) :
					  (A_type == TBaseObject.OBJECT_TYPE_CUBE_NORMAL) ? new TCubeNormal(m_explosionsArray, m_fragmentsArray, m_robot, A_x, A_y) :
					  (A_type == TBaseObject.OBJECT_TYPE_CUBE_ICE) ? new TCubeIce(m_explosionsArray, m_fragmentsArray, m_robot, A_x, A_y) :
					  (A_type == TBaseObject.OBJECT_TYPE_BOMB) ? new TBomb(m_explosionsArray, m_fragmentsArray, m_robot, A_x, A_y) :
					  (A_type == TBaseObject.OBJECT_TYPE_DOOR) ? new TDoor(m_data, m_explosionsArray, m_fragmentsArray, A_x, A_y) :
					  (A_type == TBaseObject.OBJECT_TYPE_MAGNES_RIGHT) ? new TMagnesRight() :
					  (A_type == TBaseObject.OBJECT_TYPE_MAGNES_LEFT) ? new TMagnesLeft() :
					  (A_type == TBaseObject.OBJECT_TYPE_TELEPORT) ? new TTeleport(m_robot, A_x, A_y) :
					  (A_type == TBaseObject.OBJECT_TYPE_CANNON_RIGHT) ? new TCannonRight(m_robot, A_x, A_y) :
					  (A_type == TBaseObject.OBJECT_TYPE_CANNON_DOWN) ? new TCannonDown(m_robot, A_x, A_y) :
					  (A_type == TBaseObject.OBJECT_TYPE_CANNON_LEFT) ? new TCannonLeft(m_robot, A_x, A_y) :
					  (A_type == TBaseObject.OBJECT_TYPE_CANNON_UP) ? new TCannonUp(m_robot, A_x, A_y) :
					  (A_type == TBaseObject.OBJECT_TYPE_ENEMY_VERTICAL) ? new TEnemyVertical(m_explosionsArray, m_fragmentsArray, m_robot, A_x, A_y) :
					  (A_type == TBaseObject.OBJECT_TYPE_ENEMY_HORIZONTAL) ? new TEnemyHorizontal(m_explosionsArray, m_fragmentsArray, m_robot, A_x, A_y) :
					  (A_type == TBaseObject.OBJECT_TYPE_LASER_RIGHT) ? new TLaserRight(m_robot, A_x, A_y) :
					  (A_type == TBaseObject.OBJECT_TYPE_LASER_LEFT) ? new TLaserLeft(m_robot, A_x, A_y) :
					  (A_type == TBaseObject.OBJECT_TYPE_LASER_UP) ? new TLaserUp(m_robot, A_x, A_y) :
					  (A_type == TBaseObject.OBJECT_TYPE_LASER_DOWN) ? new TLaserDown(m_robot, A_x, A_y) :
					  (A_type == TBaseObject.OBJECT_TYPE_REFERENCE_HORIZONTAL) ? new TReferenceHorizontal(A_x, A_y) :
					  (A_type == TBaseObject.OBJECT_TYPE_REFERENCE_VERTICAL) ? new TReferenceVertical(A_x, A_y) : new TEmpty();
	}
	
	/**
	 * Two passes: the first creates every tile and restores its own fields. The second lets each
	 * tile call UpdateReference, so it can link to other tiles, which all exist only after the
	 * first pass.
	 */
	public void LoadObjects(Bundle A_instance)
	{
		int objectType = 0;
		
		for(int x = 0; x < PLANET_TILE_MAX_X; ++x)
			for(int y = 0; y < PLANET_TILE_MAX_Y; ++y)
			{
				// Key format must match SaveInstance. Empty tiles have no key there, so their
				// cells read 0 here.
				objectType = A_instance.getInt(String.format("BaseObject_TYPE_%d_%d", x, y));
				m_arrayObjects[x][y] = CreateBaseObject(objectType, x, y);
				if(m_arrayObjects[x][y] != null)
					m_arrayObjects[x][y].LoadInstance(A_instance, x, y);
			}
				
		for(int x = 0; x < PLANET_TILE_MAX_X; ++x)
			for(int y = 0; y < PLANET_TILE_MAX_Y; ++y)
				if(m_arrayObjects[x][y] != null)
					m_arrayObjects[x][y].UpdateReference(m_arrayObjects, A_instance, x, y);
	
		// Recomputes the camera from the robot position, so the robot must already hold its
		// restored position.
		InitDrawAreaOffset();
	}
	
	/**
	 * Only non-empty tiles get a type key, and each tile writes its own fields under its x and y.
	 */
	public void SaveInstance(Bundle A_instance)
	{
		for(int x = 0; x < PLANET_TILE_MAX_X; ++x)
			for(int y = 0; y < PLANET_TILE_MAX_Y; ++y)
				if(m_arrayObjects[x][y] != null && m_arrayObjects[x][y].GetType() != TBaseObject.OBJECT_TYPE_EMPTY)
				{
					A_instance.putInt(String.format("BaseObject_TYPE_%d_%d", x, y), m_arrayObjects[x][y].GetType());
					m_arrayObjects[x][y].SaveInstance(A_instance, x, y);
				}
		
		// Read back by Reset, which must be called with the same Bundle before LoadObjects.
		A_instance.putInt("Planet_m_drawArrayOffset", m_drawArrayOffset);
		A_instance.putInt("Planet_m_robotShootDelay", m_robotShootDelay);
		A_instance.putInt("Planet_m_diamondColor", m_diamondColor);
		A_instance.putInt("Planet_m_diamondSchema", m_diamondSchema);
		A_instance.putInt("Planet_m_wallColor", m_wallColor);
		A_instance.putInt("Planet_m_wallType", m_wallType);
						
		if(m_robot != null) m_robot.SaveInstance(A_instance);
		if(m_shootsArray != null) m_shootsArray.SaveInstance(A_instance);
		if(m_fragmentsArray != null) m_fragmentsArray.SaveInstance(A_instance);
		if(m_explosionsArray != null) m_explosionsArray.SaveInstance(A_instance);
		if(m_magnesArray != null) m_magnesArray.SaveInstance(A_instance);
	}
}
