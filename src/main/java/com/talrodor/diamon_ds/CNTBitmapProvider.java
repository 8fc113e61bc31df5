/*
 * Singleton cache for menu and game bitmaps, plus two display-sized drawing buffers. Setup(View,
 * boolean) decodes the set for the main screens or for the game, picking HD or standard resources
 * from CNTOptionsProvider's quality option. It reuses bitmaps already decoded when quality and
 * state still match. The four shared slots A to D hold screen images in main state and diamond and
 * robot sprites in game state, so the getters that read them return different images by state.
 * RecycleBitmaps frees everything and clears m_isReady, which must happen before Setup will load
 * again.
 */
package com.talrodor.diamon_ds;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.view.View;

class CNTBitmapProvider {

	// #####################################################
	// CONSTANTS
	// #####################################################
	public static final int BMP_STATE_NON = 0;
	/**
	 * Each state records both which set was loaded (main or game) and at which quality; the
	 * two-resource Setup helper compares it with the current option to decide reuse.
	 */
	public static final int BMP_STATE_MAIN_HD = 1;
	public static final int BMP_STATE_MAIN_STD = 2;
	public static final int BMP_STATE_GAME_HD = 3;
	public static final int BMP_STATE_GAME_STD = 4;
	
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
	private Bitmap 		m_bmpSharedA = null;
	private Bitmap 		m_bmpSharedB = null;
	private Bitmap 		m_bmpSharedC = null;
	private Bitmap 		m_bmpSharedD = null;
	
	private Bitmap 		m_bmpAboutA = null;
	private Bitmap 		m_bmpAboutB = null;
	private Bitmap 		m_bmpBackgroundOptions = null;
	
	private Bitmap 		m_bmpBackgroundPlanets = null;
	private Bitmap		m_bmpPlanetsItem = null;
	
	private Bitmap 		m_bmpCannon = null;
	private Bitmap 		m_bmpLaser = null;
	private Bitmap 		m_bmpEmpty = null;
	private Bitmap 		m_bmpEnemy = null;
	private Bitmap 		m_bmpObject = null;
	private Bitmap		m_bmpShoot = null;		
	private Bitmap		m_bmpTeleport = null;
	private Bitmap		m_bmpWall = null;		
	private Bitmap 		m_bmpExplosionSmall = null;
	private Bitmap 		m_bmpExplosionLarge = null;
	private Bitmap 		m_bmpFragments = null;
	
	private Bitmap 		m_bmpFontLarge = null;
	private Bitmap 		m_bmpFontSmall = null;
	
	private Bitmap 		m_bmpInterface = null;
	private Bitmap 		m_bmpPadLarge = null;
	private Bitmap 		m_bmpPadSmall = null;
	private Bitmap 		m_bmpVolumeIndicator = null;
	
	/**
	 * Display-sized buffers, allocated anew on every full Setup; m_bmpTemp may be ARGB_4444 if
	 * memory ran short.
	 */
	private Bitmap 		m_bmpTemp = null;
	private Bitmap 		m_bmpMain = null;
	
	/**
	 * Written only at the end of Setup(View, boolean) and reset to BMP_STATE_NON by
	 * RecycleBitmaps, so during Setup it still describes the previous load.
	 */
	private int 		m_currentState = BMP_STATE_NON;
	
	// #####################################################
	// STATIC VARIABLES
	// #####################################################
	private static CNTBitmapProvider m_instance = null;
	
	// #####################################################
	// STATIC METHODS
	// #####################################################
	public static CNTBitmapProvider Acquire() {
		// Lazily created on first call; all callers share one set of bitmaps.
		if(null == m_instance)
			m_instance = new CNTBitmapProvider();
		return m_instance;
	}
	
