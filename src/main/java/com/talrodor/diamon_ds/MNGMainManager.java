/*
 * Tracks which top-level screen state is active and owns one game, title, planets and options
 * manager, created once and handed out through getters. SaveInstance and LoadInstance write and
 * read the state id in an Android Bundle, together with the options, effect and levels providers.
 * The game manager always saves into the Bundle but only receives it again when the saved state is
 * game or effect.
 */
package com.talrodor.diamon_ds;

import android.os.Bundle;

class MNGMainManager {

    public static final int ENUM_MAIN_STATE_NONE = 0;
    public static final int ENUM_MAIN_STATE_EFFECT = 1;
    public static final int ENUM_MAIN_STATE_GAME = 2;
    public static final int ENUM_MAIN_STATE_TITLE = 3;
    public static final int ENUM_MAIN_STATE_PLANETS = 4;
    public static final int ENUM_MAIN_STATE_OPTIONS = 6;

    private int             m_currentState;
    private MNGGameManager  m_gameManager;
    private MNGTitleManager m_titleManager;
    private MNGPlanetsManager m_planetsManager;
    private MNGOptionsManager m_optionsManager;

    /**
     * Starts on the title screen with all four sub-managers built up front.
     */
    public MNGMainManager() {
        m_currentState = ENUM_MAIN_STATE_TITLE;
        m_gameManager = new MNGGameManager();
        m_titleManager = new MNGTitleManager();
        m_planetsManager = new MNGPlanetsManager();
        m_optionsManager = new MNGOptionsManager();
    }

    public void LoadInstance(Bundle A_instance) {
        if (A_instance != null) {
            // A missing key reads as 0, which is ENUM_MAIN_STATE_NONE.
            m_currentState = A_instance.getInt("MainManager_m_currentState");

            // Options, effect and levels keep their values in their own singletons, restored from
            // the same Bundle under their own key prefixes.
            CNTOptionsProvider.Acquire().LoadInstance(A_instance);
            CNTEffectProvider.Acquire().LoadInstance(A_instance);
            CNTLevelsProvider.Acquire().LoadInstance(A_instance);

            if (m_currentState == ENUM_MAIN_STATE_GAME) {
                m_gameManager.SetBundle(A_instance);
            }
            else if (m_currentState == ENUM_MAIN_STATE_EFFECT) {
                m_gameManager.SetBundle(A_instance);
                m_gameManager.Reset(0);
            }
        }
    }

    public void SaveInstance(Bundle A_instance) {
        if (A_instance != null) {
            A_instance.putInt("MainManager_m_currentState", m_currentState);

            CNTOptionsProvider.Acquire().SaveInstance(A_instance);
            CNTEffectProvider.Acquire().SaveInstance(A_instance);
            CNTLevelsProvider.Acquire().SaveInstance(A_instance);
            // The game manager saves whatever the current state is, so its data is in the Bundle
            // if a later load needs it.
            m_gameManager.SaveInstance(A_instance);
        }
    }

    public void SetCurrentState(int A_State) {
        m_currentState = A_State;
    }

    public int GetCurrentState() {
        return m_currentState;
    }

    public MNGGameManager GetGameManager() {
        return m_gameManager;
    }

    public MNGTitleManager GetTitleManager() {
        return m_titleManager;
    }

    public MNGPlanetsManager GetPlanetsManager() {
        return m_planetsManager;
    }

    public MNGOptionsManager GetOptionsManager() {  return m_optionsManager;  }
}
