package com.pelnolor.model;

import java.io.Serializable;

public class GoodsItem implements Serializable
{
}
