/*
 * Drives TabMainActivity and the club screens under Robolectric against a ServerRule whose tables
 * the tests seed, mutate and inspect directly. Every test begins in signedIn, which adds users 7
 * and 8 and stores uid 7 in the "setting" prefs before the activity is built; as() later switches
 * the user by rewriting that same pref before the next screen is started. The helpers chain:
 * community() opens the tab, myClub() follows its club list into TabclubActivity, page() reads
 * whichever fragment that screen is showing, and qr() decodes the member card's QR bitmap.
 * Asynchronous loads are awaited with waitFor before views are read, and toasts are matched by
 * counting them before and after an action.
 */
package com.cynerel.slidingmenu.gymate.ui;

import static com.cynerel.slidingmenu.gymate.Screens.next;
import static com.cynerel.slidingmenu.gymate.Screens.prefs;
import static com.cynerel.slidingmenu.gymate.Screens.start;
import static com.cynerel.slidingmenu.gymate.Screens.str;
import static com.cynerel.slidingmenu.gymate.Screens.toastAfterClick;
import static com.cynerel.slidingmenu.gymate.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.TabMainActivity;
import com.cynerel.slidingmenu.gymate.ui.myclub.TabclubActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import gymate.server.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

/** Clubs, membership, classes and coaches, from the community tab of TabMainActivity, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ClubsTest {
	/**
	 * JUnit builds a new test instance for each test method, so each test gets its own ServerRule;
	 * its tables are reached through server.server.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Kept beside the activity so a test can pause and resume it to force the community tab to
	 * reload.
	 */
	private ActivityController<TabMainActivity> controller;
	private TabMainActivity main;

	@Before
	public void signedIn() {
		// Users and the signed-in uid must exist before setup() runs the activity's lifecycle, so
		// that the first screens load as user 7.
		user("7", "ann");
		user("8", "bob");
		as("7");
		controller = Robolectric.buildActivity(TabMainActivity.class, new Intent()).setup();
		main = controller.get();
	}

	/**
	 * Rows are plain maps that stay in the table by reference, so a test can edit them afterwards,
	 * as the photo test does with user 7.
	 */
	private void user(String uid, String nickname) {
		Map<String, Object> u = new LinkedHashMap<>();
		u.put("uid", uid);
		u.put("nickname", nickname);
		server.server.table("users").add(u);
	}

	private static void as(String uid) {
		prefs("setting").edit().putString("userid3", uid).commit();
	}

	/**
	 * Clicking the tab posts a fragment transaction; idling the main looper commits it, so
	 * findFragmentById returns the community fragment and not null.
	 */
	private View community() {
		main.findViewById(R.id.tab_menu_community_iv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.main_activity_content_fl).getView();
	}

	/** Applies for branch 1 as the club list opens ClubIntroduce for a non-member. */
	private ClubIntroduce join() throws Exception {
		// The extras are the ones the club list sends for a branch the user has not joined, with
		// memberflag 0; the apply button must answer with the applaysuccess toast.
		ClubIntroduce club = start(ClubIntroduce.class, new Intent().putExtra("comid", "1").putExtra("branchid", "1")
				.putExtra("clubname", "Gymate Fitness").putExtra("memberflag", 0));
		assertEquals(str(R.string.applaysuccess), toastAfterClick(club, R.id.login_or_apply_iv));
		return club;
	}

	/** The member's club screen, opened from the community tab's first club. */
	private TabclubActivity myClub() throws Exception {
		// Requires join() first, since only a member has a row in myclub_lv; clicking row 0 queues
		// a TabclubActivity intent, which is then started by hand.
		AdapterView<?> clubs = community().findViewById(R.id.myclub_lv);
		waitFor(() -> clubs.getCount() == 1);
		clubs.performItemClick(null, 0, 0);
		return start(TabclubActivity.class, next(main, TabclubActivity.class));
	}

	private static View page(TabclubActivity club) {
		// The team-class and sign-in buttons swap the fragment in frame_content, so the looper is
		// idled to commit the swap before the frame is read through the framework fragment
		// manager.
		shadowOf(Looper.getMainLooper()).idle();
		return club.getFragmentManager().findFragmentById(R.id.frame_content).getView();
	}

	/** The member card's QR code, read back from the card. */
	private static String qr(View card) throws Exception {
		// Assumes the card's bitmap is at least 500 by 500, because getPixels reads a 500x500
		// block from the top-left corner with a stride of 500; the pixels are then binarised and
		// decoded with ZXing.
		Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qrcode_iv)).getDrawable()).getBitmap();
		int[] pixels = new int[500 * 500];
		qr.getPixels(pixels, 0, 500, 0, 0, 500, 500);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(500, 500, pixels))))
				.getText();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** A row of a list as its adapter shows it. */
	private static View row(AdapterView<?> list, int position) {
		// Passing a null convertView makes the adapter build a fresh row from its current data, so
		// the check does not depend on the list having been laid out.
		return list.getAdapter().getView(position, null, list);
	}

	private static <T extends Activity> T click(Activity from, AdapterView<?> list, int position, Class<T> screen)
			throws Exception {
		// The position doubles as the row id; the started screen is the one whose intent the click
		// queued.
		list.performItemClick(null, position, position);
		return start(screen, next(from, screen));
	}

	private static String toastAfter(Runnable action) throws Exception {
		// The count is taken before the action so that an earlier toast cannot satisfy the wait;
		// the text returned is that of the latest toast.
		int shown = ShadowToast.shownToastCount();
		action.run();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void communityTabShowsTopArticlesMyClubsAndTheClubList() throws Exception {
		// Joining first gives the "my clubs" list exactly one entry, branch 1.
		join();
		View tab = community();
		waitFor(() -> text(tab, R.id.Gcommunityhealthname_tv2).equals("Vegetables fill half the plate"));
		assertEquals("Walking: the easiest start", text(tab, R.id.Gcommunityhealthname_tv));
		tab.findViewById(R.id.Gcommunityhealthname_iv).performClick();
		// The first article's image opens ArticleDetail for advice 5.
		assertEquals("5", next(main, ArticleDetail.class).getStringExtra("adviceid"));

		AdapterView<?> mine = tab.findViewById(R.id.myclub_lv);
		waitFor(() -> mine.getCount() == 1);
		assertEquals("Gymate Fitness", text(row(mine, 0), R.id.clubname1_tv));
		assertEquals("Downtown", text(row(mine, 0), R.id.clubname2_tv));
		mine.performItemClick(null, 0, 0);
		Intent club = next(main, TabclubActivity.class);
		assertEquals("1", club.getStringExtra("branchid"));
		assertEquals("Gymate Fitness", club.getStringExtra("comname"));
		row(mine, 0).findViewById(R.id.clubpic_iv).performClick();
		// The picture in a member's row opens the introduction with memberflag 1, in contrast to
		// the 0 sent for a non-member.
		assertEquals(1, next(main, ClubIntroduce.class).getIntExtra("memberflag", -1));

		tab.findViewById(R.id.club_rl).performClick();
		GclubActivity clubs = start(GclubActivity.class, next(main, GclubActivity.class));
		AdapterView<?> all = clubs.findViewById(R.id.clublist_lv);
		// Two branches exist: row 0 is branch 1, which user 7 has joined (flag 1), and row 1 is
		// branch 2, which they have not (flag 0).
		waitFor(() -> all.getCount() == 2);
		assertEquals("8 River Road", text(row(all, 1), R.id.clubname2_tv));
		all.performItemClick(null, 0, 0);
		assertEquals(1, next(clubs, ClubIntroduce.class).getIntExtra("memberflag", -1));
		all.performItemClick(null, 1, 1);
		Intent other = next(clubs, ClubIntroduce.class);
		assertEquals("2", other.getStringExtra("branchid"));
		assertEquals(0, other.getIntExtra("memberflag", -1));
	}

	@Test
	public void clubProfileServicesCoachesAndApplyingForMembership() throws Exception {
		View tab = community();
		// Before joining, the "my clubs" section is hidden.
		waitFor(() -> tab.findViewById(R.id.gclub_ll).getVisibility() == View.GONE);
		tab.findViewById(R.id.club_rl).performClick();
		GclubActivity clubs = start(GclubActivity.class, next(main, GclubActivity.class));
		AdapterView<?> all = clubs.findViewById(R.id.clublist_lv);
		waitFor(() -> all.getCount() == 2);
		ClubIntroduce club = click(clubs, all, 0, ClubIntroduce.class);
		AdapterView<?> services = club.findViewById(R.id.clubintroduceserver_lv);
		AdapterView<?> coaches = club.findViewById(R.id.clubintroducecoach_lv);
		waitFor(() -> coaches.getCount() == 2);
		assertTrue(text(club, R.id.clubintroduceinfo_tv).startsWith("A fitness club"));
		assertEquals(2, services.getCount());

		ClubIntroduceServerItem service = click(club, services, 0, ClubIntroduceServerItem.class);
		assertEquals("Swimming", text(service, R.id.clubintroduceserveritem_tv));
		AdapterView<?> details = service.findViewById(R.id.clubintroduceserveritem_lv);
		waitFor(() -> details.getCount() == 2);

		CoachDetailInfo coach = click(club, coaches, 0, CoachDetailInfo.class);
		waitFor(() -> text(coach, R.id.coachdetailmotto_tv).equals("Train hard, rest well."));
		assertEquals("Strength and fat loss.", text(coach, R.id.coachdetailadv_tv));

		// One application flips the button label to applayed, and the coach screen opened earlier
		// then reports the same state instead of applying again.
		assertEquals(str(R.string.applaysuccess), toastAfterClick(club, R.id.login_or_apply_iv));
		assertEquals(str(R.string.applayed), text(club, R.id.login_or_apply_iv));
		assertEquals(str(R.string.applayed), toastAfterClick(coach, R.id.orderclass_or_applybemember_btn));
		// The server records user 7's membership with card id "1".
		assertEquals("1", server.server.first("members", "uid", "7").get("cardid"));

		// Pausing and resuming the activity makes the tab reload, after which it shows the joined
		// club and unhides gclub_ll.
		controller.pause().resume();
		AdapterView<?> mine = tab.findViewById(R.id.myclub_lv);
		waitFor(() -> mine.getCount() == 1);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.gclub_ll).getVisibility());

		// A second member's card number is checked both as the card's text and as the content of
		// its QR code.
		as("8");
		join();
		TabclubActivity second = start(TabclubActivity.class, new Intent().putExtra("comid", "1").putExtra("branchid", "1"));
		View card = page(second);
		waitFor(() -> text(card, R.id.gmyclubnumber_tv).equals("GM-0003"));
		assertEquals("GM-0003", qr(card));
	}

	@Test
	public void memberCardGroupClassesSignInRecords() throws Exception {
		join();
		// Gives user 7 the id of the first photo the server holds, so the card has an image to
		// load.
		server.server.first("users", "uid", "7").put("photo", server.server.photos.keySet().iterator().next());
		TabclubActivity club = myClub();
		View card = page(club);
		waitFor(() -> text(card, R.id.gmyclubnumber_tv).equals("GM-0001"));
		assertEquals("ann", text(card, R.id.membername_tv));
		// the member's photo loads beside the QR code, not over it
		waitFor(() -> ((ImageView) card.findViewById(R.id.photourl_iv)).getDrawable() != null);
		// Balance, check-in count and next class come from the server's seeded membership data.
		assertEquals("12", text(card, R.id.classbalance_tv));
		assertEquals("1", text(card, R.id.created_at_tv));
		assertEquals("Yoga", text(card, R.id.classname_tv));
		assertEquals("GM-0001", qr(card));

		card.findViewById(R.id.gmyclubclass_iv).performClick();
		// The timetable intent is kept and only started later, after the Spinning booking exists.
		Intent timetable = next(club, Gclass.class);
		card.findViewById(R.id.my_vip_information).performClick();
		MyVipInformationClass vip = start(MyVipInformationClass.class, next(club, MyVipInformationClass.class));
		waitFor(() -> text(vip, R.id.cardsalemanname_tv).equals("ChenYu"));
		assertEquals("Annual card", text(vip, R.id.cardtype_tv));

		club.findViewById(R.id.team_class_btn).performClick();
		View classes = page(club);
		AdapterView<?> today = classes.findViewById(R.id.gclass_iv);
		// getDayOfWeek().getValue() runs from 1 for Monday to 7 for Sunday; odd and below 6 means
		// Monday, Wednesday or Friday, which list 3 classes, and every other day lists 2. For
		// example, Wednesday is 3 and expects 3 rows, while Saturday is 6 and expects 2.
		int weekday = LocalDate.now().getDayOfWeek().getValue();
		waitFor(() -> today.getCount() == (weekday % 2 == 1 && weekday < 6 ? 3 : 2));
		assertEquals("Spinning", text(row(today, 1), R.id.classname_tv));
		// The same Spinning intent is reused below, so that user 8 opens the very class user 7 has
		// just joined.
		today.performItemClick(null, 1, 1);
		Intent spinning = next(club, ClassInfoActivity.class);
		ClassInfoActivity signUp = start(ClassInfoActivity.class, spinning);
		waitFor(() -> text(signUp, R.id.activity_class_info_tv_joiner_sum).equals(str(R.string.participants) + "(0)"));
		assertEquals(str(R.string.applaysuccess), toastAfterClick(signUp, R.id.activity_class_info_btn_apply_join));
		// A second tap by the same member is answered with applayed rather than a second booking.
		assertEquals(str(R.string.applayed), toastAfterClick(signUp, R.id.activity_class_info_btn_apply_join));
		as("8");
		ClassInfoActivity full = start(ClassInfoActivity.class, spinning);
		waitFor(() -> text(full, R.id.activity_class_info_tv_joiner_sum).equals(str(R.string.participants) + "(1)"));
		// With one participant the class refuses user 8 with applayerror; the pref is then set
		// back to user 7 for the rest of the test.
		assertEquals(str(R.string.applayerror), toastAfterClick(full, R.id.activity_class_info_btn_apply_join));
		as("7");

		Gclass week = start(Gclass.class, timetable);
		AdapterView<?> days = week.findViewById(R.id.gclassdate_lv);
		AdapterView<?> list = week.findViewById(R.id.gclass_iv);
		// Day 0 of the week list loads that day's classes; row 1 shows the class as full and shows
		// user 7's own booking marker.
		days.performItemClick(null, 0, 0);
		waitFor(() -> list.getCount() > 1);
		assertTrue(text(row(list, 1), R.id.class_state_number_tv).startsWith(str(R.string.classfull)));
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.classmystate_tv).getVisibility());

		// The icon on the classes page opens the list of classes the member has booked, led by
		// Spinning.
		classes.findViewById(R.id.gmyclubclass_iv).performClick();
		Gmyattendclass attend = start(Gmyattendclass.class, next(club, Gmyattendclass.class));
		AdapterView<?> booked = attend.findViewById(R.id.myattendclass_lv);
		waitFor(() -> booked.getAdapter() != null);
		assertEquals("Spinning", text(row(booked, 0), R.id.classname_tv));

		club.findViewById(R.id.train_sign_btn).performClick();
		AdapterView<?> records = page(club).findViewById(R.id.trainsign_lv);
		waitFor(() -> records.getAdapter() != null);
		// Row 0 is already signed and has no button; row 1 still has one.
		View unsigned = row(records, 1).findViewById(R.id.trainsign_confirm_btn);
		assertEquals(View.GONE, row(records, 0).findViewById(R.id.trainsign_confirm_btn).getVisibility());
		assertEquals("签到成功", toastAfter(unsigned::performClick));
		assertEquals(View.GONE, unsigned.getVisibility());
		// A row rebuilt from the adapter hides the button too, so the signed state is held in the
		// adapter's data and not only in the clicked view.
		assertEquals(View.GONE, row(records, 1).findViewById(R.id.trainsign_confirm_btn).getVisibility());

		// Gmyclub shows the card data directly; after the sign-in above, the count reads 2 where
		// the card first showed 1.
		Gmyclub twin = start(Gmyclub.class, new Intent().putExtra("comid", "1").putExtra("branchid", "1"));
		waitFor(() -> text(twin, R.id.nextclassname_tv).equals("Spinning"));
		assertEquals("2", text(twin, R.id.created_at_tv));
	}

	@Test
	public void myCoachAndBookingCancellingAndAcceptingSessions() throws Exception {
		join();
		TabclubActivity club = myClub();
		View card = page(club);
		waitFor(() -> text(card, R.id.gmyclubnumber_tv).equals("GM-0001"));
		// The reserve button leads to Gmycoach, with the member's own coach at the top and the
		// remaining coaches in morecoach_lv.
		card.findViewById(R.id.reserve_btn).performClick();
		Gmycoach coaches = start(Gmycoach.class, next(club, Gmycoach.class));
		AdapterView<?> others = coaches.findViewById(R.id.morecoach_lv);
		waitFor(() -> others.getCount() == 1);
		assertEquals("LiNa", text(coaches, R.id.gmycoachname_tv));
		assertEquals("WangLei", text(row(others, 0), R.id.coachname_tv));
		coaches.findViewById(R.id.activity_my_coach_rl).performClick();
		CoachInfoActivity coach = start(CoachInfoActivity.class, next(coaches, CoachInfoActivity.class));
		waitFor(() -> text(coach, R.id.coach_motto_tv).equals("Train hard, rest well."));
		coach.findViewById(R.id.coach_reservation_class_tv).performClick();
		// Booking from the coach page passes the coach's id as coachId.
		Intent booking = next(coach, ReservationClass.class);
		assertEquals("1", booking.getStringExtra("coachId"));

		as("8");
		// late is loaded as user 8 before any booking, so its grid still offers slot 2 after mine
		// takes it.
		ReservationClass late = slots(booking);
		as("7");
		ReservationClass mine = slots(booking);
		assertEquals(str(R.string.apointok), book(mine, 2));
		// The server refuses the stale choice with coachisappointed, but slot 6 is still free for
		// late.
		assertEquals(str(R.string.coachisappointed), book(late, 2));
		assertEquals(str(R.string.apointok), book(late, 6));
		mine = slots(booking);
		// A freshly loaded grid knows slot 6 is taken, so tapping it only toasts chooseothertime.
		assertEquals(str(R.string.chooseothertime), tap(mine, 6));

		// Tapping one's own booked slot opens a confirmation dialog; accepting cancels the booking
		// and leaves only late's appointment.
		tap(mine, 2);
		assertEquals(str(R.string.cancelok), answer(AlertDialog.BUTTON_POSITIVE));
		assertEquals(1, server.server.table("appointments").size());

		// A pending request with status "2" is seeded for today at 15:00 with coach 1, and the map
		// is kept to read its status back.
		Map<String, Object> asked = new LinkedHashMap<>();
		asked.put("caid", server.server.newId("appointments"));
		asked.put("uid", "7");
		asked.put("coach_buid", "1");
		asked.put("appoint_time", LocalDate.now() + " 15:00:00");
		asked.put("status", "2");
		server.server.table("appointments").add(asked);
		// Tapping slot 10 on a fresh grid opens the dialog for that request; accepting it changes
		// the kept map's status to "3".
		tap(slots(booking), 10);
		assertEquals(str(R.string.agreed), answer(AlertDialog.BUTTON_POSITIVE));
		assertEquals("3", asked.get("status"));
	}

	/** The booking screen with today's slots shown. */
	private static ReservationClass slots(Intent booking) throws Exception {
		ReservationClass screen = start(ReservationClass.class, booking);
		AdapterView<?> grid = screen.findViewById(R.id.reserve_class_time_to_select_gv);
		// More than 10 children are needed so that getChildAt can reach index 10, the highest slot
		// the tests tap.
		waitFor(() -> grid.getChildCount() > 10);
		return screen;
	}

	private static String tap(ReservationClass screen, int position) throws Exception {
		AdapterView<?> grid = screen.findViewById(R.id.reserve_class_time_to_select_gv);
		int shown = ShadowToast.shownToastCount();
		// The real child view is passed so that the grid's listener gets the slot's view and not
		// null; the looper is then idled so any toast from the tap is shown.
		grid.performItemClick(grid.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null when the tap raised no toast, as when selecting a free slot.
		return ShadowToast.shownToastCount() > shown ? ShadowToast.getTextOfLatestToast() : null;
	}

	private static String book(ReservationClass screen, int position) throws Exception {
		tap(screen, position);
		// A free slot is selected first, and then the confirm control is pressed.
		return toastAfter(() -> screen.findViewById(R.id.mymedalshare_iv01).performClick());
	}

	private static String answer(int button) throws Exception {
		// Acts on the most recent alert dialog, the one the preceding slot tap opened.
		return toastAfter(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick());
	}
}
