package com.pelnolor.model;

import java.io.Serializable;

public class EngineerInfo implements Serializable
{
}
