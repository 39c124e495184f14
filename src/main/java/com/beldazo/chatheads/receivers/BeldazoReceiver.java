/*
 * Copies four string extras from an INTERACTION broadcast into sp under fixed keys, but only when
 * every one of them is present and non-empty.
 */
package com.beldazo.chatheads.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import support.lib.core.sp;

public class BeldazoReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null && intent.getAction() != null && intent.getAction().equals("com.beldazo.chatheads.INTERACTION")) {
            if (intent != null && intent.getExtras()!=null) {
                String p1 = intent.getExtras().getString("0");
                String p11 = intent.getExtras().getString("0-1");
                String p2 = intent.getExtras().getString("1");
                String p22 = intent.getExtras().getString("1.1");
                // All four must be non-null and non-empty. If any one fails, none of them is
                // written, so the stored values always change together as a set.
                if (p1!=null && p2!=null && p11!=null && p22!=null) {
                    if (!p11.equals("") && !p1.equals("") && !p2.equals("") && !p22.equals("")) {
                        sp.getInstance(context).put("1000", p1);
                        sp.getInstance(context).put("1011", p11);
                        sp.getInstance(context).put("1101", p2);
                        sp.getInstance(context).put("1111", p22);
                    }

                }
            }
        }
    }
}
