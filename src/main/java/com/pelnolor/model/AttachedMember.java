package com.pelnolor.model;

import java.io.Serializable;

public class AttachedMember implements Serializable
{
}
