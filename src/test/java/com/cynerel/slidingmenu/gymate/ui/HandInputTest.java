/*
 * Tests HandInput, where the user types girths by hand. All parts share one entry field, and
 * tapping a body-part label picks which part the next typing fills. Finishing uploads a row to the
 * server's bodylength table, updates MainActivity.historyBean and opens InputMeasureReport.
 * Finishing with nothing typed only shows a toast.
 */
package com.cynerel.slidingmenu.gymate.ui;

import static com.cynerel.slidingmenu.gymate.Screens.next;
import static com.cynerel.slidingmenu.gymate.Screens.start;
import static com.cynerel.slidingmenu.gymate.Screens.str;
import static com.cynerel.slidingmenu.gymate.Screens.toastAfterClick;
import static com.cynerel.slidingmenu.gymate.Screens.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.MainActivity;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.bean.HistoryBean;

import gymate.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Girths typed by hand: at least one, blanks as 0, uploaded and shown on InputMeasureReport. */
@RunWith(RobolectricTestRunner.class)
public class HandInputTest {
	/**
	 * server.server is the StandInServer whose tables the assertions read after the upload.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/** HandInput as MeasureBody's hand-input button opens it. */
	private static HandInput handInput() {
		// The extras give the uid "7", which reappears in the uploaded row, and an empty
		// HistoryBean for the screen to fill.
		return start(HandInput.class, new Intent(RuntimeEnvironment.getApplication(), HandInput.class)
				.putExtra("userid1", "7").putExtra("historyBean", new HistoryBean()));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void typedGirthsAreUploadedAndShown() throws Exception {
		HandInput screen = handInput();
		// Before any label is tapped the typing fills the shoulder, which is why the row shows
		// shoulder=98.0.
		type(screen, R.id.measurebodyresult_et, "98");
		// man3_tv switches the entry to the chest, and man7_tv later to the calf, matching
		// chest=88.5 and calf=36.0 in the row.
		screen.findViewById(R.id.man3_tv).performClick();
		type(screen, R.id.measurebodyresult_et, "88.5");
		screen.findViewById(R.id.man7_tv).performClick();
		type(screen, R.id.measurebodyresult_et, "36");
		assertEquals(str(R.string.savedataok), toastAfterClick(screen, R.id.handinputfinish_btn));

		List<Map<String, Object>> rows = server.server.table("bodylength");
		// blid and updatetime differ from row to row, so they are cut out before comparing.
		// Untyped parts are stored as 0.0, and every value becomes a double, so "98" is stored as
		// 98.0.
		assertEquals("{uid=7, shoulder=98.0, hip=0.0, chest=88.5, waist=0.0, bicep=0.0, thigh=0.0, calf=36.0}",
				rows.get(rows.size() - 1).toString().replaceAll("blid=\\d+, |, updatetime=[^,}]*", ""));
		assertEquals("88.5", MainActivity.historyBean.getChest());
		// The report drops a zero fraction: the stored 98.0 shows as "98cm", while 88.5 keeps its
		// decimal.
		InputMeasureReport report = start(InputMeasureReport.class, next(screen, InputMeasureReport.class));
		assertEquals("98cm", text(report, R.id.ib_jian));
		assertEquals("88.5cm", text(report, R.id.ib_xiong));
		assertEquals("0cm", text(report, R.id.ib_yao));
		assertEquals("36cm", text(report, R.id.ib_xiao));
	}

	@Test
	public void withNothingTypedNothingIsUploaded() throws Exception {
		HandInput screen = handInput();
		// With every field blank the bodyindexnull toast is shown and no bodylength row is
		// written.
		assertEquals(str(R.string.bodyindexnull), toastAfterClick(screen, R.id.handinputfinish_btn));
		assertEquals(0, server.server.table("bodylength").size());
	}
}
