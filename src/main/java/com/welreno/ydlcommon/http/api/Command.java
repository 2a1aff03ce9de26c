/*
 * Request parameter holders for the calls in ApiRequestUtil, which hands each instance to
 * YdlRetrofitUtils.getPostList to build the form body. Every nested class except CheckPhonePass
 * extends BaseCommand, which supplies the uid and accessToken fields read in
 * SetChannelId.toString. Some commands fix constant fields in their constructors, such as the
 * payment channel type or the OS marker, so callers supply only the variable values.
 */
package com.welreno.ydlcommon.http.api;

import com.welreno.ydlcommon.http.BaseCommand;

public class Command {

    /**
     * Does not extend BaseCommand, so it carries no uid or accessToken, only the password.
     */
    public static class CheckPhonePass {
        public String passwd;

        public CheckPhonePass(String passwd) {
            this.passwd = passwd;
        }
    }


    public static class RecentCmd extends BaseCommand {
    }

    public static class upLoadLoginStatus extends BaseCommand{

        public String apiurl;
        public int errorCode;
        public String errorMsg;
        /**
         * Set to 2 at field initialisation, so both constructors send the same OS marker. The
         * caller never passes it.
         */
        public int os_type = 2;

        public upLoadLoginStatus(String apiurl, int errorCode, String errorMsg) {
            this.apiurl = apiurl;
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        /**
         * Leaves apiurl and errorMsg null and errorCode 0. Only os_type has a value until the
         * fields are assigned directly.
         */
        public upLoadLoginStatus() {

        }
    }

    public static class DownOrderData extends BaseCommand{
        public String product_id;

        public DownOrderData(String product_id) {
            this.product_id = product_id;
        }
    }


    public static class SubmitOrder extends BaseCommand{
        public String product_id;
        public String spec_id;
        public String name;
        public String age;
        public String remark_user;
        public String phone;
        public String schedule_id;
        /**
         * The only numeric field in this command; the no-arg constructor leaves it at 0 and every
         * String field null.
         */
        public int total_service_num;

        public SubmitOrder(String product_id, String spec_id, String name, String age, String remark_user, String phone, String schedule_id, int total_service_num) {
            this.product_id = product_id;
            this.spec_id = spec_id;
            this.name = name;
            this.age = age;
            this.remark_user = remark_user;
            this.phone = phone;
            this.schedule_id = schedule_id;
            this.total_service_num = total_service_num;
        }

        public SubmitOrder() {
        }
    }

    public static class APPWillUp extends BaseCommand{
        public int ostype;

        public APPWillUp(int ostype) {
            this.ostype = ostype;
        }
    }

    /**
     * 设置channelId
     */
    public static class SetChannelId extends BaseCommand {
        public String channelId;
        public String type;


        public SetChannelId(String channelId) {
            this.channelId = channelId;
            // Fixed platform tag: callers cannot choose the type through the constructor.
            type = "android";
        }

        @Override
        public String toString() {
            // Includes the inherited uid and accessToken alongside this class's own fields.
            return "SetChannelId{" +
                    "uid='" + uid + '\'' +
                    ", accessToken='" + accessToken + '\'' +
                    ", channelId='" + channelId + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }


    /**
     * 获取全局配置
     */
    public static class GetGlobalInfo extends BaseCommand {
    }

    /**
     * 获取微信充值参数
     */
    public static class GetWxRecharge extends BaseCommand {
        public String rechargeId;

        public GetWxRecharge(String rechargeId) {
            this.rechargeId = rechargeId;
        }
    }

    /**
     * 生成充值订单
     */
    public static class GetRechargeId extends BaseCommand {
        public String money;

        /**
         * The amount is kept as a String, so it is posted exactly as the caller formats it.
         */
        public GetRechargeId(String money) {
            this.money = money;
        }
    }


    /**
     * 支付宝APP支付
     */
    public static class GetRecharge extends BaseCommand {
        public String payId;
        public String type;

        public GetRecharge(String payId) {

            this.payId = payId;
            // Fixed channel marker "aliapp" pairs this command with the Alipay flow.
            type = "aliapp";
        }
    }

    /**
     * 微信支付
     */
    public static class WXPay extends BaseCommand {
        public String payId;

        public String type;

        public WXPay(String payId) {

            this.payId = payId;
            // Fixed channel marker "wxapp" pairs this command with the WeChat flow. The field
            // layout is otherwise the same as GetRecharge.
            type = "wxapp";
        }
    }

    /**
     * 支付
     */
    public static class Pay extends BaseCommand {
        public String payId;

        public Pay(String payId) {

            this.payId = payId;
        }
    }

}
