/*
 * Shows a baby's weight history as a list, converting each stored weight into the unit chosen in
 * shared preferences. onCreate reads the baby uid from the launching intent, binds views, sets the
 * header unit label and then sends one POST request. The response fills two parallel string lists,
 * newest entry first, and the inner adapter reads those lists. The unit index is read once at
 * creation and held in an activity field, so the header and every row use the same value.
 */
package com.cynerel.slidingmenu.gymate.ui.family;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class BabyHistoryActivity extends Activity {

    private ListView lv_baby_history;
    private ImageButton baby_history_back_iv;
    JSONArray weights;
    JSONArray times;
    babyRecordAdapter adapter;
    String babyuid;
    /**
     * Created empty in onCreate before any request. dealwith appends to them without clearing, and
     * index i in recordtime always pairs with index i in recordweight.
     */
    List<String> recordtime;
    List<String> recordweight;
    /**
     * 0 is kg, 1 is lb, 2 is st and 3 is jin; any other value falls back to the kg label and to
     * raw values in the rows.
     */
    int unitIndex = 0;
    private TextView tv_record_uint;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_history_activity);
        babyuid = getIntent().getStringExtra("babyuid");
        recordtime = new ArrayList<>();
        recordweight = new ArrayList<>();
        iniiviews();
        // Reads preference file select_weight_unit, key select_unit_index, with a default of 0, so
        // when nothing is stored the screen shows kilograms.
        SharedPreferences mySharedPreferences = getSharedPreferences("select_weight_unit", 0);
        unitIndex = mySharedPreferences.getInt("select_unit_index", 0);
        String str = unitIndex + "";
        if (TextUtils.isEmpty(str)) {
            unitIndex = 0;
        }
        // The header reads "weight/unit". An index outside 0..3 reaches the last branch and shows
        // kg, which matches the adapter showing raw values for such an index.
        if (unitIndex == 0) {
            tv_record_uint.setText(getResources().getString(R.string.weight) + "/" + getResources().getString(R.string.kg));
        } else if (unitIndex == 1) {
            tv_record_uint.setText(getResources().getString(R.string.weight) + "/" + getResources().getString(R.string.lb));
        } else if (unitIndex == 2) {
            tv_record_uint.setText(getResources().getString(R.string.weight) + "/" + getResources().getString(R.string.st));
        } else if (unitIndex == 3) {
            tv_record_uint.setText(getResources().getString(R.string.weight) + "/" + getResources().getString(R.string.jin));
        } else {
            tv_record_uint.setText(getResources().getString(R.string.weight) + "/" + getResources().getString(R.string.kg));
        }
        // Sent last, so the views and unitIndex are ready before the callback can run.
        getbabyHistory();

    }

    /**
     * Posts the baby uid. Only a response whose "return" field is 0 is used; any other value, and
     * any failure, leaves the list without an adapter and shows no message.
     */
    private void getbabyHistory() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", babyuid);
        client.post(MyApplication.url("http://203.0.113.10/mobile.fitness.example/public_html/fitness/gmbodyindexhistory.php"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject j = new JSONObject(content);
                    int returnVlaue = j.getInt("return");
                    if (returnVlaue == 0) {
                        // dealwith builds the adapter. If its parsing throws, adapter keeps its
                        // earlier value, which is null on first load, and that value is still set
                        // on the list.
                        dealwith(j);
                        if (recordtime != null) {
                            lv_baby_history.setAdapter(adapter);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }
        });
    }

    /**
     * Reads the updatetime and weight arrays and walks them from the end, so the last server entry
     * becomes row 0. For example, updatetime [t1, t2, t3] gives rows t3, t2, t1. Expects weight to
     * hold at least as many entries as updatetime, and each entry to be a JSON string.
     */
    private void dealwith(JSONObject j) {
        try {
            times = j.getJSONArray("updatetime");
            weights = j.getJSONArray("weight");
            for (int i = times.length() - 1; i >= 0; i--) {
                recordweight.add((String) weights.get(i));
                recordtime.add((String) times.get(i));
            }
            adapter = new babyRecordAdapter(recordtime, recordweight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the header label, the list and the back button. Back only finishes, returning to
     * whatever launched this activity.
     */
    private void iniiviews() {
        tv_record_uint = (TextView) findViewById(R.id.tv_record_unit);
        lv_baby_history = (ListView) findViewById(R.id.lv_baby_weight_record);
        baby_history_back_iv = (ImageButton) findViewById(R.id.baby_history_back_iv);
        baby_history_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BabyHistoryActivity.this.finish();
            }
        });
    }

    /**
     * An inner class, so getView reads the activity's current unitIndex. It stores references to
     * the activity's lists rather than copies.
     */
    class babyRecordAdapter extends BaseAdapter {
        List<String> recordtime;
        List<String> recordweight;

        public babyRecordAdapter(List<String> recordtime, List<String> recordweight) {
            super();
            this.recordtime = recordtime;
            this.recordweight = recordweight;
        }

        @Override
        public int getCount() {
            return recordtime.size();
        }

        @Override
        public Object getItem(int i) {
            return recordtime.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Shows the time text unchanged and the weight converted from its stored value. For a
         * stored "10": index 1 gives 10 × 2.21 = "22.1", index 2 gives 1.57473 shown as "1.6",
         * index 3 gives "20.0", and index 0 or any other index shows "10". A weight that is not
         * numeric makes Double.valueOf throw NumberFormatException.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_lv_babyreport, null);
            TextView time = (TextView) v.findViewById(R.id.item_tv_time);
            TextView leftweight = (TextView) v.findViewById(R.id.item_tv_weight);
            time.setText(recordtime.get(i));
            if (unitIndex == 0) {
                leftweight.setText(recordweight.get(i));
            } else if (unitIndex == 1) {
                DecimalFormat df = new DecimalFormat("0.0");//格式化小数，不足的补0
                String filesize = df.format(Double.valueOf(recordweight.get(i)) * 2.21);
                leftweight.setText(filesize);
            } else if (unitIndex == 2) {
                DecimalFormat df = new DecimalFormat("0.0");
                String weights = df.format(Double.valueOf(recordweight.get(i)) * 0.157473);
                leftweight.setText(weights);
            } else if (unitIndex == 3) {
                // 1 斤 （市斤） = 0.5 公斤（㎏）=500 克（g）。
                DecimalFormat df = new DecimalFormat("0.0");
                String weights = df.format(Double.valueOf(recordweight.get(i)) * 2);
                leftweight.setText(weights);
            } else {
                leftweight.setText(recordweight.get(i));
            }
            return v;
        }
    }
}
