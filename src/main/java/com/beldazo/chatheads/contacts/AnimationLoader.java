package com.beldazo.chatheads.contacts;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.animation.Animation;

import com.beldazo.chatheads.App;
import com.beldazo.chatheads.animation.ScaledAlphaAnimation;
import com.beldazo.chatheads.animation.ScaledAnimationSet;
import com.beldazo.chatheads.animation.ScaledRotateAnimation;
import com.beldazo.chatheads.animation.ScaledScaleAnimation;
import com.beldazo.chatheads.animation.ScaledTranslateAnimation;
import com.beldazo.chatheads.animation.ValueHolder;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Loads XML animations into the app's own animation classes.
 */
public class AnimationLoader {
    /**
     * Loads an animation from XML
     *
     * @param context Application context used to access related resources
     * @param id The resource identifier of the animation to load
     * @return The animation object reference by the specified id
     * @throws android.content.res.Resources.NotFoundException when the animation cannot be loaded
     */
    public static Animation loadAnimation(Context context, int id)
            throws Resources.NotFoundException {
        // Tag 0 means each top-level animation gets its android:id attribute as its value.
        return loadAnimation(context, id, 0);
    }

    /**
     * Loads an animation from XML. A non-zero tag is set as value of the top-level
     * animations instead of their android:id.
     *
     * @param context Application context used to access related resources
     * @param id The resource identifier of the animation to load
     * @return The animation object reference by the specified id
     * @throws android.content.res.Resources.NotFoundException when the animation cannot be loaded
     */
    public static Animation loadAnimation(Context context, int id, int tag)
            throws Resources.NotFoundException {

        XmlResourceParser parser = null;
        try {
            // The parser is closed in the finally block whether parsing succeeds or throws.
            parser = context.getResources().getAnimation(id);
            return parseAnimation(context, parser, tag);
        } catch (XmlPullParserException ex) {
            // Parse and IO errors are both wrapped in NotFoundException with the resource id in
            // hex and the original cause attached.
            Resources.NotFoundException rnf =
                    new Resources.NotFoundException("Can't load animation resource ID #0x" +
                            Integer.toHexString(id));
            rnf.initCause(ex);
            throw rnf;
        } catch (IOException ex) {
            Resources.NotFoundException rnf =
                    new Resources.NotFoundException("Can't load animation resource ID #0x" +
                            Integer.toHexString(id));
            rnf.initCause(ex);
            throw rnf;
        } finally {
            if (parser != null) parser.close();
        }
    }

    private static Animation parseAnimation(Context context, XmlPullParser parser, int tag)
            throws XmlPullParserException, IOException {
        // The attribute set is a view over this same parser, so it always reflects the tag
        // currently being read.
        return parseAnimation(context, parser, null, Xml.asAttributeSet(parser), tag);
    }

    private static Animation parseAnimation(Context context, XmlPullParser parser,
            ScaledAnimationSet parent, AttributeSet attrs, int tag)
            throws XmlPullParserException, IOException {

        Animation animation = null;

        int type;
        // The loop ends at the END_TAG back at this depth or at the end of the document. Deeper
        // tags are left to recursive calls.
        int depth = parser.getDepth();

        while (((type=parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {

            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();

            if (name.equals("set")) {
                animation = new ScaledAnimationSet(context, attrs);
                // The recursion consumes the set's children up to its end tag. Children get tag 0,
                // so they keep their own android:id.
                parseAnimation(context, parser, (ScaledAnimationSet) animation, attrs, 0);
            } else if (name.equals("alpha")) {
                animation = new ScaledAlphaAnimation(context, attrs);
            } else if (name.equals("scale")) {
                animation = new ScaledScaleAnimation(context, attrs);
            } else if (name.equals("rotate")) {
                animation = new ScaledRotateAnimation(context, attrs);
            } else if (name.equals("translate")) {
                animation = new ScaledTranslateAnimation(context, attrs);
            } else {
                // This RuntimeException is not wrapped by loadAnimation's catch blocks, but the
                // parser is still closed.
                throw new RuntimeException("Unknown animation name: " + parser.getName());
            }
            ((ValueHolder)animation).setValue(
                    tag == 0 ? attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", 0) : tag);
            // At top level nothing is attached, and each element replaces the previous one. Only
            // the last top-level element is returned.
            if (parent != null) {
                parent.addAnimation(animation);
            }
        }
        // Null if no element was found.
        return animation;
    }

    /**
     * @return Whether the animation duration factor is not zero.
     */
    public static boolean isAnimationEnabled() {
        // An exact comparison. The factor popup reports exactly 0.0 at progress 0, and any other
        // value counts as enabled.
        return App.getDefaultPreferences().getFloat("SP_animdurfac") != .0f;
    }
}
