/*
 * Holds one shared set of game options (audio on/off, touch control size, control horizontal and
 * vertical placement, HD quality, volume) together with a second snapshot copy of the same fields.
 * Callers get the single instance through Acquire, change live values through the cycling setters,
 * and read them back through the getters. Save copies the live values into the snapshot and
 * Restore copies them back, so an edit can be taken back. SetupFromData fills the live values from
 * a compact digit string, and SaveInstance/LoadInstance store both sets in an Android Bundle under
 * matching keys.
 */
package com.talrodor.diamon_ds;

import android.os.Bundle;

class CNTOptionsProvider {

    /**
     * Created on the first Acquire call and reused after that, so every caller shares the same
     * option values.
     */
    private static CNTOptionsProvider m_instance;

    public static final int OPTIONS_AUDIO_DISABLED = 2;
    public static final int OPTIONS_AUDIO_ENABLED = 1;

    public static final int OPTIONS_CONTROL_TYPE_TOUCH_LARGE = 1;
    public static final int OPTIONS_CONTROL_TYPE_TOUCH_SMALL = 2;

    public static final int OPTIONS_CONTROL_HORIZONTAL_LEFT = 1;
    public static final int OPTIONS_CONTROL_HORIZONTAL_CENTER = 2;
    public static final int OPTIONS_CONTROL_HORIZONTAL_RIGHT  = 3;

    public static final int OPTIONS_CONTROL_VERTICAL_TOP = 1;
    public static final int OPTIONS_CONTROL_VERTICAL_CENTER = 2;
    public static final int OPTIONS_CONTROL_VERTICAL_BOTTOM  = 3;

    /**
     * Live values, read by the getters and changed by the setters.
     */
    private boolean m_audio;
    private int     m_controlType;
    private int     m_controlHorizontal;
    private int     m_controlVertical;
    private boolean m_qualityHD;
    private int 	m_volume;

    /**
     * Snapshot written by Save and copied back by Restore. SaveInstance and LoadInstance carry it
     * too, so a pending Restore still works after the Bundle round trip.
     */
    private boolean m_tempAudio;
    private int     m_tempControlType;
    private int     m_tempControlHorizontal;
    private int     m_tempControlVertical;
    private boolean m_tempQualityHD;
    private int 	m_tempVolume;

    /**
     * Both sets start with the same defaults, so a Restore before any Save just puts the defaults
     * back.
     */
    public CNTOptionsProvider() { 	//	Constructor
    	m_audio = false;
    	m_controlType = OPTIONS_CONTROL_TYPE_TOUCH_LARGE;
    	m_controlHorizontal = OPTIONS_CONTROL_HORIZONTAL_LEFT;
    	m_controlVertical = OPTIONS_CONTROL_VERTICAL_BOTTOM;
    	m_qualityHD = false;
    	m_volume = MNGVolumeManager.VOLUME_DEFAULT_VALUE;
    	m_tempAudio = false;
    	m_tempControlType = OPTIONS_CONTROL_TYPE_TOUCH_LARGE;
    	m_tempControlHorizontal = OPTIONS_CONTROL_HORIZONTAL_LEFT;
    	m_tempControlVertical = OPTIONS_CONTROL_VERTICAL_BOTTOM;
    	m_tempQualityHD = false;
    	m_tempVolume = MNGVolumeManager.VOLUME_DEFAULT_VALUE;
    }

    /**
     * Lazy creation with a plain null check; the first caller creates the instance.
     */
    public static CNTOptionsProvider Acquire() {
        if (m_instance == null) {
            m_instance = new CNTOptionsProvider();
        }
        return m_instance;
    }

    /**
     * Resets only the five non-volume live fields. Volume and the snapshot keep their current
     * values.
     */
    public void Default() {
    	m_audio = false;
    	m_controlType = OPTIONS_CONTROL_TYPE_TOUCH_LARGE;
    	m_controlHorizontal = OPTIONS_CONTROL_HORIZONTAL_LEFT;
    	m_controlVertical = OPTIONS_CONTROL_VERTICAL_BOTTOM;
    	m_qualityHD = false;
    }

    /**
     * Snapshot all six live values, volume included, so a later Restore returns to exactly this
     * point.
     */
    public void Save() {
    	m_tempAudio = m_audio;
    	m_tempControlType = m_controlType;
    	m_tempControlHorizontal = m_controlHorizontal;
    	m_tempControlVertical = m_controlVertical;
    	m_tempQualityHD = m_qualityHD;
        m_tempVolume = m_volume;
    }

    public void Restore() {
    	m_audio = m_tempAudio;
    	m_controlType = m_tempControlType;
    	m_controlHorizontal = m_tempControlHorizontal;
    	m_controlVertical = m_tempControlVertical;
    	m_qualityHD = m_tempQualityHD;
        m_volume = m_tempVolume;
    }

    /**
     * Reads one decimal digit at each even index 0, 2, 4, 6, 8 and 10; the characters between them
     * are never checked. Returns false if the string is shorter than 12. For example
     * "1,2,3,1,0,5," gives audio on, control type 2, horizontal 3, vertical 1, HD off and volume
     * 5. Values are not range-checked, and volume can only be 0 to 9.
     */
    public boolean SetupFromData(String A_data) {

        if (A_data.length() >= 12) {
            try {
                String value = String.valueOf(A_data.charAt(0));
                // Only the digit 1 turns audio on; any other digit, 2 included, turns it off.
                m_audio = (Integer.parseInt(value) == 1);
                value = String.valueOf(A_data.charAt(2));
                m_controlType = Integer.parseInt(value);
                value = String.valueOf(A_data.charAt(4));
                m_controlHorizontal = Integer.parseInt(value);
                value = String.valueOf(A_data.charAt(6));
                m_controlVertical = Integer.parseInt(value);
                value = String.valueOf(A_data.charAt(8));
                m_qualityHD = Integer.parseInt(value) == 1;

                value = String.valueOf(A_data.charAt(10));
                m_volume = Integer.parseInt(value);
            } catch (java.lang.NumberFormatException e) {
                return false;
            }
            return true;
        }

        return false;
    }