	// #####################################################
	// PRIVATE METHODS
	// #####################################################	
	private Bitmap Setup(View A_view, Bitmap A_bmp, int A_idHD, int A_idSTD, boolean A_forceRecycle ){
		// An existing bitmap is kept only if the current quality option matches the quality of the
		// previous state. For example, previous state GAME_STD with HD now selected recycles the
		// bitmap and decodes the HD resource.
		if( A_forceRecycle && null != A_bmp && !A_bmp.isRecycled() ) A_bmp.recycle();  

		if( null != A_bmp && !A_bmp.isRecycled() ){
			if( (CNTOptionsProvider.Acquire().IsQualityHD() && (BMP_STATE_MAIN_HD == m_currentState || BMP_STATE_GAME_HD == m_currentState)) ||
				(!(CNTOptionsProvider.Acquire().IsQualityHD()) && ((BMP_STATE_MAIN_STD == m_currentState) || (BMP_STATE_GAME_STD == m_currentState))) ) return A_bmp;
			else A_bmp.recycle();
			
		}

		// The new bitmap is returned, and the caller must assign it back to its field, because
		// Java passes the field's reference by value.
		if(CNTOptionsProvider.Acquire().IsQualityHD()) A_bmp = BitmapFactory.decodeResource(A_view.getResources(), A_idHD);
		else A_bmp = BitmapFactory.decodeResource(A_view.getResources(), A_idSTD);

		return A_bmp;
	}
	
	/**
	 * For resources with one version only: no quality check, so any live bitmap is reused unless
	 * recycling is forced.
	 */
	private Bitmap Setup(View A_view, Bitmap A_bmp, int A_id, boolean A_forceRecycle ){
		if( A_forceRecycle && null != A_bmp && !A_bmp.isRecycled()) A_bmp.recycle();  

		if( null != A_bmp && !A_bmp.isRecycled() ) return A_bmp;
		
		A_bmp = BitmapFactory.decodeResource(A_view.getResources(), A_id);

		return A_bmp;
	}
	

