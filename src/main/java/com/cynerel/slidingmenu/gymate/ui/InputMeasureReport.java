/*
 * Displays seven body measurements from a stored record, in centimetres or inches depending on a
 * saved preference. onCreate takes the HistoryBean passed as the "historyBean" Serializable extra
 * and reads the unit choice before initview runs, because initview uses both to format each value
 * and fill its TextView. The code treats the bean's values as centimetre strings and converts them
 * only for display.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.bean.HistoryBean;

import java.text.DecimalFormat;

public class InputMeasureReport extends Activity {


    ImageButton input_measure_iv;
    private HistoryBean historyBean;
    int unit_rule;//公英制换算
    //physique
    TextView ib_jian, ib_bi, ib_xiong, ib_yao, ib_tun, ib_da, ib_xiao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_input_measure_report);

        Intent intent = getIntent();
        historyBean = new HistoryBean();
        // getSerializableExtra returns null when the caller did not attach "historyBean", and the
        // getters in initview would then throw NullPointerException.
        historyBean = (HistoryBean) intent.getSerializableExtra("historyBean");


        // Preference file "select_rule_unit" in private mode 0; a missing key gives 0, so metric
        // is the default.
        SharedPreferences pre_rule = getSharedPreferences("select_rule_unit", 0);
        unit_rule = pre_rule.getInt("select_unit_rule", 0);//0:公制，1：英制
        initview();
    }


    private void initview() {
        input_measure_iv = (ImageButton) findViewById(R.id.input_measure_iv);
        // The image button only closes the screen.
        input_measure_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMeasureReport.this.finish();
            }
        });


        ib_jian = (TextView) findViewById(R.id.ib_jian);
        ib_bi = (TextView) findViewById(R.id.ib_bi);
        ib_xiong = (TextView) findViewById(R.id.ib_xiong);
        ib_yao = (TextView) findViewById(R.id.ib_yao);
        ib_tun = (TextView) findViewById(R.id.ib_tun);
        ib_da = (TextView) findViewById(R.id.ib_da);
        ib_xiao = (TextView) findViewById(R.id.ib_xiao);
        String shoulder = historyBean.getShoulder();
        String chest = historyBean.getChest();
        String hip = historyBean.getHip();
        String bicep = historyBean.getBicep();
        String thigh = historyBean.getThigh();
        String calf = historyBean.getCalf();
        String waist = historyBean.getWaist();

        // The "0.0" pattern keeps one decimal digit with half-even rounding, e.g. 100 cm ×
        // 0.3937008 = 39.37008 gives "39.4inch"; the decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.0");
        // Only 1 selects inches; any other value, including the default 0, falls to the centimetre
        // branch.
        if (unit_rule == 1) {
            // centimetres to inches
            shoulder = df.format(Double.valueOf(shoulder) * 0.3937008) + "inch";
            // Double.valueOf throws NumberFormatException if a stored value is not numeric text,
            // so this branch needs every field to parse.
            chest = df.format(Double.valueOf(chest) * 0.3937008) + "inch";
            hip = df.format(Double.valueOf(hip) * 0.3937008) + "inch";
            bicep = df.format(Double.valueOf(bicep) * 0.3937008) + "inch";
            thigh = df.format(Double.valueOf(thigh) * 0.3937008) + "inch";
            calf = df.format(Double.valueOf(calf) * 0.3937008) + "inch";
            waist = df.format(Double.valueOf(waist) * 0.3937008) + "inch";

        } else {
            // The metric branch does no parsing: the stored string is shown as is with "cm"
            // appended, so 95 becomes "95cm".
            shoulder += "cm";
            chest += "cm";
            hip += "cm";
            bicep += "cm";
            thigh += "cm";
            calf += "cm";
            waist += "cm";
        }


        // Each view takes one measurement: ib_jian shoulder, ib_bi bicep, ib_xiong chest, ib_yao
        // waist, ib_tun hip, ib_da thigh, ib_xiao calf.
        ib_jian.setText(shoulder);
        ib_bi.setText(bicep);
        ib_xiong.setText(chest);
        ib_yao.setText(waist);
        ib_tun.setText(hip);
        ib_da.setText(thigh);
        ib_xiao.setText(calf);
    }


}
