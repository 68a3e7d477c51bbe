/*
 * Exercises friend search, requests, deleting, the friends tab and chat between users seeded in
 * the ServerRule's users table. logInAs writes both userid3 and parentuid, and tests switch sides
 * by calling it before starting the next screen. friends() adds an accepted pair row and returns
 * the live map so that a test can retarget it; friendsTab and search open screens and wait for
 * their asynchronous loads. nickname and msg read list contents through the adapter rather than
 * through laid-out views.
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

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.MainActivity;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.MyFriendsCell;
import com.cynerel.slidingmenu.gymate.view.pulltorefreshview.PullToRefreshListView;

import gymate.server.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/** Two users, Ann (1) and Bob (2): requests, the friends list, and their messages. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
	/**
	 * JUnit makes a new instance for each test, so every test starts with only the users added in
	 * addUsers.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * The mobile numbers the search screen looks users up by.
	 */
	private static final String ANN = "13800000001", BOB = "13800000002";

	@Before
	public void addUsers() {
		for (String[] u : new String[][] { { "1", "Ann", ANN }, { "2", "Bob", BOB } }) {
			Map<String, Object> user = new LinkedHashMap<>();
			user.put("uid", u[0]);
			user.put("nickname", u[1]);
			user.put("mobile", u[2]);
			// Each photo name is uid plus ".jpg"; the chat test passes "2.jpg" for Bob to match.
			user.put("photo", u[0] + ".jpg");
			user.put("gender", "1");
			server.server.table("users").add(user);
		}
	}

	private static void logInAs(String uid) {
		prefs("setting").edit().putString("userid3", uid).putString("parentuid", uid).commit();
	}

	/** Ann and Bob are friends (fid 1). */
	private Map<String, Object> friends() {
		Map<String, Object> f = new LinkedHashMap<>();
		// The id comes from the server's counter for "friends", so the first row made in a test is
		// fid 1, as the chat test expects.
		f.put("fid", server.server.newId("friends"));
		f.put("uid", "1");
		f.put("frienduid", "2");
		f.put("status", "1");
		server.server.table("friends").add(f);
		return f;
	}

	/** The friends tab of the main screen, once its list has loaded. */
	private static ListView friendsTab(String uid, int friends) throws InterruptedException {
		logInAs(uid);
		MainActivity main = start(MainActivity.class, new Intent().putExtra("action", "start"));
		main.findViewById(R.id.tab_menu_friends_tab_ll).performClick();
		// The tab's content is added asynchronously, so the wait for the list view to exist must
		// come before waiting on its count.
		waitFor(() -> main.findViewById(R.id.gfriendslist) != null);
		ListView list = main.findViewById(R.id.gfriendslist);
		waitFor(() -> list.getAdapter().getCount() == friends);
		return list;
	}

	private static String nickname(ListView list, int row) {
		// Reads the model object behind the row rather than a rendered view.
		return ((MyFriendsCell) list.getAdapter().getItem(row)).getNickname();
	}

	private static SearchFriends search(String mobile) throws InterruptedException {
		SearchFriends search = start(SearchFriends.class, new Intent());
		type(search, R.id.searchfriends_et, mobile);
		return search;
	}

	@Test
	public void theFriendsTabListsOpensTheChatAndDeletes() throws Exception {
		friends();
		ListView list = friendsTab("1", 1);
		assertEquals("Bob", nickname(list, 0));
		list.performItemClick(null, 0, 0);
		Intent chat = next((Activity) list.getContext(), GLeaveMsg.class);
		assertEquals("1", chat.getStringExtra("fid"));
		assertEquals("2", chat.getStringExtra("frienduid"));
		assertEquals("Bob", chat.getStringExtra("gfriendsname"));

		// A long press asks for confirmation; accepting it must empty both the list and the
		// server's friends table.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertTrue(server.server.table("friends").isEmpty());
	}

	@Test
	public void twoDeletesBeforeTheRepliesRemoveTheFriendsChosen() throws Exception {
		for (String[] u : new String[][] { { "3", "Cat" }, { "4", "Dan" } }) {
			// Cat and Dan are copies of Bob's row, with a new uid and nickname.
			Map<String, Object> user = new LinkedHashMap<>(server.server.first("users", "uid", "2"));
			user.put("uid", u[0]);
			user.put("nickname", u[1]);
			server.server.table("users").add(user);
		}
		// Each call adds a row from Ann and then retargets it, giving fids 1 to 3 for Bob, Cat and
		// Dan in that order.
		for (String uid : new String[] { "2", "3", "4" }) {
			friends().put("frienduid", uid);
		}
		ListView list = friendsTab("1", 3);
		AlertDialog[] confirm = new AlertDialog[2];
		// Both deletes are confirmed before either reply arrives.
		for (int row = 0; row < 2; row++) {
			list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
			confirm[row] = (AlertDialog) ShadowDialog.getLatestDialog();
			confirm[row].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		// Runs main-looper tasks one at a time, at most 1000, until the first dialog has closed.
		for (int i = 0; i < 1000 && confirm[0].isShowing(); i++) {
			shadowOf(Looper.getMainLooper()).runOneTask(); // Bob's delete goes out
		}
		// Polls for up to about 2 seconds until the server has removed one row.
		for (int i = 0; i < 100 && server.server.table("friends").size() != 2; i++) {
			Thread.sleep(20);
		}
		Thread.sleep(300); // its reply waits in the queue: Cat's delete goes out first, then the replies come in order
		waitFor(() -> server.server.table("friends").size() == 1 && list.getAdapter().getCount() == 1);
		// Only Dan remains on both sides, so each reply removed the friend it was sent for.
		assertEquals("4", server.server.table("friends").get(0).get("frienduid"));
		assertEquals("Dan", nickname(list, 0));
	}

	@Test
	public void searchByMobileAndAskOnce() throws Exception {
		logInAs("1");
		prefs("setting").edit().putString("mobile", ANN).commit();
		// An empty number, the user's own saved mobile and an unknown number are each answered
		// with their own toast.
		SearchFriends search = search("");
		assertEquals(str(R.string.friendaccountnull), toastAfterClick(search, R.id.friend_serch));
		type(search, R.id.searchfriends_et, ANN);
		assertEquals(str(R.string.cannotaddyourself), toastAfterClick(search, R.id.friend_serch));
		type(search, R.id.searchfriends_et, "13900000000");
		assertEquals(str(R.string.cantfindf), toastAfterClick(search, R.id.friend_serch));

		type(search, R.id.searchfriends_et, BOB);
		search.findViewById(R.id.friend_serch).performClick();
		waitFor(() -> search.findViewById(R.id.searchfriends_ll).getVisibility() == View.VISIBLE);
		assertEquals("Bob", ((TextView) search.findViewById(R.id.searchfriendsnickname_tv)).getText().toString());
		assertEquals(str(R.string.applaysuccess), toastAfterClick(search, R.id.addnewfriends_btn));
		// A new request is stored with status "0" until it is accepted.
		assertEquals("0", server.server.first("friends", "frienduid", "2").get("status"));

		SearchFriends again = search(BOB);
		again.findViewById(R.id.friend_serch).performClick();
		waitFor(() -> again.findViewById(R.id.searchfriends_ll).getVisibility() == View.VISIBLE);
		Button add = again.findViewById(R.id.addnewfriends_btn);
		add.performClick();
		// Adding again from a fresh search only relabels the button as applyed; no second row is
		// created.
		waitFor(() -> add.getText().toString().equals(str(R.string.applyed)));
		assertEquals(1, server.server.table("friends").size());
	}

	@Test
	public void anAcceptedRequestMakesFriendsOfBoth() throws Exception {
		logInAs("1");
		SearchFriends search = search(BOB);
		search.findViewById(R.id.friend_serch).performClick();
		waitFor(() -> search.findViewById(R.id.searchfriends_ll).getVisibility() == View.VISIBLE);
		toastAfterClick(search, R.id.addnewfriends_btn);

		logInAs("2");
		AddNewFriends requests = start(AddNewFriends.class, new Intent());
		ListView list = requests.findViewById(R.id.addnewfriends_lv);
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		// Tapping the request shows the ok label at once, while the server's status turns "1"
		// asynchronously.
		list.performItemClick(row, 0, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.addnewfriendscellok_tv).getVisibility());
		waitFor(() -> "1".equals(server.server.first("friends", "fid", "1").get("status")));

		assertEquals("Ann", nickname(friendsTab("2", 1), 0));
		assertEquals("Bob", nickname(friendsTab("1", 1), 0));
		// Once the two are friends, searching for Bob again reports added.
		assertEquals(str(R.string.added), toastAfterClick(search(BOB), R.id.friend_serch));
	}

	@Test
	public void theChatPagesOlderMessagesAndSends() throws Exception {
		String fid = (String) friends().get("fid");
		// Senders alternate between Ann and Bob, and each createtime minute equals i, so a higher
		// i is a newer message.
		for (int i = 1; i <= 25; i++) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("fid", fid);
			m.put("senderid", i % 2 == 0 ? "1" : "2");
			m.put("msg", "message " + i);
			m.put("createtime", String.format("2016-03-01 10:%02d:00", i));
			server.server.table("friendmsg").add(m);
		}
		logInAs("1");
		Intent intent = new Intent().putExtra("gfriendsname", "Bob").putExtra("fid", fid).putExtra("photo", "2.jpg")
				.putExtra("frienduid", "2");
		GLeaveMsg chat = start(GLeaveMsg.class, intent);
		PullToRefreshListView pull = chat.findViewById(R.id.msg_list_view);
		ListView list = pull.getRefreshableView();
		// The first page holds 20 messages, with message 25 at row 0.
		waitFor(() -> list.getAdapter().getCount() == 20);
		assertEquals("message 25", msg(list, 0));
		// Selecting row 0 and letting a second pass puts the list at its top, so the drag below
		// counts as a pull to refresh.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pullDown(pull);
		// After the pull, all 25 messages are loaded and message 1 is at row 24.
		waitFor(() -> list.getAdapter().getCount() == 25);
		assertEquals("message 1", msg(list, 24));

		// An empty input is refused with messagemull before anything is sent.
		assertEquals(str(R.string.messagemull), toastAfterClick(chat, R.id.sendmsg_btn));
		type(chat, R.id.input_text, "see you at six");
		assertEquals(str(R.string.messagesendok), toastAfterClick(chat, R.id.sendmsg_btn));
		// The sent message is added at row 25, after the loaded history.
		assertEquals("see you at six", msg(list, 25));

		logInAs("2");
		ListView bobs = ((PullToRefreshListView) start(GLeaveMsg.class, intent).findViewById(R.id.msg_list_view))
				.getRefreshableView();
		waitFor(() -> bobs.getAdapter().getCount() == 20);
		// Bob's freshly opened chat shows the new message first.
		assertEquals("see you at six", msg(bobs, 0));
	}

	private static String msg(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.feedbackcontent_tv)).getText()
				.toString();
	}

	/** A finger pulls the list down from its top. */
	private static void pullDown(View pull) {
		long t = SystemClock.uptimeMillis();
		// All events share x 50; y goes from 10 to 40 to 400, and the finger lifts at 400, a drag
		// of 390 pixels.
		float[] ys = { 10, 40, 400, 400 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			// Events are spaced 50 ms apart from one shared down time, since obtain takes the down
			// time, event time, action, x, y and meta state.
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 50, ys[i], 0));
		}
	}
}
