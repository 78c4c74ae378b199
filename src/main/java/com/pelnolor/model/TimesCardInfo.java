package com.pelnolor.model;

import java.io.Serializable;

public class TimesCardInfo implements Serializable
{
}
