/*
 * Drives the activity as Android launches it and checks the title labels, the options screen and
 * the options file it writes and reads back, the switch to a 1280x720 buffer, the volume key and
 * its bar, sounds tied to the audio option, pause, resume and recreation, and the closing screen
 * after the last level. Checks read the 800x480 screen bitmap, the saved files and private fields
 * by reflection. Frames are stepped by hand after SYSTestBase starts the activity.
 */
package com.talrodor.diamon_ds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.SoundPool;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Shadows;

/**
 * The start, the options, volume, sound and the activity's lifecycle, through the activity as
 * Android launches it.
 */
public class SYSDiamonDSActivityTest extends SYSTestBase
{
	/**
	 * Counts the font's white pixels in a box of the screen.
	 */
	int WhitePixels(int A_x1, int A_y1, int A_x2, int A_y2)
	{
		// Scans the half-open box from (A_x1, A_y1) up to (A_x2, A_y2) and counts only pixels that
		// are exactly opaque white.
		int count = 0;
		for(int x = A_x1; x < A_x2; x++)
			for(int y = A_y1; y < A_y2; y++)
				if(m_phone.m_screen.m_bitmap.getPixel(x, y) == 0xFFFFFFFF) count++;
		return count;
	}

	void AssertTitleLabelsDrawn()
	{
		// Play (left-aligned at 15), Options (centred at 290), About (centred at 530), Exit (right-aligned at 785)
		assertTrue(WhitePixels(15, 430, 120, 475) > 200);
		assertTrue(WhitePixels(220, 430, 360, 475) > 200);
		assertTrue(WhitePixels(480, 430, 580, 475) > 200);
		assertTrue(WhitePixels(700, 430, 785, 475) > 200);
	}

	TBaseObject OnRow(Class<?> A_type, int A_y) throws Exception
	{
		// Scans the 15 columns of row A_y from the left and returns the first tile of the type, or
		// null when the row has none.
		for(int x = 0; x < 15; x++)
			if(A_type.isInstance(Tile(x, A_y))) return Tile(x, A_y);
		return null;
	}

	void EnterOptions() throws Exception
	{
		// Two frames draw the title before its Options label at (290, 452) is tapped.
		m_phone.Frame(2);
		Tap(290, 452);
		Until(() -> Main().GetCurrentState() == MNGMainManager.ENUM_MAIN_STATE_OPTIONS, 200);
	}

	void LeaveOptions(int A_x) throws Exception
	{
		// The options screen's buttons sit on y=430: these tests leave with x=400 as OK and x=40
		// as cancel, and tap x=760 for defaults.
		Tap(A_x, 430);
		Until(() -> Main().GetCurrentState() == MNGMainManager.ENUM_MAIN_STATE_TITLE, 200);
	}

	@Test
	public void StartDrawsTitleWithItsLabels() throws Exception
	{
		m_phone.Frame(5);

		assertEquals(MNGMainManager.ENUM_MAIN_STATE_TITLE, Main().GetCurrentState());
		AssertTitleLabelsDrawn();
		// nothing white above the labels: the title background alone
		assertEquals(0, WhitePixels(0, 0, 800, 400));
	}

	@Test
	public void OptionsKeptByOkAreWrittenAndReadBackWhenTheSurfaceIsCreated() throws Exception
	{
		EnterOptions();
		Tap(400, 120);
		Tap(400, 180);
		Tap(400, 240);
		Key("DPAD_DOWN");
		Key("DPAD_DOWN");
		Key("DPAD_DOWN");
		Key("DPAD_DOWN");
		Key("DPAD_RIGHT");
		LeaveOptions(400);
		// Leaving by OK wrote six values, each ended by ';'.
		assertEquals("1;2;2;2;0;3;", ReadFile(CNTFileProvider.KFileNameOptions));

		// Defaults are restored in memory first, so after Resume the values can only come from the
		// file read when the surface is created again.
		CNTOptionsProvider.Acquire().Default();
		m_phone.Pause();
		m_phone.Resume();
		assertTrue(CNTOptionsProvider.Acquire().IsAudioEnabled());
		assertEquals(CNTOptionsProvider.OPTIONS_CONTROL_TYPE_TOUCH_SMALL, CNTOptionsProvider.Acquire().GetControlType());
		assertEquals(CNTOptionsProvider.OPTIONS_CONTROL_HORIZONTAL_CENTER, CNTOptionsProvider.Acquire().GetControlHorizontal());
		assertEquals(CNTOptionsProvider.OPTIONS_CONTROL_VERTICAL_CENTER, CNTOptionsProvider.Acquire().GetControlVertical());

		// the pad and the panels move with them in the game
		EnterLevel();
		// With these options the planet is drawn at an x offset of 40, and the game's right button
		// lies beyond x=700.
		assertEquals(40, Get(Planet(), "m_displayOffsetX"));
		assertTrue(Field("m_btnGameRightPosX1") > 700);
	}

