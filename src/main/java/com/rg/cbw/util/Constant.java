package com.rg.cbw.util;

/**
 * Static fields live for one process, so FLAG starts false again after every restart.
 */
public class Constant {
	
	/** Whether the battery widget has been added to the home screen. */
	public static boolean FLAG = false;
}
