/*
 * Reads raw BLE advertisement records, which are a run of length, type and data structures ended
 * by a zero length byte. decodeDeviceAdvData walks them to check the discoverable flags and an
 * optional required service UUID, comparing only a 16-bit part read by decodeUuid16.
 * decodeDeviceName walks them for a local name and turns its bytes into text with decodeLocalName.
 * All methods are static and keep no state.
 */
package com.cynerel.slidingmenu.gymate.scalesbluetooth.scan;

import android.util.Log;

import com.cynerel.slidingmenu.gymate.scalesbluetooth.utils.ParseData;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * A helper class that is able to decode the advertisement packet and check
 * whether the device with such a packet should be shown to the user.
 */
public class ScannerServiceParser {
	private static final String TAG = "ScannerServiceParser";

	/**
	 * The AD type for 'flags' value.
	 */
	private static final int FLAGS_BIT = 0x01;

	/** The AD type for 'complete local name'. */
	private static final int COMPLETE_LOCAL_NAME = 0x09;

	/**
	 * The AD type for 'shortened local name'.
	 */
	private static final int SHORTENED_LOCAL_NAME = 0x08;

	/** The AD type for 'incomplete list of 16-bit service UUIDs'. */
	private static final int SERVICES_MORE_AVAILABLE_16_BIT = 0x02;

	/** The AD type for 'complete list of 16-bit service UUIDs'. */
	private static final int SERVICES_COMPLETE_LIST_16_BIT = 0x03;

	/** The AD type for 'incomplete list of 32-bit service UUIDs'. */
	private static final int SERVICES_MORE_AVAILABLE_32_BIT = 0x04;

	/** The AD type for 'complete list of 32-bit service UUIDs'. */
	private static final int SERVICES_COMPLETE_LIST_32_BIT = 0x05;

	/** The AD type for 'incomplete list of 128-bit service UUIDs'. */
	private static final int SERVICES_MORE_AVAILABLE_128_BIT = 0x06;

	/** The AD type for 'complete list of 128-bit service UUIDs'. */
	private static final int SERVICES_COMPLETE_LIST_128_BIT = 0x07;

	/** The flag for 'LE general discoverable mode' (Mode General Discoverable). */
	private static final byte LE_GENERAL_DISCOVERABLE_MODE = 0x02;

	/**
	 * The flag for 'LE limited general discoverable mode' (Mode Limited
	 * Discoverable).
	 */
	private static final byte LE_LIMITED_DISCOVERABLE_MODE = 0x01;

	/**
	 * Checks whether the device should be shown to the user on the scanner
	 * list. If a UUID is requested, it must be in one of the service UUID
	 * lists of the record. The platform flags must be discoverable (either
	 * general discoverable or limited discoverable).
	 * 
	 * @param scanRecord
	 *            the scan record from the device
	 * @param requiredUUID
	 *            the requested service UUID, or null for no filtering
	 * @return true if the flags are discoverable and either no UUID was
	 *         requested or the record contains it. Returns false otherwise.
	 */
	public static boolean decodeDeviceAdvData(final byte[] scanRecord,
			final UUID requiredUUID) {
		final String requiredUUIDString = requiredUUID != null ? requiredUUID
				.toString() : null;

		if (scanRecord != null) {
			boolean platformFlags = false;
			// With no required UUID this starts true, so only the flags decide; with one, it must
			// be found in a service list.
			boolean requestedUUID = false == (requiredUUIDString != null);

			for (int index = 0; index < scanRecord.length;) {
				// length counts the type byte plus the data, so after the increment index points
				// at the type and index + length at the next length byte.
				final int length = scanRecord[index++] & 0xff;
				// Zero value indicates that we are done with the record now.
				if (length == 0) {
					// A zero length byte ends the record early with the flags and UUID results
					// gathered so far.
					return platformFlags && requestedUUID;
				}

				final int type = scanRecord[index];
				if (requiredUUIDString != null) {
					// check if it is 16-bit UUID service list
					if (type == SERVICES_COMPLETE_LIST_16_BIT
							|| type == SERVICES_MORE_AVAILABLE_16_BIT) {

						// Entries start after the type byte and step by 2. For a structure 03 03
						// 0D 18, i starts at index + 1, decodeUuid16 reads 0x0D and 0x18 as
						// 0x180D, the format gives 180d, which matches a required UUID whose
						// characters 4 to 8 are 180d; the OR keeps a match once found.
						for (int i = index + 1; i < index + length - 1;) {
							requestedUUID |= requestedUUID
									|| decodeService16BitUUID(
											requiredUUIDString, scanRecord, i,
											2);
							i += 2;
						}
					}
					// check if it is 32-bit UUID service list
					else if (type == SERVICES_COMPLETE_LIST_32_BIT
							|| type == SERVICES_MORE_AVAILABLE_32_BIT) {

						// For 32-bit entries the offset i + 4 - 4 equals i, so the first two
						// little-endian bytes, the low 16 bits, are compared.
						for (int i = index + 1; i < index + length - 1;) {
							requestedUUID |= requestedUUID
									|| decodeService32BitUUID(
											requiredUUIDString, scanRecord, i,
											4);
							i += 4;
						}
					}
					// check if it is 128-bin UUID service list
					else if (type == SERVICES_COMPLETE_LIST_128_BIT
							|| type == SERVICES_MORE_AVAILABLE_128_BIT) {

						// In a 128-bit entry stored little-endian, bytes 12 and 13 hold the part
						// written as characters 4 to 8 of the UUID text, which is what the
						// comparison uses.
						for (int i = index + 1; i < index + length - 1;) {
							requestedUUID |= requestedUUID
									|| decodeService128BitUUID(
											requiredUUIDString, scanRecord, i,
											16);
							i += 16;
						}
					}
				}
				// check the flags
				if (type == FLAGS_BIT) {
					final byte flags = scanRecord[index + 1];

					// Example: flags 0x06 has the general bit 0x02 set, so platformFlags becomes
					// true; 0x04 has neither bit and gives false. A later flags structure
					// overwrites an earlier result.
					platformFlags = (flags & LE_LIMITED_DISCOVERABLE_MODE) > 0
							|| (flags & LE_GENERAL_DISCOVERABLE_MODE) > 0;
				}

				// skip the type byte and the record data
				index += length;
			}

			// Reached when the array ends without a zero length byte; same result as the early
			// return.
			return platformFlags && requestedUUID;
		}

		// A null record never passes.
		return false;
	}

