package com.talrodor.diamon_ds;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;

//
//  Fragments
//
class TFragmentsArray {
	
	// Constants
	public static final int FRAGMENTS_SET_COUNT		= 10;		// 10 particles in set
	/**
	 * 10 particles times 36 degrees gives one full 360 degree circle.
	 */
	public static final int FRAGMENTS_SET_INIT_A	= 36;		// Angle step between particles of a set
	public static final int FRAGMENTS_SET_INIT_V	= 3;		// Explosion initial velocity
	
	/**
	 * Frame is r / 16 + 1, so a particle lives until r reaches 224 (frame 15), about 224 / v
	 * updates.
	 */
	public static final int FRAGMENTS_FRAME_LIMIT	= 14;		// Last frame drawn before particle is deactivated
	public static final int FRAGMENTS_FRAME_STEP	= 16;		// Radius growth per animation frame
	
	/**
	 * Must be at least 1, or the ring index in Activate would be out of range.
	 */
	public static final int FRAGMENTS_MAX_COUNT		= 20;		// Max count of active explosions (MUST BE >= 1)
	
	public static final int FRAGMENTS_STD_WIDTH		= 8;		// Standard patricle width
	public static final int FRAGMENTS_STD_HEIGHT	= 8;		// Standard patricle height
	public static final int FRAGMENTS_HD_WIDTH		= 16;		// HD patricle width
	public static final int FRAGMENTS_HD_HEIGHT		= 16;		// HD patricle height
	
	/**
	 * Every slot is filled in the constructor, so the null checks in SaveInstance never skip a
	 * slot.
	 */
	private TFragmentSet[] m_fragmentSetArray = new TFragmentSet[FRAGMENTS_MAX_COUNT];
	
	private int    m_fragmentSetID = 0;		// Next set to activate

	private int m_width = 0;
	private int m_height = 0;
	
	//  Constructor of fragments array class
	public TFragmentsArray() { 
		ReinitDisplayVariables();	// Initialize visual things
		
	    for (int i = 0; i < FRAGMENTS_MAX_COUNT; ++i) {
	    	m_fragmentSetArray[i] = new TFragmentSet();
	    }
	    m_fragmentSetID = 0;
	}

	//  Recreate everything
	public void ReinitDisplayVariables() {				
		if (CNTOptionsProvider.Acquire().IsQualityHD()) {
			m_width = FRAGMENTS_HD_WIDTH;
			m_height = FRAGMENTS_HD_HEIGHT;
		} else {
			m_width = FRAGMENTS_STD_WIDTH;
			m_height = FRAGMENTS_STD_HEIGHT;
		}
	}
	
	//  Set the settings to default (for new game)
	public void Reset(Bundle A_instance) {
		for (int i = 0; i < FRAGMENTS_MAX_COUNT; ++i) {
			m_fragmentSetArray[i].Reset(A_instance, i);
		}
				
		// Variable to restore
		if (A_instance != null) {
			// Must run after the sets are restored; the saved index keeps the ring order the same
			// as before saving.
			m_fragmentSetID = A_instance.getInt("FragmentsArray_m_fragmentSetID");
		} else { // or initialize new one
			m_fragmentSetID = 0;
		}
	}
	
	//  Try to activate
	public void Activate(int A_logicX, int A_logicY, int A_internalX, int A_internalY) { 
		// Activate explosions
		A_internalX += (SYSGlobal.VALUE_TAIL_WIDTH - m_width) / 2;
		// Centers the particle inside its tile; with an 8 px particle in a tile of width W the
		// shift is (W - 8) / 2.
		A_internalY += (SYSGlobal.VALUE_TAIL_HEIGHT - m_height) / 2;
		m_fragmentSetArray[m_fragmentSetID].Activate(A_logicX, A_logicY, A_internalX, A_internalY);
		
		// Ring buffer: once all 20 sets are in use, the oldest set is reused even if its explosion
		// is still running.
		m_fragmentSetID++;
		if (m_fragmentSetID >= FRAGMENTS_MAX_COUNT) m_fragmentSetID = 0;
	}
			
