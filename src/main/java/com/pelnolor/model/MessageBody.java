package com.pelnolor.model;

import java.io.Serializable;

public class MessageBody implements Serializable
{
}
