/*
 * Sets up a ruler slider and a music crop slider and logs each distinct value that either one
 * reports. Both listeners write the same currentValue field, so a value is logged only when it
 * differs from the last value seen from either slider.
 */
package mobi.alriro.common.activity.test;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import midatix.github.com.base_libs.view.MusicCropView;
import midatix.github.com.base_libs.view.RulerView;

import midatix.github.com.base_libs.Utils.Logger;

import ui.common.res.R;

import java.util.Random;

public class HcTestPage extends AppCompatActivity {

    public RulerView rulerView;
    /**
     * Shared by both listeners. For example, the ruler reports 40 and it is logged; if the crop
     * view then reports 40, nothing is logged because the field already holds 40.
     */
    public float currentValue;
    public MusicCropView cropView;
    private void initSliders() {
        new Random();
        rulerView.init(50,0,100,1);
        rulerView.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value, float offset) {
                if(currentValue!=value){
                    currentValue=value;
                    Logger.log("value   = "+ value);
                }

            }
        });;

        cropView.setRange(0,0,120,0.4f);

        cropView.setOnValueChangeListener(new MusicCropView.OnValueChangeListener() {
            @Override
            public void onValueChanged(float value) {
                if(currentValue!=value){
                    currentValue=value;
                    Logger.log("value   = "+ value);
                }

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hctest);

        // Both views must be found before initSliders runs, because it configures them and
        // attaches their listeners.
        rulerView=findViewById(R.id.rulerview);
        cropView=findViewById(R.id.cropview);

        initSliders();

    }

}
