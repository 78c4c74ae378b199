package com.pelnolor.model;

import java.io.Serializable;

public class BannerItem implements Serializable
{
}
