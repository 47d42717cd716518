package app.main.core;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the village list screens.
 */
public class BaseActivity extends AppCompatActivity {
}
