/*
 * Custom dislike dialog handed to a banner ad. It flattens the ad's nested filter words into one
 * list and shows each word as a centered text row. When a row is tapped, it dismisses itself and
 * reports the chosen word to the registered listener. Both getTTDislikeListViewIds and onCreate
 * use R.id.lv_dislike_custom, so that view must exist in R.layout.dialog_dislike.
 */
package com.galnovan.length.measurement.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.galnovan.length.measurement.R;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {

    /**
     * Holds only leaf filter words, built once in the constructor; the adapter reads them by
     * position.
     */
    final List<FilterWord> filterWords;
    final DislikeInfo dislikeInfo;
    final PersonalizationPrompt personalizationPrompt;
    private OnFilterWordSelectedListener listener;

    public interface OnFilterWordSelectedListener {
        void onFilterWordSelected(FilterWord filterWord);
    }

    public interface PersonalizationListener {
    }

    /**
     * dislikeInfo must be non-null, because it is dereferenced here.
     */
    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        this.dislikeInfo = dislikeInfo;
        this.filterWords = flattenFilterWords(dislikeInfo.getFilterWords());

        this.personalizationPrompt = dislikeInfo.getPersonalizationPrompt();
    }

    /**
     * Recursively replaces any word that has second options with its own flattened options, so [A,
     * B{B1, B2}] becomes [A, B1, B2]. A null list yields an empty result.
     */
    private List<FilterWord> flattenFilterWords(List<FilterWord> filterWords) {
        List<FilterWord> result = new ArrayList<FilterWord>();
        if (filterWords != null) {
            for (FilterWord filterWord : filterWords) {
                if (!filterWord.hasSecondOptions()) {
                    result.add(filterWord);
                } else {
                    result.addAll(flattenFilterWords(filterWord.getOptions()));
                }
            }
        }
        return result;
    }

    public void setOnFilterWordSelectedListener(OnFilterWordSelectedListener listener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.listener = listener;
    }

    public void setPersonalizationListener(PersonalizationListener listener) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_dislike;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same id is returned by getTTDislikeListViewIds, which ties this list to the base
        // dialog.
        TTDislikeListView listView = findViewById(R.id.lv_dislike_custom);
        FilterWordAdapter filterWordAdapter = new FilterWordAdapter();
        listView.setAdapter(filterWordAdapter);
        // 点击dislike某一项的事件回调
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener runs. If the item lookup throws, the
                // listener is still called, with null.
                DislikeDialog.this.dismiss();
                if (DislikeDialog.this.listener != null) {
                    FilterWord filterWord = null;
                    try {
                        filterWord = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable e) {
                        // ignore
                    }
                    DislikeDialog.this.listener.onFilterWordSelected(filterWord);
                }
            }
        });
    }

    /**
     * dislike内容展示
     */
    class FilterWordAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // With the list from flattenFilterWords, an empty list gives zero rows.
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is a new TextView with 40px padding and black centered text showing the
            // word's name.
            FilterWord filterWord = (FilterWord) getItem(position);
            TextView textView = new TextView(getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText(filterWord.getName());
            return textView;
        }
    }
}
