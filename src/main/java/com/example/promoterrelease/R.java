package com.example.promoterrelease;

public final class R {

    public static final class color {
        public static final int already_verification = 2130968581;
        public static final int bankground = 2130968582;
        public static final int black = 2130968577;
        public static final int have_reward_color = 2130968578;
        public static final int no_reward_color = 2130968579;
        public static final int validate = 2130968580;
        public static final int white = 2130968576;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034112;
    }

    public static final class drawable {
        public static final int close_image = 2130837504;
        public static final int confirm = 2130837505;
        public static final int confirm_grey = 2130837506;
        public static final int edite_hint = 2130837507;
        public static final int instructions = 2130837509;
        public static final int left_image = 2130837510;
        public static final int middle_instructions = 2130837511;
        public static final int progress_bar = 2130837512;
        public static final int progress_bar_background = 2130837513;
        public static final int progress_instructions = 2130837514;
        public static final int progressbar_horizontal_1 = 2130837515;
        public static final int promoter_linked = 2130837516;
        public static final int reward = 2130837517;
        public static final int reward_grey = 2130837518;
        public static final int right_down = 2130837519;
        public static final int right_image = 2130837520;
        public static final int right_top = 2130837521;
    }

    public static final class id {
        public static final int close_image = 2131296263;
        public static final int confirm = 2131296270;
        public static final int edittext = 2131296269;
        public static final int edittext_layout = 2131296268;
        public static final int left_imge = 2131296258;
        public static final int middle_instructions = 2131296267;
        public static final int prgress_bar = 2131296265;
        public static final int progress_instructions = 2131296264;
        public static final int promoter_linked = 2131296262;
        public static final int reward = 2131296266;
        public static final int right_down_imge = 2131296261;
        public static final int right_imge = 2131296259;
        public static final int right_top_imge = 2131296260;
        public static final int root_layout = 2131296257;
    }

    public static final class layout {
        public static final int activity_promoter = 2130903041;
    }

    public static final class string {
        public static final int action_settings = 2131099649;
        public static final int app_name = 2131099648;
        public static final int hello_world = 2131099650;
    }
}
