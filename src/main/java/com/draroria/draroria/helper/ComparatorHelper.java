/*
 * Orders HailInScheduleInfo entries by their when timestamp, which is parsed through
 * DateHelper.getCurrentDateTimeForComparation. One comparator puts later times first and the other
 * puts earlier times first. If either entry's when is null, empty or the text "null", the pair
 * compares as equal.
 */
package com.draroria.draroria.helper;

import com.draroria.draroria.data.model.HailInScheduleInfo;

import java.util.Comparator;
import java.util.Date;

public class ComparatorHelper
{
	public static class HailInScheduleInfoComparator implements Comparator<HailInScheduleInfo>
	{
		@Override
		public int compare(HailInScheduleInfo lhs, HailInScheduleInfo rhs)
		{
			// Descending order: an earlier lhs yields 1, so it sorts after rhs. For example, lhs
			// 10:00 and rhs 11:00 give 1, and 11:00 comes first.
			int result = 0;
			
			if (!StringHelper.isNullString(lhs.when) && !StringHelper.isNullString(rhs.when))
			{
				Date d1 = DateHelper.getCurrentDateTimeForComparation(lhs.when);
				Date d2 = DateHelper.getCurrentDateTimeForComparation(rhs.when);
				
				if (d1.before(d2))
				{
					result = 1;
				}
				else if (d1.after(d2))
				{
					result = -1;
				}
			}
			
			return result;
		}
	}
	
	public static class HailInScheduleInfoComparatorAscending implements Comparator<HailInScheduleInfo>
	{
		@Override
		public int compare(HailInScheduleInfo lhs, HailInScheduleInfo rhs)
		{
			// Ascending order: the signs are the reverse of the comparator above, so 10:00 sorts
			// before 11:00.
			int result = 0;
			
			if (!StringHelper.isNullString(lhs.when) && !StringHelper.isNullString(rhs.when))
			{
				Date d1 = DateHelper.getCurrentDateTimeForComparation(lhs.when);
				Date d2 = DateHelper.getCurrentDateTimeForComparation(rhs.when);
				
				if (d1.before(d2))
				{
					result = -1;
				}
				else if (d1.after(d2))
				{
					result = 1;
				}
			}
			
			return result;
		}
	}
}
