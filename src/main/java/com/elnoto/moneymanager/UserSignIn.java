/*
 * Signs the user in with the account already on the device when the button is tapped, saves that
 * account to the "pref" file and goes back to Settings. A null user means no account was found: a
 * toast is shown, and neither the preferences nor the current screen change.
 */
package com.elnoto.moneymanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * Signs in and stores "displayname", "uid" and "photourl", which Settings shows and AddRecord uses
 * as the cloud folder of each record.
 */
public class UserSignIn extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_sign_in);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Sign In");

        Button signinbutton = findViewById(R.id.signinbutton);
        signinbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseUser user = FirebaseAuth.getInstance().signInWithDeviceAccount(UserSignIn.this);
                if (user == null) {
                    Toast.makeText(UserSignIn.this, "Sign-in failed: no account on this device", Toast.LENGTH_SHORT).show();
                    return;
                }
                SharedPreferences.Editor editor = getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
                editor.putString("displayname", user.getDisplayName());
                editor.putString("uid", user.getUid());
                // A missing photo is stored as an empty string, so the key is always written and
                // never holds null.
                editor.putString("photourl", user.getPhotoUrl() == null ? "" : user.getPhotoUrl().toString());
                // commit is synchronous, so all three values are on disk before Settings is
                // started and reads them.
                editor.commit();
                Toast.makeText(UserSignIn.this, "Signed in as " + user.getDisplayName(), Toast.LENGTH_SHORT).show();

                // Returns to Settings, which is created again and shows the account.
                Intent intent = new Intent(UserSignIn.this, Settings.class);
                // CLEAR_TOP finishes the activities above an existing Settings, this sign-in
                // screen among them, so back does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    //adding back arrow in actionbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {onBackPressed();return true;}
        return super.onOptionsItemSelected(item);
    }
}
