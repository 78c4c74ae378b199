package com.pelnolor.model;

import java.io.Serializable;

public class ResultInfo implements Serializable
{
}
