package com.quavitec.motakamelinventory.Splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.quavitec.motakamelinventory.Login.LoginActivity;

/**
 * Launcher, and where RestoreDB and the language change restart the app: it opens the login
 * screen and closes. It shows nothing, so it skips BaseActivity's realm and stored login.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        finish();
    }
}
