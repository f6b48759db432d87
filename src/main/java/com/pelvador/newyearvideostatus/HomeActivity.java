package com.pelvador.newyearvideostatus;

import androidx.appcompat.app.AppCompatActivity;

public class HomeActivity extends AppCompatActivity {
    public static String prefsName = "HomeActivity";
}