	//  Recalculate the situation on the stage
	public void Update() {
	    for (int i = 0; i < FRAGMENTS_MAX_COUNT; ++i) {
	    	m_fragmentSetArray[i].Update();
	    }
	}

	//  Draw everything on canvas
	public void Draw(Canvas A_canvas, int A_offsetX, int A_offsetY) {
	    for (int i = 0; i < FRAGMENTS_MAX_COUNT; ++i) {
	    	m_fragmentSetArray[i].Draw(A_canvas, A_offsetX, A_offsetY);
	    }
	}

	//  Save current state
	public void SaveInstance(Bundle A_instance) {
		if (A_instance != null) {
			for (int i = 0; i < FRAGMENTS_MAX_COUNT; ++i) {
				if (m_fragmentSetArray[i] != null) 
					m_fragmentSetArray[i].SaveInstance(A_instance, i);
			}
		
			A_instance.putInt("FragmentsArray_m_fragmentSetID", m_fragmentSetID);
		}
	}

	//  //  //  //  //  //  //  additional class with particle set
	class TFragmentSet {

		private TFragment[] m_fragmentsArray = new TFragment[FRAGMENTS_SET_COUNT];

		private boolean m_activation = false;	// Is set activated
		
		private int    m_fragmentID = 0;		// Next fragment to activate
		
		//  Constructor of fragment set class
		public TFragmentSet() { 
			for (int i = 0; i < FRAGMENTS_SET_COUNT; ++i) {
				m_fragmentsArray[i] = new TFragment();
			}
			
			// Variables
			m_activation = false;
		}

		//  Set the settings to default (for new game)
		public void Reset(Bundle A_instance, int A_setID) {
			for (int i = 0; i < FRAGMENTS_SET_COUNT; ++i) {
				m_fragmentsArray[i].Reset(A_instance, A_setID, i);
			}
			
			// Variable to restore
			if (A_instance != null) {
				// Key names must match the ones in SaveInstance exactly; a missing key reads back
				// as 0.
				m_fragmentID = A_instance.getInt(String.format("TFragmentSet_m_fragmentID_%d", A_setID));
				m_activation = A_instance.getBoolean(String.format("TFragmentSet_m_activation_%d", A_setID));
			} else { // or initialize new one
				m_fragmentID = 0;
				m_activation = false;
			}
		}
		
		//  Activate the fragment set
		public void Activate(int A_logicX, int A_logicY, int A_internalX, int A_internalY) {
			// Angle offset for explosion set
			int  angleOffset = (int)(Math.random() * 36);

			for (int i = 0; i < FRAGMENTS_SET_COUNT; ++i) {
				double a = i * FRAGMENTS_SET_INIT_A + angleOffset;
				// Speed is 3, 4 or 5, so particles spread unevenly across rings.
				double v = FRAGMENTS_SET_INIT_V + ( (int)(Math.random() * 3) ); 
				// Color ID is in 1..7; it picks the bitmap column, so it must stay at least 1 or
				// the source rect goes negative.
				int c = 1 + (int)(Math.random() * 7);
				
				m_fragmentsArray[m_fragmentID].Activate(a, v, A_logicX, A_logicY, A_internalX, A_internalY, c);
				
				m_fragmentID++;
				// Since every Activate writes all 10 slots, this index always wraps back to where
				// it started.
				if (m_fragmentID >= FRAGMENTS_SET_COUNT) m_fragmentID = 0;
			}
			
			m_activation = true;
		}
				
		//  Recalculate situation of particles set
		public void Update() {		
			if (m_activation == true) {
				// The set stays active only while at least one particle does, so a finished set
				// skips Update and Draw.
				m_activation = false;
				
				for (int i = 0; i < FRAGMENTS_SET_COUNT; ++i) {
					m_fragmentsArray[i].Update();
					if (m_fragmentsArray[i].IsActive()) {
						m_activation = true;
					}
				}
			}
		}

