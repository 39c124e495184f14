/*
 * Text view that restyles its content on each change. It adds 5 px of top padding when emoji are
 * present and shows fractions as a half-size superscript over a half-size subscript. Only when
 * hosted by a ChatService does it also add clickable URL and e-mail spans and set
 * LinkMovementMethod so that taps reach them. UrlSpan and MailSpan point back here, and openUrl
 * and openMail start a view or send-to intent from the service context and then call the service's
 * run.
 */
package com.beldazo.chatheads.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.util.AttributeSet;

import com.beldazo.chatheads.EmojiDrawables;
import com.beldazo.chatheads.services.ChatService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.core.views.text;

public class EmojiText extends text implements TextWatcher {
	public EmojiText(Context context) {
		super(context);
		initialize();
	}

	public EmojiText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	private void initialize() {
		addTextChangedListener(this);

		if (getContext() instanceof ChatService)
			setMovementMethod(LinkMovementMethod.getInstance());
	}

	void openUrl(String url) {
		if (url.substring(0, 4).toLowerCase().equals("www."))
			url = "http://" + url;

		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Any exception from the launch or the run call is ignored, so a link with no app to
		// handle it does nothing.
		try {
			getContext().startActivity(browserIntent);
			((ChatService) getContext()).run();
		} catch (Exception e) {
		}
	}

	void openMail(String email) {
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
		emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			getContext().startActivity(emailIntent);
			((ChatService) getContext()).run();
		} catch (Exception e) {
		}
	}

	private void applyFractionSpans(Spannable s) {
		// The pattern matches digits, dots and commas around a slash, and either side may be
		// empty, so a lone "/" also matches. Example: in "3/4", group 2 is "3", so "3" gets the
		// half-size superscript and "4" the half-size subscript.
		final Pattern pattern = Pattern.compile("(([0-9.,]*)/([0-9.,]*))", Pattern.CASE_INSENSITIVE);
		final Matcher matcher = pattern.matcher(s);

		while (matcher.find()) {
			SuperscriptSpan sup = new SuperscriptSpan();
			SubscriptSpan sub = new SubscriptSpan();
			RelativeSizeSpan supSize = new RelativeSizeSpan(0.5f);
			RelativeSizeSpan subSize = new RelativeSizeSpan(0.5f);

			// slash is the slash's index: the match start plus the length of the numerator, which
			// the superscript span covers.
			int slash = matcher.start() + matcher.group(2).length();

			s.setSpan(sup, matcher.start(), slash, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(supSize, matcher.start(), slash, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(sub, slash + 1, matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(subSize, slash + 1, matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	private void linkifyUrls(Spannable s) {
		final Pattern pattern = Pattern.compile("((https://|http://|www\\.)[^ ]*)", Pattern.CASE_INSENSITIVE);
		final Matcher matcher = pattern.matcher(s);

		while (matcher.find()) {
			String url = matcher.group(1);
			s.setSpan(new UrlSpan(this, url), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	private void linkifyEmails(Spannable s) {
		// Without MULTILINE, ^ matches only at the very start of the text, so only an address that
		// begins the text is linked; the lookahead rejects text that starts with a scheme, and
		// CASE_INSENSITIVE lets A-Z match lower case.
		final Pattern pattern = Pattern.compile("(^(?!https://|http://|ftp://)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,})", Pattern.CASE_INSENSITIVE);
		final Matcher matcher = pattern.matcher(s);

		while (matcher.find()) {
			String url = matcher.group(1);
			s.setSpan(new MailSpan(this, url), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Padding is set on all four sides each time, replacing any padding set elsewhere.
		if (EmojiDrawables.hasEmoji(getContext(), s))
			setPadding(0, 5, 0, 0);
		else
			setPadding(0, 0, 0, 0);

		if (getContext() instanceof ChatService) {
			linkifyUrls(s);
			linkifyEmails(s);
		}
		// Fraction styling applies whatever the host context is.
		applyFractionSpans(s);
	}

}
