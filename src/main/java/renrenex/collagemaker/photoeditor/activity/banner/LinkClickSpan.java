/*
 * Styles linked text as white, fake-bold and not underlined, at a size scaled by AppUtils.density.
 * Clicking the span does nothing.
 */
package renrenex.collagemaker.photoeditor.activity.banner;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import midatix.github.com.base_libs.Utils.AppUtils;

public class LinkClickSpan extends ClickableSpan {

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {

        ds.setColor(Color.WHITE);

        ds.setFakeBoldText(true);

        ds.setUnderlineText(false);

        // A density of 3 gives a text size of 8 × 3 = 24 pixels.
        ds.setTextSize(8 * AppUtils.density);
    }

    @Override
    public void onClick(@NonNull View widget) {
    }
}
