/*
 * Holds a list of fund records. Each record stores its id, type, amount, order, availability, link
 * and creation time as plain strings.
 */
package com.jalvitra.welreno.mine;

import java.util.List;

public class FundData {


    public List<Fund> fund;


    public static class Fund {

        public String id;
        public String type;
        public String deal_money;
        public String orderid;
        public String type_int;
        public String available;
        public String url;
        public String create_time;
    }
}
