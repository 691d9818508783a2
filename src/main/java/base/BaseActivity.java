package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.core.DbManager;

/**
 * The screens' common base: each screen takes the theme chosen in the settings.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(DbManager.getSettings().getAppTheme().resId);
        super.onCreate(savedInstanceState);
    }
}
