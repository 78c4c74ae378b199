package com.pelnolor.model;

import java.io.Serializable;

public class BrandInfo implements Serializable
{
}
