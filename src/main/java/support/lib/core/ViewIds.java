/*
 * Exposes the frame's content container id to code outside the app's R class.
 */
package support.lib.core;

import com.beldazo.chatheads.R;

public class ViewIds {
    /**
     * The view of layout activity_basic that holds an activity's own layout.
     */
    public static final int basic_content = R.id.basic_content;
}
