package com.pelnolor.model;

import java.io.Serializable;

public class CouponInfo implements Serializable
{
}
