/*
 * Builds the command frames written to the tape measure and reads its notification frames into
 * a map. Both directions use one 10-byte layout: byte 0 is the header 0xAC, byte 1 the command
 * code, bytes 2 and 3 its two arguments, bytes 4 and 5 a measured length x10 (big-endian),
 * byte 8 the state of the device button (0x02 = pressed) and byte 9 the low byte of the sum of
 * bytes 1 to 8. A reply carries the code of its command plus one.
 */
package com.cynerel.slidingmenu.gymate.rulebluetooth.utils;

import com.cynerel.slidingmenu.gymate.rulebluetooth.entity.RuleInfo;

import java.util.HashMap;
import java.util.Map;

public class RuleBleConfig {

	public static final byte HEAD = (byte) 0xAC;
	public static final int LENGTH = 10;

	public static final byte GET_BATTERY = 0x01; // arg1 2, arg2 1
	public static final byte SET_POSITION = 0x03; // arg1 position 1..7, arg2 1
	public static final byte SET_UNIT = 0x05; // arg1 2, arg2 unit 1 cm / 2 inch
	public static final byte TEST_RESULT = 0x08; // arg1 position, arg2 unit, bytes 4-5 length x10

	public static final String BATTERY = "BATTERY";
	public static final String POSITION_STATE = "POSITION_STATE";
	public static final String UNIT_STATE = "UNIT_STATE";
	public static final String RULE_INFO = "RULE_INFO";

	public static byte[] initCmd(byte cmd, byte arg1, byte arg2) {
		byte[] b = new byte[LENGTH];
		b[0] = HEAD;
		b[1] = cmd;
		b[2] = arg1;
		b[3] = arg2;
		b[9] = checkSum(b);
		return b;
	}

	/**
	 * Returns null for a frame that is too short, has another header or a wrong check sum. A
	 * reply to a setting echoes the value in byte 2 and gives its result in byte 3 (0 = success).
	 */
	public static Map<String, Object> handlerBLEData(byte[] b) {
		if (b == null || b.length < LENGTH || b[0] != HEAD || b[9] != checkSum(b)) {
			return null;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		switch (b[1]) {
		case GET_BATTERY + 1:
			map.put(BATTERY, b[2] & 0xFF);
			break;
		case SET_POSITION + 1:
			map.put(POSITION_STATE, b[3] == 0 ? "success" : "failed");
			break;
		case SET_UNIT + 1:
			map.put(UNIT_STATE, b[3] == 0 ? "success" : "failed");
			break;
		case TEST_RESULT:
			double data = (((b[4] & 0xFF) << 8) | (b[5] & 0xFF)) / 10.0;
			map.put(RULE_INFO, new RuleInfo(data, b[2], b[3]));
			break;
		default:
			break;
		}
		return map;
	}

	public static byte checkSum(byte[] b) {
		int sum = 0;
		for (int i = 1; i < LENGTH - 1; i++) {
			sum += b[i] & 0xFF;
		}
		return (byte) sum;
	}
}
