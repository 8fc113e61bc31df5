/*
 * Plays levels through the activity with keys and taps, then checks the game state that follows:
 * diamond, ammo and key counts, the tiles on the board, the robot's cell, the main state, the
 * saved levels file and screen pixels. Frames are stepped by hand from SYSTestBase's set-up. Most
 * tests pass their own rows to EnterLevel, which replace level 1's board. Until caps every wait at
 * a frame count, so a rule that never fires fails the test rather than hanging it.
 */
package com.talrodor.diamon_ds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;

/**
 * Levels and play: the game state and the rules it rests on.
 */
public class MNGGameManagerTest extends SYSTestBase
{
	@Test
	public void Level1PlayedToItsEndIsCompletedSavedAndShown() throws Exception
	{
		// With no rows, level 1's own board is played, and holding right alone finishes it.
		EnterLevel();
		m_phone.Key(KeyEvent.ACTION_DOWN, "DPAD_RIGHT");
		// DPAD_RIGHT stays held through all three waits, which take 400, 20 and 300 frames:
		// diamonds gone, UFO lit, then the map shown.
		Until(() -> Data().GetDiamonds() == 0, 400);
		Until(() -> Tile(12, 4) instanceof TUfoEnabled, 20);
		Until(() -> Main().GetCurrentState() == MNGMainManager.ENUM_MAIN_STATE_PLANETS, 300);
		m_phone.Key(KeyEvent.ACTION_UP, "DPAD_RIGHT");
		// A few more frames let the map draw before its pixels are read.
		m_phone.Frame(3);

		// A completed level reads 3, against the 2 that QuitDialogByTouchAndBackKey sees for level
		// 1 after quitting.
		assertEquals(3, CNTLevelsProvider.Acquire().GetLevelState(1));
		// One character for each of the 40 levels, then ';': '1' for level 1 and '0' for the other
		// 39.
		assertEquals("1" + "0".repeat(39) + ";", ReadFile(CNTFileProvider.KFileNameLevelsState));
		// planet 1 is drawn in the completed colour, planet 2 in the available one
		int completed = m_phone.m_screen.m_bitmap.getPixel(85 - 22, 60) & 0xFFFFFF;
		// Planet 1 is tapped at x=85 in EnterLevel and sampled 22 pixels to its left; either of
		// two values passes for the completed colour.
		assertTrue(completed == 0x0c4a1c || completed == 0x1a7030);
		assertEquals(0xc8d4e8, m_phone.m_screen.m_bitmap.getPixel(175 - 22, 60) & 0xFFFFFF);
	}

	@Test
	public void RobotKilledExplodesDarkensAndRestartsTheLevel() throws Exception
	{
		// The robot starts at (7,1), where the restart returns it, and the cell it picks up at
		// (4,1) comes back after the restart.
		EnterLevel("mmmmmmmmmmmmmmm", "m   n  r U s  m", "mc            m");
		Walk("LEFT", 3);
		// Walking three cells left from x=7 ends on the pickup at x=4, which sets the ammo to 9.
		assertEquals(9, Data().GetShoots());
		// stepping down into the magnet's row: pulled left, exploded next to it
		m_phone.Key(KeyEvent.ACTION_DOWN, "DPAD_DOWN");
		// The state value goes 0 to 1 and back to 0 across a restart, here and in the reset test.
		Until(() -> Data().GetStateValue() == 1, 100);
		m_phone.Key(KeyEvent.ACTION_UP, "DPAD_DOWN");
		// Pulled along row 2 from x=4, the robot stops at x=2, beside the cell at x=1.
		assertEquals(2, Robot().GetX());
		assertTrue(Robot().IsExplode());
		Until(() -> Data().IsDark(), 80);
		Until(() -> Data().GetStateValue() == 0, 60);

		assertEquals(MNGMainManager.ENUM_MAIN_STATE_GAME, Main().GetCurrentState());
		// After the restart the board and the counts are as loaded: robot at its start, no ammo,
		// one diamond, pickup back in place.
		assertEquals(7, Robot().GetX());
		assertEquals(1, Robot().GetY());
		assertEquals(0, Data().GetShoots());
		assertEquals(1, Data().GetDiamonds());
		assertTrue(Tile(4, 1) instanceof TShoot);
	}

