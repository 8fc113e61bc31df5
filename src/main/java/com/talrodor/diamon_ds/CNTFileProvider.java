/*
 * Stores the options and the level-completion state as two small text files in the app's private
 * storage. Writes take current values from CNTOptionsProvider and CNTLevelsProvider and emit each
 * as text followed by ';', with booleans as 1 or 0. Reads pass the file text to that provider's
 * SetupFromData. If the file is missing or the data is rejected, the file is rewritten from the
 * in-memory values, which thus act as defaults. I/O exceptions are caught and dropped, and
 * DEBUG_IGNORE_FILES_CONTENT turns the four public read and write methods into no-ops.
 */
package com.talrodor.diamon_ds;

import android.content.Context;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

class CNTFileProvider
{
	public final static String KFileNameOptions = "options.txt";
	public final static String KFileNameLevelsState = "states.txt";
	
	private static CNTFileProvider m_instance = null;
	
	public static CNTFileProvider Acquire()
	{	
		if(m_instance == null)
			m_instance = new CNTFileProvider();
		
		return m_instance;
	}
	
	/**
	 * 42 becomes "42;". A write that throws is skipped, and later values are still attempted.
	 */
	private void WriteValueIntToFile(OutputStreamWriter A_output, int A_value)
	{
		String strValue;
		
		strValue = String.format("%d;", A_value);
		
		try 
		{
			A_output.write(strValue);
		} 
		catch (IOException e) 
		{

		}
	}
	
	private void WriteValueBooleanToFile(OutputStreamWriter A_output, boolean A_value)
	{
		String strValue;
		
		// true is written as "1;" and false as "0;".
		strValue = String.format("%d;", (A_value) ? 1 : 0);
		
		try 
		{
			A_output.write(strValue);
		} 
		catch (IOException e) 
		{

		}
	}
	
	private void WriteValueStrToFile(OutputStreamWriter A_output, String A_value)
	{
		String strValue;
		
		strValue = String.format("%s;", A_value);
		
		try 
		{
			A_output.write(strValue);
		} 
		catch (IOException e) 
		{

		}
	}
	
	private boolean ExtractOptionsFromData(String A_data)
	{
		return CNTOptionsProvider.Acquire().SetupFromData(A_data);
	}
	
	private boolean ExtractLevelsStateFromData(String A_data)
	{
		return CNTLevelsProvider.Acquire().SetupFromData(A_data);
	}
	
	/**
	 * The field order here is the layout of options.txt. For example, audio on, controls 2, 1, 0,
	 * HD off and volume 80 give "1;2;1;0;0;80;".
	 */
	private void WriteOptionsToFile(OutputStreamWriter A_output)
	{
		WriteValueBooleanToFile(A_output, CNTOptionsProvider.Acquire().IsAudioEnabled());
		WriteValueIntToFile(A_output, CNTOptionsProvider.Acquire().GetControlType());
		WriteValueIntToFile(A_output, CNTOptionsProvider.Acquire().GetControlHorizontal());
		WriteValueIntToFile(A_output, CNTOptionsProvider.Acquire().GetControlVertical());
		WriteValueBooleanToFile(A_output, CNTOptionsProvider.Acquire().IsQualityHD()); 
		WriteValueIntToFile(A_output, CNTOptionsProvider.Acquire().GetVolume());
	}
	
	/**
	 * Builds one character per level, so levels 1 and 2 completed gives "11" followed by 38 zeros,
	 * then ';'. CNTLevelsProvider.SetupFromData reads only the first 40 characters back, so the
	 * ';' is not parsed there.
	 */
	private void WriteLevelsStateToFile(OutputStreamWriter A_output)
	{
		String levelsState = "";
		
		for(int level = 1; level <= CNTLevelsProvider.LEVEL_COUNT; level++)
		{
			if(CNTLevelsProvider.Acquire().GetLevelState(level) == MNGPlanetsManager.PLANETS_STATE_COMPLETED)
				levelsState += "1";
			else
				levelsState += "0";
		}
		
		if(levelsState.length() == CNTLevelsProvider.LEVEL_COUNT)
			WriteValueStrToFile(A_output, levelsState);
	}
	
	/**
	 * getFileStreamPath gives the file that openFileInput reads.
	 */
	private void CreateNewFile(View A_view, String A_name)
	{
		// The file is left empty, and any exception from these steps is ignored.
		File fileCon = A_view.getContext().getApplicationContext().getFileStreamPath(A_name);
	
		if(fileCon.exists())
			fileCon.delete();
		
		try 
		{
			fileCon.getParentFile().mkdirs();
			fileCon.createNewFile();
		} 
		catch (Exception e) 
		{

		}
	}
	