	// #####################################################
	// PUBLIC METHODS
	// #####################################################
	public void Setup(View A_view, boolean A_main){	
		
		// The whole load is skipped while m_isReady is true, so switching between main and game
		// needs RecycleBitmaps first.
		if(!m_isReady){
	
			// Shared bitmaps hold different images in main and game states, so switching state forces a reload
			boolean forceRecycle = false;
			
			if(A_main){
				
				// Recycling is forced only when the previous state was a game state; after
				// RecycleBitmaps the state is BMP_STATE_NON, and the helper decodes again anyway
				// because the old bitmaps are recycled.
				if( BMP_STATE_GAME_HD == m_currentState || BMP_STATE_GAME_STD == m_currentState ) forceRecycle = true;
				
				// Main state: slot A is the title background and slots B, C, D are the screen
				// images read by GetScreenL, GetScreenC and GetScreenR.
				m_bmpSharedA = Setup(A_view, m_bmpSharedA, R.drawable.gfx_hq_bg_tlt, R.drawable.gfx_std_bg_tlt, forceRecycle);
				m_bmpSharedB = Setup(A_view, m_bmpSharedB, R.drawable.gfx_sys_screen_a, forceRecycle);
				m_bmpSharedC = Setup(A_view, m_bmpSharedC, R.drawable.gfx_sys_screen_e, forceRecycle);
				m_bmpSharedD = Setup(A_view, m_bmpSharedD, R.drawable.gfx_sys_screen_t, forceRecycle);
				
				
			} else {
				
				if( BMP_STATE_MAIN_HD == m_currentState || BMP_STATE_MAIN_STD == m_currentState ) forceRecycle = true;
				
				// Game state: slot A holds the diamond sprite (GetDiamond) and slots B, C, D hold
				// the robot's moving, rotation and teleport sprites.
				m_bmpSharedA = Setup(A_view, m_bmpSharedA, R.drawable.gfx_hq_dim, R.drawable.gfx_std_dim, forceRecycle);
				m_bmpSharedB = Setup(A_view, m_bmpSharedB, R.drawable.gfx_hq_rbt_mov, R.drawable.gfx_std_rbt_mov, forceRecycle);
				m_bmpSharedC = Setup(A_view, m_bmpSharedC, R.drawable.gfx_hq_rbt_rot, R.drawable.gfx_std_rbt_rot, forceRecycle);
				m_bmpSharedD = Setup(A_view, m_bmpSharedD, R.drawable.gfx_hq_rbt_tel, R.drawable.gfx_std_rbt_tel, forceRecycle);
				
			}
			
			// Set up universal bitmaps
			m_bmpBackgroundOptions = Setup(A_view, m_bmpBackgroundOptions, R.drawable.gfx_sys_bg_opt, false);	
			// These slots pass false so they survive a main/game switch; the two-resource ones
			// still reload when the quality option changed.
			m_bmpAboutA = Setup(A_view, m_bmpAboutA, R.drawable.gfx_sys_abt_a, false);
			m_bmpAboutB = Setup(A_view, m_bmpAboutB, R.drawable.gfx_sys_abt_b, false);
			m_bmpBackgroundPlanets = Setup(A_view, m_bmpBackgroundPlanets, R.drawable.gfx_hq_bg_pln, R.drawable.gfx_std_bg_pln, false);
			m_bmpPlanetsItem = Setup(A_view, m_bmpPlanetsItem, R.drawable.gfx_hq_items, R.drawable.gfx_std_items, false);
			m_bmpCannon = Setup(A_view, m_bmpCannon, R.drawable.gfx_hq_can, R.drawable.gfx_std_can, false);
			m_bmpLaser = Setup(A_view, m_bmpLaser, R.drawable.gfx_hq_can_lsr, R.drawable.gfx_std_can_lsr, false);
			m_bmpEmpty = Setup(A_view, m_bmpEmpty, R.drawable.gfx_hq_emp, R.drawable.gfx_std_emp, false);
			m_bmpEnemy = Setup(A_view, m_bmpEnemy, R.drawable.gfx_hq_enm, R.drawable.gfx_std_enm, false);
			m_bmpObject = Setup(A_view, m_bmpObject, R.drawable.gfx_hq_obj, R.drawable.gfx_std_obj, false);
			m_bmpShoot = Setup(A_view, m_bmpShoot, R.drawable.gfx_hq_sht, R.drawable.gfx_std_sht, false);
			m_bmpTeleport = Setup(A_view, m_bmpTeleport, R.drawable.gfx_hq_tlp, R.drawable.gfx_std_tlp, false);
			m_bmpWall = Setup(A_view, m_bmpWall, R.drawable.gfx_hq_wall, R.drawable.gfx_std_wall, false);
			m_bmpFragments = Setup(A_view, m_bmpFragments, R.drawable.gfx_hq_frg, R.drawable.gfx_std_frg, false);
			m_bmpExplosionSmall = Setup(A_view, m_bmpExplosionSmall, R.drawable.gfx_hq_wb, R.drawable.gfx_std_wb, false);
			m_bmpExplosionLarge = Setup(A_view, m_bmpExplosionLarge, R.drawable.gfx_sys_wb, false);
			m_bmpFontLarge = Setup(A_view, m_bmpFontLarge, R.drawable.gfx_sys_fnt_large, false);
			m_bmpFontSmall = Setup(A_view, m_bmpFontSmall, R.drawable.gfx_sys_fnt_small, false);		
			m_bmpInterface = Setup(A_view, m_bmpInterface, R.drawable.gfx_sys_int, false);
			m_bmpPadLarge = Setup(A_view, m_bmpPadLarge, R.drawable.gfx_hq_pad_large, R.drawable.gfx_std_pad_large, false);
			m_bmpPadSmall = Setup(A_view, m_bmpPadSmall, R.drawable.gfx_hq_pad_small, R.drawable.gfx_std_pad_small, false);
			m_bmpVolumeIndicator = Setup(A_view, m_bmpVolumeIndicator, R.drawable.gfx_sys_vol, false);
			
			// m_bmpMain has no fallback. m_bmpTemp falls back to ARGB_4444, which uses 2 bytes per
			// pixel instead of 4, halving it from 4·W·H to 2·W·H bytes; if both attempts fail,
			// m_isReady stays false.
			m_bmpMain = Bitmap.createBitmap(SYSGlobal.VALUE_DISPLAY_WIDTH, SYSGlobal.VALUE_DISPLAY_HEIGHT, Config.ARGB_8888);
			try {
				m_bmpTemp = Bitmap.createBitmap(SYSGlobal.VALUE_DISPLAY_WIDTH, SYSGlobal.VALUE_DISPLAY_HEIGHT, Config.ARGB_8888);
				m_isReady = true;
			} catch(java.lang.OutOfMemoryError e){
				try {
					m_bmpTemp = Bitmap.createBitmap(SYSGlobal.VALUE_DISPLAY_WIDTH, SYSGlobal.VALUE_DISPLAY_HEIGHT, Config.ARGB_4444);
					m_isReady = true;
				} catch(java.lang.OutOfMemoryError e_){
					m_isReady = false;
				}
			}
			
			// The state is recorded even when the buffer allocation failed, so a later Setup can
			// still force-recycle the shared slots on a switch.
			if(CNTOptionsProvider.Acquire().IsQualityHD())
				if(A_main) m_currentState = BMP_STATE_MAIN_HD;
				else m_currentState = BMP_STATE_GAME_HD;
			else
				if(A_main) m_currentState = BMP_STATE_MAIN_STD;
				else m_currentState = BMP_STATE_GAME_STD;
		} 
	}
	