	@Test
	public void ResetDialogYesRestartsNoPlaysOn() throws Exception
	{
		EnterLevel();
		// Centre of the reset button, from its bounds read by reflection from the game manager.
		int resetX = (Field("m_btnGameResetPosX1") + Field("m_btnGameResetPosX2")) / 2;
		int resetY = (Field("m_btnGameResetPosY1") + Field("m_btnGameResetPosY2")) / 2;
		Walk("RIGHT", 2);
		// Level 1 starts with 4 diamonds (the count restored below), so these two steps take one.
		assertEquals(3, Data().GetDiamonds());

		Tap(resetX, resetY);
		assertTrue((Boolean)Get(Game(), "m_gameReset"));
		// (450, 310) is the dialog's No and (350, 310) below is its Yes.
		Tap(450, 310);
		assertFalse((Boolean)Get(Game(), "m_gameReset"));
		Walk("RIGHT", 1);
		// After No the game goes on: one more step moves the robot from x=4 to x=5.
		assertEquals(5, Robot().GetX());

		Tap(resetX, resetY);
		Tap(350, 310);
		Until(() -> Data().GetStateValue() == 1, 5);
		Until(() -> Data().GetStateValue() == 0, 150);
		assertEquals(2, Robot().GetX());
		// Yes restarted the level: robot back at x=2, diamonds back at 4.
		assertEquals(4, Data().GetDiamonds());
	}

	@Test
	public void QuitDialogByTouchAndBackKey() throws Exception
	{
		EnterLevel();
		// A tap at the screen centre opens the pause dialog, answered at the same No and Yes spots
		// as the reset dialog.
		Tap(400, 240);
		assertTrue((Boolean)Get(Game(), "m_gamePause"));
		Tap(450, 310);
		assertFalse((Boolean)Get(Game(), "m_gamePause"));

		// BACK opens the dialog, and a second BACK closes it as No does.
		Key("BACK");
		assertTrue((Boolean)Get(Game(), "m_gamePause"));
		Key("BACK");
		assertFalse((Boolean)Get(Game(), "m_gamePause"));
		Walk("RIGHT", 1);
		assertEquals(3, Robot().GetX());

		Key("BACK");
		Tap(350, 310);
		Until(() -> Main().GetCurrentState() == MNGMainManager.ENUM_MAIN_STATE_TITLE, 200);
		// Quitting leaves level 1 at 2, not at the 3 of a completed level.
		assertEquals(2, CNTLevelsProvider.Acquire().GetLevelState(1));
	}

	@Test
	public void DraggingTheBoardScrollsItAndItEasesBack() throws Exception
	{
		// 21 rows put the robot on row 1 and a last row far below, making the board taller than
		// the screen so that it can scroll.
		EnterLevel("mmmmmmmmmmmmmmm", "m r         U m", "m             m", "m             m", "mmmmmmmmmmmmmmm",
			"mmmmmmmmmmmmmmm", "mmmmmmmmmmmmmmm", "mmmmmmmmmmmmmmm", "mmmmmmmmmmmmmmm", "mmmmmmmmmmmmmmm", "mmmmmmmmmmmmmmm",
			"mmmmmmmmmmmmmmm", "mmmmmmmmmmmmmmm", "mmmmmmmmmmmmmmm", "mmmmmmmmmmmmmmm", "mmmmmmmmmmmmmmm", "mmmmmmmmmmmmmmm",
			"mmmmmmmmmmmmmmm", "mmmmmmmmmmmmmmm", "mmmmmmmmmmmmmmm", "m      s      m");
		m_phone.Frame(5);
		assertEquals(0, Planet().GetDrawArrayOffset());
		// Kept so the later compare proves the drag redrew the screen.
		Bitmap before = m_phone.m_screen.m_bitmap.copy(Bitmap.Config.ARGB_8888, false);
		m_phone.Touch(MotionEvent.ACTION_DOWN, 600, 400);
		m_phone.Frame(2);
		m_phone.Touch(MotionEvent.ACTION_MOVE, 600, 250);
		m_phone.Frame(2);
		// A 150-pixel upward drag pulls the scroll delta more than 100 below the scroll value
		// while the finger is down.
		assertTrue(Planet().GetScrollDelta() - Planet().GetScrollValue() < -100);
		assertFalse(before.sameAs(m_phone.m_screen.m_bitmap));

		m_phone.Touch(MotionEvent.ACTION_UP, 600, 250);
		// After release the delta eases back until it equals the value.
		Until(() -> Planet().GetScrollDelta() == Planet().GetScrollValue(), 200);
		// the robot stands at the top, so the view eases back to the board's top edge
		assertEquals(0, Planet().GetDrawArrayOffset());
	}

