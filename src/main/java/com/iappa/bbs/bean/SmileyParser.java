/*
 * A SAX handler that makes one SmileyBean for each smiley element, keeping its name and str
 * attributes in document order. An absent attribute gives null. The drawable id stays 0, and the
 * caller fills it in.
 */
package com.iappa.bbs.bean;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/** Reads smiley.xml: one {@code <smiley name="f000.png" str="[微笑]"/>} a smiley. */
public class SmileyParser extends DefaultHandler {

	private List<SmileyBean> smileys = new ArrayList<SmileyBean>();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("smiley".equals(qName)) {
			SmileyBean bean = new SmileyBean();
			bean.setName(attributes.getValue("name"));
			bean.setStr(attributes.getValue("str"));
			smileys.add(bean);
		}
	}

	public List<SmileyBean> getSmileys() {
		return smileys;
	}
}
