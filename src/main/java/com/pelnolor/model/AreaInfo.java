package com.pelnolor.model;

import java.io.Serializable;

public class AreaInfo implements Serializable
{
}
