package com.jalvitra.welreno.home;

/**
 * A question category of the home grid. ids is a bundled drawable (0 loads cover_url). type: 1 and
 * 2 search experts, 3 opens topic cate_id, 4 the phone screen.
 */
public class AskCategory {
    public int cate_id;
    public String cate_title;
    public String cover_url;
    public String url = "";
    public int type = 1;
    public int ids;
}
