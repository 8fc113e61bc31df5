/*
 * Holds the level data and the player's progress. Initialize loads every level's rows from the raw
 * levels resource. A fixed remap table maps each displayed level number, 1 to 40, to one stored
 * level, and SetupPlanet feeds that level's cells into a TPlanet. Completion flags come from
 * SetupFromData, such as the text of CNTFileProvider's states file, or from
 * MarkCurrentLevelAsCompleted. Availability is recomputed in groups of eight after a successful
 * load and after each completion. Wall type, wall colour and diamond schema are single digits
 * looked up per displayed level in constant strings.
 */
package com.talrodor.diamon_ds;

import android.os.Bundle;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

class CNTLevelsProvider
{
	public final static int LEVEL_DEFAULT = 1;
	public final static int LEVEL_COUNT = 40;
	/**
	 * Rows per level. Each row is one y coordinate, and SetupPlanet reads columns 0 to 14 of it.
	 */
	public final static int LEVEL_CONTENT = 29;
	
	final static public String LEVEL_WALL_TYPE = "2132132312112121323112122211223213123323";
	final static public String LEVEL_WALL_COLOR = "2132132132463211233642142341525214624345";
	final static public String LEVEL_DMND_SCHEMA = "1111111111117835517111511111181111111518";
	
	private String[][] m_levelContent;
	
	private static CNTLevelsProvider m_instance = null;
	
	private int m_currentLevel = LEVEL_DEFAULT;
	/**
	 * These arrays are 1-based with LEVEL_COUNT + 1 slots, and slot 0 is never set here.
	 * m_levelContent is 0-based instead.
	 */
	private int []m_levelsRemap = new int[LEVEL_COUNT + 1];
	
	private boolean []m_levelsAvaliable = new boolean[LEVEL_COUNT + 1];
	private boolean []m_levelsCompleted = new boolean[LEVEL_COUNT + 1];
	
	public static CNTLevelsProvider Acquire()
	{	
		if(m_instance == null)
			m_instance = new CNTLevelsProvider();
		
		return m_instance;
	}
	
	public CNTLevelsProvider()
	{
		m_levelContent = new String[LEVEL_COUNT][LEVEL_CONTENT];
		
		for(int level = 1; level <= LEVEL_COUNT; level++)
			m_levelsCompleted[level] = false;
		
		// With nothing completed, this opens levels 1 to 8.
		UpdateAvability();
		LoadLevelsRemap();
		
		// Rows stay empty until Initialize fills them, so Initialize must run before SetupPlanet.
		for(int level = 0; level < LEVEL_COUNT; level++)
		{
			for(int position = 0; position < LEVEL_CONTENT; position++)
				m_levelContent[level][position] = "";
		}
	}
	
