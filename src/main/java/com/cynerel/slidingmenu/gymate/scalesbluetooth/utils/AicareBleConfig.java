/*
 * The scale's byte protocol, the Aicare counterpart of JDBleConfig: builds the command frames
 * sent to the scale and reads its live and history frames back into maps.
 * Command and live frames are eight bytes: byte 0 is the 0xAC header, byte 1 the device type
 * (0 weight, 1 weight and temperature, 2 body fat, 3 body fat and temperature, 0xFF not known
 * yet), bytes 2 to 6 the content and byte 7 the checksum, the sum of bytes 1 to 6 modulo 255 (never
 * 0xFF, the value WBYManager.writeValue skips).
 * In a command frame byte 2 is the command code and the payload follows. In a live frame byte 6
 * says what it carries, and bytes 2-3 and 4-5 hold two big-endian values in tenths, as in the
 * scale's advertisement (weight in 2-3, temperature in 4-5, 0xCE changing, 0xCA stable).
 * History records come in 20-byte parts. A first part holds the header, type, record code, part
 * index 0 and part count; a second part starts with its index 1 and is joined to the first by
 * ParseData.getDatas(b, 3). Each part ends with the sum of its bytes 1 to 18 modulo 255.
 */
package com.cynerel.slidingmenu.gymate.scalesbluetooth.utils;

