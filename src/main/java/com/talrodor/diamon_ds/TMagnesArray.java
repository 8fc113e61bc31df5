/*
 * Keeps one boolean flag per index from 0 to TPlanet.PLANET_TILE_MAX_Y-1, set by Mark, read by
 * IsMarked, and stored in a Bundle under one key per index.
 */
package com.talrodor.diamon_ds;

import android.os.Bundle;

class TMagnesArray
{
    private boolean[] m_array = new boolean[TPlanet.PLANET_TILE_MAX_Y];

    public TMagnesArray()
    {
        for (int i=0; i<TPlanet.PLANET_TILE_MAX_Y; i++) m_array[i] = false;
    }

    /**
     * With a Bundle, reloads every flag from the keys SaveInstance writes (absent keys read
     * false); without one, clears them all.
     */
    public void Reset(Bundle instance)
    {
        if (instance != null)
        {
            for (int i=0; i<TPlanet.PLANET_TILE_MAX_Y; i++)
            {
                m_array[i] = instance.getBoolean(String.format("MagnesArray_m_array_%d", i));
            }
        }
        else
        {
            for (int i=0; i<TPlanet.PLANET_TILE_MAX_Y; i++) m_array[i] = false;
        }
    }

    /**
     * Has no bounds check, so id must lie in 0..PLANET_TILE_MAX_Y-1 or the array access throws.
     */
    public void Mark(int id)
    {
        m_array[id] = true;
    }

    public boolean IsMarked(int id)
    {
        return m_array[id];
    }

    public void SaveInstance(Bundle instance)
    {
        if (instance != null)
        {
            for (int i = 0; i < TPlanet.PLANET_TILE_MAX_Y; i++)
            {
                instance.putBoolean(String.format("MagnesArray_m_array_%d", i), m_array[i]);
            }
        }
    }
}
