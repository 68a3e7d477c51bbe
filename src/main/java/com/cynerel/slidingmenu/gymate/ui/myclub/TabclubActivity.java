/*
 * Hosts three tabs (private training, team class and training sign-in) in one frame, putting a
 * newly created fragment in the frame on each tab click. btnnames and ivnames are parallel: index
 * i of each names the button and the indicator of tab i, and the buttons and ivs arrays take their
 * sizes from them. On opening, the activity shows PrivateTrainFragment without changing any tab's
 * styling.
 */
package com.cynerel.slidingmenu.gymate.ui.myclub;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.cynerel.slidingmenu.gymate.R;

public class TabclubActivity extends Activity implements View.OnClickListener {
    /**
     * Index order fixes the tab order that onClick relies on through buttons[0..2]. Both arrays
     * must keep the same length, since setTabBackground indexes ivs by the length of buttons.
     */
    int[] btnnames = {R.id.private_train_btn, R.id.team_class_btn, R.id.train_sign_btn};
    int[] ivnames = {R.id.private_train_iv, R.id.team_class_iv, R.id.train_sign_iv};
    private Button buttons[] = new Button[btnnames.length];
    private ImageView ivs[] = new ImageView[ivnames.length];
    private ImageButton gmyclubBack_iv;// 返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tabclub);
        initView();
    }

    /**
     * initialize widget
     */
    private void initView() {
        for (int i = 0; i < btnnames.length; i++) {
            buttons[i] = (Button) findViewById(btnnames[i]);
            buttons[i].setOnClickListener(this);
        }
        for (int i = 0; i < ivnames.length; i++) {
            ivs[i] = (ImageView) findViewById(ivnames[i]);
        }
        gmyclubBack_iv = (ImageButton) findViewById(R.id.gmyclubBack_iv);
        gmyclubBack_iv.setOnClickListener(this);
        // The initial fragment; commit only schedules the transaction, so the fragment attaches
        // after onCreate returns.
        getFragmentManager().beginTransaction().replace(R.id.frame_content, new PrivateTrainFragment()).commit();
    }

    /**
     * click event
     */
    @Override
    public void onClick(View v) {
        // Each tab case first clears all tabs and then highlights one. Each click creates a new
        // fragment, so clicking the current tab again rebuilds it from scratch.
        switch (v.getId()) {
            case R.id.private_train_btn:
                setTabBackground();
                buttons[0].setTextColor(getResources().getColor(R.color.themecolor));
                ivs[0].setVisibility(View.VISIBLE);
                getFragmentManager().beginTransaction().replace(R.id.frame_content, new PrivateTrainFragment()).commit();
                break;
            case R.id.team_class_btn:
                setTabBackground();
                buttons[1].setTextColor(getResources().getColor(R.color.themecolor));
                ivs[1].setVisibility(View.VISIBLE);
                getFragmentManager().beginTransaction().replace(R.id.frame_content, new TeamClassFragment()).commit();
                break;
            case R.id.train_sign_btn:
                setTabBackground();
                buttons[2].setTextColor(getResources().getColor(R.color.themecolor));
                ivs[2].setVisibility(View.VISIBLE);
                getFragmentManager().beginTransaction().replace(R.id.frame_content, new TrainSignFragment()).commit();
                break;
            case R.id.gmyclubBack_iv:
                TabclubActivity.this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Resets every tab to white text with its indicator hidden; the clicked case then restyles its
     * own tab.
     */
    private void setTabBackground() {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setTextColor(getResources().getColor(R.color.white));
            ivs[i].setVisibility(View.INVISIBLE);
        }
    }
}
