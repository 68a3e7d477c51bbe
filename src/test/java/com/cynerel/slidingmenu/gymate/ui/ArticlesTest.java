/*
 * Robolectric tests for the health-article screens: the tabbed list, the article detail with its
 * favourite toggle, and the favourites list reached from the Me tab. The article data comes from
 * the server rule; setup only adds user 7 and logs them in. Helpers read list items through the
 * adapter, and read the favourite state from the resource id of the icon's drawable. One test
 * holds the server's lock to check that a slow reply for an earlier tab does not replace the tab
 * chosen after it.
 */
package com.cynerel.slidingmenu.gymate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.cynerel.slidingmenu.gymate.Screens.next;
import static com.cynerel.slidingmenu.gymate.Screens.prefs;
import static com.cynerel.slidingmenu.gymate.Screens.start;
import static com.cynerel.slidingmenu.gymate.Screens.str;
import static com.cynerel.slidingmenu.gymate.Screens.toastAfterClick;
import static com.cynerel.slidingmenu.gymate.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.MainActivity;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.ArticleListCell;

import gymate.server.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/** Health articles (seeded in the stand-in server) and a user's favourites. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void logIn() {
		Map<String, Object> user = new LinkedHashMap<>();
		user.put("uid", "7");
		server.server.table("users").add(user);
		// These are the same preference keys the other screen tests use for the current user.
		prefs("setting").edit().putString("userid3", "7").putString("parentuid", "7").commit();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String title(ListView list, int row) {
		return ((ArticleListCell) list.getAdapter().getItem(row)).getHealthname();
	}

	private static int icon(Activity detail) {
		// getCreatedFromResId gives the drawable resource the icon was loaded from, so the state
		// is compared with R.drawable.collectlight or collecthigh.
		return shadowOf(((ImageView) detail.findViewById(R.id.collectarticle_iv)).getDrawable()).getCreatedFromResId();
	}

	private static ArticleDetail detail(String adviceid) throws InterruptedException {
		ArticleDetail detail = start(ArticleDetail.class, new Intent().putExtra("adviceid", adviceid)
				.putExtra("healthname", "Walking: the easiest start"));
		// The content view stays empty until the detail reply has arrived.
		waitFor(() -> !text(detail, R.id.articlecontent_tv).isEmpty());
		return detail;
	}

	@Test
	public void eachTabShowsItsTopArticleAndListAndAnArticleOpens() throws Exception {
		HealthAdvice advice = start(HealthAdvice.class, new Intent());
		ListView list = advice.findViewById(R.id.article_lv);
		// Both the list and the top article must be filled before the test asserts anything.
		waitFor(() -> list.getAdapter().getCount() == 2 && !text(advice, R.id.articlename_tv).isEmpty());
		assertEquals("Walking: the easiest start", text(advice, R.id.articlename_tv));
		assertEquals("Warm up before you train", title(list, 0));

		advice.findViewById(R.id.adviceeat_btn).performClick();
		// Waiting for the name to start with "Vegetables" keeps the first tab's rows from being
		// taken for the second tab's.
		waitFor(() -> text(advice, R.id.articlename_tv).startsWith("Vegetables") && list.getAdapter().getCount() == 2);
		assertEquals("Drink before you are thirsty", title(list, 1));
		list.performItemClick(null, 1, 1);
		Intent opened = next(advice, ArticleDetail.class);
		// Row 1 of this tab is article 4, and its title is passed on with the id.
		assertEquals("4", opened.getStringExtra("adviceid"));
		assertEquals("Drink before you are thirsty", opened.getStringExtra("healthname"));
		advice.findViewById(R.id.articlepic_iv).performClick();
		// The top picture opens the tab's top article, id "6".
		assertEquals("6", next(advice, ArticleDetail.class).getStringExtra("adviceid"));
	}

	@Test
	public void aTabChosenBeforeTheFirstRepliesShowsOnlyItsOwnArticles() throws Exception {
		HealthAdvice advice;
		synchronized (server.server) { // the server answers the first tab only after the second was chosen
			advice = start(HealthAdvice.class, new Intent());
			// The click happens while the first tab's request cannot yet be answered.
			advice.findViewById(R.id.adviceeat_btn).performClick();
		}
		ListView list = advice.findViewById(R.id.article_lv);
		// The sleep gives any late reply for the first tab time to land. The wait accepts two or
		// more rows, so extra rows from the first tab would fail the exact count on the next
		// assertion rather than hang the wait.
		Thread.sleep(500);
		waitFor(() -> !text(advice, R.id.articlename_tv).isEmpty() && list.getAdapter().getCount() >= 2);
		assertEquals("Vegetables fill half the plate", text(advice, R.id.articlename_tv));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Protein at every meal", title(list, 0));
		assertEquals("Drink before you are thirsty", title(list, 1));
	}

	@Test
	public void anArticleIsSavedAndRemovedAndShowsItsState() throws Exception {
		ArticleDetail first = detail("5");
		// Both screens load before anything is saved, so both start in the not-saved state.
		ArticleDetail second = detail("5");
		assertEquals("Thirty minutes of brisk walking a day is a good first goal.", text(first, R.id.articlecontent_tv));
		assertEquals(R.drawable.collectlight, icon(first));

		assertEquals(str(R.string.addAok), toastAfterClick(first, R.id.collectarticle_iv));
		assertEquals(R.drawable.collecthigh, icon(first));
		// A newly opened screen reads the saved state from the server and shows the high icon.
		assertEquals(R.drawable.collecthigh, icon(detail("5")));
		// the second screen still shows the article as not saved
		assertEquals(str(R.string.haveadded), toastAfterClick(second, R.id.collectarticle_iv));
		// The second save attempt does not add a duplicate row.
		assertEquals(1, server.server.table("advcollect").size());

		// After the "already added" reply, the second screen treats the article as saved, so its
		// next tap removes the row.
		assertEquals(str(R.string.removeok), toastAfterClick(second, R.id.collectarticle_iv));
		assertEquals(R.drawable.collectlight, icon(second));
		assertEquals(R.drawable.collectlight, icon(detail("5")));
		assertTrue(server.server.table("advcollect").isEmpty());
	}

	@Test
	public void theMeTabOpensTheFavourites() throws Exception {
		for (String id : new String[] { "2", "6" }) {
			// Each detail screen's first tap saves its article; the toast text is not checked
			// here.
			toastAfterClick(detail(id), R.id.collectarticle_iv);
		}
		MainActivity main = start(MainActivity.class, new Intent().putExtra("action", "start"));
		main.findViewById(R.id.tab_menu_self_tab_ll).performClick();
		// The Me tab's layout appears only after the tab click.
		waitFor(() -> main.findViewById(R.id.collect_rl) != null);
		main.findViewById(R.id.collect_rl).performClick();
		// next() returns the intent the tab started, which is then launched by hand.
		MyCollect favourites = start(MyCollect.class, next(main, MyCollect.class));
		ListView list = favourites.findViewById(R.id.mycollectarticle_lv);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Articles 2 and 6 appear in that order.
		assertEquals("Three strength sessions a week", title(list, 0));
		assertEquals("Vegetables fill half the plate", title(list, 1));
		list.performItemClick(null, 1, 1);
		// Row 1 is article 6, so its id is what the detail intent carries.
		assertEquals("6", next(favourites, ArticleDetail.class).getStringExtra("adviceid"));
	}
}
