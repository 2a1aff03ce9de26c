package com.welreno.dynamic.thank.data;

import java.util.List;

/**
 * A page of thanks; has_more 1 = another page follows.
 */
public class ThxListDate {
    public List<ThxZan> list;
    public int has_more;
}
