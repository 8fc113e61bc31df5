/*
 * A key tile on the object grid: touching it adds one key to the shared counters, plays a pickup
 * sound and marks the tile for removal. Only a bomb explosion destroys it, spawning a small
 * explosion and fragments at its cell. Removal is deferred: the flag set by DoAction or Explode
 * takes effect when Update replaces the cell with an empty tile. Only that flag is saved and
 * restored per grid cell.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

//------------------------------------------------------------------------------------------------------------------
class TKey extends TBaseObject
  {
  // constants --------------------------------------------------
  public static final int KEY_ID = 6;

  // member variables -------------------------------------------
  private TData m_data;
  private TExplosionsArray m_explosionsArray;
  private TFragmentsArray m_fragmentsArray;
  private boolean m_toBeRemoved;
  /**
   * Grid cell coordinates, used by Update as array indices and by Explode as the effect position;
   * they are not pixels.
   */
  private int m_x;
  private int m_y;
  private Rect m_srcRect;

  // public interface -------------------------------------------
  public TKey(TData A_data, TExplosionsArray A_explosionsArray, TFragmentsArray A_fragmentsArray, int A_x, int A_y)
    {
    m_data = null;
    m_explosionsArray = null;
    m_fragmentsArray = null;
    m_toBeRemoved = false;
    m_x = 0;
    m_y = 0;
    m_srcRect = null;
    
    m_data = A_data;
    m_explosionsArray = A_explosionsArray;
    m_fragmentsArray = A_fragmentsArray;
    m_toBeRemoved = false;
    m_x = A_x;
    m_y = A_y;
    
    // Selects the sixth tile of the object strip. With a tile width of w, it spans x from 5w to 6w
    // and covers the full tile height.
    m_srcRect = new Rect(SYSGlobal.VALUE_TAIL_WIDTH * KEY_ID - SYSGlobal.VALUE_TAIL_WIDTH, 0, SYSGlobal.VALUE_TAIL_WIDTH * KEY_ID, SYSGlobal.VALUE_TAIL_HEIGHT);
    }
//----------------------------------------------------------------------------------------------------------------
  public int GetType()
    {
    return OBJECT_TYPE_KEY;
    }
//----------------------------------------------------------------------------------------------------------------
  public boolean IsTailAvailable()
    {
    return true;
    }
//----------------------------------------------------------------------------------------------------------------
  public void DoAction(TBaseObject[][] A_arrayObjects)
    {
    // The key stays in its cell until the next Update call sees the flag and swaps in a TEmpty.
    m_data.UpdateKeys(+1);
    m_toBeRemoved = true;
    CNTAudioProvider.Acquire().PlaySound(CNTAudioProvider.SOUND_ITEM_KEY);
    }
//----------------------------------------------------------------------------------------------------------------
  public boolean Explode(boolean A_bomb)
    {
    // A non-bomb explosion leaves the key untouched, and both paths return false.
    if(A_bomb)
      {
      m_toBeRemoved = true;
      m_explosionsArray.Activate(m_x, m_y, 0, 0, TExplosionsArray.EXPLOSION_TYPE_SMALL);
      m_fragmentsArray.Activate(m_x, m_y, 0, 0);
      }
    return false;
    }
//----------------------------------------------------------------------------------------------------------------
  public void Update(TBaseObject[][] A_arrayObjects)
    {
    // Writes into the caller's grid at the key's own cell, so m_x and m_y must match the key's
    // actual position in A_arrayObjects.
    if(m_toBeRemoved)
      A_arrayObjects[m_x][m_y] = new TEmpty();
    }
//----------------------------------------------------------------------------------------------------------------
  public void Draw(Canvas A_canvas, int A_posX, int A_posY)
    {
    // A_posX and A_posY are pixel positions, separate from the grid cell held in m_x and m_y.
    Rect dstRect = new Rect(A_posX, A_posY, A_posX + SYSGlobal.VALUE_TAIL_WIDTH, A_posY + SYSGlobal.VALUE_TAIL_HEIGHT);
    
    A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetObject(), m_srcRect, dstRect, null);
    }
//----------------------------------------------------------------------------------------------------------------
  public void Logic(Canvas A_canvas, int A_posX, int A_posY)
    {
    Paint paint = new Paint();
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(Color.YELLOW);
    paint.setStrokeWidth(LOGIC_STROKE_WIDTH);

    // Outlines the tile in yellow, inset by LOGIC_STROKE_DELTA on each side.
    A_canvas.drawRect(A_posX + LOGIC_STROKE_DELTA, A_posY + LOGIC_STROKE_DELTA, A_posX + SYSGlobal.VALUE_TAIL_WIDTH - LOGIC_STROKE_DELTA, A_posY + SYSGlobal.VALUE_TAIL_HEIGHT - LOGIC_STROKE_DELTA, paint);
    }
//----------------------------------------------------------------------------------------------------------------
  public void SaveInstance(Bundle A_instance, int A_idX, int A_idY)
    {
    if(A_instance == null)
      return;
    
    // One entry per grid cell: a key at cell 3, 7 is stored under "Key_m_toBeRemoved_3_7".
    // LoadInstance must build the same name.
    A_instance.putBoolean(String.format("Key_m_toBeRemoved_%d_%d", A_idX, A_idY), m_toBeRemoved);
    }
//----------------------------------------------------------------------------------------------------------------
  public void UpdateReference(TBaseObject[][] A_arrayObjects, Bundle A_instance, int A_idX, int A_idY)
    {
    }
//----------------------------------------------------------------------------------------------------------------
  public void LoadInstance(Bundle A_instance, int A_idX, int A_idY)
    {
    if(A_instance == null)
      return;

    // Bundle.getBoolean returns false when the entry is missing, so a key with no saved state
    // stays on the grid.
    m_toBeRemoved = A_instance.getBoolean(String.format("Key_m_toBeRemoved_%d_%d", A_idX, A_idY));
    }
  }
//------------------------------------------------------------------------------------------------------------------
