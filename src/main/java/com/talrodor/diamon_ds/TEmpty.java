/*
 * Fills a free grid cell. It reports its cell as available and returns true from Explode, where
 * the door and the horizontal enemy return false. Every other method does nothing, so it draws
 * nothing and keeps no saved state. Doors and enemies put a new instance in their own cell when
 * they leave it.
 */
package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.os.Bundle;

@SuppressWarnings("unused")
class TEmpty extends TBaseObject {

	@Override
	public int GetType() {
		return OBJECT_TYPE_EMPTY;
	}

	@Override
	public boolean IsTailAvailable() {
		return true;
	}

	@Override
	public void DoAction(TBaseObject[][] A_arrayObjects) {
	}

	@Override
	public boolean Explode(boolean A_bomb) {
		return true;
	}

	@Override
	public void Update(TBaseObject[][] A_arrayObjects) {
	}

	@Override
	public void Draw(Canvas A_canvas, int A_posX, int A_posY) {
	}

	@Override
	public void Logic(Canvas A_canvas, int A_posX, int A_posY) {
	}

	@Override
	public void SaveInstance(Bundle A_instance, int A_idX, int A_idY) {
	}

	@Override
	public void LoadInstance(Bundle A_instance, int A_idX, int A_idY) {
	}

	@Override
	public void UpdateReference(TBaseObject[][] A_arrayObjects, Bundle A_instance, int A_idX, int A_idY) {
	}

}
