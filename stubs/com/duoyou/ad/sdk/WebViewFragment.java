package com.duoyou.ad.sdk;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the DuoYou offer-list screen (not the real SDK): a placeholder list with the title
 * on a bar of the chosen colour, for the given user. Nothing is fetched.
 */
public class WebViewFragment extends Fragment {

    public static WebViewFragment newInstance(String title, int colorRes, String userId, int type) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("colorRes", colorRes);
        args.putString("userId", userId);
        args.putInt("type", type);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView bar = new TextView(getContext());
        bar.setText(args.getString("title"));
        bar.setTextColor(Color.WHITE);
        bar.setGravity(Gravity.CENTER);
        bar.setPadding(0, 24, 0, 24);
        int colorRes = args.getInt("colorRes");
        bar.setBackgroundColor(colorRes == 0 ? Color.DKGRAY : requireContext().getColor(colorRes));
        root.addView(bar);
        TextView list = new TextView(getContext());
        list.setText("AD LIST for user " + args.getString("userId") + " (type " + args.getInt("type") + ")");
        list.setTextColor(Color.BLACK);
        list.setPadding(24, 24, 24, 24);
        root.addView(list);
        return root;
    }
}
