/*
 * Base activity that lets subclasses set the toolbar title; the call is skipped when no support
 * action bar is installed.
 */
package com.obreto.carsharefx.presentation.core;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    protected void setScreenTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

}