	/**
	 * Acts only when m_isReady is true; each check skips null or already-recycled bitmaps. Fields
	 * keep their recycled references, which the Setup helpers detect with isRecycled and decode
	 * anew.
	 */
	public void RecycleBitmaps(){
		if(m_isReady && null != m_bmpSharedA && !m_bmpSharedA.isRecycled()) m_bmpSharedA.recycle();
		if(m_isReady && null != m_bmpSharedB && !m_bmpSharedB.isRecycled()) m_bmpSharedB.recycle();
		if(m_isReady && null != m_bmpSharedC && !m_bmpSharedC.isRecycled()) m_bmpSharedC.recycle();
		if(m_isReady && null != m_bmpSharedD && !m_bmpSharedD.isRecycled()) m_bmpSharedD.recycle();
		
		if(m_isReady && null != m_bmpBackgroundPlanets && !m_bmpBackgroundPlanets.isRecycled()) m_bmpBackgroundPlanets.recycle();
		if(m_isReady && null != m_bmpBackgroundOptions && !m_bmpBackgroundOptions.isRecycled()) m_bmpBackgroundOptions.recycle();
		
		if(m_isReady && null != m_bmpCannon && !m_bmpCannon.isRecycled()) m_bmpCannon.recycle();	
		if(m_isReady && null != m_bmpLaser && !m_bmpLaser.isRecycled()) m_bmpLaser.recycle();	
		
		if(m_isReady && null != m_bmpEmpty && !m_bmpEmpty.isRecycled()) m_bmpEmpty.recycle();				
		if(m_isReady && null != m_bmpEnemy && !m_bmpEnemy.isRecycled()) m_bmpEnemy.recycle();					
		if(m_isReady && null != m_bmpObject && !m_bmpObject.isRecycled()) m_bmpObject.recycle();				
		if(m_isReady && null != m_bmpShoot && !m_bmpShoot.isRecycled()) m_bmpShoot.recycle();					
		if(m_isReady && null != m_bmpTeleport && !m_bmpTeleport.isRecycled()) m_bmpTeleport.recycle();			
		if(m_isReady && null != m_bmpWall && !m_bmpWall.isRecycled()) m_bmpWall.recycle();
		
		if(m_isReady && null != m_bmpExplosionSmall && !m_bmpExplosionSmall.isRecycled()) m_bmpExplosionSmall.recycle();
		if(m_isReady && null != m_bmpExplosionLarge && !m_bmpExplosionLarge.isRecycled()) m_bmpExplosionLarge.recycle();	
		
		if(m_isReady && null != m_bmpInterface && !m_bmpInterface.isRecycled()) m_bmpInterface.recycle();	
		if(m_isReady && null != m_bmpPadLarge && !m_bmpPadLarge.isRecycled()) m_bmpPadLarge.recycle();	
		if(m_isReady && null != m_bmpPadSmall && !m_bmpPadSmall.isRecycled()) m_bmpPadSmall.recycle();	
		if(m_isReady && null != m_bmpPlanetsItem && !m_bmpPlanetsItem.isRecycled()) m_bmpPlanetsItem.recycle();	
		if(m_isReady && null != m_bmpFragments && !m_bmpFragments.isRecycled()) m_bmpFragments.recycle();	
		if(m_isReady && null != m_bmpVolumeIndicator && !m_bmpVolumeIndicator.isRecycled()) m_bmpVolumeIndicator.recycle();			

		if(m_isReady && null != m_bmpFontLarge && !m_bmpFontLarge.isRecycled()) m_bmpFontLarge.recycle();
		if(m_isReady && null != m_bmpFontSmall && !m_bmpFontSmall.isRecycled()) m_bmpFontSmall.recycle();
		
		if(m_isReady && null != m_bmpAboutA && !m_bmpAboutA.isRecycled()) m_bmpAboutA.recycle();
		if(m_isReady && null != m_bmpAboutB && !m_bmpAboutB.isRecycled()) m_bmpAboutB.recycle();
		
		if(m_isReady && null != m_bmpTemp && !m_bmpTemp.isRecycled()) m_bmpTemp.recycle();
		if(m_isReady && null != m_bmpMain && !m_bmpMain.isRecycled()) m_bmpMain.recycle();			
		
		if(m_isReady){
			m_currentState = BMP_STATE_NON;
			
			m_isReady = false;
		}
	}
	
