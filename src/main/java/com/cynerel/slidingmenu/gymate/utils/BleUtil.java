/*
 * Parses a BLE advertising payload into the service UUIDs and the complete local name it carries,
 * and returns them in a BleAdvertisedData. AD structures are read one after another from a
 * little-endian ByteBuffer, and types it does not know are skipped by their length.
 */
package com.cynerel.slidingmenu.gymate.utils;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleUtil {

	private static final String TAG = "BleUtil";

	/**
	 * 解析广播数据，取出服务UUID和设备名称。
	 *
	 * 广播数据可以包含多个AD结构：第一个字节表示长度（包括类型字节），
	 * 第二个字节表示类型，其后为AD数据，AD数据大小为(长度-1)。
	 *
	 * 类型 0x02/0x03：16位服务UUID列表
	 * 类型 0x06/0x07：128位服务UUID列表
	 * 类型 0x09：完整的设备名称
	 */

	public static BleAdvertisedData parseAdertisedData(byte[] advertisedData) {
		List<UUID> uuids = new ArrayList<UUID>();
		String name = null;
		if(null == advertisedData){
			return new BleAdvertisedData(uuids,name);
		}

		ByteBuffer buffer = ByteBuffer.wrap(advertisedData).order(ByteOrder.LITTLE_ENDIAN);
		// Stops on a zero length, which marks the padded tail, or on a length that would run past
		// the buffer.
		while(buffer.remaining() > 2){
			int length = buffer.get() & 0xFF;
			if(length == 0){
				break;
			}
			if(length > buffer.remaining()){
				break;
			}

			byte type = buffer.get();
			// length counts the type byte, so the bytes 03 03 0D 18 give type 0x03 and dataLength
			// 2.
			int dataLength = length - 1;
			switch (type) {
				// 16-bit UUID的所有可用的UUID列表
				case 0x02: // Partial list of 16-bit UUIDs
				case 0x03: // Complete list of 16-bit UUIDs
					while(dataLength >= 2){
						// Each 16-bit value is placed into the Bluetooth base UUID: little-endian
						// bytes 0D 18 read as 0x180D and give
						// 0000180d-0000-1000-8000-00805f9b34fb. A negative short is formatted as
						// unsigned, so 0xFE95 gives 0000fe95.
						uuids.add(UUID.fromString(String.format(
								"%08x-0000-1000-8000-00805f9b34fb", buffer.getShort())));
						dataLength -= 2;
					}
					((Buffer) buffer).position(buffer.position()+dataLength);
					break;
				case 0x06:// Partial list of 128-bit UUIDs
				case 0x07:// Complete list of 128-bit UUIDs
					while(dataLength >= 16){
						// A 128-bit UUID is sent least significant byte first, so the first 8
						// bytes form the low half.
						long lsb = buffer.getLong();
						long msb = buffer.getLong();
						uuids.add(new UUID(msb, lsb));
						dataLength -= 16;
					}
					((Buffer) buffer).position(buffer.position()+dataLength);
					break;
				// 本地设备名称
				case 0x09:
					// Without a 0x09 element, name stays null.
					byte[] buf = new byte[dataLength];
					buffer.get(buf);
					try {
						name = new String(buf, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					break;

				default:
					((Buffer) buffer).position(buffer.position()+dataLength);

					break;
			}

		}

		return new BleAdvertisedData(uuids, name);

	}


}