	/**
	 * 解析扫描蓝牙设备的名称
	 * 
	 * @param scanRecord
	 * @return
	 */
	public static String decodeDeviceName(final byte[] scanRecord) {
		// 人体秤广播数据中不存在设备名称，硬解之
		String recString = "";
		// Every byte's hex text is joined; if the joined text contains AC1, a fixed label is
		// returned without looking for a name structure.
		for (int i = 0; i < scanRecord.length; i++) {
			recString += ParseData.binaryToHex(scanRecord[i]);
		}
		if (recString.contains("AC1")) {
			return "人体秤+温度";
		}
		for (int i = 0; i < scanRecord.length;) {
			// 记录长度=0表明广播数据记录结束
			final int recordLength = scanRecord[i++] & 0xff;
			if (recordLength == 0)
				break;
			// 记录类型
			final int recordType = scanRecord[i];
			if (recordType == COMPLETE_LOCAL_NAME
					|| recordType == SHORTENED_LOCAL_NAME) {
				return decodeLocalName(scanRecord, i + 1, recordLength - 1);
			}

			i += recordLength;
		}

		// null when no name structure appears before the array ends or a zero length byte.
		return null;
	}

	public static String decodeLocalName(final byte[] data, final int start,
			final int length) {
		try {
			// Returns null instead of throwing when start and length fall outside data, for
			// example when a length byte claims more bytes than the record holds.
			return new String(data, start, length, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			Log.e(TAG,
					"Unable to convert the complete local name to UTF-8", e) ;
			return null;
		} catch (final IndexOutOfBoundsException e) {
			Log.e(TAG,
					"Error when reading complete local name", e);
			return null;
		}
	}

	/**
	 * Decode the UUID type
	 * 
	 * @param Uuid16
	 *            the UUID string.
	 * @return true if UUID is found otherwise false.
	 **/
	private static boolean decodeService16BitUUID(final String Uuid16,
			byte[] scanRecord, int server_uuid_index, int length) {
		int serviceData = decodeUuid16(scanRecord, server_uuid_index);
		String serviceString = String.format("%04x", serviceData);
		// Only characters 4 to 8 of the UUID text are compared; the format gives four lowercase
		// digits, as UUID.toString does.
		return serviceString.equals(Uuid16.substring(4, 8));
	}

	/**
	 * Decode the UUID type
	 * 
	 * @param Uuid16
	 *            the UUID string.
	 * @return true if UUID is found otherwise false.
	 **/
	private static boolean decodeService32BitUUID(final String Uuid16,
			byte[] scanRecord, int server_uuid_index, int length) {
		int serviceData = decodeUuid16(scanRecord, server_uuid_index
				+ length - 4);
		String serviceString = Integer.toHexString(serviceData);
		return serviceString.equals(Uuid16.substring(4, 8));
	}

	/**
	 * Decode the UUID type
	 * 
	 * @param Uuid16
	 *            the UUID string.
	 * @return true if UUID is found otherwise false.
	 **/
	private static boolean decodeService128BitUUID(final String Uuid16,
			byte[] scanRecord, int server_uuid_index, int length) {

		int serviceData = decodeUuid16(scanRecord, server_uuid_index
				+ length - 4);
		String serviceString = Integer.toHexString(serviceData);
		return serviceString.equals(Uuid16.substring(4, 8));
	}

	/**
	 * Decode a 16-bit little-endian UUID
	 * 
	 * @param b
	 *            value of the data.
	 * @param start
	 *            start value of the data.
	 * @return the 16-bit UUID value.
	 **/
	private static int decodeUuid16(final byte[] b, final int start) {
		// Masking with 0xff turns signed bytes into 0 to 255 before shifting; the first byte is
		// the low one, so 0x0D then 0x18 gives 0x180D.
		final int b1 = b[start] & 0xff;
		final int b2 = b[start + 1] & 0xff;

		return b1 << 0 | b2 << 8;
	}
}
