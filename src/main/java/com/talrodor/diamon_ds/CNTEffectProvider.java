/*
 * Runs screen-transition effects for the game. Reset records a source and target state plus a
 * direction or a fade. Each UpdateAnimation or UpdateFade call then advances one step and returns
 * true once the end is reached, with GetAnimation giving the current value. The shared instance
 * from Acquire keeps this state between calls, along with a zoom centre and an initialization flag
 * that callers set and read. The start values come from ReinitDisplayVariables, which picks the HD
 * or standard set from the quality option, so it must run before Reset for a quality change to
 * take effect.
 */
package com.talrodor.diamon_ds;

import android.os.Bundle;

class CNTEffectProvider
{
	/**
	 * Forward runs start at 0 with delta 2 and stop at the middle value. Standard adds 2, 3, …, 28
	 * and reaches 405 ≥ 400 on the 27th step; HD adds 2, …, 36 and reaches 665 ≥ 640 on the 35th.
	 */
	public final static int EFFECT_STD_MIDDLE = 400;
	public final static int EFFECT_STD_DELTA_BEGIN_FORWARD = 2;
	public final static int EFFECT_STD_ANIMATION_BEGIN_FORWARD = 0;
	/**
	 * Backward starts equal the sums of their deltas: 406 = 1+2+…+28 and 666 = 1+2+…+36.
	 * Subtracting 28, 27, … (or 36, 35, …) therefore lands exactly on 0 after 28 (or 36) steps.
	 */
	public final static int EFFECT_STD_DELTA_BEGIN_BACKWARD = 28;
	public final static int EFFECT_STD_ANIMATION_BEGIN_BACKWARD = 406;
	
	public final static int EFFECT_HD_MIDDLE = 640;
	public final static int EFFECT_HD_DELTA_BEGIN_FORWARD = 2;
	public final static int EFFECT_HD_ANIMATION_BEGIN_FORWARD = 0;
	public final static int EFFECT_HD_DELTA_BEGIN_BACKWARD = 36;
	public final static int EFFECT_HD_ANIMATION_BEGIN_BACKWARD = 666;
	
	public final static int EFFECT_FADE_LIMIT = 255;
	public final static int EFFECT_FADE_BOUND = 280;
	/**
	 * A fade steps by 8 from 0 and ends once past the bound: after 35 steps the value is exactly
	 * 280, so the 36th step (288) finishes it.
	 */
	public final static int EFFECT_FADE_DELTA = 8;
	
	private int m_middle = 0;
	private int m_deltaBeginForward = 0;
	private int m_AnimationBeginForward = 0;
	private int m_deltaBeginBackward = 0;
	private int m_AnimationBeginBackward = 0;
	/**
	 * Defaults to the display centre in the constructor; integer division makes an odd width such
	 * as 801 give 400.
	 */
	private int m_zoomX = 0;
	private int m_zoomY = 0;
	
	private static CNTEffectProvider m_instance = null;
	
	private boolean m_forward;
	private boolean m_initialization;
	private int m_delta;
	private int m_animation;
	
	private int m_sourceState;
	private int m_targetState;
	
	private boolean m_fade;
	
	public static CNTEffectProvider Acquire()
	{	
		if(m_instance == null)
			m_instance = new CNTEffectProvider();
		
		return m_instance;
	}
	
	public CNTEffectProvider()
	{
		m_zoomX = SYSGlobal.VALUE_DISPLAY_WIDTH / 2;
		m_zoomY = SYSGlobal.VALUE_DISPLAY_HEIGHT / 2;
		
		// Reads the quality option through CNTOptionsProvider, so that provider must be usable
		// when this one is first built.
		ReinitDisplayVariables();
	}
	
	public void ReinitDisplayVariables()
	{
		if(CNTOptionsProvider.Acquire().IsQualityHD())
		{
			m_middle = EFFECT_HD_MIDDLE;
			m_deltaBeginForward = EFFECT_HD_DELTA_BEGIN_FORWARD;
			m_AnimationBeginForward = EFFECT_HD_ANIMATION_BEGIN_FORWARD;
			m_deltaBeginBackward = EFFECT_HD_DELTA_BEGIN_BACKWARD;
			m_AnimationBeginBackward = EFFECT_HD_ANIMATION_BEGIN_BACKWARD;
		}
		else
		{
			m_middle = EFFECT_STD_MIDDLE;
			m_deltaBeginForward = EFFECT_STD_DELTA_BEGIN_FORWARD;
			m_AnimationBeginForward = EFFECT_STD_ANIMATION_BEGIN_FORWARD;
			m_deltaBeginBackward = EFFECT_STD_DELTA_BEGIN_BACKWARD;
			m_AnimationBeginBackward = EFFECT_STD_ANIMATION_BEGIN_BACKWARD;
		}
	}
	
