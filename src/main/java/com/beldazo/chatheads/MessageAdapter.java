/*
 * Binds a list of ConversationItem messages to chat bubble rows, backed by its own messages list,
 * so add, getItem, getPosition and getCount all route to that list. getView inflates one bubble
 * layout, caches its children in a MessageViewHolder, then for each row mirrors the bubble left or
 * right, builds a time line with an optional colored sender name, shows a date header when the day
 * changes, and fills the content as text, a parsed contact card or a media thumbnail. Sender names
 * and colors come from the popup's shared senderLabels cache.
 */
package com.beldazo.chatheads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldazo.chatheads.contacts.ConversationItem;
import com.beldazo.chatheads.drawables.RoundedBitmapDrawable;
import com.beldazo.chatheads.services.ChatService;
import com.beldazo.chatheads.views.EmojiText;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import lib.core.views.EasyView;
import lib.core.views.text;
import support.lib.core.BitmapUtils;

class MessageAdapter extends ArrayAdapter {
	final ChatHeadPopup controller;

	/**
	 * Routed to addMessage, so the item lands in messages and the list redraws, rather than in
	 * ArrayAdapter's own list.
	 */
	@Override
	public void add(Object message) {
		addMessage((ConversationItem) message);
	}
	
	@Override
	public Object getItem(int index) {
		return getMessage(index);
	}
	
	@Override
	public int getPosition(Object message) {
		return indexOfMessage((ConversationItem)message);
	}
	
	Context context = null;
	/**
	 * Every position refers to this list; prependMessages replaces it with the caller's list.
	 */
	ArrayList messages = null;
	LayoutInflater inflater;
	Drawable whatsappIcon;
	Drawable smsIcon;
	Bitmap unknownBitmap;
	
	/**
	 * The icons and fallback bitmap are read through the application context and are only set when
	 * it is non-null; both icons get the same theme color filter, and the fallback bitmap is
	 * picked by ThemeUtils.pickResource from two drawables.
	 */
	public MessageAdapter(ChatHeadPopup controller, Context context, ChatHeadPopup popup, ArrayList messages) {
		super(context, R.layout.bubble_in);
		this.controller = controller;
		this.context = context;
		this.messages = messages;
		inflater = LayoutInflater.from(context);
		
		Context ctx = context.getApplicationContext();
		if (ctx != null) {
			whatsappIcon = ctx.getResources().getDrawable(R.drawable.whatsapp);
			smsIcon = ctx.getResources().getDrawable(R.drawable.sms);
			
			ColorMatrixColorFilter cf = ThemeUtils.getColorFilter(ctx);
			
			if (whatsappIcon != null) {
				whatsappIcon.setColorFilter(cf);
			}
			
			if (smsIcon != null) {
				smsIcon.setColorFilter(cf);
			}
			
			unknownBitmap =((BitmapDrawable)ctx.getResources().getDrawable(ThemeUtils.pickResource(R.drawable.unknown, R.drawable.unknown_lt))).getBitmap();
		}
	}

	@Override
	public int getCount() {
		return messages.size();
	}
		
	/**
	 * Returns null for any index outside 0 to count minus 1, such as -1 or count, which lets
	 * callers probe the neighbours of the first and last rows.
	 */
	public ConversationItem getMessage(int index) {
		if (index < 0 || index > (this.getCount() - 1)) {
			return null;
		}
		
		return (ConversationItem) messages.get(index);
	}
	
	/**
	 * Matches by identity, not equals, so an equal but distinct item is not found.
	 */
	public int indexOfMessage(ConversationItem messageItem) {
		for (int index = 0; index < messages.size(); index++) {
			if (messages.get(index) == messageItem) {
				return index;
			}
		}
		
		return 0;
	}
	
