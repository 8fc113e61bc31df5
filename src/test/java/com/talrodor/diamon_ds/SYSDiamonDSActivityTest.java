package com.talrodor.diamon_ds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SYSDiamonDSActivityTest
{
	/**
	 * Counts the font's white pixels in a box of the screen.
	 */
	static int WhitePixels(SYSPhone A_phone, int A_x1, int A_y1, int A_x2, int A_y2)
	{
		int count = 0;
		for(int x = A_x1; x < A_x2; x++)
			for(int y = A_y1; y < A_y2; y++)
				if(A_phone.m_screen.m_bitmap.getPixel(x, y) == 0xFFFFFFFF) count++;
		return count;
	}

	@Test
	public void StartDrawsTitleWithItsLabels() throws Exception
	{
		SYSPhone phone = new SYSPhone();
		phone.Start(false);
		phone.Frame(5);

		// Play (left-aligned at 15), Options (centred at 290), About (centred at 530), Exit (right-aligned at 785)
		assertTrue(WhitePixels(phone, 15, 430, 120, 475) > 200);
		assertTrue(WhitePixels(phone, 220, 430, 360, 475) > 200);
		assertTrue(WhitePixels(phone, 480, 430, 580, 475) > 200);
		assertTrue(WhitePixels(phone, 700, 430, 785, 475) > 200);
		// nothing white above the labels: the title background alone
		assertEquals(0, WhitePixels(phone, 0, 0, 800, 400));
	}
}