import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.AicareWei;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.BodyFatData;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.UserInfos;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AicareBleConfig {

	public static final byte HEADER = (byte) 0xAC;

	/**
	 * Command codes are 0xF0 + initByteArray's cmd: user, user weight, date, time, unit, and the
	 * history requests single data, weight and impedance, body fat, all data. The history records
	 * the scale sends back carry the code of their kind.
	 */
	public static final byte SET_USER = (byte) 0xF0;
	public static final byte SET_USER_WEIGHT = (byte) 0xF1;
	public static final byte HISTORY_WEI_ADC = (byte) 0xF6;
	public static final byte HISTORY_FAT = (byte) 0xF7;

	/**
	 * Kinds of live frame, in byte 6.
	 */
	public static final byte WEIGHT_CHANGING = (byte) 0xCE;
	public static final byte WEIGHT_STABLE = (byte) 0xCA;
	/** 0xC1 to 0xC5 carry the body values of BODY_KEYS; 0xC5 is the last frame of a measurement. */
	public static final byte BODY_DATA = (byte) 0xC1;
	public static final byte WEIGHT_ADC = (byte) 0xC6;
	/** Byte 2 indexes RESULTS; bytes 3 to 5 carry the user id or the scale's date or time. */
	public static final byte RESULT = (byte) 0xCC;

	private static final String[][] BODY_KEYS = { { "bmi", "bfr" }, { "sfr", "uvi" },
			{ "rom", "bmr" }, { "bm", "vwc" }, { "age", "pp" } };

	public static final String[] RESULTS = { "weighing_ok", "low_power", "low_voltage",
			"weighing_error", "weighing_timeout", "weighing_unstabale", "change_unit_success",
			"change_unit_failed", "set_time_success", "set_time_failed", "set_user_success",
			"set_user_failed", "data_start_send", "data_measured_ing", "data_error",
			"adc_measured_ing", "adc_error", "user_id", "mcu_date", "mcu_time",
			"no_aicare_wei_and_adc", "no_aicare_fat_data", "no_aicare_datas",
			"history_data_start_send", "history_data_send_over" };

	/**
	 * cmd 0 sends the user's id, sex, age and height (cm), cmd 1 the id and last weight in tenths
	 * of a kg, cmd 2 the date (yy MM dd) and cmd 3 the time (HH mm ss). The others carry arg in
	 * byte 3: the unit for cmd 4 (0 kg, 1 lb, 2 st, 3 jin), -1 for the history requests 5 to 8,
	 * and 0 for cmd 6 when it tells the scale that the user list is complete.
	 */
	public static byte[] initByteArray(int cmd, UserInfos user, int arg, byte deviceType) {
		byte[] b = new byte[8];
		b[0] = HEADER;
		b[1] = deviceType;
		b[2] = (byte) (0xF0 + cmd);
		switch (cmd) {
		case 0:
			b[3] = (byte) user.getId();
			b[4] = (byte) user.getSex();
			b[5] = (byte) user.getAge();
			b[6] = (byte) user.getHeight();
			break;
		case 1:
			int weight = Math.round(user.getWeight() * 10);
			b[3] = (byte) user.getId();
			b[4] = (byte) (weight >> 8);
			b[5] = (byte) weight;
			break;
		case 2:
		case 3:
			// yyMMddHHmmss: the date is its first three pairs, the time its last three
			String now = JDBleConfig.getCurrentTime();
			int from = cmd == 2 ? 0 : 6;
			for (int i = 0; i < 3; i++) {
				b[3 + i] = Byte.parseByte(now.substring(from + 2 * i, from + 2 * i + 2));
			}
			break;
		default:
			b[3] = (byte) arg;
			break;
		}
		b[7] = checksum(b, 1, 7);
		return b;
	}

	/**
	 * True for an eight-byte frame with the header and a matching checksum.
	 */
	public static boolean checkData(byte[] b) {
		return b != null && b.length == 8 && b[0] == HEADER && b[7] == checksum(b, 1, 7);
	}

	/**
	 * Reads a frame that passed checkData. Values are Doubles (bmr in tens of kcal, age in
	 * tenths of a year, as the scale sends them), "over" follows the last body values, and a
	 * result frame maps its name to itself, or to the user id or the date or time digits.
	 */
	public static Map<String, Object> parseDataType(byte[] b) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		int kind = b[6] & 0xFF;
		if (b[6] == WEIGHT_CHANGING || b[6] == WEIGHT_STABLE) {
			map.put(b[6] == WEIGHT_CHANGING ? "change" : "stable", ParseData.getData(2, 3, b));
			if (b[1] == 1 || b[1] == 3) {
				map.put("temp", getTemp(4, 5, b));
			}
		} else if (kind >= (BODY_DATA & 0xFF) && kind < (BODY_DATA & 0xFF) + BODY_KEYS.length) {
			String[] keys = BODY_KEYS[kind - (BODY_DATA & 0xFF)];
			map.put(keys[0], ParseData.getData(2, 3, b));
			map.put(keys[1], ParseData.getData(4, 5, b));
			if (kind == (BODY_DATA & 0xFF) + BODY_KEYS.length - 1) {
				map.put("over", "over");
			}
		} else if (b[6] == WEIGHT_ADC) {
			map.put("wei", ParseData.getData(2, 3, b));
			map.put("adc", ParseData.getData(4, 5, b));
		} else if (b[6] == RESULT && (b[2] & 0xFF) < RESULTS.length) {
			String key = RESULTS[b[2] & 0xFF];
			String value = key;
			if (key.equals("user_id")) {
				value = String.valueOf(b[3] & 0xFF);
			} else if (key.equals("mcu_date") || key.equals("mcu_time")) {
				value = ParseData.getSequenceId(3, 6, b);
			}
			map.put(key, value);
		}
		return map;
	}

	/**
	 * Temperature in degrees from two bytes in tenths.
	 */
	public static double getTemp(int i1, int i2, byte[] b) {
		return ParseData.getData(i1, i2, b);
	}

	/**
	 * True for a 20-byte first part of a weight or body-fat record, and for a second part.
	 */
	public static boolean isHistoryData(byte[] b) {
		if (b == null || b.length != 20) {
			return false;
		}
		return b[0] == 1
				|| (b[0] == HEADER && (b[2] == HISTORY_WEI_ADC || b[2] == HISTORY_FAT));
	}

	/**
	 * A weight record (one part: id, time, weight, temperature, impedance) gives "aicare_wei"; a
	 * joined body-fat record (id, time, weight, bmi and body fat, then the other values) gives
	 * "aicare_fat", with the time digits as its sequence. A first part still waiting for its
	 * second, or a part whose checksum fails, gives an empty map.
	 */
	public static Map<String, Object> getHistroyData(byte[] b) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (b.length < 20 || b[0] != HEADER || !isPartValid(b, 0)) {
			return map;
		}
		if (b[2] == HISTORY_WEI_ADC && b[4] == 1) {
			map.put("aicare_wei", new AicareWei(getHistoryTime(b), ParseData.getData(12, 13, b),
					ParseData.getData(14, 15, b), ParseData.getData(16, 17, b), b[5] & 0xFF));
		} else if (b[2] == HISTORY_FAT && b[4] == 2 && b.length >= 40 && b[20] == 1
				&& isPartValid(b, 20)) {
			BodyFatData data = new BodyFatData();
			data.setSequence(ParseData.getSequenceId(6, 12, b));
			data.setWeight(ParseData.getData(12, 13, b));
			data.setBmi(ParseData.getData(14, 15, b));
			data.setBfr(ParseData.getData(16, 17, b));
			data.setSfr(ParseData.getData(21, 22, b));
			data.setUvi(ParseData.getData(23, 24, b));
			data.setRom(ParseData.getData(25, 26, b));
			data.setBmr(value(b, 27));
			data.setBm(ParseData.getData(29, 30, b));
			data.setVwc(ParseData.getData(31, 32, b));
			data.setAge(value(b, 33));
			data.setPp(ParseData.getData(35, 36, b));
			data.setAdc(ParseData.getData(37, 38, b));
			map.put("aicare_fat", data);
		}
		return map;
	}

	private static String getHistoryTime(byte[] b) {
		return String.format("20%02d-%02d-%02d %02d:%02d:%02d", b[6], b[7], b[8], b[9], b[10],
				b[11]);
	}

	private static int value(byte[] b, int i) {
		return (b[i] & 0xFF) * 256 + (b[i + 1] & 0xFF);
	}

	private static boolean isPartValid(byte[] b, int start) {
		return b[start + 19] == checksum(b, start + 1, start + 19);
	}

	private static byte checksum(byte[] b, int from, int to) {
		int sum = 0;
		for (int i = from; i < to; i++) {
			sum += b[i] & 0xFF;
		}
		return (byte) (sum % 255);
	}
}
