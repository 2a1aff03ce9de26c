package com.welreno.dynamic.thank.data;

/**
 * Result of asking to be connected to a listener: the call's id and its state.
 */
public class ConnectData {
    public String call_id;
    public int status;
    public String msg;
}
