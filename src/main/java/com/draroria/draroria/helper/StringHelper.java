package com.draroria.draroria.helper;

import android.widget.EditText;

public class StringHelper
{
	public static String getString(EditText edt)
	{
		return edt.getText().toString().trim();
	}
	
	public static String trim(String src)
	{
		return src.trim();
	}
	
	/** Check if string is null, empty or the text "null" */
	public static boolean isNullString(String text)
	{
		return (text == null || text.equals("") || text.equalsIgnoreCase("null"));
	}
}
