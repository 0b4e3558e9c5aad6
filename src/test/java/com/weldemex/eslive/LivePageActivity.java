package com.weldemex.eslive;

import android.support.v7.app.AppCompatActivity;

/**
 * A page of the live part, as the task time helper tells live pages apart by their package.
 */
public class LivePageActivity extends AppCompatActivity {
}
