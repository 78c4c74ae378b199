package com.pelnolor.model;

import java.io.Serializable;

public class WorkOrder implements Serializable
{
}
