/*
 * Turns a spoken sentence into a message by trying each template from SP_gnowsentences, where
 * [name] marks the contact and [text] marks the message. A template must first match loosely. Then
 * [name] is replaced by an alternation of known names, aliases and jids, and that stricter match
 * yields the jid and the message. The name map and the alternation are static caches shared by
 * every instance, built on first need and reset by clearCache. Run as a thread, it only opens the
 * confirmation screen.
 */
package com.beldazo.chatheads.receivers;

import android.content.Intent;
import android.util.Log;

import com.beldazo.chatheads.App;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.activities.GoogleNowAct;
import com.beldazo.chatheads.MessageStore;
import com.beldazo.chatheads.contacts.ContactEntry;
import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.contacts.AliasUtil;
import com.beldazo.chatheads.contacts.StringCounter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoogleNowMatcher extends Thread {
	private String text;
	private static String contactsPattern;
	/**
	 * Holds each normalized contact name mapped to its jid, each jid mapped back to a name, and
	 * the alias entries.
	 */
	private static HashMap contactMap;

	public GoogleNowMatcher(String text) {
		this.text = text;
	}
	
	/**
	 * Resets both caches so that the next loose template match rebuilds them.
	 */
	public static void clearCache() {
		if (contactMap!=null) {
			contactMap.clear();
		}
		if (contactsPattern!=null) {
			contactsPattern = "";
		}
	}

	private String buildContactsPattern(MessageStore store) {
		// Contacts are read from the store only when the map is empty, but aliases are added again
		// on every call.
		if (contactMap == null || contactMap.isEmpty()) {
			contactMap = new HashMap<String, String>();

			for (ContactEntry entry : (ArrayList<ContactEntry>) store.getContacts()) {
				contactMap.put(AliasUtil.normalize(entry.name), entry.jid);
				contactMap.put(entry.jid, entry.name);
			}
		}
		ArrayList<Map.Entry<String, String>> aliases = AliasUtil.loadAliases();
		for (int i=0; i<aliases.size();i++) {
			String alias = aliases.get(i).getKey();
			String jid = aliases.get(i).getValue();
			contactMap.put(alias, jid);
			if (!contactMap.containsKey(jid)) {
				contactMap.put(jid, alias);
			}
		}
		
		ArrayList<String> normalizedContactNames = new ArrayList<String>();

		String names = "(";
		for (String alias : (Set<String>) contactMap.keySet()) {
			// Each key is stripped to letters and spaces before it joins the alternation, and keys
			// that collide after stripping appear once. For example, "jo-ann" becomes "joann".
			alias = alias.replaceAll("[^ \\p{L}]", "");
			if (!normalizedContactNames.contains(alias)) {
				if (names.length() != 1) {
					names += "|";
				}
				names += alias;
				normalizedContactNames.add(alias);
			}
		}

		names += ")\\\\b";
		return names;
	}

	private String toSpacePattern(String pattern) {
		// Any run of spaces or tabs becomes optional whitespace, so "send [text]" also matches
		// "sendhello".
		return pattern.replaceAll("[ \t]+", "[ \t]*");
	}

	private MatchResult matchSentence(MessageStore store, String pattern,
			boolean send) {
		String patternNameField;
		int contactField;
		String patternTextField;
		int textField;

		pattern = toSpacePattern(pattern);

		// Loose check: [name] becomes a lazy group and [text] a group of at least one character.
		// If this fails, the template is reported as NOMATCH.
		String patternR = pattern.replaceAll("\\[name\\]", "(.*?)")
				.replaceAll("\\[text\\]", "(.{1,})");
		Pattern correspondentPattern = Pattern
				.compile(patternR, Pattern.CASE_INSENSITIVE);
		Matcher m = correspondentPattern.matcher(text);
		if (!m.matches()) {
			return MatchResult.NOMATCH;
		}

		if (contactsPattern == null || contactsPattern.isEmpty()) {
			contactsPattern = buildContactsPattern(store);
		}

		// a field's group index is the number of ')' before it plus one
		int contactsPatternPos = pattern.indexOf("[name]");
		int textPatternPos = pattern.indexOf("[text]");
		// Example: "send [text] to [name]" takes the else branch. No ')' comes before [text], so
		// textField is 1. After [text] becomes "(.{1,})", one ')' comes before [name], so
		// contactField is 2.
		if (contactsPatternPos < textPatternPos) {
			patternNameField = pattern.substring(0, contactsPatternPos);
			contactField = 1 + StringCounter.countOccurrences(
					patternNameField, ")");

			// Replacing [name] before locating [text] makes the contact group's ')' count toward
			// textField.
			pattern = pattern.replaceAll("\\[name\\]", contactsPattern);

			textPatternPos = pattern.indexOf("[text]");
			patternTextField = pattern.substring(0, textPatternPos);
			textField = 1 + StringCounter.countOccurrences(
					patternTextField, ")");

			pattern = pattern.replaceAll("\\[text\\]", "(.{1,})");
		} else {
			patternTextField = pattern.substring(0, textPatternPos);
			textField = 1 + StringCounter.countOccurrences(
					patternTextField, ")");

			pattern = pattern.replaceAll("\\[text\\]", "(.{1,})");

			contactsPatternPos = pattern.indexOf("[name]");
			patternNameField = pattern.substring(0, contactsPatternPos);
			contactField = 1 + StringCounter.countOccurrences(
					patternNameField, ")");

			pattern = pattern.replaceAll("\\[name\\]", contactsPattern);
		}

		Pattern contactSentencePattern = Pattern
				.compile(pattern, Pattern.CASE_INSENSITIVE);
		Matcher contactMatcher = contactSentencePattern.matcher(text);
		Log.i("googlenow", "input: " + text);
		Log.i("googlenow", "pattern: " + pattern);
		Log.i("googlenow", "contactsPattern: " + contactsPattern);
		Log.i("googlenow", String.format("contactsPattern pos: %d",
				contactsPatternPos));
		Log.i("googlenow", String.format("textPattern pos: %d", textPatternPos));
		// The template matched loosely but no known name fits, which callers report as no contact
		// found.
		if (!contactMatcher.matches()) {
			return MatchResult.MATCH;
		}

		String name = contactMatcher.group(contactField);
		// A name with no entry in contactMap gives an empty jid rather than null.
		String jid = (String) contactMap.get(name.toLowerCase());
		if (jid == null) {
			jid = "";
		}
		String message = contactMatcher.group(textField);

		// Without send, the message goes to GoogleNowAct for confirmation. With send, it goes
		// straight to the store.
		if (!send) {
			Intent intent = new Intent(App.getInstance(),
					GoogleNowAct.class);
			intent.putExtra("jid", jid);
			intent.putExtra("name", (String) contactMap.get(jid));
			intent.putExtra(Intent.EXTRA_TEXT, message);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			App.getInstance().startActivity(intent);
		} else {
			ArrayList<String> jids = new ArrayList<String>();
			jids.add(jid);
			store.sendMessage(jids,
					message, true);
		}

		return MatchResult.CONTACTFOUND;
	}

	public MatchResult matchSentences(boolean send) {
		MessageStore store = MessageStore.getInstance(App
				.getInstance());
		ArrayList<String> sentences = App
				.getDefaultPreferences().getStringList("SP_gnowsentences");
		String[] sentenceArray = sentences.toArray(new String[sentences.size()]);
		MatchResult result = MatchResult.NOMATCH;
		// The first template that finds a contact wins and stops the loop. MATCH is kept only
		// while no template has found a contact.
		for (String sentence : sentenceArray) {
			MatchResult match = matchSentence(store, sentence, send);
			if (match == MatchResult.CONTACTFOUND) {
				result = MatchResult.CONTACTFOUND;
				break;
			} else if (match == MatchResult.MATCH) {
				result = MatchResult.MATCH;
			}
		}
		return result;
	}

	@Override
	public void run() {
		// A toast appears only when a template matched but no contact did.
		boolean noContactFound = matchSentences(false)==MatchResult.MATCH;
		
		if (noContactFound) {
			AppUtils.showToast(App.getInstance(),
					R.string.googlenow_nocontactfound);
		}
	}
}