	/**
	 * Setup never leaves the state at BMP_STATE_NON, so this is false only before the first Setup
	 * or after RecycleBitmaps.
	 */
	public boolean IsReady(){
		if(BMP_STATE_NON == m_currentState) return false;
		return m_isReady; 
	}
	
	/**
	 * IsReadyMain and IsReadyGame check which set is loaded, because the shared slots hold
	 * different images in each state.
	 */
	public boolean IsReadyMain(){
		if(m_isReady && (BMP_STATE_MAIN_HD == m_currentState || BMP_STATE_MAIN_STD == m_currentState) ) return true; 
		return false;
	}
	
	public boolean IsReadyGame(){
		if(m_isReady && ( BMP_STATE_GAME_HD == m_currentState || BMP_STATE_GAME_STD == m_currentState ) ) return true; 
		return false;
	}
	
	/**
	 * Same slot as GetDiamond; it holds the title background only while the main set is loaded.
	 */
	public Bitmap GetBackgroundTitle(){
		return m_bmpSharedA;
	}
	
	public Bitmap GetBackgroundPlanets(){
		return m_bmpBackgroundPlanets;
	}			
	
	public Bitmap GetBackgroundOptions(){
		return m_bmpBackgroundOptions;
	}	
	
	public Bitmap GetCannon(){
		return m_bmpCannon;
	}
	
	public Bitmap GetLaser(){
		return m_bmpLaser;
	}
	
	public Bitmap GetEmpty(){
		return m_bmpEmpty;
	}
	
	public Bitmap GetEnemy(){
		return m_bmpEnemy;
	}
	
	public Bitmap GetObject(){
		return m_bmpObject;
	}
	
	/**
	 * GetRobotRotation, GetRobotMoving and GetRobotTeleport share slots with GetScreenC,
	 * GetScreenL and GetScreenR; they return robot sprites only in game state.
	 */
	public Bitmap GetRobotRotation(){
		return m_bmpSharedC;
	}
	
	public Bitmap GetRobotMoving(){
		return m_bmpSharedB;
	}
	
	public Bitmap GetRobotTeleport(){
		return m_bmpSharedD;
	}
	
	public Bitmap GetShoot(){
		return m_bmpShoot;
	}
	
	public Bitmap GetTeleport(){
		return m_bmpTeleport;
	}
	
	public Bitmap GetWall(){
		return m_bmpWall;
	}
	
	/**
	 * Returns slot A, which holds the diamond only while the game set is loaded.
	 */
	public Bitmap GetDiamond(){
		return m_bmpSharedA;
	}		
	
	public Bitmap GetExplosionSmall(){
		return m_bmpExplosionSmall;
	}
	
	public Bitmap GetExplosionLarge(){
		return m_bmpExplosionLarge;
	}
	
	public Bitmap GetInterface(){
		return m_bmpInterface;
	}
	
	public Bitmap GetPadLarge(){
		return m_bmpPadLarge;
	}
	
	public Bitmap GetPadSmall(){
		return m_bmpPadSmall;
	}
	
	public Bitmap GetPlanetsItem(){
		return m_bmpPlanetsItem;
	}
	
	public Bitmap GetFragments(){
		return m_bmpFragments;
	}
	
	public Bitmap GetVolumeIndicator(){
		return m_bmpVolumeIndicator;
	}

	public Bitmap GetScreenL(){
		return m_bmpSharedB;
	}
	
	public Bitmap GetScreenC(){
		return m_bmpSharedC;
	}
	
	public Bitmap GetScreenR(){
		return m_bmpSharedD;
	}
	
	public Bitmap GetFontLarge(){
		return m_bmpFontLarge;
	}
	
	public Bitmap GetFontSmall(){
		return m_bmpFontSmall;
	}
	
	public Bitmap GetAboutA(){
		return m_bmpAboutA;
	}
	
	public Bitmap GetAboutB(){
		return m_bmpAboutB;
	}
	
	/**
	 * This buffer may be ARGB_4444 if the ARGB_8888 allocation ran out of memory; it is null if
	 * both allocations failed.
	 */
	public Bitmap GetAreaTemp(){
		return m_bmpTemp;
	}
	
	public Bitmap GetAreaMain(){
		return m_bmpMain;
	}
}
