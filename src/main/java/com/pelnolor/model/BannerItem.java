package com.pelnolor.model;

import java.io.Serializable;

/**
 * A picture of the main screen banner.
 */
public class BannerItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int imageResource;

	public int getImageResource() { return imageResource; }
	public void setImageResource(int value) { this.imageResource = value; }
}
