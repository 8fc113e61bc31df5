/*
 * Process-wide static settings shared through the class: game speed and delay factors, display,
 * tile and planet-bound sizes, and debug switches. None has an initializer, so every int reads 0
 * and every flag reads false until something assigns it. Code that reads them therefore depends on
 * that assignment running first.
 */
package com.talrodor.diamon_ds;

class SYSGlobal
{
	static public int FACTOR_ROBOT_MOVE_V;
	static public int FACTOR_ROBOT_TELEPORT_V;
	static public int FACTOR_ROBOT_MAGNES_V;
	static public int FACTOR_ROBOT_MOVE_DELAY;
	static public int FACTOR_ROBOT_TELEPORT_DELAY;
	static public int FACTOR_CANNON_RANDOM_MAX;
	static public int FACTOR_CANNON_RANDOM_SET;
	static public int FACTOR_CANNON_LASER_V;
	static public int FACTOR_EXPLOSION_FRAME_DELAY;
	static public int FACTOR_EXPLOSION_IMPACT_DELAY;
	static public int FACTOR_DIAMOND_ANIMATION_DELAY_V1;
	static public int FACTOR_DIAMOND_ANIMATION_DELAY_V2;
	static public int VALUE_DISPLAY_WIDTH;
	static public int VALUE_DISPLAY_HEIGHT;
	static public int VALUE_TAIL_WIDTH;
	static public int VALUE_TAIL_HEIGHT;
	static public int VALUE_PLANET_BOUND_LEFT;
	static public int VALUE_PLANET_BOUND_RIGHT;

	static public boolean DEBUG_DRAW_BUTTONS_RECT;
	static public boolean DEBUG_SOUND_DISABLED;
	static public boolean DEBUG_FORECE_FILES_RECREATION;
	static public boolean DEBUG_IGNORE_FILES_CONTENT;
	static public boolean DEBUG_DRAW_LOGIC;
	static public boolean DEBUG_ALL_LEVELS_AVAILABLE;
	static public boolean DEBUG_ENABLE_TEST_BUTTONS;
}
