/*
 * Plays a fixed list of five remote tracks one at a time. Each tap on the play button moves to the
 * next index, wrapping to the start, throws away the previous MediaPlayer and prepares a new one
 * that starts playing once ready. The activity holds at most one player, and onDestroy stops and
 * releases it.
 */
package mobi.alriro.common.activity.test;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import midatix.github.com.base_libs.Utils.Logger;

import ui.common.res.R;

import java.io.IOException;

public class TestMediaPlayActivity extends AppCompatActivity implements View.OnClickListener, MediaPlayer.OnPreparedListener {
    Button playButton;

    /**
     * Paths relative to a fixed base address, with spaces already percent-encoded so they can be
     * appended directly.
     */
    String[] trackUrls = {
            "music/Runaway/Love%20Junkie.m4a"
            , "music/Runaway/All%20Your%20Favorite%20Bands%20Have%20Broken%20Up.m4a"
            , "music/Runaway/Bad%20Kind%20Of%20Mongrel.m4a"
            , "music/Runaway/Black%20Sunglasses.m4a"
            , "music/Runaway/Body%20Packer.m4a"};
    MediaPlayer mediaPlayer;
    /**
     * Incremented before use, so the first tap plays index 1; with five entries, successive taps
     * play 1, 2, 3, 4, 0, 1.
     */
    private int trackIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_play);

        playButton = findViewById(R.id.btn_play);
        playButton.setOnClickListener(this);
    }

    private void playNextTrack() {
        trackIndex++;

        if (trackIndex >= trackUrls.length) {
            trackIndex = 0;
        }



        // The old player is released and dropped before a new one is made, so only one player
        // exists at a time.
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if(null == mediaPlayer){
           mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
        }

        try {
            // Each tap releases the previous player and builds a fresh one, which starts itself
            // once asynchronous preparation completes.
            final MediaPlayer mp=mediaPlayer;
            mp.setDataSource("http://cloud.studio.example/" + trackUrls[trackIndex]);
            mp.prepareAsync();
            // This listener replaces the activity, which was set as prepared listener when the
            // player was created; both start playback.
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Logger.log("Voice异步文件准备完成");
                    Logger.debug("Voice异步文件时长",mp.getDuration()/1000+"");
                    mp.start();
                }
            });
            mp.setScreenOnWhilePlaying(true);
            mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    Logger.debug("Voice进度",percent+"%");
                    Logger.debug("Voice文件长度",mp.getDuration()/1000+"");
                }
            });

        } catch (IOException e) {
            // A bad data source is only logged; the new player stays in mediaPlayer without
            // playing.
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mediaPlayer) {
            // stop is called only while playing; release follows in every case and the field is
            // cleared.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_play) {
            playNextTrack();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