	@Test
	public void CancelRestoresAndDefaultsResetAllButTheVolume() throws Exception
	{
		// The volume goes up once before the options open; the 4 checked later shows that defaults
		// keep it.
		CNTOptionsProvider.Acquire().SetVolumeUp();
		EnterOptions();
		Tap(400, 120);
		Tap(400, 300);
		// Leaving at x=40 drops both taps: audio stays off and the vertical position stays at
		// bottom.
		LeaveOptions(40);
		assertFalse(CNTOptionsProvider.Acquire().IsAudioEnabled());
		assertEquals(CNTOptionsProvider.OPTIONS_CONTROL_VERTICAL_BOTTOM, CNTOptionsProvider.Acquire().GetControlVertical());

		EnterOptions();
		Tap(400, 120);
		Tap(400, 240);
		// Defaults undo the taps just made but leave the volume at 4.
		Tap(760, 430);
		assertFalse(CNTOptionsProvider.Acquire().IsAudioEnabled());
		assertEquals(CNTOptionsProvider.OPTIONS_CONTROL_HORIZONTAL_LEFT, CNTOptionsProvider.Acquire().GetControlHorizontal());
		assertEquals(4, CNTOptionsProvider.Acquire().GetVolume());
		// Back leaves like OK
		Key("BACK");
		Until(() -> Main().GetCurrentState() == MNGMainManager.ENUM_MAIN_STATE_TITLE, 200);
		// BACK saved like OK: the defaults, with the kept volume 4 as the last field.
		assertEquals("0;1;1;3;0;4;", ReadFile(CNTFileProvider.KFileNameOptions));
	}

	@Test
	public void Display720pSwitchesTheBufferAndTheLayoutAtTheFadesMidpoint() throws Exception
	{
		EnterOptions();
		// the keys reach the Display row from the buttons below and from the row above
		Key("DPAD_UP");
		Key("DPAD_UP");
		Key("DPAD_UP");
		Key("DPAD_DOWN");
		assertSame(MNGOptionsManager.EOptionsButton.eOptionsButtonQualityHD, Get(Main().GetOptionsManager(), "m_btnMark"));
		// (400, 360) picks HD and OK starts a fade; the buffer is swapped while the main state is
		// still the effect state.
		Tap(400, 360);
		Tap(400, 430);
		Until(() -> CNTBitmapProvider.Acquire().GetAreaMain().getWidth() == SYSPanel.HD_DISPLAY_WIDTH, 100);
		assertEquals(MNGMainManager.ENUM_MAIN_STATE_EFFECT, Main().GetCurrentState());
		assertEquals(720, CNTBitmapProvider.Acquire().GetAreaMain().getHeight());
		assertEquals(SYSPanel.HD_TAIL_WIDTH, SYSGlobal.VALUE_TAIL_WIDTH);
		assertEquals(MNGTitleManager.BTN_TITLE_PLAY_HD_POS_Y, Get(Main().GetTitleManager(), "m_btnTitlePlayPosY"));
		Until(() -> Main().GetCurrentState() == MNGMainManager.ENUM_MAIN_STATE_TITLE, 200);
		m_phone.Frame(3);
		AssertTitleLabelsDrawn();

		// a touch on the screen maps onto the 1280x720 buffer: planet 1 sits at (185,100) there
		Tap(60, 452);
		Until(() -> Main().GetCurrentState() == MNGMainManager.ENUM_MAIN_STATE_PLANETS, 200);
		Tap(116, 63);
		Until(() -> Main().GetCurrentState() == MNGMainManager.ENUM_MAIN_STATE_GAME, 200);
		// In the HD layout the planet's x offset is 200.
		assertEquals(200, Get(Planet(), "m_displayOffsetX"));
	}

	@Test
	public void VolumeKeyShowsTheBarAndMovesTheVolume() throws Exception
	{
		// Audio on, so the audio provider takes the volume.
		CNTOptionsProvider.Acquire().SetAudioEnabled();
		m_phone.Frame(2);
		MNGVolumeManager volume = m_phone.GetPanel().GetVolumeIndicator();
		Key("VOLUME_UP");
		assertTrue(volume.IsVisible());
		assertEquals(4, CNTOptionsProvider.Acquire().GetVolume());
		// The provider holds the volume as a fraction of 9: 4 gives 4/9 ≈ 0.444.
		assertEquals(4f / 9f, (Float)Get(CNTAudioProvider.Acquire(), "m_volume"), 0.001f);
		for(int i = 0; i < 6; i++) Key("VOLUME_DOWN");
		// Six presses from 4 stop at 0; the volume goes no lower.
		assertEquals(0, CNTOptionsProvider.Acquire().GetVolume());
		// With no press for 150 frames the bar hides.
		m_phone.Frame(150);
		assertFalse(volume.IsVisible());
	}