    public void SetAudioEnabled() {
    	if (m_audio) {
    		m_audio = false;
    	}
    	else {
    		m_audio = true;
    	}
    }

    /**
     * Any value other than large, including a value loaded from data, becomes large.
     */
    public void SetControlType() {
    	if (m_controlType == OPTIONS_CONTROL_TYPE_TOUCH_LARGE) {
    		m_controlType = OPTIONS_CONTROL_TYPE_TOUCH_SMALL;
    	}
    	else {
    		m_controlType = OPTIONS_CONTROL_TYPE_TOUCH_LARGE;
    	}
    }

    /**
     * Cycles left, center, right, then back to left; an unknown value falls back to left.
     */
    public void SetControlHorizontal() {
    	if (m_controlHorizontal == OPTIONS_CONTROL_HORIZONTAL_LEFT) {
    		m_controlHorizontal = OPTIONS_CONTROL_HORIZONTAL_CENTER;
    	}
    	else if (m_controlHorizontal == OPTIONS_CONTROL_HORIZONTAL_CENTER) {
            m_controlHorizontal = OPTIONS_CONTROL_HORIZONTAL_RIGHT;
        }
        else {
            m_controlHorizontal = OPTIONS_CONTROL_HORIZONTAL_LEFT;
        }
    }

    /**
     * Cycles bottom, center, top, then back to bottom; an unknown value falls back to bottom.
     */
    public void SetControlVertical() {
        if (m_controlVertical == OPTIONS_CONTROL_VERTICAL_BOTTOM) {
            m_controlVertical = OPTIONS_CONTROL_VERTICAL_CENTER;
        }
        else if (m_controlVertical == OPTIONS_CONTROL_VERTICAL_CENTER) {
            m_controlVertical = OPTIONS_CONTROL_VERTICAL_TOP;
        }
        else {
            m_controlVertical = OPTIONS_CONTROL_VERTICAL_BOTTOM;
        }
    }

    public void SetQualityHD() {
    	if (m_qualityHD) {
    		m_qualityHD = false;
    	}
    	else {
    		m_qualityHD = true;
    	}
    }

    /**
     * Clamped at MNGVolumeManager.VOLUME_MAX_VALUE, so repeated presses stop at the maximum.
     */
    public void SetVolumeUp() {
        m_volume++;
        if(m_volume > MNGVolumeManager.VOLUME_MAX_VALUE) {
            m_volume = MNGVolumeManager.VOLUME_MAX_VALUE;
        }
    }

    /**
     * Clamped at 0, so repeated presses never go negative.
     */
    public void SetVolumeDown() {
        m_volume--;
        if(m_volume < 0) {
            m_volume = 0;
        }
    }

    public boolean IsAudioEnabled() {
    	return m_audio;
    }

    public int  GetControlType() {
    	return m_controlType;
    }

    public int  GetControlHorizontal() {
    	return m_controlHorizontal;
    }

    public int  GetControlVertical() {
    	return m_controlVertical;
    }

    public boolean IsQualityHD() {
    	return m_qualityHD;
    }

    public int GetVolume() {
        return m_volume;
    }

    /**
     * Keys must match the ones read in LoadInstance. A null Bundle is ignored.
     */
    public void SaveInstance(Bundle A_instance) {
        if (A_instance != null) {
            A_instance.putBoolean("Options_m_audio", m_audio);
            A_instance.putInt("Options_m_controlType", m_controlType);
            A_instance.putInt("Options_m_controlHorizontal", m_controlHorizontal);
            A_instance.putInt("Options_m_controlVertical", m_controlVertical);
            A_instance.putBoolean("Options_m_qualityHD", m_qualityHD);
            A_instance.putInt("Options_m_volume", m_volume);

            A_instance.putBoolean("Options_m_tempAudio", m_tempAudio);
            A_instance.putInt("Options_m_tempControlType", m_tempControlType);
            A_instance.putInt("Options_m_tempControlHorizontal", m_tempControlHorizontal);
            A_instance.putInt("Options_m_tempControlVertical", m_tempControlVertical);
            A_instance.putBoolean("Options_m_tempQualityHD", m_tempQualityHD);
            A_instance.putInt("Options_m_tempVolume", m_tempVolume);
        }
    }

    /**
     * Missing keys read as 0 or false under Bundle's defaults, so an int option absent from the
     * Bundle becomes 0, which matches none of the option constants.
     */
    public void LoadInstance(Bundle A_instance) {
        if (A_instance != null) {
            m_audio = A_instance.getBoolean("Options_m_audio");
            m_controlType = A_instance.getInt("Options_m_controlType");
            m_controlHorizontal = A_instance.getInt("Options_m_controlHorizontal");
            m_controlVertical = A_instance.getInt("Options_m_controlVertical");
            m_qualityHD = A_instance.getBoolean("Options_m_qualityHD");
            m_volume = A_instance.getInt("Options_m_volume");

            m_tempAudio = A_instance.getBoolean("Options_m_tempAudio");
            m_tempControlType = A_instance.getInt("Options_m_tempControlType");
            m_tempControlHorizontal = A_instance.getInt("Options_m_tempControlHorizontal");
            m_tempControlVertical = A_instance.getInt("Options_m_tempControlVertical");
            m_tempQualityHD = A_instance.getBoolean("Options_m_tempQualityHD");
            m_tempVolume = A_instance.getInt("Options_m_tempVolume");
        }
    }
}
