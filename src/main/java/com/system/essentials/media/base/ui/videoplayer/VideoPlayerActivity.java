package com.system.essentials.media.base.ui.videoplayer;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.system.essentials.R;

/**
 * Plays the video file named by the "file_path" extra, with the platform's playback controls.
 * Without a path the screen shows a toast and closes, like the detail screens.
 */
public final class VideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        String path = getIntent().getStringExtra("file_path");
        if (path == null) {
            Toast.makeText(this, "Something wrong happen!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        VideoView videoView = findViewById(R.id.video_view);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.fromFile(new java.io.File(path)));
        videoView.setOnCompletionListener(mp -> finish());
        videoView.start();
    }
}