	@Test
	public void DoorTakesAKey() throws Exception
	{
		// The robot is at (2,1), the door at (3,1) and a key below the robot at (2,2).
		EnterLevel("mmmmmmmmmmmmmmm", "m rd  U s     m", "m q           m");
		// Without a key, 30 frames of pushing right leave both the door and the robot where they
		// are.
		Hold("RIGHT", 30);
		assertTrue(Tile(3, 1) instanceof TDoor);
		assertEquals(2, Robot().GetX());

		Walk("DOWN", 1);
		assertEquals(1, Data().GetKeys());
		Walk("UP", 1);
		Walk("RIGHT", 1);
		// Passing through the door spends the key, and the robot stands in the door's cell.
		assertEquals(0, Data().GetKeys());
		assertEquals(3, Robot().GetX());
	}

	@Test
	public void PushesGoOnlyIntoEmptyCellsAndIceSlidesOn() throws Exception
	{
		// Cube k at (3,1) has a pickup behind it at x=4; ice cube K at (3,3) has an open row to
		// its right.
		EnterLevel("mmmmmmmmmmmmmmm", "m rkn   U  s  m", "m             m", "m  K          m");
		// The occupied cell at x=4 stops the cube, so neither the cube nor the robot moves.
		Hold("RIGHT", 40);
		assertTrue(Tile(3, 1) instanceof TCubeNormal);
		assertEquals(2, Robot().GetX());

		Walk("DOWN", 2);
		Walk("RIGHT", 1);
		// One push slides the ice cube from x=3 to x=13, the last cell before the wall, leaving
		// x=4 empty.
		Until(() -> Tile(13, 3) instanceof TCubeIce, 200);
		assertTrue(Tile(4, 3) instanceof TEmpty);
	}

	@Test
	public void ShootingNeedsAmmoAndDestroysHedgesAndEnemies() throws Exception
	{
		// The robot at x=2 has no ammo; the pickup is at x=1 behind it, a hedge at x=5, and on row
		// 3 a cell at x=6 that a shot clears.
		EnterLevel("mmmmmmmmmmmmmmm", "mnr  ;  U  s  m", "m     m       m", "m     |       m", "m     m       m");
		Key("DPAD_RIGHT");
		Key("SPACE");
		m_phone.Frame(20);
		// With no ammo the shot does nothing and the hedge stands.
		assertTrue(Tile(5, 1) instanceof THedge);

		Walk("LEFT", 1);
		assertEquals(9, Data().GetShoots());
		Walk("RIGHT", 1);
		Key("SPACE");
		Until(() -> Tile(5, 1) instanceof TEmpty, 40);
		// The hedge is gone and one shot is spent.
		assertEquals(8, Data().GetShoots());

		// Down to row 3, then a right press to aim along it.
		Walk("DOWN", 2);
		Key("DPAD_RIGHT");
		m_phone.Frame(10);
		Key("SPACE");
		Until(() -> Tile(6, 3) instanceof TEmpty, 40);
	}

