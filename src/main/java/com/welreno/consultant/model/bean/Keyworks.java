package com.welreno.consultant.model.bean;

import com.jalvitra.welreno.data.ResponseStruct;

/**
 * A hot search word of the expert search: the search screen reads it as ResponseStruct.Keyworks.
 */
public class Keyworks extends ResponseStruct.Keyworks {
}