	/**
	 * The passed list becomes the backing list after the current messages are appended to it, so
	 * the caller's list is modified and now belongs to the adapter. Older items go first:
	 * prepending [a, b] to [c] gives [a, b, c].
	 */
	public void prependMessages(ArrayList messageItems) {
		messageItems.addAll(messages);
		messages = messageItems;
		notifyDataSetChanged();
	}

	public void addMessage(ConversationItem messageItem) {
		// Each change calls notifyDataSetChanged so the list view rebinds its rows.
		messages.add(messageItem);
		notifyDataSetChanged();
	}
	
	public void addMessages(ArrayList messageItems) {
		messages.addAll(messageItems);
		notifyDataSetChanged();
	}
	
	/**
	 * Takes the text after the first "N:;" up to the next semicolon, so "N:;X;;;" yields "X";
	 * returns an empty string when the marker is absent.
	 */
	private String parseVCardName(String vcard) {
		String ret = "";
		int pos = vcard.indexOf("N:;");
		if (pos < 0) {
			return ret;
		}
		
		int posStart = pos + 3;
		if (posStart >= 0) {
			ret = vcard.substring(posStart, vcard.indexOf(";", posStart));
		}
		
		return ret;
	}
	
	/**
	 * Reads from just after "FN:" to the end of that line.
	 */
	private String parseVCardFullName(String vcard) {
		String ret = "";
		int pos = vcard.indexOf("FN:");
		if (pos < 0) {
			return ret;
		}
		
		int posStart = pos + 3;
		if (posStart >= 0) {
			ret = vcard.substring(posStart, vcard.indexOf("\n", posStart));
		}
		
		return ret;
	}
	
	/**
	 * Reads from just after "item1.TEL:" to the end of that line.
	 */
	private String parseVCardPhone(String vcard) {
		String ret = "";
		int pos = vcard.indexOf("item1.TEL:");
		if (pos < 0) {
			return ret;
		}
		
		int posStart = pos + 10;
		if (posStart >= 0) {
			ret = vcard.substring(posStart, vcard.indexOf("\n", posStart));
		}
		
		return ret;
	}
	
	/**
	 * Falls back in order from structured name to full name to phone; an empty result moves on to
	 * the next.
	 */
	private String parseContact(String vcard) {
		String ret = parseVCardName(vcard);
		if (ret.equals("")) {
			ret = parseVCardFullName(vcard);
			if (ret.equals("")) {
				ret = parseVCardPhone(vcard);
			}
		}
		
		return ret;
	}
	
    /**
     * Time of day only, in the device's format; empty for an index with no message.
     */
    private String formatTimeAt(Context context, int index) {
		ConversationItem messageItem = getMessage(index);
		
		if (messageItem != null) {
			return DateUtils.formatDateTime(context, messageItem.getTime(), DateUtils.FORMAT_SHOW_TIME);
		}
		
		return "";
	}

	public String formatDateAt(int index) {
		ConversationItem messageItem = getMessage(index);
		
		if (messageItem == null) {
			return "";
		}
		
		return formatDate(messageItem.getTime());
	}
	
	/**
	 * Long, locale-dependent date; isSameDay compares these strings to decide whether a date
	 * header is needed.
	 */
	public String formatDate(long time) {
		Date date = new Date();
		date.setTime(time);
		
		return DateFormat.getDateInstance(DateFormat.LONG).format(date);
	}
	
	/**
	 * A missing or negative position counts as time 0. For the first row, position -1 is therefore
	 * compared with the epoch date, and its header shows unless the first message is on that day.
	 */
	public boolean isSameDay(int pos1, int pos2) {
		ConversationItem item1 = (pos1 >= 0) ? getMessage(pos1) : null;
		ConversationItem item2 = (pos2 >= 0) ? getMessage(pos2) : null;

		long time1 = (item1 != null) ? item1.getTime() : 0;
		long time2 = (item2 != null) ? item2.getTime() : 0;
		
		String formatDate1 = formatDate(time1);
		String formatDate2 = formatDate(time2);
		
		return formatDate1.equals(formatDate2);
	}
	
