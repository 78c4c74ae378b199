package com.pelnolor.model;

import java.io.Serializable;

public class City implements Serializable
{
}
