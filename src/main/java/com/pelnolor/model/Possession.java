package com.pelnolor.model;

import java.io.Serializable;

public class Possession implements Serializable
{
}
