/*
 * Builds an emoji picker as a RelativeLayout. The constructor inflates a layout that holds a strip
 * of category tab icons and a grid, then fills the grid through an EmojiAdapter. The
 * package-private currentTab picks what the adapter shows: the recent emojis from EmojiDrawables
 * (0) or one of five static drawable-id arrays (1 to 5). onSwipe steps currentTab with
 * wrap-around, and refreshAndHighlight reloads the adapter and moves the tab highlight. A tap on a
 * grid cell becomes emoji text and goes up through onEmojiSelected to the callback given to
 * setCallback.
 */
package com.beldazo.chatheads.views;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.beldazo.chatheads.App;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.ThemeUtils;
import com.beldazo.chatheads.EmojiDrawables;
import com.beldazo.chatheads.actions.EmojiAdapter;
import com.beldazo.chatheads.actions.EmojiSelectListener;

import java.util.ArrayList;
import java.util.Iterator;

import lib.core.views.EasyView;
import lib.core.views.ViewUtils;

/**
 * This view acts as its own listener in four roles: grid item clicks, recycled grid cells, emoji
 * selection and swipes. initView hands it to the grid as the click listener and the recycler
 * listener, and also through setListener. onItemClick reaches onEmojiSelected, so this class both
 * implements EmojiSelectListener and forwards to another one.
 */
public class EmojiView extends RelativeLayout implements AbsListView.RecyclerListener, AdapterView.OnItemClickListener, EmojiSelectListener, SwipeListener {
    public static EmojiView instance = null;

    /**
     * Holds the receiver of selected emoji text. It is null until setCallback is called, and while
     * it is null onEmojiSelected drops selections. Only one receiver is held, so a later
     * setCallback replaces the earlier one.
     */
    private EmojiSelectListener callback = null;
    /**
     * Holds the root of the inflated layout, which initView adds as a child of this layout. It
     * stays null when getContext returns null, and in that case none of the other view fields are
     * set either.
     */
    private ViewGroup contentView = null;
    /**
     * Holds the grid that shows the current tab's emojis. initView finds it inside contentView by
     * id and casts it to EmojiServiceGridView, so the view with that id must be of that class or
     * the cast throws ClassCastException.
     */
    private EmojiServiceGridView gridView = null;
    /**
     * A single adapter serves every tab. Tab switches replace its emoji id list through
     * setEmojiIds instead of creating a new adapter, and onItemClick asks it for the text at a
     * clicked position.
     */
    private EmojiAdapter adapter = null;