		//  Draw fragment set on canvas
		public void Draw(Canvas A_canvas, int A_offsetX, int A_offsetY) {
			if (m_activation == true) {
				for (int i = 0; i < FRAGMENTS_SET_COUNT; ++i) {
					m_fragmentsArray[i].Draw(A_canvas, A_offsetX, A_offsetY);
				}
			}
		}

		//  Save current state
		public void SaveInstance(Bundle A_instance, int A_setID) {
			if (A_instance != null) {
				for (int i = 0; i < FRAGMENTS_SET_COUNT; ++i) {
					if (m_fragmentsArray[i] != null) 
						m_fragmentsArray[i].SaveInstance(A_instance, A_setID, i);
				}
			
				A_instance.putInt(String.format("TFragmentSet_m_fragmentID_%d", A_setID), m_fragmentID); 
				A_instance.putBoolean(String.format("TFragmentSet_m_activation_%d", A_setID), m_activation);
			}
		}

		//  //  //  //  //  //  //  additional class with particle
		class TFragment {

			private double m_a;				// Direct angle
			private double m_r;				// Radius
			private double m_v;				// Speed

			private boolean m_activation;	// Is activated
			
			private int m_frame;			// Current frame of explosion

			private int m_logicX;			// Current logical position
			private int m_logicY;			// Current logical position
			private int m_internalX;		// Current internal position
			private int m_internalY;		// Current internal position

			private int m_color;			// Color ID
			
			//  Constructor of fragment class
			public TFragment() {
				m_activation = false;	
				m_a = 0;
				m_r = 0;
				m_v = 0;
				m_logicX   = 0;
				m_logicY   = 0;
				m_internalX = 0;
				m_internalY = 0;
				m_color = 0;
				m_frame = 0;
			}

			//  Set the settings to default (for new game)
			public void Reset(Bundle A_instance, int A_setID, int A_id) {
				if (A_instance != null) {
					// A key missing from the bundle reads as false or 0, which leaves the particle
					// inactive.
					m_activation = A_instance.getBoolean(String.format("Fragment_m_activation_%d_%d", A_setID, A_id));
					m_a        = A_instance.getDouble(String.format("Fragment_m_a_%d_%d", A_setID, A_id));
					m_v        = A_instance.getDouble(String.format("Fragment_m_v_%d_%d", A_setID, A_id));
					m_r        = A_instance.getDouble(String.format("Fragment_m_r_%d_%d", A_setID, A_id));
					m_logicX   = A_instance.getInt(String.format("Fragment_m_logicX_%d_%d", A_setID, A_id));
					m_logicY   = A_instance.getInt(String.format("Fragment_m_logicY_%d_%d", A_setID, A_id));
					m_internalX = A_instance.getInt(String.format("Fragment_m_internalX_%d_%d", A_setID, A_id));
					m_internalY = A_instance.getInt(String.format("Fragment_m_internalY_%d_%d", A_setID, A_id));
					m_color    = A_instance.getInt(String.format("Fragment_m_color_%d_%d", A_setID, A_id));
					m_frame    = A_instance.getInt(String.format("Fragment_m_frame_%d_%d", A_setID, A_id));
				} else {	
					m_activation = false;
					m_a        = 0; 
					m_v        = 0;
					// Resolves to 0 because m_v was set to 0 just above.
					m_r        = -m_v;
					m_logicX   = 0;
					m_logicY   = 0;
					m_internalX = 0;
					m_internalY = 0;
					m_color    = 0;
					m_frame    = 0;
				}
			}
			
