/*
 * Shows a full-screen player screen that keeps the display on and holds a playlist list and a
 * controls bar. A menu key press or the end of a touch toggles both views together. Pressing back
 * runs the default handling and then opens MainActivity2.
 */
package com.raldazo.app.albb0xlokale33;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.raldazo.app.albboxl0kale33.R;
import io.lookup.ShortTable;

public class PlayerActivity extends android.support.v7.app.AppCompatActivity {
    private String tag = PlayerActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private LinearLayout controlsLayout;

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and MainActivity2 is started only after it.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity2.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws; both
        // window changes are made before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The screen stays on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_player_exo);
        // Both fields are set only here, and onKeyDown and onTouchEvent dereference them, so the
        // inflated layout must contain both ids.
        recyclerView = (RecyclerView) findViewById(R.id.playlist);
        controlsLayout = (LinearLayout) findViewById(R.id.controls);
        Bundle extras = getIntent().getExtras();
        assert extras != null;
        extras.getString(ShortTable.decode(383));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The playlist's visibility alone decides the direction of the toggle, and the
            // controls are set to match it. The two stay in step as long as only these handlers
            // change them.
            if (recyclerView.getVisibility() == View.VISIBLE) {
                controlsLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            } else {
                controlsLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
        // The menu key is still passed to the superclass, so its default handling also runs, and
        // its result is returned.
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
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Only the release of a touch toggles, so one tap flips the views once rather than on both
        // press and release.
        if (action == MotionEvent.ACTION_UP) {
            if (recyclerView.getVisibility() == View.VISIBLE) {
                controlsLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            } else {
                controlsLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
        return super.onTouchEvent(event);
    }
}
