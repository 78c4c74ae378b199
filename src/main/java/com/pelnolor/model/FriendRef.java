package com.pelnolor.model;

import java.io.Serializable;

public class FriendRef implements Serializable
{
}
