/*
 * Plays one of four bundled raw videos, muted, and reports the end of playback to a listener.
 * newInstance puts the video type into the fragment's arguments and keeps the listener in a static
 * field. onCreate reads the type into selectedType, and onCreateView builds the resource URI and
 * attaches the prepared and completion listeners. Playback starts in onResume and whenever the
 * fragment becomes visible to the user, pauses when it is hidden, and stops in onStop. Because the
 * listener and instance are static, all VideoFragment objects share the ones from the latest
 * newInstance call.
 */
package com.syvilor.svgsource.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.polygono.puzzle.R;

public class VideoFragment extends Fragment {

    /**
     * Created eagerly, then replaced by each newInstance call.
     */
    public static VideoFragment instance = new VideoFragment();
    Context context;
    static int videoType;
    /**
     * Per-instance tag; onCreate appends the type, so type 2 logs as "VideoFragment 2".
     */
    public String logTag = "VideoFragment";
    VideoView videoView;
    Uri videoUri;
    static OnVideoCompleteListener completionListener;
    /**
     * Stays 0 when the fragment has no arguments, and 0 matches no case in onCreateView.
     */
    int selectedType;
    View rootView;


    // Mutes the video once it is prepared
    MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {


        @Override
        public void onPrepared(MediaPlayer mp) {
            try {
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    mp = new MediaPlayer();
                }
                mp.setVolume(0f, 0f);

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };


    public static VideoFragment newInstance(int videoType, OnVideoCompleteListener completionListener) {
        instance = new VideoFragment();

        VideoFragment.videoType = videoType;
        Bundle args = new Bundle();
        // The type travels in the arguments Bundle, which the framework hands back when it
        // re-creates the fragment.
        args.putInt("ARG_TYPE", videoType);
        instance.setArguments(args);
        // Kept only in a static field, so it is shared by every VideoFragment instance.
        VideoFragment.completionListener = completionListener;
        return instance;
    }


    @Override
    public void onResume() {
        super.onResume();
        // videoView is null until onCreateView has run, and isAdded skips starting it when the
        // fragment is not attached.
        if (videoView != null&&isAdded())
            videoView.start();

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(logTag, "onStop");
        // Stops playback whenever the fragment leaves the started state; onResume calls start()
        // again.
        videoView.stopPlayback();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(logTag, "onCreate");
        if (getArguments() != null) {
            selectedType = getArguments().getInt("ARG_TYPE");

        }
        // Appended after the argument is read, so the tag carries the selected type.
        logTag += " " + selectedType;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(logTag, "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_video, container, false);
        context = getContext();

        videoView = rootView.findViewById(R.id.videoview);
        // Types 1 to 4 map to raw resources poligono_video1 to poligono_video4; any other value
        // leaves videoUri unchanged.
        switch (selectedType) {

            case 1:
                videoUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/poligono_video1");

                break;
            case 2:
                videoUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/poligono_video2");
                break;
            case 3:
                videoUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/poligono_video3");

                break;
            case 4:
                videoUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/poligono_video4");
                break;
        }

        videoView.setVideoURI(videoUri);
        // Places the video's surface above the rest of the window's content.
        videoView.setZOrderOnTop(true);
        videoView.setOnPreparedListener(onPreparedListener);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Log.d(logTag, "complection! ");
                // Notifies the listener given to the latest newInstance call, if one was given in
                // this process.
                if (completionListener != null) {
                    completionListener.onComplete();
                }
            }
        });


        return rootView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (videoView != null) {
                videoView.start();
                // Start your video playback & you can even resume it like this
            }
        } else {
            if (videoView != null) {
                videoView.pause();
                // or pause the video
            }


        }

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(logTag, "onPause");

    }
}
