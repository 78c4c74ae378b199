package com.pelnolor.model;

import java.io.Serializable;

public class DictRecord implements Serializable
{
}
