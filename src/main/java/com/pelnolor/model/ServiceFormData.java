package com.pelnolor.model;

import java.io.Serializable;

public class ServiceFormData implements Serializable
{
}
