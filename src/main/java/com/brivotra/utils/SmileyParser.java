/*
 * Reads the smiley table from the smiley.xml asset once into a shared instance, resolving each
 * entry's picture file name to a drawable resource id. addSmileySpans then covers every occurrence
 * of each smiley code in a text with an image span. init has to run before getInstance returns
 * anything but null.
 */
package com.brivotra.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.iappa.bbs.bean.SmileyBean;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/** Turns the smiley codes of assets/smiley.xml in a text into their pictures. */
public class SmileyParser {

	private static SmileyParser instance;
	private Context context;
	private List<SmileyBean> smileys;

	private SmileyParser(Context context) {
		this.context = context;
		com.iappa.bbs.bean.SmileyParser handler = new com.iappa.bbs.bean.SmileyParser();
		try {
			InputStream is = context.getAssets().open("smiley.xml");
			SAXParserFactory.newInstance().newSAXParser().parse(is, handler);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the asset cannot be read or parsed, the error is printed and whatever the handler has
		// collected is used.
		smileys = handler.getSmileys();
		for (SmileyBean smi : smileys) {
			String name = smi.getName();
			// The extension is removed before the lookup, so "smile.png" looks up the drawable
			// "smile"; getIdentifier gives 0 when there is no such drawable.
			smi.setId(context.getResources().getIdentifier(name.substring(0, name.lastIndexOf('.')), "drawable",
					context.getPackageName()));
		}
	}

	public static void init(Context context) {
		if (instance == null) {
			// Keeps the application context, so the shared instance holds no activity; later calls
			// with another context change nothing.
			instance = new SmileyParser(context.getApplicationContext());
		}
	}

	public static SmileyParser getInstance() {
		return instance;
	}

	public CharSequence addSmileySpans(CharSequence text) {
		// A null text gives an empty result.
		SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
		String s = builder.toString();
		for (SmileyBean smi : smileys) {
			// Entries whose drawable was not found are left as plain text.
			if (smi.getId() == 0) {
				continue;
			}
			// Searching again from i + 1 finds every occurrence: in "a:)b:)" the code ":)" gets
			// spans over 1 to 3 and 4 to 6.
			for (int i = s.indexOf(smi.getStr()); i >= 0; i = s.indexOf(smi.getStr(), i + 1)) {
				builder.setSpan(new ImageSpan(context, smi.getId()), i, i + smi.getStr().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}
}
