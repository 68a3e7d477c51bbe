/*
 * Tests the screens reached from the Me tab against the StandInServer. These cover sending
 * feedback, listing it and commenting on its thread, counting medals and sharing them, and saving
 * weight and girth units. They also cover saving a language that MyApplication applies on its next
 * onCreate, the about screen's version label and the page the web screen loads. Every test runs as
 * uid 7, set up by signIn on both the server and the app's settings.
 */
package com.cynerel.slidingmenu.gymate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.cynerel.slidingmenu.gymate.Screens.next;
import static com.cynerel.slidingmenu.gymate.Screens.prefs;
import static com.cynerel.slidingmenu.gymate.Screens.start;
import static com.cynerel.slidingmenu.gymate.Screens.str;
import static com.cynerel.slidingmenu.gymate.Screens.toastAfterClick;
import static com.cynerel.slidingmenu.gymate.Screens.type;
import static com.cynerel.slidingmenu.gymate.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.MainActivity;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

import gymate.server.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** The Me tab's own screens: feedback and its threads, medals, units, language, about and the web site. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** A logged-in user (uid 7): a row on the server and the uid in the app's settings. */
	@Before
	public void signIn() {
		// The nickname here is what a reply in the feedback thread later shows as its author.
		Map<String, Object> user = new LinkedHashMap<>(Map.of("uid", "7", "nickname", "ann", "photo", ""));
		server.server.table("users").add(user);
		// The uid goes under both parentuid and userid3 because the screens tested here read it
		// from the setting file under one key or the other.
		prefs("setting").edit().putString("parentuid", "7").putString("userid3", "7").commit();
	}

	/**
	 * Takes a View rather than an Activity, so it also reads list rows and decor views that are
	 * not inside the activity's content.
	 */
	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void feedbackIsSentListedAndItsThreadTakesComments() throws Exception {
		Gfeedback feedback = start(Gfeedback.class, new Intent());
		type(feedback, R.id.Gfbtopic_et, "Scale");
		type(feedback, R.id.Gfbsuggestion_et, "Pairing is slow");
		type(feedback, R.id.Gfbemail_et, "ann@example.com");
		// Topic, suggestion and email are filled, but with no phone number the commit is refused
		// with the numbernull toast.
		assertEquals(str(R.string.numbernull), toastAfterClick(feedback, R.id.feedbackcommit_btn));
		type(feedback, R.id.Gfbphone_et, "13800138000");
		// After the phone is typed the feedback is accepted, and the form is cleared, so the topic
		// field reads empty.
		assertEquals(str(R.string.feebackok), toastAfterClick(feedback, R.id.feedbackcommit_btn));
		assertEquals("", text(feedback.getWindow().getDecorView(), R.id.Gfbtopic_et));

		feedback.findViewById(R.id.ivfeedbackHistory).performClick();
		// HistoryAdvice loads its list from the server after it starts, so the test waits until
		// its adapter holds the single feedback.
		HistoryAdvice list = start(HistoryAdvice.class, next(feedback, HistoryAdvice.class));
		ListView rows = list.findViewById(R.id.advicelist);
		waitFor(() -> rows.getAdapter().getCount() == 1);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("Scale", text(row, R.id.advice_tv));
		assertEquals("进行中", text(row, R.id.advicestate));
		// Tapping the row starts HistoryAdviceItem for that feedback.
		shadowOf(rows).performItemClick(0);

		// The intent is kept so the same thread can be opened a second time below.
		Intent open = next(list, HistoryAdviceItem.class);
		HistoryAdviceItem thread = start(HistoryAdviceItem.class, open);
		View page = thread.getWindow().getDecorView();
		// The thread loads its topic from the server, so the checks wait until it appears.
		waitFor(() -> text(page, R.id.feedbacktopic_tv).equals("Scale"));
		assertEquals("Pairing is slow", text(page, R.id.advicecontent_tv));
		assertEquals(str(R.string.doing), text(page, R.id.feedbackstate_tv));
		// An empty comment is refused with the commentnull toast.
		assertEquals(str(R.string.commentnull), toastAfterClick(thread, R.id.commitcomment_btn));
		type(thread, R.id.comment_et, "Still slow");
		assertEquals(str(R.string.commentaddok), toastAfterClick(thread, R.id.commitcomment_btn));

		// A fresh start of the thread loads its replies again, which must now include the comment
		// just added, with the user's nickname as its author.
		ListView replies = start(HistoryAdviceItem.class, open).findViewById(R.id.advicereply_lv);
		waitFor(() -> replies.getAdapter().getCount() == 1);
		View reply = replies.getAdapter().getView(0, null, replies);
		assertEquals("Still slow", text(reply, R.id.feedbackcontent1_tv));
		assertEquals("ann", text(reply, R.id.feedbackhead1_tv));
	}

	@Test
	public void medalsCountTheUsersRecordsAndAreSharedAsText() throws Exception {
		// Three bodyindex rows and one bodylength row belong to uid 7, and the extra bodyindex row
		// belongs to uid 8. The count of 4 therefore spans both tables and leaves out other users.
		for (String table : new String[] { "bodyindex", "bodyindex", "bodylength", "bodyindex" }) {
			server.server.table(table).add(new LinkedHashMap<>(Map.of("uid", "7")));
		}
		server.server.table("bodyindex").add(new LinkedHashMap<>(Map.of("uid", "8")));
		MyMedalActivity medals = start(MyMedalActivity.class, new Intent());
		ViewGroup icons = medals.findViewById(R.id.mymedal_ll);
		// One icon is added per counted record, and they arrive after the server replies.
		waitFor(() -> icons.getChildCount() == 4);
		assertEquals(str(R.string.Iparticipated) + 4 + str(R.string.Iparticipatedfoot), text(icons.getRootView(), R.id.medal_tv));

		// Sharing starts a chooser that wraps an ACTION_SEND, whose text opens with the same count
		// sentence.
		medals.findViewById(R.id.mymedalshare_iv).performClick();
		Intent chooser = shadowOf(medals).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(str(R.string.Iparticipated) + 4));
	}

	@Test
	public void chosenUnitsAreKeptWhereTheOtherScreensReadThem() {
		SelectUnitActivity units = start(SelectUnitActivity.class, new Intent());
		units.findViewById(R.id.select_lb).performClick();
		units.findViewById(R.id.select_inch).performClick();
		// Index 1 means pounds in select_weight_unit and inches in select_rule_unit. Each choice
		// is also mirrored into a static field that other screens read.
		assertEquals(1, prefs("select_weight_unit").getInt("select_unit_index", 0));
		assertEquals(1, prefs("select_rule_unit").getInt("select_unit_rule", 0));
		assertEquals(1, MainActivity.select_unit_index);
		assertEquals(1, MyApplication.getinstans().getSelect_unit_rule());

		// A second start reads the saved choices back and marks pounds and inches while hiding the
		// kilogram mark.
		units = start(SelectUnitActivity.class, new Intent());
		assertEquals(View.VISIBLE, units.findViewById(R.id.ivlb).getVisibility());
		assertEquals(View.INVISIBLE, units.findViewById(R.id.ivkg).getVisibility());
		assertEquals(View.VISIBLE, units.findViewById(R.id.ivinch).getVisibility());
	}

	@Test
	public void chosenLanguageIsSavedAndAppliedAtTheNextStart() throws Exception {
		Select_LanguigeActivity languages = start(Select_LanguigeActivity.class, new Intent());
		// Item 4 of the list saves the language and restarts MainActivity with action "a" in a
		// cleared task.
		shadowOf((ListView) languages.findViewById(R.id.lv_languige)).performItemClick(4);
		Intent restart = next(languages, MainActivity.class);
		assertEquals("a", restart.getStringExtra("action"));
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// The locale is reset to English and pos to 0 to mimic a fresh start. onCreate must then
		// restore both from what was saved, giving German for position 4.
		Configuration english = new Configuration(app.getResources().getConfiguration());
		english.setLocale(Locale.ENGLISH);
		app.getResources().updateConfiguration(english, app.getResources().getDisplayMetrics());
		MyApplication.pos = 0;
		app.onCreate();
		assertEquals(Locale.GERMAN, app.getResources().getConfiguration().locale);
		assertEquals(4, MyApplication.pos);
	}

	@Test
	public void aboutShowsTheVersionAndTheWebScreenShowsTheSite() throws Exception {
		AboutAppActivity about = start(AboutAppActivity.class, new Intent());
		// The label is the fixed prefix followed by the versionname string resource.
		assertEquals("版本号:" + str(R.string.versionname), text(about.getWindow().getDecorView(), R.id.versionname_tv));

		Gweb web = start(Gweb.class, new Intent());
		// The web screen loads a page under the server's base address, which the test then fetches
		// itself to confirm it is served as HTML.
		String site = shadowOf((WebView) web.findViewById(R.id.gymate_web)).getLastLoadedUrl();
		assertEquals(server.server.base() + "/www.example/", site);
		HttpURLConnection page = (HttpURLConnection) new URL(site).openConnection();
		assertTrue(page.getContentType().startsWith("text/html"));
		try (InputStream in = page.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Gymate</h1>"));
		}
	}
}