    /**
     * Each of the three standard view constructors passes its arguments to the matching
     * RelativeLayout constructor and then calls initView. The picker is therefore built the same
     * way whether it is created from code or from an XML layout.
     */
    public EmojiView(Context context) {
        super(context);

        initView();
    }
    /**
     * This is the constructor used by XML inflation. attrs goes only to the superclass and is not
     * read here.
     */
    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }
    /**
     * defStyle, like attrs, goes only to the superclass, and initView reads neither.
     */
    public EmojiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    /**
     * Builds the view tree once, in this order: find and tint the tab strips, create the adapter
     * with the recent emojis (matching currentTab's starting value of 0), configure the grid,
     * attach the tab click listeners, and add the inflated tree to this layout. If the context is
     * null, nothing is built and adapter, gridView and tabViews stay null.
     */
    private void initView() {
        Context context = getContext();
        if(context != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // The layout is inflated without a parent, so its root's own layout_ attributes are
            // not applied. addView below then gives the root this RelativeLayout's default
            // wrap-content layout parameters.
            contentView = (ViewGroup)inflater.inflate(R.layout.emoji_interface_service, null);
            if (contentView != null) {
                // Tab strips are looked up only under the emoji_menucont container. If that id is
                // absent, findViewById returns null and findViewsByTag returns an empty list,
                // which leaves tabViews empty but not null.
                ViewGroup menu = (ViewGroup)contentView.findViewById(R.id.emoji_menucont);
                tabViews = findViewsByTag(menu, "strip");
                // Every strip gets the same theme color as a solid background. The color is read
                // once, at construction, and nothing else here sets it again.
                int color = ThemeUtils.getThemeColor(context);
                Iterator it = tabViews.iterator();
                while (it.hasNext()){
                    // tabViews is a raw ArrayList, so each element has to be cast back to View.
                    View v = (View) it.next();
                    v.setBackgroundColor(color);
                }

                // The adapter starts with the recent list because currentTab starts at 0, the
                // index that refreshAndHighlight maps to the recents.
                adapter = new EmojiAdapter(context, EmojiDrawables.getRecentEmojis(getContext()));
                gridView = (EmojiServiceGridView) contentView.findViewById(R.id.emojifrag_cont);

                // The column width comes from App.scaleNumberWhole(45) rather than from a raw 45.
                int width = App.scaleNumberWhole(45);
                gridView.setColumnWidth(width);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(this);
                // With this view as the RecyclerListener, every cell the grid scraps is routed to
                // onMovedToScrapHeap.
                gridView.setRecyclerListener(this);
                // With the scrolling cache off, the grid does not draw its children from a cached
                // bitmap while scrolling.
                gridView.setScrollingCacheEnabled(false);
                // This view is handed to the grid through setListener. Its SwipeListener method is
                // onSwipe, which changes currentTab and refreshes.
                gridView.setListener(this);

                // The tab click listeners are attached before contentView is added, because the
                // icons are looked up by id inside that tree.
                setupListener(contentView);

                // Only after this call is the inflated tree part of this view's hierarchy,
                // measured and drawn with it.
                addView(contentView);
            }
        }
    }
    /**
     * Collects every descendant of root whose tag equals the given string, searching depth first
     * and comparing with equals. For each child, its matching descendants are added before the
     * child itself. Example: a root with children A (tagged strip, holding B tagged strip) and C
     * (tagged strip) yields [B, A, C]. A null root, or a tree with no matches, yields an empty
     * list rather than null.
     */
    private static ArrayList findViewsByTag(ViewGroup root, String tag){
        ArrayList result = new ArrayList();
        if(root != null) {
            final int childCount = root.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = root.getChildAt(i);
                if (child instanceof ViewGroup) {
                    result.addAll(findViewsByTag((ViewGroup) child, tag));
                }

                final Object tagValue = child.getTag();
                // The null check keeps equals from being called on a view that has no tag, and a
                // tag of another type never matches.
                if (tagValue != null && tagValue.equals(tag)){
                    result.add(child);
                }
            }
        }
        return result;
    }

    /**
     * Applies one ColorFilter to the drawable of each of the six tab icons, looked up by id. The
     * filter is set on the Drawable object itself, so any other view drawing that same Drawable
     * object shows it too.
     */
    public void setColorFilter(ColorFilter filter) {
        setIconColorFilter(R.id.menu_emoji_recent, filter);
        setIconColorFilter(R.id.menu_emoji_smile, filter);
        setIconColorFilter(R.id.menu_emoji_flower_green, filter);
        setIconColorFilter(R.id.menu_emoji_bell_green, filter);
        setIconColorFilter(R.id.menu_emoji_car, filter);
        setIconColorFilter(R.id.menu_emoji_symbols_green, filter);
    }
    /**
     * Gets the view for resourceId through an EasyView built from the context and the id, casts it
     * to ImageView, and filters its current drawable. A non-null view of another type makes the
     * cast throw ClassCastException.
     */
    private void setIconColorFilter(int resourceId, ColorFilter filter) {
        EasyView easy = new EasyView(getContext(), resourceId);
        ImageView image = (ImageView)easy.v();
        // A view that is not found, or an ImageView with no drawable, is skipped without error, so
        // that icon stays unfiltered.
        if(image != null && image.getDrawable() != null){
            image.getDrawable().setColorFilter(filter);
        }
    }

    /**
     * Attaches one click listener to each tab icon, each built with this view. They are listed in
     * the same order as the cases of the switch in refreshAndHighlight, recents first. The icons
     * are found in the tree passed in, which initView supplies as contentView even though the
     * parameter is named menu.
     */
    private void setupListener(ViewGroup menu){
        // --------- Recents view ----------
        EasyView tab = new EasyView(menu.findViewById(R.id.menu_emoji_recent));
        tab.click(new RecentTabListener(this));
        // --------- Smileys view ----------
        tab = new EasyView(menu.findViewById(R.id.menu_emoji_smile));
        tab.click(new SmileTabListener(this));
        // --------- Nature view ----------
        tab = new EasyView(menu.findViewById(R.id.menu_emoji_flower_green));
        tab.click(new FlowerTabListener(this));
        // --------- Things view ----------
        tab = new EasyView(menu.findViewById(R.id.menu_emoji_bell_green));
        tab.click(new BellTabListener(this));
        // --------- Places view ----------
        tab = new EasyView(menu.findViewById(R.id.menu_emoji_car));
        tab.click(new CarTabListener(this));
        // --------- Characters view ----------
        tab = new EasyView(menu.findViewById(R.id.menu_emoji_symbols_green));
        tab.click(new SymbolTabListener(this));
    }
    /**
     * Replaces any earlier receiver. Passing null turns forwarding off, because onEmojiSelected
     * checks for null.
     */
    public void setCallback(EmojiSelectListener cb){
        callback = cb;
    }
    /**
     * Reloads the current tab's list and animates the highlight. onSwipe calls it after each
     * change to currentTab.
     */
    public void refresh(){
        refreshAndHighlight(true);
    }
    /**
     * Loads the list for currentTab into the shared adapter, keeps the grid at its first visible
     * index, and moves the tab highlight when highlight is true. Nothing happens if getContext
     * returns null. It reads adapter and gridView directly, so initView must already have built
     * them.
     */
    public void refreshAndHighlight(boolean highlight) {
        Context context = getContext();
        if(context != null) {
            // Maps currentTab to a list: 0 reads the recents, and 1 to 5 use the static arrays. A
            // value outside 0 to 5 matches no case, so the adapter keeps its previous list while
            // the selection and highlight steps still run.
            switch (currentTab) {
                case 0:
                    // The recents are read again on each refresh of tab 0 instead of being cached,
                    // so the grid shows whatever getRecentEmojis returns at that moment.
                    adapter.setEmojiIds(EmojiDrawables.getRecentEmojis(context));
                    break;
                case 1:
                    adapter.setEmojiIds(EmojiView.faceEmojis);
                    break;
                case 2:
                    adapter.setEmojiIds(EmojiView.animalEmojis);
                    break;
                case 3:
                    adapter.setEmojiIds(EmojiView.objectEmojis);
                    break;
                case 4:
                    adapter.setEmojiIds(EmojiView.placeEmojis);
                    break;
                case 5:
                    adapter.setEmojiIds(EmojiView.symbolEmojis);
                    break;
            }

            // Reapplies the current first visible index after the list swap, so the new list is
            // shown from that index rather than from its top. Example: if cell 20 was the first
            // visible cell on the faces tab, switching tabs asks the grid to select position 20 of
            // the new list.
            gridView.setSelection(gridView.getFirstVisiblePosition());

            // setVisibility passes false here, so showing the picker refreshes the recents without
            // replaying the highlight animation.
            if(highlight){
                highlightTab(context);
            }
        }
    }

    /**
     * Moves the highlight to match currentTab by working on the visible strips in tabViews. The
     * first visible strip in list order gets a HighlightAnimation built with this view and a
     * direction flag, and every later visible strip is made INVISIBLE. Strips that are invisible
     * or gone are left as they are, and if no strip is visible nothing is animated.
     */
    private void highlightTab(Context context) {
        // next stays true until the first visible strip has been handled. After that, any further
        // visible strip counts as extra and is hidden.
        boolean next = true;
        for (int i = 0; i < tabViews.size(); i++){
            if(((View)tabViews.get(i)).getVisibility() == VISIBLE) {
                // Visible strips after the first are hidden, which leaves the animated strip as
                // the only visible one this loop touches.
                if (!next) {
                    ((View)tabViews.get(i)).setVisibility(INVISIBLE);
                }
                else {
                    // The flag is true when visible strip i lies before currentTab in forward
                    // swipe order, counting wrap-around. With six strips, i=2 and currentTab=4
                    // gives 2<4 with currentTab not 5, so true. i=5 and currentTab=0 fails the
                    // first part but matches the second, so true, as after swiping forward past
                    // the last tab. i=0 and currentTab=5 has 0<5 but the wrap case excludes it, so
                    // false, as after swiping left from tab 0.
                    HighlightAnimation animation = new HighlightAnimation(this, (View)tabViews.get(i),
                            (i < currentTab && (currentTab != tabViews.size() - 1 || i != 0) ||
                            (currentTab == 0 && i == tabViews.size()-1))
                    );
                    next = false;
                }
            }
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    /**
     * When the picker becomes VISIBLE while on the recents tab (currentTab 0), the recent list is
     * reloaded so it is current each time the picker is shown. The other tabs show static arrays
     * and need no reload. This refresh skips the highlight animation. super runs first, so the
     * view is already visible when the list reloads.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility == VISIBLE && currentTab == 0){
            refreshAndHighlight(false);
        }
    }

    /**
     * Passes selected emoji text on to the callback, or drops it when no callback is set.
     * onItemClick routes taps through here, so taps and direct calls get the same null-guarded
     * forwarding.
     */
    @Override
    public void onEmojiSelected(String text) {
        if(callback != null)
            callback.onEmojiSelected(text);
    }

    // OnItemClickListener
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Turns the tapped grid position into text through the adapter, which holds the current
        // tab's list. The same position therefore gives different text on different tabs.
        String text = adapter.getEmojiText(position);
        onEmojiSelected(text);
    }

    // AbsListView.RecyclerListener
    @Override
    public void onMovedToScrapHeap(View view) {
        // Every view the grid moves to its scrap heap is handed to ViewUtils.releaseResources. Null
        // views are ignored.
        if(view != null) {
            ViewUtils.releaseResources(view);
        }
    }

    /**
     * A LEFT swipe moves currentTab one tab back and any other direction moves it one tab forward,
     * wrapping within the size of tabViews, and then refreshes with the highlight. Example with
     * six strips: LEFT at tab 0 gives -1, which wraps to 5, and a non-LEFT swipe at tab 5 gives 6,
     * which wraps to 0.
     */
    @Override
    public void onSwipe(SwipeDirection swipeDirection) {
        if(swipeDirection == SwipeDirection.LEFT) {
            currentTab--;
            // The wrap bound comes from tabViews.size(), not from the number of cases in the
            // switch in refreshAndHighlight.
            if(currentTab < 0) currentTab = tabViews.size()-1;
            refresh();
        }
        else {
            // Every direction other than LEFT, including any further SwipeDirection values, moves
            // forward.
            currentTab++;
            if(currentTab > tabViews.size()-1) currentTab = 0;
            refresh();
        }
    }

    /**
     * Index of the tab whose list the grid shows, as mapped in refreshAndHighlight: 0 for the
     * recents, and 1 to 5 for faceEmojis, animalEmojis, objectEmojis, placeEmojis and
     * symbolEmojis. onSwipe changes it. The grid is reloaded only by refreshAndHighlight, so code
     * that sets this field directly must call refresh or refreshAndHighlight afterwards.
     */
    int currentTab = 0;
    /**
     * Holds the strip views tagged strip under emoji_menucont, in findViewsByTag's depth-first
     * order, set once by initView. highlightTab compares its indexes with currentTab, and onSwipe
     * uses its size as the wrap bound. It stays null if initView built nothing.
     */
    ArrayList tabViews = null;

    /**
     * The list for currentTab 1, which refreshAndHighlight passes whole to the adapter: 189
     * drawable ids, at indexes 0 to 188 as the trailing comments count them. The array is public,
     * static and not final, so any code can replace or change it for all EmojiView instances, and
     * the next refresh of tab 1 picks up the change.
     */
    public static Integer[] faceEmojis = {				//Faches y personas
            R.drawable.emoji_1f618,		// [0]
            R.drawable.emoji_1f61a,		// [1]
            R.drawable.emoji_1f617,		// [2]
            R.drawable.emoji_1f619,		// [3]
            R.drawable.emoji_1f61c,		// [4]
            R.drawable.emoji_1f61d,		// [5]
            R.drawable.emoji_1f61b,		// [6]
            R.drawable.emoji_1f604,		// [7]
            R.drawable.emoji_1f603,		// [8]
            R.drawable.emoji_1f600,		// [9]

            R.drawable.emoji_1f60a,		// [10]
            R.drawable.emoji_263a,		// [11]
            R.drawable.emoji_1f609,		// [12]
            R.drawable.emoji_1f60d,		// [13]
            R.drawable.emoji_1f633,		// [14]
            R.drawable.emoji_1f601,		// [15]
            R.drawable.emoji_1f614,		// [16]
            R.drawable.emoji_1f60c,		// [17]
            R.drawable.emoji_1f612,		// [18]
            R.drawable.emoji_1f61e,		// [19]

            R.drawable.emoji_1f623,		// [20]
            R.drawable.emoji_1f622,		// [21]
            R.drawable.emoji_1f602,		// [22]
            R.drawable.emoji_1f62d,		// [23]
            R.drawable.emoji_1f62a,		// [24]
            R.drawable.emoji_1f625,		// [25]
            R.drawable.emoji_1f630,		// [26]
            R.drawable.emoji_1f605,		// [27]
            R.drawable.emoji_1f613,		// [28]
            R.drawable.emoji_1f629,		// [29]

            R.drawable.emoji_1f62b,		// [30]
            R.drawable.emoji_1f628,		// [31]
            R.drawable.emoji_1f631,		// [32]
            R.drawable.emoji_1f620,		// [33]
            R.drawable.emoji_1f621,		// [34]
            R.drawable.emoji_1f624,		// [35]
            R.drawable.emoji_1f616,		// [36]
            R.drawable.emoji_1f606,		// [37]
            R.drawable.emoji_1f60b,		// [38]
            R.drawable.emoji_1f637,		// [39]

            R.drawable.emoji_1f60e,		// [40]
            R.drawable.emoji_1f634,		// [41]
            R.drawable.emoji_1f635,		// [42]
            R.drawable.emoji_1f632,		// [43]
            R.drawable.emoji_1f61f,		// [44]
            R.drawable.emoji_1f626,		// [45]
            R.drawable.emoji_1f627,		// [46]
            R.drawable.emoji_1f608,		// [47]
            R.drawable.emoji_1f47f,		// [48]
            R.drawable.emoji_1f62e,		// [49]

            R.drawable.emoji_1f62c,		// [50]
            R.drawable.emoji_1f610,		// [51]
            R.drawable.emoji_1f615,		// [52]
            R.drawable.emoji_1f62f,		// [53]
            R.drawable.emoji_1f636,		// [54]
            R.drawable.emoji_1f607,		// [55]
            R.drawable.emoji_1f60f,		// [56]
            R.drawable.emoji_1f611,		// [57]
            R.drawable.emoji_1f472,		// [58]
            R.drawable.emoji_1f473,		// [59]

            R.drawable.emoji_1f46e,		// [60]
            R.drawable.emoji_1f477,		// [61]
            R.drawable.emoji_1f482,		// [62]
            R.drawable.emoji_1f476,		// [63]
            R.drawable.emoji_1f466,		// [64]
            R.drawable.emoji_1f467,		// [65]
            R.drawable.emoji_1f468,		// [66]
            R.drawable.emoji_1f469,		// [67]
            R.drawable.emoji_1f474,		// [68]
            R.drawable.emoji_1f475,		// [69]

            R.drawable.emoji_1f471,		// [70]
            R.drawable.emoji_1f47c,		// [71]
            R.drawable.emoji_1f478,		// [72]
            R.drawable.emoji_1f63a,		// [73]
            R.drawable.emoji_1f638,		// [74]
            R.drawable.emoji_1f63b,		// [75]
            R.drawable.emoji_1f63d,		// [76]
            R.drawable.emoji_1f63c,		// [77]
            R.drawable.emoji_1f640,		// [78]
            R.drawable.emoji_1f63f,		// [79]

            R.drawable.emoji_1f639,		// [80]
            R.drawable.emoji_1f63e,		// [81]
            R.drawable.emoji_1f479,		// [82]
            R.drawable.emoji_1f47a,		// [83]
            R.drawable.emoji_1f648,		// [84]
            R.drawable.emoji_1f649,		// [85]
            R.drawable.emoji_1f64a,		// [86]
            R.drawable.emoji_1f480,		// [87]
            R.drawable.emoji_1f47d,		// [88]
            R.drawable.emoji_1f4a9,		// [89]

            R.drawable.emoji_1f525,		// [90]
            R.drawable.emoji_2728,		// [91]
            R.drawable.emoji_2b50,		// [92]
            R.drawable.emoji_1f4ab,		// [93]
            R.drawable.emoji_1f4a5,		// [94]
            R.drawable.emoji_1f4a2,		// [95]
            R.drawable.emoji_1f4a6,		// [96]
            R.drawable.emoji_1f4a7,		// [97]
            R.drawable.emoji_1f4a4,		// [98]
            R.drawable.emoji_1f4a8,		// [99]

            R.drawable.emoji_1f442,		// [100]
            R.drawable.emoji_1f440,		// [101]
            R.drawable.emoji_1f443,		// [102]
            R.drawable.emoji_1f445,		// [103]
            R.drawable.emoji_1f444,		// [104]
            R.drawable.emoji_1f44d,		// [105]
            R.drawable.emoji_1f44e,		// [106]
            R.drawable.emoji_1f44c,		// [107]
            R.drawable.emoji_1f44a,		// [108]
            R.drawable.emoji_270a,		// [109]

            R.drawable.emoji_270c,		// [110]
            R.drawable.emoji_1f44b,		// [111]
            R.drawable.emoji_270b,		// [112]
            R.drawable.emoji_1f450,		// [113]
            R.drawable.emoji_1f446,		// [114]
            R.drawable.emoji_1f447,		// [115]
            R.drawable.emoji_1f449,		// [116]
            R.drawable.emoji_1f448,		// [117]
            R.drawable.emoji_1f64c,		// [118]
            R.drawable.emoji_1f64f,		// [119]

            R.drawable.emoji_261d,		// [120]
            R.drawable.emoji_1f44f,		// [121]
            R.drawable.emoji_1f4aa,		// [122]
            R.drawable.emoji_1f6b6,		// [123]
            R.drawable.emoji_1f3c3,		// [124]
            R.drawable.emoji_1f483,		// [125]
            R.drawable.emoji_1f46b,		// [126]
            R.drawable.emoji_1f46a,		// [127]
            R.drawable.emoji_1f46c,		// [128]
            R.drawable.emoji_1f46d,		// [129]

            R.drawable.emoji_1f48f,		// [130]
            R.drawable.emoji_1f491,		// [131]
            R.drawable.emoji_1f46f,		// [132]
            R.drawable.emoji_1f646,		// [133]
            R.drawable.emoji_1f645,		// [134]
            R.drawable.emoji_1f481,		// [135]
            R.drawable.emoji_1f64b,		// [136]
            R.drawable.emoji_1f486,		// [137]
            R.drawable.emoji_1f487,		// [138]
            R.drawable.emoji_1f485,		// [139]

            R.drawable.emoji_1f470,		// [140]
            R.drawable.emoji_1f64e,		// [141]
            R.drawable.emoji_1f64d,		// [142]
            R.drawable.emoji_1f647,		// [143]
            R.drawable.emoji_1f3a9,		// [144]
            R.drawable.emoji_1f451,		// [145]
            R.drawable.emoji_1f452,		// [146]
            R.drawable.emoji_1f45f,		// [147]
            R.drawable.emoji_1f45e,		// [148]
            R.drawable.emoji_1f461,		// [149]

            R.drawable.emoji_1f460,		// [150]
            R.drawable.emoji_1f462,		// [151]
            R.drawable.emoji_1f455,		// [152]
            R.drawable.emoji_1f454,		// [153]
            R.drawable.emoji_1f45a,		// [154]
            R.drawable.emoji_1f457,		// [155]
            R.drawable.emoji_1f3bd,		// [156]
            R.drawable.emoji_1f456,		// [157]
            R.drawable.emoji_1f458,		// [158]
            R.drawable.emoji_1f459,		// [159]

            R.drawable.emoji_1f4bc,		// [160]
            R.drawable.emoji_1f45c,		// [161]
            R.drawable.emoji_1f45d,		// [162]
            R.drawable.emoji_1f45b,		// [163]
            R.drawable.emoji_1f453,		// [164]
            R.drawable.emoji_1f380,		// [165]
            R.drawable.emoji_1f302,		// [166]
            R.drawable.emoji_1f484,		// [167]
            R.drawable.emoji_1f49b,		// [168]
            R.drawable.emoji_1f499,		// [169]

            R.drawable.emoji_1f49c,		// [170]
            R.drawable.emoji_1f49a,		// [171]
            R.drawable.emoji_2764,		// [172]
            R.drawable.emoji_1f494,		// [173]
            R.drawable.emoji_1f497,		// [174]
            R.drawable.emoji_1f493,		// [175]
            R.drawable.emoji_1f495,		// [176]
            R.drawable.emoji_1f496,		// [177]
            R.drawable.emoji_1f49e,		// [178]
            R.drawable.emoji_1f498,		// [179]

            R.drawable.emoji_1f48c,		// [180]
            R.drawable.emoji_1f48b,		// [181]
            R.drawable.emoji_1f48d,		// [182]
            R.drawable.emoji_1f48e,		// [183]
            R.drawable.emoji_1f464,		// [184]
            R.drawable.emoji_1f465,		// [185]
            R.drawable.emoji_1f4ac,		// [186]
            R.drawable.emoji_1f463,		// [187]
            R.drawable.emoji_1f4ad		// [188]
    };

    /**
     * The list for currentTab 2: 116 drawable ids, at indexes 0 to 115. The element order is the
     * order handed to the adapter. The trailing dashes on some entries are only comments and
     * change nothing at runtime.
     */
    public static Integer[] animalEmojis = {				//Animales y naturaleza
            R.drawable.emoji_1f436,		// [0]	-
            R.drawable.emoji_1f43a,		// [1]	-
            R.drawable.emoji_1f431,		// [2]	-
            R.drawable.emoji_1f42d,		// [3]	-
            R.drawable.emoji_1f439,		// [4]	-
            R.drawable.emoji_1f430,		// [5]	-
            R.drawable.emoji_1f438,		// [6]	-
            R.drawable.emoji_1f42f,		// [7]	-
            R.drawable.emoji_1f428,		// [8]	-
            R.drawable.emoji_1f43b,		// [9]

            R.drawable.emoji_1f437,		// [10]  -
            R.drawable.emoji_1f43d,		// [11]  -
            R.drawable.emoji_1f42e,		// [12]  -
            R.drawable.emoji_1f417,		// [13]  -
            R.drawable.emoji_1f435,		// [14]  -
            R.drawable.emoji_1f412,		// [15]  -
            R.drawable.emoji_1f434,		// [16]  -
            R.drawable.emoji_1f411,		// [17]  -
            R.drawable.emoji_1f418,		// [18]  -
            R.drawable.emoji_1f43c,		// [19]

            R.drawable.emoji_1f427,		// [20]   -
            R.drawable.emoji_1f426,		// [21]   -
            R.drawable.emoji_1f424,		// [22]   -
            R.drawable.emoji_1f425,		// [23]   -
            R.drawable.emoji_1f423,		// [24]   -
            R.drawable.emoji_1f414,		// [25]   -
            R.drawable.emoji_1f40d,		// [26]   -
            R.drawable.emoji_1f422,		// [27]   -
            R.drawable.emoji_1f41b,		// [28]   -
            R.drawable.emoji_1f41d,		// [29]

            R.drawable.emoji_1f41c,		// [30]   -
            R.drawable.emoji_1f41e,		// [31]   -
            R.drawable.emoji_1f40c,		// [32]   -
            R.drawable.emoji_1f419,		// [33]   -
            R.drawable.emoji_1f41a,		// [34]   -
            R.drawable.emoji_1f420,		// [35]   -
            R.drawable.emoji_1f41f,		// [36]   -
            R.drawable.emoji_1f42c,		// [37]   -
            R.drawable.emoji_1f433,		// [38]   -
            R.drawable.emoji_1f40b,		// [39]

            R.drawable.emoji_1f404,		// [40]	-
            R.drawable.emoji_1f40f,		// [41]	-
            R.drawable.emoji_1f400,		// [42]	-
            R.drawable.emoji_1f403,		// [43]	-
            R.drawable.emoji_1f405,		// [44]	-
            R.drawable.emoji_1f407,		// [45]	-
            R.drawable.emoji_1f409,		// [46]	-
            R.drawable.emoji_1f40e,		// [47]	-
            R.drawable.emoji_1f410,		// [48]	-
            R.drawable.emoji_1f413,		// [49]

            R.drawable.emoji_1f415,		// [50]   -
            R.drawable.emoji_1f416,		// [51]   -
            R.drawable.emoji_1f401,		// [52]   -
            R.drawable.emoji_1f402,		// [53]   -
            R.drawable.emoji_1f432,		// [54]   -
            R.drawable.emoji_1f421,		// [55]   -
            R.drawable.emoji_1f40a,		// [56]   -
            R.drawable.emoji_1f42b,		// [57]   -
            R.drawable.emoji_1f42a,		// [58]   -
            R.drawable.emoji_1f406,		// [59]

            R.drawable.emoji_1f408,		// [60]   -
            R.drawable.emoji_1f429,		// [61]   -
            R.drawable.emoji_1f43e,		// [62]   -
            R.drawable.emoji_1f490,		// [63]
            R.drawable.emoji_1f338,		// [64]
            R.drawable.emoji_1f337,		// [65]
            R.drawable.emoji_1f340,		// [66]
            R.drawable.emoji_1f339,		// [67]
            R.drawable.emoji_1f33b,		// [68]
            R.drawable.emoji_1f33a,		// [69]

            R.drawable.emoji_1f341,		// [70]
            R.drawable.emoji_1f343,		// [71]
            R.drawable.emoji_1f342,		// [72]
            R.drawable.emoji_1f33f,		// [73]
            R.drawable.emoji_1f33e,		// [74]
            R.drawable.emoji_1f344,		// [75]
            R.drawable.emoji_1f335,		// [76]
            R.drawable.emoji_1f334,		// [77]
            R.drawable.emoji_1f332,		// [78]
            R.drawable.emoji_1f333,		// [79]

            R.drawable.emoji_1f330,		// [80]
            R.drawable.emoji_1f331,		// [81]
            R.drawable.emoji_1f33c,		// [82]
            R.drawable.emoji_1f310,		// [83]
            R.drawable.emoji_1f31e,		// [84]
            R.drawable.emoji_1f31d,		// [85]
            R.drawable.emoji_1f31a,		// [86]
            R.drawable.emoji_1f311,		// [87]
            R.drawable.emoji_1f312,		// [88]
            R.drawable.emoji_1f313,		// [89]

            R.drawable.emoji_1f314,		// [90]
            R.drawable.emoji_1f315,		// [91]
            R.drawable.emoji_1f316,		// [92]
            R.drawable.emoji_1f317,		// [93]
            R.drawable.emoji_1f318,		// [94]
            R.drawable.emoji_1f31c,		// [95]
            R.drawable.emoji_1f31b,		// [96]
            R.drawable.emoji_1f319,		// [97]
            R.drawable.emoji_1f30d,		// [98]
            R.drawable.emoji_1f30e,		// [99]

            R.drawable.emoji_1f30f,		// [100]
            R.drawable.emoji_1f30b,		// [101]
            R.drawable.emoji_1f30c,		// [102]
            R.drawable.emoji_1f303,		// [103]
            R.drawable.emoji_1f31f,		// [104]
            R.drawable.emoji_2600,		// [105]
            R.drawable.emoji_26c5,		// [106]
            R.drawable.emoji_2601,		// [107]
            R.drawable.emoji_26a1,		// [108]
            R.drawable.emoji_2614,		// [109]

            R.drawable.emoji_2744,		// [110]
            R.drawable.emoji_26c4,		// [111]
            R.drawable.emoji_1f300,		// [112]
            R.drawable.emoji_1f301,		// [113]
            R.drawable.emoji_1f308,		// [114]
            R.drawable.emoji_1f30a		// [115]
    };

    /**
     * The list for currentTab 3: 229 drawable ids, at indexes 0 to 228. It mixes ids from the
     * emoji_ and emoji2_ resource names, but this class handles them all alike as plain Integer
     * ids.
     */
    public static Integer[] objectEmojis = {				//Objetos
            R.drawable.emoji_1f38d,		// [0]	-
            R.drawable.emoji_1f49d,		// [1]	-
            R.drawable.emoji_1f38e,		// [2]	-
            R.drawable.emoji_1f392,		// [3]	-
            R.drawable.emoji_1f393,		// [4]	-
            R.drawable.emoji_1f38f,		// [5]	-
            R.drawable.emoji_1f386,		// [6]	-
            R.drawable.emoji_1f387,		// [7]	-
            R.drawable.emoji_1f390,		// [8]	-
            R.drawable.emoji_1f391,		// [9]

            R.drawable.emoji_1f383,		// [10]  -
            R.drawable.emoji_1f47b,		// [11]  -
            R.drawable.emoji_1f385,		// [12]  -
            R.drawable.emoji_1f384,		// [13]  -
            R.drawable.emoji_1f381,		// [14]  -
            R.drawable.emoji_1f38b,		// [15]  -
            R.drawable.emoji_1f389,		// [16]  -
            R.drawable.emoji_1f38a,		// [17]  -
            R.drawable.emoji_1f388,		// [18]  -
            R.drawable.emoji_1f38c,		// [19]

            R.drawable.emoji_1f52e,		// [20]	 -
            R.drawable.emoji_1f3a5,		// [21]	 -
            R.drawable.emoji_1f4f7,		// [22]	 -
            R.drawable.emoji_1f4f9,		// [23]	 -
            R.drawable.emoji_1f4fc,		// [24]	 -
            R.drawable.emoji_1f4bf,		// [25]	 -
            R.drawable.emoji_1f4c0,		// [26]	 -
            R.drawable.emoji_1f4bd,		// [27]	 -
            R.drawable.emoji_1f4be,		// [28]	 -
            R.drawable.emoji_1f4bb,		// [29]

            R.drawable.emoji_1f4f1,		// [30]	 -
            R.drawable.emoji_260e,		// [31]	 -
            R.drawable.emoji_1f4de,		// [32]	 -
            R.drawable.emoji_1f4df,		// [33]	 -
            R.drawable.emoji_1f4e0,		// [34]	 -
            R.drawable.emoji_1f4e1,		// [35]	 -
            R.drawable.emoji_1f4fa,		// [36]	 -
            R.drawable.emoji_1f4fb,		// [37]	 -
            R.drawable.emoji2_e141,		// [38]	 -
            R.drawable.emoji_1f509,		// [39]

            R.drawable.emoji_1f50a,		// [40]   -
            R.drawable.emoji_1f507,		// [41]   -
            R.drawable.emoji_1f514,		// [42]   -
            R.drawable.emoji_1f515,		// [43]   -
            R.drawable.emoji_1f4e2,		// [44]   -
            R.drawable.emoji_1f4e3,		// [45]   -
            R.drawable.emoji_23f3,		// [46]   -
            R.drawable.emoji_231b,		// [47]   -
            R.drawable.emoji_23f0,		// [48]   -
            R.drawable.emoji_231a,		// [49]

            R.drawable.emoji_1f513,		// [50]   -
            R.drawable.emoji_1f512,		// [51]   -
            R.drawable.emoji_1f50f,		// [52]   -
            R.drawable.emoji_1f510,		// [53]   -
            R.drawable.emoji_1f511,		// [54]   -
            R.drawable.emoji_1f50e,		// [55]   -
            R.drawable.emoji_1f4a1,		// [56]	-
            R.drawable.emoji_1f526,		// [57]	-
            R.drawable.emoji_1f506,		// [58]	-
            R.drawable.emoji_1f505,		// [59]

            R.drawable.emoji_1f50c,		// [60]	-
            R.drawable.emoji_1f50b,		// [61]	-
            R.drawable.emoji_1f50d,		// [62]	-
            R.drawable.emoji_1f6c1,		// [63]	-
            R.drawable.emoji_1f6c0,		// [64]	-
            R.drawable.emoji_1f6bf,		// [65]	-
            R.drawable.emoji_1f6bd,		// [66]	-
            R.drawable.emoji_1f527,		// [67]	-
            R.drawable.emoji_1f529,		// [68]	-
            R.drawable.emoji2_e116,		// [69]	-

            R.drawable.emoji_1f6aa,		// [70]	-
            R.drawable.emoji_1f6ac,		// [71]	-
            R.drawable.emoji_1f4a3,		// [72]	-
            R.drawable.emoji_1f52b,		// [73]	-
            R.drawable.emoji_1f52a,		// [74]	-
            R.drawable.emoji_1f48a,		// [75]	-
            R.drawable.emoji_1f489,		// [76]	-
            R.drawable.emoji_1f4b0,		// [77]	-
            R.drawable.emoji_1f4b4,		// [78]	-
            R.drawable.emoji_1f4b5,		// [79]

            R.drawable.emoji_1f4b7,		// [80]
            R.drawable.emoji_1f4b6,		// [81]
            R.drawable.emoji_1f4b3,		// [82]
            R.drawable.emoji_1f4b8,		// [83]
            R.drawable.emoji_1f4f2,		// [84]
            R.drawable.emoji_1f4e7,		// [85]
            R.drawable.emoji_1f4e5,		// [86]
            R.drawable.emoji_1f4e4,		// [87]
            R.drawable.emoji_2709,		// [88]
            R.drawable.emoji_1f4e9,		// [89]

            R.drawable.emoji_1f4e8,		// [90]
            R.drawable.emoji_1f4ef,		// [91]
            R.drawable.emoji_1f4eb,		// [92]
            R.drawable.emoji_1f4ea,		// [93]
            R.drawable.emoji_1f4ec,		// [94]
            R.drawable.emoji_1f4ed,		// [95]
            R.drawable.emoji_1f4ee,		// [96]
            R.drawable.emoji_1f4e6,		// [97]
            R.drawable.emoji_1f4dd,		// [98]
            R.drawable.emoji_1f4c4,		// [99]

            R.drawable.emoji_1f4c3,		// [100]
            R.drawable.emoji_1f4d1,		// [101]
            R.drawable.emoji_1f4ca,		// [102]
            R.drawable.emoji_1f4c8,		// [103]
            R.drawable.emoji_1f4c9,		// [104]
            R.drawable.emoji_1f4dc,		// [105]
            R.drawable.emoji_1f4cb,		// [106]
            R.drawable.emoji_1f4c5,		// [107]
            R.drawable.emoji_1f4c6,		// [108]
            R.drawable.emoji_1f4c7,		// [109]

            R.drawable.emoji_1f4c1,		// [110]
            R.drawable.emoji_1f4c2,		// [111]
            R.drawable.emoji_2702,		// [112]
            R.drawable.emoji_1f4cc,		// [113]
            R.drawable.emoji_1f4ce,		// [114]
            R.drawable.emoji_2712,		// [115]
            R.drawable.emoji_270f,		// [116]
            R.drawable.emoji_1f4cf,		// [117]
            R.drawable.emoji_1f4d0,		// [118]
            R.drawable.emoji_1f4d5,		// [119]

            R.drawable.emoji_1f4d7,		// [120]
            R.drawable.emoji_1f4d8,		// [121]
            R.drawable.emoji_1f4d9,		// [122]
            R.drawable.emoji_1f4d3,		// [123]
            R.drawable.emoji_1f4d4,		// [124]
            R.drawable.emoji_1f4d2,		// [125]
            R.drawable.emoji_1f4da,		// [126]
            R.drawable.emoji_1f4d6,		// [127]
            R.drawable.emoji_1f516,		// [128]
            R.drawable.emoji_1f4db,		// [129]

            R.drawable.emoji_1f52c,		// [130]	-
            R.drawable.emoji_1f52d,		// [131]	-
            R.drawable.emoji_1f4f0,		// [132]	-
            R.drawable.emoji_1f3a8,		// [133]	-
            R.drawable.emoji_1f3ac,		// [134]	-
            R.drawable.emoji_1f3a4,		// [135]	-
            R.drawable.emoji_1f3a7,		// [136]	-
            R.drawable.emoji_1f3bc,		// [137]	-
            R.drawable.emoji_1f3b5,		// [138]	-
            R.drawable.emoji_1f3b6,		// [139]	-

            R.drawable.emoji_1f3b9,		// [140]	-
            R.drawable.emoji_1f3bb,		// [141]	-
            R.drawable.emoji_1f3ba,		// [142]	-
            R.drawable.emoji_1f3b7,		// [143]	-
            R.drawable.emoji_1f3b8,		// [144]	-
            R.drawable.emoji_1f47e,		// [145]	-
            R.drawable.emoji_1f3ae,		// [146]	-
            R.drawable.emoji_1f0cf,		// [147]	-
            R.drawable.emoji_1f3b4,		// [148]	-
            R.drawable.emoji_1f004,		// [149]	-

            R.drawable.emoji_1f3b2,		// [150]	-
            R.drawable.emoji_1f3af,		// [151]	-
            R.drawable.emoji_1f3c8,		// [152]	-
            R.drawable.emoji_1f3c0,		// [153]	-
            R.drawable.emoji_26bd,		// [154]	-
            R.drawable.emoji_26be,		// [155]	-
            R.drawable.emoji_1f3b1,		// [156]	-
            R.drawable.emoji_1f3c9,		// [157]	-
            R.drawable.emoji_1f3b3,		// [158]	-
            R.drawable.emoji_26f3,		// [159]	-

            R.drawable.emoji_1f6b5,		// [160]	-
            R.drawable.emoji_1f6b4,		// [161]	-
            R.drawable.emoji_1f3c1,		// [162]	-
            R.drawable.emoji_1f3c7,		// [163]	-
            R.drawable.emoji_1f3c6,		// [164]	-
            R.drawable.emoji_1f3bf,		// [165]	-
            R.drawable.emoji_1f3c2,		// [166]	-
            R.drawable.emoji_1f3ca,		// [167]	-
            R.drawable.emoji_1f3c4,		// [168]	-
            R.drawable.emoji_1f3a3,		// [169]	-

            R.drawable.emoji_2615,		// [170]	-
            R.drawable.emoji_1f375,		// [171]	-
            R.drawable.emoji_1f376,		// [172]	-
            R.drawable.emoji_1f37c,		// [173]	-
            R.drawable.emoji_1f37a,		// [174]	-
            R.drawable.emoji_1f37b,		// [175]	-
            R.drawable.emoji_1f378,		// [176]	-
            R.drawable.emoji_1f379,		// [177]	-
            R.drawable.emoji_1f377,		// [178]	-
            R.drawable.emoji_1f374,		// [179]	-

            R.drawable.emoji_1f355,		// [180]	-
            R.drawable.emoji_1f354,		// [181]	-
            R.drawable.emoji_1f35f,		// [182]	-
            R.drawable.emoji_1f357,		// [183]	-
            R.drawable.emoji_1f356,		// [184]	-
            R.drawable.emoji_1f35d,		// [185]	-
            R.drawable.emoji_1f35b,		// [186]	-
            R.drawable.emoji_1f364,		// [187]	-
            R.drawable.emoji_1f371,		// [188]	-
            R.drawable.emoji_1f363,		// [189]	-

            R.drawable.emoji_1f365,		// [190]
            R.drawable.emoji_1f359,		// [191]
            R.drawable.emoji_1f358,		// [192]
            R.drawable.emoji_1f35a,		// [193]
            R.drawable.emoji_1f35c,		// [194]
            R.drawable.emoji_1f372,		// [195]
            R.drawable.emoji_1f362,		// [196]
            R.drawable.emoji_1f361,		// [197]
            R.drawable.emoji_1f373,		// [198]
            R.drawable.emoji_1f35e,		// [199]

            R.drawable.emoji_1f369,		// [200]
            R.drawable.emoji_1f36e,		// [201]
            R.drawable.emoji_1f366,		// [202]
            R.drawable.emoji_1f368,		// [203]
            R.drawable.emoji_1f367,		// [204]
            R.drawable.emoji_1f382,		// [205]
            R.drawable.emoji_1f370,		// [206]
            R.drawable.emoji_1f36a,		// [207]
            R.drawable.emoji_1f36b,		// [208]
            R.drawable.emoji_1f36c,		// [209]

            R.drawable.emoji_1f36d,		// [210]
            R.drawable.emoji_1f36f,		// [211]
            R.drawable.emoji_1f34e,		// [212]
            R.drawable.emoji_1f34f,		// [213]
            R.drawable.emoji_1f34a,		// [214]
            R.drawable.emoji_1f34b,		// [215]
            R.drawable.emoji_1f352,		// [216]
            R.drawable.emoji_1f347,		// [217]
            R.drawable.emoji_1f349,		// [218]
            R.drawable.emoji_1f353,		// [219]

            R.drawable.emoji_1f351,		// [220]
            R.drawable.emoji_1f348,		// [221]
            R.drawable.emoji_1f34c,		// [222]
            R.drawable.emoji_1f350,		// [223]
            R.drawable.emoji_1f34d,		// [224]
            R.drawable.emoji_1f360,		// [225]
            R.drawable.emoji_1f346,		// [226]
            R.drawable.emoji_1f345,		// [227]
            R.drawable.emoji_1f33d		// [228]
    };

    /**
     * The list for currentTab 4: 99 drawable ids, at indexes 0 to 98. Reordering entries here
     * changes the cell order on that tab, and adding or removing one shifts every later index.
     */
    public static Integer[] placeEmojis = {				//Lugares
            R.drawable.emoji_1f3e0,		// [0]	-
            R.drawable.emoji_1f3e1,		// [1]	-
            R.drawable.emoji_1f3eb,		// [2]	-
            R.drawable.emoji_1f3e2,		// [3]	-
            R.drawable.emoji_1f3e3,		// [4]	-
            R.drawable.emoji_1f3e5,		// [5]	-
            R.drawable.emoji_1f3e6,		// [6]	-
            R.drawable.emoji_1f3ea,		// [7]	-
            R.drawable.emoji_1f3e9,		// [8]	-
            R.drawable.emoji_1f3e8,		// [9]

            R.drawable.emoji_1f492,		// [10]  -
            R.drawable.emoji_26ea,		// [11]  -
            R.drawable.emoji_1f3ec,		// [12]  -
            R.drawable.emoji_1f3e4,		// [13]  -
            R.drawable.emoji_1f307,		// [14]  -
            R.drawable.emoji_1f306,		// [15]  -
            R.drawable.emoji_1f3ef,		// [16]  -
            R.drawable.emoji_1f3f0,		// [17]  -
            R.drawable.emoji_26fa,		// [18]  -
            R.drawable.emoji_1f3ed,		// [19]

            R.drawable.emoji_1f5fc,		// [20]	-
            R.drawable.emoji_1f5fe,		// [21]	-
            R.drawable.emoji_1f5fb,		// [22]	-
            R.drawable.emoji_1f304,		// [23]	-
            R.drawable.emoji_1f305,		// [24]	-
            R.drawable.emoji2_e44b,		// [25]	-
            R.drawable.emoji_1f5fd,		// [26]	-
            R.drawable.emoji_1f309,		// [27]	-
            R.drawable.emoji_1f3a0,		// [28]	-
            R.drawable.emoji_1f3a1,		// [29]

            R.drawable.emoji_26f2,		// [30]	-
            R.drawable.emoji_1f3a2,		// [31]	-
            R.drawable.emoji_1f6a2,		// [32]	-
            R.drawable.emoji_26f5,		// [33]	-
            R.drawable.emoji_1f6a4,		// [34]	-
            R.drawable.emoji_1f6a3,		// [35]	-
            R.drawable.emoji_2693,		// [36]	-
            R.drawable.emoji_1f680,		// [37]	-
            R.drawable.emoji_2708,		// [38]	-
            R.drawable.emoji_1f4ba,		// [39]

            R.drawable.emoji_1f681,		// [40]	-
            R.drawable.emoji_1f682,		// [41]	-
            R.drawable.emoji_1f68a,		// [42]	-
            R.drawable.emoji_1f689,		// [43]	-
            R.drawable.emoji_1f69e,		// [44]	-
            R.drawable.emoji_1f685,		// [45]	-
            R.drawable.emoji_1f684,		// [46]	-
            R.drawable.emoji_1f688,		// [47]	-
            R.drawable.emoji2_e434,		// [48]	-
            R.drawable.emoji_1f69d,		// [49]

            R.drawable.emoji_1f683,		// [50]	-
            R.drawable.emoji_1f68e,		// [51]	-
            R.drawable.emoji_1f68c,		// [52]	-
            R.drawable.emoji_1f68d,		// [53]	-
            R.drawable.emoji_1f699,		// [54]	-
            R.drawable.emoji_1f698,		// [55]	-
            R.drawable.emoji_1f697,		// [56]	-
            R.drawable.emoji_1f695,		// [57]	-
            R.drawable.emoji_1f696,		// [58]	-
            R.drawable.emoji_1f69b,		// [59]

            R.drawable.emoji_1f69a,		// [60]	-
            R.drawable.emoji_1f6a8,		// [61]	-
            R.drawable.emoji_1f693,		// [62]	-
            R.drawable.emoji_1f694,		// [63]	-
            R.drawable.emoji_1f692,		// [64]	-
            R.drawable.emoji_1f691,		// [65]	-
            R.drawable.emoji_1f690,		// [66]	-
            R.drawable.emoji_1f6b2,		// [67]	-
            R.drawable.emoji_1f6a1,		// [68]	-
            R.drawable.emoji_1f69f,		// [69]

            R.drawable.emoji_1f6a0,		// [70]	-
            R.drawable.emoji_1f69c,		// [71]	-
            R.drawable.emoji_1f488,		// [72]	-
            R.drawable.emoji_1f68f,		// [73]	-
            R.drawable.emoji_1f3ab,		// [74]	-
            R.drawable.emoji_1f6a6,		// [75]	-
            R.drawable.emoji_1f6a5,		// [76]	-
            R.drawable.emoji_26a0,		// [77]	-
            R.drawable.emoji_1f6a7,		// [78]	-
            R.drawable.emoji_1f530,		// [79]

            R.drawable.emoji_26fd,		// [80]
            R.drawable.emoji_1f3ee,		// [81]
            R.drawable.emoji_1f3b0,		// [82]
            R.drawable.emoji_2668,		// [83]
            R.drawable.emoji_1f5ff,		// [84]
            R.drawable.emoji_1f3aa,		// [85]
            R.drawable.emoji_1f3ad,		// [86]
            R.drawable.emoji_1f4cd,		// [87]
            R.drawable.emoji_1f6a9,		// [88]
            R.drawable.emoji2_e50e,		// [89]

            R.drawable.emoji2_e50b,		// [90]
            R.drawable.emoji2_e50c,		// [91]
            R.drawable.emoji2_e50d,		// [92]
            R.drawable.emoji2_e50f,		// [93]
            R.drawable.emoji2_e510,		// [94]
            R.drawable.emoji2_e511,		// [95]
            R.drawable.emoji2_e512,		// [96]
            R.drawable.emoji2_e513,		// [97]
            R.drawable.emoji2_e514		// [98]
    };

    /**
     * The list for currentTab 5, the last case in refreshAndHighlight: 209 drawable ids, at
     * indexes 0 to 208. When tabViews holds six strips, a forward swipe from this tab wraps back
     * to the recents at index 0.
     */
    public static Integer[] symbolEmojis = {
            R.drawable.emoji2_e225,		// [0]
            R.drawable.emoji2_e21c,		// [1]
            R.drawable.emoji2_e21d,		// [2]
            R.drawable.emoji2_e21e,		// [3]
            R.drawable.emoji2_e21f,		// [4]
            R.drawable.emoji2_e220,		// [5]
            R.drawable.emoji2_e221,		// [6]
            R.drawable.emoji2_e222,		// [7]
            R.drawable.emoji2_e223,		// [8]
            R.drawable.emoji2_e224,		// [9]

            R.drawable.emoji_1f51f,		// [10]
            R.drawable.emoji_1f522,		// [11]
            R.drawable.emoji2_e210,		// [12]
            R.drawable.emoji_1f523,		// [13]
            R.drawable.emoji_2b06,		// [14]
            R.drawable.emoji_2b07,		// [15]
            R.drawable.emoji_2b05,		// [16]
            R.drawable.emoji_27a1,		// [17]
            R.drawable.emoji_1f520,		// [18]
            R.drawable.emoji_1f521,		// [19]

            R.drawable.emoji_1f524,		// [20]
            R.drawable.emoji_2197,		// [21]
            R.drawable.emoji_2196,		// [22]
            R.drawable.emoji_2198,		// [23]
            R.drawable.emoji_2199,		// [24]
            R.drawable.emoji_2194,		// [25]
            R.drawable.emoji_2195,		// [26]
            R.drawable.emoji_1f504,		// [27]
            R.drawable.emoji_25c0,		// [28]
            R.drawable.emoji_25b6,		// [29]

            R.drawable.emoji_1f53c,		// [30]
            R.drawable.emoji_1f53d,		// [31]
            R.drawable.emoji_21a9,		// [32]
            R.drawable.emoji_21aa,		// [33]
            R.drawable.emoji_2139,		// [34]
            R.drawable.emoji_23ea,		// [35]
            R.drawable.emoji_23e9,		// [36]
            R.drawable.emoji_23eb,		// [37]
            R.drawable.emoji_23ec,		// [38]
            R.drawable.emoji_2935,		// [39]

            R.drawable.emoji_2934,		// [40]
            R.drawable.emoji_1f197,		// [41]
            R.drawable.emoji_1f500,		// [42]
            R.drawable.emoji_1f501,		// [43]
            R.drawable.emoji_1f502,		// [44]
            R.drawable.emoji_1f195,		// [45]
            R.drawable.emoji_1f199,		// [46]
            R.drawable.emoji_1f192,		// [47]
            R.drawable.emoji_1f193,		// [48]
            R.drawable.emoji_1f196,		// [49]

            R.drawable.emoji_1f4f6,		// [50]
            R.drawable.emoji_1f3a6,		// [51]
            R.drawable.emoji_1f201,		// [52]
            R.drawable.emoji_1f22f,		// [53]
            R.drawable.emoji_1f233,		// [54]
            R.drawable.emoji_1f235,		// [55]
            R.drawable.emoji_1f234,		// [56]
            R.drawable.emoji_1f232,		// [57]
            R.drawable.emoji_1f250,		// [58]
            R.drawable.emoji_1f239,		// [59]

            R.drawable.emoji_1f23a,		// [60]
            R.drawable.emoji_1f236,		// [61]
            R.drawable.emoji_1f21a,		// [62]
            R.drawable.emoji_1f6bb,		// [63]
            R.drawable.emoji_1f6b9,		// [64]
            R.drawable.emoji_1f6ba,		// [65]
            R.drawable.emoji_1f6bc,		// [66]
            R.drawable.emoji_1f6be,		// [67]
            R.drawable.emoji_1f6b0,		// [68]
            R.drawable.emoji_1f6ae,		// [69]

            R.drawable.emoji_1f17f,		// [70]
            R.drawable.emoji_267f,		// [71]
            R.drawable.emoji_1f6ad,		// [72]
            R.drawable.emoji_1f237,		// [73]
            R.drawable.emoji_1f238,		// [74]
            R.drawable.emoji_1f202,		// [75]
            R.drawable.emoji_24c2,		// [76]
            R.drawable.emoji_1f6c2,		// [77]
            R.drawable.emoji_1f6c4,		// [78]
            R.drawable.emoji_1f6c5,		// [79]

            R.drawable.emoji_1f6c3,		// [80]
            R.drawable.emoji_1f251,		// [81]
            R.drawable.emoji_3299,		// [82]
            R.drawable.emoji_3297,		// [83]
            R.drawable.emoji_1f191,		// [84]
            R.drawable.emoji_1f198,		// [85]
            R.drawable.emoji_1f194,		// [86]
            R.drawable.emoji_1f6ab,		// [87]
            R.drawable.emoji_1f51e,		// [88]
            R.drawable.emoji_1f4f5,		// [89]
            R.drawable.emoji_1f6af,		// [90]
            R.drawable.emoji_1f6b1,		// [91]
            R.drawable.emoji_1f6b3,		// [92]
            R.drawable.emoji_1f6b7,		// [93]
            R.drawable.emoji_1f6b8,		// [94]
            R.drawable.emoji_26d4,		// [95]
            R.drawable.emoji_2733,		// [96]
            R.drawable.emoji_2747,		// [97]
            R.drawable.emoji_274e,		// [98]
            R.drawable.emoji_2705,		// [99]

            R.drawable.emoji_2734,		// [100]
            R.drawable.emoji_1f49f,		// [101]
            R.drawable.emoji_1f19a,		// [102]
            R.drawable.emoji_1f4f3,		// [103]
            R.drawable.emoji_1f4f4,		// [104]
            R.drawable.emoji_1f170,		// [105]
            R.drawable.emoji_1f171,		// [106]
            R.drawable.emoji_1f18e,		// [107]
            R.drawable.emoji_1f17e,		// [108]
            R.drawable.emoji_1f4a0,		// [109]

            R.drawable.emoji_27bf,		// [110]
            R.drawable.emoji_267b,		// [111]
            R.drawable.emoji_2648,		// [112]
            R.drawable.emoji_2649,		// [113]
            R.drawable.emoji_264a,		// [114]
            R.drawable.emoji_264b,		// [115]
            R.drawable.emoji_264c,		// [116]
            R.drawable.emoji_264d,		// [117]
            R.drawable.emoji_264e,		// [118]
            R.drawable.emoji_264f,		// [119]

            R.drawable.emoji_2650,		// [120]
            R.drawable.emoji_2651,		// [121]
            R.drawable.emoji_2652,		// [122]
            R.drawable.emoji_2653,		// [123]
            R.drawable.emoji_26ce,		// [124]
            R.drawable.emoji_1f52f,		// [125]
            R.drawable.emoji_1f3e7,		// [126]
            R.drawable.emoji_1f4b9,		// [127]
            R.drawable.emoji_1f4b2,		// [128]
            R.drawable.emoji_1f4b1,		// [129]

            R.drawable.emoji_00a9,		// [130]
            R.drawable.emoji_00ae,		// [131]
            R.drawable.emoji_2122,		// [132]
            R.drawable.emoji_303d,		// [133]
            R.drawable.emoji_3030,		// [134]
            R.drawable.emoji2_e24c,		// [135]
            R.drawable.emoji_1f51a,		// [136]
            R.drawable.emoji_1f519,		// [137]
            R.drawable.emoji_1f51b,		// [138]
            R.drawable.emoji_1f51c,		// [139]

            R.drawable.emoji_274c,		// [140]
            R.drawable.emoji_2b55,		// [141]
            R.drawable.emoji_2757,		// [142]
            R.drawable.emoji_2753,		// [143]
            R.drawable.emoji_2049,		// [144]
            R.drawable.emoji_203c,		// [145]
            R.drawable.emoji_2755,		// [146]
            R.drawable.emoji_2754,		// [147]
            R.drawable.emoji_1f503,		// [148]
            R.drawable.emoji_1f55b,		// [149]

            R.drawable.emoji_1f567,		// [150]
            R.drawable.emoji_1f551,		// [151]
            R.drawable.emoji_1f55c,		// [152]
            R.drawable.emoji_1f55d,		// [153]
            R.drawable.emoji_1f55f,		// [154]
            R.drawable.emoji_1f55a,		// [155]
            R.drawable.emoji_1f55e,		// [156]
            R.drawable.emoji_1f550,		// [157]
            R.drawable.emoji_1f552,		// [158]
            R.drawable.emoji_1f553,		// [159]

            R.drawable.emoji_1f554,		// [160]
            R.drawable.emoji_1f555,		// [161]
            R.drawable.emoji_1f556,		// [162]
            R.drawable.emoji_1f557,		// [163]
            R.drawable.emoji_1f558,		// [164]
            R.drawable.emoji_1f559,		// [165]
            R.drawable.emoji_1f560,		// [166]
            R.drawable.emoji_1f561,		// [167]
            R.drawable.emoji_1f562,		// [168]
            R.drawable.emoji_1f563,		// [169]

            R.drawable.emoji_1f564,		// [170]
            R.drawable.emoji_1f565,		// [171]
            R.drawable.emoji_1f566,		// [172]
            R.drawable.emoji_2716,		// [173]
            R.drawable.emoji_2795,		// [174]
            R.drawable.emoji_2796,		// [175]
            R.drawable.emoji_2797,		// [176]
            R.drawable.emoji_2660,		// [177]
            R.drawable.emoji_2665,		// [178]
            R.drawable.emoji_2663,		// [179]

            R.drawable.emoji_2666,		// [180]
            R.drawable.emoji_1f4ae,		// [181]
            R.drawable.emoji_1f4af,		// [182]
            R.drawable.emoji_2714,		// [183]
            R.drawable.emoji_2611,		// [184]
            R.drawable.emoji_1f518,		// [185]
            R.drawable.emoji_1f517,		// [186]
            R.drawable.emoji_27b0,		// [187]
            R.drawable.emoji_1f531,		// [188]
            R.drawable.emoji_1f532,		// [189]

            R.drawable.emoji_1f533,		// [190]
            R.drawable.emoji_2b1b,		// [191]
            R.drawable.emoji_2b1c,		// [192]
            R.drawable.emoji_25aa,		// [193]
            R.drawable.emoji_25ab,		// [194]
            R.drawable.emoji_25fb,		// [195]
            R.drawable.emoji_25fc,		// [196]
            R.drawable.emoji_25fd,		// [197]
            R.drawable.emoji_25fe,		// [198]
            R.drawable.emoji_26aa,		// [199]

            R.drawable.emoji_26ab,		// [200]
            R.drawable.emoji_1f534,		// [201]
            R.drawable.emoji_1f535,		// [202]
            R.drawable.emoji_1f53a,		// [203]
            R.drawable.emoji_1f53b,		// [204]
            R.drawable.emoji_1f536,		// [205]
            R.drawable.emoji_1f537,		// [206]
            R.drawable.emoji_1f538,		// [207]
            R.drawable.emoji_1f539		// [208]
    };
}