	public void Initialize(View A_view)
	{
		InputStream inputStream = A_view.getResources().openRawResource(R.raw.levels);
	    
		BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
		
		for(int level = 0; level < LEVEL_COUNT; level++)
		{
			for(int position = 0; position < LEVEL_CONTENT; position++)
			{
				try
				{
					String line = br.readLine();
					
					m_levelContent[level][position] = line;
				}
				catch(Throwable e)
				{
					e.printStackTrace();
				}
			}
		}
		
		try
		{
			br.close();
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}
	
	public void Reset(Bundle A_instance)
	{
		UpdateAvability();
		
		// getInt gives 0 if the key is absent.
		if(A_instance != null)
			m_currentLevel = A_instance.getInt("Levels_m_currentLevel");
		else
			m_currentLevel = LEVEL_DEFAULT;	
	}
	
	public boolean SetupFromData(String A_data)
	{
		int completed;
		
		// Character i-1 gives level i. '1' means completed, and any other digit means not
		// completed.
		if(A_data.length() >= LEVEL_COUNT)
		{
			for(int i = 1; i <= LEVEL_COUNT; i++)
			{
				try
		        {
					completed = Integer.parseInt(String.valueOf(A_data.charAt(i - 1)));
					
					m_levelsCompleted[i] = (completed == 1) ? true : false;
		        }
		        catch (NumberFormatException nfe)
		        {
		        	for(int level = 1; level <= LEVEL_COUNT; level++)
		        		m_levelsCompleted[level] = false;
		        	
		        	return false;
		        }
			}
			
			UpdateAvability();
			
			return true;
		}
		else
		{
			return false;
		}
	}
	
	private void UpdateAvability()
	{
		// Groups are counted independently, not in sequence. With levels 1–8 and 17–24 completed
		// but not 9–16, limit ends at 24 and levels 1–24 open. Only levels 1–32 are checked, so
		// limit ranges from 8 to 40.
		int index = 1;
		int limit = 8;
		int count = 8;
	
		// each fully completed group of 8 levels unlocks the next 8
		for(int i = 0; i < 4; i++)
		{
			count = 0;
			
			for(int j = 1; j <= 8; j++)
			{
				index = (i * 8) + j;
				
				if(m_levelsCompleted[index])
					count++;
			}
			
			if(count == 8)
				limit = limit + 8;
		}
		
		for(int i = 1; i <= limit; i++)
			m_levelsAvaliable[i] = true;
		
		if((limit + 1) <= LEVEL_COUNT)
		{
			for(int i = limit + 1; i <= LEVEL_COUNT; i++)
				m_levelsAvaliable[i] = false;
		}
		
		// The debug flag overrides the result and opens all 40 levels.
		if(SYSGlobal.DEBUG_ALL_LEVELS_AVAILABLE)
		{
			for(int i = 1; i <= LEVEL_COUNT; i++)
				m_levelsAvaliable[i] = true;
		}
	}
	
	public void SetCurrentLevelNumber(int A_number)
	{
		m_currentLevel = A_number;
	}
	
	public int GetCurrentLevelNumber()
	{
		return m_currentLevel;
	}
	
	public void MarkCurrentLevelAsCompleted()
	{
		// m_currentLevel must be a displayed level from 1 to 40. The change is in memory only;
		// CNTFileProvider.WriteLevelsStateToFile stores it.
		m_levelsCompleted[m_currentLevel] = true;
		UpdateAvability();
	}
	
	public boolean AreAllLevelsCompleted()
	{
		for(int i = 1; i <= LEVEL_COUNT; i++)
		{
			if(m_levelsCompleted[i] == false)
				return false;
		}
		
		return true;
	}
	
	public int GetLevelState(int A_level)
	{
		// Completion is checked first, so a completed level reports completed even though it is
		// also available.
		if(m_levelsCompleted[A_level])
			return MNGPlanetsManager.PLANETS_STATE_COMPLETED;
		else
		{
			if(m_levelsAvaliable[A_level])
				return MNGPlanetsManager.PLANETS_STATE_AVALIBLE;
			else
				return MNGPlanetsManager.PLANETS_STATE_UNAVALIBLE;
		}
	}
	
	/**
	 * Returns the 1-based position in the levels resource; displayed level 2 gives 5.
	 */
	public int GetRemapLevel()
	{
		return m_levelsRemap[m_currentLevel];
	}
	
	public int GetDiamondSchema()
	{
		// Indexed by the displayed level, not the remapped one. Out of range or a non-digit gives
		// the default 1; GetWallColor uses 6.
		if((m_currentLevel < 1) || (m_currentLevel > LEVEL_DMND_SCHEMA.length()))
			return 1;
		
		int diamondSchema = 1;
		
		try
        {
			diamondSchema = Integer.parseInt(String.valueOf(LEVEL_DMND_SCHEMA.charAt(m_currentLevel - 1)));
        }
        catch (NumberFormatException nfe)
        {
	    	
        }
		
		return diamondSchema;
	}
	
	public int GetWallColor()
	{
		if((m_currentLevel < 1) || (m_currentLevel > LEVEL_WALL_COLOR.length()))
			return 6;
		
		int wallColor = 6;
		
		try
        {
			wallColor = Integer.parseInt(String.valueOf(LEVEL_WALL_COLOR.charAt(m_currentLevel - 1)));
        }
        catch (NumberFormatException nfe)
        {
	    	
        }
		
		return wallColor;
	}
	
	public int GetWallType()
	{
		if((m_currentLevel < 1) || (m_currentLevel > LEVEL_WALL_TYPE.length()))
			return 1;
		
		int wallType = 1;
		
		try
        {
			wallType = Integer.parseInt(String.valueOf(LEVEL_WALL_TYPE.charAt(m_currentLevel - 1)));
        }
        catch (NumberFormatException nfe)
        {
	    	
        }
		
		return wallType;
	}
	
	public void SetupPlanet(TPlanet A_planet)
	{
		// Remap is 1-based, hence the -1: displayed level 2 maps to 5 and reads m_levelContent[4].
		int level = m_levelsRemap[m_currentLevel] - 1;
		char value;
		  
		// x covers the first 15 characters of each of the 29 rows, so every row must be at least
		// 15 characters long.
		for(int x = 0; x < 15; x++)
		{
			for(int y = 0; y < LEVEL_CONTENT; y++)
			{
				value = m_levelContent[level][y].charAt(x);
				
				A_planet.InitObject(x, y, value);
			}
		}
	}
	
	// maps a displayed level number to its 1-based index in the levels resource
	private void LoadLevelsRemap()
	{
		// The 40 values are a permutation of 1 to 40, so each stored level belongs to exactly one
		// displayed level.
		m_levelsRemap[1] = 1;
		m_levelsRemap[2] = 5;
		m_levelsRemap[3] = 3;
		m_levelsRemap[4] = 14;
		m_levelsRemap[5] = 23;
		m_levelsRemap[6] = 6;
		m_levelsRemap[7] = 24;
		m_levelsRemap[8] = 19;
		m_levelsRemap[9] = 17;
		m_levelsRemap[10] = 9;
		m_levelsRemap[11] = 10;
		m_levelsRemap[12] = 11;
		m_levelsRemap[13] = 12;
		m_levelsRemap[14] = 21;
		m_levelsRemap[15] = 15;
		m_levelsRemap[16] = 25;
		m_levelsRemap[17] = 26;
		m_levelsRemap[18] = 31;
		m_levelsRemap[19] = 18;
		m_levelsRemap[20] = 16;
		m_levelsRemap[21] = 13;
		m_levelsRemap[22] = 22;
		m_levelsRemap[23] = 28;
		m_levelsRemap[24] = 32;
		m_levelsRemap[25] = 37;
		m_levelsRemap[26] = 2;
		m_levelsRemap[27] = 27;
		m_levelsRemap[28] = 29;
		m_levelsRemap[29] = 4;
		m_levelsRemap[30] = 30;
		m_levelsRemap[31] = 7;
		m_levelsRemap[32] = 35;
		m_levelsRemap[33] = 33;
		m_levelsRemap[34] = 34;
		m_levelsRemap[35] = 8;
		m_levelsRemap[36] = 36;
		m_levelsRemap[37] = 20;
		m_levelsRemap[38] = 38;
		m_levelsRemap[39] = 39;
		m_levelsRemap[40] = 40;
	}
	
	/**
	 * Besides the flags, this stores all 40 × 29 = 1160 rows as separate strings. The remap table
	 * is not stored because the constructor always rebuilds it.
	 */
	public void SaveInstance(Bundle A_instance)
	{	
		if(A_instance != null)
		{
			A_instance.putInt("Levels_m_currentLevel", m_currentLevel);
			
			for(int i = 1; i <=  LEVEL_COUNT; i++)
			{
				A_instance.putBoolean(String.format("Levels_m_levelsAvaliable_%d", i), m_levelsAvaliable[i]);
				A_instance.putBoolean(String.format("Levels_m_levelsCompleted_%d", i), m_levelsCompleted[i]);
			}
			
			for(int i = 0; i < LEVEL_COUNT; i++)
			{
				for(int j = 0; j < LEVEL_CONTENT; j++)
					A_instance.putString(String.format("Levels_m_levelContent_%d_%d", i, j), m_levelContent[i][j]);
			}
		}
	}
	
	public void LoadInstance(Bundle A_instance)
	{	
		if(A_instance != null)
		{ 
			// The current level is kept if its key is absent. Missing flags read as false and
			// missing rows as null.
			m_currentLevel = A_instance.getInt("Levels_m_currentLevel", m_currentLevel);
			
			for(int i = 1; i <= LEVEL_COUNT; i++)
			{
				
				m_levelsAvaliable[i] = A_instance.getBoolean(String.format("Levels_m_levelsAvaliable_%d", i));
				
				m_levelsCompleted[i] = A_instance.getBoolean(String.format("Levels_m_levelsCompleted_%d", i));
			}
			
			for(int i = 0; i < LEVEL_COUNT; i++)
			{
				for(int j = 0; j < LEVEL_CONTENT; j++)
					m_levelContent[i][j] = A_instance.getString(String.format("Levels_m_levelContent_%d_%d", i, j));
			}
		}
	}
}
