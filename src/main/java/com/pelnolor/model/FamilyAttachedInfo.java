package com.pelnolor.model;

import java.io.Serializable;

public class FamilyAttachedInfo implements Serializable
{
}
