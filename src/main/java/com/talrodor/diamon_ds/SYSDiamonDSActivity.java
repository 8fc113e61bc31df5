/*
 * Hosts the game as a full-screen, always-on activity. onCreate reads the display size, creates
 * the main manager once and restores it from any saved Bundle, then builds a SYSPanel from the
 * manager and that size as the content view. The manager lives as long as the activity. The panel
 * is torn down in onPause and rebuilt in onResume. Key events go to the panel, and the volume keys
 * drive the panel's own volume indicator instead of the system volume.
 */
package com.talrodor.diamon_ds;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class SYSDiamonDSActivity extends Activity 
{
	/**
	 * Null means the panel was torn down by onPause or onDestroy, and onResume uses that to decide
	 * whether to rebuild it.
	 */
	private SYSPanel m_panel = null;
	/**
	 * Outlives every panel: each new SYSPanel gets this same instance, so game state survives
	 * pause and resume.
	 */
	private MNGMainManager m_mainManager = null;
	private int m_displayWidth = 0;
	private int m_displayHeight = 0;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        m_displayWidth = dm.widthPixels;
        m_displayHeight = dm.heightPixels;
        
        if (m_mainManager == null)
        {
        	m_mainManager = new MNGMainManager();
        }
        // The manager is restored before the panel is built, so the new panel starts from the
        // restored state.
        if (savedInstanceState != null)
        {
        	super.onRestoreInstanceState(savedInstanceState);
        	m_mainManager.LoadInstance(savedInstanceState);
        }

    	m_panel = new SYSPanel(this, m_mainManager, m_displayWidth, m_displayHeight);
        setContentView(m_panel);    
    }
    
    @Override
    protected void onSaveInstanceState(Bundle instance) 
    {
    	super.onSaveInstanceState(instance);
        if (m_mainManager != null)
        {
        	m_mainManager.SaveInstance(instance);
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle instance) 
    {
    	super.onRestoreInstanceState(instance);
        if (m_mainManager != null)
        {
        	m_mainManager.LoadInstance(instance);
        }
    }
    
    @Override
    protected void onPause() 
    {
    	super.onPause();
    	if (m_panel != null)
    	{
    		// Teardown order matters: mark the surface as gone, stop the thread, then drop the
    		// reference. Bitmaps are recycled only after TerminateThread returns, while nothing
    		// holds this panel.
    		m_panel.SetSurfaceCreated(false);
    		m_panel.TerminateThread();
    		m_panel = null;
    		CNTBitmapProvider.Acquire().RecycleBitmaps();
    		System.gc();
    	}
    }
    
    @Override
    protected void onResume() 
    {
    	super.onResume();
    	// After onCreate the panel already exists, so the first resume only refreshes it; a new
    	// panel is built only after a pause.
    	if (m_panel == null)
    	{
	        DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        m_displayWidth = dm.widthPixels;
	        m_displayHeight = dm.heightPixels;
	        m_panel = new SYSPanel(this, m_mainManager, m_displayWidth, m_displayHeight);
	        setContentView(m_panel);    
    	}
    	else
    	{
    		m_panel.ForceViewRefreshIfNeeded();
    	}
    }
    
    @Override
    protected void onDestroy() 
    {
    	super.onDestroy();
    	m_panel = null;
		CNTBitmapProvider.Acquire().RecycleBitmaps();
		System.gc();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean result = true;
    	// Volume presses are consumed on key down so the system volume does not change; the actual
    	// volume step happens in onKeyUp.
    	if (keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
    		keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
    	{
    		return result;
    	}
    	// Back is never passed to HandleKeyDown; it is handled only on release in onKeyUp.
    	if (keyCode != KeyEvent.KEYCODE_BACK && m_panel != null)
    	{
    		m_panel.HandleKeyDown(keyCode);
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
    	boolean result = true;
    	if (keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		// If the panel does not consume Back, the press falls through to super.onKeyUp and
    		// gets the default activity handling.
    		if (m_panel != null && m_panel.HandleBackButton())
    		{
    			return result;
    		}
    	}
    	else if (keyCode == KeyEvent.KEYCODE_MENU)
    	{
    		if (m_panel != null && m_panel.HandleMenuButton())
    		{
    			return result;
    		}
    	}
    	else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
    	{
    		if (m_panel != null)
    		{
    			m_panel.GetVolumeIndicator().IncreaseVolume();
    		}
    		return result;
    	}
    	else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
    	{
    		if (m_panel != null)
    		{
    			m_panel.GetVolumeIndicator().DecreaseVolume();
    		}
    		return result;
    	}
    	else
    	{
        	if (m_panel != null)
    		{
    			m_panel.HandleKeyUp(keyCode);
    		}
    	}
    	return super.onKeyUp(keyCode, event);
    }
}
