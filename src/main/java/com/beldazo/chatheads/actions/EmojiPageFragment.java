/*
 * Shows one page of emoji as a grid. The drawable ids arrive in the fragment arguments under
 * "emoji", the grid is built in onCreateView, and the EmojiAdapter is attached in
 * onActivityCreated, which the fragment lifecycle calls after onCreateView, so activity, grid and
 * emojiIds are set by then. A click turns the cell's id into emoji text and passes it to the
 * shared EmojiView instance, and cells moved to the recycler have their resources released.
 */
package com.beldazo.chatheads.actions;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.beldazo.chatheads.App;
import com.beldazo.chatheads.views.EmojiView;

import java.util.ArrayList;

import lib.core.views.ViewUtils;

public class EmojiPageFragment extends Fragment
        implements AbsListView.RecyclerListener,
        AdapterView.OnItemClickListener
{
    private Context activity;
    private GridView grid;
    private EmojiAdapter adapter;
    private ViewGroup container;
    private int position;
    private Integer[] emojiIds;
    private TextView prevLabel;
    private TextView currentLabel;
    private TextView nextLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        activity = getActivity();
        this.container = container;

        Bundle extras = getArguments();

        // Codes are taken only when container, activity and non-empty arguments are all present.
        // Otherwise emojiIds stays null.
        if (this.container != null && activity != null && extras != null && !extras.isEmpty())
        {
            // Expects an Integer list of drawable resource ids under "emoji"; an absent or empty
            // list also leaves emojiIds null.
            ArrayList<Integer> emojiDrawableIds = extras.getIntegerArrayList("emoji");
            if (emojiDrawableIds != null && !emojiDrawableIds.isEmpty())
            {
                // Copied into an array because EmojiAdapter takes Integer[].
                emojiIds = emojiDrawableIds.toArray(new Integer[0]);
            }
        }

        // The page is one grid of its emoji, with columns as wide as the emoji panel's.
        grid = new GridView(inflater.getContext());
        // AUTO_FIT takes the column count from the grid width divided by the column width, e.g. a
        // 450 pixel wide grid with 45 pixel columns gets 10 columns, before spacing.
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth(App.scaleNumberWhole(45));
        return grid;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        bindLabel(prevLabel, position - 1);
        bindLabel(currentLabel, position);
        bindLabel(nextLabel, position + 1);
        adapter = new EmojiAdapter(activity, emojiIds);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        grid.setRecyclerListener(this);
        // With the scrolling cache off, the grid does not draw its children into a cache bitmap
        // while scrolling.
        grid.setScrollingCacheEnabled(false);
    }

    private void bindLabel(TextView label, int position)
    {
    }


    /**
     * On item click listener
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // EmojiView.instance is a static reference, and while it is null clicks are ignored;
        // position indexes the same emojiIds array the adapter shows.
        if(EmojiView.instance != null)
            EmojiView.instance.onEmojiSelected(adapter.getEmojiText(position));
    }

    @Override
    public void onMovedToScrapHeap(View view)
    {
        // Called as a cell is recycled; the released view is then reused by EmojiAdapter.getView,
        // which starts a fresh load for it.
        if(view != null)
            ViewUtils.releaseResources(view);
    }
}
