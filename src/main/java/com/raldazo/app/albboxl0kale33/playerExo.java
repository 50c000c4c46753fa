/*
 * A fullscreen activity that keeps the screen on and holds a playlist view and a controls panel. A
 * menu key press or a finger lift shows or hides both together. The playlist view's current
 * visibility decides the toggle, and the controls follow it. Pressing back finishes this activity
 * and starts drawer.
 */
package com.raldazo.app.albboxl0kale33;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import io.lookup.ShortTable;

public class playerExo extends android.support.v7.app.AppCompatActivity{

    private LinearLayout controls;
    private RecyclerView playlistView;
    private String tag = playerExo.class.getSimpleName();

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first, and drawer is then started as a new
        // activity.
        super.onBackPressed();
        startActivity(new Intent(this, drawer.class));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_player_exo);
        playlistView = (RecyclerView) findViewById(R.id.playlist);
        controls = (LinearLayout) findViewById(R.id.controls);
        Bundle extras = getIntent().getExtras();
        assert extras != null;
        extras.getString(ShortTable.decode(539));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key toggles both panels, and the event is still passed to super for default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (playlistView.getVisibility() == View.VISIBLE) {
                controls.setVisibility(View.GONE);
                playlistView.setVisibility(View.GONE);
            } else {
                controls.setVisibility(View.VISIBLE);
                playlistView.setVisibility(View.VISIBLE);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_UP toggles, so one tap flips visibility once. The Activity only receives
        // touches that its views did not consume.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (playlistView.getVisibility() == View.VISIBLE) {
                controls.setVisibility(View.GONE);
                playlistView.setVisibility(View.GONE);
            } else {
                controls.setVisibility(View.VISIBLE);
                playlistView.setVisibility(View.VISIBLE);
            }
        }
        return super.onTouchEvent(ev);
    }

}
