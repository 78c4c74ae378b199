package com.pelnolor.model;

import java.io.Serializable;

public class FriendInfo implements Serializable
{
}
