/*
 * Declares an empty class with no fields or methods.
 */
package com.cynerel.slidingmenu.gymate.utils;

public class userInfo {

}
