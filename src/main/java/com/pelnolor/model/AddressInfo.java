package com.pelnolor.model;

import java.io.Serializable;

public class AddressInfo implements Serializable
{
}
