package com.talrodor.diamon_ds;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Helpers for tests that play through the real game as SYSPanel joins it: touches and keys go
 * into the activity and frames are stepped as SYSDiamonDSThread runs them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class SYSTestBase
{
	SYSPhone m_phone;

	@Before
	public void SetUp() throws Exception
	{
		m_phone = new SYSPhone();
		m_phone.Start(false);
	}

	static Object Get(Object A_object, String A_field) throws Exception
	{
		// Searches the class and then each superclass. A name no class declares ends in a
		// NullPointerException once the search passes Object.
		for(Class<?> type = A_object.getClass(); ; type = type.getSuperclass())
		{
			try
			{
				Field field = type.getDeclaredField(A_field);
				field.setAccessible(true);
				return field.get(A_object);
			}
			catch(NoSuchFieldException e) {}
		}
	}

	MNGMainManager Main() throws Exception {return (MNGMainManager)Get(m_phone.GetPanel(), "m_mainManager");}
	MNGGameManager Game() throws Exception {return Main().GetGameManager();}
	TPlanet Planet() throws Exception {return (TPlanet)Get(Game(), "m_planet");}
	TData Data() throws Exception {return (TData)Get(Game(), "m_data");}
	TRobot Robot() throws Exception {return (TRobot)Get(Planet(), "m_robot");}
	/**
	 * The board array is indexed column first: [x][y].
	 */
	TBaseObject Tile(int A_x, int A_y) throws Exception {return ((TBaseObject[][])Get(Planet(), "m_arrayObjects"))[A_x][A_y];}
	int Field(String A_name) throws Exception {return (Integer)Get(Game(), A_name);}

	static String ReadFile(String A_name) throws Exception
	{
		// Reads the file in a single read of up to 1024 bytes. The files here are far shorter: the
		// level state is 41 characters.
		byte[] data = new byte[1024];
		FileInputStream in = RuntimeEnvironment.getApplication().openFileInput(A_name);
		int length = in.read(data);
		in.close();
		return new String(data, 0, length);
	}

	interface Check {boolean Holds() throws Exception;}

	/**
	 * Steps frames until the check holds; fails after A_limit frames.
	 */
	void Until(Check A_check, int A_limit) throws Exception
	{
		// The check runs before each frame, so a check that already holds costs no frame.
		for(int i = 0; !A_check.Holds(); i++)
		{
			assertTrue("not reached in " + A_limit + " frames", i < A_limit);
			m_phone.Frame(1);
		}
	}

	void Tap(int A_x, int A_y)
	{
		m_phone.Touch(MotionEvent.ACTION_DOWN, A_x, A_y);
		// Two frames after the down and two after the up, so each is handled in its own update.
		m_phone.Frame(2);
		m_phone.Touch(MotionEvent.ACTION_UP, A_x, A_y);
		m_phone.Frame(2);
	}

	void Key(String A_name)
	{
		m_phone.Key(KeyEvent.ACTION_DOWN, A_name);
		m_phone.Frame(2);
		m_phone.Key(KeyEvent.ACTION_UP, A_name);
		m_phone.Frame(2);
	}

	/**
	 * Holds a D-pad key for A_frames frames, e.g. to bump against something that does not give way.
	 */
	void Hold(String A_key, int A_frames)
	{
		m_phone.Key(KeyEvent.ACTION_DOWN, "DPAD_" + A_key);
		m_phone.Frame(A_frames);
		m_phone.Key(KeyEvent.ACTION_UP, "DPAD_" + A_key);
	}

	/**
	 * Holds a D-pad key until the robot has walked A_cells cells (turning first if needed), then
	 * lets the move finish.
	 */
	void Walk(String A_key, int A_cells) throws Exception
	{
		int x = Robot().GetX(), y = Robot().GetY();
		m_phone.Key(KeyEvent.ACTION_DOWN, "DPAD_" + A_key);
		// Distance is counted in cells along both axes. The limit grows with the walk: 3 cells
		// allow 100 frames.
		Until(() -> Math.abs(Robot().GetX() - x) + Math.abs(Robot().GetY() - y) >= A_cells, 40 + 20 * A_cells);
		m_phone.Key(KeyEvent.ACTION_UP, "DPAD_" + A_key);
		// After the key is released, the step already under way may take up to 40 frames to
		// finish.
		Until(() -> !Robot().IsBusy(), 40);
	}

	/**
	 * Title, Play, then level 1 on the map; A_rows (if any) replace level 1's board, the rest of
	 * its 29 rows being wall.
	 */
	void EnterLevel(String... A_rows) throws Exception
	{
		if(A_rows.length > 0)
		{
			// Level 1's board is entry 0 and is overwritten in place. Since the providers are
			// reset before each test, the change lasts for one test only.
			String[] board = ((String[][])Get(CNTLevelsProvider.Acquire(), "m_levelContent"))[0];
			Arrays.fill(board, "mmmmmmmmmmmmmmm");
			System.arraycopy(A_rows, 0, board, 0, A_rows.length);
		}
		m_phone.Frame(2);
		// Play is at (60,452) on the title, and planet 1 is at (85,60) on the map.
		Tap(60, 452);
		Until(() -> Main().GetCurrentState() == MNGMainManager.ENUM_MAIN_STATE_PLANETS, 200);
		Tap(85, 60);
		Until(() -> Main().GetCurrentState() == MNGMainManager.ENUM_MAIN_STATE_GAME, 200);
	}

}
