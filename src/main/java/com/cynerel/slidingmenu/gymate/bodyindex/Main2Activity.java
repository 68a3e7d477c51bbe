/*
 * Hosts the 30-page body index ViewPager and keeps three indicators in step with it: a row of 30
 * dots, two tabs that split pages 0–21 from 22–29, and a touchable 30-item slide bar with a name
 * label centred over the selected item. Swipes reach setSlideBarPosition through onPageSelected.
 * Slide-bar touches call setSlideBarPosition and then move the pager. gender, height and the
 * HistoryBean from the launching intent are public fields that page fragments such as
 * FragmentWeight read, so onCreate sets them before initView builds the pager.
 */
package com.cynerel.slidingmenu.gymate.bodyindex;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.bean.HistoryBean;

import java.util.ArrayList;
import java.util.List;

public class Main2Activity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    //当前的viewpager位置
    private int currentPosition = 0;
    /**
     * Full display width in pixels, used to find the slide bar's left offset when centring tvName.
     */
    int screenWidth;

    /**
     * Read from the setting preferences in onCreate, each defaulting to "0". FragmentWeight parses
     * height and compares gender with "0" and "1".
     */
    public String gender;
    public String userage;
    public String height;
    public String weight;
    public String water;
    public String fat;
    public String bmi;
    public String visceralfat;
    public String muscle;
    public String bone;
    public String protein;
    public String bodyage;
    public String bmr;
    /**
     * One dot per page. Index i matches pager page i, slide item i and names[i], so these
     * collections need equal lengths for the shared indices to stay valid.
     */
    int[] ivnames = new int[]{R.id.dot1, R.id.dot2, R.id.dot3, R.id.dot4, R.id.dot5, R.id.dot6, R.id.dot7, R.id.dot8, R.id.dot9, R.id.dot10, R.id.dot11, R.id.dot12, R.id.dot13, R.id.dot14, R.id.dot15, R.id.dot16, R.id.dot17, R.id.dot18, R.id.dot19, R.id.dot20, R.id.dot21, R.id.dot22, R.id.dot23, R.id.dot24, R.id.dot25, R.id.dot26, R.id.dot27, R.id.dot28, R.id.dot29, R.id.dot30};
    private ImageView[] imageViews = new ImageView[ivnames.length];
    private ImageButton bodyindexBack_iv;
    private ViewPager view_pager_body;
    private TextView tvName;
    private TextView tvTizhi;
    private TextView tvTiwei;
    /**
     * True when the record's underfat value is non-empty and not zero.
     */
    private boolean isHasUnderfat = false;
    public HistoryBean historyBean;
    private MyFragmentPagerAdapter mAdapter;
    private MyRecyclerView mRecyclerView;
    MyAdapter mSlideAdapter;
    List<ListBean> data;
    /**
     * Text shown in tvName for each slide position.
     */
    private String[] names = new String[]{"体重", "bmi", "标准体重", "去脂体重", "体重控制量", "肥胖等级",
            "体型", "体脂率", "脂肪量", "内脏脂肪", "脂肪控制量", "肌肉", "肌肉量", "骨骼肌", "肌肉控制量",
            "蛋白率", "蛋白量", "皮下脂肪", "身体年龄", "骨量", "基础代谢", "水分",
            "肩围", "臀围", "臂围", "大腿", "胸围", "小腿", "腰围", "腰臀比"};
    /**
     * Last selected slide item. OnChildTouched compares against it to ignore repeated touches on
     * the same item.
     */
    private int currentSlidePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        // Page to open on, defaulting to 0. It also sets the first highlighted dot and which tab
        // starts selected.
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        SharedPreferences setting = getSharedPreferences("setting", MODE_PRIVATE);
        userage = setting.getString("parentage", "0");
        gender = setting.getString("parentgender", "0");
        height = setting.getString("parentheight", "0");
        // The intent must carry a HistoryBean under historybean, because getUnderfat is called on
        // it straight away.
        historyBean = (HistoryBean) getIntent().getSerializableExtra("historybean");

        // 判断是否有皮下脂肪数据
        String viceralfat = historyBean.getUnderfat();
        if (!TextUtils.isEmpty(viceralfat)) {
            // TextUtils.isEmpty skips an empty or null value. A non-numeric string makes
            // Float.valueOf throw NumberFormatException.
            if (Float.valueOf(viceralfat) != 0) {
                isHasUnderfat = true;
            }
        }
        initSlideBar();
        initView();
    }

    private void initView() {
        for (int i = 0; i < ivnames.length; i++) {
            imageViews[i] = (ImageView) findViewById(ivnames[i]);
        }
        view_pager_body = (ViewPager) findViewById(R.id.view_pager_body);
        bodyindexBack_iv = (ImageButton) findViewById(R.id.bodyindexBack_iv);
        bodyindexBack_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), this);
        view_pager_body.setAdapter(mAdapter);
        view_pager_body.addOnPageChangeListener(this);
        view_pager_body.setCurrentItem(currentPosition);
        imageViews[currentPosition].setImageResource(R.drawable.themedot);

        tvTizhi = (TextView) findViewById(R.id.tv_tizhi);
        // Each tab jumps to the first page of its group, 0 or 22. It blurs every dot, highlights
        // that page's dot and swaps the two tabs' text colours and backgrounds.
        tvTizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < ivnames.length; i++) {
                    imageViews[i].setImageResource(R.drawable.dot_blur);
                }
                view_pager_body.setCurrentItem(0);
                imageViews[0].setImageResource(R.drawable.themedot);

                tvTizhi.setTextColor(Color.parseColor("#3C3C39"));
                tvTizhi.setBackground(getResources().getDrawable(R.drawable.tizhi_shape_selected));
                tvTiwei.setTextColor(Color.parseColor("#7E8074"));
                tvTiwei.setBackground(getResources().getDrawable(R.drawable.tiwei_shape_unselected));
            }
        });
        tvTiwei = (TextView) findViewById(R.id.tv_tiwei);
        tvTiwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < ivnames.length; i++) {
                    imageViews[i].setImageResource(R.drawable.dot_blur);
                }
                view_pager_body.setCurrentItem(22);
                imageViews[22].setImageResource(R.drawable.themedot);

                tvTizhi.setTextColor(Color.parseColor("#7E8074"));
                tvTizhi.setBackground(getResources().getDrawable(R.drawable.tizhi_shape_unselected));
                tvTiwei.setTextColor(Color.parseColor("#3C3C39"));
                tvTiwei.setBackground(getResources().getDrawable(R.drawable.tiwei_shape_selected));
            }
        });
        // Picks the starting tab from the page index: pages 22 and above belong to tvTiwei, lower
        // pages to tvTizhi. onPageScrollStateChanged repeats the same rule.
        if (currentPosition >= 22) {
            tvTizhi.setTextColor(Color.parseColor("#7E8074"));
            tvTizhi.setBackground(getResources().getDrawable(R.drawable.tizhi_shape_unselected));
            tvTiwei.setTextColor(Color.parseColor("#3C3C39"));
            tvTiwei.setBackground(getResources().getDrawable(R.drawable.tiwei_shape_selected));
        } else {
            tvTizhi.setTextColor(Color.parseColor("#3C3C39"));
            tvTizhi.setBackground(getResources().getDrawable(R.drawable.tizhi_shape_selected));
            tvTiwei.setTextColor(Color.parseColor("#7E8074"));
            tvTiwei.setBackground(getResources().getDrawable(R.drawable.tiwei_shape_unselected));
        }
    }

    private void initSlideBar() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvName.setText(names[0]);
        mRecyclerView = (MyRecyclerView) findViewById(R.id.recylerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        data = getData();
        // Item 0 starts selected, matching the initial currentSlidePosition of 0.
        data.get(0).isTouched = true;
        mSlideAdapter = new MyAdapter(data, this);
        mRecyclerView.setAdapter(mSlideAdapter);
        mRecyclerView.setOnSlideListenner(new MyRecyclerView.OnSlideListenner() {
            @Override
            public void OnChildTouched(final int index) {
                // Touching the current item does nothing. Otherwise the slide bar, pager and
                // currentPosition move together. The pager change also fires onPageSelected, which
                // sets the same selection again.
                if (currentSlidePosition == index) return;
                setSlideBarPosition(index);
                view_pager_body.setCurrentItem(index);
                currentPosition = index;
            }

            @Override
            public void OnChildToucheCanceled(int index) {
            }
        });
        // Posted so the first centring runs after layout, once tvName and the RecyclerView have
        // widths.
        tvName.post(new Runnable() {
            @Override
            public void run() {
                calculateTextViewPosition(currentSlidePosition);
            }
        });
    }

    /**
     * @param position 设置滑动条和tv位置
     */
    private void setSlideBarPosition(int position) {
        // Exactly one item ends up marked touched, and notifyDataSetChanged redraws the bar from
        // these flags.
        for (ListBean listBean : data) {
            listBean.isTouched = false;
        }
        data.get(position).isTouched = true;
        currentSlidePosition = position;
        mSlideAdapter.notifyDataSetChanged();
        calculateTextViewPosition(position);
    }

    /**
     * @param position 将tv移动到合适位置
     */
    private void calculateTextViewPosition(final int position) {
        // The text is set first and the measurement posted, because tvName's width changes with
        // the new name and is known only after the next layout.
        tvName.setText(names[position]);
        tvName.post(new Runnable() {
            @Override
            public void run() {
                // diff treats the bar as centred on screen and gives its left margin. Every item
                // gets an equal share of the bar's width. Example: screen 1080 and bar 900 with 30
                // items give diff 90 and item width 30. Position 5 with a 60px label gives left =
                // 90 + 150 + 15 − 30 = 225.
                int diff = (screenWidth - mRecyclerView.getWidth()) / 2;
                int tvNameWidth = tvName.getWidth();
                int scrollViewItemWidth = mRecyclerView.getWidth() / data.size();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int left = diff + scrollViewItemWidth * position + scrollViewItemWidth / 2 - tvNameWidth / 2;
                // New params replace any earlier margins each time, with the left margin
                // recomputed and a fixed bottom margin of 5.
                layoutParams.setMargins(left, 0, 0, 5);
                tvName.setLayoutParams(layoutParams);
            }
        });

    }

    /**
     * Builds 30 unselected items with ids "0" to "29", one per page.
     */
    private List<ListBean> getData() {
        List<ListBean> data = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            ListBean listBean = new ListBean(false, String.valueOf(i));
            data.add(listBean);
        }
        return data;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the slide bar and tvName in step with swipes and tab jumps.
        setSlideBarPosition(view_pager_body.getCurrentItem());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 2 is ViewPager.SCROLL_STATE_SETTLING. While the pager settles, every dot is reset
        // to the blurred image, the current item's dot is highlighted and the tabs are restyled
        // for the current item's group.
        if (state == 2) {
            for (int i = 0; i < ivnames.length; i++) {
                imageViews[i].setImageResource(R.drawable.dot_blur);
            }
            imageViews[view_pager_body.getCurrentItem()].setImageResource(R.drawable.themedot);
            if (view_pager_body.getCurrentItem() >= 22) {
                tvTizhi.setTextColor(Color.parseColor("#7E8074"));
                tvTizhi.setBackground(getResources().getDrawable(R.drawable.tizhi_shape_unselected));
                tvTiwei.setTextColor(Color.parseColor("#3C3C39"));
                tvTiwei.setBackground(getResources().getDrawable(R.drawable.tiwei_shape_selected));
            } else {
                tvTizhi.setTextColor(Color.parseColor("#3C3C39"));
                tvTizhi.setBackground(getResources().getDrawable(R.drawable.tizhi_shape_selected));
                tvTiwei.setTextColor(Color.parseColor("#7E8074"));
                tvTiwei.setBackground(getResources().getDrawable(R.drawable.tiwei_shape_unselected));
            }
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    /**
     * Maps a status code string to a resource text: "0" to lower, "1" to standard, "2" to high and
     * "3" to toohigh. Empty or null input returns with no change. Other numbers leave the text as
     * it was, and a non-numeric string makes Integer.parseInt throw NumberFormatException.
     */
    public void show(String str, TextView show_tv) {
        Log.i("state", str + "//");
        if (TextUtils.isEmpty(str)) {
            return;
        }
        switch (Integer.parseInt(str)) {
            case 0:
                show_tv.setText(getResources().getString(R.string.lower));
                break;
            case 1:
                show_tv.setText(getResources().getString(R.string.standard));
                break;
            case 2:
                show_tv.setText(getResources().getString(R.string.high));
                break;
            case 3:
                show_tv.setText(getResources().getString(R.string.toohigh));
                break;
        }
    }
}
