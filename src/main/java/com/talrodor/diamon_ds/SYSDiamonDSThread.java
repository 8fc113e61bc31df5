package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Render loop: each pass updates the game logic and then draws one frame, until setRunning(false)
 * is called.
 */
class SYSDiamonDSThread extends Thread
{
	private SurfaceHolder m_surfaceHolder;
	private SYSPanel m_panel = null;
	private volatile boolean m_run = false;
	
	public SYSDiamonDSThread(SurfaceHolder surfaceHolder, SYSPanel panel)
	{
		m_surfaceHolder = surfaceHolder;
		m_panel = panel;
	}
	
    public void setRunning(boolean run)
    {
        m_run = run;
    }
    
	@Override
	public void run()
	{
        Canvas c;
        while (m_run)
        {
            c = null;
            try
            {
            	// The canvas may be null if the surface is not ready; onDraw must then cope with a
            	// null canvas.
            	c = m_surfaceHolder.lockCanvas(null);
                // Holding the holder's lock keeps logic and drawing from interleaving with other
                // code that locks the same holder.
                synchronized (m_surfaceHolder) 
                {
                	m_panel.LogicUpdate();
                    m_panel.onDraw(c);
                }
            } 
            finally 
            {
                // do this in a finally so that if an exception is thrown
                // during the above, we don't leave the Surface in an
                // inconsistent state
                if (c != null) 
                {
                    m_surfaceHolder.unlockCanvasAndPost(c);
                }
            }
        }		
	}
}