			//  Activate the fragment
			public void Activate(double A_a, double A_v, int A_logicX, int A_logicY, int A_internalX, int A_internalY, int A_color) {
				m_activation = true;	
				m_a        = A_a;
				m_v        = A_v;
				m_r        = 0;
				m_logicX   = A_logicX;
				m_logicY   = A_logicY;
				m_internalX = A_internalX;
				m_internalY = A_internalY;
				m_color    = A_color;
				m_frame    = 0;
			}
			
			//  Checks if body activated
			public boolean IsActive() {
				return m_activation;
			}
			
			//  Recalculate situation on the stage
			void Update() {
				if (m_activation == true) {
					m_r += m_v;
					
					// Example: r = 35 gives frame 35 / 16 + 1 = 3, which is the sprite row drawn.
					m_frame = ((int)(m_r / FRAGMENTS_FRAME_STEP)) + 1;			
					if (m_frame > FRAGMENTS_FRAME_LIMIT) {
						m_activation = false;
					}
				}
			}
			
			//  Draw fragment on canvas
			public void Draw(Canvas A_canvas, int A_offsetX, int A_offsetY) {			
				// Nothing is drawn before the first Update, because r is still 0 right after
				// Activate.
				if ((m_activation == false) 
					|| (m_r <= 0)
					|| (m_frame <= 0) ) { 
					return;
				}
				
				// Angle is in degrees, measured clockwise from up: sin gives the x offset and the
				// y offset is subtracted.
				final double sinus = Math.sin(m_a * Math.PI / 180);
				final double cosinus = Math.cos(m_a * Math.PI / 180);
				final int x = m_logicX * SYSGlobal.VALUE_TAIL_WIDTH + A_offsetX + m_internalX + (int)(m_r * sinus);
				final int y = m_logicY * SYSGlobal.VALUE_TAIL_HEIGHT + A_offsetY + m_internalY - (int)(m_r * cosinus);
														
				// A particle that leaves the horizontal bounds is turned off for good, not just
				// clipped; there is no vertical check.
				if ((x < SYSGlobal.VALUE_PLANET_BOUND_LEFT)|| (x > (SYSGlobal.VALUE_PLANET_BOUND_RIGHT - m_width))) {
					m_activation = false;
					return;
				}
								
				// The sprite sheet has one column per color (1-based) and one row per frame
				// (1-based).
				Rect srcRect = new Rect(m_color * m_width - m_width, m_frame * m_height - m_height,
						m_color * m_width, m_frame * m_height);
				Rect dstRect = new Rect(x, y, x + m_width, y + m_height);
				
				A_canvas.drawBitmap(CNTBitmapProvider.Acquire().GetFragments(), srcRect, dstRect, null);	
			}

			//  Save current state
			public void SaveInstance(Bundle A_instance, int A_setID, int A_id) {
				if (A_instance != null) {
					A_instance.putBoolean(String.format("Fragment_m_activation_%d_%d", A_setID, A_id), m_activation);
					A_instance.putDouble(String.format("Fragment_m_a_%d_%d", A_setID, A_id), m_a);
					A_instance.putDouble(String.format("Fragment_m_r_%d_%d", A_setID, A_id), m_r);
					A_instance.putDouble(String.format("Fragment_m_v_%d_%d", A_setID, A_id), m_v);
					A_instance.putInt(String.format("Fragment_m_logicX_%d_%d", A_setID, A_id), m_logicX);
					A_instance.putInt(String.format("Fragment_m_logicY_%d_%d", A_setID, A_id), m_logicY);
					A_instance.putInt(String.format("Fragment_m_internalX_%d_%d", A_setID, A_id), m_internalX);
					A_instance.putInt(String.format("Fragment_m_internalY_%d_%d", A_setID, A_id), m_internalY);
					A_instance.putInt(String.format("Fragment_m_color_%d_%d", A_setID, A_id), m_color);
					A_instance.putInt(String.format("Fragment_m_frame_%d_%d", A_setID, A_id), m_frame);
				}
			}
		};	// End of class fragment
	};	// End of class fragments set
};	// End of class fragments array
