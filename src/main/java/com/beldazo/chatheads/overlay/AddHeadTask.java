package com.beldazo.chatheads.overlay;

import android.view.View;

import com.beldazo.chatheads.ChatHeadPopup;
import com.beldazo.chatheads.MessageStore;
import com.beldazo.chatheads.actions.ContactSettings;
import com.beldazo.chatheads.cache.CacheEntry;

/**
 * Adds a head for jid, or brings an existing head to the front and refreshes its cached chat info.
 */
class AddHeadTask implements Runnable {

    final ChatHeadView owner;
    final String jid;
    final CacheEntry info;
    final MessageStore store;
    final boolean animate;

    AddHeadTask(
            final ChatHeadView owner,
            final String jid,
            final CacheEntry info,
            final MessageStore store,
            final boolean animate) {

        this.owner = owner;
        this.jid = jid;
        this.info = info;
        this.store = store;
        this.animate = animate;
    }

    @Override
    public void run() {
        ContactSettings settings = ContactSettings.load(owner.getContext(), jid);

        // if there are no heads yet then hide the chat heads
        if (owner.chatHeads.isEmpty()) {
            owner.hideChatHeads();
        }

        // Null when no head exists for this jid yet.
        ChatHead chathead = owner.getChatHead(jid);

        // if there is already a head update it
        if (chathead != null) {

            // add chat meta info to cache
            ChatHeadView.pushChatInfo(jid, info);
            // push the head to the top
            chathead.bringToFront();

        } else {
            // if this chathead is new then we have to add it to the container

            chathead = new ChatHead(jid, store, owner.iconOnRight, settings, (info == null) ? 0 : info.size());
            // A missing cache entry gives the new head slot 0; otherwise its slot is the entry's
            // size.
            owner.chatHeads.put(jid, chathead);
            owner.container.addView(chathead);
            // An open panel is rebuilt so it includes the new head.
            if (owner.headPanel.getVisibility() == View.VISIBLE) {
                owner.headPanel.refreshChatHeads();
            }

            // Without a popup the heads are shown only when they were hidden and animation was
            // requested; with a popup the new head is added to it below.
            if (ChatHeadPopup.getInstance() == null && animate && owner.isHidden()) {
                owner.showChatHeads();
            }

            if (ChatHeadPopup.getInstance() != null) {
                if (ChatHeadPopup.getInstance().isSideLayout()) {
                    // add the avatar to the popup
                    ChatHeadPopup.getInstance().addChatHeadEntry(jid, chathead);
                }
                else {
                    // add the avatar to the popup
                    ChatHeadPopup.getInstance().addChatHeadView(jid, chathead.getBitmap());
                }
            }
        }
    }
}
