package mobi.alriro.newsticker;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import renrenex.collagemaker.photoeditor.R;

/** A bare editor-like screen that hosts a panel under test. */
public class HostActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }
}
