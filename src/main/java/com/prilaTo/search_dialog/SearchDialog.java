/*
 * Dialog that takes a search term, typed or spoken, posts it as a String event on the default
 * EventBus and then closes. Typed text arrives through the keyboard's search action. Spoken text
 * comes from a speech-recognition activity started by a long press on the microphone icon and is
 * returned in onActivityResult. Both routes end in searchData. That method relies on the dialog
 * field stored by onCreateDialog, so it can only run after the framework has created the dialog.
 */
package com.prilaTo.search_dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.prilaTo.R;
import com.prilaTo.progress_bar.ProgressDialogClass;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SearchDialog extends DialogFragment {


    CardView cv_search;
    EditText etSearch;
    ImageView ivSearchVoice;
    /**
     * Request code that lets onActivityResult tell the speech result apart from other results
     * delivered to this fragment.
     */
    private final static int REQ_CODE_SPEECH_INPUT = 100;
    ProgressDialogClass progressDialogClass;
    Context context;


    public SearchDialog(Context context) {
        this.context = context;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor. This is why
     * onCreateView refreshes context instead of relying on the other constructor.
     */
    public SearchDialog() {
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Refreshed here so that a fragment recreated through the empty constructor still has a
        // Context for toasts and the progress dialog.
        context = getContext();
        View view = inflater.inflate(R.layout.dialog_search_product, container, false);
        cv_search = view.findViewById(R.id.cv_search);
        etSearch = view.findViewById(R.id.et_search);
        ivSearchVoice = view.findViewById(R.id.iv_serach_voice);

        progressDialogClass = new ProgressDialogClass(context);
        getSearchData();
        ivSearchVoice.setOnLongClickListener(onLongClickListener);
        return view;
    }


    /**
     * Asks the platform for free-form speech in the device's default language. If no activity can
     * handle the request, a toast is shown instead. Returning false leaves the long press
     * unconsumed.
     */
    View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {

            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());

            intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                    getString(R.string.about_us));
            try {
                startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
                Log.d("LOg22","data: "+intent.getData());
            } catch (ActivityNotFoundException a) {
                Toast.makeText(context ,
                        getString(R.string.about_us),Toast.LENGTH_SHORT).show();
            }

            return false;
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("Log03", "resultCode: " + resultCode);
        Log.d("Log03", "requestCode: " + requestCode);
        // Only the speech request is handled. A cancelled or empty result is ignored and the
        // dialog stays open; otherwise the first entry of the results list becomes the search
        // text.
        if (requestCode == REQ_CODE_SPEECH_INPUT) {
            if (resultCode == Activity.RESULT_OK && null != data) {

                ArrayList<String> result = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                searchData(result.get(0));
                Log.d("Log009", "data: " + result.get(0));
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    Dialog dialog ;
    /**
     * Hooks the keyboard's search key. Empty text shows a toast and keeps the dialog open; other
     * text is passed to searchData. The search action returns true so it is consumed, while other
     * actions return false and pass through.
     */
    private void getSearchData() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (v.getText().toString().equals("")) {
                        Toast.makeText(context, "Enter data", Toast.LENGTH_SHORT).show();
                    } else {
                        searchData(v.getText());
                        Log.d("Log008", "tes: " + v.getText());

                    }
                    return true;
                }
                return false;
            }
        });
    }


    private void searchData(CharSequence text) {
        Log.d("Log33","text: "+ text);

        // Focus is cleared and the soft keyboard hidden before the event is posted, so the
        // keyboard does not stay on screen after the dialog closes.
        etSearch.clearFocus();
        InputMethodManager in  = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(etSearch.getWindowToken(),0);

        if(!text.equals("") || text.toString().matches("[a-zA-z.?]")) {
            // Subscribers registered on the default EventBus for String events receive the text.
            // The dialog is dismissed afterwards whether or not an event was posted.
            EventBus.getDefault().post(text.toString());
        }

        dialog.dismiss();
    }
    /**
     * Keeps the created Dialog so that searchData can dismiss it.
     */
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

}
