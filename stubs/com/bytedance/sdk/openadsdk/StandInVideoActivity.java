package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the CSJ ad SDK (not the real SDK): the screen that plays a reward or full-screen
 * video ad as a solid-colour placeholder. First resume: SHOW (posted); after VIDEO_MS: COMPLETE,
 * then finish(); finishing in any way reports CLOSE exactly once (posted). A tap reports CLICK.
 */
public class StandInVideoActivity extends Activity {
    static final long VIDEO_MS = 10000;
    static final String EXTRA_PLAY = "com.bytedance.sdk.openadsdk.PLAY";
    static final String EXTRA_CODE_ID = "com.bytedance.sdk.openadsdk.CODE_ID";
    static final int SHOW = 0;
    static final int CLICK = 1;
    static final int COMPLETE = 2;
    static final int CLOSE = 3;

    /** What one showing reports its events to. */
    interface Events {
        void on(int event);
    }

    private static final Map<Integer, Events> PLAYS = new HashMap<>();
    private static int sLastId;

    static void start(Activity from, String codeId, Events events) {
        int id = ++sLastId;
        PLAYS.put(id, events);
        from.startActivity(new Intent(from, StandInVideoActivity.class)
                .putExtra(EXTRA_PLAY, id).putExtra(EXTRA_CODE_ID, codeId));
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int id;
    private Events events;
    private boolean shown;
    private boolean closed;
    private final Runnable end = () -> {
        events.on(COMPLETE);
        finish();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getIntExtra(EXTRA_PLAY, 0);
        events = PLAYS.get(id);
        View video = StandIn.word(this, "AD VIDEO " + getIntent().getStringExtra(EXTRA_CODE_ID),
                String.valueOf(getIntent().getStringExtra(EXTRA_CODE_ID)));
        video.setOnClickListener(v -> handler.post(() -> events.on(CLICK)));
        setContentView(video);
        if (events == null) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!shown && events != null && !closed) {
            shown = true;
            handler.post(() -> events.on(SHOW));
            handler.postDelayed(end, VIDEO_MS);
        }
    }

    @Override
    public void finish() {
        if (!closed) {
            closed = true;
            handler.removeCallbacks(end);
            PLAYS.remove(id);
            if (events != null) {
                handler.post(() -> events.on(CLOSE));
            }
        }
        super.finish();
    }
}
