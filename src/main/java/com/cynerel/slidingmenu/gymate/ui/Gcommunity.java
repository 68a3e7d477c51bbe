/*
 * Shows the community screen: a banner carousel, the top two health articles fetched from the
 * server and, when the server's membership flag is 0, a list of the user's clubs. The stored user
 * id is read once when the view is built. Each onResume clears the club list and sends both
 * requests, and their responses fill articleListCells and myclublistCells in whatever order they
 * arrive. Taps on the article slots and on club rows read those same lists by index to fill the
 * extras of the activity they open, so a tap can only act on data a response has already stored.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.ArticleListCell;
import com.cynerel.slidingmenu.gymate.adapter.MyClubInfoListAdapter;
import com.cynerel.slidingmenu.gymate.adapter.MyClubInfoListCell;
import com.cynerel.slidingmenu.gymate.adapter.VideoListCell;
import com.cynerel.slidingmenu.gymate.bean.ArticleListBean;
import com.cynerel.slidingmenu.gymate.bean.MyClubBean;
import com.cynerel.slidingmenu.gymate.ui.myclub.TabclubActivity;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;
import com.cynerel.slidingmenu.gymate.view.Kanner;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class Gcommunity extends Fragment implements View.OnClickListener {

	private TextView articletv;
	private List<VideoListCell> listCells = new ArrayList<VideoListCell>();
	/**
	 * Article rows from the last top-advice response; only indexes 0 and 1 are shown and opened,
	 * by the two article slots.
	 */
	private List<ArticleListCell> articleListCells = new ArrayList<ArticleListCell>();
	private ListView moreclublv;
	private Kanner ads;
	private RelativeLayout club_rl;
	private String healthadviceid, healthname, photo;
	private LinearLayout gclub_ll;
	/**
	 * User id sent to the membership request; it holds "0" when no id has been saved under
	 * "userid3".
	 */
	private String useruid;
	private MyClubInfoListAdapter myclubadapter;
	/**
	 * Backing list for the club adapter; the row click handler indexes into this same list, so it
	 * must stay in step with what the ListView shows.
	 */
	private List<MyClubInfoListCell> myclublistCells = new ArrayList<MyClubInfoListCell>();
	private ListView myclubelv;
	private ImageView Gcommunityhealthname_iv;
	private TextView Gcommunityhealthname_tv;
	private ImageView Gcommunityhealthname_iv2;
	private TextView Gcommunityhealthname_tv2;
	private ImageView wightdivide;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.frag_community, null);
		SharedPreferences pref = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
		// Read once per view creation, so an id saved later is only picked up when the view is
		// inflated again.
		useruid = pref.getString("userid3", "0");
		initView(fragmentView);
		return fragmentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Emptying the list and notifying the adapter removes stale club rows while the new
		// membership request is still pending; the adapter is null until the first flag-0 response
		// has built it.
		myclublistCells.clear();
		if (myclubadapter != null) {
			myclubadapter.notifyDataSetChanged();
		}
		// Both requests run at the same time and write to separate lists, so neither depends on
		// the other finishing first.
		IsMember();
		asynchttpGetTopadvice();
	}

	private void initView(View fragmentView) {
		gclub_ll = (LinearLayout) fragmentView.findViewById(R.id.gclub_ll);
		myclubelv = (ListView) fragmentView.findViewById(R.id.myclub_lv);
		myclubelv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
				Intent intentclub = new Intent(getActivity(), TabclubActivity.class);
				// paramInt is the tapped row's position, used directly as the index into
				// myclublistCells for the club's ids, logo URL and name.
				intentclub.putExtra("comid", myclublistCells.get(paramInt).getComid());
				intentclub.putExtra("branchid", myclublistCells.get(paramInt).getBranchid());
				intentclub.putExtra("imgurl", myclublistCells.get(paramInt).getImgUrl());
				intentclub.putExtra("comname", myclublistCells.get(paramInt).getClubname1());
				startActivity(intentclub);
			}
		});
		wightdivide = (ImageView) fragmentView.findViewById(R.id.wightdivide);
		club_rl = (RelativeLayout) fragmentView.findViewById(R.id.club_rl);
		club_rl.setOnClickListener(this);
		articletv = (TextView) fragmentView.findViewById(R.id.gcommunityarticle_tv);
		articletv.setOnClickListener(this);
		Gcommunityhealthname_iv = (ImageView) fragmentView.findViewById(R.id.Gcommunityhealthname_iv);
		Gcommunityhealthname_iv.setOnClickListener(this);
		Gcommunityhealthname_tv = (TextView) fragmentView.findViewById(R.id.Gcommunityhealthname_tv);

		Gcommunityhealthname_iv2 = (ImageView) fragmentView.findViewById(R.id.Gcommunityhealthname_iv2);
		Gcommunityhealthname_iv2.setOnClickListener(this);
		Gcommunityhealthname_tv2 = (TextView) fragmentView.findViewById(R.id.Gcommunityhealthname_tv2);
		ads = (Kanner) fragmentView.findViewById(R.id.ads);

		// The carousel shows three bundled drawables and does not depend on any server data.
		int[] imagesRes = new int[] { R.drawable.banner1, R.drawable.banner2, R.drawable.banner3 };
		ads.setImagesRes(imagesRes);
	}

	private void asynchttpGetTopadvice() {
		// Asks the server for the top articles; only a successful response does anything, and a
		// failure leaves the slots as they were.
		RequestParams params = new RequestParams();
		params.put("top", "1");
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmadvicetopget.php"), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						dealArticleData(content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}

	/**
	 * Data processing
	 * 
	 * @param content
	 */
	private void dealArticleData(String content) {
		// The bean carries parallel lists, and row i takes element i of adviceid, healthname and
		// photo. The loop runs to the size of adviceid, so the other two lists must be at least
		// that long.
		ArticleListBean articleListBean = new Gson().fromJson(content, ArticleListBean.class);
		articleListCells.clear();
		for (int i = 0; i < articleListBean.getAdviceid().size(); i++) {
			articleListCells.add(new ArticleListCell(articleListBean.getAdviceid().get(i), articleListBean
					.getHealthname().get(i), articleListBean.getPhoto().get(i)));
		}
		Log.i("aaa", articleListCells.toString());
		// Slot one is filled only when there is at least one article and slot two only when there
		// are at least two; with one article, slot two keeps its earlier content.
		if (articleListCells.size() > 0) {
			// The photo field is a relative path that is appended to the site root to form the
			// image URL.
			ShowImage.ShowImage(Gcommunityhealthname_iv, "http://203.0.113.10/mobile.app.example/public_html/"
					+ articleListCells.get(0).getPhoto().toString());
			Gcommunityhealthname_tv.setText(articleListCells.get(0).getHealthname().toString());
		}
		if (articleListCells.size() > 1) {
			ShowImage.ShowImage(Gcommunityhealthname_iv2, "http://203.0.113.10/mobile.app.example/public_html/"
					+ articleListCells.get(1).getPhoto().toString());
			Gcommunityhealthname_tv2.setText(articleListCells.get(1).getHealthname().toString());
		}
	}

	/*
	 * 判断是否加入过俱乐部
	 */
	private void IsMember() {
		// Asks the server whether the user id belongs to any club; the reply's flag decides which
		// part of the layout is shown.
		AsyncHttpClient asyhttp = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", useruid);
		asyhttp.post(MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmmemberjd.php"), params,
				new AsyncHttpResponseHandler() {
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					MyClubBean myClubBean = new Gson().fromJson(response, MyClubBean.class);
					// Flag 1 makes the divider INVISIBLE (4) and removes the club block entirely
					// with GONE (8). Flag 0 makes both VISIBLE (0) and fills the list. Any other
					// flag leaves the views unchanged.
					if (myClubBean.getFlag() == 1) {
						wightdivide.setVisibility(4);
						gclub_ll.setVisibility(8);
					} else if (myClubBean.getFlag() == 0) {
						wightdivide.setVisibility(0);
						gclub_ll.setVisibility(0);
						myclublistCells.clear();
						// Row i takes element i of each of the five parallel lists, and the loop
						// runs to the size of branch_name.
						for (int i = 0; i < myClubBean.getBranch_name().size(); i++) {
							myclublistCells.add(new MyClubInfoListCell(myClubBean.getCom_logo().get(i), myClubBean
									.getCom_name().get(i), myClubBean.getBranch_name().get(i), myClubBean.getComid()
									.get(i), myClubBean.getBranchid().get(i)));
						}
						// A fresh adapter is attached on every flag-0 reply, so the field onResume
						// notifies always refers to the adapter currently shown.
						myclubadapter = new MyClubInfoListAdapter(getActivity(), R.layout.myclubinfo, myclublistCells);
						myclubelv.setAdapter(myclubadapter);
						myclubadapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					// A parse failure or missing list is only logged, which leaves the layout as
					// it was before the reply.
					e.printStackTrace();
				}
			}

			public void onFailure(Throwable error) {
				super.onFailure(error);
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.club_rl:
			intent = new Intent(getActivity(), GclubActivity.class);
			startActivity(intent);
			break;
		case R.id.gcommunityarticle_tv:
			intent = new Intent(getActivity(), HealthAdvice.class);
			startActivity(intent);
			break;
		// jump next article details
		case R.id.Gcommunityhealthname_iv:
			// Each slot opens its article only once a response has filled that index; otherwise
			// the tap is ignored.
			if (articleListCells.size() < 1) {
				break;
			}
			intent = new Intent(getActivity(), ArticleDetail.class);
			intent.putExtra("adviceid", articleListCells.get(0).getAdviceid());
			intent.putExtra("photo", articleListCells.get(0).getPhoto());
			intent.putExtra("healthname", articleListCells.get(0).getHealthname());
			intent.putExtra("create_at", articleListCells.get(0).getCreated_at());
			Log.i("photo", photo + healthadviceid);
			startActivity(intent);
			break;
		case R.id.Gcommunityhealthname_iv2:
			// Same guard as above for the second slot, which needs at least two articles, for
			// example a reply that held only one.
			if (articleListCells.size() < 2) {
				break;
			}
			intent = new Intent(getActivity(), ArticleDetail.class);
			intent.putExtra("adviceid", articleListCells.get(1).getAdviceid());
			intent.putExtra("photo", articleListCells.get(1).getPhoto());
			intent.putExtra("healthname", articleListCells.get(1).getHealthname());
			intent.putExtra("create_at", articleListCells.get(1).getCreated_at());
			Log.i("photo", photo + healthadviceid);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
