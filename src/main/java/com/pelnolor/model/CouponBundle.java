package com.pelnolor.model;

import java.io.Serializable;

public class CouponBundle implements Serializable
{
}