	@Test
	public void EventsPlayTheirSoundOnlyWithAudioEnabled() throws Exception
	{
		// Robolectric's shadow of this SoundPool records each resource that is played.
		SoundPool pool = (SoundPool)Get(CNTAudioProvider.Acquire(), "m_soundPool");
		EnterLevel("mmmmmmmmmmmmmmm", "m r s s   U s m", "m             m");
		// Taking the diamond at x=4 with audio off plays nothing.
		Walk("RIGHT", 2);
		assertFalse(Shadows.shadowOf(pool).wasResourcePlayed(R.raw.f03));

		CNTOptionsProvider.Acquire().SetAudioEnabled();
		Walk("RIGHT", 2);
		// The same kind of step onto the diamond at x=6 plays R.raw.f03 once audio is on.
		assertTrue(Shadows.shadowOf(pool).wasResourcePlayed(R.raw.f03));
	}

	@Test
	public void PauseAndResumeDrawsAgain() throws Exception
	{
		m_phone.Frame(3);
		SYSPanel before = m_phone.GetPanel();
		m_phone.Pause();
		// Blacking the screen while paused means the label check after Resume proves a new draw.
		m_phone.m_screen.m_canvas.drawColor(0xFF000000);
		m_phone.Resume();
		m_phone.Frame(5);
		// Resume builds a new panel; the old one is not reused.
		assertFalse(before == m_phone.GetPanel());
		AssertTitleLabelsDrawn();
	}

	@Test
	public void RecreateDuringALevelKeepsItsState() throws Exception
	{
		CNTLevelsProvider.Acquire().SetCurrentLevelNumber(3);
		CNTLevelsProvider.Acquire().MarkCurrentLevelAsCompleted();
		CNTOptionsProvider.Acquire().SetControlType();
		// Level 3's completion and the changed control type go to their files before play, so the
		// checks after recreation see them read back.
		CNTFileProvider.Acquire().WriteLevelsStateToFile(m_phone.GetPanel());
		CNTFileProvider.Acquire().WriteOptionsToFile(m_phone.GetPanel());
		EnterLevel("mmmmmmmmmmmmmmm", "m r s n  U  s m", "m             m", "mmm        mmmm", "m-           mm", "mmmmmmmmmmmmmmm");
		// Four steps take the diamond at x=4 and the ammo at x=6, leaving 1 diamond, 9 shots and
		// the robot at x=6.
		Walk("RIGHT", 4);
		// Waits until row 4's enemy has claimed a cell, so that a reference tile exists through
		// the recreate.
		Until(() -> OnRow(TReferenceHorizontal.class, 4) != null, 40);

		m_phone.Recreate();
		m_phone.Frame(2);
		assertEquals(MNGMainManager.ENUM_MAIN_STATE_GAME, Main().GetCurrentState());
		assertEquals(6, Robot().GetX());
		assertEquals(1, Data().GetDiamonds());
		assertEquals(9, Data().GetShoots());
		assertTrue(Tile(9, 1) instanceof TUfoDisabled);
		assertTrue(Tile(4, 1) instanceof TEmpty);
		assertEquals(3, CNTLevelsProvider.Acquire().GetLevelState(3));
		assertEquals(CNTOptionsProvider.OPTIONS_CONTROL_TYPE_TOUCH_SMALL, CNTOptionsProvider.Acquire().GetControlType());
		// the enemy's claimed cell still links back to its enemy
		assertSame(OnRow(TEnemyHorizontal.class, 4), Get(OnRow(TReferenceHorizontal.class, 4), "m_enemy"));
	}

	@Test
	public void AllLevelsCompletedShowsCongratulationsThenTitleAndIsOnFile() throws Exception
	{
		// Levels 2 to LEVEL_COUNT are marked completed, leaving only level 1 to play.
		for(int level = 2; level <= CNTLevelsProvider.LEVEL_COUNT; level++)
		{
			CNTLevelsProvider.Acquire().SetCurrentLevelNumber(level);
			CNTLevelsProvider.Acquire().MarkCurrentLevelAsCompleted();
		}
		EnterLevel();
		m_phone.Key(KeyEvent.ACTION_DOWN, "DPAD_RIGHT");
		// Finishing level 1 completes every level and sets the end flag.
		Until(() -> Data().IsTheEnd(), 500);
		m_phone.Key(KeyEvent.ACTION_UP, "DPAD_RIGHT");
		m_phone.Frame(3);
		// The closing text puts over 500 white pixels in this upper band.
		assertTrue(WhitePixels(150, 120, 650, 180) > 500);

		Until(() -> Main().GetCurrentState() == MNGMainManager.ENUM_MAIN_STATE_TITLE, 600);
		// All 40 levels are saved as completed.
		assertEquals("1".repeat(40) + ";", ReadFile(CNTFileProvider.KFileNameLevelsState));
	}
}
