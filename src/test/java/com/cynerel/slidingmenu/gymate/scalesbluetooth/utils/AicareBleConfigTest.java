/*
 * Builds scale frames by hand and checks AicareBleConfig's rules for them. The checksum rule is
 * the sum of every byte between the first and the last, modulo 255, stored in the last byte. Built
 * commands follow that rule, checkData refuses frames that break it, and live frames parse into
 * small maps. History frames are recognised and read; a body-fat record comes in two frames, and
 * getHistroyData returns the record only once both have been fed in order.
 */
package com.cynerel.slidingmenu.gymate.scalesbluetooth.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.AicareWei;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.BodyFatData;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.UserInfos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

/** The scale's frame rules: command frames, live frames, history records. */
@RunWith(RobolectricTestRunner.class)
public class AicareBleConfigTest {

	/** Bytes from hex, with the last byte set to the checksum of bytes 1 to n-2. */
	private static byte[] frame(String hex) {
		// The last hex pair is only a placeholder; the loop's sum overwrites it.
		byte[] b = new byte[hex.length() / 2];
		int sum = 0;
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			// The first and the last byte are left out of the sum.
			if (i > 0 && i < b.length - 1) {
				sum += b[i] & 0xFF;
			}
		}
		// The sum is taken modulo 255 and then cast, so for example a sum of 703 is stored as 193,
		// which prints as -63.
		b[b.length - 1] = (byte) (sum % 255);
		return b;
	}

	@Test
	public void framesAreBuiltCheckedAndParsed() {
		UserInfos user = new UserInfos();
		user.setId(3);
		user.setSex(2);
		user.setAge(41);
		user.setHeight(162);
		// The user's id 3, sex 2 and age 41 appear as bytes 3 to 5 and height 162 as byte 6,
		// printing as -94 because 162 - 256 = -94.
		byte[] command = AicareBleConfig.initByteArray(0, user, -1, (byte) -1);
		assertEquals("[-84, -1, -16, 3, 2, 41, -94, -63]", Arrays.toString(command));

		// a stable weight of 64.2 kg at 36.6 degrees from a scale with a thermometer
		Map<String, Object> stable = AicareBleConfig.parseDataType(frame("AC030282016ECA00"));
		assertEquals("{stable=64.2, temp=36.6}", stable.toString());
		assertEquals("{age=2.7, pp=16.4, over=over}",
				AicareBleConfig.parseDataType(frame("AC02001B00A4C500")).toString());
		assertEquals("{set_user_success=set_user_success}",
				AicareBleConfig.parseDataType(frame("AC020A000000CC00")).toString());

		byte[] bad = frame("AC030282016ECA00");
		bad[3]++;
		// The bumped byte no longer matches the stored checksum, so checkData refuses the frame
		// and history parsing of it yields an empty map.
		assertFalse(AicareBleConfig.checkData(bad));
		assertTrue(AicareBleConfig.getHistroyData(bad).isEmpty());
		// An all-zero frame is refused although its zero sum would equal its zero last byte, so
		// checkData does not rest on the checksum alone.
		assertFalse(AicareBleConfig.checkData(new byte[8]));
		// Bytes 1 to 6 of the command are 255, 240, 3, 2, 41 and 162, summing to 703; 703 % 255 =
		// 193, the last byte -63, so the built command passes the same rule.
		assertTrue(AicareBleConfig.checkData(command));
	}

	@Test
	public void historyRecordsAreReadAndABodyFatRecordIsJoinedFromItsParts() {
		byte[] wei = frame("AC02F6000107180C1E081E2D02BC016801F40000");
		// The weight record is a single frame and is returned under "aicare_wei" at once.
		assertTrue(AicareBleConfig.isHistoryData(wei));
		AicareWei w = (AicareWei) AicareBleConfig.getHistroyData(ParseData.getDatas(wei, 3)).get("aicare_wei");
		assertEquals("AicareWei [time=2024-12-30 08:30:45, wei=70.0, temp=36.0, adc=50.0, id=7]", w.toString());

		byte[] first = frame("AC02F7000201180C1E081E2D02BC00E600B90000");
		byte[] second = frame("010098005001C506720023022A001C00AC01F400");
		assertTrue(AicareBleConfig.isHistoryData(first) && AicareBleConfig.isHistoryData(second));
		// The first part alone gives an empty map and the second part gives the joined record, so
		// getHistroyData holds the first part between calls, and the two must be fed in this
		// order.
		assertTrue(AicareBleConfig.getHistroyData(ParseData.getDatas(first, 3)).isEmpty());
		BodyFatData d = (BodyFatData) AicareBleConfig.getHistroyData(ParseData.getDatas(second, 3)).get("aicare_fat");
		assertEquals("BodyFatData [weight=70.0, bmi=23.0, bfr=18.5, sfr=15.2, uvi=8.0, rom=45.3, bmr=1650.0, "
				+ "bm=3.5, vwc=55.4, age=28, pp=17.2, adc=50.0, sequence=241230083045]", d.toString());
	}
}
