/*
 * Caches a CacheEntry per contact, built from unread SMS, the recent conversation and, when asked,
 * message store messages. load yields null, so entries get in only through loadContact, refresh or
 * an earlier put. loadContact builds on a miss, refresh rebuilds and copies the new fields into an
 * existing entry so anyone holding that object sees the new data, and addEntry prepends a
 * conversation item to a cached entry's recentItems. recycleEntry returns false, so removed
 * entries go through the base entryRemoved.
 */
package com.beldazo.chatheads.cache;

import android.content.Context;
import android.util.LruCache;

import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.MessageStore;
import com.beldazo.chatheads.contacts.ConversationItem;
import com.beldazo.chatheads.contacts.SmsContacts;

import java.util.Vector;

public class ContactCache extends ResourceCache {
	@Override
	protected Object load(Context context, Object contactName) {
		return loadFallback(context, (String) contactName);
	}
	
	@Override
	protected boolean recycle(Object entry) {
		return recycleEntry((CacheEntry) entry);
	}
	
	public CacheEntry loadContact(Context ctx, String contactName, 
		MessageStore store, boolean withWhatsApp) {
		
		CacheEntry result = null;
		
		Context appCtx = ctx == null? null : ctx.getApplicationContext();
		if (null == appCtx) result = null;
		else
		{
			Object entry = super.getOrLoad(appCtx, contactName);
			LruCache currentCache = cache;
			// An entry whose recentItems is null counts as incomplete and is rebuilt as if it were
			// absent.
			if ((null != entry) && (null != ((CacheEntry) entry).recentItems))
			{
				result = (CacheEntry) entry;
			}
			else if (null == currentCache) result = null;
			else {
				currentCache.remove(contactName);
				
				// add contact to cache
				CacheEntry cacheEntry = 
					buildEntry(appCtx, contactName, store, withWhatsApp);

				currentCache.put(contactName, cacheEntry);
				if (null == cache) {
					currentCache.evictAll();
				}
				result = cacheEntry;
			}
		}

		return result;
	}
	
	public void addEntry(Context ctx, String contactName, 
		ConversationItem entry) {
		
		// On a miss no entry is built here; the key is only removed, leaving the contact to be
		// built by the next loadContact.
		Object existingEntry = super.getOrLoad(ctx, contactName);
		if (null == existingEntry) {
			if (null != cache) cache.remove(contactName);
		}
		else {
			((CacheEntry) existingEntry).recentItems.add(0, entry);
		}
	}
	
	public void refresh(Context context, String contactName, 
		MessageStore store, boolean withWhatsApp) {
		
		LruCache currentcache = cache;
		Context appCtx = context == null? null : context.getApplicationContext();
		// Nothing happens until some earlier call has created the cache, so refresh never creates
		// it.
		if ((null != appCtx) && (null != currentcache)) {
			CacheEntry entry = buildEntry(appCtx, contactName, store, withWhatsApp);

			CacheEntry existingEntry = 
				(CacheEntry) super.getOrLoad(appCtx, contactName);

			// Both paths leave the same data cached; they differ only in whether the cached object
			// stays the same one.
			if (null == existingEntry) {
				currentcache.put(contactName, entry);
			}
			else {
				// update the cached entry in place with the freshly built one
				existingEntry.flagged = entry.flagged;
				existingEntry.label = entry.label;
				existingEntry.items = entry.items;
				existingEntry.extraItems = entry.extraItems;
				existingEntry.recentItems = entry.recentItems;
			}
		}
	}
	
	/**
	 * flagged requires both an enabled message store and stored messages for the contact.
	 * extraItems is filled only when withWhatsApp and flagged are both true, and stays null
	 * otherwise. Each list is copied into a new Vector.
	 */
	protected CacheEntry buildEntry(Context context, String contactName, 
			MessageStore store, boolean withWhatsApp) {
			
		CacheEntry result = new CacheEntry();
		
		// A null store falls back to the shared MessageStore instance for this context.
		MessageStore messageStore = 
			(store == null? MessageStore.getInstance(context) : store);
		
		if ((AppUtils.isWhatsAppEnabled(context)) && (messageStore.hasMessages(contactName))) {
			result.flagged = true;
		}

		result.label = 
			SmsContacts.findContactName(context, messageStore, contactName);

		if (withWhatsApp && result.flagged) {
			result.extraItems = new Vector(messageStore.getMessages(contactName));
		}
			
		result.items = 
			new Vector(SmsContacts.getUnreadSms(context, contactName));
		
		result.recentItems = 
			new Vector(SmsContacts.getConversation(context, messageStore, contactName, 30));
		
		return result;
	}
	
	/**
	 * Null here makes getOrLoad store nothing on a miss, leaving building to loadContact and
	 * refresh.
	 */
	protected CacheEntry loadFallback(Context context, String contactName) {
		return null;
	}
	
	protected boolean recycleEntry(CacheEntry entry) {
		return false;
	}
}
