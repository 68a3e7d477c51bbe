/*
 * Builds ruler frames by hand and checks RuleBleConfig's frame rules. A built command must carry
 * the right check sum. Valid reply and reading frames become one-entry maps, and a valid frame of
 * an unhandled type gives an empty map. Short frames, frames with a wrong first byte and frames
 * with a bad check sum give null.
 */
package com.cynerel.slidingmenu.gymate.rulebluetooth.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Arrays;

/** The tape's frame rules: command frames, replies, readings and what is refused. */
public class RuleBleConfigTest {

	/** Nine bytes from hex, then the check sum of bytes 1 to 8. */
	private static byte[] frame(String hex) {
		// The hex supplies bytes 0 to 8 and byte 9 holds the check sum, so LENGTH must be at least
		// ten.
		byte[] b = new byte[RuleBleConfig.LENGTH];
		for (int i = 0; i < 9; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		// checkSum runs while b[9] is still zero, the same state a freshly built frame is in.
		b[9] = RuleBleConfig.checkSum(b);
		return b;
	}

	@Test
	public void commandsAreBuiltAndRepliesAndReadingsParsed() {
		// Bytes 1 to 8 are 3, 5, 1 and zeros, so the check sum is 3 + 5 + 1 = 9; the first byte
		// 0xAC prints as -84 because it is 172 - 256 as a signed byte.
		assertEquals("[-84, 3, 5, 1, 0, 0, 0, 0, 0, 9]", Arrays.toString(RuleBleConfig.initCmd((byte) 3, (byte) 5, (byte) 1)));
		assertEquals("{BATTERY=200}", RuleBleConfig.handlerBLEData(frame("AC02C8000000000000")).toString());
		assertEquals("{POSITION_STATE=success}", RuleBleConfig.handlerBLEData(frame("AC0405000000000000")).toString());
		assertEquals("{UNIT_STATE=failed}", RuleBleConfig.handlerBLEData(frame("AC0603010000000000")).toString());
		// 101.0 cm at position 3, the button pressed
		assertEquals("{RULE_INFO=RuleInfo{data=101.0, position=3, unit=1}}",
				RuleBleConfig.handlerBLEData(frame("AC08030103F2000002")).toString());
		// A valid frame of a type the parser does not handle gives an empty map rather than null,
		// which is kept for refused frames.
		assertEquals("{}", RuleBleConfig.handlerBLEData(frame("AC0900000000000000")).toString());
	}

	@Test
	public void shortForeignOrCorruptFramesAreRefused() {
		// Cutting the frame to nine bytes drops its check sum byte, and the frame is refused as
		// too short.
		assertNull(RuleBleConfig.handlerBLEData(Arrays.copyOf(frame("AC02C8000000000000"), 9)));
		assertNull(RuleBleConfig.handlerBLEData(frame("AB02C8000000000000")));
		byte[] corrupt = frame("AC08030103F2000000");
		// Bumping a data byte after the sum was written makes the stored sum disagree with the
		// bytes.
		corrupt[5]++;
		assertNull(RuleBleConfig.handlerBLEData(corrupt));
	}
}
