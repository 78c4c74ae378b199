package com.pelnolor.model;

import java.io.Serializable;

public class GeoPoint implements Serializable
{
}
