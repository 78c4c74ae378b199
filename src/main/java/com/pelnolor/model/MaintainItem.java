package com.pelnolor.model;

import java.io.Serializable;

public class MaintainItem implements Serializable
{
}
