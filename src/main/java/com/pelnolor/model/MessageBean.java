package com.pelnolor.model;

import java.io.Serializable;

public class MessageBean implements Serializable
{
}
