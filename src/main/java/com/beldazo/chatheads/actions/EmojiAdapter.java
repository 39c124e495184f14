/*
 * Backs a grid of emoji images from an array of drawable resource ids and turns a chosen id back
 * into the emoji's text. Each cell is an ImageView whose image is loaded off the main thread by an
 * EmojiImageLoader. getEmojiText builds the characters from the drawable's resource entry name
 * instead of a lookup table.
 */
package com.beldazo.chatheads.actions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.beldazo.chatheads.App;
import com.beldazo.chatheads.EmojiDrawables;

public class EmojiAdapter extends BaseAdapter
{
    private Integer[] emojiIds;
    private Context context;

    public EmojiAdapter(Context c, Integer [] emojiIds)
    {
        context = c;
        this.emojiIds = emojiIds;
    }

    /**
     * Replaces the whole array and asks the attached grid to query the count and cells again.
     */
    public void setEmojiIds(Integer [] ids)
    {
        emojiIds = ids;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return emojiIds.length;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    public String getEmojiText(int i)
    {
        String emojiText = "";
        String drawableName = "";

        try
        {
            // An id with no resource entry name makes the method return an empty string.
            drawableName = context.getApplicationContext().getResources().getResourceEntryName(emojiIds[i]);
        }
        catch(Exception e) { return emojiText; }

        EmojiDrawables.getDrawable(context, emojiIds[i]);
        if(drawableName.equals("emoji_metrickz"))
        {
            emojiText = "\u25E3_\u25E2";
        }
        else
        {
            // Names must contain emoji_ or emoji2_ followed by hex codes separated by underscores;
            // Integer.parseInt throws on any other part.
            String[] emojiCodes = drawableName.split("emoji_");
            if(emojiCodes.length == 1) // drawables of the second set are prefixed with emoji2_
                emojiCodes = drawableName.split("emoji2_");
            String[] codes = emojiCodes[1].split("_");

            for(int k = 0; k < codes.length; k++)
            {
                int c = Integer.parseInt(codes[k], 16);
                char[] chars = Character.toChars(c);
                for(int j = 0; j < chars.length; j ++)
                {
                    // Each UTF-16 unit is formatted as four hex digits and parsed back, so the
                    // unit appended is the same value.
                    String hex = String.format("%04x", (int) chars[j]);
                    int val = Integer.parseInt(hex, 16);
                    emojiText += (char) val;
                }
            }
        }

        return emojiText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ImageView imageView = null;
        if (convertView != null)
            imageView = (ImageView)convertView;

        if(imageView == null)
        {
            imageView = new ImageView(context);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    (Integer) App.scaleNumberWhole(33), (Integer) App.scaleNumberWhole(33));
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        // Each bind starts a new thread; the image is set later on the main thread, not before
        // this method returns.
        EmojiImageLoader loader = new EmojiImageLoader(imageView, emojiIds[position]);
        loader.start();

        return imageView;
    }
}
