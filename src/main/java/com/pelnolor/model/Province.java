package com.pelnolor.model;

import java.io.Serializable;

public class Province implements Serializable
{
}
