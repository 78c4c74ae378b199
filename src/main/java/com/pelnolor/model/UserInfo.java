package com.pelnolor.model;

import java.io.Serializable;

public class UserInfo implements Serializable
{
}
