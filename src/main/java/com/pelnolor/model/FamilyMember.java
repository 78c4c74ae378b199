package com.pelnolor.model;

import java.io.Serializable;

public class FamilyMember implements Serializable
{
}
