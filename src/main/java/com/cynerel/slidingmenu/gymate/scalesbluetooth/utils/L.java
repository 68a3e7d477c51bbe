/*
 * Wraps android.util.Log so that every call goes through the static isDebug switch, and nothing is
 * logged while it is false. Messages use the fixed "iweight" tag, the given class's full name, or
 * a given tag string.
 */
package com.cynerel.slidingmenu.gymate.scalesbluetooth.utils;

import android.util.Log;

public class L {

	private static final String TAG = "iweight";
	/**
	 * Public and mutable, so any caller can turn all logging on or off at once.
	 */
	public static boolean isDebug = true;
	
	public L() {
		
	}
	
	public static void i(String info) {
    	if(isDebug) {
    		Log.i(TAG, info);
    	}
    }
	
	public static void iAndTag(String tag, String info) {
		if (isDebug) {
			Log.i(tag, info);
		}
	}
    
    public static void d(String debug) {
    	if(isDebug) {
    		Log.d(TAG, debug);
    	}
    }
    
    public static void e(String error) {
    	if(isDebug) {
    		Log.e(TAG, error);
    	}
    }
    
    public static void v(String verbose) {
    	if(isDebug) {
    		Log.v(TAG, verbose);
    	}
    }
    
    public static void i(Class<?> tag, String info) {
    	if(isDebug) {
    		Log.i(tag.getName(), info);
    	}
    }
    /**
     * The Class and String tag forms of d, e and v all write at info level through Log.i, not at
     * their own levels.
     */
    public static void d(Class<?> tag, String debug) {
    	if(isDebug) {
    		Log.i(tag.getName(), debug);
    	}
    }
    public static void e(Class<?> tag, String error) {
    	if(isDebug) {
    		Log.i(tag.getName(), error);
    	}
    }
    public static void v(Class<?> tag, String verbose) {
    	if(isDebug) {
    		Log.i(tag.getName(), verbose);
    	}
    }
    
    public static void i(String tag, String info) {
    	if(isDebug) {
    		Log.i(tag, info);
    	}
    }
    public static void d(String tag, String debug) {
    	if(isDebug) {
    		Log.i(tag, debug);
    	}
    }
    public static void e(String tag, String error) {
    	if(isDebug) {
    		Log.i(tag, error);
    	}
    }
    public static void v(String tag, String verbose) {
    	if(isDebug) {
    		Log.i(tag, verbose);
    	}
    }
}
