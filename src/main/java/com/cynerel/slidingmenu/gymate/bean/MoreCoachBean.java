/*
 * Holds a group of coaches as four string lists: user ids, photos, level ids and user names, each
 * with a getter and a setter. No field carries SerializedName, so under Gson's default naming the
 * JSON keys must match these field names exactly.
 */
package com.cynerel.slidingmenu.gymate.bean;

import java.util.List;

public class MoreCoachBean {
	private List<String> buid;
	private List<String> buser_photo;
	private List<String> b_coach_level_id;
	private List<String> busername;

	public List<String> getBuid() {
		return buid;
	}

	public void setBuid(List<String> buid) {
		this.buid = buid;
	}

	public List<String> getBuser_photo() {
		return buser_photo;
	}

	public void setBuser_photo(List<String> buser_photo) {
		this.buser_photo = buser_photo;
	}

	public List<String> getB_coach_level_id() {
		return b_coach_level_id;
	}

	public void setB_coach_level_id(List<String> b_coach_level_id) {
		this.b_coach_level_id = b_coach_level_id;
	}

	public List<String> getBusername() {
		return busername;
	}

	public void setBusername(List<String> busername) {
		this.busername = busername;
	}
}
