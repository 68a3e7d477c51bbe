package com.cynerel.slidingmenu.gymate.utils;

import java.util.List;
import java.util.UUID;

/**
 * What BleUtil.parseAdertisedData reads from an advertisement: the service UUIDs it lists and its
 * complete local name, or null when it has none.
 */
public class BleAdvertisedData {
	public final List<UUID> uuids;
	public final String name;

	public BleAdvertisedData(List<UUID> uuids, String name) {
		this.uuids = uuids;
		this.name = name;
	}
}
