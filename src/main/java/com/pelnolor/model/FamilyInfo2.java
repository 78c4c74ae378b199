package com.pelnolor.model;

import java.io.Serializable;

public class FamilyInfo2 implements Serializable
{
}
