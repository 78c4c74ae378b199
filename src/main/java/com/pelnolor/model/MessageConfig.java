package com.pelnolor.model;

import java.io.Serializable;

public class MessageConfig implements Serializable
{
}
