package com.pelnolor.model;

import java.io.Serializable;

public class MainInfo implements Serializable
{
}
