package com.pelnolor.model;

import java.io.Serializable;

public class District implements Serializable
{
}
