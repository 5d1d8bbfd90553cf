/*
 * Reads the typed id when the button is tapped, trims surrounding whitespace, stores it through
 * AppUtil.setUserId and closes the screen. An id of only spaces therefore saves as empty, which
 * the recent-songs list treats as signed out.
 */
package com.evleria.mphoto.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.evleria.mphoto.R;
import com.evleria.mphoto.util.AppUtil;

/** Signs a user in by their user id. */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        final EditText userId = findViewById(R.id.login_user_id);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.setUserId(LoginActivity.this, userId.getText().toString().trim());
                finish();
            }
        });
    }
}
