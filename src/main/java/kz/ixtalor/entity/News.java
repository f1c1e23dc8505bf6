/*
 * Mutable holder for one news item, built field by field through setters. Its strings and images
 * stay null, and nid stays 0, until they are set.
 */
package kz.ixtalor.entity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class News {

	private String content;
	private String comment;
	private String strDate;
	private String title;
	private String imgUrl;
	/**
	 * drw, img and imgUrl are set independently, and nothing here derives the bitmap or drawable
	 * from the URL. NewsArrayAdapter reads only img.
	 */
	private Drawable drw;
	private Bitmap img;
	private int nid; // news id

	/**
	 * Takes no arguments, so callers can fill any subset of fields.
	 */
	public News() {

	}

	public String getComment() {
		return comment;
	}

	public String getContent() {
		return content;
	}

	public Drawable getDrw() {
		return drw;
	}

	public Bitmap getImg() {
		return img;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getNid() {
		return nid;
	}

	public String getStrDate() {
		return strDate;
	}

	public String getTitle() {
		return title;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDrw(Drawable drw) {
		this.drw = drw;
	}

	public void setImg(Bitmap img) {
		this.img = img;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setNid(int nid) {
		this.nid = nid;
	}

	public void setStrDate(String str) {
		this.strDate = str;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
