package midatix.github.com.diy_sticker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Makes a sticker from a photo the user picks: opens the image picker, cuts the picked photo out
 * like NewCutoutActivity and returns the sticker file in extra "data" (a list of paths).
 */
public class NewDiystickerActivity extends Activity {
    private static final int pickRequest = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(pick, pickRequest);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap photo = resultCode == RESULT_OK && data != null && data.getData() != null
                ? NewCutoutActivity.decode(this, data.getData()) : null;
        String path = photo != null ? NewCutoutActivity.saveSticker(this, photo) : null;
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(path);
            setResult(RESULT_OK, new Intent().putExtra("data", paths));
        }
        finish();
    }
}
