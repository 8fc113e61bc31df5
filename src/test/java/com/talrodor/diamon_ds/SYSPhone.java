package com.talrodor.diamon_ds;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Stand-in for the phone (its screen and touch panel). Robolectric hosts SYSDiamonDSActivity but
 * never gives the panel a surface, so this class launches the activity as Android does, hands the
 * panel an 800x480 screen through surfaceCreated and surfaceChanged, and feeds it touches and keys.
 * Run as the game's start: mvn -q test -Dtest=SYSPhone -Dsession=FILE, which plays the session
 * file one action a line (see README.md). Tests use the same class with frames stepped by hand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SYSPhone
{
	public static final int SCREEN_WIDTH = 800;
	public static final int SCREEN_HEIGHT = 480;
	public static final int SCREEN_FRAME_MS = 16;

	/**
	 * The screen: a SurfaceHolder whose canvas draws into an 800x480 bitmap. When paced, each
	 * posted frame waits for its slot, about 60 frames a second.
	 */
	public static class Screen implements SurfaceHolder
	{
		/**
		 * Every lockCanvas returns this same canvas, so the bitmap keeps the last frame drawn.
		 */
		public final Bitmap m_bitmap = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
		public final Canvas m_canvas = new Canvas(m_bitmap);
		public volatile long m_frames = 0;
		private long m_nextFrame = 0;

		@Override public Canvas lockCanvas() {return m_canvas;}
		@Override public Canvas lockCanvas(Rect A_dirty) {return m_canvas;}
		@Override public void unlockCanvasAndPost(Canvas A_canvas)
		{
			// Pacing runs from max(now, next slot). A late frame starts a new 16 ms schedule
			// instead of bursting to catch up: posts at 0 and 40 ms give slots at 16 and 56.
			long now = SystemClock.uptimeMillis();
			if(m_nextFrame > now) SystemClock.sleep(m_nextFrame - now);
			m_nextFrame = Math.max(now, m_nextFrame) + SCREEN_FRAME_MS;
			m_frames++;
		}
		@Override public void addCallback(Callback A_callback) {}
		@Override public void removeCallback(Callback A_callback) {}
		@Override public boolean isCreating() {return false;}
		@Override public void setType(int A_type) {}
		@Override public void setFixedSize(int A_width, int A_height) {}
		@Override public void setSizeFromLayout() {}
		@Override public void setFormat(int A_format) {}
		@Override public void setKeepScreenOn(boolean A_screenOn) {}
		@Override public Rect getSurfaceFrame() {return new Rect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);}
		@Override public Surface getSurface() {return null;}
	}

	public ActivityController<SYSDiamonDSActivity> m_controller;
	public final Screen m_screen = new Screen();
	private boolean m_threaded;
	private boolean m_paused;

	/**
	 * Clears the singletons, since Robolectric keeps static state between tests of one run.
	 */
	public static void ResetSingletons() throws Exception
	{
		for(Class<?> type : new Class<?>[] {CNTAudioProvider.class, CNTBitmapProvider.class, CNTEffectProvider.class,
			CNTFileProvider.class, CNTLevelsProvider.class, CNTOptionsProvider.class, CNTTextProvider.class})
		{
			// Each provider keeps its instance in a static m_instance, which is cleared here.
			Field field = type.getDeclaredField("m_instance");
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/**
	 * Launches the activity and shows its window. With A_threaded the panel's own thread runs the
	 * frames; otherwise the thread is stopped and Frame() steps them.
	 */
	public SYSPanel Start(boolean A_threaded) throws Exception
	{
		// Cleared before the activity is built, so its setup sees no state from an earlier test.
		ResetSingletons();
		m_threaded = A_threaded;
		m_controller = Robolectric.buildActivity(SYSDiamonDSActivity.class).setup();
		return ShowWindow();
	}

	public SYSDiamonDSActivity GetActivity() {return m_controller.get();}

	public SYSPanel GetPanel()
	{
		ViewGroup content = (ViewGroup)GetActivity().findViewById(android.R.id.content);
		return (SYSPanel)content.getChildAt(0);
	}

	/**
	 * As Android does when the window shows: the panel's surface is created, then sized.
	 */
	private SYSPanel ShowWindow()
	{
		SYSPanel panel = GetPanel();
		panel.surfaceCreated(m_screen);
		// The thread is stopped after surfaceCreated and before surfaceChanged. From then on only
		// Frame() drives updates, so no thread frame runs alongside it.
		if(!m_threaded) panel.TerminateThread();
		panel.surfaceChanged(m_screen, PixelFormat.RGBA_8888, SCREEN_WIDTH, SCREEN_HEIGHT);
		return panel;
	}

	/**
	 * One pass of SYSDiamonDSThread's loop, for tests.
	 */
	public void Frame(int A_count)
	{
		SYSPanel panel = GetPanel();
		for(int i = 0; i < A_count; i++)
		{
			// unlockCanvasAndPost is not called here, so stepped frames never sleep on the pacing.
			// The frame count is kept by hand instead.
			Canvas canvas = m_screen.lockCanvas(null);
			panel.LogicUpdate();
			panel.onDraw(canvas);
			m_screen.m_frames++;
		}
	}

	public void Touch(int A_action, int A_x, int A_y)
	{
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, A_action, A_x, A_y, 0);
		GetActivity().dispatchTouchEvent(event);
		event.recycle();
	}

	public void Key(int A_action, String A_name)
	{
		// Takes a key name without its prefix, such as "DPAD_LEFT" or "BACK".
		int code = KeyEvent.keyCodeFromString("KEYCODE_" + A_name);
		GetActivity().dispatchKeyEvent(new KeyEvent(A_action, code));
	}

	public void Pause()
	{
		SYSPanel panel = GetPanel();
		// The surface is destroyed only after the activity has paused and stopped.
		m_controller.pause().stop();
		panel.surfaceDestroyed(m_screen);
		m_paused = true;
	}

	public SYSPanel Resume()
	{
		// Runs the activity back through restart, start and resume, then gives the surface again.
		m_controller.restart().start().resume().visible();
		m_paused = false;
		return ShowWindow();
	}

	public SYSPanel Recreate()
	{
		m_controller.recreate();
		return ShowWindow();
	}

	/**
	 * Waits for the frames that A_ms take at 60 frames a second, or steps them when unthreaded.
	 * While paused no frame comes, so the time just passes.
	 */
	public void Wait(int A_ms)
	{
		// Integer division: 50 ms gives 3 frames, and anything under 17 ms gives none.
		long frames = (long)A_ms * 60 / 1000;
		if(m_paused)
		{
			SystemClock.sleep(A_ms);
			return;
		}
		if(!m_threaded)
		{
			Frame((int)frames);
			return;
		}
		long target = m_screen.m_frames + frames;
		// The loop stops once the activity finishes, so an exit during a session ends the wait.
		// Idling the main looper lets work posted to it run meanwhile.
		while(m_screen.m_frames < target && !GetActivity().isFinishing())
		{
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(5);
		}
	}

	public void Shot(String A_file) throws Exception
	{
		File file = new File(A_file);
		if(file.getParentFile() != null) file.getParentFile().mkdirs();
		Bitmap copy;
		synchronized(m_screen)
		{
			copy = m_screen.m_bitmap.copy(Bitmap.Config.ARGB_8888, false);
		}
		FileOutputStream out = new FileOutputStream(file);
		copy.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * Plays the session file given by -Dsession, one action a line.
	 */
	@Test
	public void PlaySession() throws Exception
	{
		String session = System.getProperty("session");
		if(session == null) throw new IllegalArgumentException("start with -Dsession=FILE");
		Start(true);
		Play(session);
		// Tears down the activity only if the session did not already finish it.
		if(!GetActivity().isFinishing()) m_controller.pause().stop().destroy();
	}

	/**
	 * Plays a session file, one action a line, until it ends or the activity finishes.
	 */
	public void Play(String A_session) throws Exception
	{
		BufferedReader reader = new BufferedReader(new FileReader(A_session));
		String line;
		while((line = reader.readLine()) != null && !GetActivity().isFinishing())
		{
			String[] word = line.trim().split("\\s+");
			// Blank lines and lines starting with # are skipped. A blank line splits into a single
			// empty word.
			if(word[0].isEmpty() || word[0].startsWith("#")) continue;
			switch(word[0])
			{
				case "down": Touch(MotionEvent.ACTION_DOWN, Integer.parseInt(word[1]), Integer.parseInt(word[2])); break;
				case "move": Touch(MotionEvent.ACTION_MOVE, Integer.parseInt(word[1]), Integer.parseInt(word[2])); break;
				case "up": Touch(MotionEvent.ACTION_UP, Integer.parseInt(word[1]), Integer.parseInt(word[2])); break;
				// Keys and taps are held 50 ms, which is 3 frames.
				case "tap":
					Touch(MotionEvent.ACTION_DOWN, Integer.parseInt(word[1]), Integer.parseInt(word[2]));
					Wait(50);
					Touch(MotionEvent.ACTION_UP, Integer.parseInt(word[1]), Integer.parseInt(word[2]));
					break;
				case "key": Key(KeyEvent.ACTION_DOWN, word[1]); Wait(50); Key(KeyEvent.ACTION_UP, word[1]); break;
				case "keydown": Key(KeyEvent.ACTION_DOWN, word[1]); break;
				case "keyup": Key(KeyEvent.ACTION_UP, word[1]); break;
				case "wait": Wait(Integer.parseInt(word[1])); break;
				case "shot": Shot(word[1]); break;
				case "pause": Pause(); break;
				case "resume": Resume(); break;
				case "recreate": Recreate(); break;
				// An unknown action stops the session with the offending line.
				default: throw new IllegalArgumentException("unknown action: " + line);
			}
			// Each action is echoed only after it has run.
			System.out.println("session: " + line);
		}
		reader.close();
	}
}
