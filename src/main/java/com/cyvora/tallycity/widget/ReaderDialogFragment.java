/*
 * Builds a two-button alert dialog from a title and message passed as fragment arguments, and
 * forwards the user's choice to a listener set after show(). The text travels in the argument
 * Bundle, so the dialog can be rebuilt from it. The listener is a plain field, so a recreated
 * fragment starts with it null, and both buttons then only dismiss the dialog.
 */
package com.cyvora.tallycity.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Asks the user who leaves an unfinished reading task whether to leave or to go on.
 */
public class ReaderDialogFragment extends DialogFragment {
    private OnReaderClickListener listener;

    public interface OnReaderClickListener {
        void onBackClick();

        void onContinueClick();
    }

    public static ReaderDialogFragment show(FragmentActivity activity, String title, String content) {
        ReaderDialogFragment fragment = new ReaderDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        fragment.setArguments(args);
        // show() commits a fragment transaction that runs later on the main thread, so a listener
        // set on the returned fragment right away is in place before any button can be pressed.
        fragment.show(activity.getSupportFragmentManager(), "ReaderDialogFragment");
        return fragment;
    }

    public void setListener(OnReaderClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(requireArguments().getString("title"))
                .setMessage(requireArguments().getString("content"))
                .setNegativeButton("离开", (dialog, which) -> {
                    // With no listener set, pressing the button just dismisses the dialog, as
                    // AlertDialog buttons do by default.
                    if (listener != null) {
                        listener.onBackClick();
                    }
                })
                .setPositiveButton("继续", (dialog, which) -> {
                    if (listener != null) {
                        listener.onContinueClick();
                    }
                })
                .create();
    }
}
