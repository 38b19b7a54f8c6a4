/*
 * Groups a driver's available credits, scheduled hails and system messages; the static strings are
 * key names for those sections and a queue.
 */
package com.draroria.draroria.data.model;

import java.util.List;

public class DriverHailsInfo {
	public static String CREDITS_AVAILABLE="credits_available";
	public static String SYSTEM_MESSAGES="system_messages";
	public static String HAILS="hails";
	public static String QUEUE="queue";
	public String creditsAvailable;
	public List<HailInScheduleInfo> listHailsInfo;
	public List<SystemMessageInfo> listSystemMessageInfo;
}
