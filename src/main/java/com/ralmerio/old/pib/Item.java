package com.ralmerio.old.pib;

/** One article of a category's feed, or one saved article. */
public class Item {
	private String title;
	private String description;
	private String guid;
	private String pubDate;
	private String link;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	/** What a list row shows. */
	@Override
	public String toString() {
		return title;
	}
}
