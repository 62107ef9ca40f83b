package com.rg.cbw.util;

/**
 * Static fields live for one process, so WIDGET_ADDED starts false again after every restart.
 */
public class Constant {
	
	/** Whether the battery widget has been added to the home screen. */
	public static boolean WIDGET_ADDED = false;
}
