/*
 * Builds the 20-byte command frames sent to the scale and reads reply frames back into a map,
 * using ParseData for the byte and hex conversions. Outgoing frames share one layout: byte 0 is
 * zero, byte 1 is the command code, byte 2 is the payload length, and the payload follows.
 * getDatas(byte[]) joins a two-part reply across calls through the static mByte, index1 and index2
 * fields. For that to work, the first part must arrive before the part whose byte 0 is one higher.
 */
package com.cynerel.slidingmenu.gymate.scalesbluetooth.utils;

import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.UserInfos;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class JDBleConfig {
	
	/**
	 * Holds the first part of a split reply until its follow-up arrives, and is shared by all
	 * callers.
	 */
	private static byte[] mByte;
	private static int index1 = -1;
	private static int index2 = -1;
	
	public static final String result = "result";
	public static final byte BODY_FAT_DATA = 0x04;
	
	public static final byte GET_DEVICE_INFO = (byte) 0xF0;
	public static final byte SYNC_USER_INFO = (byte) 0xF1;
	public static final byte SYNC_TIME = (byte) 0xF2;
	public static final byte GET_DATA_INFO = (byte) 0xF3;
	
	
	/**
	 * flag picks the command: 0 is device info, 1 is user info, 2 is time and 3 is stored data.
	 * Any other flag returns twenty zero bytes, and userInfos is read only for flag 1.
	 */
	public static byte[] initByteArray(int flag, UserInfos userInfos) {
		byte[] array = new byte[20];
		array[0] = 0x00;
		
		switch (flag) {
		case 0:
			array[1] = GET_DEVICE_INFO;
			break;
			
		case 1:
			array[1] = SYNC_USER_INFO;
			array[2] = 0x05;
			array[3] = (byte) userInfos.getId();
			array[4] = (byte) userInfos.getSex();
			array[5] = (byte) userInfos.getAge();
			// setHeight splits the height into high and low bytes, so 170 gives 0x00 and 0xAA.
			byte[] height = ParseData.setHeight((int) userInfos.getHeight());
			array[6] = height[0];
			array[7] = height[1];
			break;
			
		case 2:
			array[1] = SYNC_TIME;
			array[2] = 0x06;
			// yyMMddHHmmss gives twelve digits, and each pair is parsed as decimal into one byte,
			// so an hour of "23" is sent as 23.
			String currentTime = getCurrentTime();
			array[3] = Byte.parseByte(currentTime.substring(0, 2));
			array[4] = Byte.parseByte(currentTime.substring(2, 4));
			array[5] = Byte.parseByte(currentTime.substring(4, 6));
			array[6] = Byte.parseByte(currentTime.substring(6, 8));
			array[7] = Byte.parseByte(currentTime.substring(8, 10));
			array[8] = Byte.parseByte(currentTime.substring(10, 12));
			break;
		
		case 3:
			array[1] = GET_DATA_INFO;
			break;
			
		default:
			break;
		}
		
		return array;
		
	}
	
	/**
	 * b[2] is the payload length, so the payload sits in b[3] to b[n + 2]. For flags 1 and 2 the
	 * map gets "result" true only when b[3] is zero, and stays empty otherwise. Flag 3 always
	 * returns an empty map.
	 */
	public static HashMap<String, Object> parseResult(int flag, byte[] b) {
		L.i(JDBleConfig.class, "parseResult");
		
		int n = Integer.valueOf(b[2]);
		L.i(JDBleConfig.class, "n = " + n);
		
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		switch (flag) {
		case 0:
			StringBuffer sBuffer = new StringBuffer();
			for (int i = 3; i <= n + 2; i++) {
				byte system_version = b[i];
				L.i(JDBleConfig.class, "b[" + i + "] = " + system_version);
				// Bytes 0x56 and 0x31 become "5631", which convertHexToString turns into "V1".
				sBuffer.append(ParseData.binaryToHex(b[i]));
			}
			
			String hexStr = ParseData.convertHexToString(sBuffer.toString());
			String str = sBuffer.toString();
			L.i(JDBleConfig.class, "sBuffer = " + str);
			L.i(JDBleConfig.class, "hexStr = " + hexStr);
			hashMap.put(result, hexStr);
			break;
			
		case 1:

			if (Integer.valueOf(b[3]) == 0) {
				hashMap.put(result, true);
			}
			break;
			
		case 2:

			if (Integer.valueOf(b[3]) == 0) {
				hashMap.put(result, true);
			}
			break;
			
		case 3:
			break;
			
		case 4:
			//Body fat data.
			hashMap = getDatas(hashMap, b);
			break;

		default:
			break;
		}
		
		return hashMap;
	}
	
	public static String getCurrentTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
		java.util.Date date = new Date(System.currentTimeMillis());
		String currentTime = format.format(date);
		return currentTime;
	}
	
	/**
	 * Reads the body fat fields of the packet; the values are not stored in the map.
	 */
	public static HashMap<String, Object> getDatas(HashMap<String, Object> hashMap, byte[] b) {
		ParseData.getSequenceId(3, 9, b);
		ParseData.getData(9, 10, b);
		ParseData.getData(11, 12, b);
		ParseData.getPercent(ParseData.getData(13, 14, b));
		ParseData.getData(15, 16, b);
		ParseData.getData(17, 18, b);
		ParseData.getPercent(ParseData.getData(19, 21, b));
		ParseData.getData(22, 23, b);
		ParseData.getData(24, 25, b);
		ParseData.getPercent(ParseData.getData(26, 27, b));
		ParseData.binaryToDecimal(b[28]);
		ParseData.getData(29, 30, b);
		ParseData.binaryToDecimal(b[31]);
		return hashMap;
	}
	
	
	/**
	 * A packet whose b[2] is from 20 to 39 is stored as the first part. A later packet whose b[0]
	 * is exactly one higher is appended to it and the joined array is returned; otherwise b comes
	 * back unchanged.
	 */
	public static byte[] getDatas(byte[] b) {
		index1 = b[0];
		int n = b[2] / 20;
		
		if (index2 == -1) {
			index2 = index1;
		}
		
		if (n == 1) {
			mByte = b;
		}
		
		if (mByte != null) {
			
			if ((b[0] - mByte[0]) == 1) {
				
				L.i(JDBleConfig.class, "b[0] = " + b[0]);
				L.i(JDBleConfig.class, "mByte[0] = " + mByte[0]);
				
				b = ParseData.concat(mByte, b);
				resetParam(mByte);
				mByte = null;
			}
		}
		
		return b;
	}
	
	/**
	 * Clears only the index fields; getDatas clears mByte after joining.
	 */
	private static void resetParam(byte[] mByte) {
		index1 = -1;
		index2 = -1;
	}
}
