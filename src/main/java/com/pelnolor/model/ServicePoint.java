package com.pelnolor.model;

import java.io.Serializable;

public class ServicePoint implements Serializable
{
}
