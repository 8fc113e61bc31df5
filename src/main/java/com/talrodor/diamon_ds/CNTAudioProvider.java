/*
 * Singleton that loads the game's twelve sound samples into one SoundPool and plays them by the
 * SOUND_ITEM keys. Acquire returns the shared instance. InitAudio must run first, because every
 * other method returns early while m_isReady is false. The playback volume comes from
 * CNTOptionsProvider's volume divided by 9, and UpdateVolume recomputes it after that option
 * changes. The SYSGlobal debug flag turns every method into a no-op.
 */
package com.talrodor.diamon_ds;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

public class CNTAudioProvider {

	/**
	 * Used only as the upper bound of the stream-id loop in Stop; it is larger than the twelve
	 * keys loaded in InitAudio.
	 */
	public static final int SOUND_MAP_COUNT = 14;
	
	public static final int SOUND_ITEM_OPTION = 1;
	public static final int SOUND_ITEM_ROBOT_SHOOT = 2;
	
	public static final int SOUND_ITEM_DIAMOND = 3;
	public static final int SOUND_ITEM_KEY = 4;
	
	public static final int SOUND_ITEM_SHOOTS = 5;
	
	public static final int SOUND_ITEM_DOOR = 6;
	
	public static final int SOUND_ITEM_TELEPORT_IN = 7;
	public static final int SOUND_ITEM_TELEPORT_OUT = 8;
	
	public static final int SOUND_ITEM_THUNDER = 9;
	
	public static final int SOUND_ITEM_EXPLOSION_LARGE = 10;
	public static final int SOUND_ITEM_EXPLOSION_SMALL = 11;
	
	public static final int SOUND_ITEM_LEVEL_COMPLETED = 12;
	
	// #####################################################
	// VARIABLES
	// #####################################################
	
	// ----------------------------------------
	// System variables
	// ----------------------------------------
	
	private boolean 	m_isReady = false;
	
	// ----------------------------------------
	// Environment variables
	// ----------------------------------------
	
	private Context		m_context;
	private SoundPool	m_soundPool;
	private float 		m_volume;
	private int 		m_loopedStreamID = 0;
	
	private SparseIntArray m_soundPoolMap;

	// #####################################################
	// STATIC VARIABLES
	// #####################################################
	private static CNTAudioProvider m_instance = null;
	
	// #####################################################
	// STATIC METHODS
	// #####################################################
	public static CNTAudioProvider Acquire() {
		// Created on the first call; every later call returns the same object, so the pool and
		// volume are shared by all callers.
		if(null == m_instance)
			m_instance = new CNTAudioProvider();
		return m_instance;
	}
	
	// #####################################################
	// PUBLIC METHODS
	// #####################################################

	public void InitAudio(Context A_context){
		
		// Loading happens only once: a second call returns here without creating a new pool,
		// because m_isReady is set only after all loads.
		if(m_isReady || SYSGlobal.DEBUG_SOUND_DISABLED) return;
		
		m_context = A_context;
		
        // At most 15 streams can sound at the same time, all on the music stream.
        m_soundPool = new SoundPool(15, AudioManager.STREAM_MUSIC, 0);

        m_soundPoolMap = new SparseIntArray();
        
        // Each load returns a pool sound id, stored under the SOUND_ITEM key so PlaySound can
        // translate key to id.
        m_soundPoolMap.put(SOUND_ITEM_OPTION, m_soundPool.load(m_context, R.raw.f01, 1));
        m_soundPoolMap.put(SOUND_ITEM_ROBOT_SHOOT, m_soundPool.load(m_context, R.raw.f02, 1));
        m_soundPoolMap.put(SOUND_ITEM_DIAMOND, m_soundPool.load(m_context, R.raw.f03, 1));
        m_soundPoolMap.put(SOUND_ITEM_KEY, m_soundPool.load(m_context, R.raw.f04, 1));
        m_soundPoolMap.put(SOUND_ITEM_SHOOTS, m_soundPool.load(m_context, R.raw.f05, 1));
        m_soundPoolMap.put(SOUND_ITEM_DOOR, m_soundPool.load(m_context, R.raw.f06, 1));
        m_soundPoolMap.put(SOUND_ITEM_TELEPORT_IN, m_soundPool.load(m_context, R.raw.f07, 1));
        m_soundPoolMap.put(SOUND_ITEM_TELEPORT_OUT, m_soundPool.load(m_context, R.raw.f08, 1));
        m_soundPoolMap.put(SOUND_ITEM_THUNDER, m_soundPool.load(m_context, R.raw.f09, 1));
        m_soundPoolMap.put(SOUND_ITEM_EXPLOSION_LARGE, m_soundPool.load(m_context, R.raw.f10, 1));
        m_soundPoolMap.put(SOUND_ITEM_EXPLOSION_SMALL, m_soundPool.load(m_context, R.raw.f11, 1));
        m_soundPoolMap.put(SOUND_ITEM_LEVEL_COMPLETED, m_soundPool.load(m_context, R.raw.f12, 1));
        
        // The option value is scaled to SoundPool's 0..1 range: 9 gives 1.0 and 3 gives about
        // 0.33.
        m_volume = (float)(CNTOptionsProvider.Acquire().GetVolume() / 9.0);
        
        m_isReady = true;
	}
	
	public void PlaySound(int A_index){	

		if(!m_isReady || !CNTOptionsProvider.Acquire().IsAudioEnabled() || SYSGlobal.DEBUG_SOUND_DISABLED) return;
		
		// Both channels use the same volume, with priority 1, no looping (0) and normal rate 1f.
		m_soundPool.play(m_soundPoolMap.get(A_index), m_volume, m_volume, 1, 0, 1f);
	}
	
	public void PlayLoopedSound(int A_index){	
		
		if(!m_isReady || !CNTOptionsProvider.Acquire().IsAudioEnabled() || SYSGlobal.DEBUG_SOUND_DISABLED) return;
		
		// Loop -1 repeats the sample until it is stopped, so its stream id is kept for Stop.
		m_loopedStreamID = m_soundPool.play(m_soundPoolMap.get(A_index), m_volume, m_volume, 1, -1, 1f);
	}
	
	public void Stop(){
		
		// Runs with audio disabled too, so a sound started before audio was turned off still stops.
		if(!m_isReady || SYSGlobal.DEBUG_SOUND_DISABLED) return;
		
		// stop takes stream ids returned by play, not sound keys. This loop only touches stream
		// ids 1 to SOUND_MAP_COUNT; the looped sound is stopped by the id its play returned.
		for(int i = 1; i <= SOUND_MAP_COUNT; i++)
			m_soundPool.stop(i);
		m_soundPool.stop(m_loopedStreamID);
	}
	
	public void UpdateVolume(){
		// If audio is disabled when this runs, m_volume keeps its old value until the next call
		// made with audio enabled.
		if(!m_isReady || !CNTOptionsProvider.Acquire().IsAudioEnabled() || SYSGlobal.DEBUG_SOUND_DISABLED) return;
		
		m_volume = (float)(CNTOptionsProvider.Acquire().GetVolume() / 9.0);
	}
	
}
