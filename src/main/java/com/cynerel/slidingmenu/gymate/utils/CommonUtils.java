/*
 * Formats a float to one decimal place and tests for unsigned decimal number strings.
 */
package com.cynerel.slidingmenu.gymate.utils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class CommonUtils {
    //保留一位小数，四舍五入
    public static String handleFloat(
    		float fvalue){
		// BigDecimal takes the float's exact binary value, so 0.15f, slightly above 0.15, gives
		// 0.2.
		BigDecimal bd = new BigDecimal(fvalue);  
		bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);  
		float f1 = bd.floatValue(); 
		
		return String.valueOf(f1);
    	
    }
    
   public static boolean isNumeric(String str){
       Pattern pattern = Pattern.compile("^[0-9]+(\\.[0-9]+)?$");
       return pattern.matcher(str).matches();
  }
}