	@Test
	public void TeleportSendsToTheNextInReadingOrderOnTheFarSide() throws Exception
	{
		// Teleports at (3,1), (8,1) and (5,3); the robot starts at x=2.
		EnterLevel("mmmmmmmmmmmmmmm", "m rt    t  s  m", "m             m", "m    t    U   m");
		m_phone.Key(KeyEvent.ACTION_DOWN, "DPAD_RIGHT");
		// Entering (3,1) going right sends the robot to (8,1), the next teleport in reading order,
		// and out on its far side at x=9.
		Until(() -> Robot().GetX() == 9 && !Robot().IsBusy(), 300);
		m_phone.Key(KeyEvent.ACTION_UP, "DPAD_RIGHT");
		assertEquals(1, Robot().GetY());

		m_phone.Key(KeyEvent.ACTION_DOWN, "DPAD_LEFT");
		// Going left from x=9 enters (8,1); the next teleport, (5,3), lets the robot out on its
		// left at x=4.
		Until(() -> Robot().GetY() == 3 && !Robot().IsBusy(), 300);
		m_phone.Key(KeyEvent.ACTION_UP, "DPAD_LEFT");
		assertEquals(4, Robot().GetX());
	}

	@Test
	public void MagnetPullsOnlyAlongAnOpenRow() throws Exception
	{
		// The cube at x=3 blocks the row between the robot at x=6 and the cell at x=1, but the row
		// to the cell at x=12 is open.
		EnterLevel("mmmmmmmmmmmmmmm", "m   U  s      m", "mc k  r     Cmm");
		m_phone.Frame(2);
		// No explosion in the first two frames: the pull takes time.
		assertFalse(Robot().IsExplode());
		Until(() -> Robot().IsExplode(), 60);
		// The pull ends at x=11, beside the cell at x=12.
		assertEquals(11, Robot().GetX());
	}

	@Test
	public void BombBlastDestroysAroundItAndSetsOffTheNext() throws Exception
	{
		// Bombs at (6,1) and (7,2), a hedge at (6,2), a key at (8,3); the robot takes the ammo at
		// x=3, then fires right.
		EnterLevel("mmmmmmmmmmmmmmm", "m rn  b     U m", "m     ;b      m", "m       q   s m", "m             m");
		Walk("RIGHT", 1);
		Key("SPACE");
		Until(() -> Tile(6, 1) instanceof TEmpty, 20);
		Until(() -> Tile(6, 2) instanceof TEmpty, 5);
		// Right after the first blast, the bomb at (7,2) and the key at (8,3) are still there; the
		// chain comes later.
		assertTrue(Tile(7, 2) instanceof TBomb);
		assertTrue(Tile(8, 3) instanceof TKey);
		Until(() -> Tile(7, 2) instanceof TEmpty, 60);
		Until(() -> Tile(8, 3) instanceof TEmpty, 5);
		// The robot, three cells from the first bomb, is not caught.
		assertFalse(Robot().IsExplode());
	}

	@Test
	public void UfoLightsOnlyAtZeroDiamonds() throws Exception
	{
		EnterLevel("mmmmmmmmmmmmmmm", "m r s     U   m", "m             m");
		// Thirty frames with a diamond still on the board leave the UFO off.
		m_phone.Frame(30);
		assertTrue(Tile(10, 1) instanceof TUfoDisabled);
		Walk("RIGHT", 2);
		assertEquals(0, Data().GetDiamonds());
		Until(() -> Tile(10, 1) instanceof TUfoEnabled, 20);
	}

	@Test
	public void CompletingAGroupOfEightOpensTheNextEight()
	{
		// Uses the levels provider alone, with no frames stepped.
		CNTLevelsProvider levels = CNTLevelsProvider.Acquire();
		for(int level = 1; level <= 7; level++)
		{
			levels.SetCurrentLevelNumber(level);
			levels.MarkCurrentLevelAsCompleted();
		}
		// Seven of the first eight completed: level 9 stays at 1.
		assertEquals(1, levels.GetLevelState(9));
		levels.SetCurrentLevelNumber(8);
		levels.MarkCurrentLevelAsCompleted();
		// The eighth opens levels 9 to 16 (state 2), while 17 stays at 1.
		assertEquals(2, levels.GetLevelState(9));
		assertEquals(2, levels.GetLevelState(16));
		assertEquals(1, levels.GetLevelState(17));
	}
}
