package com.tormedex.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A named event with its parameters, handed to EventDispatcher.
 */
public class Event implements Serializable {
    public String name;
    public HashMap<String, String> params;

    public Event(String name, HashMap<String, String> params) {
        this.name = name;
        this.params = params;
    }
}
