package com.elnoto.moneymanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * First-run intro, opened by SplashActivity while "introtutorial" is 0. Its button marks the intro
 * as seen and opens the main screen.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        Button begin = findViewById(R.id.begin);
        begin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
                editor.putInt("introtutorial", 1);
                editor.commit();

                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                // Finished, so back does not return to the intro.
                finish();
            }
        });
    }
}
