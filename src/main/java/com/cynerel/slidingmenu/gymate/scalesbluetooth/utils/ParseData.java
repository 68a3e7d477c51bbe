/*
 * Provides low-level conversions for scale packets: bytes to bit, hex and unsigned decimal
 * strings, two-byte readings scaled by ten, height bytes and timestamps. getAicareBroadcastDatas
 * renders a byte range as two-digit hex text. getDeviceType, getDeviceWeight and getAicareTagIndex
 * search that text or the raw bytes for fixed patterns. getDatas keeps a first packet in static
 * fields between calls, like the method of the same name in JDBleConfig.
 */
package com.cynerel.slidingmenu.gymate.scalesbluetooth.utils;

import android.content.Context;
import android.content.Intent;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ParseData {

	private boolean isfasong = true;
	private static int index1 = -1;
	private static int index2 = -1;
	private static byte[] mByte;
	
	public ParseData() {
	}
	
	/**
	 * Goes through the bit string, so the result is the unsigned value with no leading zero: 0x0A
	 * gives "A" and 0xAC gives "AC".
	 */
	public static String binaryToHex(byte aByte) {
		byte newByte = aByte;
		String bit = byteToBit(newByte);
		return Integer.toHexString(Integer.parseInt(String.valueOf(bit), 2)).toUpperCase();
	}
	
	/**
	 * Returns the unsigned value from 0 to 255, so 0xAC gives 172 where the signed byte is -84.
	 */
	public static int binaryToDecimal(byte aByte) {
		byte newByte = aByte;
		String bit = byteToBit(newByte);
		return Integer.parseInt(String.valueOf(bit), 2);
	}
	
	/**
	 * The result is always eight characters, most significant bit first.
	 */
	public static String byteToBit(byte aByte) {
		return "" + (byte) ((aByte >> 7) & 0x1) + (byte) ((aByte >> 6) & 0x1)
				+ (byte) ((aByte >> 5) & 0x1) + (byte) ((aByte >> 4) & 0x1)
				+ (byte) ((aByte >> 3) & 0x1) + (byte) ((aByte >> 2) & 0x1)
				+ (byte) ((aByte >> 1) & 0x1) + (byte) ((aByte >> 0) & 0x1);
	}

	/**
	 * Return a byte.
	 * @param bString
	 * @return
	 */
	public static byte bitToByte(String bString) {
		byte result = 0;
		if (bString == null) return result;
		int length = bString.length();
		if (length != 4 && length != 8){
			return result;
		}
		if (length == 8) {
			if (bString.charAt(0) == '0') {
				result = (byte) Integer.parseInt(bString, 2);
			} 
			else {
				// A leading 1 marks a negative byte, so "11111111" gives 255 - 256 = -1.
				result = (byte) (Integer.parseInt(bString, 2) - 256);
			}
		} 
		else {
			result = (byte) Integer.parseInt(bString, 2);
		}
		return result;
	}

	public static String convertHexToString(String hex) {

		StringBuilder sb = new StringBuilder();
		StringBuilder temp = new StringBuilder();

		// 49204c6f7665204a617661 split into two characters 49, 20, 4c...
		for (int i = 0; i < hex.length() - 1; i += 2) {

			// grab the hex in pairs
			String output = hex.substring(i, (i + 2));
			// convert hex to decimal
			int decimal = Integer.parseInt(output, 16);
			// convert the decimal to character
			sb.append((char) decimal);

			temp.append(decimal);
		}

		return sb.toString();
	}

	/**
	 * Convert hex to byte[].
	 * @param hexString
	 * @return
	 */
	public static byte[] hexStringToBytes(String hexString) {
		if ((hexString == null) || (hexString.equals(""))) {
			return null;
		}
		// Upper-casing lets lower-case digits through. An odd-length string loses its last digit
		// because the length is halved.
		hexString = hexString.toUpperCase();
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			// "2C" becomes 2 << 4 | 12 = 0x2C.
			d[i] = (byte) (toByte(hexChars[pos]) << 4 | toByte(hexChars[pos + 1]));
		}
		return d;
	}

	/**
	 * Convert char to byte.
	 * @param c
	 * @return
	 */
	private static byte toByte(char c) {

		byte b = (byte) "0123456789ABCDEF".indexOf(c);
		return b;
	}
	
	/**
	 * 2 maps to the female string, 1 to the male one, and anything else to null.
	 */
	public static String getSex(Context context, int sex) {
		if (sex == 2) {
			return context.getResources().getString(R.string.female);
		}
		else if (sex == 1) {
			return context.getResources().getString(R.string.male);
		}
		return null;
	}
	
	public static byte[] setHeight(int height) {
		byte[] array = new byte[2];
		int n1 = height / 256;
		int n2 = height % 256;
		array[0] = Byte.parseByte(Integer.toHexString(n1));
		byte[] s = hexStringToBytes(addZero(Integer.toHexString(n2)));
		array[1] = s[0];
		return array;
	}
	
	/**
	 * Returns the big-endian unsigned value divided by ten and rounded to one decimal: 0x01 and
	 * 0x2C give 300, so 30.0.
	 */
	public static double getData(int i1, int i2, byte[] b) {
		int n1 = binaryToDecimal(b[i1]);
		int n2 = binaryToDecimal(b[i2]);
		float f = n1 * 256 + n2;
		f = f / 10;
		BigDecimal bigDecimal = new BigDecimal(f);
		return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	public static String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("HHmmss");
		java.util.Date date = new Date(System.currentTimeMillis());
		String currentTime = format.format(date);
		return currentTime;
	}

	public static String getDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
		java.util.Date date = new Date(System.currentTimeMillis());
		String currentTime = format.format(date);
		return currentTime;
	}
	
	public static byte[] concat(byte[] first, byte[] second) {
		byte[] result = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}
	
	/**
	 * Each byte from i1 up to i2 (exclusive) is written as at least two decimal digits, so 7, 12
	 * and 30 give "071230".
	 */
	public static String getSequenceId(int i1, int i2, byte[] b) {
		
		L.i(ParseData.class, "getSequenceId");
		
		StringBuffer sBuffer = new StringBuffer();
		for (int i = i1; i < i2; i ++) {
			int element = binaryToDecimal(b[i]);
			sBuffer.append(addZero(String.valueOf(element)));
		}
		return sBuffer.toString();
	}
	
	public static String addZero(String text) {
		StringBuffer sBuffer = new StringBuffer();
		if (text.length() == 1) {
			sBuffer.append("0").append(text);
		}
		else {
			sBuffer.append(text);
		}
		return sBuffer.toString();
	}
	
	/**
	 * Readings above 100 become 0.
	 */
	public static double getPercent(double percent) {
		if (percent > 100) {
			percent = 0;
		}
		return percent;
		
	}

	/**
	 * n1 chooses how the first part is recognised: at 0 it needs b[2] from 20 to 39, and at 3 it
	 * needs b[3] zero and b[4] two. A later packet whose b[0] is one more than the stored
	 * mByte[n1] is appended to the stored part. The packet that sets mByte is not joined to
	 * itself, because the difference is then zero.
	 */
	public static byte[] getDatas(byte[] b, int n1) {
		index1 = b[n1];
		if (index2 == -1) {
			index2 = index1;
		}

		switch (n1) {
		case 0:
			int n2 = b[2] / 20;
			if (n2 == 1) {
				mByte = b;
			}
			break;
			
		case 3:
			if (b[4] == 2 && b[3] == 0) {
				mByte = b;
			}
			break;

		default:
			break;
		}

		if (mByte != null) {
			if ((b[0] - mByte[n1]) == 1) {
				b = concat(mByte, b);
				resetParam(mByte);
				mByte = null;
			}
		}

		return b;
	}
	
	private static void resetParam(byte[] mByte) {
		index1 = -1;
		index2 = -1;
	}
	
	/**
	 * Every Java platform must support UTF-8, so the catch never runs and the decoded string is
	 * always returned.
	 */
	public static String decodeCharaData(byte[] data) {
		String decodeStr = null;
		try {
			decodeStr = new String(data, "UTF-8");
		} 
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return decodeStr;
	}
	
	/**
	 * Hex string of b from i1 up to i2 (exclusive), or, when i1 >= i2,
	 * from i1 - 1 down to i2 (exclusive).
	 */
	public static String getAicareBroadcastDatas(int i1, int i2, byte[] b) {
		int length = 0;
		StringBuffer stringBuffer = new StringBuffer();
		if (i1 < i2) {
			for (int i =  i1; i < i2; i++) {
				length = i;
				stringBuffer.append(addZero(binaryToHex(b[length])));
			}
		}
		else {
			for (int i = i1 - 1; i > i2; i--) {
				length = i;
				stringBuffer.append(addZero(binaryToHex(b[length])));
			}
		}
		return stringBuffer.toString();
	}
	
	public static int getDeviceType(byte[] b) {
		// str1 covers every byte in order, while str2 runs backwards from the last byte and leaves
		// out b[0].
		String str1 = getAicareBroadcastDatas(0, b.length, b);
		String str2 = getAicareBroadcastDatas(b.length, 0, b);
		
		L.i("20150428", "aicare device info = " + str1);
		// The checks run in this order and the first match wins, giving 1 to 5. Without the
		// leading pattern, "D618" in the reversed text gives -1, and 0 means no match.
		if (str1.contains("0BFF2608AC")) {
			if (str1.contains("0BFF2608AC00")) {
				return 1;
			}
			if (str1.contains("0BFF2608AC01")) {
				return 2;
			}
			if (str1.contains("0BFF2608AC02") || str1.contains("A801")) {
				return 3;
			}
			if (str1.contains("0BFF2608AC03")) {
				return 4;
			}
			if (str1.contains("0BFF2608ACFF")) {
				return 5;
			}
		}
		else {
			if (str2.contains("D618")) {
				return -1;
			}
		}
		return 0;
	}
	
	public static Double getDeviceWeight(byte[] b) {
		Double weight = null;
		String str1 = getAicareBroadcastDatas(0, b.length, b);
		getAicareBroadcastDatas(b.length, 0, b);
		
		// Each byte takes two hex characters, so characters 42 to 45 are bytes 21 and 22, and
		// characters 54 to 55 are byte 27. The packet therefore needs at least 28 bytes.
		if (str1.substring(42, 46).equals("AC01")) {
			if (str1.substring(54, 56).equals("CA")) {
				// Only the "CA" case broadcasts the weight, using an action and extra that depend
				// on MyApplication.isWithBaby; the "CE" case just returns it.
				weight = getData(23, 24, b);
				
				if(MyApplication.isWithBaby)
				{
					Intent intent = new Intent("celiang_ok_withbaby");
					intent.putExtra("wancheng_jieguo_data", weight);
					MyApplication.getMainContext().sendBroadcast(intent);
				}
				else
				{
					Intent intent = new Intent("celiang_ok");
					intent.putExtra("wancheng_jieguo", weight);
					MyApplication.getMainContext().sendBroadcast(intent);
				}
			}
			else if (str1.substring(54, 56).equals("CE")) {
				weight = getData(23, 24,b);
			}
		}

		L.i("20150428", "aicare device info = " + weight);
		L.i("20150428", "aicare device info = " + str1);
		// When nothing matches the method returns 0.0, never null.
		if(weight==null)
			weight=0.0;
		return weight;
	}
	
	/**
	 * A single 0xAC is returned as is. With several, queryAicareTagIndex takes the first one
	 * preceded by 0x0B, 0xFF, 0x26, 0x08, or returns -1 when none is; for example 0B FF 26 08 AC
	 * gives 4.
	 */
	public static int getAicareTagIndex(byte[] b) {

		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < b.length; i++) {
			if (b[i] == (byte) 0xAC) {
				list.add(i);
			}
		}

		if (list.size() == 0) {
			return -1;
		}
		else if (list.size() == 1) {
			return list.get(0);
		}

		return queryAicareTagIndex(list, b);
	}
	
	public static int queryAicareTagIndex(List<Integer> list, byte[] b) {
		int label = -1;
		for (int n : list) {
			// n >= 4 keeps b[n-4] inside the array.
			if (n >= 4) {
				if (b[n-1] == 0x08 && b[n-2] == 0x26 && b[n-3] == (byte) 0xFF && b[n-4] == 0x0B) {
					label = n;
					break;
				}
			}
		}
		return label;
	}
	
}