	/**
	 * Fade mode ignores A_direction and always starts forward from 0 with delta 8. Otherwise the
	 * start value and delta come from the set last chosen by ReinitDisplayVariables. The
	 * initialization flag is cleared in both cases.
	 */
	public void Reset(int A_sourceState, int A_targetState, boolean A_direction, boolean A_fade)
	{
		m_sourceState = A_sourceState;
		m_targetState = A_targetState;
		
		if(A_fade)
		{
			m_forward = true;
			m_initialization = false;
			m_delta = EFFECT_FADE_DELTA;
			m_animation = 0;
			m_fade = true;
		}
		else
		{
			m_forward = A_direction;
			m_initialization = false;
		
			if(m_forward)
			{
				m_delta = m_deltaBeginForward;
				m_animation = m_AnimationBeginForward;
			}
			else
			{
				m_delta = m_deltaBeginBackward;
				m_animation = m_AnimationBeginBackward;
			}
			
			m_fade = false;
		}
	}
	
	/**
	 * The step is constant. The value that passes the bound is kept, not clamped.
	 */
	public boolean UpdateFade()
	{
		if(m_forward)
		{
			m_animation = m_animation + m_delta;
			
			if(m_animation > EFFECT_FADE_BOUND)
				return true;
		}
		else
		{
			m_animation = m_animation - m_delta;
			
			if(m_animation <= 0)
				return true;
		}
		
		return false;
	}
	
	/**
	 * Forward grows delta by 1 after each add, so motion speeds up towards the middle. Backward
	 * shrinks it by 1 after each subtract, so it slows down as it nears 0.
	 */
	public boolean UpdateAnimation()
	{
		if(m_forward)
		{
			m_animation = m_animation + m_delta;
			m_delta = m_delta + 1;
			
			if(m_animation >= m_middle)
				return true;
		}
		else
		{
			m_animation = m_animation - m_delta;
			m_delta = m_delta - 1;
			
			if(m_animation <= 0)
				return true;
		}
		
		return false;
	}
	
	public int GetSourceState()
	{
		return m_sourceState;
	}
	
	public int GetTargetState()
	{
		return m_targetState;
	}
	
	public int GetAnimation()
	{
		return m_animation;
	}
	
	/**
	 * Changes the direction for later updates without touching the value or delta, so a run
	 * continues from where it is.
	 */
	public void SetForward(boolean A_forward)
	{
		m_forward = A_forward;
	}
	
	public boolean IsForward()
	{
		return m_forward;
	}
	
	public boolean IsFade()
	{
		return m_fade;
	}
	
	public void SetZoomXY(int A_x, int A_y)
	{
		m_zoomX = A_x;
		m_zoomY = A_y;
	}
	
	public int GetZoomX()
	{
		return m_zoomX;
	}
	
	public int GetZoomY()
	{
		return m_zoomY;
	}
	
	public void SetInitialization(boolean A_initialization)
	{
		m_initialization = A_initialization;
	}
	
	public boolean GetInitialization()
	{
		return m_initialization;
	}
	
	/**
	 * A null bundle is ignored. The Effect_ keys must match those read in LoadInstance.
	 */
	public void SaveInstance(Bundle A_instance)
	{	
		if(A_instance != null)
		{
			A_instance.putInt("Effect_m_middle", m_middle);
			A_instance.putInt("Effect_m_deltaBeginForward", m_deltaBeginForward);
			A_instance.putInt("Effect_m_AnimationBeginForward", m_AnimationBeginForward);
			A_instance.putInt("Effect_m_deltaBeginBackward", m_deltaBeginBackward);
			A_instance.putInt("Effect_m_AnimationBeginBackward", m_AnimationBeginBackward);
			A_instance.putInt("Effect_m_sourceState", m_sourceState);
			A_instance.putInt("Effect_m_targetState", m_targetState);
			A_instance.putInt("Effect_m_delta", m_delta);
			A_instance.putInt("Effect_m_animation", m_animation);
			A_instance.putInt("Effect_m_zoomX", m_zoomX);
			A_instance.putInt("Effect_m_zoomY", m_zoomY);
			A_instance.putBoolean("Effect_m_forward", m_forward);
			A_instance.putBoolean("Effect_m_initialization", m_initialization);
			A_instance.putBoolean("Effect_m_fade", m_fade);
		}
	}
	
	/**
	 * Bundle.getInt and getBoolean give 0 and false for absent keys, so a bundle never filled by
	 * SaveInstance sets these fields to zero and false.
	 */
	public void LoadInstance(Bundle A_instance)
	{
		if(A_instance != null)
		{
			m_middle = A_instance.getInt("Effect_m_middle");
			m_deltaBeginForward = A_instance.getInt("Effect_m_deltaBeginForward");
			m_AnimationBeginForward = A_instance.getInt("Effect_m_AnimationBeginForward");
			m_deltaBeginBackward = A_instance.getInt("Effect_m_deltaBeginBackward");
			m_AnimationBeginBackward = A_instance.getInt("Effect_m_AnimationBeginBackward");
			m_sourceState = A_instance.getInt("Effect_m_sourceState");
			m_targetState = A_instance.getInt("Effect_m_targetState");
			m_delta = A_instance.getInt("Effect_m_delta");
			m_animation = A_instance.getInt("Effect_m_animation");
			m_zoomX = A_instance.getInt("Effect_m_zoomX");
			m_zoomY = A_instance.getInt("Effect_m_zoomY");
			m_forward = A_instance.getBoolean("Effect_m_forward");
			m_initialization = A_instance.getBoolean("Effect_m_initialization");
			m_fade = A_instance.getBoolean("Effect_m_fade");
		}
	}
}
