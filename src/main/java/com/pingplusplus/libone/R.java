package com.pingplusplus.libone;

public final class R {

    public static final class color {
        public static final int pingpp_common_text_color = 2131165186;
    }

    public static final class string {
        public static final int pingpp_create_bill = 2131427337;
        public static final int pingpp_label_bill_name = 2131427338;
        public static final int pingpp_label_amount = 2131427339;
        public static final int pingpp_title_activity_pay_filed = 2131427335;
        public static final int pingpp_title_activity_success = 2131427336;
        public static final int pingpp_title_activity_pay = 2131427334;
        public static final int pingpp_copyright = 2131427343;
        public static final int pingpp_back_activity_pay = 2131427342;
        public static final int pingpp_title_activity_pay_failed = 2131427340;
        public static final int pingpp_pay_failed = 2131427341;
        public static final int pingpp_alipay = 2131427344;
        public static final int pingpp_wechar = 2131427345;
        public static final int pingpp_bfb = 2131427346;
        public static final int pingpp_upmp = 2131427347;
        public static final int pingpp_prompt_pay_falied = 2131427348;
        public static final int pingpp_continue_buy = 2131427349;
    }

    public static final class style {
        public static final int Theme = 2131296260;
    }

    public static final class drawable {
        public static final int pingpp_common_pay_channel_btton = 2130839352;
        public static final int pingpp_common_pay_button_green = 2130839351;
        public static final int pingpp_common_pay_button_blue = 2130839350;
        public static final int ic_launcher = 2130839007;
        public static final int pingpp_alipay = 2130839348;
        public static final int pingpp_wechat = 2130839358;
        public static final int pingpp_unionpay = 2130839357;
        public static final int pingpp_baidu = 2130839349;
        public static final int pingpp_done = 2130839353;
        public static final int pingpp_failed = 2130839354;
        public static final int pingpp_success = 2130839356;
        public static final int pingpp_shopping = 2130839355;
    }

    public static final class layout {
        public static final int pingpp_activity_pay_failed = 2130903480;
        public static final int pingpp_activity_pay_successed = 2130903481;
        public static final int pingpp_activity_pay = 2130903479;
        public static final int pingpp_bill_item = 2130903482;
    }

    public static final class id {
        public static final int wechatButton = 2131232851;
        public static final int textview_order_number = 2131232846;
        public static final int textview_total_money = 2131232848;
        public static final int bill_list = 2131232849;
        public static final int title = 2131230749;
        public static final int error_msg = 2131232857;
        public static final int button = 2131232856;
        public static final int upmpButton = 2131232853;
        public static final int bfbButton = 2131232852;
        public static final int alipayButton = 2131232850;
        public static final int bill_layout = 2131232855;
        public static final int count = 2131232860;
        public static final int name = 2131232859;
        public static final int category_name = 2131232858;
        public static final int lable_order_number = 2131232845;
        public static final int lable_order_total_money = 2131232847;
        public static final int textView8 = 2131232854;
    }
}
