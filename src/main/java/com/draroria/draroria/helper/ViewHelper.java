/*
 * Static one-line wrappers over View and Activity calls: finding a child view by id, setting a
 * background from a drawable resource, and emptying a ViewGroup.
 */
package com.draroria.draroria.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class ViewHelper
{
	public static View findView(Activity activity, int id)
	{
		return activity.findViewById(id);
	}
	
	public static View findView(View view, int id)
	{
		return view.findViewById(id);
	}
	
	public static void setBackgroundDrawable(View view, int drawableRes)
	{
		view.setBackgroundResource(drawableRes);
	}
	
	public static void removeAllView(ViewGroup group)
	{
		group.removeAllViews();
	}
}
