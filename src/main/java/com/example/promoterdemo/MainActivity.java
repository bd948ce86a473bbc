/*
 * Demo launcher that opens the promoter screen when its text view is tapped, passing four fixed
 * string extras that name the demo user, app, server and rule.
 */
package com.example.promoterdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.lormebex.promoter.activity.PromoterActivity;

/** The demo's launcher: a tap on its text opens the promoter screen for a demo user. */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.click_textview).setOnClickListener(view -> {
            Intent intent = new Intent(this, PromoterActivity.class);
            // The demo test checks that each of these four string extras is present and non-empty.
            intent.putExtra("uId", "demo-user");
            intent.putExtra("appId", "demo-app");
            intent.putExtra("serverId", "1");
            intent.putExtra("ruleId", "1");
            startActivity(intent);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the menu inflated from R.menu.main be shown.
        return true;
    }
}