	/**
	 * Looks up the shared cache by raw sender. An empty sender or the system string maps to one
	 * system label stored under the system string; any other sender gets a label named by
	 * AppUtils.getDisplayName and is cached under the raw sender, so its random color stays the
	 * same across rows and redraws.
	 */
	private SenderLabel getSenderLabel(Context context, String name) {
		SenderLabel senderLabel = ChatHeadPopup.senderLabels.get(name);
		
		if (senderLabel == null && (name.equals("") || name.equals(context.getString(R.string.system)))) {
			senderLabel = new SenderLabel(context, context.getString(R.string.system));
			ChatHeadPopup.senderLabels.put(context.getString(R.string.system), senderLabel);
		}
		
		if (senderLabel == null) {
			senderLabel = new SenderLabel(context, AppUtils.getDisplayName(name));
			ChatHeadPopup.senderLabels.put(name, senderLabel); 
		}
		
		return senderLabel;
	}
	
	private SenderLabel getSenderLabelAt(Context context, int index) {
		// Yields null when the index has no message.
		ConversationItem messageItem = getMessage(index);
		SenderLabel senderLabel = null;
		
		if (messageItem != null) {
			senderLabel = getSenderLabel(context, messageItem.getSender());
		
			String[] parts = messageItem.getSender().split("@");
			if (parts.length == 2 && parts[1].equals("g.us")) {
				senderLabel = null;
			}
			
			// An item sent by the user with a null or empty text and a named label falls back to
			// the system label.
			if ((messageItem.getText() == null || (messageItem.getText() != null && messageItem.getText().equals("")))
					&& senderLabel != null && senderLabel.name != null && !senderLabel.name.equals("") && messageItem.isSentByMe()) {
				senderLabel = getSenderLabel(context, context.getString(R.string.system));
			}
		}
		
		return senderLabel;
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChatHeadPopup controller = this.controller;
		final Context context = this.context;		
		
		if (inflater == null) {
			inflater = LayoutInflater.from(context);
		}
		
		ConversationItem message = getMessage(position);
		String messageBody = message.getText();		
		// inbound is true for items sent by the user; these rows get the outgoing bubble color and
		// are pushed to the right.
		boolean inbound = message.isSentByMe();
		ViewGroup bubbleLayout;
		MessageViewHolder holder;
		
		// A row is inflated only when there is nothing to recycle. The lookups by index rely on
		// bubble_out's hierarchy: a date header, then a row of left spacer, bubble and right
		// spacer; the bubble holds the content, time text and status icon, and the content holds
		// text, contact card and media view.
		if (convertView == null) {
			bubbleLayout = (ViewGroup) inflater.inflate(R.layout.bubble_out, null, false);
			ViewGroup bodyRow = (ViewGroup) bubbleLayout.getChildAt(1);
			
			holder = new MessageViewHolder(this);
			
			// This is the same view later stored as holder.messageText, so link detection and
			// selection are set once, on inflation, and only when the context is not ChatService.
			EmojiText textEmoticon = (EmojiText) new EasyView(bubbleLayout.getChildAt(1))
				.child(1)
				.child(0).child(0).v();

			if (!(context instanceof ChatService)) {
				textEmoticon.setAutoLinkMask(Linkify.ALL);
				textEmoticon.setTextIsSelectable(true);
			}
			
			holder.dateHeader = (TextView) bubbleLayout.getChildAt(0);
			holder.bubble = (RelativeLayout) bodyRow.getChildAt(1);
			holder.timeText = (TextView) holder.bubble.getChildAt(1);
			holder.contentLayout = (RelativeLayout) holder.bubble.getChildAt(0);
			holder.messageText = (EmojiText) holder.contentLayout.getChildAt(0);
			holder.contactLayout = (RelativeLayout) holder.contentLayout.getChildAt(1);
			holder.mediaView = (ImageView) holder.contentLayout.getChildAt(2);
			holder.leftSpacer = (RelativeLayout) bodyRow.getChildAt(0);
			holder.rightSpacer = (RelativeLayout) bodyRow.getChildAt(2);  
			holder.statusIcon = (ImageView) holder.bubble.getChildAt(2);
			
			// The holder travels as the row's tag, so recycled rows skip all child lookups.
			bubbleLayout.setTag(holder);
		} else {
			bubbleLayout = (ViewGroup) convertView;
			holder = (MessageViewHolder) bubbleLayout.getTag();
		}
		
		EasyView bubble = new EasyView(holder.bubble);
		EasyView time = new EasyView(holder.timeText);
		EasyView content = new EasyView(holder.contentLayout);
		EasyView leftSpacer = new EasyView(holder.leftSpacer);
		EasyView rightSpacer = new EasyView(holder.rightSpacer);
		EasyView statusIcon = new EasyView(holder.statusIcon);
		// Every bind starts with the header hidden and shows it again only on a day change, since
		// a recycled row may still carry one.
		EasyView dateHeader = new EasyView(holder.dateHeader).padding(0,10,0,5).hide();
		
		// The 0.3 weight on one spacer squeezes the bubble toward the other side: for inbound rows
		// the left spacer takes 0.3 and the content aligns right.
		leftSpacer.weight((inbound ? 0.3f : 0));
		rightSpacer.weight((inbound ? 0 : 0.3f));
		// The opposite alignment rule is removed before the new one is added, because a recycled
		// row may hold the other side's rule.
		content.backgroundonly(ChatHeadPopup.createSpeechBubble(context, inbound ? controller.outgoingBubbleColor : controller.incomingBubbleColor)).padding(8, 5, 8, 5).margin(0, 5, 0, 5).removerule(inbound ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT).rule(inbound ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
		
		// A WhatsApp event of type 6 whose body is a group JID is shown as the
		// group-picture-changed text.
		if (message.isWhatsApp() && message.chatRecord.eventType == 6L && AppUtils.isGroupJid(messageBody)) {
			messageBody = context.getString(R.string.grouppicturechanged);
		}
		
		// The time line starts with a bold bullet, colored with the theme text color when the item
		// has a chatRecord and otherwise with the time view's current color, and shadowed in that
		// color at alpha 144.
		SpannableStringBuilder tm = new SpannableStringBuilder("");
		tm.append(Html.fromHtml("&#9679; "));
		ThemeUtils.isLightTheme(context);
		TextView timeText = (TextView) time.v();
		int sourceColor = timeText.getCurrentTextColor();
		tm.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sourceColor = (message.chatRecord != null) ? ThemeUtils.getTextColor(context) : sourceColor;
		tm.setSpan(new ForegroundColorSpan(sourceColor), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tm.setSpan(new ShadowSpan(App.scaleNumberWhole(2.0f), 0.0f, 0.0f, AppUtils.argb(144, Color.red(sourceColor), Color.green(sourceColor), Color.blue(sourceColor))), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		String messageTime = formatTimeAt(context, position);
		time.hide();
		SenderLabel senderLabel = null;
		// sendTime can only stay true for WhatsApp items where a sender name was appended; it then
		// decides whether a comma separates name and time.
		boolean sendTime = message.isWhatsApp();
		if (sendTime) {
			senderLabel = getSenderLabelAt(context, position);
			// Only items not sent by the user, with a named label, get the sender's name after the
			// bullet, colored with the label's color; group senders have no label and get none.
			if (!inbound && senderLabel != null && senderLabel.name != null && tm != null && tm.toString() != null) {
				int begin = tm.length();
				tm.append(senderLabel.name);
				sendTime = !(tm.toString().equals("") || tm.toString().equals(getSenderLabelAt(context, position + 1)));
				if (!sendTime) {
					tm.clear();
				}
				tm.setSpan(new ForegroundColorSpan(senderLabel.color), begin, tm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				sendTime = false;
			}
			
			// group events: 4 = joined, 5 = left, 7 = removed
			switch ((int)message.chatRecord.eventType) {
			case 4:
			case 5:
			case 7:
				// For group events the body is replaced by a formatted joined, left or removed
				// text carrying the sender's name.
				senderLabel = getSenderLabel(context, message.getSender());
				if (senderLabel != null && senderLabel.name != null && message.chatRecord != null) {
					messageBody = String.format(message.chatRecord.eventType == 4L ? context.getString(R.string.groupjoined) : (message.chatRecord.eventType == 5L ? context.getString(R.string.groupleft) : (message.chatRecord.eventType == 7L ? context.getString(R.string.groupremoved) : context.getString(R.string.groupunknown))), senderLabel.name);
				}
				break;
			}
		}
		
		// Comparing with the previous row shows the header on each day's first message: messages
		// at 23:50 and at 00:10 the next day put a header on the second.
		if (!isSameDay(position - 1, position)) {
			TextView dateHeaderText = (TextView) dateHeader.show().v();
			dateHeaderText.setText(this.formatDateAt(position));
		}
		
		if (sendTime) {
			tm.append(", ");
		}
		// A WhatsApp row from another sender reads bullet, name, comma, time; an SMS row reads
		// bullet, then time.
		tm.append(messageTime);
		// The time is aligned to the same side as the bubble.
		time.margin(7, 0, 7, 0).removerule(inbound ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT).rule(inbound ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
		TextView timeView = (TextView) time.show().v();
		timeView.setText(tm);
		
		EasyView contentText = new EasyView(holder.messageText);
		
		// A non-null smsRecord always takes the text branch. In every other case chatRecord is
		// dereferenced and must not be null.
		if (message.smsRecord != null || message.chatRecord.type == MessageType.TEXT) {
			// Each branch sets all three content children, since a recycled row may have shown
			// another type.
			holder.mediaView.setVisibility(View.GONE);
			holder.contactLayout.setVisibility(View.GONE);
			holder.messageText.setVisibility(View.VISIBLE);
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append(messageBody);
			text txt = (text) contentText.v();
			
			// WhatsApp event rows, those with a nonzero eventType, are bold throughout.
			if (message.isWhatsApp() && message.chatRecord.eventType != 0L) {
				builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			txt.withContent(builder);
		} else if (message.chatRecord.type == MessageType.CONTACT) {
			holder.mediaView.setVisibility(View.GONE);
			holder.contactLayout.setVisibility(View.VISIBLE);
			holder.messageText.setVisibility(View.GONE);
			// The body is a vCard; parseContact picks the name that is shown.
			String name = parseContact(messageBody);		
			
			EasyView contact = new EasyView(holder.contactLayout);
			contact.child(0).marginpx(0,0, App.scaleNumberWhole(28), 0);
			ImageView img = (ImageView)contact.child(0).v();
			
			// The avatar is loaded only while the image does not yet hold a RoundedBitmapDrawable,
			// so recycled contact rows keep theirs.
			if (!(img.getDrawable() instanceof RoundedBitmapDrawable)) {
				new ImageLoader(img, unknownBitmap, 5.0f, true, contact.child(0).width(), contact.child(0).height());
			}
			EasyView t = contact.child(1).paddingpx(0, App.scaleNumberWhole(8), 0, App.scaleNumberWhole(8));
			TextView nameText = (TextView) t.child(1).v();
			nameText.setText(name);
			// Tapping the card runs a ReloadRunnable bound to the popup.
			contact.click(new ReloadRunnable(controller));
			content.paddingpx(0, 0, App.scaleNumberWhole(35), 0);
		} else if (message.chatRecord.type == MessageType.IMAGE
				|| message.chatRecord.type == MessageType.VIDEO
				|| message.chatRecord.type == MessageType.LOCATION
				|| message.chatRecord.type == MessageType.AUDIO) {
			holder.mediaView.setVisibility(View.VISIBLE);
			holder.contactLayout.setVisibility(View.GONE);
			holder.messageText.setVisibility(View.GONE);			
			// Media rows reset the background set on the content above.
			content.resetbackgroundonly();
			
			EasyView media;
			if (message.chatRecord.thumbnail != null) {
				File mediaFile = (message.chatRecord.mediaFile == null ? null : new File(message.chatRecord.mediaFile.strFile));
				BufferedInputStream buf = new BufferedInputStream(new ByteArrayInputStream(message.chatRecord.thumbnail, 0, message.chatRecord.thumbnail.length));
				// For an image with a local file, the file replaces the thumbnail as the source;
				// if opening it fails, the thumbnail stream is kept.
				if (message.chatRecord.type == MessageType.IMAGE && mediaFile != null && mediaFile.exists()) {
					try {
						buf = new BufferedInputStream(new FileInputStream(mediaFile));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}

				int maxWidth = 0; 
				int maxHeight = 0;
				
				// Bounds are 60% of screen width and 35% of screen height; a 1080 by 1920 screen
				// gives 648 by 672 pixels.
				maxWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.60f);
				maxHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.35f);
				
				media = new EasyView(holder.mediaView);
				// 512 by 384 stays the starting size only for videos with a local file, whose
				// stream is not measured.
				int width = 512;
				int height = 384;
				
				// videos with a local file keep the default size, everything else is measured from the stream
				if (message.chatRecord.type != MessageType.VIDEO || mediaFile == null || !mediaFile.exists()) {
					// The mark lets reset rewind the stream after the bounds pass, however much
					// of the header it reads, so ImageLoaderThread can decode it again from the
					// start.
					buf.mark(Integer.MAX_VALUE);
					
					BitmapFactory.Options options = BitmapUtils.decodeBounds(buf);
					
					try {
						buf.reset();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					// Both sides are divided by the sample size, so a 2000 by 1500 image with
					// sample size 2 gives 1000 by 750, before the final scaling to the bounds.
					int sampleSize = BitmapUtils.calculateInSampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
					width = (int) (options.outWidth * (1.0f / sampleSize));
					height = (int) (options.outHeight * (1.0f / sampleSize));
				}
				
				width = BitmapUtils.getScaledWidth(width, height, maxWidth, maxHeight);
				height = BitmapUtils.getScaledHeight(width, height, maxWidth, maxHeight);
				
				// Sizing the view here gives the row its final size at bind time; the view starts
				// fully transparent.
				media.widthpx(width).heightpx(height).alpha(0.0f);
				
				// A local video is decoded from its file; every other case uses buf, which was
				// rewound after measuring.
				if (message.chatRecord.type == MessageType.VIDEO && mediaFile != null && mediaFile.exists()) {
					new ImageLoaderThread(holder.mediaView, mediaFile, maxWidth, maxHeight, 5f);
				} else {
					new ImageLoaderThread(holder.mediaView, buf, maxWidth, maxHeight, 5f);
				}
			} else {
				// Without a thumbnail, a square play icon of size 40 is shown instead.
				media = new EasyView(holder.mediaView).squaresize(40);
				new ImageLoader(holder.mediaView, R.drawable.play);
			}
			
			// Images and videos carry their chatRecord as tag for the click listener. Location and
			// audio go to reloadListener.
			if (message.chatRecord.type == MessageType.IMAGE || message.chatRecord.type == MessageType.VIDEO) {
				if (message.chatRecord.type == MessageType.LOCATION) {
					holder.mediaView.setTag(message.chatRecord);
					media.click(controller.locationListener);
				} else {
					holder.mediaView.setTag(message.chatRecord);
					media.click(controller.mediaListener);
				}
			} else {
				media.click(controller.reloadListener);
			}
		}
						
		return bubbleLayout;
	}
}