	public void ReadOptionsFromFile(View A_view)
	{
		if(SYSGlobal.DEBUG_IGNORE_FILES_CONTENT == false)
		{
			// Recreation empties the file, so the read below starts from no content.
			if(SYSGlobal.DEBUG_FORECE_FILES_RECREATION)
				CreateNewFile(A_view, KFileNameOptions);
			
			String data = "";
			InputStream instream = null;
			boolean fileNotFound = false;
			boolean retVal = true;
			
			try
			{
				instream = A_view.getContext().openFileInput(KFileNameOptions);
	            
	            if(instream != null)
	            {     
	                InputStreamReader inputreader = new InputStreamReader(instream);
	                
	                // A single read of up to 1024 chars is made. new String(buf) keeps all 1024
	                // slots, and unread ones stay '\0', so data is always 1024 chars long.
	                char[] buf = new char[1024];
	               
                	try 
	                {
						inputreader.read(buf);
					} 
                	catch (IOException e)
					{

					}
	                
                    data = new String(buf);
	                
	                retVal = ExtractOptionsFromData(data);
	            }
	        }
	        catch (FileNotFoundException e) 
	        {
	        	fileNotFound = true;
	        }
	        finally 
	        {
	        	// Skipped when the file was not found, because instream was never assigned then.
	        	if(fileNotFound == false)
	        	{
	        		try 
	        		{
	        			instream.close();
	        		} 
	        		catch (IOException e) 
	        		{
	        			
	        		}
	        	}
	        }
			
			// The public overload taking a View runs here and rewrites the file from the current
			// options.
			if(fileNotFound || (retVal == false))
				WriteOptionsToFile(A_view);
		}
	}
	
	public void ReadLevelsStateFromFile(View A_view)
	{	
		if(SYSGlobal.DEBUG_IGNORE_FILES_CONTENT == false)
		{
			if(SYSGlobal.DEBUG_FORECE_FILES_RECREATION)
				CreateNewFile(A_view, KFileNameLevelsState);
			
			String data = "";
			InputStream instream = null;
			boolean fileNotFound = false;
			boolean retVal = true;
			
			try
			{
				instream = A_view.getContext().openFileInput(KFileNameLevelsState);
	            
	            if(instream != null)
	            {     
	                InputStreamReader inputreader = new InputStreamReader(instream);
	                
	                char[] buf = new char[1024];
	               
	                try 
	                {
						inputreader.read(buf);
					} 
	                catch (IOException e) 
					{
						
					}
	                
                    // An empty file yields only '\0' chars. SetupFromData then fails to parse the
                    // first one, clears every level and returns false, so the file is rewritten
                    // below.
                    data = new String(buf);
	                
	                retVal = ExtractLevelsStateFromData(data);
	            }
	        }
	        catch (FileNotFoundException e) 
	        {
	        	fileNotFound = true;
	        }
	        finally 
	        {
	        	if(fileNotFound == false)
	        	{
	        		try 
	        		{
	        			instream.close();
	        		} 
	        		catch (IOException e) 
	        		{
	        			
	        		}
	        	}
	        }
			
			if(fileNotFound || (retVal == false))
				WriteLevelsStateToFile(A_view);
		}
	}
	
	/**
	 * Overload taking a View. It recreates the file, then writes through the private overload of
	 * the same name.
	 */
	public void WriteOptionsToFile(View A_view)
	{
		if(SYSGlobal.DEBUG_IGNORE_FILES_CONTENT == false)
		{	
			CreateNewFile(A_view, KFileNameOptions);
	   
			try 
			{
				OutputStreamWriter output = new OutputStreamWriter(A_view.getContext().openFileOutput(KFileNameOptions, Context.MODE_PRIVATE));
		
				WriteOptionsToFile(output);
				
				// Closing flushes the buffered text into the file.
				output.close();
			} 
			catch (IOException e) 
			{
	 
			}
		}
	}
	
	public void WriteLevelsStateToFile(View A_view)
	{
		if(SYSGlobal.DEBUG_IGNORE_FILES_CONTENT == false)
		{		
			CreateNewFile(A_view, KFileNameLevelsState);
	   
			try 
			{
				OutputStreamWriter output = new OutputStreamWriter(A_view.getContext().openFileOutput(KFileNameLevelsState, Context.MODE_PRIVATE));
		 
				WriteLevelsStateToFile(output);
				
				output.close();
			} 
			catch (IOException e) 
			{
	 
			}
		}
	}
}
