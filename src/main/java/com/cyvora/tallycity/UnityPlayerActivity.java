package com.cyvora.tallycity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.unity3d.player.UnityPlayer;

/**
 * Base activity of the game's screens: the Unity player view is the content view.
 */
public class UnityPlayerActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new UnityPlayer(this));
    }
}
