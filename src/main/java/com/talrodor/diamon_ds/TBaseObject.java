/*
 * Abstract base for every cell object in the game grid, a TBaseObject[][] indexed as [x][y].
 * Subclasses are driven through the abstract hooks: DoAction when the robot moves, Update after
 * the move, then Draw for the sprite view or Logic for the outline view. SaveInstance and
 * LoadInstance store per-cell state in a Bundle, and the shown subclasses key it by the cell
 * indexes they are given. The shared constants hold the type codes returned by GetType and the
 * value ranges for diamonds, walls and outline drawing.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.os.Bundle;

abstract class TBaseObject
{   
    /**
     * Type codes returned by GetType. Callers compare against these, for example against
     * OBJECT_TYPE_EMPTY to decide whether a cell can be entered.
     */
    public static final int OBJECT_TYPE_BOMB                    = 100;
    public static final int OBJECT_TYPE_CANNON_RIGHT            = 101;
    public static final int OBJECT_TYPE_CANNON_LEFT             = 102;
    public static final int OBJECT_TYPE_CANNON_UP               = 103;
    public static final int OBJECT_TYPE_CANNON_DOWN             = 104;
    public static final int OBJECT_TYPE_LASER_RIGHT             = 105;
    public static final int OBJECT_TYPE_LASER_LEFT              = 106;
    public static final int OBJECT_TYPE_LASER_UP                = 107;
    public static final int OBJECT_TYPE_LASER_DOWN              = 108;
    public static final int OBJECT_TYPE_CUBE_ICE                = 109;
    public static final int OBJECT_TYPE_CUBE_NORMAL             = 110;
    public static final int OBJECT_TYPE_DOOR                    = 111;
    public static final int OBJECT_TYPE_EMPTY                   = 112;
    public static final int OBJECT_TYPE_ENEMY_HORIZONTAL        = 113;
    public static final int OBJECT_TYPE_ENEMY_VERTICAL          = 114;
    public static final int OBJECT_TYPE_HEDGE                   = 115;
    public static final int OBJECT_TYPE_KEY                     = 116;
    public static final int OBJECT_TYPE_MAGNES_LEFT             = 117;
    public static final int OBJECT_TYPE_MAGNES_RIGHT            = 118;
    public static final int OBJECT_TYPE_DIAMOND_BLUE            = 119;
    public static final int OBJECT_TYPE_DIAMOND_VIOLET          = 120;
    public static final int OBJECT_TYPE_DIAMOND_GREEN           = 121;
    public static final int OBJECT_TYPE_DIAMOND_RED             = 122;
    public static final int OBJECT_TYPE_SHOOT                   = 123;
    public static final int OBJECT_TYPE_TELEPORT                = 124;
    public static final int OBJECT_TYPE_UFO_DISABLED            = 125;
    public static final int OBJECT_TYPE_UFO_ENABLED             = 126;
    public static final int OBJECT_TYPE_WALL_COLOR              = 127;
    public static final int OBJECT_TYPE_WALL_BLACK              = 128;
    /**
     * The codes jump from 128 to 130, so 129 is not assigned to any type.
     */
    public static final int OBJECT_TYPE_REFERENCE_HORIZONTAL    = 130;
    public static final int OBJECT_TYPE_REFERENCE_VERTICAL      = 131;
    

    /**
     * The default colour is the same value as blue (1). The four colours use the values 1 to 4,
     * which matches DIAMOND_COLOR_COUNT.
     */
    public static final int DIAMOND_COLOR_DEFAULT = 1;
    public static final int DIAMOND_COLOR_BLUE    = 1;
    public static final int DIAMOND_COLOR_VIOLET  = 4;
    public static final int DIAMOND_COLOR_GREEN   = 3;
    public static final int DIAMOND_COLOR_RED     = 2;
    public static final int DIAMOND_COLOR_COUNT   = 4;

    /**
     * Schemas are valid from 1 to 8 inclusive, and the default is the lowest one.
     */
    public static final int DIAMOND_SCHEMA_DEFAULT = 1;
    public static final int DIAMOND_SCHEMA_MIN     = 1;
    public static final int DIAMOND_SCHEMA_MAX     = 8;

    public static final int DIAMOND_SETUP_LEVEL    = 1;
    public static final int DIAMOND_SETUP_NEXT     = 2;
    public static final int DIAMOND_SETUP_PREVIOUS = 3;
    
    /**
     * The black wall type is also the minimum of the 1 to 3 type range.
     */
    public static final int WALL_TYPE_BLACK = 1;
    public static final int WALL_TYPE_MIN   = 1;
    public static final int WALL_TYPE_MAX   = 3;

    public static final int WALL_SETUP_LEVEL    = 1;
    public static final int WALL_SETUP_NEXT     = 2; 
    public static final int WALL_SETUP_PREVIOUS = 3;
    
    /**
     * Coloured walls use the values 1 to 5. Black is 6, just outside that range, so a value can be
     * told apart from the coloured walls.
     */
    public static final int WALL_COLOR_MIN   = 1;
    public static final int WALL_COLOR_MAX   = 5;
    
    public static final int WALL_COLOR_BLACK = 6;
    
    /**
     * In the Logic views the outline rectangle is inset by LOGIC_STROKE_DELTA (3 + 1 = 4) on every
     * side. The stroke, 3 wide and centred on the rectangle edge, then stays inside the tile.
     */
    public static final int LOGIC_STROKE_WIDTH = 3;
    public static final int LOGIC_STROKE_DELTA = LOGIC_STROKE_WIDTH + 1;

    /* Default draw function */
    public abstract void Draw(Canvas A_canvas, int A_posX, int A_posY);
    /* Logic draw function */
    public abstract void Logic(Canvas A_canvas, int A_posX, int A_posY);
    /* Update object after move and before redrawing */
    public abstract void Update(TBaseObject[][] A_arrayObjects);
    /* Update reference objects */
    public abstract void UpdateReference(TBaseObject[][] A_arrayObjects, Bundle A_instance, int A_idX, int A_idY);
    /* Do action in case robot is moved */
    public abstract void DoAction(TBaseObject[][] A_arrayObjects);
    /* Save object instance */
    public abstract void SaveInstance(Bundle A_instance, int A_posX, int A_posY);
    /* Load object instance */
    public abstract void LoadInstance(Bundle A_instance, int A_posX, int A_posY);
    /* Execute explode action */
    public abstract boolean Explode(boolean A_bomb);
    /* Get object type */
    public abstract int GetType();
    /* Is object tail available */
    public abstract boolean IsTailAvailable();
}
