package com.pelnolor.model;

import java.io.Serializable;

/** A point in plane coordinates, read and written through its fields. */
public class GeoPoint implements Serializable
{
	private static final long serialVersionUID = 1L;

	public double x;
	public double y;
}
