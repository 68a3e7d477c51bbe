/*
 * Shows a titled dialog with two lists: the cities the caller supplies and the districts of one
 * city, fetched from a server. The constructor binds the city list at once, then calls
 * getAreaList. That method posts the city name and, when the reply arrives, replaces areaList and
 * binds it to lvArea. Until then the district list is empty. show and dismiss only toggle the
 * dialog.
 */
package com.cynerel.slidingmenu.gymate.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.SelectCityAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class LocationSelectDialog {

    private Dialog dialog;
    private List<String> cityList;
    public List<String> areaList = new ArrayList<String>();
    private ListView lvCity;
    public ListView lvArea;
    private SelectCityAdapter cityAdapter;
    private SelectCityAdapter areaAdapter;
    private Context context;
    private String selectedCity;

    public LocationSelectDialog(Context context, List<String> cityList,
                                String city, final LocationSelectDialog.OnClickListener listener) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.setTitle("选择地区");
        this.cityList = cityList;
        dialog.setContentView(R.layout.dialog_select_location);

        lvCity = (ListView) dialog.findViewById(R.id.dialog_select_location_city);
        lvArea = (ListView) dialog.findViewById(R.id.dialog_select_location_area);

        // The city list gets 0 and the district list gets 1 as the adapter's third argument.
        cityAdapter = new SelectCityAdapter(context, cityList,0);
        lvCity.setAdapter(cityAdapter);

        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCity = LocationSelectDialog.this.cityList.get(position);
                getAreaList(selectedCity);
            }
        });
        lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onClick(selectedCity, areaList.get(position));
                }
            }
        });

        selectedCity = city;

        // The district request starts in the constructor, so the dialog can be shown before its
        // district list is filled.
        getAreaList(city);

    }

    /**
     * Each call asks for the districts of the given city. Calling it again with another city swaps
     * the shown districts once that reply arrives.
     */
    public void getAreaList(String city) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("city", city);
        client.post(MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmdistrictget.php"), params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        JSONObject json;
                        try {
                            json = new JSONObject(content);
                            // getInt throws JSONException if "return" is missing or not a number.
                            // The catch below then only logs it, and both lists stay unchanged.
                            int returnId = json.getInt("return");

                            // 2: server error, 0: district list returned
                            if (returnId == 2) {
                                Toast.makeText(context, context.getResources().getString(R.string.DoException), Toast.LENGTH_LONG).show();
                            } else if (returnId == 0) {
                                // Only return 0 reaches here; any value other than 0 or 2 changes
                                // nothing.
                                JSONArray arr = json.getJSONArray("district");
                                // Cleared before refilling, so a repeated call does not append to
                                // the previous city's districts.
                                areaList.clear();
                                for (int i = 0; i < arr.length(); i++) {
                                    // Blank entries are skipped, but kept entries are stored
                                    // untrimmed; for example, [" A", "  ", "B"] yields [" A",
                                    // "B"].
                                    if (!arr.get(i).toString().trim().equals("")) {
                                        areaList.add(arr.get(i).toString());
                                    }
                                }
                                // A new adapter is built on every reply instead of notifying the
                                // previous one.
                                areaAdapter = new SelectCityAdapter(context, areaList, 1);
                                lvArea.setAdapter(areaAdapter);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        error.printStackTrace();
                        // The toast joins the localized prefix and the error message with a
                        // full-width colon.
                        Toast.makeText(context, context.getResources().getString(R.string.citylistwrong)+"："+error.getMessage(), Toast.LENGTH_LONG).show();

                    }
                });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnClickListener {
        void onClick(String name, String id);
    }

}
